/*
 * Asks the user to confirm a change to the SMS claim-registration setting shown by a checkbox,
 * then reports the change to a web service. updateSmsApplicableState picks the prompt from the new
 * state, showDialog asks for confirmation, and the confirm button calls callUpdateStateWebservice.
 * On success that call toggles the flag both in SharingData and in SessionManager. The checkbox is
 * expected to hold the new state already: refusing the dialog or a failed request flips it back.
 */
package com.ba.gig.Constants;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.ba.gigHealth.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsApplicable {

    /**
     * state must be exactly "True" or "False"; any other text shows nothing and leaves the
     * checkbox as it is, and a null state throws.
     */
    public void updateSmsApplicableState(Context context, SessionManager sessionManager, String civilId, String state, CheckBox cb_enable_sms) {

        if (state.equals("True")) {
            showDialog(context, context.getResources().getString(R.string.sms_enable_msg), sessionManager, cb_enable_sms, civilId, state);
        } else if (state.equals("False")) {
            showDialog(context, context.getResources().getString(R.string.sms_disable_msg), sessionManager, cb_enable_sms, civilId, state);
        }


    }

    /**
     * The positive slot carries the NO label and undoes the checkbox; the negative slot carries
     * yes and sends the request.
     */
    public void showDialog(final Context context, String msg , final SessionManager sessionManager, final CheckBox cb_enable_sms, final String civilId, final String state ) {
        final AlertDialog dialog = new AlertDialog.Builder(context)

                .setMessage( msg ) // msg and cancel button
                .setPositiveButton(context.getString(R.string.NO), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // Inverts the checkbox back to the state it had before the user's tap.
                        cb_enable_sms.setChecked(!cb_enable_sms.isChecked());

                    }

                })
                .setNegativeButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callUpdateStateWebservice( context, civilId, state, sessionManager, cb_enable_sms);


                    }
                })

                .create();
        if (dialog.isShowing()) {

            dialog.dismiss();

        } else {
            dialog.show();
        }

        // The message view can only be found after show(), because the dialog builds its content
        // views when it is first shown.
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);


        // Cancelling with back or an outside tap runs neither listener, so the checkbox keeps its
        // new state and no request is sent.
        dialog.setCancelable(true);
        Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        textView.setGravity(Gravity.AXIS_PULL_BEFORE);
        textView.setTypeface(myFont);
    }

    public void callUpdateStateWebservice(final Context context, String civilId, final String state, final SessionManager sessionManager, final CheckBox cb_enable_sms) {
        // civilId and state go into the query string exactly as given.
        final String base_url = "https://api.service-portal.example/api/Search/SmsApplicable?CivilID="+ civilId + "&isSmsApplicable=" + state;

        final ProgressDialog myDialog = CreateDialog.showProgressDialog(context, SharingData.Theme);
        /*creating rotating mProgressBar*/
        myDialog.show();/*showing dialog*/

        System.out.println("WS Calling");
        // The authorization value is "bearer " followed by
        // SharingData.device_token_for_registration.
        new GetResponse().get(context , base_url, "bearer " + SharingData.device_token_for_registration, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // The flags below are toggled when the response is non-null or the spinner is
                // still showing.
                if ((response != null) || myDialog.isShowing()) {
                    myDialog.dismiss();

                    // The flag is toggled rather than set from state, so
                    // SharingData.isSmsClaimRegisterApplicable must be non-null here, and if it
                    // disagreed with the stored flag it still disagrees afterwards.
                    if (SharingData.isSmsClaimRegisterApplicable){
                        SharingData.isSmsClaimRegisterApplicable = false;
                    } else {
                        SharingData.isSmsClaimRegisterApplicable = true;
                    }

                    // Toggles the persisted copy, which SessionManager stores under its own key
                    // and defaults to false.
                    if (sessionManager.getIsSmsClaimRegisterApplicable()){
                        sessionManager.setIsSmsClaimRegisterApplicable(false);
                    } else {
                        sessionManager.setIsSmsClaimRegisterApplicable(true);
                    }

                    Log.e("afterstate", "" + sessionManager.getIsSmsClaimRegisterApplicable());

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                // A failed request undoes the user's tap, so the checkbox again shows the state
                // the server last accepted.
                cb_enable_sms.setChecked(!cb_enable_sms.isChecked());

                if (response != null) {
                    try {
                        // An error dialog appears only when the body text contains "Code"; its
                        // message is read from the field named by SharingData.Error_description,
                        // and a missing field throws JSONException, which is caught below.
                        if (response.toString().contains("Code")) {
                            Log.e("reponse", response.toString());
                            ShowMessage.Show_dialog(response.getString(SharingData.Error_description).toString(), context);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                }
            }

        });


    }
}
