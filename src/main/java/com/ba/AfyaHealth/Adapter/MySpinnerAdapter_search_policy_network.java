/*
 * Shows network, plan or card-pickup policy records in a spinner with the Roboto font from assets.
 * Each element is matched in order against GetSearchNetworkPolicy.Data, GetSearchPlans.Data and
 * GetNetworkListCardPickup.Data. The first match supplies the text: the network description, plan
 * description or policy description. Anything else leaves the layout's default text. Closed and
 * drop-down views use separate layouts and are inflated anew for each call.
 */
package com.ba.AfyaHealth.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ba.AfyaHealth.R;
import com.ba.gig.Constants.Pojo.GetNetworkListCardPickup;
import com.ba.gig.Constants.Pojo.GetSearchNetworkPolicy;
import com.ba.gig.Constants.Pojo.GetSearchPlans;

public class MySpinnerAdapter_search_policy_network extends ArrayAdapter<Object> {
    LayoutInflater inflater;
    Object[] values;
    Context context;
    /**
     * Initialised after super(), so getContext() refers to the constructor's context.
     */
    Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
    boolean one_time = true;

    public MySpinnerAdapter_search_policy_network(@NonNull Context context, int resource, @NonNull Object[] objects) {
        super(context, resource,  objects);
        inflater = LayoutInflater.from(context);
        values = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.activity_custom_spiner, null);
        TextView txt = (TextView) itemView.findViewById(R.id.textview_Spiner);
        txt.setTypeface(font);

        Object obj = values[position];

        // In this else-if chain only one branch runs, so an object is labelled by the first type
        // it matches.
        if (obj instanceof GetSearchNetworkPolicy.Data) {


            txt.setText(((GetSearchNetworkPolicy.Data)obj).getNetwork_Desc());

        }
        else  if (obj instanceof GetSearchPlans.Data){
            txt.setText(((GetSearchPlans.Data)obj).getPlan_Desc());

        }
        else if (obj instanceof GetNetworkListCardPickup.Data){
            txt.setText(((GetNetworkListCardPickup.Data)obj).getPolicy_desc());
        }


        return itemView;
    }


    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        final View itemView = inflater.inflate(R.layout.activity_custom_spiner_dropdown, null);
        final TextView txt = (TextView) itemView.findViewById(R.id.textview_Spiner);
        txt.setTypeface(font);
        // Drop-down rows apply the same three-way type chain as getView.
        Object obj = values[position];

        if (obj instanceof GetSearchNetworkPolicy.Data) {


            txt.setText(((GetSearchNetworkPolicy.Data)obj).getNetwork_Desc());

        }

        else  if (obj instanceof GetSearchPlans.Data){
            txt.setText(((GetSearchPlans.Data)obj).getPlan_Desc());

        }
        else if (obj instanceof GetNetworkListCardPickup.Data){

            txt.setText(((GetNetworkListCardPickup.Data)obj).getPolicy_desc());
        }




        return itemView;
    }


}
