/*
 * Runs the last registration step. It shows the name and civil ID passed in by the previous screen
 * and takes a PIN. It posts that PIN with the civil ID, policy number and card number to the
 * registration-complete service, then opens either the first-password screen or the main screen
 * depending on the reply. A two-minute CountDownTimer keeps the resend button disabled. Resend
 * posts the civil ID, card number and phone number, and replies CD-03 or CD-08 increment count and
 * restart the timer. Once count reaches 1, the resend button opens a help dialog that places a
 * phone call, asking for CALL_PHONE permission first if it is not yet granted.
 */
package com.ba.AfyaHealth.registration;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ba.AfyaHealth.MainActivity;
import com.ba.AfyaHealth.R;
import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.Pojo.ConfirmRegisterpojo;
import com.ba.gig2.Font.FontHelper;
import com.ba.gig2.Internet.ConnectionDetector;
import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import static com.ba.gig.Constants.SharingData.Error_description;
import static com.ba.gig.Constants.SharingData.Theme;
import static com.ba.gig.Constants.SharingData.font;
import static com.ba.gig.Constants.SharingData.languageFlag;

public class ConfirmRegister extends Activity implements View.OnClickListener {

    EditText edittxt_password;
    Button btn_confirm,btn_back_activity,btn_Resend_OTP;
    TextView textView_name,textView_civil_id,textView_signin,textView_reg,tv_timer;
    ProgressDialog myDialog;
    /**
     * Filled from the intent extras in onCreate and left null when there are none. The password
     * field is written only on a confirm click.
     */
    String name,civilid,policyNumber,card_number,password,phoneNumber;
    /**
     * Counts resend replies with code CD-03 or CD-08. Resend requests are sent only while this is
     * below 1.
     */
    int count=0;
    /**
     * Held so onDestroy can cancel the running countdown. Each startTimer call replaces the
     * reference with a new timer.
     */
    CountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // The shared languageFlag is applied to the base context's resources before the layout is
        // inflated, so the layout's strings resolve in that language.
        Locale locale = new Locale(languageFlag); // Language
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_confirm_register);

        try {
            // A font failure is only printed, so the screen still opens with the default typeface.
            FontHelper.applyFont(this, findViewById(R.id.activity_confirm_register),font); // iterate through all elements and set font type
        } catch (Exception e) {
            e.printStackTrace();
        }

        textView_name = (TextView) findViewById(R.id.textView_name);
        textView_civil_id = (TextView) findViewById(R.id.textView_civil_id);
        btn_confirm = (Button) findViewById(R.id.button_Confirm_password);
        btn_back_activity = (Button) findViewById(R.id.btn_back);
        edittxt_password = (EditText) findViewById(R.id.editText_password);
        textView_signin = (TextView) findViewById(R.id.textView_signin);
        tv_timer = (TextView) findViewById(R.id.tv_timer);
        btn_Resend_OTP = (Button) findViewById(R.id.btn_Resend_OTP);

        btn_confirm.setOnClickListener(this);
        textView_signin.setOnClickListener(this);
        btn_back_activity.setOnClickListener(this);

        // code to use parameter passed from  previous activity
        Bundle extras = getIntent().getExtras();
        // With no extras, the fields stay null, the timer is never started and the resend button
        // gets no listener.
        if (extras != null) {
            name = extras.getString("name");
            name = extras.getString("name");
            civilid = extras.getString("civilid");
            policyNumber= extras.getString("policyNumber");
            card_number= extras.getString("card_number");
            phoneNumber=extras.getString("phoneNumber");

            Log.e("receive Paramters",policyNumber+"\n"+card_number);
            textView_name.setText(name);
            textView_civil_id.setText(civilid);

            // Started at once, so resend stays disabled for the first two minutes on this screen.
            startTimer();
            btn_Resend_OTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first tap after the timer ends sends a request. After one CD-03 or CD-08
                    // reply raises count to 1, later taps open the help dialog instead.
                    if (count<1){
                        try {
                            resendOTPrequest(civilid,phoneNumber);
                        } catch (JSONException e) {

                        }
                    }else{
                        showDialog(getResources().getString(R.string.gig_help_center), ConfirmRegister.this);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_Confirm_password:
                // The trimmed PIN must have exactly the length in the pin_length integer resource.
                // Any other length makes the tap do nothing, with no message.
                if (edittxt_password.getText().toString().trim().length() ==  getResources().getInteger(R.integer.pin_length)) {
                    if (ConnectionDetector.getInstance(this).isOnline()) {

                        password = edittxt_password.getText().toString().trim();
                        try {
                            System.out.println("Button Clicked");
                            // The trimmed PIN is passed as the password argument.
                            getRegisterComplete(civilid,policyNumber,card_number,password);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        ShowMessage.Show_dialog(getResources().getString(R.string.internet_connected_issue), ConfirmRegister.this);
                    }
                }
                break;

            case R.id.btn_back:
                finish();
                break;
            case R.id.textView_register:
                finish();
                break;
            case R.id.textView_signin:
                Intent i = new Intent(ConfirmRegister.this, MainActivity.class);

                // set the new task and clear flags
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
                break;

        }
    }

    /**
     * Posts the four values as form parameters and shows a progress dialog until the reply
     * arrives. Only code CD-01 is treated as success. Inside it, the result text decides between
     * the first-password screen and the main screen. Every other reply shows the server's
     * description from the Error_description key.
     */
    public void getRegisterComplete(final String civilId, String policyNumber, String medicalCard, String password) throws JSONException {

        // Kept in the field so the asynchronous callbacks can dismiss the same dialog.
        myDialog = CreateDialog.showProgressDialog(this,Theme);
        myDialog.show();

        System.out.println("WS Calling");
        final GetResponse getResponse=new GetResponse();
        final RequestParams objParam=new RequestParams();

        objParam.put("CivilId",civilId);
        objParam.put("MedicalInsuranceCard", medicalCard);
        objParam.put("policyNumber",policyNumber);
        objParam.put("Password", password);

        getResponse.post("https://api.insurer.example/api/Register/RegisterComplete", objParam, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode,
                                  Header[] headers, JSONObject response)
            {
                if (response != null || myDialog.isShowing()) {
                    // The dialog is dismissed before the reply is parsed, so a JSONException below
                    // leaves the screen usable with only a log entry.
                    myDialog.dismiss();
                    Log.e("response",response.toString());
                    System.out.println("Response in string "+response.toString());
                    try {

                        // For example, {"code":"CD-01","result":"False",...} opens
                        // FirstPasswordChange, and "True" in result opens MainActivity.
                        if (response.getString("code").equals("CD-01")) {
                            // The test uses contains, so any result text that includes "False"
                            // takes this branch.
                            if (response.getString("result").toString().contains("False")) {
                                Intent i = new Intent(ConfirmRegister.this, FirstPasswordChange.class);
                                i.putExtra("Message_from_dialog",response.getString(Error_description));
                                i.putExtra("CivilID", civilId);
                                // This password is the method parameter, the PIN just entered,
                                // which the next screen uses to obtain a token.
                                i.putExtra("Password", password);
                                startActivity(i);
                                // This screen is finished here, so back from the password change
                                // does not return to it.
                                finish();
                            } else if(response.getString("result").toString().contains("True")){
                                Intent i = new Intent(ConfirmRegister.this, MainActivity.class);
                                i.putExtra("Message_from_dialog",response.getString(Error_description));
                                // This screen is not finished on this path, so back from
                                // MainActivity returns here.
                                startActivity(i);
                            }else {
                                ShowMessage.Show_dialog(response.getString(Error_description), ConfirmRegister.this);
                            }
                        }  else {
                            ShowMessage.Show_dialog(response.getString(Error_description), ConfirmRegister.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("exception",e.toString());
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                // On failure, the progress dialog is dismissed and any JSON body is only logged,
                // so the user sees no message.
                if (myDialog.isShowing())
                    myDialog.dismiss();
                if (errorResponse != null) {
                    Log.e("Callback error response",errorResponse.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Text or unparsable failures are routed to the JSON overload with a null body, so
                // both paths share one handling.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }

        });

    }
    /**
     * Sends the card number from the card_number field, not a parameter, together with the given
     * civil ID and phone number and fixed client fields. The reply code picks the outcome.
     */
    public void resendOTPrequest(String civilId,String phoneNumber) throws JSONException {

        myDialog = CreateDialog.showProgressDialog(this,Theme);
        myDialog.show();
        System.out.println("WS Calling");
        final  GetResponse getResponse=new GetResponse();
        final RequestParams objParam=new RequestParams();

        objParam.put("CivilId",civilId);
        objParam.put("MedicalInsuranceCardNumber", card_number);
        objParam.put("PhoneNumber",phoneNumber);
        objParam.put("client_id","android");
        objParam.put("client_secret", "CLIENT_SECRET");


        getResponse.post("https://api.insurer.example/api/Register/ResendOtp", objParam, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode,
                                  Header[] headers, JSONObject response)
            {

                if (response != null|| myDialog.isShowing()) {
                    myDialog.dismiss();
                    System.out.println("Response in string "+response.toString());
                    // Gson maps the reply only to read its code. The message shown is still read
                    // from the raw JSON.
                    ConfirmRegisterpojo confirmRegisterpojo = new Gson().fromJson(String.valueOf(response), ConfirmRegisterpojo.class);

                    try {

                        // Every branch shows the server's description. Only CD-03 and CD-08 also
                        // raise count and restart the two-minute timer, and after either the next
                        // tap on resend opens the help dialog.
                        if (confirmRegisterpojo.getCode().equals("CD-00")) {
                            ShowMessage.Show_dialog(response.getString(Error_description),ConfirmRegister.this);
                        } else if (confirmRegisterpojo.getCode().equals("CD-03")) {
                            ShowMessage.Show_dialog(response.getString(Error_description),ConfirmRegister.this);
                            count=count+1;
                            startTimer();
                        } else if (confirmRegisterpojo.getCode().equals("CD-08")) {
                            ShowMessage.Show_dialog(response.getString(Error_description),ConfirmRegister.this);
                            count=count+1;
                            startTimer();
                        } else if (confirmRegisterpojo.getCode().equals("CD-09")) {
                            ShowMessage.Show_dialog(response.getString(Error_description),ConfirmRegister.this);
                        } else if (confirmRegisterpojo.getCode().equals("CD-11")) {
                            ShowMessage.Show_dialog(response.getString(Error_description),ConfirmRegister.this);
                        } else {
                            ShowMessage.Show_dialog(response.getString(Error_description),ConfirmRegister.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                // Failure dismisses the progress dialog, then shows the server's description when
                // a JSON body came back. A null body shows nothing.
                if(myDialog.isShowing()){
                    myDialog.dismiss();
                }
                if (errorResponse != null) {
                    try {
                        Log.e("reponse",errorResponse.toString());
                        // A JSONException or NullPointerException from reading the description is
                        // caught and printed, so the failure path cannot crash the screen.
                        ShowMessage.Show_dialog(errorResponse.getString(Error_description),ConfirmRegister.this);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }

        });

    }

    /**
     * Disables resend and shows the countdown. The timer runs 120000 ms with a tick every 1000 ms,
     * so the label updates once a second.
     */
    public void startTimer() {
        btn_Resend_OTP.setEnabled(false);
        tv_timer.setVisibility(View.VISIBLE);

        timer = new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {
                // For example, 95000 ms left gives 95 seconds, so min is 1 and sec is 35 and the
                // label reads "1m:35s". There is no zero padding, so 65000 ms reads "1m:5s".
                long seconds = millisUntilFinished / 1000;
                int sec = (int) (seconds % 60);
                int min = (int) (seconds / 60);
                tv_timer.setText(min+ "m:"+ sec + "s");
            }

            public void onFinish() {
                // INVISIBLE hides the label but keeps its layout space. Resend becomes tappable
                // only from this point.
                tv_timer.setVisibility(View.INVISIBLE);
                btn_Resend_OTP.setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the ticks from updating views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
    /**
     * Builds a two-button alert. The positive button, labelled Cancel, only closes the dialog. The
     * negative button, labelled Call, places the call if CALL_PHONE is granted. Otherwise it
     * requests the permission with request code 1, which onRequestPermissionsResult handles.
     */
    public void showDialog(String message, final Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(context.getString(R.string.Cancel), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton(context.getString(R.string.Call), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if (ContextCompat.checkSelfPermission(context,
                                Manifest.permission.CALL_PHONE)
                                == PackageManager.PERMISSION_GRANTED) {
                            call(context,"5550100");

                        } else {

                            Log.v("TAG", "Permission is revoked");
                            ActivityCompat.requestPermissions(ConfirmRegister.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        }
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // A dialog that was just created is never showing yet, so this call shows it.
        if (alertDialog.isShowing())
            alertDialog.dismiss();
        else
            alertDialog.show();
        // The message TextView exists only once the dialog is shown, which is why this lookup
        // comes after show().
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);

        alertDialog.setCancelable(true);
        Typeface tyfc = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        textView.setGravity(Gravity.AXIS_PULL_BEFORE);
        textView.setTypeface(tyfc);

    }
    /**
     * ACTION_CALL dials at once rather than opening the dialer, so it needs CALL_PHONE granted.
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start it.
     */
    public void call(Context context,String number) {
        Intent callIntent = new Intent (Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:"+number));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callIntent);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request code 1 matches the request made in showDialog. On a grant, the call is placed
        // right away. A denial or an empty result only shows a toast.
        switch (requestCode) {
            case 1: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(getApplicationContext(), "Permission granted", Toast.LENGTH_SHORT).show();
                    call(ConfirmRegister.this,"5550100");
                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }



}
