/*
 * Runs the sign-in screen. It checks the civil ID and password, posts them to a token endpoint,
 * and then chains two requests. The token reply's success handler calls NotificationSent, and that
 * call's success handler calls IsAddressUpdateAllowed. Only that last step writes the credentials
 * and profile fields into sessionManager and opens the next screen. The three asynchronous
 * callbacks share state through static SharingData fields and through the single progress dialog
 * in myDialog. The screen also offers fingerprint sign-in, a language toggle that restarts the
 * activity, and bottom-navigation shortcuts to screens that need no login.
 */
package com.ba.AfyaHealth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.ba.AfyaHealth.Policies.PolicyDialog;
import com.ba.AfyaHealth.nearest_distributor.NearestDistributorSearchFilter;
import com.ba.AfyaHealth.registration.ForgotPassword;
import com.ba.AfyaHealth.registration.Register;
import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.PlayStoreUpdateCheck;
import com.ba.gig.Constants.SessionManager;
import com.ba.gig.Constants.SharingData;
import com.ba.gig2.Font.FontHelper;
import com.ba.gig2.Internet.ConnectionDetector;
import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.kevalpatel2106.fingerprintdialog.AuthenticationCallback;
import com.kevalpatel2106.fingerprintdialog.FingerprintDialogBuilder;
import com.kevalpatel2106.fingerprintdialog.FingerprintUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the register and forgot-password links. The sign-in button,
 * the language link and the fingerprint icon use their own anonymous listeners.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener{
    EditText editText_Civil_id, editText_Password;
    TextView  textView_Register;
    /**
     * Filled only by the sign-in click handler from the trimmed field texts.
     * IsAddressUpdateAllowed later reads these values back to save them in sessionManager.
     */
    String Username, Password;
    Button btn;
    SessionManager sessionManager;
    TextView textViewArabic_login;
    BottomNavigationView navigation;
    TextView txtView_forgot_pass;
    /**
     * One dialog spans the whole login chain. NotificationSent and IsAddressUpdateAllowed call
     * isShowing on it and create a new one only when it is not showing, so getLogin_Call must have
     * assigned it first.
     */
    ProgressDialog myDialog;
    /**
     * Written by checkuservalidation and read right after it, in the same click, to decide whether
     * the token request is sent.
     */
    boolean result = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window features and the full-screen flag are requested before super.onCreate and
        // setContentView, because window features have to be set before any content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Builds the locale from SharingData.languageFlag and applies it to the base context's
        // resources before the layout is inflated. The strings and layout therefore load in that
        // language; changeLanguage relies on this when it restarts the activity with a new flag.
        Locale locale = new Locale(SharingData.languageFlag);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().
                updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_main2);

        System.out.println("MAIN ACTIVTY Language" + locale);

        sessionManager = new SessionManager(MainActivity.this);

        //Getting Data from Dialog class
        try {
            // Another screen can start this one with a "Message_from_dialog" extra. When that
            // extra is present, its text is shown in a dialog as soon as the screen opens.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.getString("Message_from_dialog") != null) {
                    ShowMessage.Show_dialog(extras.getString("Message_from_dialog"), MainActivity.this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        editText_Civil_id = (EditText) findViewById(R.id.editText_civil_id);
        editText_Password = (EditText) findViewById(R.id.editText_password);
        // The password input type masks the typed characters. The following setSelection call
        // places the cursor after any existing text.
        editText_Password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText_Password.setSelection(editText_Password.getText().length());
        // Prefills the civil ID with the name that IsAddressUpdateAllowed saves after a successful
        // login. Fingerprint sign-in depends on this prefilled value.
        editText_Civil_id.setText(sessionManager.getName());
        System.out.println("NAME" + sessionManager.getName());



        textViewArabic_login = (TextView) findViewById(R.id.textView_arabic);
        textView_Register = (TextView) findViewById(R.id.textView_register);
        txtView_forgot_pass = (TextView)findViewById(R.id.textView_forgot_password);

        textViewArabic_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLanguage();
            }
        });

        textView_Register.setOnClickListener(this);
        txtView_forgot_pass.setOnClickListener(this);

        try {
            // The font path comes from SharingData.font, which changeLanguage switches between a
            // Roboto file and an Arial file. Any failure is only printed, and the default font
            // stays.
            FontHelper.applyFont(this, findViewById(R.id.activity_main), SharingData.font);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn = (Button) findViewById(R.id.button_signin);
        // Clearing the transformation method shows the button label exactly as written, without
        // the default all-caps style.
        btn.setTransformationMethod(null);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before validation, so an offline tap shows only the
                // internet message and no field errors.
                if (ConnectionDetector.getInstance(MainActivity.this).isOnline()) {
                    checkuservalidation();
                    // checkuservalidation runs synchronously, so result already holds this tap's
                    // outcome here.
                    if (result) {
                        Username = editText_Civil_id.getText().toString().trim();
                        Password = editText_Password.getText().toString().trim();
                        try {
                            System.out.println("Button Clicked");
                            getLogin_Call(Username, Password);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    ShowMessage.Show_dialog(getResources().getString(R.string.internet_connected_issue), MainActivity.this);
                }

            }
        });

        ImageView imgOfFinurePrint = (ImageView) findViewById(R.id.img_fingre_print);
        // The fingerprint icon is shown and wired only when the session flag for fingerprint login
        // is set; otherwise it is removed from the layout.
        if (sessionManager.getIsEnableFingurePrint()) {
            imgOfFinurePrint.setVisibility(View.VISIBLE);

            imgOfFinurePrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFingurePrintDialog();
                }
            });
        } else {
            imgOfFinurePrint.setVisibility(View.GONE);
        }


        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Each tab selection clears the civil ID held in SharingData before another screen
                // opens.
                SharingData.civil_id_from_data = null;
                if (item.getItemId() == R.id.navigation_card_request) {
                    Intent intent = new Intent(getApplicationContext(), CardDeliveryActivity.class);
                    // Opens card delivery as a new request, with the lost-card flag set to false.
                    intent.putExtra("isCardLost", false);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.navigation_search_icon) {
                    Intent intent = new Intent(getApplicationContext(), Search2.class);
                    startActivity(intent);
                }     else if (item.getItemId() == R.id.navigation_contact_us) {
                    Intent intent = new Intent(getApplicationContext(), ContactUsActivity.class);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.navigation_nearest_distributor) {
                    LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    // The nearest-distributor screen opens only when the GPS provider is enabled;
                    // otherwise a toast asks the user to turn GPS on and nothing opens.
                    if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.please_on_your_GPS), Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), NearestDistributorSearchFilter.class);
                        startActivity(intent);
                    }
                }
                // Returning false tells BottomNavigationView not to mark the tapped item as
                // selected, so the bar keeps its look on this screen.
                return false;
            }
        });
    }

    /**
     * Sends a password-grant form post carrying the username, password, client id, client secret
     * and language. On success, the progress dialog stays open, because the chained calls that
     * follow reuse it and dismiss it.
     */
    public void getLogin_Call(String Username, String Password) throws JSONException {
        myDialog = CreateDialog.showProgressDialog(this, SharingData.Theme);
        myDialog.show();
        System.out.println("WS Calling");
        GetResponse loadContent = new GetResponse();
        RequestParams params = new RequestParams();
        params.put("username", Username);
        params.put("password", Password);
        params.put("grant_type", "password");
        // Sends the language flag, which changeLanguage sets to "en" or "ar".
        params.put("localization", SharingData.languageFlag);
        params.put("client_id", "android");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        loadContent.post("https://api.health-portal.example/token", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("reponse", "Response Token" + statusCode);
                try {
                    System.out.println("Token received");
                    // Keeps the access token statically. Later steps send it as "bearer " followed
                    // by the token, and IsAddressUpdateAllowed saves it to sessionManager.
                    SharingData.device_token_for_registration = response.getString("access_token").toString().trim();
                    SharingData.civil_id_from_data = Username;
                    if (SharingData.device_token_for_registration != null) {
                        // Starts the notification step; its success handler continues the chain
                        // into IsAddressUpdateAllowed.
                        NotificationSent(SharingData.civil_id_from_data, "bearer " + SharingData.device_token_for_registration);
                        // Copies the profile fields that IsAddressUpdateAllowed later saves. A
                        // missing key throws JSONException partway through, which leaves the
                        // remaining fields unchanged, but the token is already stored and the
                        // notification request is already sent.
                        SharingData.Policy_Number = response.getString("PolicyNo").trim();
                        SharingData.Member_Number = response.getString("MemNo").trim();
                        SharingData.NetworkId = response.getString("NetworkID").trim();
                        SharingData.isDiscountOptionApplicable = response.getString("isDiscountOptionApplicable").trim();
                        SharingData.PackageNumber = response.getString("PackageNumber").trim();
                        SharingData.IsPrincipleMember = response.getString("IsPrincipleMember").trim();
                        SharingData.RelationshipDesc =response.getString("RelationshipDesc").trim();
                        SharingData.PrincipleMemberName =response.getString("PrincipleMemberName").trim();
                        // getBoolean accepts a JSON boolean or the strings "true" and "false". The
                        // next two flags are read as strings and lowercased first. For example,
                        // "True" becomes true, while "yes" becomes false.
                        SharingData.IsMoreThanOneActivePolicy = response.getBoolean("IsMoreThanOneActivePolicy");
                        SharingData.isClaimRegisterSmsVisibility = Boolean.parseBoolean(response.getString("isClaimRegisterSmsVisibility").toLowerCase());
                        SharingData.isSmsClaimRegisterApplicable = Boolean.parseBoolean(response.getString("isSmsClaimRegisterApplicable").toLowerCase());
                    }
                } catch (JSONException e) {
                    // a reply without the token's fields ends the wait
                    e.printStackTrace();
                    myDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, java.lang.Throwable throwable, JSONObject errorResponse) {
                // Hides the dialog, then shows the server's error_description. A null
                // errorResponse throws NullPointerException, which is handled as a connectivity
                // problem.
                try {
                    if (myDialog != null) {
                        if (myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                    }
                    Log.e("reponse", "Response Token" + statusCode + errorResponse.toString());
                    ShowMessage.Show_dialog(errorResponse.getString("error_description").toString(), MainActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    // no error body: the request did not get through
                    ShowMessage.Show_dialog(getResources().getString(R.string.internet_connected_issue), MainActivity.this);
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends a GET request with the given authorization value, which NotificationSent passes as
     * "bearer " followed by the token. A "CD-01" reply completes the login: it saves the
     * credentials and profile fields to sessionManager, then routes by policy count.
     */
    public void IsAddressUpdateAllowed(String fingureprinttoken) throws JSONException {
        if (!myDialog.isShowing()) {
            myDialog = CreateDialog.showProgressDialog(this, SharingData.Theme);
            myDialog.show();
        }
        System.out.println("WS Calling Is address update allowed in Main Activity");
        GetResponse getResponse = new GetResponse();
        getResponse.get(this, "https://api.health-portal.example/api/Members/IsAddressUpdateAllowed", fingureprinttoken, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                //Stopping the Loading Progress Dialog
                if (response != null || myDialog.isShowing()) {
                    myDialog.dismiss();
                    System.out.println("Response in string " + response.toString());
                    try {
                        // "CD-01" marks success. The update permission becomes "true" only when
                        // data is "True" or "true"; otherwise Update_allowed keeps whatever value
                        // it held before.
                        if (response.getString("code").toString().equals("CD-01")) {
                            if (response.getString("data").toString().equals("True") || response.getString("data").toString().equals("true")) {
                                SharingData.Update_allowed = "true";
                                System.out.println("UPDATE ALLOWED" + SharingData.Update_allowed);
                            }
                            // Everything is saved before navigation, so the next screens and the
                            // next launch can read it from sessionManager. The saved name also
                            // prefills the civil ID field.
                            sessionManager.setName(Username);
                            sessionManager.setPassword(Password);
                            sessionManager.setToken(SharingData.device_token_for_registration);
                            sessionManager.setIsLogin(true);
                            sessionManager.setIsDiscountOptionApplicable(SharingData.isDiscountOptionApplicable);
                            sessionManager.setUpdateAllowed(SharingData.Update_allowed);
                            sessionManager.setPolicyNumber(SharingData.Policy_Number);
                            sessionManager.setMemberNumber(SharingData.Member_Number);
                            sessionManager.setNetworkId(SharingData.NetworkId);
                            sessionManager.setPackageNumber(SharingData.PackageNumber);
                            sessionManager.setIsMoreThanOneActivePolicy(SharingData.IsMoreThanOneActivePolicy);
                            sessionManager.setIsClaimRegisterSmsVisibility(SharingData.isClaimRegisterSmsVisibility);
                            sessionManager.setIsSmsClaimRegisterApplicable(SharingData.isSmsClaimRegisterApplicable);
                            sessionManager.setIsPrincipleMember(SharingData.IsPrincipleMember);
                            sessionManager.setRelationshipDesc(SharingData.RelationshipDesc);
                            sessionManager.setPrincipleMemberName(SharingData.PrincipleMemberName);
                            // Move to the next screen
                            if(SharingData.IsMoreThanOneActivePolicy == null){
                                ShowMessage.Show_dialog(getResources().getString(R.string.member_effective_date_expired),MainActivity.this);
                            }else if (SharingData.IsMoreThanOneActivePolicy !=null && SharingData.IsMoreThanOneActivePolicy){
                                Intent intent = new Intent(MainActivity.this, PolicyDialog.class);
                                myDialog.dismiss();
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(MainActivity.this, Userprofile.class);
                                myDialog.dismiss();
                                SharingData.first = System.currentTimeMillis();
                                SharingData.second = System.currentTimeMillis();
                                startActivity(intent);
                            }
                        } else {
                            // The error text is read from the key named by Error_description,
                            // which changeLanguage sets to "description" or "descriptionArabic".
                            ShowMessage.Show_dialog(response.getString(SharingData.Error_description), MainActivity.this);
                        }
                    } catch (JSONException e) {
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
                    // The whole error body is searched as text. If it contains "Code", the
                    // localized description key is used; otherwise "message" is used. A null body
                    // is only printed.
                    if (errorResponse.toString().contains("Code")) {
                        ShowMessage.Show_dialog(errorResponse.getString(SharingData.Error_description).toString(), MainActivity.this);
                    } else {
                        ShowMessage.Show_dialog(errorResponse.getString("message").toString(), MainActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts the civil ID with the authorization header. On success it calls IsAddressUpdateAllowed
     * with the stored token, whatever the reply code. A "CD-01" reply also stores the localized
     * notification text.
     */
    public void NotificationSent(String CivilId, String token) throws JSONException {
        if (!myDialog.isShowing()) {
            myDialog = CreateDialog.showProgressDialog(this, SharingData.Theme);
            myDialog.show();
        }
        // A dim amount of 1 fully blacks out the screen behind the dialog while the request runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(1f);
        System.out.println("WS Calling Is address update allowed in Main Activity");
        GetResponse loadContent = new GetResponse();
        RequestParams params = new RequestParams();
        params.put("CivilId", CivilId);

        loadContent.postwithheader("https://api.health-portal.example/api/Members/Notifications", params, token, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response != null || myDialog.isShowing()) {
                    System.out.println("Response in string Notification" + response.toString());
                    try {
                        if (response.getString("code").equals("CD-01")) {
                            // The text is read from the key chosen by the current language; other
                            // screens can display it from SharingData.
                            SharingData.Notification_description = response.getString(SharingData.Error_description).trim();
                        }
                        // Moves to the next step in the chain, using the token stored by
                        // getLogin_Call's success handler.
                        IsAddressUpdateAllowed("bearer " + SharingData.device_token_for_registration);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Hides the dialog, then picks the error key the same way as in
                // IsAddressUpdateAllowed. A null body is only printed.
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                try {
                    if (errorResponse.toString().contains("Code")) {
                        ShowMessage.Show_dialog(errorResponse.getString(SharingData.Error_description).toString(), MainActivity.this);
                    } else {
                        ShowMessage.Show_dialog(errorResponse.getString("message").toString(), MainActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
            }
        });
    }

    /**
     * Only the first failed rule is reported. The civil ID must be exactly 12 characters after
     * trimming; "12345678901" has 11 and fails. The password must keep at least 4 characters after
     * trimming; "  ab " trims to 2 and fails.
     */
    private void checkuservalidation() {
        result = false;
        if (editText_Civil_id.getText().toString().trim().length() != 12) {
            result = false;
            ShowMessage.Show_dialog(getResources().getString(R.string.enter_civil_id_digits), MainActivity.this);
        } else if (editText_Password.getText().toString().isEmpty() || editText_Password.getText().toString().trim().length() < 4) {
            ShowMessage.Show_dialog(getResources().getString(R.string.passwordMinLength), MainActivity.this);
            result = false;
        } else {
            result = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // MultiDex must be installed as soon as the base context is attached, before code from
        // secondary dex files is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onBackPressed() {
        // Back shows a short toast and closes this screen.
        Toast.makeText(getApplicationContext(), "clicked", Toast.LENGTH_SHORT).show();
        finish();

    }

    @Override
    public void onClick(View v) {
        // Handles only the forgot-password and register links; any other id falls through with no
        // action.
        switch (v.getId()) {


            case R.id.textView_forgot_password:
                startActivity(new Intent(this, ForgotPassword.class));
                break;

            case R.id.textView_register:
                startActivity(new Intent(this, Register.class));
                break;
        }
    }


    void dialog() {
        final CharSequence[] items = {"2", "2"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select a Group Name");
        final AlertDialog alert = builder.create();

        builder.setSingleChoiceItems(items, -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (alert != null && alert.isShowing()) {
                            alert.dismiss();
                        }
                    }
                });
        alert.show();
    }



    /**
     * Builds the fingerprint prompt from string resources and hands the callback field to it. The
     * show call needs the support fragment manager, and a ClassCastException is only logged.
     */
    public void showFingurePrintDialog() {
        FingerprintDialogBuilder builder = new FingerprintDialogBuilder(this)
                .setTitle(getResources().getString(R.string.authentication_required))
                .setSubtitle(getResources().getString(R.string.we_need_to_make_sure_it_is_you))
                .setDescription(getResources().getString(R.string.place_your_finger_on_the_fingerprint_scanner_and_let_the_application_perform_biometric_authentication))
                .setNegativeButton(getResources().getString(R.string.cancel));
        try {
            // The dialog needs the support library's fragment manager.
            builder.show(getSupportFragmentManager(), callback);
        } catch (ClassCastException e) {
            Log.e("exception", "Can't get fragment manager");
        }
    }

    /**
     * A single callback instance is reused for every prompt, and its outcomes are reported through
     * toasts and log lines.
     */
    final AuthenticationCallback callback = new AuthenticationCallback() {
        @Override
        public void fingerprintAuthenticationNotSupported() {
            // Shown when the device has no usable fingerprint hardware; password sign-in is still
            // available.
            Toast.makeText(MainActivity.this, getResources().getString(R.string.device_doesnot_support_fingerprint_authentication), Toast.LENGTH_LONG).show();
            Log.e("fingureprintLog", "Device doesn't support fingerprint authentication. May be device doesn't have fingerprint hardware or device is running on Android below Marshmallow.");
        }

        @Override
        public void hasNoFingerprintEnrolled() {
            // Open security settings so the user can add a fingerprint.
            FingerprintUtils.openSecuritySettings(MainActivity.this);
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            // An unrecoverable error is only logged; the user has to type the password instead.
            Log.e("fingureprintLog", "Unrecoverable error. Cannot use fingerprint scanner. Library will stop scanning for the fingerprint after this callback.\\nSwitch to alternate authentication method.");
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            // Recoverable warnings, such as a dirty sensor, show a toast while scanning continues.
            Toast.makeText(MainActivity.this, getResources().getString(R.string.authentication_process_has_some_warning_such_as_sensor_dirty_please_clean_it), Toast.LENGTH_LONG).show();
        }

        @Override
        public void authenticationCanceledByUser() {
            Log.e("fingureprintLog", "User canceled the authentication by tapping on the cancel button (which is at the bottom of the dialog).");
        }

        @Override
        public void onAuthenticationSucceeded() {
            // Success fills in the saved password and clicks the sign-in button. The click runs
            // the same connectivity check and validation as a manual tap, using the civil ID
            // already in the field.
            editText_Password.setText(sessionManager.getPassword());
            btn.performClick();
            Toast.makeText(MainActivity.this, getResources().getString(R.string.authentication_succeeded), Toast.LENGTH_SHORT).show();
            Log.e("fingureprintLog", "Authentication success");
        }

        @Override
        public void onAuthenticationFailed() {
            // A finger that is not recognized shows a retry toast; the prompt stays open for
            // another attempt.
            Log.e("fingureprintLog", "Authentication failed.");
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.cannot_recognize_your_finger_print_please_try_again), Toast.LENGTH_LONG).show();
        }
    };



    /**
     * Checks a password against five rules: length from 4 to 11, an uppercase letter, a lowercase
     * letter, a digit, and a character that is neither a letter nor a digit. Results are printed
     * and nothing is returned.
     */
    public void validPassword(String password) {

        int ctr = 1;

        if (ctr != 0) {

            System.out.println("Enter Your Password Using Correct Format:");

            String passw = password.toString();
            if (passw.length() < 4 || passw.length() > 11) {

                System.out.println("Your Password Should Be 4 To 11 Characters Long");

            }
            Pattern p1, p2, p3, p4;
            p1 = Pattern.compile(".*[A-Z].*");
            p2 = Pattern.compile(".*[a-z].*");
            p3 = Pattern.compile(".*\\d.*");
            // p4 matches only strings made entirely of letters and digits. A match therefore means
            // the special-character rule failed. For example, "Abc1" matches, while "Ab1!" does
            // not and is reported as correct.
            p4 = Pattern.compile("[A-Za-z0-9]*");

            Matcher aa = p1.matcher(passw);
            if (!aa.matches()) {
                Snackbar.make(editText_Password, "Your Password Must Contain Atleast One UpperCase Letter", Snackbar.LENGTH_SHORT);
                System.out.println("Your Password Must Contain Atleast One UpperCase Letter");

            }


            Matcher bb = p2.matcher(passw);
            if (!bb.matches()) {
                Snackbar.make(editText_Password, "Your Password Must Contain Atleast One LowerCase Letter", Snackbar.LENGTH_SHORT);
                System.out.println("Your Password Must Contain Atleast One LowerCase Letter");
            }

            Matcher cc = p3.matcher(passw);
            if (!cc.matches()) {
                Snackbar.make(editText_Password, "Your Password Must Contain Atleast One Digit", Snackbar.LENGTH_SHORT);
                System.out.println("Your Password Must Contain Atleast One Digit");
            }

            Matcher dd = p4.matcher(passw);
            if (dd.matches()) {
                Snackbar.make(editText_Password, "Your Password Must Contain Atleast One Special Character", Snackbar.LENGTH_SHORT);
                System.out.println("Your Password Must Contain Atleast One Special Character");
            } else {
                System.out.println("Your Password Is Correct");
                ctr = 0;
            }
        }


    }

    /**
     * Any flag other than "ar" switches to Arabic. The previous flag is kept in languagePrevious.
     * The font, the error-description key and the dialog theme change together with the language.
     */
    public void changeLanguage() {
        SharingData.languagePrevious = SharingData.languageFlag;
        if (SharingData.languageFlag.equals("ar")) {
            finish();
            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            SharingData.font = "fonts/Roboto-Regular.ttf";
            SharingData.languageFlag = "en";
            SharingData.Error_description = "description";
            SharingData.Theme = R.style.MyTheme;
            System.out.println("Sha" + SharingData.languageFlag);

            // Clearing the task and starting a fresh MainActivity makes onCreate reapply the
            // locale and font from the new static values.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            finish();
            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            SharingData.font = "fonts/arial.ttf";
            SharingData.languageFlag = "ar";
            SharingData.Error_description = "descriptionArabic";
            SharingData.Theme = R.style.MyThemeArabic;
            System.out.println("Sha" + SharingData.languageFlag);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        // Drops the cached search, limit, claim and lookup lists held in SharingData, so lists
        // loaded in the old language are not reused.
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

    }

    @Override
    public void onResume() {
        super.onResume();
        // A PlayStoreUpdateCheck is constructed with this activity on every resume, and the object
        // is not kept.
        PlayStoreUpdateCheck playStoreUpdateCheck=new PlayStoreUpdateCheck(MainActivity.this);
    }
}
