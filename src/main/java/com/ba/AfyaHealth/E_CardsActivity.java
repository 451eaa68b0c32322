/*
 * Displays a member's medical e-card. onCreate takes the civil ID, policy number and member number
 * from the launching intent when it carries "CivilId", and from SharingData otherwise. It then
 * sets up a vertical RecyclerView and calls getCards, which posts those three values with a bearer
 * token. On code CD-01 the body is parsed by Gson into MedicalCard, all card values are stored in
 * SharingData.cardValues, and a list built from the first one is handed with the labels to
 * MedicalCardAdapter. Other codes open dialogs, and a JSON error body without "Code" logs the user
 * out.
 */
package com.ba.AfyaHealth;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ba.AfyaHealth.Adapter.MedicalCardAdapter;
import com.ba.AfyaHealth.listeners.OnItemClickListner;
import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.Pojo.MedicalCard;
import com.ba.gig.Constants.SharingData;
import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class E_CardsActivity extends Base {
    private RecyclerView medicalCardRecycler;
    /**
     * Backs the adapter. getCards adds to it without clearing, so each successful call appends one
     * more entry.
     */
    private List<MedicalCard.CardValue> cardList = new ArrayList<>();
    private MedicalCardAdapter adapter;
    /**
     * Stays null unless the response carries card labels, in which case the adapter receives null.
     */
    MedicalCard.Cardlabels lables = null;
    private ImageView btn_open_menu;
    private ImageView btn_back;
    /**
     * Kept as a field so the response callbacks can dismiss the dialog created in getCards.
     */
    ProgressDialog myDialog;
    /**
     * onCreate fills these before calling getCards, which reads all four when it builds the
     * request.
     */
    String civilId, policyNo, memberNo, Token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ecards);
        initInstances();

        // Intent values are used only when CivilId is present. PolicyNo and MemberNo then come
        // from the same intent and are null if that intent lacks them.
        if (getIntent() != null && getIntent().hasExtra("CivilId")){
            civilId = getIntent().getStringExtra("CivilId");
            policyNo = getIntent().getStringExtra("PolicyNo");
            memberNo = getIntent().getStringExtra("MemberNo");
        }else{
            civilId = SharingData.civil_id_from_data;
            policyNo = SharingData.Policy_Number;
            memberNo = SharingData.Member_Number;
        }


        medicalCardRecycler = (RecyclerView) findViewById(R.id.eCardRecycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        medicalCardRecycler.setLayoutManager(layoutManager);

        btn_open_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_open_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout != null)
                    drawerLayout.openDrawer(Gravity.START);
            }
        });
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new Base.MyClickListener());
        try {
            // Must be built before getCards reads it. A null shared token gives the text "bearer
            // null" through string concatenation.
            Token = "bearer " + SharingData.device_token_for_registration;

            getCards();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts CivilId, PolicyNo and MemberNo as form parameters with the bearer token, then returns
     * immediately; the handler below does the rest.
     */
    public void getCards() throws JSONException {

        myDialog = CreateDialog.showProgressDialog(E_CardsActivity.this, SharingData.Theme);
        myDialog.show();

        System.out.println("WS Calling");

        GetResponse response = new GetResponse();
        RequestParams rparams = new RequestParams();
        rparams.put("CivilId", civilId);
        rparams.put("PolicyNo", policyNo);
        rparams.put("MemberNo", memberNo);

        Log.e("paramas", civilId + policyNo + memberNo);
        response.postwithheader("https://api.care-portal.example/api/Members/GetMemberCard", rparams, Token, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        if (response != null || myDialog.isShowing()) {
                            myDialog.dismiss();

                            Log.e("response", "" + response);
                            System.out.println("Response in string " + response);
                            System.out.println("Token:::" + Token.toString());

                            try {

                                // On CD-01 the whole JSON text is re-parsed with Gson. The
                                // complete card list goes to shared state, while only its first
                                // entry is displayed here.
                                if (response.getString("code").toString().equals("CD-01")) {
                                    MedicalCard card = new Gson().fromJson(String.valueOf(response), MedicalCard.class);
                                    SharingData.cardValues = card.getResponse().getCardValues();

                                // A missing or empty card list leaves the recycler without an
                                // adapter and skips showing the description.
                                if(SharingData.cardValues != null && SharingData.cardValues.size() > 0) {

                                    if (card.getResponse().getCardlabels() != null) {
                                        lables = card.getResponse().getCardlabels();
                                    }
                                        findViewById(R.id.tv_card_description).setVisibility(View.VISIBLE);

                                        // only the first card is shown
                                        cardList.add(new MedicalCard.CardValue(SharingData.cardValues.get(0)));

                                        // The item listener is empty, so tapping a card does
                                        // nothing on this screen.
                                        adapter = new MedicalCardAdapter(E_CardsActivity.this, true, lables, cardList, new OnItemClickListner() {
                                            @Override
                                            public void onItemClick(int position) {

                                            }
                                        });
                                        medicalCardRecycler.setAdapter(adapter);
                                    }
                                } else if (response.getString("code").toString().equals("CD-02")) {
                                    // CD-02 uses the dialog with a cancel option, and every other
                                    // code gets the plain dialog, both showing the localized error
                                    // text.
                                    ShowMessage.showDialogWithCancel(response.getString(SharingData.Error_description), E_CardsActivity.this);
                                } else
                                    ShowMessage.Show_dialog(response.getString(SharingData.Error_description), E_CardsActivity.this);

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }


                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        if (myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                        if (errorResponse != null) {
                            try {
                                // An error body whose text contains "Code" is shown as a message.
                                // Any other JSON error body triggers the inherited logout for this
                                // activity.
                                if (errorResponse.toString().contains("Code")) {
                                    ShowMessage.Show_dialog(errorResponse.getString(SharingData.Error_description).toString(), E_CardsActivity.this);
                                } else {
                                    Log.e("response", errorResponse.toString());
                                    logout(E_CardsActivity.this);
                                }
                            } catch (JSONException | NullPointerException e) {
                                // JSON error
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

                }

        );
    }


}
