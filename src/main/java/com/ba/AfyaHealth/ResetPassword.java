/*
 * Lets a signed-in member set a new password. A submit click checks connectivity, then both
 * fields' rules and that they match, and only then posts CivilId and the new password with a
 * bearer device token. The response's Error_description text is shown in a dialog, and a CD-03
 * code also stores the new password in the session. A progress dialog covers the request and is
 * dismissed by the success and failure handlers. A failure body without a description logs the
 * user out.
 */
package com.ba.AfyaHealth;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.SharingData;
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

public class ResetPassword extends Base implements View.OnClickListener {
    EditText edittext_password,edittext_confirm_password;
    TextInputLayout til_confirm_pass;
    String password,confirm_password;
    TextInputLayout til_new_password;
    ImageView btn_back,btn_open_menu;
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView, so the layout's strings use the selected
        // language.
        Locale locale = new Locale(SharingData.languageFlag);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_reset_password);
        initInstances();
        try {
            FontHelper.applyFont(this, findViewById(R.id.activity_reset_password), SharingData.font);
        }catch (Exception e){
            e.printStackTrace();
        }
        edittext_password = (EditText)findViewById(R.id.editText_new_password);
        edittext_confirm_password = (EditText)findViewById(R.id.editText_confirm_pass);
        til_new_password = (TextInputLayout) findViewById(R.id.til_new_password);
        til_confirm_pass = (TextInputLayout) findViewById(R.id.til_confirm_pass);
        btn_open_menu = (ImageView)findViewById(R.id.btn_menu);
        btn_open_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
        btn_back = (ImageView)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);


        btn_submit =(Button)findViewById(R.id.button_submit_reset_password);
        btn_submit.setOnClickListener(this);
        // The info button opens a dialog built by infoDialogView.
        findViewById(R.id.btn_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoDialogView(ResetPassword.this);
            }
        });
    }

    /**
     * Set by checkuservalidation and read right after it. It stays false unless all three checks
     * pass.
     */
    boolean result;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit_reset_password:
                // When offline, only the connection dialog is shown and neither field is
                // validated.
                if(ConnectionDetector.getInstance(this).isOnline()) {
                    checkuservalidation();
                    if(result) {

                        // validPassword checks the trimmed text, so "Ab1 " fails the length rule
                        // rather than being sent as "Ab1".
                        password = edittext_password.getText().toString().trim();
                        confirm_password = edittext_confirm_password.getText().toString().trim();
                        try {
                            System.out.println("Button Clicked");
                            // The stored civil id identifies the account, and the password sent is
                            // the trimmed one.
                            getResetPassword(password,SharingData.civil_id_from_data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        System.out.println("ERROR IN VALIDTION"+result);
                    }
                }
                else {
                    ShowMessage.Show_dialog(getResources().getString(R.string.internet_connected_issue),this);

                }
                break;

            case R.id.btn_back:
                System.out.println("menu clicked in"+getApplicationContext());
                finish();
                break;


        }
    }
    /**
     * Old errors are cleared first, so only the current failure shows. The checks stop at the
     * first failure: new-password rules, then confirm rules, then the match. For example, "Abcd1"
     * and "Abcd2" both pass the rules, but the mismatch error goes on the new-password field.
     */
    private void checkuservalidation() {
        result=false;
        til_new_password.setError(null);
        til_confirm_pass.setError(null);

        if(!validPassword(til_new_password,edittext_password)){
            result=false;
        }
        else if(!validPassword(til_confirm_pass,edittext_confirm_password)){
            result=false;
        }
        else if(!(edittext_confirm_password.getText().toString().trim()).equals(edittext_password.getText().toString().trim())){
            til_new_password.setError(getResources().getString(R.string.Password_not_match));
            result=false;
        }
        else {
            result=true;
        }


    }


    /**
     * Returns true only when the trimmed text passes every rule, and it sets the error of the
     * first rule that fails. At least 4 characters, then an uppercase letter, a lowercase letter
     * and a digit. The last pattern allows only letters, digits and whitespace. For example,
     * "abc1" fails uppercase, "Abc1" passes, and "Abc1@" fails with the specialCharacter message.
     */
    public Boolean validPassword(TextInputLayout textInputLayout,EditText editText)
    {
        Boolean flag=false;
        Pattern[] patterns = { Pattern.compile(".*[A-Z].*"), Pattern.compile(".*[a-z].*"), Pattern.compile(".*\\d.*"), Pattern.compile("[A-Za-z0-9\\s]*") };

        String password = editText.getText().toString().trim();

        if( password.length()<4 )
        {
            textInputLayout.setError(getResources().getString(R.string.passwordMinLength));

        }
        else
        {
            if( !patterns[0].matcher(password).matches())
            {
                textInputLayout.setError(getResources().getString(R.string.uppercase));

            }
            else if( !patterns[1].matcher(password).matches())
            {
                textInputLayout.setError(getResources().getString(R.string.lowercase));

            }
            else if( !patterns[2].matcher(password).matches())
            {
                textInputLayout.setError(getResources().getString(R.string.onenumber));

            }
            else if( !patterns[3].matcher(password).matches())
            {
                textInputLayout.setError(getResources().getString(R.string.specialCharacter));
            }
            else
            {
                flag=true;

            }
        }
        return flag;
    }


    /**
     * Kept in a field so the asynchronous handlers can dismiss the dialog shown by
     * getResetPassword.
     */
    ProgressDialog myDialog;
    public void getResetPassword( String newPassword,String userCustomerID) throws JSONException {
        myDialog = CreateDialog.showProgressDialog(this, SharingData.Theme);
        myDialog.show();
        System.out.println("WS Calling");

        GetResponse getResponse = new GetResponse();
        RequestParams requestParams = new RequestParams();
        // The form fields CivilId and Password are posted, with the Authorization value "bearer "
        // followed by the device token.
        requestParams.put("CivilId", userCustomerID);
        requestParams.put("Password", newPassword);
        getResponse.postwithheader("https://api.service.example/api/Members/ChangePassword", requestParams,   "bearer " + SharingData.device_token_for_registration, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response != null || myDialog.isShowing()) {
                    myDialog.dismiss();
                    System.out.println("Response in string "+response.toString());
                    try {
                        ShowMessage.Show_dialog(response.getString(SharingData.Error_description),ResetPassword.this);
                        // Runs only after the message was read, and only for CD-03, the code of a
                        // changed password. A missing Error_description key throws first, and the
                        // new password is then not stored.
                        if (response.optString("code").equals("CD-03"))
                            sessionManager.setPassword(newPassword);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The isShowing check avoids dismissing a dialog that is already closed.
                if(myDialog.isShowing()){
                    myDialog.dismiss();
                }
                try {
                    // A body without the Error_description key, such as an expired token's, logs
                    // out. A null errorResponse throws NullPointerException, which is caught, so no
                    // message dialog is shown then.
                    if(errorResponse.optString(SharingData.Error_description, null)!=null){
                        Log.e("Callback error response",errorResponse.toString());
                        ShowMessage.Show_dialog(errorResponse.getString(SharingData.Error_description),ResetPassword.this);

                    }else {
                        logout(ResetPassword.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                catch (NullPointerException ne){
                    ne.printStackTrace();
                }



            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Routes a non-JSON failure into the JSON handler so the dialog is dismissed the
                // same way. The cast to JSONObject picks that overload, because a bare null would
                // match the JSONArray overload as well.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }
        });

    }
}
