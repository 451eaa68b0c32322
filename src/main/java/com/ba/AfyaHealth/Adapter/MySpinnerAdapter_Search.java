/*
 * Shows provider-type records in a spinner using the Roboto font from assets, with separate
 * layouts for the closed view and the drop-down. If the element at a position is a
 * GetSearch_provider.Data, its provider type becomes the text; any other object leaves the text as
 * the layout sets it. New views are inflated on every call.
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
import com.ba.gig.Constants.Pojo.GetSearch_provider;

public class MySpinnerAdapter_Search extends ArrayAdapter<Object> {
    LayoutInflater inflater;
    Object[] values;
    Context context;
    /**
     * The field initializer runs after super(), so getContext() returns the constructor's context.
     */
    Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
    boolean one_time = true;

    public MySpinnerAdapter_Search(@NonNull Context context, int resource, @NonNull Object[] objects) {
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

        // The instanceof check guards the cast, since the array is typed as Object.
        if (obj instanceof GetSearch_provider.Data) {

            txt.setText(((GetSearch_provider.Data)obj).getProviderType());

        }


        return itemView;
    }


    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        final View itemView = inflater.inflate(R.layout.activity_custom_spiner_dropdown, null);
        final TextView txt = (TextView) itemView.findViewById(R.id.textview_Spiner);
        txt.setTypeface(font);
        // Same lookup as getView, applied to the drop-down layout.
        Object obj = values[position];

        if (obj instanceof GetSearch_provider.Data) {

            txt.setText(((GetSearch_provider.Data)obj).getProviderType());

        }





        return itemView;
    }


}
