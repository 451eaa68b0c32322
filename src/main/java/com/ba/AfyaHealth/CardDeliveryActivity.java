/*
 * Runs a form for requesting delivery of a card to an address or, when started with the isCardLost
 * extra, a card reprint. onCreate applies locale and font, switches the form between those two
 * modes and wires the listeners. Touching the region or area spinner fetches its list through
 * getRegions_list or getArea_list, and the results are cached in SharingData with a placeholder at
 * index 0. Choosing a region stores its ID for the area request and drops the cached areas.
 * Submitting runs checkuservalidation, which copies the inputs into fields, and then submitData
 * posts them with the bearer Token.
 */
package com.ba.AfyaHealth;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ba.AfyaHealth.Adapter.MySpinnerAdapter_search_area;
import com.ba.AfyaHealth.Adapter.MySpinnerAdapter_search_region;
import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.Pojo.GetSearch_areas;
import com.ba.gig.Constants.Pojo.GetSearch_regions;
import com.ba.gig.Constants.SharingData;
import com.ba.gig2.Clear.ClearAll;
import com.ba.gig2.Font.FontHelper;
import com.ba.gig2.Internet.ConnectionDetector;
import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on drawerLayout and logout inherited from Base; drawerLayout opens the side menu and
 * logout is called when a failed request returns a JSON body without "Code".
 */
public class CardDeliveryActivity extends Base {

    ProgressDialog myDialog;
    ImageView btn_back, btn_open_menu;
    Spinner spinner_region, spinner_area;
    EditText editText_civil_id, edittext_mobile_no, edittext_street_no, edittext_building_no, edittext_floor_no, edittext_block_no;
    RadioGroup rg_preferred_time;
    Button button_submit;
    /**
     * Holds the ID of the chosen region, sent as RegionId by getArea_list; it stays null until the
     * region spinner reports a selection, which is also when the area spinner is enabled.
     */
    String region_type_id;
    /**
     * Written only by checkuservalidation and read right after it by the submit listener, so it
     * always reflects the latest validation pass.
     */
    boolean result = false;
    /**
     * The text values are copies taken by checkuservalidation at submit time, while region, area
     * and preferredTime are set by the spinner and radio group listeners as the user picks.
     */
    String area, region, civil_id, mobile_no, street_no, building_no, floor_no, block_no, preferredTime;
    /**
     * Sent as the auth header of all three requests; it stays null if the registration token is
     * missing, because the trim call then throws and is caught.
     */
    String Token;
    /**
     * Read from the intent extra, keeping false when the extra is absent; true selects reprint
     * mode, which hides the address inputs and changes the URL and parameters in submitData.
     */
    Boolean isCardLost = false;
    TextView tv_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requesting the no-title feature has to happen before setContentView, so it comes first
        // here, together with the fullscreen flags.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The locale from SharingData.languageFlag is applied to the base resources before the
        // layout is inflated, so the strings resolved in this screen follow the chosen language.
        Locale myLocale = new Locale(SharingData.languageFlag);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_card_delivery);
        initInstances();
        try {
            Token = "bearer " + SharingData.device_token_for_registration.trim();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Applies the shared font to every view under the root layout; a failure is only printed,
        // and the screen keeps its default font.
        try {//Apply Font
            FontHelper.applyFont(this, findViewById(R.id.activity_card_delivery), SharingData.font);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getIntent() != null) {
            isCardLost = getIntent().getBooleanExtra("isCardLost", isCardLost);
        }

        tv_title = (TextView) findViewById(R.id.tv_title);
        if (isCardLost) {
            tv_title.setText(getResources().getString(R.string.card_reprint_menu));
        } else {
            tv_title.setText(getResources().getString(R.string.card_delivery_menu));
        }

        spinner_region = (Spinner) findViewById(R.id.spinner_region);
        spinner_region.setBackgroundResource(R.drawable.c_spiner_bg);

        spinner_area = (Spinner) findViewById(R.id.spinner_area);
        spinner_area.setBackgroundResource(R.drawable.c_spiner_bg);


        editText_civil_id = (EditText) findViewById(R.id.editText_civil_id);
        edittext_mobile_no = (EditText) findViewById(R.id.edittext_mobile_no);
        edittext_street_no = (EditText) findViewById(R.id.edittext_street_no);
        edittext_building_no = (EditText) findViewById(R.id.edittext_building_no);
        edittext_floor_no = (EditText) findViewById(R.id.edittext_floor_no);
        edittext_block_no = (EditText) findViewById(R.id.edittext_block_no);

        // In reprint mode a stored civil ID is filled in and locked against editing, and all
        // address inputs and their labels are hidden, since submitData sends none of them in that
        // mode.
        if (isCardLost) {
            if (SharingData.civil_id_from_data != null) {
                editText_civil_id.setText(SharingData.civil_id_from_data);
                editText_civil_id.setFocusable(false);
                editText_civil_id.setClickable(false);
                editText_civil_id.setLongClickable(false);
                editText_civil_id.setAlpha(0.7f);
            }
            edittext_street_no.setVisibility(View.GONE);
            edittext_building_no.setVisibility(View.GONE);
            edittext_floor_no.setVisibility(View.GONE);
            edittext_block_no.setVisibility(View.GONE);
            spinner_area.setVisibility(View.GONE);
            spinner_region.setVisibility(View.GONE);
            findViewById(R.id.spLayout_region).setVisibility(View.GONE);
            findViewById(R.id.spLayout_area).setVisibility(View.GONE);
            findViewById(R.id.tv_street_no).setVisibility(View.GONE);
            findViewById(R.id.tv_building_no).setVisibility(View.GONE);
            findViewById(R.id.tv_floor_no).setVisibility(View.GONE);
            findViewById(R.id.tv_block_no).setVisibility(View.GONE);
        } else {
            edittext_street_no.setVisibility(View.VISIBLE);
            edittext_building_no.setVisibility(View.VISIBLE);
            edittext_floor_no.setVisibility(View.VISIBLE);
            edittext_block_no.setVisibility(View.VISIBLE);
            spinner_area.setVisibility(View.VISIBLE);
            spinner_region.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_select_region).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_select_area).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_street_no).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_building_no).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_floor_no).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_block_no).setVisibility(View.VISIBLE);
        }

        rg_preferred_time = (RadioGroup) findViewById(R.id.rg_preferred_time);

        // The area spinner stays disabled until a region is selected, because the area request
        // needs region_type_id.
        spinner_area.setEnabled(false);

        btn_open_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_open_menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
        // The menu button is shown only once a civil ID is stored in SharingData.
        if (SharingData.civil_id_from_data == null) {
            btn_open_menu.setVisibility(View.GONE);
        } else {
            btn_open_menu.setVisibility(View.VISIBLE);
        }

        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new MyClickListener());

        button_submit = (Button) findViewById(R.id.button_submit_complaint);
        // Checks run in order: connectivity, then required fields, then a civil ID of exactly 12
        // characters, then a mobile number of exactly 8. The first failure shows its message and
        // stops. For example, an 11-digit civil ID with a valid phone gets the invalidCivilId
        // message and nothing is sent.
        button_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (ConnectionDetector.getInstance(CardDeliveryActivity.this).isOnline()) {
                        checkuservalidation();
                        if (result == true) {
                            System.out.println("Button Clicked");
                            if (civil_id.trim().length() == 12) {
                                if (mobile_no.trim().length() == 8) {
                                    submitData(civil_id, mobile_no, region, area, preferredTime, street_no, building_no, floor_no, block_no, isCardLost, Token);
                                } else {
                                    ShowMessage.Show_dialog(getResources().getString(R.string.invalidPhoneNumber), CardDeliveryActivity.this);
                                }
                            } else {
                                ShowMessage.Show_dialog(getResources().getString(R.string.invalidCivilId), CardDeliveryActivity.this);
                            }
                        } else {
                            ShowMessage.Show_dialog(getResources().getString(R.string.please_fill_all_filed), CardDeliveryActivity.this);
                        }
                    } else {
                        ShowMessage.Show_dialog(getResources().getString(R.string.internet_connected_issue), CardDeliveryActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The ID rb_morning maps to "Morning", and any other checked ID maps to "Evening".
        rg_preferred_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_morning) {
                    preferredTime = "Morning";
                } else {
                    preferredTime = "Evening";
                }

            }
        });

        // The listener is registered first, so this check sets preferredTime to "Morning" from the
        // start.
        rg_preferred_time.check(R.id.rb_morning);

        // On ACTION_DOWN the regions are fetched if none are cached, and getRegions_list then
        // opens the dropdown on success; otherwise the cached array is bound and the dropdown
        // opened at once. Returning false lets the spinner also handle the touch itself.
        spinner_region.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (SharingData.array_region_Sharing == null) {
                            getRegions_list();
                        } else {
                            spinner_region.setAdapter(new MySpinnerAdapter_search_region(CardDeliveryActivity.this, R.layout.activity_custom_spiner, SharingData.array_region_Sharing));
                            spinner_region.performClick();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // Works like the region touch handler but fetches areas for region_type_id. Unlike the
        // region fetch, a successful area fetch only binds the adapter and does not open the
        // dropdown.
        spinner_area.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (SharingData.array_area_Sharing == null) {
                            getArea_list(region_type_id);
                        } else {
                            spinner_area.setAdapter(new MySpinnerAdapter_search_area(CardDeliveryActivity.this, R.layout.activity_custom_spiner, SharingData.array_area_Sharing));
                            spinner_area.performClick();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        spinner_region.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The count check skips adapters that hold at most one item. When the placeholder
                // at position 0 is the selected item, region becomes the placeholder text and
                // region_type_id becomes "-1", and checkuservalidation later rejects that text.
                if (spinner_region.getAdapter().getCount() >= 2) {
                    GetSearch_regions.DataRegions my = (GetSearch_regions.DataRegions) spinner_region.getAdapter().getItem(position);
                    System.out.println("SELECTED region ID" + my.getRegionID() + "NAME:" + my.getRegionName());
                    region_type_id = my.getRegionID();
                    spinner_area.setEnabled(true);
                    region = ((GetSearch_regions.DataRegions) spinner_region.getAdapter().getItem(position)).getRegionName();
                    // Dropping the cached areas makes the next touch on the area spinner fetch the
                    // areas of the newly chosen region instead of reusing the old region's list, and
                    // the old region's area is dropped too, so an area has to be picked again.
                    SharingData.array_area_Sharing = null;
                    area = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Same guard as for regions; choosing the placeholder stores the select_area_type
                // text as area, which checkuservalidation rejects.
                if (spinner_area.getAdapter().getCount() >= 2) {
                    GetSearch_areas.DataArea my = (GetSearch_areas.DataArea) spinner_area.getAdapter().getItem(position);
                    System.out.println("SELECTED area ID" + my.getRegionAreaID() + "NAME:" + my.getRegionAreaName());
                    area = ((GetSearch_areas.DataArea) spinner_area.getAdapter().getItem(position)).getRegionAreaName();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Copies each input, trimmed and lower-cased, into the fields that submitData receives, then
     * sets result. In delivery mode, all four address fields must be non-empty, preferredTime must
     * be set, and region and area must be real choices rather than null, empty or placeholder
     * text. In reprint mode only preferredTime is checked. For example, a reprint with every
     * address field blank still gives true.
     */
    private void checkuservalidation() {
        civil_id = editText_civil_id.getText().toString().trim().toLowerCase();
        mobile_no = edittext_mobile_no.getText().toString().trim().toLowerCase();
        street_no = edittext_street_no.getText().toString().trim().toLowerCase();
        building_no = edittext_building_no.getText().toString().trim().toLowerCase();
        floor_no = edittext_floor_no.getText().toString().trim().toLowerCase();
        block_no = edittext_block_no.getText().toString().trim().toLowerCase();

        // Resetting first keeps a true from an earlier pass from surviving a failed check.
        result = false;

        if (!isCardLost && street_no.trim().length() < 1) {
            result = false;
        } else if (!isCardLost && building_no.trim().length() < 1) {
            result = false;
        } else if (!isCardLost && floor_no.trim().length() < 1) {
            result = false;
        } else if (!isCardLost && block_no.trim().length() < 1) {
            result = false;
        } else if (preferredTime == null){
            result = false;
        }else if (!isCardLost && (region == null || region.isEmpty() || region.equals(getResources().getString(R.string.select_region_type)))){
            result = false;
        } else if (!isCardLost && (area == null || area.isEmpty() || area.equals(getResources().getString(R.string.select_area_type)))){
            result = false;
        }else {
            result = true;
        }

    }

    //Submit Data...
    public void submitData(String CivilID, String PhoneNumber, String Region, String Area, String PreferredTime,
                           String StreetNo, String BuildingNo, String FloorNo, String Block, Boolean isCardLost, String Token) throws JSONException {
        // The dialog is kept in myDialog so each of the three callbacks can dismiss it before
        // doing anything else.
        myDialog = CreateDialog.showProgressDialog(CardDeliveryActivity.this, SharingData.Theme);
        myDialog.show();
        System.out.println("WS Calling");
        GetResponse pojo = new GetResponse();
        RequestParams params = new RequestParams();
        params.put("CivilID", CivilID);
        params.put("PhoneNumber", PhoneNumber);
        params.put("PreferredTime", PreferredTime);
        params.put("DeviceID", "Android");

        String url;

        if (isCardLost) {
            params.put("PolicyNumber", SharingData.Policy_Number);
            url = "https://api.insurer.example/api/RequestCard/CardReprintRequestOnline";
        } else {
            params.put("Region", Region);
            params.put("Area", Area);
            params.put("StreetNo", StreetNo);
            params.put("BuildingNo", BuildingNo);
            params.put("FloorNo", FloorNo);
            params.put("Block", Block);
            url = "https://api.insurer.example/api/RequestCard/CardDeliveryRequestOnline";
        }

        pojo.postwithheader(url, params, Token,

                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] header, JSONObject res) {
                        // A missing "code" key throws JSONException, which is caught after the
                        // dialog is closed, so the user then sees no message.
                        if (myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                        if (res != null) {
                            System.out.println("Response in string " + res.toString());
                            try {
                                // Code CD-03 is treated as a completed request: the server's
                                // message is shown, the form is cleared and, in delivery mode,
                                // both spinners go back to the placeholder. Any other code shows
                                // the server's message and keeps the form filled in.
                                if (res.getString("code").toString().equals("CD-03")) {
                                    ShowMessage.Show_dialog(res.getString(SharingData.Error_description), CardDeliveryActivity.this);
                                    ClearAll.clearForm((ViewGroup) findViewById(R.id.activity_card_delivery));
                                    if (!isCardLost) {
                                        // Position 0 is the placeholder added by the
                                        // SpinerSearch_* methods, so selecting it also resets
                                        // region or area through the item listeners.
                                        if (spinner_region.getAdapter().getCount() > 1) {
                                            spinner_region.setSelection(0);
                                        }
                                        if (spinner_area.getAdapter().getCount() > 1) {
                                            spinner_area.setSelection(0);
                                        }
                                    }

                                } else {
                                    ShowMessage.Show_dialog(res.getString(SharingData.Error_description), CardDeliveryActivity.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] header, Throwable error, JSONObject res) {
                        if (myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                        if (res != null) {
                            try {
                                // The match is case-sensitive on "Code". A failure body that
                                // contains it shows the server's description, and any other
                                // non-null body logs the user out. A null body only closes the
                                // dialog.
                                if (res.toString().contains("Code")) {
                                    Log.e("reponse", res.toString());
                                    ShowMessage.Show_dialog(res.getString(SharingData.Error_description).toString(), CardDeliveryActivity.this);
                                } else {
                                    Base.logout(CardDeliveryActivity.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Failures without a JSON body only close the dialog and show the user
                    // nothing.
                    @Override
                    public void onFailure(int statusCode,
                                          Header[] header, String res, Throwable error) {
                        if (myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                    }
                });
    }

    // Get Area List
    public void getArea_list(final String region_type_id) throws JSONException {
        myDialog = CreateDialog.showProgressDialog(CardDeliveryActivity.this, SharingData.Theme);
        myDialog.show();

        System.out.println("WS Calling");
        GetResponse pojo = new GetResponse();
        RequestParams params = new RequestParams();
        params.put("Culture", SharingData.languageFlag);
        params.put("RegionId", region_type_id);
        pojo.postwithheader("https://api.insurer.example/api/Search/Area", params, Token,

                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] header, JSONObject res) {
                        if (myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                        if (res != null) {
                            System.out.println("Response in string  " + res.toString());
                            try {
                                if (res.getString("code").toString().equals("CD-05")) {
                                    SpinerSearch_Area_AccordingtoLocal(res.toString().trim());
                                    spinner_area.setAdapter(new MySpinnerAdapter_search_area(CardDeliveryActivity.this, R.layout.activity_custom_spiner, SharingData.array_area_Sharing));
                                } else {
                                    ShowMessage.Show_dialog(res.getString(SharingData.Error_description), CardDeliveryActivity.this);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] header, Throwable error, JSONObject res) {
                        if (myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                        if (res != null) {
                            try {
                                if (res.toString().contains("Code")) {
                                    Log.e("reponse", res.toString());
                                    ShowMessage.Show_dialog(res.getString(SharingData.Error_description).toString(), CardDeliveryActivity.this);
                                } else {
                                    Base.logout(CardDeliveryActivity.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] header, String res, Throwable error) {
                        if (myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                    }
                });
    }


    // Get Regions List
    public void getRegions_list() throws JSONException {
        myDialog = CreateDialog.showProgressDialog(CardDeliveryActivity.this, SharingData.Theme);
        myDialog.show();

        System.out.println("WS Calling");
        GetResponse pojo = new GetResponse();
        RequestParams params = new RequestParams();
        params.put("Culture", SharingData.languageFlag);
        pojo.postwithheader("https://api.insurer.example/api/Search/Regions", params, Token,

                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] header, JSONObject res) {
                        if (myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                        if (res != null) {
                            System.out.println("Response in string " + res.toString());
                            try {
                                if (res.getString("code").toString().equals("CD-05")) {
                                    SpinerSearch_Regions_AccordingtoLocal(res.toString().trim());
                                    spinner_region.setAdapter(new MySpinnerAdapter_search_region(CardDeliveryActivity.this, R.layout.activity_custom_spiner, SharingData.array_region_Sharing));
                                    spinner_region.performClick();
                                } else {
                                    ShowMessage.Show_dialog(res.getString(SharingData.Error_description), CardDeliveryActivity.this);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] header, Throwable error, JSONObject res) {
                        if (myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                        if (res != null) {
                            try {
                                if (res.toString().contains("Code")) {
                                    Log.e("reponse", res.toString());
                                    ShowMessage.Show_dialog(res.getString(SharingData.Error_description).toString(), CardDeliveryActivity.this);
                                } else {
                                    Base.logout(CardDeliveryActivity.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] header, String res, Throwable error) {
                        if (myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                    }
                });
    }

    // Spinner_Regions
    public void SpinerSearch_Regions_AccordingtoLocal(String json) {
        GetSearch_regions.DataRegions select = new GetSearch_regions.DataRegions();
        GetSearch_regions.DataRegions data[];

        select.setRegionName(getResources().getString(R.string.select_region_type));
        select.setRegionID("-1");

        Gson gson = new Gson();
        String results = String.valueOf(json);
        GetSearch_regions search = gson.fromJson(results, GetSearch_regions.class);
        List<GetSearch_regions.DataRegions> list = search.getData();

        // Putting the placeholder first makes adapter position 0 the prompt, which both the
        // validation text check and the reset to position 0 in submitData rely on.
        list.add(0, select);

        data = new GetSearch_regions.DataRegions[search.getData().size()];
        data = search.getData().toArray(data);
        int i = 0;
        int size = data.length;
        // The loop runs size + 1 times and assigns the same array on each pass, leaving
        // array_region_Sharing equal to data.
        while (i <= size) {
            SharingData.array_region_Sharing = data;
            i++;
        }

    }

    // Area Data
    public void SpinerSearch_Area_AccordingtoLocal(String json) {
        GetSearch_areas.DataArea select = new GetSearch_areas.DataArea();
        GetSearch_areas.DataArea data[];
        select.setRegionAreaName(getResources().getString(R.string.select_area_type));
        select.setRegionAreaID("-1");
        Gson gson = new Gson();
        String results = String.valueOf(json);
        GetSearch_areas search = gson.fromJson(results, GetSearch_areas.class);
        search.getData().add(0, select);
        data = new GetSearch_areas.DataArea[search.getData().size()];
        data = search.getData().toArray(data);
        SharingData.array_area_Sharing = data;

    }

    /**
     * This and the other lifecycle overrides below only call the superclass.
     */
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
