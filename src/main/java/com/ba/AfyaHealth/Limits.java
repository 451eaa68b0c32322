/*
 * Shows an insured member's benefit limits on a full-screen, localized screen that extends Base,
 * which supplies the drawer, back handler and logout. onCreate sets the window and locale before
 * inflating the layout, wires the menu and back buttons, applies the shared font, then builds a
 * bearer token and calls getlimtis_list. That method posts the civil ID and policy number with the
 * token, shows a progress dialog while waiting, and on a CD-01 reply parses the JSON with Gson
 * into SharingData and hands its data list to a ListAdapter_limits.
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
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ba.AfyaHealth.Adapter.ListAdapter_limits;
import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.Pojo.GetLimits_Result;
import com.ba.gig.Constants.SharingData;
import com.ba.gig2.Font.FontHelper;
import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Limits extends Base{

    ListView listView_limits;


    ExpandableListAdapter listAdapter;
    ExpandableListView listView_limits_exp;
    List<String> groupList;
    HashMap<String, List<String>> listDataChild;


    ImageView btn_back,btn_open_menu;
    ProgressDialog myDialog;
    String Token;
    List<GetLimits_Result.DataLimits> searche_Limits;
    List<GetLimits_Result.BenefitsAdded> searche_benfits;


    android.view.Window window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        super.onCreate(savedInstanceState);
        window = this.getWindow();

        // The default locale and the resource configuration are switched to
        // SharingData.languageFlag before the layout is inflated, so the strings resolved by
        // setContentView come from that language.
        Locale locale = new Locale(SharingData.languageFlag);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_limits);

        initInstances();

        listView_limits = (ListView) findViewById(R.id.listView_limits);
        listView_limits_exp = (ExpandableListView) findViewById(R.id.listView_limits_exp);


        btn_open_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_open_menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // drawerLayout is a Base field; the null check makes the menu button do nothing
                // when no drawer is set.
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });



        btn_back = (ImageView)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new Base.MyClickListener());
        // A font failure is only printed, so the request below still runs with default fonts.
        try {

            FontHelper.applyFont(Limits.this, findViewById(R.id.activity_limits), SharingData.font);

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // The registration token is sent with a "bearer " prefix through postwithheader; the
            // request starts right after the views are bound, because the handler writes to
            // listView_limits.
            Token = "bearer " + SharingData.device_token_for_registration;
            getlimtis_list();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts CivilId and PolicyNumber from SharingData and fills the list asynchronously from the
     * reply's code field; the progress dialog shown here is dismissed by whichever handler runs.
     */
    public void getlimtis_list() throws JSONException {

        myDialog = CreateDialog.showProgressDialog(Limits.this, SharingData.Theme);
        myDialog.show();
        System.out.println("WS Calling");
        GetResponse obj_setResponse = new GetResponse();
        // Hides the no-record layout before each request, so a CD-02 result from an earlier call
        // does not stay visible.
        findViewById(R.id.layout_no_record_found).setVisibility(View.GONE);


        RequestParams postParams = new RequestParams();


        postParams.put("CivilId", SharingData.civil_id_from_data);
        postParams.put("PolicyNumber", SharingData.Policy_Number);
        obj_setResponse.postwithheader("https://api.insurer.example/api/Limits/GetBenfitsView", postParams, Token , new JsonHttpResponseHandler() {
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                if (response != null || myDialog.isShowing()) {
                    myDialog.dismiss();
                    Log.e("reponse", response.toString());
                    System.out.println("Response in string " + response.toString());

                    try {
                        // CD-01 carries data, CD-02 means no records, and any other code shows the
                        // text found under the key named by SharingData.Error_description.
                        if (response.getString("code").toString().equals("CD-01")) {
                            Gson obj = new Gson();
                            // The parsed result is stored in SharingData rather than only locally,
                            // so it stays reachable outside this activity.
                            SharingData.get_limits_result_from_sharing = obj.fromJson(String.valueOf(response), GetLimits_Result.class);
                            searche_Limits = SharingData.get_limits_result_from_sharing.getData();

                            if (SharingData.get_limits_result_from_sharing != null) {
                                listView_limits.setAdapter(new ListAdapter_limits(Limits.this, searche_Limits));
                            }
                        }
                        else if(response.getString("code").toString().equals("CD-02")) {
                            findViewById(R.id.layout_no_record_found).setVisibility(View.VISIBLE);
                        }
                        else{
                            // A missing code or description key throws JSONException, which is
                            // only printed, leaving the list empty.
                            ShowMessage.Show_dialog(response.getString(SharingData.Error_description), Limits.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // For a JSON error body, the body's text is checked for "Code": if present, the
            // description is shown; otherwise Base.logout ends the session.
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable e, JSONObject errorResponse) {
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                if (errorResponse != null) {
                    try {
                        if(errorResponse.toString().contains("Code")) {
                            ShowMessage.Show_dialog(errorResponse.getString(SharingData.Error_description).toString(), Limits.this);
                        }
                        else{
                            logout(Limits.this);
                        }                    }
                    catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    catch (NullPointerException nullPointer)
                    {
                        // A NullPointerException while reading the error body is only printed, so
                        // no dialog appears.
                        nullPointer.printStackTrace();
                    }
                }
            }

            // A failure with a plain-text body only closes the progress dialog; no message or
            // logout follows.
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable e) {
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
            }
        });
    }
    private void prepareListData() {
        groupList = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        for (int i=0; i<searche_Limits.size(); i++){
            groupList.add(searche_Limits.get(i).getPlanDescrptions().toString());
    if (searche_Limits.get(i).getBenefitsAdded() != null) {
           listDataChild.put("ASASASas", groupList);
            }
        }
        listView_limits_exp.setAdapter(listAdapter);
        listView_limits_exp.setGroupIndicator(null);
    }
}
