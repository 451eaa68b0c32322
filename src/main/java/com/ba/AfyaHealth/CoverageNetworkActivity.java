/*
 * Shows the member's coverage balance as a list. onCreate sets the window, locale and font, wires
 * the back and menu buttons, builds the bearer token and starts getCoverageBalance. That request
 * sends the member's civil id and policy number from SharingData with the token. Its reply either
 * fills the ListView through ListAdapter_coverage, reveals the no-record layout or shows a
 * message. A failure shows the server's description or logs the member out. Language, font, theme
 * and member ids all come from static fields on SharingData.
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
import android.widget.ImageView;
import android.widget.ListView;

import com.ba.AfyaHealth.Adapter.ListAdapter_coverage;
import com.ba.gig.Constants.Constants;
import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.Pojo.GetCoverageBalance;
import com.ba.gig.Constants.SharingData;
import com.ba.gig2.Font.FontHelper;
import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member's coverage on the current policy: per benefit the total, the used and the remaining
 * amount.
 */
public class CoverageNetworkActivity extends Base {

    ListView listView_coverage;
    ImageView btn_back, btn_open_menu;
    ProgressDialog myDialog;
    String Token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these calls come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The locale is applied before the layout is inflated, so the layout's strings resolve in
        // the language held in SharingData.languageFlag.
        Locale locale = new Locale(SharingData.languageFlag);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_coverage_network);
        initInstances();
        // If the font cannot be applied, the error is only printed and the screen keeps its
        // default fonts.
        try {
            FontHelper.applyFont(this, findViewById(R.id.activity_coverage_network), SharingData.font);
        } catch (Exception e) {
            e.printStackTrace();
        }

        listView_coverage = (ListView) findViewById(R.id.listView_coverage);
        btn_open_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_open_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is checked at tap time; while it is unset, a tap on the menu does
                // nothing.
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new MyClickListener());

        try {
            // The header value is "bearer " followed by the stored token, built once here and used
            // by the request below.
            Token = "bearer " + SharingData.device_token_for_registration;
            getCoverageBalance();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts CivilId and PolicyNumber. "CD-05" fills the list, "CD-06" shows the no-record text and
     * any other code shows the description.
     */
    public void getCoverageBalance() throws JSONException {
        // Kept in a field so both callbacks can dismiss it when the reply arrives.
        myDialog = CreateDialog.showProgressDialog(CoverageNetworkActivity.this, SharingData.Theme);
        myDialog.show();
        // Hidden before each request so that an earlier "CD-06" result does not stay on screen
        // next to fresh data.
        findViewById(R.id.layout_no_record_found).setVisibility(View.GONE);
        RequestParams postParams = new RequestParams();
        postParams.put("CivilId", SharingData.civil_id_from_data);
        postParams.put("PolicyNumber", SharingData.Policy_Number);
        new GetResponse().postwithheader(Constants.GET_COVEREGE_BALANCE, postParams, Token, new JsonHttpResponseHandler() {
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                Log.e("reponse", response.toString());
                try {
                    if (response.getString("code").equals("CD-05")) {
                        // Gson re-reads the whole response text, and only "data" maps. For
                        // {"code":"CD-05","data":[a,b]} the list gets two rows.
                        GetCoverageBalance coverage = new Gson().fromJson(String.valueOf(response), GetCoverageBalance.class);
                        listView_coverage.setAdapter(new ListAdapter_coverage(CoverageNetworkActivity.this, coverage.getData()));
                    } else if (response.getString("code").equals("CD-06")) {
                        findViewById(R.id.layout_no_record_found).setVisibility(View.VISIBLE);
                    } else {
                        ShowMessage.Show_dialog(response.getString(SharingData.Error_description), CoverageNetworkActivity.this);
                    }
                } catch (JSONException e) {
                    // A reply without "code", or without the description key, lands here; the
                    // progress dialog is already gone and nothing else is shown.
                    e.printStackTrace();
                }
            }

            // A body holding "Code" shows its description; any other body logs the member out.
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable e, JSONObject errorResponse) {
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                // With no JSON body, only the progress dialog is closed.
                if (errorResponse != null) {
                    try {
                        // This is a case-sensitive substring test over the whole body text, so
                        // "Code" matches whether it appears as a key or inside a value.
                        if (errorResponse.toString().contains("Code")) {
                            ShowMessage.Show_dialog(errorResponse.getString(SharingData.Error_description), CoverageNetworkActivity.this);
                        } else {
                            logout(CoverageNetworkActivity.this);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }
}
