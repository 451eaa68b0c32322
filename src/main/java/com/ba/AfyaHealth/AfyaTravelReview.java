/*
 * Shows the name and passport entered on the previous screen beside profile data fetched from the
 * server, and requests a travel certificate once the terms box is ticked. onCreate reads the
 * extras, builds the clickable terms sentence and starts getprofile. The print button calls
 * postGenerateCertificate, and the link calls getGetTermsAndConditions. The requests send the
 * inherited Token field as a bearer header and reuse the inherited myDialog progress dialog, which
 * their callbacks dismiss. Each reply is handled the same way: a success code drives the result,
 * another code or an error body shows the server's description, and a failure without a usable
 * body shows a generic message.
 */
package com.ba.AfyaHealth;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.Pojo.GetPersonalInfo;
import com.ba.gig.Constants.SharingData;
import com.ba.gig2.Font.FontHelper;
import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AfyaTravelReview extends Base {
    ImageView btn_back;
    Button button_print;
    CheckBox checkBox_terms_and_condition;
    TextView text_name, text_passport;
    ImageView btn_open_menu;
    int version;
    /**
     * Values come from the launching intent. They are displayed unchanged and sent to the
     * certificate request; profile data never replaces them.
     */
    String MemberName,PassportNo;
    TextView text_arabic_name,text_civil_id,text_dob,tv_terms_conditions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title removal must precede setContentView. The locale switch comes before inflation so
        // the layout and the terms sentence use the shared language.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Locale myLocale = new Locale(SharingData.languageFlag);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_afya_travel_review);
        initInstances();
        version=Build.VERSION.SDK_INT;
        try {
            FontHelper.applyFont(this, findViewById(R.id.activity_card), SharingData.font);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_open_menu=(ImageView)findViewById(R.id.btn_menu);
        btn_open_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout != null)
                    drawerLayout.openDrawer(Gravity.START);
            }
        });

        btn_back=(ImageView)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new Base.MyClickListener());
        checkBox_terms_and_condition=(CheckBox)findViewById(R.id.checkBox_terms_and_condition);

        button_print=(Button)findViewById(R.id.button_print);
        text_name=(TextView)findViewById(R.id.text_name);
        text_passport=(TextView)findViewById(R.id.text_passport);
        text_arabic_name=(TextView)findViewById(R.id.text_arabic_name);
        text_civil_id=(TextView)findViewById(R.id.text_civil_id);
        text_dob=(TextView)findViewById(R.id.text_dob);
        tv_terms_conditions=(TextView)findViewById(R.id.tv_terms_conditions);
        // These are read here but displayed only once the profile reply reports success.
        MemberName=getIntent().getStringExtra("MemberName");
        PassportNo=getIntent().getStringExtra("PassportNo");

        // Only these four fields follow the language flag; text_arabic_name keeps the direction
        // from its layout.
        if (SharingData.languageFlag=="ar"){
            text_name.setTextDirection(View.TEXT_DIRECTION_RTL);
            text_passport.setTextDirection(View.TEXT_DIRECTION_RTL);
            text_civil_id.setTextDirection(View.TEXT_DIRECTION_RTL);
            text_dob.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
        else {
            text_name.setTextDirection(View.TEXT_DIRECTION_LTR);
            text_passport.setTextDirection(View.TEXT_DIRECTION_LTR);
            text_civil_id.setTextDirection(View.TEXT_DIRECTION_LTR);
            text_dob.setTextDirection(View.TEXT_DIRECTION_LTR);
        }


        // The whole localized sentence becomes the text, and one span of it is clickable. A click
        // runs the terms request, and any exception from it is only logged.
        SpannableString ss = new SpannableString(getString(R.string.i_agree_to_the_terms_and_conditions_as_set_out_by_the_user_agreement));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                try {
                    getGetTermsAndConditions();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }

        };
        // Link only the "terms and conditions" part of the localized sentence
        if (SharingData.languageFlag=="ar"){
            // Offsets are character positions in the translated string, so rewording either string
            // resource means moving these ranges. An end past the text length makes setSpan throw.
            ss.setSpan(clickableSpan,10, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else {
            ss.setSpan(clickableSpan,15, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        tv_terms_conditions.setText(ss);
        // LinkMovementMethod delivers taps to the ClickableSpan. The transparent highlight hides
        // the selection colour shown on tap.
        tv_terms_conditions.setMovementMethod(LinkMovementMethod.getInstance());
        tv_terms_conditions.setHighlightColor(Color.TRANSPARENT);

        button_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With the box unticked only a toast appears, and no request is sent.
                if (!checkBox_terms_and_condition.isChecked()){
                    Toast.makeText(AfyaTravelReview.this, getResources().getString(R.string.please_accept_terms_and_condition), Toast.LENGTH_SHORT).show();
                }
                else {
                    try {
                        // Token is rebuilt from the trimmed shared registration token right before
                        // the certificate request.
                        Token="bearer "+ SharingData.device_token_for_registration.trim();
                        postGenerateCertificate(MemberName,PassportNo);

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        try {
            // The profile request starts as soon as the screen is created, keyed by the shared
            // civil ID, and this Token is also the one the terms request later sends.
            Token="bearer "+ SharingData.device_token_for_registration;
            getprofile(SharingData.civil_id_from_data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the civil ID and the shared policy number with the bearer header and fills the review
     * fields from the reply. The progress dialog stays up until a callback dismisses it.
     */
    public void getprofile(String CivilId) throws JSONException {
        myDialog = CreateDialog.showProgressDialog(AfyaTravelReview.this,SharingData.Theme);
        myDialog.show();
        System.out.println("WS Calling");
        GetResponse getResponse=new GetResponse();
        RequestParams params = new RequestParams();
        params.put("CivilId",CivilId);

        params.put("policyNumber",SharingData.Policy_Number);

        getResponse.postwithheader("https://api.insurer.example/api/Members/GetProfile", params,Token, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject responce) {
                if (responce!=null||myDialog.isShowing()){
                    myDialog.dismiss();
                    System.out.println("Response in string "+responce.toString());
                    try {
                        // Only "CD-01" counts as success. The whole reply is mapped by Gson into
                        // GetPersonalInfo, and the entered name and passport are shown with it.
                        if (responce.getString("code").toString().equals("CD-01")){

                            GetPersonalInfo getPersonalInfo = new Gson().fromJson(String.valueOf(responce), GetPersonalInfo.class);

                            text_name.setText(MemberName);
                            text_passport.setText(PassportNo);

                            // The date of birth arrives as "yyyy-MM-dd'T'HH:mm:ss" and is shown as
                            // day-month-year, so "1990-05-17T00:00:00" becomes "17-05-1990". Any
                            // other shape throws ParseException, which is logged and leaves
                            // text_dob as it was.
                            if (getPersonalInfo.getData().getDatE_OF_BIRTH()!=null)
                            {

                                String oldDateString = getPersonalInfo.getData().getDatE_OF_BIRTH();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                                try {

                                    Date d = sdf.parse(oldDateString);
                                    SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                    String NEW_FORMAT = myFormat.format(d);
                                    text_dob.setText(NEW_FORMAT);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Arabic name and civil ID are set only when present, so a null keeps
                            // whatever the view already shows.
                            if (getPersonalInfo.getData().getArabicName()!=null){
                                text_arabic_name.setText(getPersonalInfo.getData().getArabicName());
                            }
                            if (getPersonalInfo.getData().getCivilId()!=null){
                                text_civil_id.setText(getPersonalInfo.getData().getCivilId());
                            }

                        }
                        else {

                            // Any other code shows the description stored under the
                            // SharingData.Error_description key, without the Arabic variant the
                            // other handlers use.
                            ShowMessage.Show_dialog(responce.getString(SharingData.Error_description), AfyaTravelReview.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A body whose text contains "Code" shows the server description in the current
                // language. A body without it logs the user out, and no body gives the generic
                // message. Missing keys throw JSONException, which is only logged.
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                try {
                    if (errorResponse != null) {
                        if (errorResponse.toString().contains("Code")) {
                            Log.e("reponse", errorResponse.toString());
                            if (SharingData.languageFlag == "ar") {
                                ShowMessage.Show_dialog(errorResponse.getString(SharingData.Error_description_Ar), AfyaTravelReview.this);
                            } else {
                                ShowMessage.Show_dialog(errorResponse.getString(SharingData.Error_description), AfyaTravelReview.this);
                            }

                        } else {
                            logout(AfyaTravelReview.this);
                        }
                    } else {
                        ShowMessage.Show_dialog(getString(R.string.some_thing_went_wrong), AfyaTravelReview.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failure with a plain-text body or none always ends in the generic message.
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                ShowMessage.Show_dialog(getString(R.string.some_thing_went_wrong), AfyaTravelReview.this);
            }
        });

    }

    /**
     * Posts civil ID, member number, entered name, entered passport and policy number. Only name
     * and passport come from the parameters; the rest is read from SharingData when print is
     * pressed.
     */
    public void postGenerateCertificate(String MemberName,String PassportNo) throws JSONException {
        myDialog = CreateDialog.showProgressDialog(this, SharingData.Theme);
        myDialog.show();
        GetResponse getResponse = new GetResponse();
        RequestParams params = new RequestParams();
        params.put("CivilId", SharingData.civil_id_from_data);
        params.put("MemberNo", SharingData.Member_Number);
        params.put("MemberName", MemberName);
        params.put("PassportNo", PassportNo);
        params.put("PolicyNo", SharingData.Policy_Number);
        getResponse.postwithheader("https://api.insurer.example/api/Travel/GenerateCertificate", params, Token, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject responce) {
                if (responce != null || myDialog.isShowing()) {
                    myDialog.dismiss();
                    try {
                        // Success here is "CD-03", while the other two requests expect "CD-01".
                        // Other codes show the description in the current language.
                        if (responce.getString("code").toString().equals("CD-03")){
                            // AfyaTravelView is started with CLEAR_TOP and CLEAR_TASK so that any
                            // existing stack entries are dropped; CLEAR_TASK needs NEW_TASK.
                            Intent intent = new Intent(getApplicationContext(), AfyaTravelView.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            if (SharingData.languageFlag == "ar") {
                                ShowMessage.Show_dialog(responce.getString(SharingData.Error_description_Ar), AfyaTravelReview.this);
                            } else {
                                ShowMessage.Show_dialog(responce.getString(SharingData.Error_description), AfyaTravelReview.this);
                            }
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
                    if (errorResponse != null) {
                        if (errorResponse.toString().contains("Code")) {
                            Log.e("reponse", errorResponse.toString());
                            if (SharingData.languageFlag == "ar") {
                                ShowMessage.Show_dialog(errorResponse.getString(SharingData.Error_description_Ar), AfyaTravelReview.this);
                            } else {
                                ShowMessage.Show_dialog(errorResponse.getString(SharingData.Error_description), AfyaTravelReview.this);
                            }

                        } else {
                            logout(AfyaTravelReview.this);
                        }
                    } else {
                        ShowMessage.Show_dialog(getString(R.string.some_thing_went_wrong), AfyaTravelReview.this);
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
                ShowMessage.Show_dialog(getString(R.string.some_thing_went_wrong), AfyaTravelReview.this);
            }
        });
    }

    /**
     * Sends civil ID, member number and policy number as a GET with the Token already set in
     * onCreate.
     */
    public void getGetTermsAndConditions() throws JSONException {
        myDialog = CreateDialog.showProgressDialog(this, SharingData.Theme);
        myDialog.show();
        GetResponse getResponse = new GetResponse();
        RequestParams params = new RequestParams();
        params.put("CivilId", SharingData.civil_id_from_data);
        params.put("MemberNo", SharingData.Member_Number);
        params.put("PolicyNo", SharingData.Policy_Number);
        getResponse.getwithheader("https://api.insurer.example/api/Travel/GetTermsAndConditions", params, Token, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject responce) {
                if (responce != null || myDialog.isShowing()) {
                    myDialog.dismiss();
                    try {
                        // On "CD-01" the reply's "data" string goes to AfyaTravelView.openPdf with
                        // this activity as context. Other codes show the localized description.
                        if (responce.getString("code").toString().equals("CD-01")){
                            AfyaTravelView.openPdf(AfyaTravelReview.this, responce.getString("data"));
                        } else {
                            if (SharingData.languageFlag == "ar") {
                                ShowMessage.Show_dialog(responce.getString(SharingData.Error_description_Ar), AfyaTravelReview.this);
                            } else {
                                ShowMessage.Show_dialog(responce.getString(SharingData.Error_description), AfyaTravelReview.this);
                            }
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
                    if (errorResponse != null) {
                        if (errorResponse.toString().contains("Code")) {
                            Log.e("reponse", errorResponse.toString());
                            if (SharingData.languageFlag == "ar") {
                                ShowMessage.Show_dialog(errorResponse.getString(SharingData.Error_description_Ar), AfyaTravelReview.this);
                            } else {
                                ShowMessage.Show_dialog(errorResponse.getString(SharingData.Error_description), AfyaTravelReview.this);
                            }

                        } else {
                            logout(AfyaTravelReview.this);
                        }
                    } else {
                        ShowMessage.Show_dialog(getString(R.string.some_thing_went_wrong), AfyaTravelReview.this);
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
                ShowMessage.Show_dialog(getString(R.string.some_thing_went_wrong), AfyaTravelReview.this);
            }
        });
    }



}
