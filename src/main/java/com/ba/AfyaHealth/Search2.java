/*
 * Runs a provider search screen: six spinners and a free text box collect codes, and the search
 * button posts those codes to a search web service and opens SearchDetails with the parsed result.
 * Each spinner's list is fetched from its own web service, the first time it is touched or when an
 * earlier choice needs it, and is cached in a static array in SharingData so later touches and
 * later instances of the screen can reuse it. Item-selected listeners copy the chosen entry's code
 * into a String field, and checkuservalidation reads those fields before getsearchResult sends
 * them. The plans path (no civil id) and the civil-id path decide which rows are shown and how the
 * network policy list is requested, and a plan selection in turn triggers the network policy
 * request. All requests share one progress dialog field, which each list request replaces with a
 * new dialog.
 */
package com.ba.AfyaHealth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.ba.AfyaHealth.Adapter.MySpinnerAdapter_Search;
import com.ba.AfyaHealth.Adapter.MySpinnerAdapter_search_area;
import com.ba.AfyaHealth.Adapter.MySpinnerAdapter_search_policy_network;
import com.ba.AfyaHealth.Adapter.MySpinnerAdapter_search_region;
import com.ba.AfyaHealth.Adapter.MySpinnerAdapter_search_special;
import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.Pojo.GetSearchNetworkPolicy;
import com.ba.gig.Constants.Pojo.GetSearchPlans;
import com.ba.gig.Constants.Pojo.GetSearch_areas;
import com.ba.gig.Constants.Pojo.GetSearch_provider;
import com.ba.gig.Constants.Pojo.GetSearch_regions;
import com.ba.gig.Constants.Pojo.GetSearch_speciality;
import com.ba.gig.Constants.Pojo.Get_Search_Result;
import com.ba.gig.Constants.SharingData;
import com.ba.gig2.Font.FontHelper;
import com.ba.gig2.Internet.ConnectionDetector;
import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen activity built on Base, whose drawerLayout, sessionManager, logout and MyClickListener it
 * uses; it is its own click listener for the reset and search buttons.
 */
public class Search2 extends Base implements View.OnClickListener{
    /**
     * Only logs; all setup happens in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("MY RESUME SEARCH CALLED");
    }

    /**
     * One spinner per search criterion; each is bound to an adapter over the matching SharingData
     * array once that array has been fetched.
     */
    Spinner  spinner_provider,
            spinner_plans,
            spinner_network_policy,
            spinner_speciality,spinner_region,spinner_area;
    /**
     * The *_id fields hold the code of the entry selected in each spinner, stay null until a list
     * with at least two entries has a selection, and hold "-1" when the placeholder is chosen;
     * Token is the authorization header value sent with every request.
     */
    String provider_type_id,plans_id,network_policy_id,speciality_type_id,region_type_id,area_type_id,free_text, language, Token;
    Button search_button,reset_button;
    EditText edittxt_free;
    /**
     * Each flag lets that spinner's touch listener load or bind its list only once, because a
     * single tap delivers several touch events; isfirsttime belongs to the provider spinner and
     * result is written by checkuservalidation.
     */
    boolean isfirsttime=true,isfirsttime_plans=true,isfirsttime_network_policy=true,isfirsttime_special=true,isfirsttime_region=true,isfirsttime_area=true,result=false;
    ImageView btn_back,btn_open_menu;
    /**
     * Replaced by every list request with a fresh dialog; getsearchResult creates none and
     * dismisses whichever dialog was created last.
     */
    ProgressDialog myDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        try {
            // The no-title feature must be requested before any content is set, so this runs ahead
            // of super.onCreate and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onCreate(savedInstanceState);

            // The locale from SharingData.languageFlag is applied to the resources before the
            // layout is inflated, so the layout strings and the placeholder labels built later
            // come from the chosen language.
            Locale locale = new Locale(SharingData.languageFlag);
            Locale.setDefault(locale);
            Configuration cfg=new Configuration();
            cfg.locale=locale;
            getBaseContext().getResources().updateConfiguration(cfg,getBaseContext().getResources().getDisplayMetrics());

            setContentView(R.layout.activity_search);
            initInstances();
            try {
                // A font failure is caught here so the screen still shows with the default
                // typeface.
                FontHelper.applyFont(this, findViewById(R.id.activity_search), SharingData.font);
            }catch(Exception exp){exp.printStackTrace();}

            try {
                // The header value is "bearer " followed by the stored device token; it is built
                // once and reused by every request below.
                Token = "bearer " + SharingData.device_token_for_registration;
            }catch (Exception exp){exp.printStackTrace();}

            // When the language has changed since the last search screen, every cached list is
            // dropped so each spinner fetches its entries again in the new language, and
            // languagePrevious is updated so the next instance sees no change.
            if(SharingData.languageFlag.equals(SharingData.languagePrevious)){
                System.out.println("LANG"+language +"FLAGLANG"+SharingData.languageFlag);
                System.out.println("NO CHANGE");
            }else{
                System.out.println("CHANGE");
                isfirsttime = true;
                isfirsttime_network_policy = true;
                isfirsttime_special = true;
                isfirsttime_region = true;
                SharingData.array_plans_Sharing = null;
                SharingData.array_network_policy_Sharing = null;
                SharingData.array_provider_Sharing = null;
                SharingData.array_area_Sharing = null;
                SharingData.array_special_Sharing = null;
                SharingData.array_region_Sharing = null;
                SharingData.languagePrevious = SharingData.languageFlag;
            }
            // The network policy cache is cleared on every creation, whatever the language, so the
            // policy list is requested again each time this screen opens.
            SharingData.array_network_policy_Sharing = null;
            btn_open_menu = (ImageView) findViewById(R.id.btn_menu);
            // The drawer can only open when Base has set up a drawer layout; otherwise the tap
            // does nothing.
            btn_open_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(drawerLayout!= null) {
                        drawerLayout.openDrawer(Gravity.START);
                    }
                }
            });

            btn_back = (ImageView) findViewById(R.id.btn_back);
            // Back is handled by Base's shared click listener.
            btn_back.setOnClickListener(new Base.MyClickListener());
            reset_button = (Button) findViewById(R.id.btn_reset);
            reset_button.setOnClickListener(this);
            search_button=(Button)findViewById(R.id.btn_search);
            search_button.setOnClickListener(this);
            edittxt_free=(EditText)findViewById(R.id.edittext_general);
            spinner_plans= (Spinner)findViewById(R.id.spinner_plans);
            spinner_network_policy= (Spinner)findViewById(R.id.spinner_network_policy);
            spinner_provider= (Spinner)findViewById(R.id.spinner_provider);
            spinner_speciality=(Spinner)findViewById(R.id.spinner_speciality);
            spinner_region=(Spinner)findViewById(R.id.spinner_region);
            spinner_area=(Spinner)findViewById(R.id.spinner_area);
            // Area waits for a region to be picked and speciality waits for provider type "D" or
            // "X"; the region and provider listeners below enable them.
            spinner_area.setEnabled(false);
            spinner_speciality.setEnabled(false);


            try {
                // With a civil id the policy list is requested straight away by civil id; without
                // one the plans list is loaded instead and the policy row stays hidden until a
                // plan response shows it.
                if (SharingData.civil_id_from_data != null) {
                    if (SharingData.array_network_policy_Sharing == null) {
                        getNetworkPolicyList();
                    }
                } else {
                    if(SharingData.array_plans_Sharing == null){
                        try{
                            getPlansList();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    findViewById(R.id.ll_network_policy).setVisibility(View.GONE);
                }
            }catch (JSONException ex){ex.printStackTrace();}
            // The plan row and the menu button are alternatives: plan choice without a civil id,
            // and drawer access with one.
            if(SharingData.civil_id_from_data == null){
                spinner_plans.setEnabled(true);
                findViewById(R.id.ll_plan).setVisibility(View.VISIBLE);
                btn_open_menu.setVisibility(View.GONE);
            }else {
                spinner_plans.setEnabled(false);
                findViewById(R.id.ll_plan).setVisibility(View.GONE);
                btn_open_menu.setVisibility(View.VISIBLE);
            }
            // Returning false lets the spinner handle the tap normally; on the first touch it
            // either fetches the plans (and the response binds them) or binds the cached array and
            // opens the dropdown with performClick.
            spinner_plans.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try{
                        if(isfirsttime_plans){
                            if(SharingData.array_plans_Sharing == null){
                                try{
                                    getPlansList();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else {
                                spinner_plans.setAdapter(new MySpinnerAdapter_search_policy_network(Search2.this, R.layout.activity_custom_spiner, SharingData.array_plans_Sharing));
                                spinner_plans.performClick();
                            }
                            isfirsttime_plans = false;
                        }
                    }catch (Exception ex){ex.printStackTrace();}
                    return false;
                }
            });

            // On first touch with a cached list of at least two entries (placeholder plus one
            // policy), a logged-in user's spinner jumps to the entry whose policy number equals
            // SharingData.Policy_Number, or stays on the placeholder at index 0 if none match;
            // e.g. [placeholder, P1, P2] with Policy_Number P2 selects index 2.
            spinner_network_policy.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try{
                        if(isfirsttime_network_policy){
                            if(SharingData.array_network_policy_Sharing == null){
                                getNetworkPolicyList();
                            }else {
                                spinner_network_policy.setAdapter(new MySpinnerAdapter_search_policy_network(Search2.this, R.layout.activity_custom_spiner, SharingData.array_network_policy_Sharing));
                                if (SharingData.array_network_policy_Sharing.length >= 2) {
                                    if (sessionManager.getIsLogin()) {
                                        int index = 0;
                                        for (int ii = 0; ii < SharingData.array_network_policy_Sharing.length; ii++) {
                                            if (SharingData.Policy_Number.equals(SharingData.array_network_policy_Sharing[ii].getPolicyNo())) {
                                                index = ii;
                                                break;
                                            }
                                        }
                                        spinner_network_policy.setSelection(index);
                                    }
                                } else {
                                    // A cached list holding only the placeholder is opened
                                    // directly.
                                    spinner_network_policy.performClick();
                                }
                            }
                            isfirsttime_network_policy = false;
                        }
                    }catch (JSONException ex){ex.printStackTrace();}
                    return false;
                }
            });

            // Same lazy pattern as the plans spinner: fetch when nothing is cached, otherwise bind
            // the cached provider types and open them.
            spinner_provider.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try{
                        if(isfirsttime){
                            if(SharingData.array_provider_Sharing == null){
                                getprovider_list();
                            }else {
                                spinner_provider.setAdapter(new MySpinnerAdapter_Search(Search2.this, R.layout.activity_custom_spiner, SharingData.array_provider_Sharing));
                                spinner_provider.performClick();
                            }
                            isfirsttime=false;
                        }
                    }catch (JSONException ex){ex.printStackTrace();}
                    return false;
                }
            });
            // No cache is checked because the speciality list depends on the current provider
            // type; both callbacks of getspeciality_list set the flag back to true, so each touch
            // after a response requests the list again.
            spinner_speciality.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try{
                        if(isfirsttime_special){
                            getspeciality_list();
                            isfirsttime_special=false;
                        }
                    }catch (JSONException ex){ex.printStackTrace();}
                    return false;
                }
            });
            // A failed region request resets isfirsttime_region in its callback, so the next touch
            // retries; a successful one leaves it false and the bound list is reused.
            spinner_region.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try{
                        if(isfirsttime_region){
                            if(SharingData.array_region_Sharing == null){
                                getRegions_list();
                            }else{
                                spinner_region.setAdapter(new MySpinnerAdapter_search_region(Search2.this,R.layout.activity_custom_spiner,SharingData.array_region_Sharing));
                                spinner_region.performClick();
                            }
                            isfirsttime_region = false;
                        }
                    }catch (JSONException ex){ex.printStackTrace();}
                    return false;
                }
            });
            // Areas are requested for the current region_type_id; the region listener clears this
            // flag and the area cache on every region choice, so a new region leads to a new
            // request.
            spinner_area.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try{
                        if(isfirsttime_area){
                            if(SharingData.array_area_Sharing == null){
                                getArea_list(region_type_id);
                            }else {
                                spinner_area.setAdapter(new MySpinnerAdapter_search_area(Search2.this, R.layout.activity_custom_spiner, SharingData.array_area_Sharing));
                                spinner_area.performClick();
                            }
                            isfirsttime_area=false;
                        }
                    }catch (JSONException ex){ex.printStackTrace();}
                    return false;
                }
            });
            // Selections are ignored while the adapter has fewer than two entries, i.e. only the
            // placeholder; any real plan (position above 0) requests the network policies for that
            // plan code.
            spinner_plans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (spinner_plans.getAdapter().getCount() >= 2) {
                        // Position 0 is the placeholder with code "-1", so choosing it stores "-1"
                        // in plans_id and requests nothing.
                        GetSearchPlans.Data data = (GetSearchPlans.Data) spinner_plans.getAdapter().getItem(position);
                        System.out.println("SELECTED Code" + data.getPlan_Code() + "Desc:" + data.getPlan_Desc());
                        plans_id = data.getPlan_Code();
                        if (position != 0) {
                            try {
                                getNetworkPolicyList();
                            } catch (JSONException s) {
                            }
                        }
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });
            // The chosen policy's network code is what getsearchResult later sends as NetworkId.
            spinner_network_policy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

                @Override
                public void onItemSelected(AdapterView<?> parent,View v,int position,long ID){
                    if(spinner_network_policy.getAdapter().getCount()>=2){
                        GetSearchNetworkPolicy.Data data=(GetSearchNetworkPolicy.Data)spinner_network_policy.getAdapter().getItem(position);
                        System.out.println("SELECTED Network Code"+data.getNetwork_Code()+"NetworkDesc:"+ data.getNetwork_Desc());
                        network_policy_id=data.getNetwork_Code();
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent){
                }
            });
            // A new provider type clears the free text box before the enable and disable rules
            // below are applied.
            spinner_provider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

                @Override
                public void onItemSelected(AdapterView<?> parent,View v,int position,long ID){
                    if(spinner_provider.getAdapter().getCount()>=2){
                        GetSearch_provider.Data data=(GetSearch_provider.Data)spinner_provider.getAdapter().getItem(position);




                        System.out.println("SELECTED PROVIDER ID"+data.getProviderTypeID()+ "NAME:"+data.getProviderType());
                        provider_type_id=data.getProviderTypeID();
                        edittxt_free.setText("");
                         // Provider types "D" and "X" enable the speciality spinner and the free
                         // text box; any other type disables both. Either way the spinner goes
                         // back to the placeholder, if it has a loaded list, so an earlier
                         // speciality is not carried into the search.
                         if(provider_type_id.equals("D")|| provider_type_id.equals("X")){
                            spinner_speciality.setEnabled(true);
                            edittxt_free.setEnabled(true);


                            if(provider_type_id.equals("X")||provider_type_id.equals("D"))
                            {
                                if(spinner_speciality.getAdapter().getCount()>1){
                                    spinner_speciality.setSelection(0);
                                }
                            }
                            else
                            {
                                edittxt_free.setEnabled(false);


                            }
                        }
                        else
                        {
                            spinner_speciality.setEnabled(false);
                            edittxt_free.setEnabled(false);

                            if(spinner_speciality.getAdapter().getCount()>1){
                                spinner_speciality.setSelection(0);
                            }
                        }
                    }
                    else
                    {
                        // With only the placeholder loaded, no provider type is stored and the
                        // free text box stays disabled.
                        edittxt_free.setEnabled(false);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent){
                }
            });
            // The stored speciality id is sent as Specialty unless it is "-1".
            spinner_speciality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (spinner_speciality.getAdapter().getCount() >= 2) {
                        GetSearch_speciality.Data data = (GetSearch_speciality.Data) spinner_speciality.getAdapter().getItem(position);
                        System.out.println("SELECTED specialit ID" + data.getSpecialtyID() + "NAME:" + data.getSpecialtyName());
                        speciality_type_id = data.getSpecialtyID();
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            spinner_region.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (spinner_region.getAdapter().getCount() >= 2) {
                        GetSearch_regions.DataRegions data = (GetSearch_regions.DataRegions) spinner_region.getAdapter().getItem(position);
                        System.out.println("SELECTED region ID" + data.getRegionID() + "NAME:" + data.getRegionName());
                        region_type_id = data.getRegionID();
                        // Picking a region, including the placeholder whose id is "-1", enables
                        // the area spinner. It also clears the chosen area, the cached area list
                        // and its flag, so the search does not send the previous region's area and
                        // the next touch fetches areas for this region instead of showing the
                        // previous region's list.
                        spinner_area.setEnabled(true);
                        area_type_id = "-1";
                        isfirsttime_area = true;
                        SharingData.array_area_Sharing = null;
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // The area id is sent as Area unless it is "-1"; the region listener resets it to "-1"
            // on every region change.
            spinner_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (spinner_area.getAdapter().getCount() >= 2) {
                        GetSearch_areas.DataArea data = (GetSearch_areas.DataArea) spinner_area.getAdapter().getItem(position);
                        System.out.println("SELECTED area ID" + data.getRegionAreaName() + "NAME:" + data.getRegionAreaName());
                        area_type_id = data.getRegionAreaID();
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            if (SharingData.array_network_policy_Sharing != null) {
                spinner_network_policy.setAdapter(new MySpinnerAdapter_search_policy_network(Search2.this, R.layout.activity_custom_spiner, SharingData.array_network_policy_Sharing));
                if (SharingData.array_network_policy_Sharing.length >= 2) {
                    if (sessionManager.getIsLogin()) {
                        int index = 0;
                        for (int ii = 0; ii < SharingData.array_network_policy_Sharing.length; ii++) {
                            if ((SharingData.Policy_Number).equals(SharingData.array_network_policy_Sharing[ii].getPolicyNo())) {
                                index = ii;
                                break;
                            }
                        }
                        spinner_network_policy.setSelection(index);
                    }
                } else {
                    spinner_network_policy.performClick();
                }
            }

        }catch (JsonParseException jExp){
            Log.e("JsonParseException",jExp.toString());
        }catch (ArrayIndexOutOfBoundsException aExp){
            Log.e("ArrayIndexOut",aExp.toString());
        }catch (NullPointerException nExp){
            Log.e("NullPointerException",nExp.toString());
        }
    }

    /**
     * Shows a progress dialog and posts the current culture to the plans service. On code "CD-05"
     * the response is parsed into SharingData.array_plans_Sharing with a placeholder first, then
     * bound to the plans spinner; any other code shows the response's error description in a
     * dialog.
     */
    public void getPlansList() {
        myDialog = CreateDialog.showProgressDialog(Search2.this,SharingData.Theme);
        System.out.println("WS Calling");
        GetResponse response;
        response =new GetResponse();
        final RequestParams params=new RequestParams();
        params.put("Culture",SharingData.languageFlag);
        response.postwithheader("https://api.provider-search.example/api/Search/Plans",params,Token,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                if(response != null || myDialog.isShowing()){
                    // The dialog is dismissed before parsing, so it closes even if the parse below
                    // throws.
                    myDialog.dismiss();
                    try{
                        System.out.println("Response in string " +""+ response.toString());
                        String code = response.getString("code").toString();
                        if(code.equals("CD-05")){
                            SpinerSearch_Plan_AccordingtoLocal(response.toString().trim());
                            spinner_plans.setAdapter(new MySpinnerAdapter_search_policy_network(Search2.this,R.layout.activity_custom_spiner, SharingData.array_plans_Sharing));
                            // With at least one real plan, position 1 is selected; that fires the
                            // plans item listener, which stores the plan code and requests the
                            // network policies, so the first plan is loaded without user action.
                            if(SharingData.array_plans_Sharing.length >= 2){
                                spinner_plans.setSelection(1);
                            }
                        }else{
                            String message = response.getString(SharingData.Error_description);
                            ShowMessage.Show_dialog(message,Search2.this);
                        }
                    }catch (JSONException e){e.printStackTrace();}
                    catch (NullPointerException a){a.printStackTrace();}
                }
            }

            // When the error body contains "Code" its error description is shown; any other error
            // body logs the user out through Base; a null body throws NullPointerException on
            // toString, which the catch absorbs without a message or logout.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse){
                if(myDialog.isShowing()){
                    myDialog.dismiss();
                }
                try{
                    if(errorResponse.toString().contains("Code")){
                        String message = errorResponse.getString(SharingData.Error_description).toString();
                        ShowMessage.Show_dialog(message,Search2.this);
                    }else{
                        logout(Search2.this);
                    }
                }catch (JSONException ex){ex.printStackTrace();}
                catch (NullPointerException a){a.printStackTrace();}
            }
        });
    }
    /**
     * Requests network policies by CivilId when a civil id is known, otherwise by the selected
     * PlanId, then binds the result to the policy spinner and picks an initial entry.
     */
    public void getNetworkPolicyList()throws JSONException {
        myDialog = CreateDialog.showProgressDialog(Search2.this,SharingData.Theme);
        System.out.println("WS Calling");
        GetResponse response;
        response =new GetResponse();
        final RequestParams params=new RequestParams();
        // Culture is always sent; only one of CivilId and PlanId is added, with CivilId taking
        // precedence.
        params.put("Culture",SharingData.languageFlag);
        if(SharingData.civil_id_from_data != null){
            params.put("CivilId",SharingData.civil_id_from_data);
        }else {
            params.put("PlanId", plans_id);
        }
        response.postwithheader("https://api.provider-search.example/api/Search/NetworkPolicy",params, Token, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if(response != null || myDialog.isShowing()){
                    myDialog.dismiss();
                    System.out.println("Response in string " +""+ response.toString());
                    try{
                        String code = response.getString("code").toString();
                        if(code.equals("CD-05")){
                            SpinerSearchNetworkPolicyAccordingtoLocal(response.toString().trim());
                            spinner_network_policy.setAdapter(new MySpinnerAdapter_search_policy_network(Search2.this, R.layout.activity_custom_spiner, SharingData.array_network_policy_Sharing));
                            // A list of at least two entries means at least one real policy
                            // follows the placeholder.
                            if (SharingData.array_network_policy_Sharing.length >= 2) {
                                // Logged-in users get the entry matching
                                // SharingData.Policy_Number, or index 0 when none matches, as in
                                // the touch listener above.
                                if (sessionManager.getIsLogin()) {
                                    int index = 0;
                                    for (int ii = 0; ii < SharingData.array_network_policy_Sharing.length; ii++) {
                                        if ((SharingData.Policy_Number).equals(SharingData.array_network_policy_Sharing[ii].getPolicyNo())) {
                                            index = ii;
                                            break;
                                        }
                                    }
                                    spinner_network_policy.setSelection(index);
                                }else{
                                    // Others get the first real policy, and network_policy_id is
                                    // also set here directly so a search can be sent before the
                                    // item listener has run.
                                    spinner_network_policy.setSelection(1);
                                    network_policy_id = SharingData.array_network_policy_Sharing[1].getNetwork_Code();
                                }
                            } else {
                                spinner_network_policy.performClick();
                            }
                            // The policy row is shown only when the selected plan code is "2" and
                            // hidden for any other plan.
                            if(plans_id.equals("2")){
                                findViewById(R.id.ll_network_policy).setVisibility(View.VISIBLE);
                            }else{
                                findViewById(R.id.ll_network_policy).setVisibility(View.GONE);
                            }
                        }else{
                            String message = response.getString(SharingData.Error_description);
                            ShowMessage.Show_dialog(message,Search2.this);
                        }
                    }catch (JSONException e){e.printStackTrace();}
                    catch (NullPointerException a){a.printStackTrace();}
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                if(myDialog.isShowing()){
                    myDialog.dismiss();
                }
                try{
                    if(errorResponse.toString().contains("Code")){
                        String message = errorResponse.getString(SharingData.Error_description).toString();
                        ShowMessage.Show_dialog(message,Search2.this);
                    }else{
                        logout(Search2.this);
                    }
                }catch (JSONException ex){ex.printStackTrace();}
                catch (NullPointerException a){a.printStackTrace();}
            }
        });
    }

    /**
     * Posts the culture to the provider type service; on code "CD-05" it caches the parsed list
     * (placeholder first), binds it and opens the dropdown at once, since the fetch was started by
     * a touch.
     */
    public void getprovider_list()throws JSONException{
        myDialog = CreateDialog.showProgressDialog(Search2.this,SharingData.Theme);
        System.out.println("WS Calling");
        GetResponse response;
        response =new GetResponse();
        final RequestParams params=new RequestParams();
        params.put("Culture",SharingData.languageFlag);
        response.postwithheader("https://api.provider-search.example/api/Search/ProviderType",params,Token,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                if(response != null || myDialog.isShowing()){
                    myDialog.dismiss();
                    System.out.println("Response in string " +""+ response.toString());
                    try{
                        String code = response.getString("code").toString();
                        if(code.equals("CD-05")){
                            SpinerSearchProviderAccordingtoLocal(response.toString().trim());
                            spinner_provider.setAdapter(new MySpinnerAdapter_Search(Search2.this, R.layout.activity_custom_spiner, SharingData.array_provider_Sharing));
                            spinner_provider.performClick();
                        }else{
                            String message = response.getString(SharingData.Error_description);
                            ShowMessage.Show_dialog(message,Search2.this);
                        }
                    }catch (JSONException e){e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                if(myDialog.isShowing()){
                    myDialog.dismiss();
                }
                try{
                    if(errorResponse.toString().contains("Code")){
                        String message = errorResponse.getString(SharingData.Error_description).toString();
                        ShowMessage.Show_dialog(message,Search2.this);
                    }else{
                        logout(Search2.this);
                    }
                }catch (JSONException ex){ex.printStackTrace();}
                catch (NullPointerException a){a.printStackTrace();}
            }
        });
    }

    /**
     * Requests specialities for the current provider type and opens the resulting dropdown;
     * ProviderType is sent only when a real type is selected, so with none or the placeholder the
     * request carries the culture alone.
     */
    public void getspeciality_list()throws JSONException {
        myDialog = CreateDialog.showProgressDialog(Search2.this,SharingData.Theme);
        System.out.println("WS Calling");
        GetResponse response;
        response =new GetResponse();
        final RequestParams params=new RequestParams();
        params.put("Culture",SharingData.languageFlag);
        if(provider_type_id != null){
            if(!provider_type_id.equals("-1")){
                params.put("ProviderType",provider_type_id);
            }
        }
        Log.e("params",params.toString()+"\n"+provider_type_id);
        response.postwithheader("https://api.provider-search.example/api/Search/Speciality",params,Token,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Setting the flag back to true on success and on failure makes every later touch
                // refetch, so the list follows the provider type chosen at that time.
                isfirsttime_special = true;
                // This callback checks the dialog for null before dismissing it, unlike the other
                // callbacks.
                if(myDialog !=  null && myDialog.isShowing()){
                    myDialog.dismiss();
                }
                if(response != null){
                    try{
                        System.out.println("Response in string " +""+ response.toString());
                        String code = response.getString("code").toString();
                        if(code.equals("CD-05")){
                            // On code "CD-05" array_special_Sharing is replaced and bound; any
                            // other code leaves the old adapter in place and shows the server's
                            // error description.
                            SpinerSearch_Speciality_AccordingtoLocal(response.toString().trim());
                            spinner_speciality.setAdapter(new MySpinnerAdapter_search_special(Search2.this, R.layout.activity_custom_spiner, SharingData.array_special_Sharing));
                            spinner_speciality.performClick();
                        }else{
                            String message = response.getString(SharingData.Error_description);
                            ShowMessage.Show_dialog(message,Search2.this);
                        }
                    }catch (JSONException e){e.printStackTrace();}

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse){
                isfirsttime_special = true;
                if(myDialog.isShowing()){
                    myDialog.dismiss();
                }
                try{
                    if(errorResponse.toString().contains("Code")){
                        String message = errorResponse.getString(SharingData.Error_description).toString();
                        ShowMessage.Show_dialog(message,Search2.this);
                    }else{
                        logout(Search2.this);
                    }
                }catch (JSONException ex){ex.printStackTrace();}
                catch (NullPointerException a){a.printStackTrace();}
            }
        });
    }

    /**
     * Posts the culture to the regions service; on code "CD-05" it caches the regions with a
     * placeholder first, binds them and opens the dropdown.
     */
    public void getRegions_list()throws JSONException {
        myDialog = CreateDialog.showProgressDialog(Search2.this,SharingData.Theme);
        System.out.println("WS Calling");
        GetResponse response;
        response =new GetResponse();
        final RequestParams params=new RequestParams();
        params.put("Culture",SharingData.languageFlag);
        response.postwithheader("https://api.provider-search.example/api/Search/Regions",params,Token,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                if(response != null || myDialog.isShowing()){
                    myDialog.dismiss();
                    try{
                        System.out.println("Response in string " +""+ response.toString());
                        String code = response.getString("code").toString();
                        if(code.equals("CD-05")){
                            SpinerSearch_Regions_AccordingtoLocal(response.toString().trim());
                            spinner_region.setAdapter(new MySpinnerAdapter_search_region(Search2.this,R.layout.activity_custom_spiner,SharingData.array_region_Sharing));
                            spinner_region.performClick();
                        }else{
                            String message = response.getString(SharingData.Error_description);
                            ShowMessage.Show_dialog(message,Search2.this);
                        }
                    }catch (JSONException e){e.printStackTrace();}
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                // Only the failure path clears the flag, so a failed request is retried on the
                // next touch while a successful one is kept.
                isfirsttime_region = true;
                if(myDialog.isShowing()){
                    myDialog.dismiss();
                }
                try{
                    if(errorResponse.toString().contains("Code")){
                        String message = errorResponse.getString(SharingData.Error_description).toString();
                        ShowMessage.Show_dialog(message,Search2.this);
                    }else{
                        logout(Search2.this);
                    }
                }catch (JSONException ex){ex.printStackTrace();}
                catch (NullPointerException a){a.printStackTrace();}
            }
        });
    }

    /**
     * Posts the culture and the given region id to the area service; success caches and binds the
     * areas without opening the dropdown, and failure clears isfirsttime_area so the next touch
     * requests them again.
     */
    public void getArea_list(String regionID)throws JSONException {
        myDialog = CreateDialog.showProgressDialog(Search2.this,SharingData.Theme);
        System.out.println("WS Calling");
        GetResponse response;
        response =new GetResponse();
        final RequestParams params=new RequestParams();
        params.put("Culture",SharingData.languageFlag);
        // regionID comes from region_type_id and may be "-1" when the placeholder region was
        // chosen; it is sent as given.
        params.put("RegionId",regionID);
        response.postwithheader("https://api.provider-search.example/api/Search/Area",params,Token,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                if(response != null || myDialog.isShowing()){
                    myDialog.dismiss();
                    try{
                        System.out.println("Response in string " +" "+ response.toString());
                        String code = response.getString("code").toString();
                        if(code.equals("CD-05")){
                            SpinerSearch_Area_AccordingtoLocal(response.toString().trim());
                            spinner_area.setAdapter(new MySpinnerAdapter_search_area(Search2.this,R.layout.activity_custom_spiner,SharingData.array_area_Sharing));
                        }else{
                            String message = response.getString(SharingData.Error_description);
                            ShowMessage.Show_dialog(message,Search2.this);
                        }
                    }catch (JSONException e){e.printStackTrace();}
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                isfirsttime_area = true;
                if(myDialog.isShowing()){
                    myDialog.dismiss();
                }
                try{
                    if(errorResponse.toString().contains("Code")){
                        String message = errorResponse.getString(SharingData.Error_description).toString();
                        ShowMessage.Show_dialog(message,Search2.this);
                    }else{
                        logout(Search2.this);
                    }
                }catch (JSONException ex){ex.printStackTrace();}
                catch (NullPointerException a){a.printStackTrace();}
            }
        });
    }



    /**
     * Parses the raw JSON with Gson and inserts a placeholder at index 0 whose label is the
     * localized select_network_policy text and whose code is "-1". For example, a response with
     * three policies yields a four-entry array, which is why callers treat a length of two or more
     * as having at least one real entry.
     */
    public void SpinerSearchNetworkPolicyAccordingtoLocal(String response){
        Gson gson=new Gson();
        GetSearchNetworkPolicy.Data data=new GetSearchNetworkPolicy.Data();
        data.setNetwork_Desc(getResources().getString(R.string.select_network_policy));
        data.setNetwork_Code("-1");
        String value=String.valueOf(response);
        GetSearchNetworkPolicy details =gson.fromJson(value, GetSearchNetworkPolicy.class);
        details.getData().add(0,data);
        // The converted array is stored in SharingData, where the touch listener reuses it without
        // another request.
        SharingData.array_network_policy_Sharing =details.getData().toArray(new GetSearchNetworkPolicy.Data[details.getData().size()]);
        for(int i =0;i< SharingData.array_network_policy_Sharing.length;i++){
            Log.e("value", SharingData.array_network_policy_Sharing[i].getNetwork_Desc());
        }
    }

    /**
     * Same shape for provider types: a localized placeholder with id "-1" goes first, then the
     * server's entries, and the array replaces array_provider_Sharing.
     */
    public void SpinerSearchProviderAccordingtoLocal(String response){
        Gson gson=new Gson();
        GetSearch_provider.Data data=new GetSearch_provider.Data();
        data.setProviderType(getResources().getString(R.string.select_provider_type));
        data.setProviderTypeID("-1");
        String value=String.valueOf(response);
        GetSearch_provider details =gson.fromJson(value, GetSearch_provider.class);
        details.getData().add(0,data);
        SharingData.array_provider_Sharing =details.getData().toArray(new GetSearch_provider.Data[details.getData().size()]);
    }

    /**
     * Builds the speciality array with a localized placeholder with id "-1" at index 0, then
     * stores it in array_special_Sharing once any entry is found to have a non-null name.
     */
    public void SpinerSearch_Speciality_AccordingtoLocal(String response){
        Gson gson=new Gson();
        GetSearch_speciality.Data data=new GetSearch_speciality.Data();
        data.setSpecialtyName(getResources().getString(R.string.select_speciality_type));
        data.setSpecialtyID("-1");
        String value=String.valueOf(response);
        GetSearch_speciality details =gson.fromJson(value, GetSearch_speciality.class);
        details.getData().add(0,data);
        GetSearch_speciality.Data[] array_data =details.getData().toArray(new GetSearch_speciality.Data[details.getData().size()]);
        // The placeholder at index 0 takes its name from a string resource, so the first pass of
        // this loop already stores the array.
        for(int i=0;i<array_data.length;i++){
            if(!(array_data[i].getSpecialtyName() == null)){
                if(!array_data[i].getSpecialtyName().equals(null)){
                    SharingData.array_special_Sharing =array_data;
                }
            }
        }
        System.out.println("SIZE SPECIALITY SPINER "+array_data.length);

    }
    /**
     * Builds the region array with a localized placeholder with id "-1" first and stores it in
     * array_region_Sharing.
     */
    public void SpinerSearch_Regions_AccordingtoLocal(String response){
        Gson gson=new Gson();
        GetSearch_regions.DataRegions data=new GetSearch_regions.DataRegions();
        data.setRegionName(getResources().getString(R.string.select_region_type));
        data.setRegionID("-1");
        String value=String.valueOf(response);
        GetSearch_regions details =gson.fromJson(value, GetSearch_regions.class);
        details.getData().add(0,data);
        GetSearch_regions.DataRegions[] array_data =details.getData().toArray(new GetSearch_regions.DataRegions[details.getData().size()]);
        for(int i=0;i<=array_data.length;i++){
            SharingData.array_region_Sharing =array_data;
        }
    }

    /**
     * Builds the plans array with a localized placeholder with code "-1" first and stores it in
     * array_plans_Sharing, where position 1 is the first real plan that getPlansList selects.
     */
    public void SpinerSearch_Plan_AccordingtoLocal(String response){
        Gson gson=new Gson();
        GetSearchPlans.Data data=new GetSearchPlans.Data();
        data.setPlan_Desc(getResources().getString(R.string.select_plans));
        data.setPlan_Code("-1");
        String value=String.valueOf(response);
        GetSearchPlans details =gson.fromJson(value, GetSearchPlans.class);
        details.getData().add(0,data);
        GetSearchPlans.Data[] array_data =details.getData().toArray(new GetSearchPlans.Data[details.getData().size()]);
        for(int i=0;i<=array_data.length;i++){
            SharingData.array_plans_Sharing =array_data;
        }
    }
    /**
     * Builds the area array with a localized placeholder with id "-1" first and stores it in
     * array_area_Sharing; a region change clears it again.
     */
    public void SpinerSearch_Area_AccordingtoLocal(String response){
        Gson gson=new Gson();
        GetSearch_areas.DataArea data=new GetSearch_areas.DataArea();
        data.setRegionAreaName(getResources().getString(R.string.select_area_type));
        data.setRegionAreaID("-1");
        String value=String.valueOf(response);
        GetSearch_areas details =gson.fromJson(value, GetSearch_areas.class);
        details.getData().add(0,data);
        SharingData.array_area_Sharing =details.getData().toArray(new GetSearch_areas.DataArea[details.getData().size()]);
    }

    /**
     * Sends the chosen criteria to the search service and opens SearchDetails with the parsed
     * result stored in SharingData. It creates no dialog of its own and relies on the one onClick
     * showed.
     */
    public void getsearchResult(String NetworkId, String providerType, String speciality, String region, String area, String free){
        System.out.println("WS Calling");
        GetResponse response;
        response =new GetResponse();
        final RequestParams params=new RequestParams();
        params.put("Culture",SharingData.languageFlag);
        // NetworkId and ProviderType are always added because checkuservalidation has already
        // required both to be real codes.
        params.put("NetworkId",NetworkId);
        params.put("ProviderType",providerType);
        // Optional criteria are left out when null or the "-1" placeholder. For example,
        // speciality "-1", region "5", area "-1" and free "" send Culture, NetworkId,
        // ProviderType, Region=5 and an empty FreeTextBox.
        if(speciality != null){
            if(!speciality.equals("-1"))
                params.put("Specialty",speciality);
        }
        if(region != null){
            if(!region.equals("-1"))
                params.put("Region",region);
        }
        if(area != null){
            if(!area.equals("-1"))
                params.put("Area",area);
        }if(free != null){
            params.put("FreeTextBox",free);
        }
        Log.e("params", params.toString()+"\n"+NetworkId);
        response.postwithheader("https://api.provider-search.example/api/Search/SearchProvider",params,Token,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if(response != null || myDialog.isShowing()){
                    myDialog.dismiss();
                    System.out.println("Response in string " +""+ response.toString());
                    try{
                        String code = response.getString("code").toString();
                        if(code.equals("CD-05")){
                            Gson gson=new Gson();
                            String value=String.valueOf(response);
                            Get_Search_Result details =gson.fromJson(value, Get_Search_Result.class);
                            // The whole parsed response is handed over through the static
                            // SharingData field rather than the intent, so SearchDetails reads it
                            // from there.
                            SharingData.get_search_result_from_sharing = details;
                            System.out.println("CHECKING "+details.getData());
                            Intent i=new Intent(getApplicationContext(),SearchDetails.class);
                            startActivity(i);
                        }else if(code.equals("CD-06")) {
                            //Initailizing Get Result Details To Null
                            SharingData.get_search_result_from_sharing = null;
                            Intent i = new Intent(getApplicationContext(), SearchDetails.class);
                            startActivity(i);
                        }else{
                            String message = response.getString(SharingData.Error_description);
                            ShowMessage.Show_dialog(message,Search2.this);
                        }
                    }catch (JSONException e){e.printStackTrace();}
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse){
                if(myDialog.isShowing()){
                    myDialog.dismiss();
                }
                try{
                    if(errorResponse.toString().contains("Code")){
                        String message = errorResponse.getString(SharingData.Error_description);
                        ShowMessage.Show_dialog(message,Search2.this);
                    }else{
                        logout(Search2.this);
                    }
                }catch (JSONException ex){ex.printStackTrace();}
                catch (NullPointerException a){a.printStackTrace();}
            }

            // A failure whose body is not JSON only closes the dialog; no message is shown and the
            // user stays logged in.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e){
                if(myDialog.isShowing()){
                    myDialog.dismiss();
                }
            }
        });
    }

    /**
     * Handles the reset and search buttons; other views sent here fall through the switch with no
     * effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_reset:
                // Reset finishes this instance and starts a new one from the same intent, so every
                // field and flag returns to its initial value; lists cached in SharingData
                // survive, except the network policy list, which the new onCreate clears.
                Intent intent=getIntent();
                finish();
                startActivity(intent);
                break;
            case R.id.btn_search:
                // When offline the tap does nothing and shows no message.
                if (ConnectionDetector.getInstance(Search2.this).isOnline()) {
                    try{
                        // checkuservalidation sets result, and the branches below read it at once.
                        checkuservalidation();
                        if(result){

                            try {
                                // Shows whatever dialog the last list request created, only for a
                                // search that is sent. If no list request has run yet, myDialog is
                                // null, the exception is caught below and the search is not sent.
                                myDialog.show();
                                free_text=edittxt_free.getText().toString().trim();
                                getsearchResult(network_policy_id, provider_type_id, speciality_type_id, region_type_id, area_type_id, free_text);
                            }catch (Exception e){e.printStackTrace();}
                        }else if(sessionManager.getIsLogin()){
                            String message = getResources().getString(R.string.provider_Type_must);
                            ShowMessage.Show_dialog(message, Search2.this);
                        }else{
                            String message = getResources().getString(R.string.plan_Type_must);
                            ShowMessage.Show_dialog(message, Search2.this);
                        }
                    }catch (Exception exp){exp.printStackTrace();}
                }
                break;
        }

    }
    /**
     * Sets result true only when both the network policy and the provider type hold real codes,
     * neither null nor the "-1" placeholder; e.g. policy "N1" with provider "-1" gives false.
     * Speciality, region, area and free text are optional and are not checked.
     */
    private void checkuservalidation(){
        result=false;
        if(network_policy_id==null||provider_type_id==null){

            result=false;

        }
        else if(network_policy_id.equals("-1")||provider_type_id.equals("-1")){
            result=false;
            // Both values are non-null on this branch, so logging them cannot throw.
            Log.e("network", this.network_policy_id);
            Log.e("prvider", this.provider_type_id);
        }
        else{
            System.out.println("prvider"+network_policy_id);
            result=true;

        }


    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Closes the shared dialog so it does not outlive the activity's window; when no request ever
     * created one, the resulting exception is caught.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {myDialog.dismiss();}catch (Exception e){e.printStackTrace();}
    }

}
