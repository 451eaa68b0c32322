/*
 * An activity that loads the current member's claims from the server, shows them in a list and
 * lets the user narrow that list to a chosen from/to date range. onCreate sets the language and
 * layout, wires the listeners and then calls getclaims_list. getclaims_list fills searche_Claims
 * and SharingData.get_claims_result_from_sharing from one response. Picking a from date enables
 * the to field. Picking a to date calls set(), which rebuilds the adapter from searche_Claims
 * using From_Date_string and To_Datestring, the string fields both date listeners write.
 */
package com.ba.AfyaHealth;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ba.AfyaHealth.Adapter.ListAdapter_claims;
import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.Pojo.Get_Claims_Result;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Claims extends Base implements View.OnClickListener {


    /**
     * A progress dialog is created and shown by getclaims_list, and each of its response callbacks
     * dismisses it if it is still showing.
     */
    ProgressDialog myDialog;
    ListView listView_claims;
    String Token;
    DatePickerDialog fromDatePickerDialog;
    DatePickerDialog toDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    EditText from_date_Etxt;
    EditText to_date_Etxt;
    /**
     * convertedDateFrom is written both by the to-date click in onClick and by set(), so each
     * reparses From_Date_string rather than trusting the other's result.
     */
    Date convertedDateFrom;
    Date convertedDateTO;
    Date List_Data;
    /**
     * This holds the from date as dd-MM-yyyy text and is null until the from picker fires. The to
     * field stays disabled until then, so onClick can parse it.
     */
    String From_Date_string;
    String To_Datestring;
    ImageView btn_back, btn_open_menu;
    /**
     * This is the full list from the last CD-05 response and the source set() filters. It stays
     * null until that response arrives.
     */
    List<Get_Claims_Result.DataClaims> searche_Claims;
    List<Get_Claims_Result.DataClaims> searche_Result;
    /**
     * Starts at 1 and is incremented before each set() call from the to picker, so only its parity
     * is used, on the first call 2, which is even.
     */
    int timesCalled = 1;
    /**
     * Defaults are read from SharingData when the activity object is built, and are replaced in
     * onCreate when both intent extras are present.
     */
    String PolicyNo = SharingData.Policy_Number;
    String MemNo = SharingData.Member_Number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flags are set before the content view is added, as
        // Android requires for requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The default locale and the base context's resource configuration are switched to
        // SharingData.languageFlag before setContentView, so the inflated layout picks up strings
        // in that language.
        Locale locale = new Locale(SharingData.languageFlag);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;

        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_claims);
        initInstances();
        // The pickers are built before dateFormatter is assigned. This works because their
        // listeners only read dateFormatter when a date is chosen, by which time onCreate has
        // finished.
        setDateTimeField();
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        try {
            FontHelper.applyFont(this, findViewById(R.id.activity_claims), SharingData.font);
        } catch (Exception e) {
            e.printStackTrace();
        }
        from_date_Etxt = (EditText) findViewById(R.id.from_date);
        to_date_Etxt = (EditText) findViewById(R.id.to_date);
        listView_claims = (ListView) findViewById(R.id.listView_claims);
        btn_open_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_open_menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new MyClickListener());
        from_date_Etxt.setOnClickListener(this);
        to_date_Etxt.setOnClickListener(this);
        // The to field is disabled until a from date exists, because clicking it parses
        // From_Date_string to set the picker's minimum date.
        to_date_Etxt.setEnabled(false);

        // Both extras must be non-null to switch to the given policy and member. In that case the
        // menu button is hidden and the drawer cannot be opened.
        if (getIntent() != null && getIntent().getStringExtra("policyNumber") != null && getIntent().getStringExtra("memberId") != null) {
            PolicyNo = getIntent().getStringExtra("policyNumber");
            MemNo = getIntent().getStringExtra("memberId");
            btn_open_menu.setVisibility(View.GONE);
            // lock the drawer closed
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        try {
            Token = "bearer " + SharingData.device_token_for_registration;
            getclaims_list();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the progress dialog, hides the no-record layout from any earlier call and posts
     * PolicyNo, MemNo and Culture with the bearer Token as a header. The outcome is handled
     * asynchronously in the callbacks below.
     */
    public void getclaims_list() throws JSONException {
        myDialog = CreateDialog.showProgressDialog(Claims.this, SharingData.Theme);
        myDialog.show();
        findViewById(R.id.layout_no_record_found).setVisibility(View.GONE);
        System.out.println("WS Calling");

        GetResponse getResponse = new GetResponse();
        RequestParams params = new RequestParams();

        params.put("PolicyNo", PolicyNo);
        params.put("MemNo", MemNo);
        params.put("Culture", SharingData.languageFlag);

        getResponse.postwithheader("https://api.health-portal.example/api/Claims/AllClaims", params, Token, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response != null|| myDialog.isShowing()) {
                    myDialog.dismiss();
                    System.out.println("Response in string " + response.toString());
                    try {
                        // Code CD-05 parses the whole response with Gson into the shared result.
                        // set() later reads items from that shared object by the same index as
                        // searche_Claims, so both must come from this one getData() call.
                        if (response.getString("code").toString().equals("CD-05")) {
                            SharingData.get_claims_result_from_sharing = new Gson().fromJson(String.valueOf(response), Get_Claims_Result.class);
                            searche_Claims = SharingData.get_claims_result_from_sharing.getData();
                            if (SharingData.get_claims_result_from_sharing != null) {
                                listView_claims.setAdapter(new ListAdapter_claims(Claims.this, searche_Claims));

                            }
                        } else if (response.getString("code").equals("CD-06")) {
                            findViewById(R.id.layout_no_record_found).setVisibility(View.VISIBLE);
                        } else {
                            ShowMessage.Show_dialog(response.getString(SharingData.Error_description), Claims.this);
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
                    if (errorResponse != null) {
                        // A message is shown only when the error JSON's text contains "Code".
                        // Otherwise the failure just closes the dialog.
                        if (errorResponse.toString().contains("Code")) {
                            Log.e("reponse", errorResponse.toString());
                            ShowMessage.Show_dialog(errorResponse.getString(SharingData.Error_description).toString(), Claims.this);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {

                    e.printStackTrace();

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
     * Builds both pickers, each opening on today's year, month and day. Both listeners format the
     * picked day as dd-MM-yyyy.
     */
    private void setDateTimeField() {

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                // Non-lenient mode makes getTime reject out-of-range fields. The zeroed time
                // fields give a midnight instant, although the dd-MM-yyyy output keeps only the
                // day.
                newDate.setLenient(false);
                newDate.set(Calendar.HOUR_OF_DAY, 0);
                newDate.set(Calendar.MINUTE, 0);
                newDate.set(Calendar.SECOND, 0);
                newDate.set(Calendar.MILLISECOND, 0);
                // monthOfYear is zero-based here, as in Calendar. A picker month of 0 therefore
                // formats as 01.
                newDate.set(year, monthOfYear, dayOfMonth);
                from_date_Etxt.setText(dateFormatter.format(newDate.getTime()));
                From_Date_string = dateFormatter.format(newDate.getTime());
                System.out.println("FROM DATE " + dateFormatter.format(newDate.getTime()));
                // The to field only becomes clickable once From_Date_string has a value.
                to_date_Etxt.setEnabled(true);

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                newDate.setLenient(false);
                newDate.set(Calendar.HOUR_OF_DAY, 0);
                newDate.set(Calendar.MINUTE, 0);
                newDate.set(Calendar.SECOND, 0);
                newDate.set(Calendar.MILLISECOND, 0);
                newDate.set(year, monthOfYear, dayOfMonth);
                to_date_Etxt.setText(dateFormatter.format(newDate.getTime()));
                To_Datestring = dateFormatter.format(newDate.getTime());
                System.out.println("TO DATE " + dateFormatter.format(newDate.getTime()));
                // Every confirmed to date reapplies the filter right away.
                timesCalled++;
                set();

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Picking a new from date clears and disables the to field, so the range must be
            // completed again before it is filtered.
            case R.id.from_date:
                fromDatePickerDialog.show();
                to_date_Etxt.setEnabled(false);
                to_date_Etxt.setText(getResources().getString(R.string.Date));
                break;

            case R.id.to_date:
                SimpleDateFormat toDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                try {
                    // The from text is parsed back to a Date so that the to picker's minimum date
                    // blocks days before it.
                    convertedDateFrom = toDate.parse(From_Date_string);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                toDatePickerDialog.getDatePicker().setMinDate(convertedDateFrom.getTime());
                toDatePickerDialog.show();
                break;
        }
    }

    /**
     * Rebuilds the list with the claims whose creation day lies in the chosen range, both ends
     * included. A null reached anywhere, for example searche_Claims before any claims load, is
     * caught at the end and leaves the list as it was.
     */
    public void set() {
        try {
            searche_Result = new ArrayList<>();
            // Filtering runs only when neither field's text equals the literal "Choose Date".
            if (!from_date_Etxt.getText().toString().equals("Choose Date") && !to_date_Etxt.getText().toString().equals("Choose Date")) {
                System.out.println("IN SEARCH");
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                try {
                    convertedDateFrom = dateFormat.parse(From_Date_string);// converted string into date
                    convertedDateTO = dateFormat.parse(To_Datestring);// converted To_date into date

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The range is accepted when the to date is on or after the from date. Otherwise
                // nothing is added and an empty list is shown.
                if (convertedDateTO.after(convertedDateFrom) || convertedDateTO.equals(convertedDateFrom)) {
                    for (int i = 0; i < searche_Claims.size(); i++) {
                        // Each claim's ClMCRDT is parsed as yyyy-MM-dd'T'HH:mm:ss, formatted as
                        // dd-MM-yyyy and parsed again. This drops the time, so a 14:30:00
                        // timestamp compares as midnight of its day, like the picker dates.
                        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        String ListcreatedData = null;
                        Date date = null;
                        try {
                            date = date_format.parse(searche_Claims.get(i).getClMCRDT());
                            SimpleDateFormat date_Format = new SimpleDateFormat("dd-MM-yyyy");
                            String tempDate = date_Format.format(date);
                            ListcreatedData = tempDate.toString();
                            System.out.println(ListcreatedData);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                        try {
                            List_Data = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(ListcreatedData.toString());// created string date into date format
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Inclusive check: strictly between the ends, or equal to either end. A
                        // claim made on the from day or on the to day is therefore kept.
                        if ((List_Data.after(convertedDateFrom) && List_Data.before(convertedDateTO)) || (List_Data.equals(convertedDateFrom) || (List_Data.equals(convertedDateTO)))) {
                            System.out.println("LIST DATA" + List_Data);
                            System.out.println("Convert DATA" + convertedDateFrom + "Converted Date To" + convertedDateTO);

                            System.out.println("LIST FILTER" + searche_Claims.get(i).getClMCRDT());
                            System.out.println("objects" + String.valueOf(SharingData.get_claims_result_from_sharing.getData().get(i)));

                            // The item is taken from the shared result at index i, which matches
                            // searche_Claims.get(i) because both lists come from the same
                            // response.
                            searche_Result.add(SharingData.get_claims_result_from_sharing.getData().get(i));
                        }

                    }//end of for

                } else {
                    // Only writes a log line when timesCalled is even. It does not change the
                    // list.
                    if (timesCalled % 2 == 0) {
                        System.out.println("Date is not Correct");
                    }

                }

                if (searche_Result != null) {
                    // The adapter is replaced with one over the filtered claims. It is empty when
                    // no claim falls in the range.
                    listView_claims.setAdapter(null);
                    listView_claims.setAdapter(new ListAdapter_claims(Claims.this, searche_Result));
                    System.out.println("NEW LIST COUNT" + listView_claims.getAdapter().getCount());
                } else {
                    listView_claims.setAdapter(null);
                    System.out.println("no Recrod found");
                }


            }
        } catch (NullPointerException e) {
        }
    }


}
