/*
 * Shows the family members covered by a policy. On creation the screen goes full-screen, applies
 * the shared language and font, and then requests the family list, but only when SharingData holds
 * both a member number and a policy number. getFamilyDetails shows a progress dialog and sends an
 * authorized GET through GetResponse. Its callbacks dismiss that dialog and then fill the
 * RecyclerView through FamilyDetailAdapter, show the no-record layout, show a server message or
 * log out. The bearer token and the dialog field are shared with the request, so Token must be set
 * before getFamilyDetails runs.
 */
package com.ba.AfyaHealth.family_detail;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ba.AfyaHealth.Base;
import com.ba.AfyaHealth.R;
import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.Pojo.GetFamilyDetail_Result;
import com.ba.gig.Constants.SharingData;
import com.ba.gig2.Font.FontHelper;
import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyDetailsActivity extends Base {
    TextView tv_policy_no;
    int version;
    /**
     * Created in getFamilyDetails and dismissed by whichever callback fires; the callbacks read
     * it, so it must exist before the request is sent.
     */
    ProgressDialog myDialog;
    RecyclerView rv_family_detail;
    boolean result;
    /**
     * Authorization value passed to GetResponse: "bearer " followed by the device registration
     * token, set in onCreate just before the fetch.
     */
    String Token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        //---------- Change the default language ------------//

        Locale locale = new Locale(SharingData.languageFlag);
        // The locale is applied before setContentView so the layout's strings are inflated in the
        // language chosen by SharingData.languageFlag.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_familydetail);
        initInstances();
        version = Build.VERSION.SDK_INT;

        try {
            // A font failure is printed and ignored, and the views keep their default typeface.
            FontHelper.applyFont(this, findViewById(R.id.activity_familydetail), SharingData.font);
        } catch (Exception e) {
            e.printStackTrace();
        }

        rv_family_detail = (RecyclerView) findViewById(R.id.rv_family_detail);
        tv_policy_no = (TextView) findViewById(R.id.tv_policy_no);
        ImageView btn_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // drawerLayout comes from the superclass; the menu button does nothing while it is
                // null.
                if (drawerLayout != null)
                    drawerLayout.openDrawer(Gravity.START);
            }
        });

        try {
            Token = "bearer " + SharingData.device_token_for_registration;
            // The fetch runs only when both numbers are non-null and not a single space; otherwise
            // nothing is requested and no progress dialog appears.
            if (SharingData.Policy_Number != null && !SharingData.Policy_Number.equals(" ") && SharingData.Member_Number != null && !SharingData.Member_Number.equals(" ")) {
                getFamilyDetails();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getFamilyDetails() throws JSONException {
        myDialog = CreateDialog.showProgressDialog(FamilyDetailsActivity.this, SharingData.Theme);
        myDialog.show();
        // Hiding the no-record layout first clears an earlier empty result before the new response
        // decides what to show.
        findViewById(R.id.layout_no_record_found).setVisibility(View.GONE);
        System.out.println("WS Calling");

        // The member and policy numbers from SharingData form the query string; the outcome
        // arrives in one of the three handlers below.
        new GetResponse().get(FamilyDetailsActivity.this, "https://api.afya.example/api/Family/GetFamilyDetails?MemNo="+SharingData.Member_Number+"&PolNo="+SharingData.Policy_Number, Token, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if(response!=null || myDialog.isShowing())
                {
                    myDialog.dismiss();

                    System.out.println("Response in string " + response.toString());

                    try {
                        // CD-01: records found, CD-02: no records
                        if (response.getString("code").toString().equals("CD-01")) {
                            // On CD-01, Gson maps the whole response onto GetFamilyDetail_Result
                            // and its data list becomes the adapter's content; a linear layout
                            // manager makes the list render vertically.
                            Gson gson = new Gson();
                            GetFamilyDetail_Result gsonObject = gson.fromJson(String.valueOf(response), GetFamilyDetail_Result.class);
                            FamilyDetailAdapter adapter = new FamilyDetailAdapter(FamilyDetailsActivity.this,gsonObject.getData());
                            rv_family_detail.setLayoutManager(new LinearLayoutManager(FamilyDetailsActivity.this));
                            rv_family_detail.setAdapter(adapter);

                        }else if(response.getString("code").toString().equals("CD-02"))
                        {
                            findViewById(R.id.layout_no_record_found).setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            // Any other code shows the text stored under the key named by
                            // SharingData.Error_description.
                            ShowMessage.Show_dialog(response.getString(SharingData.Error_description), FamilyDetailsActivity.this);
                        }
                    } catch (JSONException e) {
                        // A missing code or description key is printed and the screen stays as it
                        // is, with the progress dialog already dismissed.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if(myDialog.isShowing())
                {
                    myDialog.dismiss();
                }
                // With a JSON error body, text containing "Code" counts as a server-formatted
                // error and its description is shown; any other body logs the user out through the
                // inherited logout. A null body shows nothing.
                if(errorResponse!=null) {
                    try {
                        if (errorResponse.toString().contains("Code"))
                            ShowMessage.Show_dialog(errorResponse.getString(SharingData.Error_description).toString(), FamilyDetailsActivity.this);
                        else
                            logout(FamilyDetailsActivity.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A non-JSON failure only closes the progress dialog, so the user gets no message.
                if(myDialog.isShowing())
                {
                    myDialog.dismiss();
                }
            }
        });
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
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
