/*
 * Shows each active policy as a tappable row and, when a row is tapped, fetches that policy's SMS
 * claim-registration flags before switching to the user profile screen. Binding fills four text
 * fields and alternates two row backgrounds. A tap shows a progress dialog and sends a request
 * with the civil ID from SharingData and the row's policy number. A response with the expected
 * code copies the flags and the policy identifiers into SharingData statics and SessionManager. It
 * then starts Userprofile and finishes the hosting activity. Any other response code, or a failure
 * response containing "Code", shows the server's error text instead.
 */
package com.ba.AfyaHealth.Policies;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ba.AfyaHealth.R;
import com.ba.AfyaHealth.Userprofile;
import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.Pojo.GetActivePolicyByCivilID;
import com.ba.gig.Constants.SessionManager;
import com.ba.gig.Constants.SharingData;
import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PoliciesAdapter extends RecyclerView.Adapter<PoliciesAdapter.PoliciesHolder> {


    /**
     * List supplied by the caller and kept as given; getItemCount and every bind index into it, so
     * it must not be null.
     */
    private List<GetActivePolicyByCivilID.DataActivePolicy> dataActivePolicy;
    Context context;
    /**
     * Progress dialog of the latest request; each tap replaces it, and the callbacks dismiss
     * whichever dialog it holds when the response arrives.
     */
    ProgressDialog myDialog = null;
    SessionManager sessionManager;

    /**
     * Holds the row's views, looked up once per inflated row, so binding does not search the
     * layout again.
     */
    public static class PoliciesHolder extends RecyclerView.ViewHolder {

        private TextView tv_name, tv_policy_no, tv_member_no, tv_effective_date;
        RelativeLayout main_layout_row;

        private PoliciesHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_policy_no = view.findViewById(R.id.tv_policy_no);
            tv_member_no = view.findViewById(R.id.tv_member_no);
            tv_effective_date = view.findViewById(R.id.tv_effective_date);
            main_layout_row = view.findViewById(R.id.main_layout_row);
        }
    }

    public PoliciesAdapter(Context context, List<GetActivePolicyByCivilID.DataActivePolicy> dataActivePolicy) {
        this.dataActivePolicy = dataActivePolicy;
        this.context = context;
        // Set once here; updatePolicy_list creates its own local SessionManager, which shadows
        // this field inside that method.
        this.sessionManager = new SessionManager(context);
    }

    @Override
    public PoliciesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_policies, parent, false);
        return new PoliciesHolder(view);
    }

    @Override
    public void onBindViewHolder(PoliciesHolder holder, final int position) {
        holder.tv_name.setText(dataActivePolicy.get(position).getmAssuredName());
        // Concatenating with "" turns the value into text, so setText always gets a CharSequence
        // whatever type the getter returns.
        holder.tv_policy_no.setText(dataActivePolicy.get(position).getmPolicyNumber() + "");
        holder.tv_member_no.setText(dataActivePolicy.get(position).getmMemberNumber() + "");
        // Shows the validity period as "effective - expiry", built from the two date getters as
        // they are.
        holder.tv_effective_date.setText(dataActivePolicy.get(position).getmPolicyEffectiveDate() + " - " + dataActivePolicy.get(position).getmPolicyExpiryDate());

        // Even positions get the brown background and odd ones the blue, e.g. rows 0, 1, 2 become
        // brown, blue, brown.
        if (position % 2 == 0) {
            holder.main_layout_row.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.table_brown_bg,
                    null));
        } else {
            holder.main_layout_row.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.table_blue_bg,
                    null));
        }

// The listener keeps the position given to this bind and sends that list entry to
// updatePolicy_list; a null entry makes the tap do nothing.
holder.main_layout_row.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {

        if (dataActivePolicy.get(position) != null) {
            try {
                updatePolicy_list(dataActivePolicy.get(position));
            } catch (JSONException jsonException) {
                Log.e("exception", jsonException.toString());

            }
        }
    }
});
    }


    @Override
    public int getItemCount() {
        return dataActivePolicy.size();
    }



    /**
     * Shows a progress dialog, then requests the SMS flags for this policy. Every callback
     * dismisses the dialog. Only the expected success code stores state and navigates. Other codes
     * show the server's error text.
     */
    public void updatePolicy_list( final GetActivePolicyByCivilID.DataActivePolicy dataActivePolicy) throws JSONException {
        myDialog = CreateDialog.showProgressDialog(context, SharingData.Theme);
        myDialog.show();
        System.out.println("WS Calling");
        GetResponse req = new GetResponse();
        SessionManager sessionManager = new SessionManager(context);
        // The query joins SharingData.civil_id_from_data with the tapped policy number; the saved
        // session token, prefixed with "bearer ", goes in as the token argument.
        req.get(context, "https://api.health-portal.example/api/Search/SmsVisibility?CivilID=" + SharingData.civil_id_from_data
                + "&PolicyNo=" + dataActivePolicy.getmPolicyNumber(), "bearer " + sessionManager.getToken(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(final int statusCode, Header[] headers, JSONObject response) {
                Log.e("reponse", response.toString());
                if (response != null || myDialog.isShowing()) {
                    myDialog.dismiss();
                    Log.e("Response in string ", response.toString());
                    try {
                        // Any code other than the expected one shows the text stored under the
                        // SharingData.Error_description key.
                        if (response.getString("code").toString().equals("CD-06")) {
                            JSONObject data = response.getJSONObject("data");
                            // parseBoolean gives true only for "true" in any case, so any other
                            // text, e.g. "yes", stores false.
                            SharingData.isClaimRegisterSmsVisibility = Boolean.parseBoolean(data.getString("isClaimRegisterSmsVisibility").toLowerCase());
                            SharingData.isSmsClaimRegisterApplicable = Boolean.parseBoolean(data.getString("isSmsClaimRegisterApplicable").toLowerCase());
                            sessionManager.setIsClaimRegisterSmsVisibility(SharingData.isClaimRegisterSmsVisibility);
                            sessionManager.setIsSmsClaimRegisterApplicable(SharingData.isSmsClaimRegisterApplicable);
                             // The identifiers go to both SharingData statics and SessionManager,
                             // so later screens can read either copy.
                             SharingData.Member_Number = dataActivePolicy.getmMemberNumber() + "";
                             SharingData.Policy_Number = dataActivePolicy.getmPolicyNumber() + "";
                            SharingData.PackageNumber =  dataActivePolicy.getmPackageNumber()+"";
                            SharingData.NetworkId =  dataActivePolicy.getmNetworkID()+"";
                            sessionManager.setMemberNumber(SharingData.Member_Number );
                            sessionManager.setPolicyNumber(SharingData.Policy_Number );
                            sessionManager.setPackageNumber(SharingData.PackageNumber);
                            sessionManager.setNetworkId(SharingData.NetworkId);
                            Log.e("detail",SharingData.Member_Number+"\t"+SharingData.Policy_Number);

                            Intent intent = new Intent(context, Userprofile.class);
                            // CLEAR_TOP removes any activities above an existing Userprofile
                            // instance, so the profile screen comes back on top of the back stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            SharingData.isPolicyUpdate=true;
                            // Both timestamps take back-to-back clock readings, so they start
                            // equal or a millisecond apart.
                            SharingData.first = System.currentTimeMillis();
                            SharingData.second = System.currentTimeMillis();

                            context.startActivity(intent);
                            ((Activity) context).finish();
                            Log.e("data", SharingData.isClaimRegisterSmsVisibility + "\n" + SharingData.isSmsClaimRegisterApplicable);
                        } else {
                            ShowMessage.Show_dialog(response.getString(SharingData.Error_description), context);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            // Called for a failure with a JSON body. The dialog is dismissed, and an error message
            // appears only if the body text contains "Code". Otherwise nothing is shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                Log.e("reponse", throwable.toString());
                if (response != null) {
                    try {
                        if (response.toString().contains("Code")) {
                            ShowMessage.Show_dialog(response.getString(SharingData.Error_description).toString(), context);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
            }

            // Called for a failure with a non-JSON body; it only dismisses the dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
            }


        });
    }


}
