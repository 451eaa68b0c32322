/*
 * Registers a new user: it collects a civil ID, card number and mobile number, checks their
 * lengths and posts the civil ID and phone to a registration service. getRegisterNewUser parses
 * the reply with Gson and branches on its code. Some codes open ConfirmRegister with identity
 * extras, others show the server message. One code shows a hint and increments counter, and once
 * counter reaches two, getRegistrationFailEmailCRM sends a follow-up GET request. That reply may
 * open showDialog, which offers to place a phone call and routes through the CALL_PHONE permission
 * request and onRequestPermissionsResult. Both requests share the myDialog progress field and the
 * counter.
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

import com.ba.AfyaHealth.R;
import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.Pojo.ConfirmRegisterPojos;
import com.ba.gig.Constants.SharingData;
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

public class Register extends Activity implements View.OnClickListener{
    EditText edittxt_Civil_id,editText_Card_number,editText_Mobile_number;
    Button btn_Register,btn_back;
    String civil_id,card_number,mobile_number;
    TextView txtView_sign_in;
    ProgressDialog myDialog;
    /**
     * Written by checkuservalidation and read immediately afterwards in onClick.
     */
    boolean result = false;
    TextView tv_mobile_hint;
    /**
     * Lives as long as the activity, so it accumulates across separate Register presses. It is set
     * back to zero only when the follow-up email request succeeds.
     */
    int counter = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Locale locale = new Locale(SharingData.languageFlag);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        // Both branches name the same layout, so the language flag does not change which layout is
        // inflated.
        setContentView(SharingData.languageFlag.equals("ar") ? R.layout.activity_register3 : R.layout.activity_register3);

        try {
            FontHelper.applyFont(this, findViewById(R.id.activity_register3),SharingData.font);
        } catch (Exception e) {
            e.printStackTrace();
        }

        txtView_sign_in = (TextView)findViewById(R.id.textView_signin);
        edittxt_Civil_id = (EditText) findViewById(R.id.editText_civil_id);
        editText_Card_number = (EditText) findViewById(R.id.editText_card_number);
        editText_Mobile_number = (EditText) findViewById(R.id.editText_mobile_number);
        tv_mobile_hint= (TextView) findViewById(R.id.tv_mobile_hint);
        btn_Register = (Button) findViewById(R.id.button_Register);
        btn_Register.setTransformationMethod(null);// change the button char allcaps

        btn_back = (Button)findViewById(R.id.btn_back_register);
        btn_back.setOnClickListener(this);
        btn_Register.setOnClickListener(this);
        txtView_sign_in.setOnClickListener(this);
        // Cleared at start-up and again before each request, so a hint from an earlier attempt is
        // not left on screen.
        tv_mobile_hint.setText("");
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_back_register:
                this.finish();
                break;
            case R.id.button_Register :
               if(ConnectionDetector.getInstance(this).isOnline()){
                   checkuservalidation();

                   if(result){
                       // Validated success

                       civil_id = edittxt_Civil_id.getText().toString().trim().toLowerCase();
                       // The card number is read and passed on, but getRegisterNewUser does not
                       // add it to the request parameters.
                       card_number = editText_Card_number.getText().toString().trim().toLowerCase();
                       mobile_number = editText_Mobile_number.getText().toString().trim().toLowerCase();
                       try {
                           System.out.println("Button Clicked");
                           getRegisterNewUser(civil_id,card_number,mobile_number);
                       } catch (JSONException je) {
                           je.printStackTrace();
                       }
                   }
                }
                else {
                   // Popup msg
                   ShowMessage.Show_dialog(getResources().getString(R.string.internet_connected_issue),this);
                }
                break;
            case R.id.textView_signin :

                Register.this.finish();
                break;
        }
    }

    /**
     * The checks run in order, and only the first failure shows a dialog. For example, a
     * 12-character ID with the 7-digit mobile "5551234" shows invalidPhoneNumber. The card number
     * field is not checked.
     */
    private void checkuservalidation() {

        result = false;

        if(edittxt_Civil_id.getText().toString().trim().length() != 12){
            // validation not success
            ShowMessage.Show_dialog(getResources().getString(R.string.invalidCivilId).toString(),this);
            result = false;
            return;
        }
        else if(editText_Mobile_number.getText().toString().trim().length() != 8){
            // validation not success
            ShowMessage.Show_dialog(getResources().getString(R.string.invalidPhoneNumber).toString(),this);
            result = false;
            return;
        }else {
            result = true;
        }


    }

    /**
     * The parameters sent are the civil ID, the phone number and two fixed client fields; the
     * card_number argument is not sent. civil_id and phoneNumber are final so that the anonymous
     * handler can use them when building the confirmation intent.
     */
    public void getRegisterNewUser(final String civil_id, String card_number, final String phoneNumber) throws JSONException {
        myDialog = CreateDialog.showProgressDialog(this,SharingData.Theme);
        myDialog.show();
        tv_mobile_hint.setText("");
        System.out.println("WS Calling");
        GetResponse get = new GetResponse();
        RequestParams params = new RequestParams();

        params.put("CivilId",civil_id);
        params.put("PhoneNumber",phoneNumber);
        params.put("client_id","android");
        params.put("client_secret","Sample");
        get.post("https://api.clinic-portal.example/api/Register/RegisterNewUser",params,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response != null || myDialog.isShowing()) {
                    myDialog.dismiss();

                    Log.e("repponse","Response in string "+ response.toString());
                    // The whole reply is re-parsed into ConfirmRegisterPojos for typed access. The
                    // raw response object is still used to read the message text under the
                    // Error_description key.
                    ConfirmRegisterPojos confirmRegisterPojos = new Gson().fromJson(String.valueOf(response),ConfirmRegisterPojos.class);


                    try {
                        if(confirmRegisterPojos.getCode().equals("CD-00")){
                            try{

                                // The hint appends getResult in English and getResultAR otherwise.
                                // If the chosen value is null, toString throws a
                                // NullPointerException, which the catch below only logs, so
                                // neither the counter nor the dialogs are reached.
                                if(confirmRegisterPojos.getResult() != null || confirmRegisterPojos.getResultAR() != null){
                                    if(SharingData.languageFlag.equals("en"))
                                        tv_mobile_hint.setText(getResources().getString(R.string.hint)+confirmRegisterPojos.getResult().toString());
                                    else
                                        tv_mobile_hint.setText(getResources().getString(R.string.hint)+confirmRegisterPojos.getResultAR().toString());
                                    // Trace: the first such reply sets counter to 1 and shows the
                                    // message. The second sets it to 2 and calls
                                    // getRegistrationFailEmailCRM with the typed civil ID and the
                                    // phone number taken from the reply, not from the input field.
                                    counter ++;
                                    // after the second failed attempt the failure is reported by e-mail
                                    if(counter >= 2)
                                        getRegistrationFailEmailCRM(civil_id,confirmRegisterPojos.getPhoneNumber()
                                        );
                                    else
                                        ShowMessage.Show_dialog(response.getString(SharingData.Error_description),Register.this);

                                }else
                                    ShowMessage.Show_dialog(response.getString(SharingData.Error_description),Register.this);
                            }catch (NullPointerException le){
                                Log.e("excerption",le.toString());
                            }

                        }else if(confirmRegisterPojos.getCode().equals("CD-03")){

                            // This code and the next one both open ConfirmRegister with the same
                            // extras, differing only in the order in which card_number and
                            // policyNumber are added.
                            Intent intent = new Intent(Register.this,ConfirmRegister.class);
                            try {
                                // name and message are only added when the response has a "data" object
                                response.getJSONObject("data");
                                // Arabic users get the Arabic name and description; any other
                                // language flag gets the English ones.
                                if(SharingData.languageFlag.equals("ar")) {
                                    intent.putExtra("name", confirmRegisterPojos.getData().getArabicName());
                                    intent.putExtra("message_from_ws", confirmRegisterPojos.getDescriptionArabic());
                                }else {
                                    intent.putExtra("name", confirmRegisterPojos.getData().getName());
                                    intent.putExtra("message_from_ws", confirmRegisterPojos.getDescription());
                                }
                                Log.e("name",confirmRegisterPojos.getData().getName()+"\n"+confirmRegisterPojos.getData().getArabicName());

                            } catch (JSONException je) {
                            }
                            // civilid and phoneNumber come from the user's trimmed input, while
                            // card_number and policyNumber come from the response data, when it has one.
                            intent.putExtra("civilid", civil_id.trim());
                            // This null check is separate from the "data" probe above, so card and
                            // policy extras depend only on the parsed pojo.
                            if (confirmRegisterPojos.getData() != null) {
                                intent.putExtra("card_number",confirmRegisterPojos.getData().getMedicalInsuranceCard());
                                intent.putExtra("policyNumber",confirmRegisterPojos.getData().getPolicyNumber());
                            }
                            intent.putExtra("phoneNumber",phoneNumber.trim());
                            // The activity stays open underneath ConfirmRegister, so Back returns
                            // to this form.
                            Register.this.startActivity(intent);


                        }else if(confirmRegisterPojos.getCode().equals("CD-08")) {
                            Intent intent = new Intent(Register.this,ConfirmRegister.class);
                            try {
                                // name and message are only added when the response has a "data" object
                                response.getJSONObject("data");
                                if(SharingData.languageFlag.equals("ar")) {
                                    intent.putExtra("name", confirmRegisterPojos.getData().getArabicName());
                                    intent.putExtra("message_from_ws", confirmRegisterPojos.getDescriptionArabic());
                                }else {
                                    intent.putExtra("name", confirmRegisterPojos.getData().getName());
                                    intent.putExtra("message_from_ws", confirmRegisterPojos.getDescription());
                                }
                                Log.e("name",confirmRegisterPojos.getData().getName()+"\n"+confirmRegisterPojos.getData().getArabicName());

                            } catch (JSONException je) {
                            }
                            intent.putExtra("civilid", civil_id.trim());
                            if (confirmRegisterPojos.getData() != null) {
                                intent.putExtra("policyNumber",confirmRegisterPojos.getData().getPolicyNumber());
                                intent.putExtra("card_number",confirmRegisterPojos.getData().getMedicalInsuranceCard());
                            }
                            intent.putExtra("phoneNumber",phoneNumber.trim());
                            Register.this.startActivity(intent);

                        }else if(confirmRegisterPojos.getCode().equals("CD-09")){
                            // This code, the next one and any unmatched code all behave the same
                            // way, showing the Error_description text.
                            ShowMessage.Show_dialog(response.getString(SharingData.Error_description),Register.this);
                        }else if(confirmRegisterPojos.getCode().equals("CD-11")){
                            ShowMessage.Show_dialog(response.getString(SharingData.Error_description),Register.this);
                        }
                        else {
                            ShowMessage.Show_dialog(response.getString(SharingData.Error_description),Register.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A non-null error body shows its Error_description text. A missing key is printed,
            // and the dialog is closed in every case.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                if (myDialog.isShowing()){
                    myDialog.dismiss();
                }
                if(response != null) {
                    try {
                        Log.e("reponse",response.toString());
                        ShowMessage.Show_dialog(response.getString(SharingData.Error_description),Register.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (NullPointerException ne){
                        ne.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
                // A body that is not JSON is forwarded with a null object, so the progress dialog
                // still closes and no message is shown.
                onFailure(statusCode, headers, t, (JSONObject) null);
            }
        });
    }

    /**
     * Replaces myDialog with a fresh progress dialog. Both values are passed through Uri.encode
     * before being appended to the query string, so characters such as "+" or spaces in the phone
     * number are escaped.
     */
    public void getRegistrationFailEmailCRM(String civil_id,String phoneNumber) throws JSONException {
        myDialog = CreateDialog.showProgressDialog(this,SharingData.Theme);
        myDialog.show();
        tv_mobile_hint.setText("");
        System.out.println("WS Calling");
        GetResponse get = new GetResponse();
        get.gets(this,"https://api.clinic-portal.example/api/Register/RegistrationFailEmailCRM"+"?CivilID="+Uri.encode(civil_id)+"&Mob="+Uri.encode(phoneNumber),new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response != null || myDialog.isShowing()) {
                    myDialog.dismiss();
                    System.out.println("Response in string "+ response.toString());
                    try{
                        // Resetting here means the next qualifying registration reply starts again
                        // from 1. If this request fails instead, counter stays at 2 or more, so
                        // the next such reply triggers another email request right away.
                        counter = 0;
                       // a message with the hotline number offers to call it
                       if(response.getString(SharingData.Error_description).contains("1800100")){

                           // Uses the local showDialog, which adds a call button, rather than the
                           // plain ShowMessage dialog.
                           showDialog(response.getString(SharingData.Error_description),Register.this);

                       }else
                           ShowMessage.Show_dialog(response.getString(SharingData.Error_description),Register.this);
                    }
                    catch (JSONException _json){
                        _json.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                if (myDialog.isShowing()){
                    myDialog.dismiss();
                }
                if(response != null) {
                    try {
                        Log.e("reponse",response.toString());
                        ShowMessage.Show_dialog(response.getString(SharingData.Error_description),Register.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (NullPointerException ne){
                        ne.printStackTrace();
                    }

                }

            }

            // Non-JSON failures reuse the JSON handler with a null body, which only closes the
            // progress dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
                onFailure(statusCode, headers, t, (JSONObject) null);
            }

        });
    }

    /**
     * The positive button is labelled Cancel and only dismisses. The negative button is labelled
     * Call: it places the call when CALL_PHONE is already granted, and otherwise requests the
     * permission with request code 1, which onRequestPermissionsResult handles.
     */
    public void showDialog(String msg,final Context cont) {

        AlertDialog _alert = new AlertDialog.Builder(cont)
                .setMessage(msg )
                .setPositiveButton(cont.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                     dialog.dismiss();
                    }
                })
                .setNegativeButton(cont.getString(R.string.Call), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        int permissionCheck = ContextCompat.checkSelfPermission(cont,
                                Manifest.permission.CALL_PHONE);

                        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                            call(cont,"1800100");
                        } else {
                            Log.v("TAG","Permission is revoked");
                            ActivityCompat.requestPermissions(Register.this, new String[]{Manifest.permission.CALL_PHONE}, 1);

                        }


                        }
                }).create();
        // A dialog returned by create() has not been shown yet, so this path always shows it.
        if(_alert.isShowing())
            _alert.dismiss();
        else
            _alert.show();

        // The message view exists only once the dialog has been shown, which is why this lookup
        // comes after show().
        TextView _textView = ( TextView)_alert.findViewById(android.R.id.message);
        _alert.setCancelable(true);
        // The font is loaded from the app assets by path each time the dialog is built.
        Typeface _typeFace = Typeface.createFromAsset(cont.getAssets(), "fonts/Roboto-Regular.ttf");
        _textView.setGravity(Gravity.AXIS_PULL_BEFORE);
        _textView.setTypeface(_typeFace);

    }

    /**
     * ACTION_CALL places the call directly rather than opening the dialer, so it depends on
     * CALL_PHONE being granted. FLAG_ACTIVITY_NEW_TASK lets it start from any Context.
     */
    public void call(Context cont,String number){
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + number));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cont.startActivity(callIntent);

    }
    /**
     * Request code 1 matches the one used in showDialog. An empty grantResults array, which is
     * what an interrupted request returns, is treated as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length>0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Permission granted",
                            Toast.LENGTH_SHORT).show();
                    call(this,"1800100");
                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied",
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

}
