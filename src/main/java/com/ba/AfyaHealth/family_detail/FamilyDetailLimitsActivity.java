/*
 * Fetches the benefit limits of one family member and shows them as a list. onCreate sets window
 * flags and the app language, binds views, and reads the member id from the Intent. It calls
 * getlimtis_list when the shared policy number and the member id are both set. That method shows a
 * progress dialog and sends a GET with a bearer token. On code CD-01 the JSON is parsed with Gson
 * into GetLimits_Result, stored in SharingData and shown through showLimits, which sets a
 * FamilyDetailLimitsAdapter over the plan entries. Other codes show the no-record layout or an
 * error dialog.
 */
package com.ba.AfyaHealth.family_detail;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.view.GravityCompat;

import com.ba.AfyaHealth.Base;
import com.ba.AfyaHealth.R;
import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.Pojo.GetLimits_Result;
import com.ba.gig.Constants.SharingData;
import com.ba.gig2.Font.FontHelper;
import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyDetailLimitsActivity extends Base {

    ProgressDialog myDialog;
    Window window;
    String Token;
    /**
     * Plan entries from the last parsed response; filled by showLimits and read by
     * prepareListData.
     */
    List<GetLimits_Result.DataLimits> searche_Limits;
    List<GetLimits_Result.BenefitsAdded> searche_benfits;
    ListView listView_limits;
    ExpandableListView listView_limits_exp;
    ExpandableListAdapter listAdapter;
    List<String> groupList;
    HashMap<String, List<String>> listDataChild;
    ImageView btn_open_menu, btn_back;
    /**
     * Member number sent as MemNo in the request; stays null if the extra is absent, and then no
     * request is made.
     */
    String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        window = this.getWindow();
        Locale locale = new Locale(SharingData.languageFlag);
        Locale.setDefault(locale);
        final Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_limits);

        initInstances();
        listView_limits = (ListView) findViewById(R.id.listView_limits);
        listView_limits_exp = (ExpandableListView) findViewById(R.id.listView_limits_exp);

        if (getIntent() != null) {
            // FamilyDetailAdapter puts the member id under this same memberId key.
            memberId = getIntent().getStringExtra("memberId");
        }


        btn_open_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_open_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout != null)
                    drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new MyClickListener());

        //// The below code if for applying support font
        try {
            FontHelper.applyFont(this, findViewById(R.id.activity_limits), SharingData.font);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The header value is the word bearer, a space and the shared device token, passed to
            // GetResponse with the request.
            Token = "bearer " + SharingData.device_token_for_registration;

            // Only a null value or exactly one space blocks the request; any other string, padded
            // or not, is sent as it is.
            if (SharingData.Policy_Number != null && !SharingData.Policy_Number.equals(" ")) {
                if (memberId != null && !memberId.equals(" ")) {
                    getlimtis_list();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void getlimtis_list() throws JSONException {

        // The dialog is shown before the request and dismissed in every callback. The no-record
        // layout is hidden first so an earlier result does not stay visible.
        myDialog = CreateDialog.showProgressDialog(this, SharingData.Theme);
        myDialog.show();
        findViewById(R.id.layout_no_record_found).setVisibility(View.GONE);

        System.out.println("WS Calling");

        // The member and policy numbers are appended to the query without encoding, so each must
        // already be URL-safe.
        new GetResponse().get(this, "https://api.insurer-portal.example/api/Family/GetBenefitsDetails?MemNo=" + memberId + "&PolNo=" + SharingData.Policy_Number, Token,

                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        if (response != null || myDialog.isShowing()) {
                            myDialog.dismiss();
                            System.out.println("Response in string " + response.toString());


                            try {

                                // The response's code field picks the branch: CD-01 parses the
                                // whole body and shows it, CD-02 reveals the no-record layout, and
                                // any other code shows the text stored under
                                // SharingData.Error_description. A body with no code field throws
                                // JSONException, which is only logged.
                                if (response.getString("code").equals("CD-01")) {

                                    GetLimits_Result get_limits_result_result = new Gson().fromJson(String.valueOf(response), GetLimits_Result.class);

                                    // Stored globally because showLimits reads the plan list from
                                    // SharingData rather than from its argument.
                                    SharingData.get_limits_result_from_sharing = get_limits_result_result;

                                    showLimits(get_limits_result_result);

                                } else if (response.getString("code").toString().equals("CD-02")) {
                                    findViewById(R.id.layout_no_record_found).setVisibility(View.VISIBLE);
                                } else {

                                    ShowMessage.Show_dialog(response.getString(SharingData.Error_description), FamilyDetailLimitsActivity.this);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Dismissed only while still showing, so a dialog already closed is left
                        // alone.
                        if (myDialog.isShowing())
                            myDialog.dismiss();

                        // A JSON error body whose text contains "Code" shows its error
                        // description. Any other JSON body logs the user out through Base.logout.
                        // A null body only closes the dialog.
                        if (errorResponse != null) {

                            try {
                                if (errorResponse.toString().contains("Code"))
                                    ShowMessage.Show_dialog(errorResponse.getString(SharingData.Error_description).toString(), FamilyDetailLimitsActivity.this);
                                else
                                    Base.logout(FamilyDetailLimitsActivity.this);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        if (myDialog.isShowing())
                            myDialog.dismiss();
                    }
                });
    }

    public void showLimits(GetLimits_Result get_limits_result_result) {

        // Takes the list from SharingData, not from the parameter; getlimtis_list sets both to the
        // same object just before calling here.
        searche_Limits = SharingData.get_limits_result_from_sharing.getData();
        if (SharingData.get_limits_result_from_sharing != null) {
            // Each call builds a new adapter that keeps this list by reference.
            listView_limits.setAdapter(new FamilyDetailLimitsAdapter(this, searche_Limits));
        }
    }


    /**
     * Reads searche_Limits, so showLimits must have set it first or size() throws.
     */
    private void prepareListData() {
        //// The below lines are for Group list
        groupList = new ArrayList<String>();

        listDataChild = new HashMap<>();


        for (int i = 0; i < searche_Limits.size(); i++) {

            groupList.add(searche_Limits.get(i).getPlanDescrptions().toString());
            if (searche_Limits.get(i).getBenefitsAdded() != null) {
                listDataChild.put("ASASASas", groupList);
            }
        }
        listView_limits_exp.setAdapter(listAdapter);
        listView_limits_exp.setGroupIndicator(null);
    }
}
