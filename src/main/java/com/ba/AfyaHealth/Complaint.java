/*
 * An activity for filing a complaint. It loads complaint categories from the server into a spinner
 * and then posts the user's subject, description and chosen category. onCreate sets the language,
 * Token, fonts and listeners and starts getCategory_list. On code CD-01, SpinerAccordingtoLocal
 * turns the response into the categories array that backs the spinner. Selecting an item stores
 * cat_name. The submit button checks connectivity, runs checkuservalidation and only calls
 * Addcomplaint if that set result to true.
 */
package com.ba.AfyaHealth;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.ba.AfyaHealth.Adapter.MySpinnerAdapter;
import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.Pojo.GetComplaintType;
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

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Complaint extends Base {
    Button button_submit;
    ImageView btn_back, btn_open_menu;
    Spinner spiner_cat_name;
    EditText editText_Subject;
    EditText editText_Description;
    /**
     * result is written by checkuservalidation and read immediately after it in the submit
     * handler, so the validation must run before every check.
     */
    boolean result = false;
    ProgressDialog myDialog;
    String Token;
    String description;
    String subject;
    /**
     * cat_name is set only in the spinner's selection listener, lowercased and trimmed, and stays
     * null until an item is selected.
     */
    String cat_name;
    /**
     * categories is filled by SpinerAccordingtoLocal and is null until a CD-01 response has at
     * least one category.
     */
    String[] categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window pans instead of resizing when the keyboard opens, keeping the focused field
        // visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        Locale locale = new Locale(SharingData.languageFlag);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_complaint);
        initInstances();

        try {
            // If the shared token is null, trim throws, the exception is caught and Token stays
            // null. Submission is then stopped by the null check in the click handler.
            Token = "bearer " + SharingData.device_token_for_registration.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FontHelper.applyFont(this, findViewById(R.id.activity_complaint), SharingData.font);
        } catch (Exception e) {
            e.printStackTrace();
        }

        spiner_cat_name = (Spinner) findViewById(R.id.spinner_);
        spiner_cat_name.setBackgroundResource(R.drawable.c_spiner_bg);
        editText_Subject = (EditText) findViewById(R.id.edittext_subject);
        editText_Description = (EditText) findViewById(R.id.edittext_description);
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

        button_submit = (Button) findViewById(R.id.button_submit_complaint);
        button_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Connectivity is checked first. When offline, the internet message is shown
                    // and no validation or request runs.
                    if (ConnectionDetector.getInstance(Complaint.this).isOnline()) {
                        checkuservalidation();
                        if (result) {
                            // Subject and description are trimmed and lowercased before sending,
                            // as cat_name is.
                            subject = editText_Subject.getText().toString().trim().toLowerCase();
                            description = editText_Description.getText().toString().trim().toLowerCase();
                            System.out.println("Button Clicked");
                            if (SharingData.device_token_for_registration != null) {
                                Addcomplaint(SharingData.civil_id_from_data, subject, description, Token, cat_name);
                            } else {
                                ShowMessage.Show_dialog(getResources().getString(R.string.no_record_found), Complaint.this);
                            }

                        }

                    } else {
                        ShowMessage.Show_dialog(getResources().getString(R.string.internet_connected_issue), Complaint.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // The category request runs asynchronously, so the spinner's adapter is set later inside
        // the success callback.
        try {
            getCategory_list();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        spiner_cat_name.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                // cat_name is set only when online and when the spinner holds at least one item.
                // Otherwise it is not set and the no-record dialog appears instead.
                if (ConnectionDetector.getInstance(Complaint.this).isOnline()
                        && spiner_cat_name.getAdapter().getCount() > 0) {
                    String cat_name_data = spiner_cat_name.getSelectedItem().toString();
                    // The item id is only logged. The category is sent by its name.
                    long id = spiner_cat_name.getItemIdAtPosition(arg2);
                    System.out.println("ITEMS " + cat_name_data + "ItemID" + id);
                    cat_name = cat_name_data.toString().toLowerCase().trim();
                } else {
                    ShowMessage.Show_dialog(getResources().getString(R.string.no_record_found), Complaint.this);
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    /**
     * Sets result to true only when the trimmed subject and description are non-empty and the
     * spinner has an adapter with at least one item. A false result shows no message, and the
     * submit handler simply stops.
     */
    private void checkuservalidation() {

        result = false;
        if (editText_Subject.getText().toString().trim().length() < 1) {

            result = false;
        } else if (editText_Description.getText().toString().trim().length() < 1) {

            result = false;
        } else if (spiner_cat_name.getAdapter() == null || spiner_cat_name.getAdapter().getCount() < 1) {
            result = false;
        } else {
            result = true;
        }


    }

    /**
     * Posts only the Culture value with the bearer Token. The callbacks fill the spinner or report
     * the error.
     */
    public void getCategory_list() throws JSONException {
        myDialog = CreateDialog.showProgressDialog(Complaint.this, SharingData.Theme);
        myDialog.show();
        System.out.println("WS Calling");
        GetResponse getResponse = new GetResponse();
        RequestParams params = new RequestParams();
        params.put("Culture", SharingData.languageFlag);
        getResponse.postwithheader("https://api.health-portal.example/api/Complaint/GetCategorieslist", params, Token, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response != null || myDialog.isShowing()) {
                    myDialog.dismiss();
                    System.out.println("Response in string " + response.toString());
                    try {
                        // Code CD-01 builds the categories array and sets the spinner adapter. If
                        // no categories came back, the no-record message is shown instead.
                        if (response.getString("code").toString().equals("CD-01")) {
                            SpinerAccordingtoLocal(response.toString().trim());
                            if (categories != null) {
                                spiner_cat_name.setAdapter(new MySpinnerAdapter
                                        (Complaint.this, R.layout.activity_custom_spiner, categories));
                            } else {
                                ShowMessage.Show_dialog(getResources().getString(R.string.no_record_found), Complaint.this);
                            }
                        } else {
                            ShowMessage.Show_dialog(response.getString(SharingData.Error_description), Complaint.this);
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
                // A null error body only closes the dialog. A body whose text contains "Code"
                // shows the server message, and any other body logs the user out through
                // Base.logout.
                if (errorResponse != null) {
                    try {
                        if (errorResponse.toString().contains("Code")) {
                            Log.e("reponse", errorResponse.toString());
                            ShowMessage.Show_dialog(errorResponse.getString(SharingData.Error_description).toString(), Complaint.this);
                        } else {
                            Base.logout(Complaint.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();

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

    /**
     * Parses the response with Gson and copies each entry's getmCategory into an array in server
     * order. categories is assigned inside the loop, so an empty data list leaves it unchanged,
     * null on the first load.
     */
    public void SpinerAccordingtoLocal(String response) {
        GetComplaintType get_complaint_category_list_pojo = new Gson().fromJson(String.valueOf(response), GetComplaintType.class);
        String items[] = new String[(get_complaint_category_list_pojo.getData().size())];
        for (int i = 0; i < get_complaint_category_list_pojo.getData().size(); i++) {
            items[i] = get_complaint_category_list_pojo.getData().get(i).getmCategory();
            categories = items;

        }
    }

    /**
     * Sends the civil id, SharingData.Policy_Number, subject, description and category name with
     * the given token. The result is reported through dialogs in the callbacks.
     */
    public void Addcomplaint(String ci_id, String sub, String dscp, String Token, String cmp) throws JSONException {
        myDialog = CreateDialog.showProgressDialog(Complaint.this, SharingData.Theme);
        myDialog.show();
        System.out.println("WS Calling");
        GetResponse getResponse = new GetResponse();
        RequestParams params = new RequestParams();
        params.put("CivilId", ci_id);
        params.put("policyNumber", SharingData.Policy_Number);
        params.put("Subject", sub);
        params.put("Description", dscp);
        params.put("CategoryName", cmp);
        getResponse.postwithheader("https://api.health-portal.example/api/Complaint/AddComplaint", params, Token, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response != null || myDialog.isShowing()) {
                    myDialog.dismiss();
                    System.out.println("Response in string " + response.toString());
                    try {
                        // Code CD-03 shows the server message and clears the whole complaint form
                        // through ClearAll. Other codes show the message but keep the input so it
                        // can be corrected.
                        if (response.getString("code").toString().equals("CD-03")) {
                            ShowMessage.Show_dialog(response.getString(SharingData.Error_description), Complaint.this);
                            ClearAll.clearForm((ViewGroup) findViewById(R.id.activity_complaint));
                        } else {
                            ShowMessage.Show_dialog(response.getString(SharingData.Error_description), Complaint.this);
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
                    // Unlike the category request, a null error body reaches toString here. The
                    // resulting NullPointerException is caught below, so nothing is shown.
                    if (errorResponse.toString().contains("Code")) {
                        ShowMessage.Show_dialog(errorResponse.getString(SharingData.Error_description).toString(), Complaint.this);
                    } else {
                        Base.logout(Complaint.this);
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
     * These lifecycle overrides only call the superclass and add no behaviour of their own.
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


}
