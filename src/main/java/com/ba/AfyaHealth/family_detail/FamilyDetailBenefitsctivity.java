/*
 * Lists benefit entries handed over in the launching Intent, reusing the activity_limits layout of
 * the limits screen. onCreate requests no title and fullscreen before super, applies the shared
 * language to the resources before setContentView so the layout inflates translated strings, and
 * wires the menu and back buttons. It then applies the shared font and sets a
 * FamilyDetailBenefitsAdapter on the list only when benefits were received.
 */
package com.ba.AfyaHealth.family_detail;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.ba.AfyaHealth.Base;
import com.ba.AfyaHealth.R;
import com.ba.gig.Constants.Pojo.GetLimits_Result;
import com.ba.gig.Constants.SharingData;
import com.ba.gig2.Font.FontHelper;

import java.util.List;
import java.util.Locale;

public class FamilyDetailBenefitsctivity extends Base {

    ProgressDialog myDialog;
    Window window;
    String Token;
    List<GetLimits_Result.BenefitsAdded> searche_benfits;
    ListView listView_limits;
    ImageView btn_open_menu, btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these calls come before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        window = this.getWindow();
        // Builds a locale from the shared language flag and pushes it into the base resources.
        // This must run before setContentView so inflated strings use that language.
        Locale locale = new Locale(SharingData.languageFlag);
        Locale.setDefault(locale);
        final Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_limits);

        initInstances();
        listView_limits = (ListView) findViewById(R.id.listView_limits);

        if (getIntent() != null) {
            // The benefits arrive as a parcelable array list under the key searche_benfits. If the
            // extra is missing, this stays null and no adapter is set below.
            searche_benfits = getIntent().getParcelableArrayListExtra("searche_benfits");
        }

        TextView textView__e_card = (TextView) findViewById(R.id.textView__e_card);
        textView__e_card.setText(getResources().getString(R.string.benefit_description));
        btn_open_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_open_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer may be null, and then the tap does nothing.
                if (drawerLayout != null)
                    drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new MyClickListener());

        //// The below code if for applying support font
        try {
            // A font failure is only logged, so the screen still opens with the default fonts.
            FontHelper.applyFont(this, findViewById(R.id.activity_limits), SharingData.font);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (searche_benfits != null) {
            listView_limits.setAdapter(new FamilyDetailBenefitsAdapter(this, searche_benfits));
        }

    }


}
