/*
 * Shows the user's discount-coupon status. onCreate applies the shared language to the resources,
 * binds the views, draws a QR code from the session name and starts one asynchronous GET. Its JSON
 * reply either fills the screen through setData, which picks between the redeemed and expiry
 * panels, or shows an inline message through showInfoMessage. The reply also stores the terms text
 * in content, which onBtnTermsAndConditions later passes to a web-view screen. Language, token,
 * civil ID, theme and the error-text key all come from static fields on SharingData, and each
 * callback dismisses the progress dialog opened before the request.
 */
package com.ba.AfyaHealth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.SharingData;
import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.google.gson.JsonParseException;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses initInstances, drawerLayout, sessionManager, logout-style helpers and MyClickListener
 * without declaring them, so they are inherited through Base.
 */
public class DiscountOffersActivity extends Base {

    TextView tv_civil_id, tv_status, tv_redeemd_date, tv_expiry_date, tv_message, tv_policy_type, tv_policy_no;
    LinearLayout ll_used, ll_message;
    ImageView btn_open_menu, btn_back, img_qr_code;
    /**
     * Holds the terms text from the last applicable response, in the current language. It stays
     * null until then, so the terms button does nothing before data arrives.
     */
    String content = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            // Window features must be requested before any content is set, so this call comes
            // ahead of super.onCreate and setContentView.
            getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
            super.onCreate(savedInstanceState);

            getSupportActionBar().hide();

            //Getting current set language
            Locale myLocale = new Locale(SharingData.languageFlag);
            // The locale is pushed into the base resources before setContentView, so the layout
            // inflates with strings for SharingData.languageFlag, which Home sets to "ar" or "en".
            Locale.setDefault(myLocale);
            Configuration conf = new Configuration();
            conf.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());

            setContentView(R.layout.activity_discount_offers);
            initInstances();

            tv_civil_id = (TextView) findViewById(R.id.tv_civil_id);
            tv_status = (TextView) findViewById(R.id.tv_status);
            tv_redeemd_date = (TextView) findViewById(R.id.tv_redeemd_date);
            tv_policy_type = (TextView) findViewById(R.id.tv_policy_type);
            tv_policy_no = (TextView) findViewById(R.id.tv_policy_no);
            tv_expiry_date = (TextView) findViewById(R.id.tv_expiry_date);
            tv_message = (TextView) findViewById(R.id.tv_message);
            ll_used = (LinearLayout) findViewById(R.id.ll_used);
            ll_message = (LinearLayout) findViewById(R.id.ll_message);
            btn_open_menu = (ImageView) findViewById(R.id.btn_menu);
            btn_open_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The drawer opens only when the inherited drawerLayout was set up; otherwise
                    // the tap is ignored.
                    if (drawerLayout != null)
                        drawerLayout.openDrawer(Gravity.START);
                }
            });
            btn_back = (ImageView) findViewById(R.id.btn_back);
            img_qr_code = (ImageView) findViewById(R.id.img_qr_code);

            // QR code of the logged-in user's name
            try {
                BarcodeEncoder encoder = new BarcodeEncoder();
                // Encodes the name as a 400x400 pixel QR bitmap. Any encoding failure is swallowed
                // by the empty catch, leaving the image view without a bitmap.
                Bitmap bitmap = encoder.encodeBitmap(sessionManager.getName(), BarcodeFormat.QR_CODE, 400, 400);
                img_qr_code.setImageBitmap(bitmap);
            } catch (Exception e) {

            }

            btn_back.setOnClickListener(new MyClickListener());
            // The menu button is shown only for a logged-in session.
            if (sessionManager.getIsLogin()) {
                btn_open_menu.setVisibility(View.VISIBLE);
            } else {
                btn_open_menu.setVisibility(View.GONE);
            }


            try {
                // getDiscount only starts the request; the views are filled later, when the
                // handler receives the reply.
                getDiscount();
            } catch (JSONException e) {

            }
        } catch (JsonParseException e) {
            Log.e("JsonParseException", e.toString());
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e("ArrayIndexOut", e.toString());
        } catch (NullPointerException e) {
            Log.e("NullPointerException", e.toString());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Takes a View so it can act as a click handler. It opens WebviewDetailActivity with the
     * localized title under "title" and the terms text under "desc", and ignores the tap while
     * content is still null.
     */
    public void onBtnTermsAndConditions(View v) {
        if (content != null) {
            Intent intent = new Intent(DiscountOffersActivity.this, WebviewDetailActivity.class);
            intent.putExtra("title", getResources().getString(R.string.terms_and_conditions));
            intent.putExtra("desc", content);
            startActivity(intent);
        }
    }

    public void showInfoMessage(String msg) {
        ll_message.setVisibility(View.VISIBLE);
        // img_info is looked up on each call rather than kept in a field.
        findViewById(R.id.img_info).setVisibility(View.VISIBLE);
        tv_message.setText(msg);
    }

    public void hideInfoMessage() {
        ll_message.setVisibility(View.GONE);
    }


    /**
     * Hides any info message, then sets the civil ID, status and expiry text. A non-empty
     * RedeemedDate shows ll_used with the date, policy type and number and hides ll_expiry. An
     * empty one does the reverse, leaving the policy fields untouched. RedeemedDate must not be
     * null, because equals is called on it.
     */
    public void setData(String CivilID, String Status, String RedeemedDate, String PolicyType, String PolicyNo, String ExpiryDate) {
        hideInfoMessage();

        tv_civil_id.setText(CivilID);
        tv_status.setText(Status);
        tv_expiry_date.setText(ExpiryDate);
        if (!RedeemedDate.equals("")) {
            findViewById(R.id.ll_expiry).setVisibility(View.GONE);
            ll_used.setVisibility(View.VISIBLE);
            tv_redeemd_date.setText(RedeemedDate);

            tv_policy_type.setText(PolicyType);
            tv_policy_no.setText(PolicyNo);
        } else {
            findViewById(R.id.ll_expiry).setVisibility(View.VISIBLE);
            ll_used.setVisibility(View.GONE);
        }

    }

    /**
     * Shows a themed progress dialog, then sends an authorized GET with the civil ID and language
     * flag as query parameters. It returns at once; the handler below runs when the reply arrives.
     */
    public void getDiscount() throws JSONException {

        final ProgressDialog myDialog = CreateDialog.showProgressDialog(DiscountOffersActivity.this, SharingData.Theme);
        myDialog.show();

        System.out.println("WS Calling");

        GetResponse response = new GetResponse();
        response.get(DiscountOffersActivity.this,
                "https://api.care-portal.example/api/Search/Discount?CivilID=" + SharingData.civil_id_from_data + "&Culture=" + SharingData.languageFlag, "bearer " + SharingData.device_token_for_registration.toString(), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        if (response != null || myDialog.isShowing()) {
                            myDialog.dismiss();

                            Log.e("reponse", response.toString());
                            System.out.println("Response in string " + response.toString());
                            try {

                                // Only code CD-05 with iS_DISCOUNT_OFFER_APPLICABLE equal to the
                                // string "true" fills the screen, and CD-06 shows the error text
                                // inline. Any other code changes nothing beyond closing the
                                // dialog.
                                if (response.getString("code").equals("CD-05")) {
                                    JSONObject response_object = response.getJSONObject("data");
                                    if (response_object.getString("iS_DISCOUNT_OFFER_APPLICABLE").equals("true")) {
                                        setData(response_object.getString("civiL_ID"), response_object.getString("coupN_STATUS"), response_object.getString("redeemeD_DATE"),
                                                response_object.getString("redeemeD_POLICY_TYPE"),
                                                response_object.getString("redeemeD_POLICY_NO"), response_object.getString("coupN_EXPIRY_DATE"));
                                        // Chooses the terms field by language: the English one for
                                        // "en", the Arabic one for any other flag.
                                        if (SharingData.languageFlag.equals("en")) {
                                            content = response_object.getString("offeR_TERMS_AND_CONDITION_EN");
                                        } else {
                                            content = response_object.getString("offeR_TERMS_AND_CONDITION_AR");
                                        }
                                    }
                                } else if (response.getString("code").toString().equals("CD-06")) {
                                    // SharingData.Error_description holds the JSON key of the
                                    // error text for the current language ("description" or
                                    // "descriptionArabic"), so the message follows the language
                                    // chosen on Home.
                                    showInfoMessage(response.getString(SharingData.Error_description));
                                }

                            } catch (JSONException e) {
                                // A missing key stops the rest of this branch, but views already
                                // set by setData stay as they are.
                                e.printStackTrace();
                            }

                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                        if (myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                        Log.e("reponse", throwable.toString());
                        if (response != null) {
                            try {
                                if (response.toString().contains("Code")) {

                                    Log.e("reponse", response.toString());

                                    ShowMessage.Show_dialog(response.getString(SharingData.Error_description).toString(), DiscountOffersActivity.this);


                                }

                            } catch (JSONException e) {
                                // JSON error
                                e.printStackTrace();
                            } catch (NullPointerException np) {
                                np.printStackTrace();
                            }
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
}
