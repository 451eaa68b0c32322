/*
 * Home screen for a logged-in user. Six tiles open the personal info, claims, limits, complaint,
 * search and coverage network screens, a text toggle switches the app between English and Arabic,
 * and back asks whether to log out. On each resume it measures the time since SharingData.first
 * and, within the first 60 seconds or after timeInMin minutes, calls the ads endpoint with the
 * civil id, policy number and token from SharingData. The response may open an ad dialog and sets
 * discount and SMS flags that are stored in the session and drive drawer visibility.
 */
package com.ba.AfyaHealth;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.PlayStoreUpdateCheck;
import com.ba.gig.Constants.SharingData;
import com.ba.gig2.Font.FontHelper;
import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Userprofile extends Base implements View.OnClickListener {

    String Token;

    /**
     * Holds the latest ad dialog so getAdsURL can dismiss it before a new request and the dialog's
     * own controls can close it.
     */
    AlertDialog AdDialog = null;
    LinearLayout btn_personal_info, btn_claim , btn_limits, btn_complaint, btn_search, btn_e_Card;

    /**
     * Minutes that must pass since SharingData.first before onResume fetches ads again; it is
     * compared with minDifference using >=.
     */
    public int timeInMin = 5;
    Button btn_open_menu;

    TextView textView_Arabic;
    ProgressDialog myDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        Locale locale = null;
        Configuration config = null;
        // Applying the locale before setContentView makes the layout's strings follow
        // languageFlag; the language toggle in onClick relaunches this activity so this runs again
        // with the new value.
        locale = new Locale(SharingData.languageFlag);
        Locale.setDefault(locale);
        config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(
                config,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_profile3);

        initInstances();

        try {
            FontHelper.applyFont(Userprofile.this, findViewById(R.id.activity_profile), SharingData.font);


        } catch (Exception e) {
            e.printStackTrace();
        }


        textView_Arabic = (TextView) findViewById(R.id.textView_arabic);
        btn_open_menu = (Button) findViewById(R.id.btn_menu_user_profile);

        btn_open_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout != null)
                    drawerLayout.openDrawer(GravityCompat.START);
            }
        });


        // The six tiles and the language text all share this activity's onClick, which picks the
        // action by view id.
        textView_Arabic.setOnClickListener(this);

        btn_personal_info = (LinearLayout) findViewById(R.id.linear_layoutbtn_1);
        btn_claim = (LinearLayout) findViewById(R.id.linear_layoutbtn_2);
        btn_limits= (LinearLayout) findViewById(R.id.linear_layoutbtn_3);
        btn_complaint= (LinearLayout) findViewById(R.id.linear_layoutbtn_4);
        btn_search = (LinearLayout) findViewById(R.id.linear_layoutbtn_5);
        btn_e_Card= (LinearLayout) findViewById(R.id.linear_layoutbtn_6);


        btn_personal_info.setOnClickListener(this);
        btn_claim.setOnClickListener(this);
        btn_limits.setOnClickListener(this);
        btn_complaint.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_e_Card.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each tile sets its background and starts its screen, the language text flips the language
     * and relaunches the activity, and the menu id opens the drawer.
     */
    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        switch (viewId) {
            case R.id.linear_layoutbtn_1:
                System.out.println("1 clicked");
                btn_personal_info.setBackgroundResource(R.drawable.button_profile);

                Intent intent = new Intent(getApplicationContext(), PersonalInfo.class);
                startActivity(intent);
                btn_personal_info.setBackgroundResource(R.drawable.button_profile);
                break;
            case R.id.linear_layoutbtn_2:

                System.out.println("2 clicked");
                btn_claim.setBackgroundResource(R.drawable.button_profile);

                Intent intent1 = new Intent(getApplicationContext(), Claims.class);
                startActivity(intent1);

                break;
            case R.id.linear_layoutbtn_3:
                System.out.println("3 clicked");

                btn_limits.setBackgroundResource(R.drawable.button_profile);

                Intent intent2 = new Intent(this, Limits.class);
                startActivity(intent2);

                break;
            case R.id.linear_layoutbtn_4:

                System.out.println("4 clicked");

                btn_complaint.setBackgroundResource(R.drawable.button_profile);

                Intent intent3 = new Intent(getApplicationContext(), Complaint.class);
                startActivity(intent3);

                break;
            case R.id.linear_layoutbtn_5:


                System.out.println("5 clicked");
                btn_search.setBackgroundResource(R.drawable.button_profile);

                Intent intent5;
                intent5 = new Intent(getApplicationContext(), Search2.class);
                startActivity(intent5);
                break;
            case R.id.linear_layoutbtn_6:

                System.out.println("6 clicked");
                btn_e_Card.setBackgroundResource(R.drawable.button_profile);
                Intent intent6=new Intent(getApplicationContext(),CoverageNetworkActivity.class);
                startActivity(intent6);
                break;

            case R.id.textView_arabic:

                // languageFlag must be non-null here; any value other than "ar" is treated as
                // English and switches to Arabic.
                if (SharingData.languageFlag.equals("ar")) {
                    SharingData.languagePrevious = SharingData.languageFlag;
                    SharingData.languageFlag = "en";
                    SharingData.font = "fonts/Roboto-Regular.ttf";
                    // The key chosen here names the JSON field that getAdsURL's failure handler
                    // reads its message from, so error text follows the language.
                    SharingData.Error_description = "description";
                    SharingData.Theme = R.style.MyTheme;
                    // finish() followed by startActivity(getIntent()) recreates this screen so
                    // onCreate reapplies locale, font and theme; the statements after it still run
                    // because finish only schedules the close.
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
                // Cached results are in the old language, drop them
                SharingData.get_search_result_from_sharing = null;
                SharingData.get_limits_result_from_sharing = null;
                SharingData.get_claims_result_from_sharing = null;
                SharingData.array_plans_Sharing = null;
                SharingData.array_network_policy_Sharing = null;
                SharingData.array_provider_Sharing = null;
                SharingData.array_special_Sharing = null;
                SharingData.array_region_Sharing = null;
                SharingData.array_area_Sharing = null;
                SharingData.array_LocationTypes_Sharing = null;

                break;

            case R.id.btn_menu_user_profile:
                drawerLayout.openDrawer(GravityCompat.START);

        }
    }

    @Override
    public void onBackPressed() {
        // Back on this screen does not leave it; it opens the logout confirmation instead.
        showDialog(getResources().getString(R.string.logout_msg), Userprofile.this);
    }

    /**
     * Builds and shows a two-button confirmation with the given message. The positive button,
     * labelled with R.string.NO, only closes the dialog, while the negative button, labelled yes,
     * closes it and calls logout with the same context.
     */
    public static void showDialog(String message, final Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(context.getString(R.string.NO), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                })
                .setNegativeButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        logout(context);
                    }
                })
                .create();
        // A dialog just returned by create() is not yet showing, so this takes the show branch.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();

        }
        // The message TextView is looked up after show(), once the dialog's views exist.
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        dialog.setCancelable(true);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        textView.setGravity(Gravity.AXIS_PULL_BEFORE);
        textView.setTypeface(font);
    }

    /**
     * Inflates the ad layout, loads imgUrl into its image with Picasso and shows it as a
     * cancelable dialog kept in AdDialog. The cancel icon closes it; the detail text closes it and
     * opens WebviewDetailActivity with the description matching languageFlag. It always returns
     * null, the dialog being reachable through AdDialog.
     */
    public AlertDialog showAdsAlertDialog(String imgUrl, final String descEN, final String descAR) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Userprofile.this);

        final ImageView imageView;
        ImageView imgCancel;
        TextView tv_detail;
        LayoutInflater inflater = (LayoutInflater) Userprofile.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater.inflate(R.layout.dialog_ads, null);
        imgCancel = (ImageView) alertLayout.findViewById(R.id.img_cancel);
        tv_detail = (TextView) alertLayout.findViewById(R.id.tv_detail);
        imageView = (ImageView) alertLayout.findViewById(R.id.img_ad);

        Picasso.with(Userprofile.this).load(imgUrl).into(imageView);

        alertDialogBuilder.setView(alertLayout);
        alertDialogBuilder.setCancelable(true);
        AdDialog = alertDialogBuilder.create();

        imgCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AdDialog.dismiss();

            }
        });

        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdDialog.dismiss();
                Intent intent = new Intent(Userprofile.this, WebviewDetailActivity.class);
                intent.putExtra("title",getResources().getString(R.string.detail));
                // Only the exact flag "en" picks the English text; "ar" or any other value sends
                // the Arabic text.
                if(SharingData.languageFlag.equals("en")) {
                    intent.putExtra("desc",descEN);
                }
                else {
                    intent.putExtra("desc",descAR);
                }
                startActivity(intent);
            }
        });

        try {
            // If the dialog has no window, the NullPointerException is caught and the default
            // background stays.
            AdDialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
        } catch (NullPointerException ne) {
        }


        if (!AdDialog.isShowing()) {
            AdDialog.show();
        }
        // Moving first up to second restarts the interval, so the next onResume waits timeInMin
        // minutes before fetching again; when no ad is shown, first does not move.
        SharingData.first = SharingData.second;
        return null;

    }

    @Override
    public void onPause() {
        super.onPause();

        Log.e("firstonPasuse", "" + SharingData.first);
        Log.e("secondOnPasue", "" + SharingData.second);

    }

    @Override
    public void onResume() {
        super.onResume();

        // When SharingData.isPolicyUpdate is set, postCheckCardReceived runs first; an exception
        // from it is printed and the ads check below still runs.
        if(SharingData.isPolicyUpdate) {
            try {
                postCheckCardReceived();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        PlayStoreUpdateCheck playStoreUpdateCheck = new PlayStoreUpdateCheck(Userprofile.this);

            // second is refreshed on every resume, while first moves only in SplashScreen or when
            // an ad is shown.
            SharingData.second = System.currentTimeMillis();
            Log.e("firstOnResume", "" + SharingData.first);
            Log.e("secondOnResume", "" + SharingData.second);

            Log.e("differnceInMin", "" + minDifference(SharingData.first, SharingData.second));

            Log.e("differnceInSec", "" + secondDifference(SharingData.first, SharingData.second));

            // Example with timeInMin 5: first at 0 s, a resume at 20 s gives 20 <= 60, so ads are
            // fetched and an ad sets first to 20 s. A resume at 140 s then gives 120 s and 2
            // minutes, so nothing runs. One at 330 s gives 5 minutes, so ads are fetched again.
            if(secondDifference(SharingData.first, SharingData.second) <= 60 || minDifference(SharingData.first, SharingData.second) >= timeInMin) {
                try {
                    getAdsURL();
                } catch (JSONException e) {
                    // A JSONException from getAdsURL ends onResume without a message.
                    return;
                }
            }

    }

    /**
     * Returns whole minutes from startDate to endDate; toMinutes truncates, so 299999 ms gives 4,
     * and a negative span gives a negative count.
     */
    private long minDifference(long startDate, long endDate) {
        //milliseconds
        long different = endDate - startDate;
        return TimeUnit.MILLISECONDS.toMinutes(different);

    }

    /**
     * The same span in whole seconds, truncated, so 60999 ms counts as 60 and still passes the <=
     * 60 test.
     */
    private long secondDifference(long startDate, long endDate) {
        //milliseconds
        long different = endDate - startDate;
        return TimeUnit.MILLISECONDS.toSeconds(different);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    /**
     * Dismisses any ad still showing, shows a progress dialog and sends an authenticated GET for
     * the ad and feature flags; the progress dialog is closed on success and on both failure
     * paths.
     */
    public void getAdsURL() throws JSONException {

        if(AdDialog != null && AdDialog.isShowing()){
            AdDialog.dismiss();
        }

        final ProgressDialog myDialog = CreateDialog.showProgressDialog(Userprofile.this, SharingData.Theme);
        myDialog.show();
        System.out.println("WS Calling");
        // The query carries civil_id_from_data and Policy_Number, and the auth value is "bearer "
        // plus the device token, all as restored into SharingData by SplashScreen.
        new GetResponse().get(Userprofile.this, "https://api.health-portal.example/api/Search/ADS?CivilID=" + SharingData.civil_id_from_data + "&PolicyNo=" + SharingData.Policy_Number, "bearer " + SharingData.device_token_for_registration, new JsonHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                if (myDialog != null && myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                if (response != null) {
                    Log.e("reponse", response.toString());
                    System.out.println("Response in string " + response.toString());

                    try {

                        JSONObject obj = response.getJSONObject("data");
                        // The ad flag is read as a string and must equal "true" exactly for the ad
                        // dialog to open.
                        if(obj.getString("isAddApplicable").equals("true")) {
                            showAdsAlertDialog(obj.getString("aD_IMG_URL"), obj.getString("aD_DETAIL_TEXT_EN"), obj.getString("aD_DETAIL_TEXT_AR"));
                        }

                        View view = findViewById(R.id.navigation_view);
                        // The discount flag is kept as a trimmed string and later compared with
                        // "True" exactly, while the two SMS flags are lowercased before parsing,
                        // so "True" and "true" both give true.
                        SharingData.isDiscountOptionApplicable = obj.getString("isDiscountOptionApplicable").trim();
                        SharingData.isClaimRegisterSmsVisibility   = Boolean.parseBoolean(obj.getString("isClaimRegisterSmsVisibility").toLowerCase());
                        SharingData.isSmsClaimRegisterApplicable   = Boolean.parseBoolean(obj.getString("isSmsClaimRegisterApplicable").toLowerCase());
                        // The flags are written to the session and read back from it, so the
                        // drawer reflects the stored values; layout_16 in the navigation view
                        // shows only when the stored discount value is "True".
                        sessionManager.setIsDiscountOptionApplicable(SharingData.isDiscountOptionApplicable);
                        sessionManager.setIsClaimRegisterSmsVisibility(SharingData.isClaimRegisterSmsVisibility);
                        sessionManager.setIsSmsClaimRegisterApplicable(SharingData.isSmsClaimRegisterApplicable);
                        if (sessionManager.getIsDiscountOptionApplicable().equals("True")) {
                            view.findViewById(R.id.layout_16).setVisibility(View.VISIBLE);
                        } else {
                            view.findViewById(R.id.layout_16).setVisibility(View.GONE);
                        }
                        // The SMS checkbox is shown only when visibility is on, and its checked
                        // state then mirrors the stored isSmsClaimRegisterApplicable.
                        if (sessionManager.getIsClaimRegisterSmsVisibility()) {
                            cb_enable_sms.setVisibility(View.VISIBLE);
                            cb_enable_sms.setChecked(sessionManager.getIsSmsClaimRegisterApplicable());
                        } else {
                            cb_enable_sms.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // A missing key stops parsing at that point; flags stored before it keep
                        // their new values.
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                try {
                    // A message is shown only when the error body contains "Code"; its text comes
                    // from the key in Error_description, set to "description" or
                    // "descriptionArabic" by the language toggle.
                    if (errorResponse != null && errorResponse.toString().contains("Code")) {
                        Log.e("reponse", errorResponse.toString());
                        ShowMessage.Show_dialog(errorResponse.getString(SharingData.Error_description).toString(), Userprofile.this);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }catch (NullPointerException e1)
                {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures without a JSON body only close the progress dialog; nothing is shown to
                // the user.
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
            }
        });

    }

}
