/*
 * Builds a search screen whose five spinners (plans, network policy, location type, region, area)
 * collect ids for the nearest distributor results screen. Lists come from web requests and are
 * cached in static arrays on SharingData. Each list has a hint row at index 0 whose id is "-1", so
 * "-1" in any id field means nothing was chosen. Start-up chains the calls: location types load
 * first, their success loads plans, choosing a plan loads network policies, and the chosen policy
 * drives the disabled location type spinner. Regions and areas load on first touch, and a new
 * region resets the area. The search button checks GPS, connectivity and the region and area
 * pairing before starting the results screen.
 */
package com.ba.AfyaHealth.nearest_distributor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.ba.AfyaHealth.Adapter.MySpinnerAdapter_search_area;
import com.ba.AfyaHealth.Adapter.MySpinnerAdapter_search_policy_network;
import com.ba.AfyaHealth.Adapter.MySpinnerAdapter_search_region;
import com.ba.AfyaHealth.Adapter.MySpinnerAdapter_search_special;
import com.ba.AfyaHealth.Base;
import com.ba.AfyaHealth.R;
import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.Pojo.GetLocationTypes;
import com.ba.gig.Constants.Pojo.GetLocationTypes.DataLocationTypes;
import com.ba.gig.Constants.Pojo.GetNetworkListCardPickup;
import com.ba.gig.Constants.Pojo.GetSearchPlans;
import com.ba.gig.Constants.Pojo.GetSearch_areas;
import com.ba.gig.Constants.Pojo.GetSearch_areas.DataArea;
import com.ba.gig.Constants.Pojo.GetSearch_regions;
import com.ba.gig.Constants.Pojo.GetSearch_regions.DataRegions;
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
 * Screen activity that is also the click listener for the reset and search buttons; onClick tells
 * them apart by view id.
 */
public class NearestDistributorSearchFilter extends Base implements View.OnClickListener {
    /**
     * Shared by every fetch: each request stores its new dialog here, and the callbacks read this
     * field when they run, so a callback dismisses whichever dialog was created last.
     */
    ProgressDialog myDialog;
    ImageView btn_back;
    ImageView btn_open_menu;



    /**
     * Bound in onCreate after setContentView; the listeners attached there read and rebind these
     * spinners.
     */
    Spinner spinner_plans,spinner_network_policy, spinner_locationType, spinner_region, spinner_area;
    /**
     * Each id starts at "-1", the id every hint row carries, so "-1" means nothing chosen.
     * plans_id is sent as planID when network policies load; network_policy_id is only recorded on
     * this screen.
     */
    String plans_id = "-1";
    String network_policy_id = "-1";
    String locationType_type_id = "-1";
    /**
     * region_type_id is sent as RegionId when areas load. With area_type_id and
     * locationType_type_id it is one of the three extras handed to the results screen.
     */
    String region_type_id = "-1";
    String area_type_id= "-1";

    /**
     * These flags limit each touch listener to one load per spinner. A fetch that binds its list
     * clears its flag, so a touch does not bind the list again and lose the preselected row. The
     * region listener sets the area flag back to true so that a new region gets a new area list.
     */
    boolean isfirsttime_plans = true;
    boolean isfirsttime_network_policy = true;
    boolean isfirsttime_special = true;
    boolean isfirsttime_region = true;
    boolean isfirsttime_area = true;

    boolean result=false;

    Button reset_button, search_button;

    String language ;

    /**
     * Sets up the window and locale, drops the cached lists when the language changed, binds the
     * views, attaches every listener and starts the location type request. The outer try only logs
     * a JSON parse, index or null error, and the setup steps after the failing one do not run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The title feature and fullscreen flags are set before super.onCreate and
            // setContentView, because a window feature must be requested before any content is
            // added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onCreate(savedInstanceState);
            // Applies SharingData.languageFlag as the default locale and to the resources before
            // setContentView, so the layout and every getString below, hint labels included, come
            // out in that language.
            Locale locale = new Locale(SharingData.languageFlag);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
            setContentView(R.layout.activity_nearest_distributor_search_filter);
            initInstances();
            // A font failure is printed and ignored, so the screen still builds with the default
            // font.
            try {
                FontHelper.applyFont(this,
                        findViewById(R.id.activity_nearest_distributor_search_filter),
                        SharingData.font);
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // languagePrevious holds the language the cached lists were fetched in. When it
            // matches, the static arrays are reused as they stand.
            if (SharingData.languageFlag.equals(SharingData.languagePrevious)) {
                System.out.println("LANG" + language + "FLAGLANG" + SharingData.languageFlag);
                System.out.println("NO CHANGE");
            } else {
                System.out.println("CHANGE");

                // All five touch flags are rearmed here, so the first touch on each spinner loads
                // its list again instead of finding its flag already cleared.
                isfirsttime_plans = true;
                isfirsttime_network_policy = true;
                isfirsttime_special = true;
                isfirsttime_region = true;
                isfirsttime_area = true;

                // clearing the static variable because we are changing the
                // language
                SharingData.array_plans_Sharing = null;
                SharingData.array_policy_network_card_pickup_Sharing = null;
                SharingData.array_area_Sharing = null;
                SharingData.array_LocationTypes_Sharing = null;
                SharingData.array_region_Sharing = null;
                // Updated last, so a later creation in this same language keeps the lists fetched
                // from now on.
                SharingData.languagePrevious = SharingData.languageFlag;
            }

            btn_back = (ImageView) findViewById(R.id.btn_back);
            btn_back.setOnClickListener(new MyClickListener());
            btn_open_menu = (ImageView) findViewById(R.id.btn_menu);

            btn_open_menu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // drawerLayout comes from the parent class and may be null; in that case the
                    // tap does nothing.
                    if (drawerLayout != null) {
                        drawerLayout.openDrawer(Gravity.START);
                    }
                }
            });

            // The menu button is shown only for a logged-in session.
            if (sessionManager.getIsLogin()) {
                btn_open_menu.setVisibility(View.VISIBLE);
            } else {
                btn_open_menu.setVisibility(View.GONE);
            }

            reset_button = (Button) findViewById(R.id.btn_reset);
            reset_button.setOnClickListener(this);

            search_button = (Button) findViewById(R.id.btn_search);
            search_button.setOnClickListener(this);

            spinner_plans = (Spinner) findViewById(R.id.spinner_plans);
            spinner_network_policy = (Spinner) findViewById(R.id.spinner_network_policy);
            spinner_locationType = (Spinner) findViewById(R.id.spinner_locationType);
            spinner_region = (Spinner) findViewById(R.id.spinner_region);
            spinner_area = (Spinner) findViewById(R.id.spinner_area);

            // Area stays disabled until a real region is picked. The region listener enables it
            // for any row other than the hint.
            spinner_area.setEnabled(false);

            try {
                // Starting here means location types are cached before plans arrive on this path.
                // The plans touch listener below checks for that cache before it loads anything.
                getLocationType_list(); // IN THIS CALL PLANS WS CALL
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // On the first touch, plans are fetched if they are not cached, or the cached array is
            // bound and opened. Nothing loads while location types are still uncached, and the
            // flag is cleared on this first touch in both cases.
            spinner_plans.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {

                        if (isfirsttime_plans) {

                            if (SharingData.array_LocationTypes_Sharing != null) {

                                if (SharingData.array_plans_Sharing == null) {
                                    getPlansList();
                                } else {
                                    spinner_plans
                                            .setAdapter(new MySpinnerAdapter_search_policy_network(
                                                    NearestDistributorSearchFilter.this,
                                                    R.layout.activity_custom_spiner,
                                                    SharingData.array_plans_Sharing));

                                    // Opens the drop-down right after binding, so the list from
                                    // this touch is shown at once.
                                    spinner_plans.performClick();
                                }

                            }
                            isfirsttime_plans = false;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Returning false leaves the touch unconsumed, so the spinner's own touch
                    // handling still runs.
                    return false;
                }
            });

            spinner_plans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {

                    // A count below 2 means only the hint row, or nothing, is bound, so there is
                    // no plan to record. Row 0 sets plans_id to "-1" but skips the policy fetch. A
                    // real row, such as the one preselected after the plans fetch, triggers
                    // getNetworkPolicyList with that plan's code.
                    if (spinner_plans.getAdapter().getCount() >= 2) {
                        GetSearchPlans.Data data = (GetSearchPlans.Data) spinner_plans.getAdapter().getItem(position);
                        System.out.println("SELECTED Code" + data.getPlan_Code() + "Desc:" + data.getPlan_Desc());
                        plans_id = data.getPlan_Code();

                        if (position != 0) {
                            try {
                                getNetworkPolicyList();
                            } catch (JSONException e) {
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Same pattern as the plans touch but without the location type check: fetch when
            // uncached, otherwise bind the cached array and open it.
            spinner_network_policy.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {

                        if (isfirsttime_network_policy) {
                            if (SharingData.array_policy_network_card_pickup_Sharing == null) {
                                getNetworkPolicyList();
                            } else {
                                spinner_network_policy
                                        .setAdapter(new MySpinnerAdapter_search_policy_network(
                                                NearestDistributorSearchFilter.this,
                                                R.layout.activity_custom_spiner,
                                                SharingData.array_policy_network_card_pickup_Sharing));

                                spinner_network_policy.performClick();
                            }
                            isfirsttime_network_policy = false;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return false;
                }
            });

            spinner_network_policy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {

                    // Records the policy number, then moves the location type spinner to the row
                    // whose id equals the policy's location type id. Example: a policy with
                    // location type "4" and cached types [hint "-1", "2", "4"] selects index 2,
                    // and the location type listener then sets locationType_type_id to "4". The
                    // hint policy carries "-1" and so lands on the location type hint. The loop
                    // returns at the first match; with no match the location type selection is
                    // left unchanged.
                    if (spinner_network_policy.getAdapter().getCount() >= 2) {
                        GetNetworkListCardPickup.Data data = (GetNetworkListCardPickup.Data) spinner_network_policy.getAdapter().getItem(position);
                        System.out.println("SELECTED Network Code" + data.getPolicy_no() + "NetworkDesc:" + data.getPolicy_desc());
                        network_policy_id = data.getPolicy_no();


                        if (spinner_locationType.getAdapter().getCount() >= 2) {
                            if ((SharingData.array_LocationTypes_Sharing != null)) {

                                for (int i = 0; i < SharingData.array_LocationTypes_Sharing.length; i++) {
                                    if (SharingData.array_LocationTypes_Sharing[i].getLocationTypeID().equals(data.getLocationtype_id())) {
                                        spinner_locationType.setSelection(i);
                                        return;

                                    }
                                }


                            }
                        }

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });
            // Location type is never picked by hand. The network policy listener sets it, and its
            // own listener records the id.
            spinner_locationType.setEnabled(false);


            // Regions load lazily on the first touch. getRegions_list opens the drop-down itself
            // once the list arrives.
            spinner_region.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {

                        if (isfirsttime_region) {
                            if (SharingData.array_region_Sharing == null) {
                                getRegions_list();
                            } else {
                                spinner_region
                                        .setAdapter(new MySpinnerAdapter_search_region(
                                                NearestDistributorSearchFilter.this,
                                                R.layout.activity_custom_spiner,
                                                SharingData.array_region_Sharing));

                                spinner_region.performClick();
                            }
                            isfirsttime_region = false;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return false;
                }
            });

            // Uses region_type_id as it stands when touched. A cached area array exists only after
            // getArea_list filled it for the current region, because the region listener nulls the
            // cache on every new region.
            spinner_area.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {

                        if (isfirsttime_area) {
                            if (SharingData.array_area_Sharing == null) {
                                getArea_list(region_type_id);
                            } else {
                                spinner_area.setAdapter(new MySpinnerAdapter_search_area(
                                        NearestDistributorSearchFilter.this,
                                        R.layout.activity_custom_spiner,
                                        SharingData.array_area_Sharing));

                                // Index 1 is the first real area, since the hint takes index 0;
                                // with no real area the list is opened instead.
                                if (SharingData.array_area_Sharing.length >= 2) {
                                    spinner_area.setSelection(1);
                                } else {
                                    spinner_area.performClick();
                                }
                            }
                            isfirsttime_area = false;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return false;
                }
            });

            spinner_locationType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {

                    // Ignores a hint-only adapter. Otherwise it copies the selected id, which is
                    // "-1" when the hint row is selected.
                    if (spinner_locationType.getAdapter().getCount() >= 2) {
                        DataLocationTypes data = (DataLocationTypes) spinner_locationType
                                .getAdapter().getItem(position);
                        System.out.println("SELECTED  ID" + data.getLocationTypeID()
                                + "NAME:" + data.getLocationTypeName());
                        locationType_type_id = data.getLocationTypeID();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });
            spinner_region.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {

                    // A new region invalidates the chosen area. The area id goes back to "-1" and
                    // the area spinner is enabled for a real region (not the hint row). Its touch
                    // flag is rearmed so that the next touch loads areas for this region.
                    if (spinner_region.getAdapter().getCount() >= 2) {
                        DataRegions data = (DataRegions) spinner_region.getAdapter()
                                .getItem(position);
                        System.out.println("SELECTED region ID" + data.getRegionID()
                                + "NAME:" + data.getRegionName());
                        // Example: picking a region with id "12" at position 3 stores "12",
                        // enables the area spinner and clears the area, so the next area touch
                        // posts RegionId "12". Picking the hint at position 0 stores "-1" and
                        // disables the area spinner.
                        region_type_id = data.getRegionID();
                        spinner_area.setEnabled(position != 0);
                        isfirsttime_area = true;
                        area_type_id = "-1";


                        // The area spinner is reset to a hint-only list, so the previous region's
                        // areas cannot be picked. The one-row array passes through SharingData
                        // only to build the adapter.
                        DataArea hint = new DataArea();
                        hint.setRegionAreaName(getResources().getString(R.string.select_area_type)); // Add
                        // a
                        // Hint
                        hint.setRegionAreaID("-1");
                        DataArea array[] = {hint};
                        SharingData.array_area_Sharing = array;
                        spinner_area
                                .setAdapter(new MySpinnerAdapter_search_area(
                                        NearestDistributorSearchFilter.this,
                                        R.layout.activity_custom_spiner,
                                        SharingData.array_area_Sharing));
                        // Selecting 0 on a one-row list leaves the area listener nothing to
                        // record, since its count check needs two rows.
                        spinner_area.setSelection(0);

                        // Nulling the cache makes the next area touch call getArea_list instead of
                        // reusing this one-row array.
                        SharingData.array_area_Sharing = null;

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });
            spinner_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {

                    // Ignores the hint-only list bound by the region listener, so area_type_id
                    // stays "-1" until a fetched list is bound. Index 0 of a fetched list also
                    // yields "-1".
                    if (spinner_area.getAdapter().getCount() >= 2) {
                        DataArea data = (DataArea) spinner_area.getAdapter()
                                .getItem(position);
                        System.out.println("SELECTED area ID" + data.getRegionAreaName()
                                + "NAME:" + data.getRegionAreaName());
                        area_type_id = data.getRegionAreaID();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });

        } catch (JsonParseException e) {
            Log.e("JsonParseException", e.toString());
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e("ArrayIndexOut", e.toString());
        } catch (NullPointerException e) {
            Log.e("NullPointerException", e.toString());
        }

    }

    /**
     * Posts the culture to the plans endpoint through the header call and binds the parsed plans.
     * It then preselects the plan whose code is "3", which fires the plans listener and so loads
     * network policies. A progress dialog covers the request, and each callback dismisses it.
     */
    public void getPlansList() throws JSONException {
        myDialog = CreateDialog.showProgressDialog(NearestDistributorSearchFilter.this,
                SharingData.Theme);
        myDialog.show();

        System.out.println("WS Calling");

        GetResponse client = new GetResponse();
        RequestParams params = new RequestParams();
        // The culture sent is the same language flag that was applied to the locale, so server
        // text and hint labels share one language.
        params.put("Culture", SharingData.languageFlag);

        client.postwithheader("https://api.provider-search.example/api/Search/Plans", params, "null", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                if ((response != null) || (myDialog.isShowing())) {


                    myDialog.dismiss();

                    System.out.println("Response in string "
                            + response.toString());
                    try {
                        // Only a code of "CD-05" binds the list. Any other code shows the
                        // response's Error_description text in a dialog.
                        if (response.getString("code").toString()
                                .equals("CD-05")) {

                            // The helper fills SharingData.array_plans_Sharing before the next
                            // line builds the adapter from it, so the order matters.
                            SpinerSearch_Plan_AccordingtoLocal(response.toString().trim());
                            spinner_plans
                                    .setAdapter(new MySpinnerAdapter_search_policy_network(
                                            NearestDistributorSearchFilter.this,
                                            R.layout.activity_custom_spiner,
                                            SharingData.array_plans_Sharing));
                            isfirsttime_plans = false;

                            // With at least one real plan, each row with code "3" is selected in
                            // turn, so the last such row wins. With none, the hint stays at index
                            // 0 and no policy fetch follows.
                            if (SharingData.array_plans_Sharing.length >= 2) {
                                for (int i = 0; i < SharingData.array_plans_Sharing.length; i++) {

                                    if (SharingData.array_plans_Sharing[i].getPlan_Code().equals("3")) {

                                        spinner_plans.setSelection(i);

                                    }


                                }
                            }

                        } else {
                            ShowMessage
                                    .Show_dialog(
                                            response.getString(SharingData.Error_description),
                                            NearestDistributorSearchFilter.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A JSON error body is always logged, but it is shown to the user only when its text
            // contains "Code".
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e,
                                  JSONObject errorResponse) {

                if (myDialog.isShowing()) { // it is for dismisss the
                    // progress dialog
                    myDialog.dismiss();
                }

                if (errorResponse != null) {
                    Log.d("Callback error response", errorResponse.toString());
                    try {
                        if (errorResponse.toString().contains("Code")) {
                            ShowMessage.Show_dialog(errorResponse
                                            .getString(SharingData.Error_description).toString(),
                                    NearestDistributorSearchFilter.this);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            // A failure without a JSON body only closes the dialog; the spinner keeps whatever it
            // already held.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable e) {
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
            }
        });
    }

    /**
     * Parses the plans response with Gson and puts a hint row with code "-1" and the localized
     * prompt at index 0. The rows are stored as an array in SharingData.array_plans_Sharing. Every
     * index after 0 is a server row, which is why callers test length >= 2 for at least one real
     * plan.
     */
    public void SpinerSearch_Plan_AccordingtoLocal(String response) {

        Gson gson = new Gson();
        GetSearchPlans.Data hint = new GetSearchPlans.Data();
        hint.setPlan_Desc(getResources().getString(
                R.string.select_plans));
        hint.setPlan_Code("-1");

        GetSearchPlans details;
        details = gson.fromJson(String.valueOf(response),
                GetSearchPlans.class);
        details.getData().add(0, hint);

        GetSearchPlans.Data[] mDataModel = details.getData().toArray(
                new GetSearchPlans.Data[details.getData().size()]);
        for (int i = 0; i <= mDataModel.length; i++) {
            SharingData.array_plans_Sharing = mDataModel;
        }
    }

    /**
     * Sends a GET with planID and Culture in the query string, taking plans_id as it stands at
     * call time. The plans listener calls it after recording a real plan; the touch listener may
     * call it with the "-1" default. The parsed list replaces the cached one, so each fetch
     * rebinds the policies for the plan sent.
     */
    public void getNetworkPolicyList() throws JSONException {
        myDialog = CreateDialog.showProgressDialog(NearestDistributorSearchFilter.this,
                SharingData.Theme);
        myDialog.show();

        System.out.println("WS Calling");
        GetResponse client = new GetResponse();

        client.gets(
                NearestDistributorSearchFilter.this,
                "https://api.provider-search.example/api/Search/GetNetworkListCardPickup?" + "planID="
                        + plans_id + "&Culture=" + SharingData.languageFlag,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        if ((response != null) || (myDialog.isShowing())) {

                            myDialog.dismiss();
                            Log.e("Response in string ", response.toString());
                            try {
                                if (response.getString("code").toString()
                                        .equals("CD-05")) {

                                    // Must run before setAdapter, because the adapter is built
                                    // from the array this call replaces.
                                    SpinerSearchNetworkPolicyAccordingtoLocal(response.toString().trim());

                                    spinner_network_policy.setAdapter(new MySpinnerAdapter_search_policy_network(
                                            NearestDistributorSearchFilter.this,
                                            R.layout.activity_custom_spiner,
                                            SharingData.array_policy_network_card_pickup_Sharing));
                                    isfirsttime_network_policy = false;
                                    if (SharingData.array_policy_network_card_pickup_Sharing != null) {
                                        if (SharingData.array_policy_network_card_pickup_Sharing.length >= 2) {
                                            // Only row 1, the first server row, is consulted. A
                                            // show-policy value of "True" lets the user change the
                                            // policy; any other value locks the spinner on the
                                            // default chosen below.
                                            if (SharingData.array_policy_network_card_pickup_Sharing[1].getShowpolicy_list().equals("True")) {
                                                spinner_network_policy.setEnabled(true);

                                            } else {
                                                spinner_network_policy.setEnabled(false);
                                            }

                                            // Each row whose default selection is "True" is
                                            // selected in turn, so the last such row stays
                                            // selected. The resulting selection reaches the policy
                                            // listener, which aligns the location type spinner.
                                            for (int i = 0; i < SharingData.array_policy_network_card_pickup_Sharing.length; i++) {
                                                if (SharingData.array_policy_network_card_pickup_Sharing[i].getDefault_selection().equals("True")) {
                                                    spinner_network_policy.setSelection(i);
                                                }
                                                Log.e("data", SharingData.array_policy_network_card_pickup_Sharing[i].getDefault_selection().toString());
                                            }
                                        } else {
                                            // With only the hint row there is no policy to offer,
                                            // so the hint is shown and the spinner is locked.
                                            spinner_network_policy.setSelection(0);
                                            spinner_network_policy.setEnabled(false);
                                        }
                                    }

                                } else {
                                    ShowMessage
                                            .Show_dialog(
                                                    response.getString(SharingData.Error_description),
                                                    NearestDistributorSearchFilter.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Logs the status, then shows the error description when the body text
                    // contains "Code". With a null body, toString throws a NullPointerException,
                    // which is caught, so only the log line and the dismissal happen.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                        if (myDialog.isShowing()) { // it is for dismisss the
                            // progress dialog
                            myDialog.dismiss();
                        }
                        try {

                            Log.e("Callback error response", statusCode + e.toString());
                            if (errorResponse.toString().contains("Code")) {
                                ShowMessage.Show_dialog(errorResponse
                                                .getString(SharingData.Error_description).toString(),
                                        NearestDistributorSearchFilter.this);
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (NullPointerException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable e) {
                        if (myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                    }

                });


    }

    /**
     * The hint row gets "-1" for both policy and location type and "False" for both flags. So it
     * never enables the spinner, is never a default pick, and its location type lines up with the
     * location type hint. The array is stored in SharingData and each description is logged.
     */
    public void SpinerSearchNetworkPolicyAccordingtoLocal(String response) {

        Gson gson = new Gson();
        GetNetworkListCardPickup.Data hint = new GetNetworkListCardPickup.Data();
        hint.setPolicy_desc(getResources().getString(
                R.string.select_network_policy));
        hint.setPolicy_no("-1");
        hint.setLocationtype_id("-1");
        hint.setShowpolicy_list("False");
        hint.setDefault_selection("False");

        GetNetworkListCardPickup details;
        details = gson.fromJson(String.valueOf(response),
                GetNetworkListCardPickup.class);
        details.getData().add(0, hint);

        SharingData.array_policy_network_card_pickup_Sharing = details
                .getData()
                .toArray(
                        new GetNetworkListCardPickup.Data[details.getData().size()]);
        for (int i = 0; i < SharingData.array_policy_network_card_pickup_Sharing.length; i++) {
            Log.e("value", SharingData.array_policy_network_card_pickup_Sharing[i].getPolicy_desc());
        }
    }

    /**
     * Posts the culture to the location types endpoint. On a matching code it binds the disabled
     * location type spinner and only then calls getPlansList, so on this path plans arrive after
     * location types are cached for the policy listener to match against.
     */
    public void getLocationType_list() throws JSONException {
        myDialog = CreateDialog.showProgressDialog(
                NearestDistributorSearchFilter.this, SharingData.Theme);
        myDialog.show();

        System.out.println("WS Calling");

        GetResponse client = new GetResponse();
        RequestParams params = new RequestParams();
        params.put("Culture", SharingData.languageFlag);


        client.post("https://api.provider-search.example/api/Search/LocationTypes", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        Log.e("respone", response.toString());
                        if ((response != null) || (myDialog.isShowing())) {

                            myDialog.dismiss();
                            System.out.println("Response in string "
                                    + response.toString());
                            try {
                                if (response.getString("code").toString()
                                        .equals("CD-05")) {

                                    // Fills SharingData.array_LocationTypes_Sharing before the
                                    // adapter on the next line reads it.
                                    SpinerSearch_LOCATION_TYPES_AccordingtoLocal(response.toString().trim());

                                    spinner_locationType
                                            .setAdapter(new MySpinnerAdapter_search_special(
                                                    NearestDistributorSearchFilter.this,
                                                    R.layout.activity_custom_spiner,
                                                    SharingData.array_LocationTypes_Sharing));


                                    // Chained here rather than in onCreate, so the plans request
                                    // starts only after this one succeeds. When location types
                                    // fail, plans are not requested on this path.
                                    getPlansList();

                                } else {
                                    ShowMessage
                                            .Show_dialog(
                                                    response.getString(SharingData.Error_description),
                                                    NearestDistributorSearchFilter.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable e, JSONObject errorResponse) {
                        if (myDialog.isShowing()) { // it is for dismisss the
                            // progress dialog
                            myDialog.dismiss();
                        }
                        if (errorResponse != null) {
                            try {
                                Log.d("Callback error response",
                                        errorResponse.toString());
                                if (errorResponse.toString().contains("Code")) {
                                    ShowMessage.Show_dialog(errorResponse
                                                    .getString(
                                                            SharingData.Error_description)
                                                    .toString(),
                                            NearestDistributorSearchFilter.this);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            } catch (NullPointerException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable e) {
                        if (myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Posts the culture to the regions endpoint and binds the parsed regions. It then opens the
     * drop-down with performClick, because the request was started by the first touch on the
     * region spinner.
     */
    public void getRegions_list() throws JSONException {
        myDialog = CreateDialog.showProgressDialog(
                NearestDistributorSearchFilter.this, SharingData.Theme);
        myDialog.show();

        System.out.println("WS Calling");

        GetResponse client = new GetResponse();
        RequestParams params = new RequestParams();
        params.put("Culture", SharingData.languageFlag);
        client.post("https://api.provider-search.example/api/Search/Regions", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        if ((response != null) || (myDialog.isShowing())) {

                            myDialog.dismiss();
                            System.out.println("Response in string "
                                    + response.toString());
                            try {
                                if (response.getString("code").toString()
                                        .equals("CD-05")) {

                                    SpinerSearch_Regions_AccordingtoLocal(response.toString().trim());

                                    spinner_region
                                            .setAdapter(new MySpinnerAdapter_search_region(
                                                    NearestDistributorSearchFilter.this,
                                                    R.layout.activity_custom_spiner,
                                                    SharingData.array_region_Sharing));
                                    spinner_region.performClick();

                                } else {
                                    ShowMessage
                                            .Show_dialog(
                                                    response.getString(SharingData.Error_description),
                                                    NearestDistributorSearchFilter.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable e, JSONObject errorResponse) {
                        if (myDialog.isShowing()) { // it is for dismisss the
                            // progress dialog
                            myDialog.dismiss();
                        }
                        if (errorResponse != null) {
                            try {
                                Log.d("Callback error response",
                                        errorResponse.toString());
                                if (errorResponse.toString().contains("Code")) {
                                    ShowMessage.Show_dialog(errorResponse
                                                    .getString(
                                                            SharingData.Error_description)
                                                    .toString(),
                                            NearestDistributorSearchFilter.this);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            } catch (NullPointerException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable e) {
                        if (myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Posts the culture and regionid. Callers pass region_type_id, which is "-1" while no region
     * is chosen, though the area spinner is disabled in that state.
     */
    public void getArea_list(String regionid) throws JSONException {
        myDialog = CreateDialog.showProgressDialog(NearestDistributorSearchFilter.this,
                SharingData.Theme);
        myDialog.show();

        System.out.println("WS Calling");

        GetResponse client = new GetResponse();
        RequestParams params = new RequestParams();
        params.put("Culture", SharingData.languageFlag);
        params.put("RegionId", regionid);

        client.post("https://api.provider-search.example/api/Search/Area", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        if ((response != null) || (myDialog.isShowing())) {

                            myDialog.dismiss();
                            System.out.println("Response in string  "
                                    + response.toString());
                            try {
                                if (response.getString("code").toString()
                                        .equals("CD-05")) {

                                    SpinerSearch_Area_AccordingtoLocal(response.toString().trim());

                                    spinner_area
                                            .setAdapter(new MySpinnerAdapter_search_area(
                                                    NearestDistributorSearchFilter.this,
                                                    R.layout.activity_custom_spiner,
                                                    SharingData.array_area_Sharing));

                                    // Example: three areas returned give four rows, so index 1,
                                    // the first area, is selected and the area listener records
                                    // its id. Zero areas give only the hint: the drop-down opens
                                    // showing it, the area listener's count check fails, and
                                    // area_type_id stays "-1", so search then asks for an area.
                                    if (SharingData.array_area_Sharing.length >= 2) {
                                        spinner_area.setSelection(1);
                                    } else {
                                        spinner_area.performClick();
                                    }

                                } else {
                                    ShowMessage
                                            .Show_dialog(
                                                    response.getString(SharingData.Error_description),
                                                    NearestDistributorSearchFilter.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable e, JSONObject errorResponse) {
                        if (myDialog.isShowing()) { // it is for dismisss the
                            // progress dialog
                            myDialog.dismiss();
                        }
                        if (errorResponse != null) {
                            try {
                                Log.d("Callback error response",
                                        errorResponse.toString());
                                if (errorResponse.toString().contains("Code")) {
                                    ShowMessage.Show_dialog(errorResponse
                                                    .getString(
                                                            SharingData.Error_description)
                                                    .toString(),
                                            NearestDistributorSearchFilter.this);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable e) {
                        if (myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Builds the list behind a hint named from select_location_type with id "-1". The loop stores
     * the array when a row has a name and a non-null id. Row 0, the hint, has both, so the array
     * is stored whenever parsing succeeds.
     */
    public void SpinerSearch_LOCATION_TYPES_AccordingtoLocal(String response) {

        Gson gson = new Gson();
        DataLocationTypes hint = new DataLocationTypes();
        hint.setLocationTypeName(getResources().getString(
                R.string.select_location_type));
        hint.setLocationTypeID("-1");

        GetLocationTypes details;
        details = gson.fromJson(String.valueOf(response),
                GetLocationTypes.class);
        details.getData().add(0, hint);

        DataLocationTypes[] mDataModel = details.getData().toArray(
                new DataLocationTypes[details.getData().size()]);
        for (int i = 0; i < mDataModel.length; i++) {
            if ((mDataModel[i].getLocationTypeName() != null)
                    && (!mDataModel[i].getLocationTypeID().equals(null))) {
                SharingData.array_LocationTypes_Sharing = mDataModel;

            }
        }
        System.out.println("SIZE SPECIALITY SPINER " + mDataModel.length);
    }

    /**
     * Same shape as the plans helper: the hint with id "-1" at index 0, then every parsed region,
     * stored in SharingData.array_region_Sharing.
     */
    public void SpinerSearch_Regions_AccordingtoLocal(String response) {

        Gson gson = new Gson();
        DataRegions hint = new DataRegions();
        hint.setRegionName(getResources().getString(
                R.string.select_region_type));
        hint.setRegionID("-1");

        GetSearch_regions details;
        details = gson.fromJson(String.valueOf(response),
                GetSearch_regions.class);
        details.getData().add(0, hint);

        DataRegions[] mDataModel = details.getData().toArray(
                new DataRegions[details.getData().size()]);
        for (int i = 0; i <= mDataModel.length; i++) {
            SharingData.array_region_Sharing = mDataModel;

        }
    }

    /**
     * Stores the parsed areas behind a hint with id "-1" in SharingData.array_area_Sharing. The
     * area touch listener reuses this array until the region listener clears it.
     */
    public void SpinerSearch_Area_AccordingtoLocal(String response) {

        Gson gson = new Gson();
        DataArea hint = new DataArea();
        hint.setRegionAreaName(getResources().getString(
                R.string.select_area_type));
        hint.setRegionAreaID("-1");

        GetSearch_areas details;
        details = gson.fromJson(String.valueOf(response),
                GetSearch_areas.class);
        details.getData().add(0, hint);


        DataArea[] mDataModel = details.getData().toArray(
                new DataArea[details.getData().size()]);

        SharingData.array_area_Sharing = mDataModel;

    }

    /**
     * Logs each argument that is non-null and not "-1", the hint id. It makes no request and
     * returns nothing.
     */
    public void getsearchResult(String Specialty, String Region, String Area)
            throws JSONException {
        if ((Specialty != null) && (!Specialty.equals("-1"))) {
            Log.e("Specialty", Specialty);
        }

        if ((Region != null) && (!Region.equals("-1"))) {
            Log.e("Region", Region);
        }

        if ((Area != null) && (!Area.equals("-1"))) {
            Log.e("Area", Area);
        }

    }

    /**
     * Handles reset and search; any other view id falls through to default and is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset:
                // Reset finishes this screen and restarts it with the same intent. The new
                // instance begins with every id at "-1" and fetches location types and plans
                // again.
                Intent in = getIntent();
                finish();
                startActivity(in);
                break;
            case R.id.btn_search:
                // Search needs the GPS provider enabled. Otherwise a toast asks for it and nothing
                // else happens.
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!isGPSEnabled){
                    Toast.makeText(NearestDistributorSearchFilter.this, getResources().getString(R.string.please_on_your_GPS), Toast.LENGTH_LONG).show();
                }else {
                    if (ConnectionDetector.getInstance(this).isOnline()) {
                        // A chosen region requires a chosen area. Region "12" with area "-1" shows
                        // the select-area prompt, and the break leaves the switch without starting
                        // the search. With region "-1" the area check is skipped, and the "-1"
                        // values are passed on as they are.
                        if ((region_type_id != null)
                                && (!region_type_id.equals("-1"))) {
                            if ((area_type_id != null)
                                    && (area_type_id.equals("-1"))) {
                                ShowMessage
                                        .Show_dialog(
                                                getResources()
                                                        .getString(R.string.select_area_type),
                                                NearestDistributorSearchFilter.this);
                                break;
                            }
                        }


                        // Only three ids go to the results screen; plans_id and network_policy_id
                        // are not passed on.
                        Intent i = new Intent(NearestDistributorSearchFilter.this,
                                NearestDistributorActivity.class);

                        i.putExtra("locationType_type_id", locationType_type_id);
                        i.putExtra("area_type_id", area_type_id);
                        i.putExtra("region_type_id", region_type_id);

                        startActivity(i);
                    } else {
                        // Offline: a dialog shows the connection message and no navigation
                        // happens.
                        ShowMessage
                                .Show_dialog(getResources()
                                                .getString(
                                                        R.string.internet_connected_issue),
                                        NearestDistributorSearchFilter.this);
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Only logs after the parent's resume; the lists are not refreshed here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("MY RESUME SEARCH CALLED");
    }

    /**
     * Lets the parent handle back first, then calls finish so this screen is removed.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }


    private void checkuservalidation(){
    }
}
