/*
 * Lets a user request a password reset by entering a civil ID, then shows the server's reply in a
 * dialog. onCreate applies the shared language and font and wires the buttons to onClick. Pressing
 * submit checks connectivity, then runs checkuservalidation, which records its verdict in the
 * result field. onClick reads that field right away, and only on success calls
 * getForgotPassword_Call. That method posts the ID and relies on the response callbacks to dismiss
 * the progress dialog it stored in myDialog.
 */
package com.ba.AfyaHealth.registration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ba.AfyaHealth.R;
import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.SharingData;
import com.ba.gig2.Font.FontHelper;
import com.ba.gig2.Internet.ConnectionDetector;
import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends Activity implements View.OnClickListener{

    EditText editText_civil_id;
    Button btn_submit,btn_back;
    TextView textview_signin;
    String civil_id,card_number;
    ProgressDialog myDialog;
    /**
     * Set by checkuservalidation and read by onClick straight after the call, so it always
     * reflects the most recent submit press.
     */
    boolean result = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is attached, so this comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The locale is pushed into the base context's resources before setContentView, so strings
        // in the inflated layout resolve in the language named by SharingData.languageFlag.
        Locale locale = new Locale(SharingData.languageFlag);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_forgot_password);

        // A font failure is only printed, so the screen still opens with the default typeface.
        try {
            FontHelper.applyFont(this, findViewById(R.id.activity_forgot_password),SharingData.font);
        } catch (Exception e) {
            e.printStackTrace();
        }
        textview_signin = (TextView) findViewById(R.id.textView_signin);
        editText_civil_id = (EditText) findViewById(R.id.editText_civil_id_forgot_pass);
        btn_back = (Button)findViewById(R.id.btn_back_forgot);
        btn_submit = (Button) findViewById(R.id.button_submit);
        btn_submit.setTransformationMethod(null);// change the button char allcaps

        btn_submit.setOnClickListener(this);
        textview_signin.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_back_forgot:
                this.finish();
                break;
            case R.id.button_submit :
               // When offline, validation is skipped and only the connectivity dialog is shown.
               if(ConnectionDetector.getInstance(this).isOnline()){
                   checkuservalidation();

                   if(result){
                       // Validated success

                       civil_id = editText_civil_id.getText().toString().trim().toLowerCase();
                       try {
                           System.out.println("Button Clicked");
                           getForgotPassword_Call(civil_id,card_number);
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                   }
                }
                else {
                   // Popup msg
                   ShowMessage.Show_dialog(getResources().getString(R.string.internet_connected_issue),this);
                }
                break;
            case R.id.textView_signin :

                ForgotPassword.this.finish();
                break;
        }
    }
    /**
     * Passes only when the trimmed text is exactly 12 characters, with no check on which
     * characters they are. For example, " 123456789012 " trims to 12 and passes, while an
     * 11-character entry shows the invalidCivilId dialog.
     */
    private void checkuservalidation() {

        result = false;

        if(editText_civil_id.getText().toString().trim().length() != 12){
            // validation not success
            ShowMessage.Show_dialog(getResources().getString(R.string.invalidCivilId).toString(),this);
            result = false;
            return;
        }
        else {
            result = true;
        }


    }

    /**
     * The progress dialog shown here is kept in myDialog so that the asynchronous callbacks below
     * can close it.
     */
    public void getForgotPassword_Call(String civilid,String card_number) throws JSONException {
        myDialog = CreateDialog.showProgressDialog(this,SharingData.Theme);
        myDialog.show();
        System.out.println("WS Calling");
        GetResponse get = new GetResponse();
        RequestParams params = new RequestParams();

        // Only the civil ID goes into the request; the card_number argument is not added to the
        // parameters.
        params.add("CivilId",civilid);

        get.post("https://api.clinic-portal.example/api/Register/ForgotPassword",params,new JsonHttpResponseHandler() {
            // A response whose top-level JSON is an array lands in this overload, which does
            // nothing.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The dialog is checked before dismissing so that a callback arriving after it has
                // closed does not dismiss it again.
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                System.out.println("ON Sucess " + response.toString());
                try {
                    // The text shown is read from the key named by SharingData.Error_description;
                    // if the key is missing, the JSONException is printed and no message appears.
                    ShowMessage.Show_dialog(response.getString(SharingData.Error_description).toString(),ForgotPassword.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // On failure the message is read from the "message" key rather than the
            // Error_description key used on success. A null body just closes the progress dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                if (myDialog.isShowing()){
                    myDialog.dismiss();
                }
                if(response != null) {
                    try {
                        Log.e("reponse",response.toString());
                        ShowMessage.Show_dialog(response.getString("message").toString(),ForgotPassword.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (NullPointerException ne){
                        ne.printStackTrace();
                    }

                }

            }

            // A body that is not JSON, such as an error page, closes the progress dialog as no
            // body does; the JSONArray variant only logs.
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.d("Callback", "onFailure String");
                onFailure(statusCode, headers, t, (JSONObject) null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONArray response) {
                Log.d("Callback", "onFailure JSONArray");
            }
        });
    }

}
