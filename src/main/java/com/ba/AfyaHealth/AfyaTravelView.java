/*
 * Shows a travel-insurance certificate screen, fetches the member's details when it opens, and
 * offers links and an email form for related documents. onCreate sets the locale and layout, wires
 * the click listeners, and starts the first request. Every request sends the same three
 * SharingData identifiers plus the Token field, which is rebuilt just before each call. Each
 * request shows a progress dialog held in the shared myDialog field, and its callbacks dismiss
 * whatever that field holds when they run. Document links returned by the server go to openPdf,
 * and a successful email send goes to showDialog.
 */
package com.ba.AfyaHealth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.SharingData;
import com.ba.gig2.Font.FontHelper;
import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity built on Base, which supplies the drawerLayout, myDialog and logout members used here
 * but not declared in this class.
 */
public class AfyaTravelView extends Base {

      ImageView btn_open_menu;
      ImageView btn_back;
      /**
       * Set to the running SDK level in onCreate; nothing else in this class reads it.
       */
      int version = 0;
      TextView text_date, text_name, text_passport, tv_link_for_certificate, tv_link_for_qa, tv_link_for_terms_and_condition;
      /**
       * Holds the string "bearer " followed by the trimmed registration token. Every request
       * method reads this field, so the caller must assign it first; each listener and onCreate do
       * so just before calling.
       */
      String Token;
      /**
       * Input for the address that postSendEmail sends to. showDialog clears it after a successful
       * send.
       */
      EditText edittext_email;
      Button button_send;

      @Override
      protected void onCreate(Bundle savedInstanceState) {

            // Window features must be requested before any content is added, so this and the
            // fullscreen flag come ahead of super.onCreate and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
            super.onCreate(savedInstanceState);

            // The default locale and resource configuration are replaced before setContentView, so
            // strings inflated by the layout resolve in the language held by
            // SharingData.languageFlag.
            Locale locale = new Locale(SharingData.languageFlag);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale=locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

            // The views looked up later in onCreate only exist after this inflation, and
            // initInstances runs right after it.
            setContentView(R.layout.activity_afya_travel_view);
            initInstances();
            version = Build.VERSION.SDK_INT;

            // A failure to apply the shared font is printed and ignored, so the screen still opens
            // with default typefaces.
            try {
                  FontHelper.applyFont(this, this.findViewById(R.id.activity_card), SharingData.font);
            }
            catch (Exception e){
                  e.printStackTrace();
            }

            btn_open_menu = (ImageView) findViewById(R.id.btn_menu);
            btn_open_menu.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                        // drawerLayout comes from Base and is null-checked, so tapping the menu
                        // icon does nothing when no drawer has been set up.
                        if (drawerLayout != null) {
                              drawerLayout.openDrawer(Gravity.START);
                        }
                  }
            });

            // The back icon runs the same path as the system back key, which sends the user to
            // Userprofile.
            btn_back = (ImageView) findViewById(R.id.btn_back);
            btn_back.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                       onBackPressed();
                  }
            });

            text_date = (TextView) findViewById(R.id.text_date);
            text_name = (TextView) findViewById(R.id.text_name);
            text_passport = (TextView) findViewById(R.id.text_passport);
            tv_link_for_certificate = (TextView) findViewById(R.id.tv_link_for_certificate);
            tv_link_for_qa = (TextView) findViewById(R.id.tv_link_for_qa);
            tv_link_for_terms_and_condition = (TextView) findViewById(R.id.tv_link_for_terms_and_condition);
            button_send = (Button) findViewById(R.id.button_send);
            edittext_email = (EditText) findViewById(R.id.edittext_email);

            // The == test compares String references, so this branch runs only when languageFlag
            // is the same object as the "ar" literal. In every other case the four fields get
            // left-to-right direction.
            if (SharingData.languageFlag == "ar") {
                  text_date.setTextDirection(TextView.TEXT_DIRECTION_RTL);
                  text_name.setTextDirection(TextView.TEXT_DIRECTION_RTL);
                  text_passport.setTextDirection(TextView.TEXT_DIRECTION_RTL);
                  edittext_email.setTextDirection(TextView.TEXT_DIRECTION_RTL);
            }
            else{
                  text_date.setTextDirection(TextView.TEXT_DIRECTION_LTR);
                  text_name.setTextDirection(TextView.TEXT_DIRECTION_LTR);
                  text_passport.setTextDirection(TextView.TEXT_DIRECTION_LTR);
                  edittext_email.setTextDirection(TextView.TEXT_DIRECTION_LTR);
            }

            // Each document link rebuilds Token at click time, so a registration token that
            // changed after onCreate is still used. If the token is null, trim throws, the catch
            // prints the error, and no request is sent.
            tv_link_for_certificate.setOnClickListener(new View.OnClickListener(){
                  @Override
                  public void onClick(View v){
                        try {
                              Token = "bearer " + SharingData.device_token_for_registration.trim();
                              postPrintCertificate();
                        }
                        catch (Exception e){
                              e.printStackTrace();
                        }
                  }
            });

            tv_link_for_qa.setOnClickListener(new View.OnClickListener(){
                  @Override
                  public void onClick(View v){
                        try {
                              Token = "bearer " + SharingData.device_token_for_registration.trim();
                              getGetQuestionsAndAnswers();
                        }
                        catch (Exception e){
                              e.printStackTrace();
                        }
                  }
            });

            tv_link_for_terms_and_condition.setOnClickListener(new View.OnClickListener(){
                  @Override
                  public void onClick(View v){
                        try {
                              Token = "bearer " + SharingData.device_token_for_registration.trim();
                              getGetTermsAndConditions();
                        }
                        catch (Exception e){
                              e.printStackTrace();
                        }
                  }
            });

            // Validates the typed address before sending. The empty check comes first so a blank
            // field shows the required-fields error instead of the invalid-email error.
            button_send.setOnClickListener(new View.OnClickListener(){

                  @Override
                  public void onClick(View v){

                        String ExpressionForEmail = "^[\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,4}$";
                        Pattern[] pattern = {Pattern.compile(ExpressionForEmail)};

                        // setError shows the message on the field itself, and return stops the
                        // click before any request is made.
                        if (TextUtils.isEmpty(edittext_email.getText().toString())){
                              edittext_email.setError(getString(R.string.enter_required_fields));
                              return;
                        }

                        else if(!pattern[0].matcher(edittext_email.getText().toString()).matches()){
                              edittext_email.setError(getString(R.string.please_enter_valid_email));
                              return;
                        }

                        // Token is not rebuilt here, so the email request reuses whatever value
                        // was last assigned, which is at least the one set at the end of onCreate.
                        try {
                              postSendEmail(edittext_email.getText().toString());
                        }
                        catch (Exception e){
                              e.printStackTrace();
                        }
                  }
            });

            // Loads the certificate details as soon as the screen opens. The result fills the
            // date, name and passport fields asynchronously once the response arrives.
            try {
                  Token = "bearer " + SharingData.device_token_for_registration.trim();
                  postGetCertificateDetails();
            }
            catch (Exception e){
                  e.printStackTrace();
            }

      }

      @Override
      public void onBackPressed() {
            // After the normal back handling finishes this activity, Userprofile is started with
            // clear-top and clear-task flags. Returning from this screen therefore always lands on
            // the profile instead of whatever screen came before.
            super.onBackPressed();
            Intent homescreenpage = new Intent(getApplicationContext(), Userprofile.class);
            homescreenpage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            homescreenpage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homescreenpage);
      }

      /**
       * Posts the member identifiers with Token. On code "CD-03" it fills the three text fields
       * from the "data" object; any other code leaves them empty without a message.
       */
      public void postGetCertificateDetails() throws JSONException {
            // Assigning a new dialog to the shared myDialog field replaces any earlier reference.
            // The callbacks below dismiss whichever dialog the field holds at that moment.
            myDialog = CreateDialog.showProgressDialog(AfyaTravelView.this, SharingData.Theme);
            myDialog.show();
            GetResponse getResponse = new GetResponse();
            RequestParams rq = new RequestParams();
            rq.put("CivilId", SharingData.civil_id_from_data);
            rq.put("MemberNo", SharingData.Member_Number);
            rq.put("PolicyNo", SharingData.Policy_Number);
            // The handler has three overrides. onSuccess receives a parsed JSON body, the
            // JSONObject onFailure receives an error with a JSON body, and the String onFailure
            // receives an error whose body is not JSON.
            getResponse.postwithheader("https://api.travelcover.example/api/Travel/GetCertificateDetails", rq, Token, new JsonHttpResponseHandler() {

                  @Override
                  public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject responce) {
                        // The dialog is dismissed before the body is parsed, so it closes even
                        // when a JSONException is thrown below.
                        if (responce != null || myDialog.isShowing()) {
                              myDialog.dismiss();
                              try {
                                    // The fields are filled only when the server returns this
                                    // code. Any missing key throws JSONException, which is
                                    // printed, and the fields set after that point stay blank.
                                    if (responce.getString("code").toString().equals("CD-03")) {
                                          JSONObject data = responce.getJSONObject("data");

                                          // printDate arrives as year-month-day, a literal T, then
                                          // hours:minutes:seconds. It is parsed and re-rendered as
                                          // dd-MM-yyyy with English digits, so the day comes first
                                          // on screen.
                                          String printDate = data.getString("printDate");
                                          SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                                          try {
                                                Date newDate = spf.parse(printDate);
                                                // The output format is pinned to Locale.ENGLISH so
                                                // Western digits are used even after the default
                                                // locale is switched to the chosen language.
                                                spf = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
                                                printDate = spf.format(newDate);
                                                text_date.setText(printDate);
                                          }
                                          catch (ParseException e) {
                                                e.printStackTrace();
                                          }

                                          // The name and passport are filled independently of the
                                          // date parse above.
                                          text_name.setText(data.getString("memberName"));
                                          text_passport.setText(data.getString("passportNo"));
                                    }
                              } catch (JSONException e) {
                                    e.printStackTrace();
                              }
                        }
                  }


                  // Error with a JSON body. If the body text contains "Code", the localized
                  // description keyed by SharingData is shown. Any other JSON body logs the user
                  // out, and a null body shows the generic error message.
                  @Override
                  public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject object) {
                        if (myDialog.isShowing()) {
                              myDialog.dismiss();
                        }
                        try {
                              if (object != null) {
                                    // This is a substring test on the whole serialized object, so
                                    // "Code" appearing in any key or value takes this branch.
                                    if (object.toString().contains("Code")) {
                                          Log.e("reponse",object.toString());
                                          if (SharingData.languageFlag == "ar") {
                                                ShowMessage.Show_dialog(object.getString(SharingData.Error_description_Ar), AfyaTravelView.this);
                                          } else {
                                                ShowMessage.Show_dialog(object.getString(SharingData.Error_description), AfyaTravelView.this);
                                          }
                                    } else {
                                          // logout is called through the class name, so it is a
                                          // static member inherited from Base. It receives this
                                          // activity as its context.
                                          AfyaTravelView.logout(AfyaTravelView.this);
                                    }
                              } else {
                                    // Reached when the library delivers no JSON object, which
                                    // covers failures that carried no parsable body.
                                    ShowMessage.Show_dialog(getString(R.string.some_thing_went_wrong), AfyaTravelView.this);
                              }
                        } catch (JSONException e) {
                              e.printStackTrace();
                        }
                        catch (NullPointerException e){
                              e.printStackTrace();
                        }
                  }


                  // Error whose body is plain text or missing. The body is ignored and only the
                  // generic message is shown.
                  @Override
                  public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                        if (myDialog.isShowing()) {
                              myDialog.dismiss();
                        }
                        ShowMessage.Show_dialog(getString(R.string.some_thing_went_wrong), AfyaTravelView.this);
                  }
            });

      }

      /**
       * Sends the same three identifiers with Token as a GET. On code "CD-01" the "data" string is
       * treated as a document link and opened through openPdf. Other success codes close the
       * dialog silently.
       */
      public void getGetQuestionsAndAnswers() throws JSONException {
            myDialog = CreateDialog.showProgressDialog(AfyaTravelView.this, SharingData.Theme);
            myDialog.show();
            GetResponse getResponse = new GetResponse();
            RequestParams rq = new RequestParams();
            rq.put("CivilId", SharingData.civil_id_from_data);
            rq.put("MemberNo", SharingData.Member_Number);
            rq.put("PolicyNo", SharingData.Policy_Number);
            // The failure handlers below follow the same rules as in postGetCertificateDetails: a
            // "Code" body shows the localized text, any other JSON body logs out, and a missing
            // body shows the generic message.
            getResponse.getwithheader("https://api.travelcover.example/api/Travel/GetQuestionsAndAnswers", rq, Token, new JsonHttpResponseHandler() {

                  @Override
                  public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject responce) {
                        if (responce != null || myDialog.isShowing()) {
                              myDialog.dismiss();
                              try {
                                    // This endpoint signals success with "CD-01", unlike the
                                    // certificate and email posts, which expect "CD-03".
                                    if (responce.getString("code").toString().equals("CD-01")) {
                                          openPdf(AfyaTravelView.this,responce.getString("data"));
                                    }
                              } catch (JSONException e) {
                                    e.printStackTrace();
                              }
                        }
                  }


                  @Override
                  public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject object) {
                        if (myDialog.isShowing()) {
                              myDialog.dismiss();
                        }
                        try {
                              if (object != null) {
                                    if (object.toString().contains("Code")) {
                                          Log.e("reponse",object.toString());
                                          if (SharingData.languageFlag == "ar") {
                                                ShowMessage.Show_dialog(object.getString(SharingData.Error_description_Ar), AfyaTravelView.this);
                                          } else {
                                                ShowMessage.Show_dialog(object.getString(SharingData.Error_description), AfyaTravelView.this);
                                          }
                                    } else {
                                          AfyaTravelView.logout(AfyaTravelView.this);
                                    }
                              } else {
                                    ShowMessage.Show_dialog(getString(R.string.some_thing_went_wrong), AfyaTravelView.this);
                              }
                        } catch (JSONException e) {
                              e.printStackTrace();
                        }
                        catch (NullPointerException e){
                              e.printStackTrace();
                        }
                  }


                  @Override
                  public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                        if (myDialog.isShowing()) {
                              myDialog.dismiss();
                        }
                        ShowMessage.Show_dialog(getString(R.string.some_thing_went_wrong), AfyaTravelView.this);
                  }
            });

      }

      /**
       * Same flow as getGetQuestionsAndAnswers against the terms endpoint. A "CD-01" reply opens
       * the returned link through openPdf.
       */
      public void getGetTermsAndConditions() throws JSONException {
            myDialog = CreateDialog.showProgressDialog(AfyaTravelView.this, SharingData.Theme);
            myDialog.show();
            GetResponse getResponse = new GetResponse();
            RequestParams rq = new RequestParams();
            rq.put("CivilId", SharingData.civil_id_from_data);
            rq.put("MemberNo", SharingData.Member_Number);
            rq.put("PolicyNo", SharingData.Policy_Number);
            getResponse.getwithheader("https://api.travelcover.example/api/Travel/GetTermsAndConditions", rq, Token, new JsonHttpResponseHandler() {

                  @Override
                  public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject responce) {
                        if (responce != null || myDialog.isShowing()) {
                              myDialog.dismiss();
                              try {
                                    // The link string is passed to openPdf unchanged. An empty or
                                    // malformed link still opens the viewer, which then shows its
                                    // own error.
                                    if (responce.getString("code").toString().equals("CD-01")) {
                                          openPdf(AfyaTravelView.this,responce.getString("data"));
                                    }
                              } catch (JSONException e) {
                                    e.printStackTrace();
                              }
                        }
                  }


                  @Override
                  public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject object) {
                        if (myDialog.isShowing()) {
                              myDialog.dismiss();
                        }
                        try {
                              if (object != null) {
                                    if (object.toString().contains("Code")) {
                                          Log.e("reponse",object.toString());
                                          if (SharingData.languageFlag == "ar") {
                                                ShowMessage.Show_dialog(object.getString(SharingData.Error_description_Ar), AfyaTravelView.this);
                                          } else {
                                                ShowMessage.Show_dialog(object.getString(SharingData.Error_description), AfyaTravelView.this);
                                          }
                                    } else {
                                          AfyaTravelView.logout(AfyaTravelView.this);
                                    }
                              } else {
                                    ShowMessage.Show_dialog(getString(R.string.some_thing_went_wrong), AfyaTravelView.this);
                              }
                        } catch (JSONException e) {
                              e.printStackTrace();
                        }
                        catch (NullPointerException e){
                              e.printStackTrace();
                        }
                  }


                  @Override
                  public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                        if (myDialog.isShowing()) {
                              myDialog.dismiss();
                        }
                        ShowMessage.Show_dialog(getString(R.string.some_thing_went_wrong), AfyaTravelView.this);
                  }
            });

      }

      /**
       * Posts the identifiers to the print endpoint. On "CD-03" the returned "data" string is
       * opened as a document link through openPdf.
       */
      public void postPrintCertificate() throws JSONException {
            myDialog = CreateDialog.showProgressDialog(AfyaTravelView.this, SharingData.Theme);
            myDialog.show();
            GetResponse getResponse = new GetResponse();
            RequestParams rq = new RequestParams();
            rq.put("CivilId", SharingData.civil_id_from_data);
            rq.put("MemberNo", SharingData.Member_Number);
            rq.put("PolicyNo", SharingData.Policy_Number);
            getResponse.postwithheader("https://api.travelcover.example/api/Travel/PrintCertificate", rq, Token, new JsonHttpResponseHandler() {

                  @Override
                  public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject responce) {
                        if (responce != null || myDialog.isShowing()) {
                              myDialog.dismiss();
                              try {
                                    // Unlike postGetCertificateDetails, "data" is read here as a
                                    // string (a link), not as an object.
                                    if (responce.getString("code").toString().equals("CD-03")) {
                                          openPdf(AfyaTravelView.this,responce.getString("data"));
                                    }
                              } catch (JSONException e) {
                                    e.printStackTrace();
                              }
                        }
                  }


                  @Override
                  public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject object) {
                        if (myDialog.isShowing()) {
                              myDialog.dismiss();
                        }
                        try {
                              if (object != null) {
                                    if (object.toString().contains("Code")) {
                                          Log.e("reponse",object.toString());
                                          if (SharingData.languageFlag == "ar") {
                                                ShowMessage.Show_dialog(object.getString(SharingData.Error_description_Ar), AfyaTravelView.this);
                                          } else {
                                                ShowMessage.Show_dialog(object.getString(SharingData.Error_description), AfyaTravelView.this);
                                          }
                                    } else {
                                          AfyaTravelView.logout(AfyaTravelView.this);
                                    }
                              } else {
                                    ShowMessage.Show_dialog(getString(R.string.some_thing_went_wrong), AfyaTravelView.this);
                              }
                        } catch (JSONException e) {
                              e.printStackTrace();
                        }
                        catch (NullPointerException e){
                              e.printStackTrace();
                        }
                  }


                  @Override
                  public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                        if (myDialog.isShowing()) {
                              myDialog.dismiss();
                        }
                        ShowMessage.Show_dialog(getString(R.string.some_thing_went_wrong), AfyaTravelView.this);
                  }
            });

      }



      /**
       * Posts the identifiers plus the validated address. On "CD-03" with data true it shows the
       * server's localized text in showDialog, which clears the field when OK is pressed. Any
       * other code shows the localized text in a plain message dialog.
       */
      public void postSendEmail(String email) throws JSONException {
            myDialog = CreateDialog.showProgressDialog(AfyaTravelView.this, SharingData.Theme);
            myDialog.show();
            GetResponse getResponse = new GetResponse();
            RequestParams rq = new RequestParams();
            rq.put("CivilId", SharingData.civil_id_from_data);
            rq.put("MemberNo", SharingData.Member_Number);
            rq.put("PolicyNo", SharingData.Policy_Number);
            // The address is added last. The onClick handler has already checked it against the
            // pattern, but this method adds no check of its own.
            rq.put("Email", email);
            getResponse.postwithheader("https://api.travelcover.example/api/Travel/SendEmail", rq, Token, new JsonHttpResponseHandler() {

                  @Override
                  public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject responce) {
                        if (responce != null || myDialog.isShowing()) {
                              myDialog.dismiss();
                              try {
                                    // "CD-03" with a true "data" flag is the only case that
                                    // confirms the send. getBoolean throws JSONException if "data"
                                    // is missing or not a boolean.
                                    if (responce.getString("code").toString().equals("CD-03")) {
                                          Boolean data = responce.getBoolean("data");
                                          // With "CD-03" and data false, nothing is shown and the
                                          // field keeps its text. Only the dialog is dismissed.
                                          if (data){
                                                // On success the server's description text is reused
                                                // as the confirmation message. showDialog is chosen
                                                // here, instead of ShowMessage, because its OK
                                                // button also empties the email field.
                                                if(SharingData.languageFlag=="ar"){
                                                      showDialog(responce.getString(SharingData.Error_description_Ar), AfyaTravelView.this);
                                                }
                                                else{
                                                      showDialog(responce.getString(SharingData.Error_description), AfyaTravelView.this);
                                                }
                                          }
                                    }
                                    else{
                                          // Non-success codes in a successful response still carry
                                          // the description keys, so the localized reason is shown
                                          // without logging out.
                                          if(SharingData.languageFlag=="ar"){
                                                ShowMessage.Show_dialog(responce.getString(SharingData.Error_description_Ar), AfyaTravelView.this);
                                          }
                                          else{
                                                ShowMessage.Show_dialog(responce.getString(SharingData.Error_description), AfyaTravelView.this);
                                          }
                                    }
                              } catch (JSONException e) {
                                    e.printStackTrace();
                              }
                        }
                  }


                  // Same error handling as the other requests. A JSON body containing "Code" shows
                  // the localized description, any other JSON body triggers logout, and a null
                  // body shows the generic message.
                  @Override
                  public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject object) {
                        if (myDialog.isShowing()) {
                              myDialog.dismiss();
                        }
                        try {
                              if (object != null) {
                                    if (object.toString().contains("Code")) {
                                          Log.e("reponse",object.toString());
                                          if (SharingData.languageFlag == "ar") {
                                                ShowMessage.Show_dialog(object.getString(SharingData.Error_description_Ar), AfyaTravelView.this);
                                          } else {
                                                ShowMessage.Show_dialog(object.getString(SharingData.Error_description), AfyaTravelView.this);
                                          }
                                    } else {
                                          AfyaTravelView.logout(AfyaTravelView.this);
                                    }
                              } else {
                                    ShowMessage.Show_dialog(getString(R.string.some_thing_went_wrong), AfyaTravelView.this);
                              }
                        } catch (JSONException e) {
                              e.printStackTrace();
                        }
                        catch (NullPointerException e){
                              e.printStackTrace();
                        }
                  }


                  // A plain-text or empty error body shows only the generic message. The email
                  // field keeps its text so the user can retry.
                  @Override
                  public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                        if (myDialog.isShowing()) {
                              myDialog.dismiss();
                        }
                        ShowMessage.Show_dialog(getString(R.string.some_thing_went_wrong), AfyaTravelView.this);
                  }
            });

      }


      /**
       * Builds an OK-only alert that clears edittext_email when dismissed with OK. The email field
       * is therefore the only instance state it touches; the context c supplies the strings,
       * assets and theme.
       */
      public void showDialog(String msg, Context c) {
            AlertDialog dialog = new AlertDialog.Builder(c)
                    .setMessage(msg)
                    .setPositiveButton(c.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                      dialogInterface.dismiss();
                                      // Clearing the field here, and not when the dialog is built,
                                      // leaves the address visible until the user acknowledges the
                                      // message.
                                      edittext_email.setText("");
                                }
                          }
                    )
                    .create();


        // A freshly created dialog is not showing yet, so in practice this always takes the show
        // branch.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }

        // The message TextView only exists after show() has inflated the dialog, which is why the
        // lookup and styling come after the show call above.
        TextView text = (TextView) dialog.findViewById(android.R.id.message);
        dialog.setCancelable(true);
        // Loads the font from the app assets each time the dialog is shown. createFromAsset throws
        // if the file is missing, and this method does not catch it.
        Typeface typeface = Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-Regular.ttf");


        // The gravity value comes straight from the Gravity constant as written, and the asset
        // typeface is applied to the message text only.
        text.setGravity(Gravity.AXIS_PULL_BEFORE);
        text.setTypeface(typeface);
      }

      /**
       * Static so that any context can open a document link without an instance of this activity.
       * The link is embedded as the url query parameter of an online document viewer, which the
       * system then opens with ACTION_VIEW.
       */
      public static void openPdf(Context context, String link) {
            try {
                  Log.e("link",link);
                  // %s inserts the link exactly as received, without URL-encoding. Locale.ENGLISH
                  // keeps the formatting independent of the switched default locale.
                  String URL = String.format(Locale.ENGLISH, "https://drive.google.com/viewerng/viewer?embedded=true&url=%s", link);
                  context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("" + URL)));
            }
            catch (Exception e){
                  Toast.makeText(context, "Please install internet browser to view this file", Toast.LENGTH_SHORT).show();
            }
      }

}
