/*
 * A start screen whose one wired action toggles the app language. onCreate applies the shared
 * language and font to the activity_home layout and registers the Arabic text view with onClick. A
 * tap flips SharingData's language flag, font path, error-description key and theme together, then
 * restarts the activity with its own intent so the new locale and font take effect.
 */
package com.ba.AfyaHealth;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ba.AfyaHealth.nearest_distributor.NearestDistributorActivity;
import com.ba.gig.Constants.SharingData;
import com.ba.gig2.Font.FontHelper;

import java.util.Locale;

/**
 * Implements the click listener itself so a single switch on the view ID handles taps.
 */
public class Home extends Activity implements View.OnClickListener {
    LinearLayout btn_account;
    LinearLayout btn_request;
    LinearLayout btn_network_search;
    TextView textView_Arabic;
    LinearLayout btn_nearest_distributor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        //Getting current set language
        Locale myLocale = new Locale(SharingData.languageFlag);
        Locale.setDefault(myLocale);
        Configuration conf = new Configuration();
        conf.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_home);
        //Sharing Font type
        try {
            // If applying the font fails, the error is printed and the layout keeps its default
            // fonts.
            FontHelper.applyFont(this, findViewById(R.id.activity_profile), SharingData.font);
        } catch (Exception e) {
            e.printStackTrace();
        }


        textView_Arabic = (TextView) findViewById(R.id.textView_arabic);

        // The Arabic text view is the only view this screen registers with the listener.
        textView_Arabic.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.textView_arabic:

                // toggle between Arabic and English, then restart the screen
                if ("ar".equals(SharingData.languageFlag)) {
                    // The four shared settings change together because other screens read the
                    // font, error-text key and theme along with the flag.
                    SharingData.languagePrevious = SharingData.languageFlag;
                    SharingData.languageFlag = "en";
                    SharingData.font = "fonts/Roboto-Regular.ttf";
                    SharingData.Error_description = "description";
                    SharingData.Theme = R.style.MyTheme;
                    // finish followed by startActivity(getIntent()) recreates this screen, and the
                    // new onCreate applies the new locale and font.
                    finish();
                    startActivity(getIntent());
                    System.out.println("Sha" + SharingData.languageFlag);
                } else {
                    SharingData.languagePrevious = SharingData.languageFlag;
                    SharingData.languageFlag = "ar";
                    SharingData.font = "fonts/arial.ttf";
                    SharingData.Theme = R.style.MyThemeArabic;
                    finish();
                    SharingData.Error_description = "descriptionArabic";
                    startActivity(getIntent());
                    System.out.println("Sha" + SharingData.languageFlag);
                }
                break;
            case R.id.linear_layoutbtn_1:
                System.out.println("1 clicked");
                btn_account.setBackgroundResource(R.drawable.button_profile);
                i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
                btn_account.setBackgroundResource(R.drawable.button_profile);

                break;
            case R.id.linear_layoutbtn_2:
                System.out.println("2 clicked");
                btn_request.setBackgroundResource(R.drawable.button_profile);


                i = new Intent(getApplicationContext(), CardDeliveryActivity.class).putExtra("isCardLost", false);
                System.out.println("2clicked");
                break;
            case R.id.linear_layoutbtn_3:
                System.out.println("3 clicked");
                btn_network_search.setBackgroundResource(R.drawable.button_profile);
                break;
            case R.id.linear_layoutbtn_4:
                System.out.println("4 clicked");
                btn_nearest_distributor.setBackgroundResource(R.drawable.button_profile);
                startActivity(new Intent(getApplicationContext(), NearestDistributorActivity.class));
                break;
        }
    }
}
