/*
 * Shows an insured member's profile on a full-screen page and, when the shared update flag allows
 * it, lets the member edit and send their address. onCreate builds the views and calls getprofile,
 * whose success handler fills the text views and passes the profile's region and area ids to
 * getRegions. The regions reply fills the region spinner and preselects the matching row; that
 * selection calls getArea, which fills the area spinner and preselects the stored area id. The
 * selected ids, the five address fields and the update-button state feed Update_profile. Every
 * request shares the Token header built in onCreate and the single myDialog progress dialog.
 */
package com.ba.AfyaHealth;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ba.AfyaHealth.Adapter.MySpinnerAdapter_object;
import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.Pojo.GetAreas;
import com.ba.gig.Constants.Pojo.GetPersonalInfo;
import com.ba.gig.Constants.Pojo.GetRegions;
import com.ba.gig.Constants.SharingData;
import com.ba.gig2.Font.FontHelper;
import com.ba.gig2.Internet.ConnectionDetector;
import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfo extends Base implements View.OnClickListener {
    Spinner spiner_region_name,spiner_area_name;
    TextView status_user;
    /**
     * Arrays behind the two spinner adapters, rebuilt from each reply before setAdapter; they keep
     * the reply's order, so a row index in the parsed reply is also the spinner position.
     */
    GetRegions.DataRegions[] categories_Region;
    GetAreas.DataArea[] categories_Area;

    ImageView btn_open_menu,image_user_background;
    ProgressDialog myDialog;
    TextView textView_policy_no ,textView_member_no, textView_status ,textView_name, textView_civilid, textView_assured_name, textView_date, textView_mob_no, textView_block_no,textView_building_no,textView_street_no,textView_floor_no,textView_flat_no,textView_alter_no,txt_update_btn;
    /**
     * Set only by the spinner listeners, and only while online; the update tap calls
     * Update_profile only when both are non-null.
     */
    String region_id_from_area,area_id_from_area;
    /**
     * Both dates are parsed as dd/MM/yyyy in getprofile so the policy end can be compared with
     * today by calendar day.
     */
    Date currentDate;
    String Token,block,street,building,floor,flat;
    Date datefromWS;
    /**
     * SDK level read in onCreate; Changedate uses it to choose how its input parser gets its
     * locale.
     */
    int version;
    public GetPersonalInfo getPersonalInfo;
    /**
     * Set by getRegions from the profile and read by getArea to preselect the area. Nothing clears
     * it, so any later area list that contains this id selects that row again.
     */
    String areaId=null;
    /**
     * True while the address fields are locked, when the next update tap unlocks them; false while
     * they are open, when the next tap submits. A reply from Update_profile sets it back to true.
     */
    Boolean isFirstTime=true;
    /**
     * Output of checkuservalidation, read right after that call in onClick.
     */
    boolean result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this runs before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        // The locale from SharingData.languageFlag is applied before setContentView so the
        // inflated layout and string resources use that language. It is also made the JVM default,
        // which Changedate's parser relies on for newer SDKs.
        Locale locale = new Locale(SharingData.languageFlag);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_personalinfo);
        initInstances();
        version = Build.VERSION.SDK_INT;

        try {
            // A font failure is only logged, so the screen still loads with the default typeface.
            FontHelper.applyFont(this,findViewById(R.id.activity_personalinfo), SharingData.font);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // status_user and textView_status both point at R.id.status; getprofile writes the
        // inactive label through textView_status.
        status_user=(TextView)findViewById(R.id.status);
        image_user_background=(ImageView)findViewById(R.id.imageView4);

        btn_open_menu=(ImageView)findViewById(R.id.btn_menu);
        btn_open_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // drawerLayout is inherited from Base and may be null, so the menu does nothing
                // until the drawer exists.
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });

        textView_status=(TextView)findViewById(R.id.status);
        textView_policy_no=(TextView)findViewById(R.id.textView_policy_no_fromws);
        textView_member_no=(TextView)findViewById(R.id.textView_member_no_fromws);
        textView_name=(TextView)findViewById(R.id.textView_person_name) ;
        textView_civilid=(TextView)findViewById(R.id.textView_civil_id);
        textView_assured_name=(TextView)findViewById(R.id.textView_name_fromws);
        textView_date=(TextView)findViewById(R.id.textView_date_fromws);
        textView_mob_no=(TextView)findViewById(R.id.textView_mobile_fromws);
        textView_block_no=(TextView)findViewById(R.id.textView_block_fromws);
        textView_building_no=(TextView)findViewById(R.id.textView_building_fromws);
        textView_street_no=(TextView)findViewById(R.id.textView_street_fromws);
        textView_floor_no=(TextView)findViewById(R.id.textView_floor_fromws);
        textView_flat_no=(TextView)findViewById(R.id.textView_flat_fromws);
        textView_alter_no=(TextView)findViewById(R.id.textView_alter_no_fromws);
        txt_update_btn=(TextView)findViewById(R.id.textView_update);

        spiner_region_name=(Spinner)findViewById(R.id.spinner_govt);
        spiner_area_name=(Spinner)findViewById(R.id.spinner_area);
        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new MyClickListener());

        try {
            // Header value in the form "bearer <token>". It must be built before getprofile,
            // because every request passes it.
            Token = "bearer" + " " + SharingData.device_token_for_registration;
            // A null civil id, or one that is a single space, skips the profile request: the text
            // views keep their layout text and the spinners stay empty.
            if (SharingData.civil_id_from_data != null && !SharingData.civil_id_from_data.equals(" ")) {
                getprofile(SharingData.civil_id_from_data);
            }
            // Only the exact string "true" allows editing. enableAllInputField wires the update
            // button and field listeners; because isFirstTime is still true, diableAllInputField
            // then locks the fields again, leaving only the button active with its edit label.
            if (SharingData.Update_allowed != null && !SharingData.Update_allowed.equals("") && SharingData.Update_allowed.equals("true"))
            {
                enableAllInputField();

                if (isFirstTime) {
                    diableAllInputField();
                    txt_update_btn.setVisibility(View.VISIBLE);
                    txt_update_btn.setEnabled(true);
                    txt_update_btn.setClickable(true);
                    txt_update_btn.setOnClickListener(this);
                }
            }
            else
            {
                // Any other flag value gives a read-only screen with the update button hidden.
                diableAllInputField();
                txt_update_btn.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Setting the adapter or selection in getRegions fires this listener, and that is what
        // loads the areas for the profile's region. When offline nothing happens, so the area
        // spinner is not refreshed and region_id_from_area keeps its old value.
        spiner_region_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(ConnectionDetector.getInstance(PersonalInfo.this).isOnline()) {
                    String items=spiner_region_name.getSelectedItem().toString();
                    // The adapter item is cast back to the region object, so the adapter must be
                    // built from categories_Region for this cast to hold.
                    GetRegions.DataRegions getRegions = (GetRegions.DataRegions) spiner_region_name.getAdapter().getItem(position);
                    System.out.println("ITEMS " + items+"getAreas" +getRegions.getRegionID());
                    region_id_from_area=getRegions.getRegionID();
                    try {
                        getArea(region_id_from_area);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }

        });

        // Only records the chosen area id; no request is made here.
        spiner_area_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(ConnectionDetector.getInstance(PersonalInfo.this).isOnline()) {
                    String items=spiner_area_name.getSelectedItem().toString();
                    GetAreas.DataArea getAreas = (GetAreas.DataArea)spiner_area_name.getAdapter().getItem(position);
                    System.out.println("ITEMS " + items+"getAreas" +getAreas.getRegionAreaID());
                    area_id_from_area=getAreas.getRegionAreaID();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

    }

    /**
     * Posts RegionId and culture. On code CD-05 it rebuilds the area spinner and selects the row
     * whose id equals areaId. For example, with areaId "7" and rows with ids "3" then "7", it
     * calls setSelection(1), which makes the area listener store "7".
     */
    public void getArea(final String id) throws JSONException {
        // A new dialog replaces the one in myDialog, so the callbacks below dismiss only this one.
        myDialog = CreateDialog.showProgressDialog(PersonalInfo.this, SharingData.Theme);
        myDialog.show();


        System.out.println("WS Calling");

        GetResponse myResponse = new GetResponse();
        RequestParams params = new RequestParams();
        params.put("RegionId", id );
        params.put("culture",SharingData.languageFlag);

        myResponse.postwithheader("https://api.insurer.example/api/Search/Area", params,Token, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                if (response != null || myDialog.isShowing()) {
                    myDialog.dismiss();
                    System.out.println("Response in string "+ response.toString());

                    try {
                        String s= response.getString("code").toString();
                        if(s.equals("CD-05"))
                        {

                            // categories_Area must be rebuilt before setAdapter, since the new
                            // adapter is built from that array.
                            SpinerAreaAccordingtoLocal(response.toString().trim());
                            spiner_area_name.setAdapter(new MySpinnerAdapter_object(PersonalInfo.this, R.layout.activity_custom_spiner, categories_Area));

                            if (areaId!=null)
                            {
                                // The same reply is parsed again to search by id. Its list order
                                // matches categories_Area, so index i is a valid spinner position.
                                GetAreas  getAreas = new Gson().fromJson(String.valueOf(response), GetAreas.class);
                                for (int i =0 ;i<getAreas.getData().size(); i++)
                                {
                                    if (areaId.equals(getAreas.getData().get(i).getRegionAreaID()))
                                    {
                                        spiner_area_name.setSelection(i);
                                        // Stops at the first match. With no match, the spinner
                                        // stays on whatever row it selects by default.
                                        return;
                                    }
                                }
                            }


                        }
                        else
                        {

                            // Any other code shows the reply's message, read under the key named
                            // by SharingData.Error_description.
                            ShowMessage.Show_dialog(response.getString(SharingData.Error_description), PersonalInfo.this);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    catch (NullPointerException ne)
                    {
                        ne.printStackTrace();
                    }


                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                try {

                    // An error body whose text contains "Code" shows its message; any other JSON
                    // body logs the user out through Base.logout. A null body throws a
                    // NullPointerException that is only logged, so after the dialog closes the
                    // user sees nothing.
                    if (errorResponse.toString().contains("Code")) {
                        Log.e("reponse",errorResponse.toString());
                        String message = errorResponse.getString(SharingData.Error_description).toString();
                        ShowMessage.Show_dialog(message, PersonalInfo.this);
                    }else{

                        logout(PersonalInfo.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                catch (NullPointerException ne)
                {
                    ne.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A non-JSON failure only closes the dialog, with no message.
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
            }

        });

    }

    /**
     * Called from the profile callback with the profile's region and area ids. A dialog must
     * already exist in myDialog. If it is no longer showing a new one is shown, and it is dismissed
     * when the regions arrive.
     */
    public void getRegions(final String id, String areaId) throws JSONException {


        // Stored before the request so that getArea, reached later through the region listener,
        // can preselect the profile's area.
        this.areaId=areaId;
        // getprofile dismisses myDialog before calling here, so a new dialog is normally shown.
        // myDialog must not be null, or this check throws.
        if (!myDialog.isShowing()){
            myDialog = CreateDialog.showProgressDialog(PersonalInfo.this, SharingData.Theme);
            myDialog.show();
        }

        System.out.println("WS Calling");

        GetResponse myResponse = new GetResponse();
        RequestParams params = new RequestParams();
        params.put("culture",SharingData.languageFlag);

        // Only culture is sent; the reply lists all regions in that language.
        myResponse.postwithheader("https://api.insurer.example/api/Search/Regions",params,Token, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                if (response != null || myDialog.isShowing()) {
                    myDialog.dismiss();
                    System.out.println("Response in string "+ response.toString());

                    try {
                        String s= response.getString("code").toString();
                        if(s.equals("CD-05"))
                        {
                            SpinerAccordingtoLocal(response.toString().trim());
                            spiner_region_name.setAdapter(new MySpinnerAdapter_object(PersonalInfo.this, R.layout.activity_custom_spiner, categories_Region));

                            // A null id sets the adapter without a preselection, and the spinner's
                            // default row still triggers an area load.
                            if (id!=null)
                            {
                                GetRegions  getRegions = new Gson().fromJson(String.valueOf(response), GetRegions.class);
                                for (int i =0 ;i<getRegions.getData().size(); i++)
                                {
                                    if (id.equals(getRegions.getData().get(i).getRegionID()))
                                    {
                                        spiner_region_name.setSelection(i);
                                        return;
                                    }
                                }
                            }

                        }
                        else
                        {

                            ShowMessage.Show_dialog(response.getString(SharingData.Error_description), PersonalInfo.this);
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
                try {
                    Log.d("Callback error response",throwable.toString());
                    if (errorResponse.toString().contains("Code")) {
                        String message = errorResponse.getString(SharingData.Error_description).toString();
                        ShowMessage.Show_dialog(message, PersonalInfo.this);
                    }else{

                        logout(PersonalInfo.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                catch (NullPointerException ne)
                {
                    ne.printStackTrace();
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

    /**
     * Posts the civil id, region and district ids, the five address parts, the mobile number and
     * the policy number. Any JSON reply shows its message and returns the screen to the locked
     * state.
     */
    public void Update_profile(String civilid,final String regionid,String districtid, String blockNo,String streetNo,String buildingNo,String floorNo,String flatNo,String mobNo,String policyid) throws JSONException {
        {
            myDialog = CreateDialog.showProgressDialog(PersonalInfo.this, SharingData.Theme);
            myDialog.show();
            System.out.println("WS Calling");

            GetResponse myResponse = new GetResponse();
            RequestParams params = new RequestParams();
            params.put("CivilId", civilid );
            params.put("REGION_ID", regionid );
            params.put("DISTRICT_ID",districtid);
            params.put("BlockNo", blockNo );
            params.put("StreetNo",streetNo);

            params.put("BuildingNo", buildingNo );
            params.put("FloorNo",floorNo);
            params.put("FlatNo", flatNo );
            params.put("MobileNumber",mobNo);
            params.put("policyNumber",policyid);


            myResponse.postwithheader("https://api.insurer.example/api/Members/UpdateProfileAddress",params,Token, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                    if (response != null || myDialog.isShowing()) {
                        myDialog.dismiss();
                        System.out.println("Response in string "+ response.toString());

                        try {
                            String s= response.getString("code").toString();
                            // Both branches show the reply's message text, whatever the code.
                            if(s.equals("CD-03"))
                            {
                                ShowMessage.Show_dialog(response.getString(SharingData.Error_description), PersonalInfo.this);
                            }
                            else
                            {
                                ShowMessage.Show_dialog(response.getString(SharingData.Error_description), PersonalInfo.this);

                            }

                            // Relocks the fields, so the next tap on the update button unlocks
                            // them again instead of submitting.
                            isFirstTime=true;
                            diableAllInputField();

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
                    try {
                        Log.d("Callback error response",throwable.toString());
                        if (errorResponse.toString().contains("Code")) {
                            String message = errorResponse.getString(SharingData.Error_description).toString();
                            ShowMessage.Show_dialog(message, PersonalInfo.this);
                        }else{

                            logout(PersonalInfo.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    catch (NullPointerException ne)
                    {
                        ne.printStackTrace();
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

    /**
     * Posts the civil id and SharingData.Policy_Number. On code CD-01 it fills every non-null
     * field and then requests the regions. Any other code only shows the reply's message.
     */
    public void getprofile(String civilid) throws JSONException {
        myDialog = CreateDialog.showProgressDialog(PersonalInfo.this, SharingData.Theme);
        myDialog.show();
        // Fully dims the activity window behind the dialog; these flags are set on the activity's
        // own window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(1f);
        System.out.println("WS Calling");

        GetResponse myResponse = new GetResponse();
        RequestParams params = new RequestParams();
        params.put("CivilId", civilid );
        params.put("policyNumber",SharingData.Policy_Number);


        myResponse.postwithheader("https://api.insurer.example/api/Members/GetProfile", params,Token,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // The progress dialog closes on every reply; getRegions() shows its own for the regions.
                myDialog.dismiss();
                if (response != null) {
                    System.out.println("Response in string "+ response.toString());

                    try {
                        String s= response.getString("code").toString();
                        if(s.equals("CD-01"))
                        {
                            Gson gson = new Gson();
                            Log.e("reponse",response.toString());
                            // This local shadows the public getPersonalInfo field, so the parsed
                            // profile is used only inside this handler.
                            GetPersonalInfo getPersonalInfo = gson.fromJson(String.valueOf(response), GetPersonalInfo.class);
                            if (getPersonalInfo.getData().getPolicY_NUMBER()!=null)
                            {
                                textView_policy_no.setText(getPersonalInfo.getData().getPolicY_NUMBER());
                            }
                            if (getPersonalInfo.getData().getMembeR_NUMBER()!=null)
                            {
                                textView_member_no.setText(getPersonalInfo.getData().getMembeR_NUMBER());
                            }
                            if (getPersonalInfo.getData().getName()!=null)
                            {
                                textView_name.setText(getPersonalInfo.getData().getName());
                            }
                            if (getPersonalInfo.getData().getCivilId()!=null)
                            {
                                textView_civilid.setText(getPersonalInfo.getData().getCivilId());
                            }
                            if (getPersonalInfo.getData().getAssured_Name()!=null)
                            {
                                textView_assured_name.setText(getPersonalInfo.getData().getAssured_Name());
                            }
                            if (getPersonalInfo.getData().getPolicy_Start_Date()!=null)
                            {
                                // Changedate turns the server's yyyy-MM-ddTHH:mm:ss text into
                                // dd/MM/yyyy; the end date is appended after " - " so the view
                                // reads "start - end".
                                String dateex=Changedate(getPersonalInfo.getData().getPolicy_Start_Date());
                                textView_date.setText(dateex);
                            }
                            if(getPersonalInfo.getData().getPolicy_End_Date()!=null)
                            {
                                String dateex_end=Changedate(getPersonalInfo.getData().getPolicy_End_Date());


                                textView_date.append(" - "+ dateex_end);
                                // Today is formatted and then parsed back as dd/MM/yyyy to drop
                                // the time of day. The check is then by calendar day, so a policy
                                // ending today is not before today and keeps its status.
                                Calendar c = Calendar.getInstance();
                                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                                String formattedDate = df.format(c.getTime());

                                System.out.println("Currrent Date Time : " +formattedDate);

                                // The end text already has the dd/MM/yyyy layout that Changedate
                                // produces, so the same pattern parses both dates.
                                DateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                                try {
                                    currentDate = format.parse(formattedDate);
                                    datefromWS = format.parse(dateex_end);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                System.out.println("DATE currentDate"+currentDate);
                                System.out.println("DATE datefromWS"+datefromWS);

                                // A policy whose end date has passed is shown as inactive.
                                if (datefromWS.before(currentDate))
                                {
                                    textView_status.setText(getResources().getString(R.string.status_User_INACTIVE));
                                }
                            }

                            if (getPersonalInfo.getData().getMobile_Number()!=null)
                            {
                                textView_mob_no.setText(getPersonalInfo.getData().getMobile_Number());
                            }
                            if (getPersonalInfo.getData().getAlternate_Number()!=null)
                            {
                                textView_alter_no.setText(getPersonalInfo.getData().getAlternate_Number().toString());
                            }
                            if (getPersonalInfo.getData().getBlockNo()!=null)
                            {
                                textView_block_no.setText(getPersonalInfo.getData().getBlockNo().toString());
                            }
                            if (getPersonalInfo.getData().getBuildingNo()!=null)
                            {
                                textView_building_no.setText(getPersonalInfo.getData().getBuildingNo().toString());
                            }
                            if (getPersonalInfo.getData().getStreetNo()!=null)
                            {
                                textView_street_no.setText(getPersonalInfo.getData().getStreetNo().toString());
                            }
                            if (getPersonalInfo.getData().getFloorNo()!=null)
                            {
                                textView_floor_no.setText(getPersonalInfo.getData().getFloorNo().toString());
                            }
                            if (getPersonalInfo.getData().getFlatNo()!=null)
                            {
                                textView_flat_no.setText(getPersonalInfo.getData().getFlatNo().toString());
                            }

                            // Runs last, after the text views are filled, with the profile's
                            // governorate and area ids; these drive the spinner preselection.
                            getRegions(getPersonalInfo.getData().getGovernerate_iD(),getPersonalInfo.getData().getArea_ID());

                        }
                        else
                        {

                            ShowMessage.Show_dialog(response.getString(SharingData.Error_description), PersonalInfo.this);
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
                try {

                    if (errorResponse.toString().contains("Code")) {
                        String message = errorResponse.getString(SharingData.Error_description).toString();
                        ShowMessage.Show_dialog(message, PersonalInfo.this);
                    }else{

                        logout(PersonalInfo.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                catch (NullPointerException ne)
                {
                    ne.printStackTrace();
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

    /**
     * Parses a yyyy-MM-ddTHH:mm:ss string and returns it as dd/MM/yyyy, or null when parsing
     * fails. parse reads from the start of the text, so extra text after the seconds, such as
     * fractions, is ignored. On Jelly Bean and earlier the parser is pinned to Locale.US; later
     * versions use the default locale set in onCreate.
     */
    public String Changedate(String date)
    {
        SimpleDateFormat input;
        if (version<= Build.VERSION_CODES.JELLY_BEAN)
        {
             input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.US);
        }
        else
         input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            Date inputDate = input.parse(date);
            SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy",Locale.US);

            String outputDateStr = output.format(inputDate);
            System.out.println(outputDateStr);
            return outputDateStr;

        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return null;
    }

    /**
     * Turns a region reply into the array behind the region adapter; it must run before the
     * adapter is created.
     */
    public void SpinerAccordingtoLocal(String json) {
        GetRegions getRegions = new Gson().fromJson(String.valueOf(json), GetRegions.class);

        categories_Region = getRegions.getData().toArray(new GetRegions.DataRegions[getRegions.getData().size()]);

    }

    /**
     * Same as SpinerAccordingtoLocal but for areas; it fills categories_Area in reply order.
     */
    public void SpinerAreaAccordingtoLocal(String json)
    {

        GetAreas getAreas = new Gson().fromJson(String.valueOf(json), GetAreas.class);
        String[] areasStrings =new String[getAreas.getData().size()];
        categories_Area = getAreas.getData().toArray(new GetAreas.DataArea[getAreas.getData().size()]);

    }

    /**
     * One handler for the address text views, the menu button and the update button, told apart by
     * view id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.textView_mobile_fromws:
                // Phone-number fields get a phone input type; the other address parts accept
                // general text.
                edittable_text_field(textView_mob_no,InputType.TYPE_CLASS_PHONE);
                break;
            case R.id.textView_block_fromws:
                edittable_text_field(textView_block_no,InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.textView_building_fromws:
                edittable_text_field(textView_building_no,InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.textView_street_fromws:
                edittable_text_field(textView_street_no,InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.textView_floor_fromws:
                edittable_text_field(textView_floor_no,InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.textView_flat_fromws:
                edittable_text_field(textView_flat_no,InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.textView_alter_no_fromws:
                edittable_text_field(textView_alter_no,InputType.TYPE_CLASS_PHONE);
                break;
            case R.id.btn_menu:
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.START);
                }
                break;

            case R.id.textView_update:
                // The first tap unlocks the address fields, the next one submits them.
                if (isFirstTime)
                {
                    txt_update_btn.setText(getResources().getString(R.string.update_address));
                    enableAllInputField();
                    isFirstTime=false;
                    ShowMessage.Show_dialog(getResources().getString(R.string.adddress_field_are_editable_now), PersonalInfo.this);
                }
                else
                {
                    try {
                        // Offline taps show a connection message and leave the fields open for
                        // another try.
                        if(ConnectionDetector.getInstance(PersonalInfo.this).isOnline()){

                            // Sets result as a side effect; it must run before result is read.
                            checkuservalidation();
                            if(result) {
                                // Block, street and building are trimmed and lowercased, so " A12
                                // " becomes "a12"; floor and flat are only trimmed.
                                block=textView_block_no.getText().toString().trim().toLowerCase();
                                street=textView_street_no.getText().toString().trim().toLowerCase();
                                building=textView_building_no.getText().toString().trim().toLowerCase();
                                floor=textView_floor_no.getText().toString().trim();
                                flat=textView_flat_no.getText().toString().trim();

                                // When the token or either spinner id is missing, nothing is sent
                                // and no message is shown.
                                if (SharingData.device_token_for_registration != null && region_id_from_area != null && area_id_from_area != null)
                                {
                                    // The mobile and policy numbers come from the text views as
                                    // shown, so edits to the mobile view are sent too.
                                    Update_profile(SharingData.civil_id_from_data, region_id_from_area, area_id_from_area, block, street, building, floor, flat, textView_mob_no.getText().toString().trim(), textView_policy_no.getText().toString().trim());
                                }

                            }
                            else {
                                ShowMessage.Show_dialog(getResources().getString(R.string.please_fill_all_filed), PersonalInfo.this);
                            }
                        }
                        else {
                            ShowMessage.Show_dialog(getResources().getString(R.string.internet_connected_issue), PersonalInfo.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
        }

    }

    /**
     * Turns a TextView into an in-place input by showing the cursor, allowing focus in touch mode,
     * setting the input type and taking focus.
     */
    public void edittable_text_field(TextView textView,int inputtype)
    {
        textView.setCursorVisible(true);
        textView.setFocusableInTouchMode(true);
        textView.setInputType(inputtype);
        textView.requestFocus();

    }

    /**
     * result is true only when block, street, building, floor and flat all hold text after
     * trimming; a floor of spaces alone makes it false. Mobile and alternate numbers are not
     * checked.
     */
    private void checkuservalidation() {

        result=false;

        if(textView_block_no.getText().toString().trim().length()==0)
        {
            result=false;
        }
        else if(textView_street_no.getText().toString().trim().length()==0)
        {
            result=false;
        }
        else if(textView_building_no.getText().toString().trim().length()==0)
        {
            result=false;
        }
        else if(textView_floor_no.getText().toString().trim().length()==0)
        {
            result=false;
        }
        else if(textView_flat_no.getText().toString().trim().length()==0)
        {
            result = false;
        }


        else {
            result=true;
        }

    }

    /**
     * The lifecycle overrides here only call the superclass; no state is saved or restored across
     * them.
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
    @Override
    public void onBackPressed() {


        super.onBackPressed();
    }

    /**
     * Locks the address views and both spinners by clearing clickability, but it leaves their
     * listeners and input types unchanged. It also clears the phone hints and puts the edit label
     * on the update button.
     */
    public void diableAllInputField()
    {
        textView_mob_no.setClickable(false);
        textView_block_no.setClickable(false);
        textView_building_no.setClickable(false);
        textView_street_no.setClickable(false);
        textView_floor_no.setClickable(false);
        textView_flat_no.setClickable(false);
        textView_alter_no.setClickable(false);

        spiner_region_name.setEnabled(false);
        spiner_area_name.setEnabled(false);
        textView_mob_no.setHint("");
        textView_alter_no.setHint("");

        txt_update_btn.setText(getResources().getString(R.string.edit_address));


    }
    /**
     * Shows and wires the update button, then makes the five address parts clickable with this
     * activity as their listener. The mobile and alternate number views are not re-enabled here.
     */
    public void enableAllInputField()
    {
        txt_update_btn.setVisibility(View.VISIBLE);
        txt_update_btn.setEnabled(true);
        txt_update_btn.setClickable(true);
        txt_update_btn.setOnClickListener(this);

        textView_block_no.setClickable(true);
        textView_building_no.setClickable(true);
        textView_street_no.setClickable(true);
        textView_floor_no.setClickable(true);
        textView_flat_no.setClickable(true);
        spiner_region_name.setEnabled(true);
        spiner_area_name.setEnabled(true);

        textView_block_no.setOnClickListener(this);
        textView_building_no.setOnClickListener(this);
        textView_street_no.setOnClickListener(this);
        textView_floor_no.setOnClickListener(this);
        textView_flat_no.setOnClickListener(this);

        txt_update_btn.setText(getResources().getString(R.string.update_address));


    }

}
