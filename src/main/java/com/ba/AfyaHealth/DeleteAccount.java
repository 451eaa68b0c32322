/*
 * Lets a member delete their own account. The delete button opens a confirmation dialog; only its
 * yes button builds the bearer token and calls deleteMemberProfile. That call posts the member's
 * civil id from SharingData. On "CD-03" it shows the server's text as a toast and logs out through
 * Base. Any other reply shows the description in a dialog and the member stays on this screen.
 * Choosing NO closes this screen, and dismissing the dialog by back or an outside tap leaves both
 * the screen and the account as they were.
 */
package com.ba.AfyaHealth;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ba.gig.Constants.Constants;
import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.SharingData;
import com.ba.gig2.Font.FontHelper;
import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Deletes the member's account after the yes/NO confirmation, then logs out. Declining closes the
 * screen and keeps the account.
 */
public class DeleteAccount extends Base {

    ImageView btn_back, btn_open_menu;
    ProgressDialog myDialog;
    String Token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these calls come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The locale is set before inflation, so the layout and the confirmation text come out in
        // the chosen language.
        Locale locale = new Locale(SharingData.languageFlag);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_delete_account);
        initInstances();
        try {
            // If the font cannot be applied, the error is only printed and the screen still opens.
            FontHelper.applyFont(this, findViewById(R.id.activity_delete_account), SharingData.font);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_open_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_open_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the drawer is unset, the menu tap is ignored.
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new MyClickListener());
        // This only asks for confirmation; no request is sent until the member picks yes.
        findViewById(R.id.btn_delete_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(getResources().getString(R.string.delete_account_msg), DeleteAccount.this);
            }
        });
    }

    /**
     * The app's confirm dialog: the positive button carries NO and closes the screen; the account
     * is deleted only from the negative button, labelled yes.
     */
    public void showDialog(String message, final Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(context.getString(R.string.NO), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Closes this screen, so refusing returns the member to wherever they came
                        // from.
                        finish();
                    }
                })
                .setNegativeButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            // The token is read at the moment of confirmation, so it uses whatever
                            // token is stored then.
                            Token = "bearer " + SharingData.device_token_for_registration;
                            deleteMemberProfile();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .create();
        dialog.show();
        // The message view exists only after show().
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        // Because the dialog is cancelable, back or an outside tap closes it with neither button's
        // action, so the screen stays open.
        dialog.setCancelable(true);
        textView.setGravity(Gravity.AXIS_PULL_BEFORE);
        // The typeface is loaded from the app's assets each time the dialog is shown.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
    }

    /**
     * Posts the member's CivilId. "CD-03" tells the member and logs out; any other code shows the
     * description.
     */
    public void deleteMemberProfile() throws JSONException {
        // Kept in a field so both callbacks can dismiss it.
        myDialog = CreateDialog.showProgressDialog(DeleteAccount.this, SharingData.Theme);
        myDialog.show();
        RequestParams postParams = new RequestParams();
        // Only the civil id is posted; the header token goes with it.
        postParams.put("CivilId", SharingData.civil_id_from_data);
        new GetResponse().postwithheader(Constants.DeleteMemberProfile, postParams, Token, new JsonHttpResponseHandler() {
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                Log.e("reponse", response.toString());
                try {
                    // On success the text is toasted rather than shown in a dialog, because logout
                    // runs straight after without waiting for the member.
                    if (response.getString("code").equals("CD-03")) {
                        Toast.makeText(getApplicationContext(), response.getString(SharingData.Error_description), Toast.LENGTH_LONG).show();
                        logout(DeleteAccount.this);
                    } else {
                        // Any other code leaves the member logged in on this screen, with the
                        // server's description shown.
                        ShowMessage.Show_dialog(response.getString(SharingData.Error_description), DeleteAccount.this);
                    }
                } catch (JSONException e) {
                    // A reply missing "code" or the description key ends here after the progress
                    // dialog has closed.
                    e.printStackTrace();
                }
            }

            // A body holding "Code" shows its description; any other body logs the member out.
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable e, JSONObject errorResponse) {
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                // With no JSON body, only the progress dialog is closed.
                if (errorResponse != null) {
                    try {
                        // A case-sensitive substring test over the whole body text, not a key
                        // lookup.
                        if (errorResponse.toString().contains("Code")) {
                            ShowMessage.Show_dialog(errorResponse.getString(SharingData.Error_description), DeleteAccount.this);
                        } else {
                            logout(DeleteAccount.this);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }
}
