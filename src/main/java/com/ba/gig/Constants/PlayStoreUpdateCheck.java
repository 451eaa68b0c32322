/*
 * Asks the app-version endpoint whether this build must be updated and, if so, shows a modal
 * prompt that sends the user to the app's Play Store page. Constructing the object is enough to
 * start the check, which reports the ANDROID device type and a fixed version of 1.9.0. A progress
 * dialog covers the request, and the callbacks close it. Only a CD-05 code together with
 * enforceUpdate true produces the prompt, with its text chosen by the current language flag.
 */
package com.ba.gig.Constants;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.ba.gigHealth.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStoreUpdateCheck {

    public PlayStoreUpdateCheck( Context context){
        // The version sent is this literal, not a value read from the installed package, so it
        // changes only when this string is edited.
        callUpdateStateWebservice(context,"ANDROID","1.9.0");
    }

    public  void callUpdateStateWebservice(final Context ct, String Device, String CurrentVersion)
    {
        // shown before the request and dismissed in every failure callback and the JSONObject success
        final ProgressDialog myDialog = CreateDialog.showProgressDialog(ct, SharingData.Theme);
        myDialog.show();
        System.out.println("WS Calling");
        // Device and CurrentVersion are joined into the query string without URL encoding, so they
        // must contain no spaces, ampersands or hash signs.
        new GetResponse().gets(ct, Constants.GET_APPVERSION+"?Device="+Device+"&CurrentVersion="+CurrentVersion, new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int arg0, Header[] headers, JSONObject response) {

                if(myDialog != null && myDialog.isShowing())
                    myDialog.dismiss();

                if(response != null){
                    try {
                        Log.e("reponse", response.toString());

                        System.out.println("Response in string "+response.toString());
                        // Only code CD-05 is examined further; any other code leaves the user
                        // without a prompt. A missing code, data or enforceUpdate key throws
                        // JSONException, which is printed, and no prompt appears.
                        if((response.getString("code").toString()).equals("CD-05")) {
                            if(null != response) {
                                JSONObject jObj = response.getJSONObject("data");

                                // The value is lower-cased and trimmed before comparison, so "
                                // TRUE " also enforces the update.
                                if (jObj.getString("enforceUpdate").toLowerCase().trim().equals("true")) {

                                    // Any flag other than exactly "en", including "EN", selects
                                    // the Arabic message.
                                    if(SharingData.languageFlag.equals("en")) {
                                        showDialog(ct, jObj.getString("messageENG").toString());
                                    }
                                    else {
                                        showDialog(ct, jObj.getString("messageAR").toString());
                                    }
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    catch(NullPointerException e)
                    {

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {

                if(myDialog != null && myDialog.isShowing())
                    myDialog.dismiss();
                try {
                    // The error body is shown only when its text contains "Code" with a capital C.
                    // The key for the displayed message is read from
                    // SharingData.Error_description.
                    if(errorResponse != null && errorResponse.toString().contains("Code"))
                    {
                        Log.e("reponse", errorResponse.toString());
                        String dataMsg=errorResponse.getString(SharingData.Error_description).toString();
                        ShowMessage.Show_dialog(dataMsg, ct);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                if(myDialog != null && myDialog.isShowing())
                    myDialog.dismiss();
            }
        });
    }

    /**
     * Builds an alert whose only button opens the store listing. With cancelable and
     * cancel-on-touch-outside both false, neither the back key nor a tap outside closes it.
     */
    public  void showDialog( final Context ct,String message){
        final AlertDialog dialog = new AlertDialog.Builder(ct)
                .setMessage(message)
                .setPositiveButton(ct.getString(R.string.update), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                        dialog.dismiss();
                        try {
                            // If no activity can handle this view intent, the exception is caught
                            // and a toast asks the user to try again.
                            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.ba.gigHealth"));
                            ct.startActivity(intent);

                        } catch(Exception e) {
                            Toast.makeText(ct, "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                })
                .setCancelable(false)
                .create();

        dialog.setCanceledOnTouchOutside(false);
        // The dialog was just created and is not yet showing, so this branch always reaches
        // show().
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                dialog.show();
            }
        }

        // The lookup happens after show(), because only then has the alert installed its content
        // view containing the message TextView.
        TextView textView = (TextView)dialog.findViewById(android.R.id.message);
        // kept from the builder: the back key does not close the enforced update prompt
        dialog.setCancelable(false);
        // The font must exist at this assets path, since createFromAsset fails when the file is
        // missing.
        Typeface face = Typeface.createFromAsset(ct.getAssets(), "fonts/Roboto-Regular.ttf");
        textView.setGravity(Gravity.AXIS_PULL_BEFORE);
        textView.setTypeface(face);

    }
}
