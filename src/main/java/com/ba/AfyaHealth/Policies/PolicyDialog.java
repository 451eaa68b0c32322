/*
 * Screen that loads the active policies for the civil ID held in SharingData and lists them in a
 * RecyclerView. onCreate sets up the window, the locale and the font, shows a progress dialog and
 * calls getPolicy_list. That method fetches the policies, parses the JSON with Gson and installs a
 * PoliciesAdapter. Handling a tapped row belongs to that adapter, which can finish this activity.
 * A JSON failure without "Code" in its body logs the user out through Base.logout. The back key
 * and the back button both just finish the screen.
 */
package com.ba.AfyaHealth.Policies;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ba.AfyaHealth.Base;
import com.ba.AfyaHealth.R;
import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.Pojo.GetActivePolicyByCivilID;
import com.ba.gig.Constants.SharingData;
import com.ba.gig2.Font.FontHelper;
import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyDialog extends AppCompatActivity {
    ProgressDialog myDialog;
    boolean result = false;
    /**
     * Built from "bearer " plus the trimmed registration token; if that token is null, the
     * exception is caught and Token stays null.
     */
    String Token;
    List<GetActivePolicyByCivilID.DataActivePolicy> dataActivePolicy = new ArrayList<>();

    RecyclerView rv_policies_list;

    public int pos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);

        // The locale from SharingData.languageFlag is applied before setContentView, so inflated
        // text and later getString calls use it; Locale.setDefault also changes the default for
        // the whole process.
        Locale locale = new Locale(SharingData.languageFlag);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_policy_dialog);

        try {
            // Trimming drops surrounding whitespace from the stored token before it is sent.
            Token = "bearer " + SharingData.device_token_for_registration.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Font errors are caught, so the screen still opens with its default font.
            FontHelper.applyFont(PolicyDialog.this, findViewById(R.id.activity_policy_dialog), SharingData.font);
        } catch (Exception e) {
            e.printStackTrace();
        }

        rv_policies_list = findViewById(R.id.rv_policies_list);


        try {
            // Every callback of getPolicy_list dismisses this dialog, whether the request succeeds
            // or fails.
            myDialog = CreateDialog.showProgressDialog(PolicyDialog.this, SharingData.Theme);
            myDialog.show();

            getPolicy_list();

        } catch (JSONException ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Only finishes this activity; no other screen is touched.
     */
    public void finishAll() {

        PolicyDialog.this.finish();

    }




    public void getPolicy_list() throws JSONException {
        System.out.println("WS Calling");
        GetResponse req = new GetResponse();
        RequestParams params = new RequestParams();
        params.put("CivilId", SharingData.civil_id_from_data);

        // The civil ID goes in the query string, and Token is passed as the authorization value,
        // even when it is null.
        req.get(PolicyDialog.this, "https://api.health-portal.example/api/Family/GetActivePolicyByCivilID?civilId=" + SharingData.civil_id_from_data, Token, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(final int statusCode, Header[] headers, JSONObject response) {

                if (myDialog != null && myDialog.isShowing()) {
                    myDialog.dismiss();
                }

                if (response != null) {
                    Log.e("Response in string ", response.toString());
                    try {
                        // Only the expected success code is parsed; any other code shows the text
                        // under the SharingData.Error_description key.
                        if (response.getString("code").toString().equals("CD-01")) {

                            Gson gson = new Gson();
                            // The whole response is turned back into a string and mapped by Gson
                            // onto GetActivePolicyByCivilID, whose getData gives the row list.
                            GetActivePolicyByCivilID details = gson.fromJson(String.valueOf(response), GetActivePolicyByCivilID.class);
                            dataActivePolicy = details.getData();

                            if (dataActivePolicy != null) {
                                // A null list shows the no-record message. An empty list sets no
                                // adapter and shows no message, so the list stays blank.
                                if (dataActivePolicy.size() >= 1) {

                                    PoliciesAdapter policiesAdapter = new PoliciesAdapter(PolicyDialog.this, dataActivePolicy);
                                    rv_policies_list.setAdapter(policiesAdapter);


                                }

                            } else {
                                ShowMessage.Show_dialog(getResources().getString(R.string.no_record_found), PolicyDialog.this);
                            }

                        } else {
                            ShowMessage.Show_dialog(response.getString(SharingData.Error_description),  PolicyDialog.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Called for a failure with a JSON body. If the body text contains "Code", the server
            // message is shown; otherwise the user is logged out. A null body only dismisses the
            // dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                if (myDialog != null && myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                if (response != null) {
                    try {
                        if (response.toString().contains("Code")) {
                            ShowMessage.Show_dialog(response.getString(SharingData.Error_description).toString(), PolicyDialog.this);
                        } else {
                            Base.logout(PolicyDialog.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Called for a failure with a non-JSON body; it only dismisses the dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (myDialog != null && myDialog.isShowing()) {
                    myDialog.dismiss();
                }
            }


        });

    }


    /**
     * Only the first back-key event (repeat count 0) is routed to onBackPressed and consumed;
     * repeats from holding the key go to the default handling.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Log.d("CDA", "onKeyDown Called");
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the screen directly instead of using the default back handling.
     */
    @Override
    public void onBackPressed() {
        Log.d("CDA", "onBackPressed Called");

        finish(); // finish activity
    }

    /**
     * Click handler with the signature a layout onClick attribute needs; the view argument is not
     * used.
     */
    public void onBackButtonClick(View v) {
        finish(); // finish activity

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }



}
