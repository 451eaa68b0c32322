/*
 * Sets up a full-screen activity with a navigation drawer whose rows each open a screen through
 * MyClickListener, which closes the drawer first. onCreate applies the stored language, inflates
 * the menu layout, wires the rows in initInstances and requests permissions. Row visibility comes
 * from static SharingData values and SessionManager flags. Two posts, sent with a bearer token
 * built from the registration device token, decide whether the certificate row shows and which
 * travel screen opens. A fingerprint checkbox saves its state in the session and unchecks itself
 * on any failed authentication; logout clears shared data and restarts at MainActivity.
 */
package com.ba.AfyaHealth;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ba.AfyaHealth.Policies.PolicyDialog;
import com.ba.AfyaHealth.family_detail.FamilyDetailsActivity;
import com.ba.AfyaHealth.nearest_distributor.NearestDistributorSearchFilter;
import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.SessionManager;
import com.ba.gig.Constants.SharingData;
import com.ba.gig.Constants.SmsApplicable;
import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.google.android.material.navigation.NavigationView;
import com.kevalpatel2106.fingerprintdialog.AuthenticationCallback;
import com.kevalpatel2106.fingerprintdialog.FingerprintDialogBuilder;
import com.kevalpatel2106.fingerprintdialog.FingerprintUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.security.ProviderException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the drawer widgets and the shared session so the drawer handlers and network callbacks can
 * reach them after setup returns.
 */
public class Base extends AppCompatActivity
{
    /**
     * Set to this in onCreate; used by the fingerprint dialog builder, the security settings call
     * and the SMS update helper.
     */
    private Context context;
    /**
     * Kept as a field, unlike the other rows, because the asynchronous card-received reply changes
     * its visibility after initInstances has returned.
     */
    LinearLayout nv17;
    /**
     * Built as "bearer " plus the trimmed registration token just before each post; when that
     * token is null the trim throws and the surrounding catch skips the request.
     */
    String Token;
    /**
     * Progress dialog shown while the certificate check runs; each callback of that request
     * dismisses it if it is still showing.
     */
    ProgressDialog myDialog;
    private MenuItem MenuItem;
    /**
     * Static, so each onCreate replaces it; the static logout and the SMS listener read it, which
     * needs an onCreate to have run first.
     */
    public static SessionManager sessionManager;
    public DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    NavigationView navigation;
    CheckBox cb_fingureprint, cb_enable_sms;
    /**
     * Keeps the soft keyboard hidden and lets the window resize when it does appear.
     */
    public static void hidekeyboard(Activity activity)    {        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);    }

    /**
     * Each drawer row gets its own instance; onClick chooses the screen from the id of the view
     * that was clicked.
     */
    public class MyClickListener implements View.OnClickListener {
        /**
         * Reused across clicks and overwritten by each case that starts a screen.
         */
        Intent intent;

        public MyClickListener()    {
            System.out.println("FINISH IT");
        }
        public void onClick(View v)
        {
            // For most rows the drawer is closed before the next screen starts; any id not listed
            // here falls through and does nothing.
            switch (v.getId())
            {
                case R.id.layout_1:
                    intent = new Intent(getApplicationContext(), PersonalInfo.class);
                    drawerLayout.closeDrawers();
                    startActivity(intent);
                    System.out.println("1clicked");
                    break;
                case R.id.layout_2:
                    intent = new Intent(getApplicationContext(), Claims.class);
                    drawerLayout.closeDrawers();
                    startActivity(intent);

                    System.out.println("2 clicked");
                    break;
                case R.id.layout_3:

                    intent = new Intent(getApplicationContext(), Limits.class);
                    drawerLayout.closeDrawers();
                    startActivity(intent);

                    System.out.println("3 clicked");
                    break;

                case R.id.layout_4:

                    intent = new Intent(getApplicationContext(), Complaint.class);
                    drawerLayout.closeDrawers();
                    startActivity(intent);

                    System.out.println("4 clicked");
                    break;
                case R.id.layout_5:

                    intent = new Intent(getApplicationContext(), Search2.class);
                    drawerLayout.closeDrawers();
                    startActivity(intent);

                    System.out.println("5 clicked");
                    break;

                case R.id.layout_6:

                    intent = new Intent(getApplicationContext(), E_insuranceCard.class);
                    drawerLayout.closeDrawers();
                    startActivity(intent);

                    System.out.println("6 clicked");
                    break;

                case R.id.layout_7:

                    intent = new Intent(getApplicationContext(), ResetPassword.class);
                    drawerLayout.closeDrawers();
                    startActivity(intent);

                    System.out.println("7 clicked");
                    break;

                // Logout is given the application context, which works because logout itself adds
                // FLAG_ACTIVITY_NEW_TASK, required when starting an activity from a non-activity
                // context.
                case R.id.layout_8:
                    drawerLayout.closeDrawers();
                    System.out.println("8 clicked");

                    logout(getApplicationContext());
                    break;
                case R.id.layout_9:
                    intent = new Intent(getApplicationContext(), FamilyDetailsActivity.class);
                    drawerLayout.closeDrawers();
                    startActivity(intent);
                    System.out.println("1clicked");
                    break;
                case R.id.layout_10:
                    intent = new Intent(getApplicationContext(), PolicyDialog.class);
                    drawerLayout.closeDrawers();
                    startActivity(intent);
                    System.out.println("1clicked");
                    break;
                // Opens card delivery with isCardLost set to true, so that screen can tell the
                // request comes from the lost-card row.
                case R.id.layout_11: {
                    intent = new Intent(getApplicationContext(), CardDeliveryActivity.class);
                    drawerLayout.closeDrawers();
                    intent.putExtra("isCardLost", true);
                    startActivity(intent);
                    System.out.println("1clicked");
                    break;
                }
                case R.id.layout_12:

                    intent = new Intent(getApplicationContext(), CoverageNetworkActivity.class);
                    drawerLayout.closeDrawers();
                    startActivity(intent);
                    System.out.println("1clicked");
                    break;

                case R.id.layout_13:

                    intent = new Intent(getApplicationContext(), NearestDistributorSearchFilter.class);
                    drawerLayout.closeDrawers();
                    startActivity(intent);
                    System.out.println("1clicked");
                    break;

                // Closes this activity instead of opening a screen, the same result as
                // onBackButtonClick.
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.layout_14:
                    intent = new Intent(getApplicationContext(), ContactUsActivity.class);
                    drawerLayout.closeDrawers();
                    startActivity(intent);
                    System.out.println("1clicked");
                    break;
                case R.id.layout_15:
                    intent = new Intent(getApplicationContext(), DeleteAccount.class);
                    drawerLayout.closeDrawers();
                    startActivity(intent);
                    System.out.println("1clicked");
                    break;
                case R.id.layout_16:
                    intent = new Intent(getApplicationContext(), DiscountOffersActivity.class);
                    drawerLayout.closeDrawers();
                    startActivity(intent);
                    System.out.println("1clicked");
                    break;

                // Opens the drawer from the start edge, which follows layout direction, so it
                // slides from the right in right-to-left languages.
                case R.id.menuIv:
                    drawerLayout.openDrawer(Gravity.START);
                    break;
                case R.id.layout_e_card:
                    try {
                        intent = new Intent(getApplicationContext(), E_CardsActivity.class);
                        drawerLayout.closeDrawers();
                        startActivity(intent);
                        System.out.println("1clicked");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Rebuilds the token, then asks the server whether a certificate exists; the
                // drawer is closed only if the reply leads to a screen.
                case R.id.layout_17:
                    try {

                        Token = "bearer " + SharingData.device_token_for_registration.trim();

                        postMemberCertificateExist();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Nulls the token, civil id and every cached list and result in SharingData, then starts
     * MainActivity with NEW_TASK and CLEAR_TASK so the whole back stack is dropped.
     */
    public static void logout(Context context) {
        SharingData.device_token_for_registration = null;
        SharingData.civil_id_from_data = null;
        SharingData.array_provider_Sharing = null;
        SharingData.array_plans_Sharing = null;
        SharingData.array_LocationTypes_Sharing = null;
        SharingData.array_network_policy_Sharing = null;
        SharingData.array_policy_network_card_pickup_Sharing = null;
        SharingData.array_special_Sharing = null;
        SharingData.array_region_Sharing = null;
        SharingData.array_area_Sharing = null;

        SharingData.get_search_result_from_sharing = null;

        SharingData.get_limits_result_from_sharing = null;

        SharingData.get_claims_result_from_sharing = null;

        Intent i = new Intent(context, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        System.out.println("LOCALE" + SharingData.languageFlag);
        context.startActivity(i);
        // The session is cleared after the new task is started; this uses the static
        // sessionManager, so it fails if no onCreate has set it.
        sessionManager.clearSession();
    }

    /**
     * Asks the window to show the soft keyboard when it next gains focus.
     */
    public static void showkeyboard(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Must run after setContentView(R.layout.activity_menu), since every row and checkbox is
     * looked up in that layout and used right away without a null check.
     */
    public void initInstances()
    {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);// initiate a DrawerLayout
        // The same string is passed for both the open and close accessibility descriptions.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world);
        drawerLayout.addDrawerListener(drawerToggle);

        // Every row is looked up inside navigation_view, so only that view's rows are wired.
        View navigationView = findViewById(R.id.navigation_view);
        LinearLayout nv1 = (LinearLayout) navigationView.findViewById(R.id.layout_1);
        LinearLayout nv2 = (LinearLayout) navigationView.findViewById(R.id.layout_2);
        LinearLayout nv3 = (LinearLayout) navigationView.findViewById( R.id.layout_3);
        LinearLayout nv4 = (LinearLayout) navigationView.findViewById(R.id.layout_4);
        LinearLayout nv5 = (LinearLayout) navigationView.findViewById(R.id.layout_5);
        LinearLayout nv6 = (LinearLayout) navigationView.findViewById(R.id.layout_6);
        LinearLayout nv7 = (LinearLayout) navigationView.findViewById(R.id.layout_7);
        LinearLayout nv9 = (LinearLayout) navigationView.findViewById(R.id.layout_9);
        LinearLayout nv10 = (LinearLayout) navigationView.findViewById(R.id.layout_10);
        LinearLayout nv11 = (LinearLayout) navigationView.findViewById(R.id.layout_11);
        LinearLayout nv12 = (LinearLayout) navigationView.findViewById(R.id.layout_12);
        LinearLayout nv13 = (LinearLayout) navigationView.findViewById( R.id.layout_13);
        LinearLayout nv14 = (LinearLayout) navigationView.findViewById(R.id.layout_14);
        LinearLayout nv15 = (LinearLayout) navigationView.findViewById(R.id.layout_15);
        LinearLayout nv16 = (LinearLayout) navigationView.findViewById(R.id.layout_16);
        nv17 = (LinearLayout) navigationView.findViewById(R.id.layout_17);
        LinearLayout nv_e_card = (LinearLayout) navigationView.findViewById(R.id.layout_e_card);

        cb_fingureprint = (CheckBox) navigationView.findViewById(R.id.cb_fingureprint);
        cb_enable_sms = (CheckBox) navigationView.findViewById(R.id.cb_enable_sms);

        LinearLayout nv8 = (LinearLayout) navigationView.findViewById(R.id.layout_8);

        nv1.setOnClickListener(new MyClickListener());
        nv2.setOnClickListener(new MyClickListener());
        nv3.setOnClickListener(new MyClickListener());
        nv4.setOnClickListener(new MyClickListener());
        nv5.setOnClickListener(new MyClickListener());
        nv6.setOnClickListener(new MyClickListener());
        nv7.setOnClickListener(new MyClickListener());
        nv9.setOnClickListener(new MyClickListener());
        nv10.setOnClickListener(new MyClickListener());
        nv11.setOnClickListener(new MyClickListener());
        nv12.setOnClickListener(new MyClickListener());
        nv13.setOnClickListener(new MyClickListener());
        nv14.setOnClickListener(new MyClickListener());
        nv15.setOnClickListener(new MyClickListener());
        nv16.setOnClickListener(new MyClickListener());
        nv17.setOnClickListener(new MyClickListener());
        nv_e_card.setOnClickListener(new MyClickListener());
        nv8.setOnClickListener(new MyClickListener());

        // The saved state is applied before the listener is attached, so restoring a checked box
        // does not start the fingerprint dialog.
        cb_fingureprint.setChecked(sessionManager.getIsEnableFingurePrint());
        cb_fingureprint.setOnCheckedChangeListener(onCheckedChangeListener);

        // The flag is a nullable Boolean; null counts as false and hides the policy row.
        if (SharingData.IsMoreThanOneActivePolicy !=null && SharingData.IsMoreThanOneActivePolicy)
        {
            nv10.setVisibility(View.VISIBLE);
        } else
        {
            nv10.setVisibility(View.GONE);
        }

        // With no civil id the drawer is locked closed, so the user cannot swipe it open.
        if (SharingData.civil_id_from_data == null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        // Exact, case-sensitive match: only "True" shows the discount row, while "true" hides it.
        if (sessionManager.getIsDiscountOptionApplicable().equals("True")) {
            nv16.setVisibility(View.VISIBLE);
        } else {
            nv16.setVisibility(View.GONE);
        }

        // The card-received request runs asynchronously; its reply can show row 17 later.
        try {
            Token = "bearer " +SharingData.device_token_for_registration.trim();

            postCheckCardReceived();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Row 17 is hidden as soon as the request is sent, so it stays hidden unless the reply
        // shows it.
        nv17.setVisibility(View.GONE);
        // Case-insensitive, so either "Y" or "y" shows the family details row.
        if (sessionManager.getIsPrincipleMember().equalsIgnoreCase("y")) {
            nv9.setVisibility(View.VISIBLE);
        } else {
            nv9.setVisibility(View.GONE);
        }

        // When SMS settings are allowed, the checkbox is shown with its saved state, again set
        // before its listener is attached.
        if (sessionManager.getIsClaimRegisterSmsVisibility()) {
            cb_enable_sms.setVisibility(View.VISIBLE);
            cb_enable_sms.setChecked(sessionManager.getIsSmsClaimRegisterApplicable());
        } else {
            cb_enable_sms.setVisibility(View.GONE);
        }
        cb_enable_sms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A request is sent only when the new state differs from the stored one, so
                // setting the box back to the stored value sends nothing.
                if (sessionManager.getIsSmsClaimRegisterApplicable() != isChecked) {
                    SmsApplicable smsApplicable = new SmsApplicable();
                    String civilId = SharingData.civil_id_from_data;
                    // The new state is sent as the text "True" or "False", together with the
                    // checkbox, to the SMS helper.
                    String applicableState = isChecked ? "True" : "False";
                    smsApplicable.updateSmsApplicableState(context, sessionManager, civilId, applicableState, cb_enable_sms);
                }
                Log.e("beforestate", "" + Base.sessionManager.getIsSmsClaimRegisterApplicable());
            }
        });

    }
    /**
     * Called from onCreate only when the session reports a logged-in user.
     */
    public void assignDataToGlobalVaribales() {

    }


    /**
     * Passing the new configuration to the drawer toggle keeps its state in step after rotation
     * and similar changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The order matters: window features are requested before the content is set, and the locale
     * is applied before setContentView so the layout is inflated with strings in the chosen
     * language.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onCreate(savedInstanceState);
            context = this;
            getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            getSupportActionBar().hide();
            // Replaces the static session manager on every onCreate, so static helpers use the one
            // from the latest activity.
            sessionManager = new SessionManager(context);
            if (sessionManager.getIsLogin()) {
                assignDataToGlobalVaribales();
            }
            // The language comes from SharingData.languageFlag; a fresh Configuration is used, so
            // only its locale differs from the defaults passed to updateConfiguration.
            Locale myLocale = new Locale(SharingData.languageFlag);
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            setContentView(R.layout.activity_menu);
            initInstances();
            checkPermissions();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ProviderException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }


    /**
     * If any one of the three permissions is missing, all three are requested together under
     * request code 102.
     */
    public void checkPermissions() {
        int callPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        int locationFinePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int externalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (callPermission!= PackageManager.PERMISSION_GRANTED || locationFinePermission!= PackageManager.PERMISSION_GRANTED ||
                externalStoragePermission!=PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE,

                            Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    102);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,grantResults);
        // 102 is checkPermissions' request, whose first permission is also CALL_PHONE
        if(requestCode==101 || requestCode==102)
        {
            // An empty result array, which arrives when the request is cancelled, shows the toast
            // just like a denial of CALL_PHONE.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
            else
            {
                Toast.makeText(this,"Call permission missing",Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Returning true makes the inflated options menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy()  {
        super.onDestroy();
    }

    /**
     * The drawer toggle handles its own item first; any other item goes to the default handling,
     * and the item id read below is not used.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finishes this activity, the same as the btn_back case in MyClickListener.
     */
    public void onBackButtonClick(View view)
    {
        finish();
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.out.println("RESTART BASE");

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts the civil id, member number and policy number with the bearer token. Row 17 ends up
     * visible only when the code is CD-03 and data is true; another code, a JSON error or a failed
     * request hides it, and a null reply leaves it unchanged.
     */
    public void postCheckCardReceived() throws JSONException {
        GetResponse getResponse = new GetResponse();
        RequestParams params = new RequestParams();
        params.put("CivilId", SharingData.civil_id_from_data);
        params.put("MemberNo", SharingData.Member_Number);
        params.put("PolicyNo", SharingData.Policy_Number);




        getResponse.postwithheader("https://api.insurer.example/api/Travel/CheckCardReceived", params, Token, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response != null) {
                    try {
                        // For code CD-03 the policy flag is cleared and the card flag comes from
                        // the reply's data before the visibility check that reads it.
                        if (response.getString("code").toString().equals("CD-03")) {
                            SharingData.isPolicyUpdate = false;
                            // getBoolean throws when data is missing or not a boolean, which takes
                            // the catch below and hides the row.
                            SharingData.IsCheckCardReceived = response.getBoolean("data");
                            Log.d("177",SharingData.IsCheckCardReceived.toString());

                            if (SharingData.IsCheckCardReceived){
                                nv17.setVisibility(View.VISIBLE);
                            }
                            else{
                                nv17.setVisibility(View.GONE);
                            }

                        } else {
                            nv17.setVisibility(View.GONE);

                        }
                    } catch (JSONException e) {
                        nv17.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                nv17.setVisibility(View.GONE);

            }
        });
    }


    /**
     * Shows a progress dialog, then posts the same three identifiers. CD-03 with data true opens
     * AfyaTravelView; CD-06 with data false opens AfyaTravel; CD-03 with false or CD-06 with true
     * only dismisses the dialog; any other code shows the text stored under the key
     * SharingData.Error_description.
     */
    public  void  postMemberCertificateExist()  throws JSONException
    {

        myDialog = CreateDialog.showProgressDialog(this, SharingData.Theme);
        myDialog.show();
        GetResponse getResponse = new GetResponse();
        RequestParams params = new RequestParams();
        params.put("CivilId", SharingData.civil_id_from_data);
        params.put("MemberNo",SharingData.Member_Number);
        params.put("PolicyNo",SharingData.Policy_Number);

        getResponse.postwithheader("https://api.insurer.example/api/Travel/MemberCertificateExist", params,Token, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Each callback dismisses the dialog first, so no reply path can leave the spinner
                // on screen.
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                if (response != null) {
                    try {
                        if (response.getString("code").toString().equals("CD-03")) {
                            if(response.getBoolean("data")){
                                Intent intent = new Intent(getApplicationContext(), AfyaTravelView.class);
                                drawerLayout.closeDrawers();
                                startActivity(intent);
                            }

                        } else if (response.getString("code").toString().equals("CD-06")) {
                            if(!response.getBoolean("data")){
                               Intent intent = new Intent(getApplicationContext(), AfyaTravel.class);
                               drawerLayout.closeDrawers();
                               startActivity(intent);

                            }

                        }else {
                            // The key used for the message comes from
                            // SharingData.Error_description; getString throws if the reply lacks
                            // it, and the catch below only prints the error.
                            ShowMessage.Show_dialog(response.getString(SharingData.Error_description), Base.this);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,JSONObject errorResponse) {

                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                // A null error body only dismisses the dialog, and nothing else happens.
                if (errorResponse != null) {
                    try {
                        // This checks the raw JSON text for "Code" rather than a parsed field: an
                        // error body that contains it shows the error text, and any other JSON
                        // error body logs the user out.
                        if (errorResponse.toString().contains("Code")){
                            Log.e("reponse",errorResponse.toString());
                            ShowMessage.Show_dialog(errorResponse.getString(SharingData.Error_description).toString(), Base.this);

                        }else{
                            logout(Base.this);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
            }

            // A failure with a non-JSON body only dismisses the dialog, with no message shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
            }
        });
    }

    /**
     * The checked state is saved before authentication starts. If the user checks the box, true is
     * stored, then a failed scan unchecks it, which runs this listener again and stores false.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            sessionManager.setIsEnableFingurePrint(isChecked);
            if (isChecked) {
                showFingurePrintDialog();
            }
        }
    };

    /**
     * Builds the dialog from string resources and shows it through the activity's fragment
     * manager. If context is not an AppCompatActivity it only logs; a ProviderException sets the
     * stored fingerprint flag to false.
     */
    public void showFingurePrintDialog() {
        FingerprintDialogBuilder fingerprintDialogBuilder = new FingerprintDialogBuilder(context).setTitle(getResources().getString(R.string.authentication_required)).setSubtitle(getResources().getString(R.string.we_need_to_make_sure_it_is_you)).setDescription(getResources().getString(R.string.place_your_finger_on_the_fingerprint_scanner_and_let_the_application_perform_biometric_authentication)).setNegativeButton(getResources().getString(R.string.cancel));
        try {
            fingerprintDialogBuilder.show(((AppCompatActivity) context).getSupportFragmentManager(), this.callback);
        } catch (ClassCastException e) {
            Log.e("exception", "Can't get fragment manager");
        } catch (ProviderException e) {
            sessionManager.setIsEnableFingurePrint(false);
            Log.e("exception", "Provider exception");
        }
    }

    /**
     * Every outcome except success unchecks the box, and through onCheckedChangeListener that also
     * stores false in the session.
     */
    final AuthenticationCallback callback = new AuthenticationCallback() {
        public void hasNoFingerprintEnrolled() {
            // Sends the user to the device security settings to enroll a fingerprint, and unchecks
            // the box in the meantime.
            FingerprintUtils.openSecuritySettings(context);
            if (cb_fingureprint != null) {
                cb_fingureprint.setChecked(false);
            }
        }

        public void fingerprintAuthenticationNotSupported() {
            Toast.makeText(Base.this, getResources().getString(R.string.device_doesnot_support_fingerprint_authentication), Toast.LENGTH_LONG).show();
            Log.e("fingureprintLog", "Device doesn't support fingerprint authentication. May be device doesn't have fingerprint hardware or device is running on Android below Marshmallow.");
            if (cb_fingureprint != null) {
                cb_fingureprint.setChecked(false);
            }
        }

        public void onAuthenticationSucceeded() {
            Toast.makeText(Base.this, getResources().getString(R.string.authentication_succeeded), Toast.LENGTH_SHORT).show();
            Log.e("fingureprintLog", "Authentication success");
            if (cb_fingureprint != null) {
                // The listener is removed while the box is set, so this cannot open another
                // dialog; the flag is then saved as true directly before the listener is put back.
                cb_fingureprint.setOnCheckedChangeListener(null);
                cb_fingureprint.setChecked(true);
                sessionManager.setIsEnableFingurePrint(true);
                cb_fingureprint.setOnCheckedChangeListener(onCheckedChangeListener);
            }
        }

        public void onAuthenticationError(int errorCode, CharSequence errString) {
            Log.e("fingureprintLog", "Unrecoverable error. Cannot use fingerprint scanner. Library will stop scanning for the fingerprint after this callback.\\nSwitch to alternate authentication method.");
            if (cb_fingureprint != null) {
                cb_fingureprint.setChecked(false);
            }
        }

        public void onAuthenticationFailed() {
            Log.e("fingureprintLog", "Authentication failed.");
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.cannot_recognize_your_finger_print_please_try_again), Toast.LENGTH_LONG).show();
            if (cb_fingureprint != null) {
                cb_fingureprint.setChecked(false);
            }
        }

        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            Toast.makeText(Base.this, getResources().getString(R.string.authentication_process_has_some_warning_such_as_sensor_dirty_please_clean_it), Toast.LENGTH_LONG).show();
            if (cb_fingureprint != null) {
                cb_fingureprint.setChecked(false);
            }
        }

        public void authenticationCanceledByUser() {
            Log.e("fingureprintLog", "User canceled the authentication by tapping on the cancel button (which is at the bottom of the dialog).");
            if (cb_fingureprint != null) {
                cb_fingureprint.setChecked(false);
            }
        }
    };
    /**
     * Shows the dialog_info layout in an alert whose OK button closes it; the window background is
     * made transparent so only the layout's own background is drawn.
     */
    public void infoDialogView(Activity activity) {
        final AlertDialog.Builder alertDialog=new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View convertView = inflater.inflate(R.layout.dialog_info, null);
        alertDialog.setView(convertView);

        Button cancel = (Button) convertView.findViewById(R.id.btnOk);

        // The dialog is created before the click listener is set, because the listener needs the
        // final alert reference in order to dismiss it.
        final AlertDialog alert = alertDialog.create();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
    }
}
