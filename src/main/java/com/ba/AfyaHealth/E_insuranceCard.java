/*
 * Shows a member's insurance card. onCreate applies the shared language, loads a barcode font from
 * assets and applies the shared font to the layout, then getprofile posts the shared civil ID with
 * a bearer token. On code CD-01 the Gson-parsed GetPersonalInfo fills in the member number, name,
 * civil ID, a barcode of the civil ID and the policy start date, reformatted by Changedate. Most
 * values are appended to the text the views already hold. Other codes show an error dialog, and a
 * JSON error body without "Code" logs the user out.
 */
package com.ba.AfyaHealth;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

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

public class E_insuranceCard extends Base {

    TextView textView__civil_id, textView__member_no, textView__date, textView__person_name, textView_Barcode;

    Typeface bar_code_font;
    String Token;
    /**
     * Captured once in onCreate; Changedate compares it with JELLY_BEAN to choose the locale for
     * the input format.
     */
    int version;
    ProgressDialog myDialog;
    ImageView btn_open_menu;
    ImageView btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flags are set before super.onCreate and setContentView,
        // because window features cannot be requested once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        //Getting current set language
        Locale myLocale = new Locale(SharingData.languageFlag);
        Locale.setDefault(myLocale);
        Configuration conf = new Configuration();
        conf.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_card);
        initInstances();

        // Loaded once here, but applied to the barcode view only when a civil ID arrives.
        bar_code_font = Typeface.createFromAsset(getAssets(), "fonts/3of9.ttf");
        version = Build.VERSION.SDK_INT;

        //Sharing Font type
        try {
            // If applying the font fails, the error is printed and the views keep their default
            // fonts.
            FontHelper.applyFont(this, findViewById(R.id.activity_card), SharingData.font);
        } catch (Exception e) {
            e.printStackTrace();
        }

//        opening Menu
        btn_open_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_open_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout != null)
                    drawerLayout.openDrawer(Gravity.START);
            }
        });
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new MyClickListener());

        textView__civil_id = (TextView) findViewById(R.id.textview_e_Cardcivil_id);
        textView__member_no = (TextView) findViewById(R.id.textView_ecard_member_no_fromws);
        textView__date = (TextView) findViewById(R.id.textView_ecard_date_fromws);
        textView__person_name = (TextView) findViewById(R.id.textView_e_card_person_name);
        textView_Barcode = (TextView) findViewById(R.id.textView_bar_code);
        // Starts empty, so nothing appears in the barcode area until a response supplies a civil
        // ID.
        textView_Barcode.setText("");

        try {
            Token = "bearer " + SharingData.device_token_for_registration;

            // Uses the civil ID from SharingData; unlike the e-cards screen, no intent extra is
            // read.
            getprofile(SharingData.civil_id_from_data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a single CivilId form parameter with the bearer token. The handler fills the views
     * asynchronously, and each field is skipped when its value is null.
     */
    public void getprofile(String Civil_id) throws JSONException {
        myDialog = CreateDialog.showProgressDialog(E_insuranceCard.this, SharingData.Theme);
        myDialog.show();

        System.out.println("WS Calling");

        GetResponse response = new GetResponse();
        RequestParams rparams = new RequestParams();
        rparams.put("CivilId", Civil_id);

        response.postwithheader("https://api.care-portal.example/api/Members/GetProfile", rparams, Token, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        if (response != null || myDialog.isShowing()) {
                            myDialog.dismiss();

                            System.out.println("Response in string " + response.toString());

                            try {

                                if (response.getString("code").toString().equals("CD-01")) {
                                    GetPersonalInfo getPersonalInfo = new Gson().fromJson(String.valueOf(response), GetPersonalInfo.class);

                                    if (getPersonalInfo.getData().getMembeR_NUMBER() != null)
                                        textView__member_no.append("  " + getPersonalInfo.getData().getMembeR_NUMBER());

                                    if (getPersonalInfo.getData().getArabicName() != null)
                                        textView__person_name.setText("  " + getPersonalInfo.getData().getArabicName());


                                    if (getPersonalInfo.getData().getCivilId() != null) {
                                        textView__civil_id.append("  " + getPersonalInfo.getData().getCivilId());
                                        // Code 39 barcode font needs the asterisk start/stop characters
                                        textView_Barcode.setText("*" + getPersonalInfo.getData().getCivilId() + "*");
                                        // The typeface is applied only here. For example, civil ID
                                        // 123 is set as the text *123* and drawn in the barcode
                                        // font.
                                        textView_Barcode.setTypeface(bar_code_font);
                                    }


                                    if (getPersonalInfo.getData().getPolicy_Start_Date() != null) {
                                        // Changedate returns null for an unparsable date, and then nothing is appended.
                                        String date_inString = Changedate(getPersonalInfo.getData().getPolicy_Start_Date());
                                        if (date_inString != null)
                                            textView__date.append("  " + date_inString);
                                    }


                                } else {
                                    // Any code other than CD-01 shows the error text under the
                                    // current language's key.
                                    ShowMessage.Show_dialog(response.getString(SharingData.Error_description), E_insuranceCard.this);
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
                        if (errorResponse != null) {
                            try {
                                // An error body containing "Code" is shown in a dialog; any other
                                // JSON error body calls the inherited logout.
                                if (errorResponse.toString().contains("Code")) {

                                    Log.e("reponse", errorResponse.toString());

                                    ShowMessage.Show_dialog(errorResponse.getString(SharingData.Error_description).toString(), E_insuranceCard.this);

                               } else

                                    logout(E_insuranceCard.this);
                            } catch (JSONException e) {
                                // JSON error
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        if (myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                    }

                }

        );

    }

    /**
     * Parses a timestamp such as "2020-03-15T00:00:00" and returns it as day/month/year, giving
     * "15/03/2020". It returns null when parsing fails, and the caller then skips the date. A null
     * input would throw inside parse, which is why the caller checks for null first.
     */
    public String Changedate(String dateInput) {

        SimpleDateFormat input;
        SimpleDateFormat output;

        // At JELLY_BEAN and below the input is parsed with the US locale. Later versions use the
        // default locale, which onCreate set from the language flag. Output always uses the US
        // locale.
        if (version <= Build.VERSION_CODES.JELLY_BEAN) {
            input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            output = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        } else {
            input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            output = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        }

        Date d = null;
        try {
            d = input.parse(dateInput);
            String formatted = output.format(d);
            System.out.println(formatted);
            return formatted;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

}
