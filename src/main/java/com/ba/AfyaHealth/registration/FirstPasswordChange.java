/*
 * Sets the member's new password right after registration. The civil ID and previous password
 * arrive as intent extras, and an optional server message from the previous screen is shown on
 * arrival. Submit requires a connection and a passing checkuservalidation, which writes the shared
 * result flag that onClick reads straight afterwards. Two requests then run in a fixed order.
 * getToken exchanges the civil ID and previous password for an access token, and only its success
 * callback calls getResetPassword with the new password held in the password field and that token.
 * The token is also copied into the shared device_token_for_registration value.
 */
package com.ba.AfyaHealth.registration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.ba.AfyaHealth.R;
import com.ba.gig.Constants.GetResponse;
import com.ba.gig2.Font.FontHelper;
import com.ba.gig2.Internet.ConnectionDetector;
import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.google.android.material.textfield.TextInputLayout;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import static com.ba.gig.Constants.SharingData.Error_description;
import static com.ba.gig.Constants.SharingData.Theme;
import static com.ba.gig.Constants.SharingData.device_token_for_registration;
import static com.ba.gig.Constants.SharingData.font;
import static com.ba.gig.Constants.SharingData.languageFlag;

public class FirstPasswordChange extends Activity implements View.OnClickListener {

    Button btn_submit;
    /**
     * Token comes from the token reply. civilid and password_previous come from the extras.
     * password is set on submit and read later in getToken's success callback.
     */
    String Token,civilid,password_previous,password,confirm_password;
    ProgressDialog myDialog;
    ImageView btn_back, btn_open_menu;
    TextInputLayout til_new_password, til_confirm_pass;
    EditText edittext_password, edittext_confirm_password;
    /**
     * Written by checkuservalidation and read immediately after it in onClick. It has no meaning
     * outside that sequence.
     */
    boolean result;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // The locale is applied to the base resources before setContentView so the inflated layout
        // uses the chosen language.
        Locale locale = new Locale(languageFlag); // Language
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_first_password);

        try {
            FontHelper.applyFont(this, findViewById(R.id.activity_first_password),font); // iterate through all elements and set font type
        } catch (Exception e) {
            e.printStackTrace();
        }
        // code to use parameter passed from  previous activity
        Bundle extras = getIntent().getExtras();
        // Without extras, civilid and password_previous stay null and are sent as they are to the
        // token request.
        if (extras != null) {
            civilid = extras.getString("CivilID");
            password_previous = extras.getString("Password");


            // A message passed from the previous screen is shown as soon as this screen opens.
            if(extras.getString("Message_from_dialog")!=null){
                ShowMessage.Show_dialog(extras.getString("Message_from_dialog").toString(),FirstPasswordChange.this);
            }
        }

        edittext_password = (EditText) findViewById(R.id.editText_new_password);
        edittext_confirm_password = (EditText) findViewById(R.id.editText_confirm_pass);
        til_new_password = (TextInputLayout) findViewById(R.id.til_new_password);
        til_confirm_pass = (TextInputLayout) findViewById(R.id.til_confirm_pass);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.button_submit_reset_password);
        btn_submit.setOnClickListener(this);

        findViewById(R.id.btn_info).setOnClickListener(v -> infoDialogView(FirstPasswordChange.this));


    }

    /**
     * Inflates dialog_info, and its OK button dismisses the dialog. The window background is made
     * transparent so only the inflated layout's own drawing shows.
     */
    public void infoDialogView(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_info, null);
        builder.setView(dialogView);

        Button buttonSubmit = dialogView.findViewById(R.id.btnOk);


        final AlertDialog alertDialog = builder.create();

        buttonSubmit.setOnClickListener(v -> {
            alertDialog.dismiss();
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // finally display your dialog screen
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit_reset_password:
                if (ConnectionDetector.getInstance(this).isOnline()) {

                    // Runs synchronously and sets inline errors on the fields, so result is ready
                    // on the next line.
                    checkuservalidation();
                    if(result){
                        password= edittext_password.getText().toString().trim();
                        // The confirmation is stored but never sent. Only password is used by the
                        // later change request.
                        confirm_password= edittext_confirm_password.getText().toString().trim();
                        // Request a token with the previous password; the change follows on success

                        try {
                            System.out.println("Button Clicked");
                            // The old password obtains the token. The new password is sent only if
                            // that token request succeeds.
                            getToken(civilid,password_previous);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }else {
                        System.out.println("ERROR IN VALIDTION"+result);
                    }

                } else {
                    ShowMessage.Show_dialog(getResources().getString(R.string.internet_connected_issue), FirstPasswordChange.this);
                }
                break;
            case R.id.btn_back:
                System.out.println("menu clicked in" + getApplicationContext());
                finish();

                break;
        }
    }

    /**
     * Posts a password grant with the username, password and current language. On success it
     * stores the access token and chains straight into getResetPassword.
     */
    public void getToken(String useName, String password) throws JSONException {

        myDialog = CreateDialog.showProgressDialog(this,Theme);
        myDialog.show();
        System.out.println("WS Calling");
        final GetResponse getResponse = new GetResponse();
        final RequestParams objParam = new RequestParams();

        objParam.put("username", useName);
        objParam.put("password", password);
        objParam.put("grant_type", "password");
        objParam.put("localization", languageFlag);

        getResponse.post("https://api.insurer.example/token", objParam, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode,
                                  Header[] headers, JSONObject response) {
                try {
                    if (myDialog.isShowing()) {
                        myDialog.dismiss();
                    }
                    // A reply without access_token throws JSONException. That is caught and
                    // printed after the dialog is already dismissed, so the user sees nothing.
                    Token = response.getString("access_token").toString().trim();

                    // Also copied into the shared static value.
                    device_token_for_registration = Token;


                    if (device_token_for_registration != null) {
                        // The method's own password parameter holds the old password, so the new
                        // one is read explicitly from the field with FirstPasswordChange.this.
                        getResetPassword(FirstPasswordChange.this.password,civilid, Token);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Shows the server's description when the error body has one. A missing key or a
                // null body shows the connection-issue message instead.
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                if (errorResponse != null) {
                    try {
                        Log.e("reponse", errorResponse.toString());
                        ShowMessage.Show_dialog(errorResponse.getString(Error_description).toString(),FirstPasswordChange.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ShowMessage.Show_dialog(getResources().getString(R.string.internet_connected_issue), FirstPasswordChange.this);

                    }
                } else {
                    ShowMessage.Show_dialog(getResources().getString(R.string.internet_connected_issue), FirstPasswordChange.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures with a non-JSON body reach the JSON overload with null, so they show
                // the connection-issue message.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }

        });

    }

    /**
     * Clears previous errors, then validates the new password and the confirmation in that order.
     * It sets result true only when both pass and their trimmed texts are equal. For example,
     * "Abc1!" and "Abc2!" each pass validPassword but differ, so the mismatch error is put on the
     * new-password field and result stays false.
     */
    private void checkuservalidation() {
        result=false;
        til_new_password.setError(null);
        til_confirm_pass.setError(null);
        if (!validPassword(til_new_password,edittext_password)){
            result=false;
        } else if (!validPassword(til_confirm_pass,edittext_confirm_password)) {
            result=false;
        }else{
            if(!edittext_confirm_password.getText().toString().trim().equals(edittext_password.getText().toString().trim())){
                til_new_password.setError(getResources().getString(R.string.Password_not_match));
                result=false;
            }else {
                result=true;
            }
        }
    }


    /**
     * Checks run in order and the first failure sets its error. "abc1" fails the upper-case rule,
     * "Abc1" fails the symbol rule, and "Abc1!" passes. Length counts the trimmed text.
     */
    public Boolean validPassword(TextInputLayout textInputLayout,EditText editText) {

        // Upper case, lower case, digit, and a pattern that matches when no symbol is present
        Pattern[] pattern = new Pattern[4];

        // Each pattern is used with matches(), so the surrounding .* turns it into an
        // anywhere-in-the-text test.
        pattern[0] = Pattern.compile(".*[A-Z].*");
        pattern[1] = Pattern.compile(".*[a-z].*");
        pattern[2] = Pattern.compile(".*\\d.*");
        // Whitespace counts as a non-symbol here. For example, "Abc 1" passes the first three
        // checks but fully matches this pattern, so it fails the symbol rule.
        pattern[3] = Pattern.compile("[A-Za-z0-9\\s]*");

        String pass = editText.getText().toString().trim();

        // At least 4 characters are required, counted after trimming.
        if (pass.length() < 4) {
            textInputLayout.setError(getResources().getString(R.string.passwordMinLength));
            return false;
        } else if (!pattern[0].matcher(pass).matches()) {
            textInputLayout.setError(getResources().getString(R.string.uppercase));
            return false;
        } else if (!pattern[1].matcher(pass).matches()) {
            textInputLayout.setError(getResources().getString(R.string.lowercase));
            return false;
        } else if (!pattern[2].matcher(pass).matches()) {
            textInputLayout.setError(getResources().getString(R.string.onenumber));
            return false;
        } else if (pattern[3].matcher(pass).matches()) {
            textInputLayout.setError(getResources().getString(R.string.onesymbols));
            return false;
        }

        return true;

    }

    /**
     * Posts the civil ID and new password, passing the string "bearer " plus the token to
     * postwithheader. The reply is acted on only while the progress dialog is still showing.
     */
    public void getResetPassword(final String newpassword,final String civilid,final String token) throws JSONException {

        myDialog = CreateDialog.showProgressDialog(this,Theme);
        myDialog.show();
        System.out.println("WS Calling");
        final  GetResponse getResponse=new GetResponse();
        final RequestParams objParam=new RequestParams();

        objParam.put("CivilId",civilid);
        objParam.put("Password", newpassword);

        getResponse.postwithheader("https://api.insurer.example/api/Members/ChangePassword", objParam, "bearer "+token, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode,
                                  Header[] headers, JSONObject response)
            {

                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                    System.out.println("Response in string  first password"+response.toString());
                    try {

                        // Both branches show the same cancellable dialog with the server's
                        // description, so the CD-03 code does not change the outcome.
                        if(response.getString("code").equals("CD-03")){
                            ShowMessage.showDialogForFirstPasswordWithCancel(response.getString(Error_description), FirstPasswordChange.this);
                        }else{
                            ShowMessage.showDialogForFirstPasswordWithCancel(response.getString(Error_description), FirstPasswordChange.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                if(myDialog.isShowing()){
                    myDialog.dismiss();
                }
                if (errorResponse != null) {

                    try {
                        // optString with a null default tells whether the description key exists.
                        // When it is absent, the "message" key is shown instead. If that key is
                        // also missing, getString throws, and the exception is caught and printed.
                        if(errorResponse.optString(Error_description, null)!=null){
                            Log.e("reponse",errorResponse.toString());
                            ShowMessage.Show_dialog(errorResponse.getString(Error_description).toString(),FirstPasswordChange.this);
                        }else {
                            ShowMessage.Show_dialog(errorResponse.getString("message").toString(),FirstPasswordChange.this);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Text failures pass a null body, so on that path the progress dialog is dismissed
                // and nothing is shown.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }

        });

    }


}
