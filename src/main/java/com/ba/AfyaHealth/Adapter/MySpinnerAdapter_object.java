/*
 * Shows area or region records in a spinner with the Roboto font from assets. Each element is
 * tested against both GetAreas.DataArea and GetRegions.DataRegions, and whichever matches supplies
 * the text, so one adapter serves either list or a mixed array. Closed and drop-down views use
 * different layouts and are inflated anew on each call; convertView is not reused.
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
import com.ba.gig.Constants.Pojo.GetAreas;
import com.ba.gig.Constants.Pojo.GetRegions;

public class MySpinnerAdapter_object extends ArrayAdapter<Object> {
    LayoutInflater inflater;
    Object[] values;
    Context context;
    Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");

    public MySpinnerAdapter_object(@NonNull Context context, int resource, @NonNull Object[] objects) {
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

        // An area shows its area name.
        if (obj instanceof GetAreas.DataArea) {


            txt.setText(((GetAreas.DataArea)obj).getRegionAreaName());

        }

        Object object = values[position];

        // A region shows its region name. The two checks are independent, and an object that
        // matches neither leaves the layout's default text.
        if (object instanceof GetRegions.DataRegions) {


            txt.setText(((GetRegions.DataRegions)object).getRegionName());

        }



        return itemView;
    }


    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        final View itemView = inflater.inflate(R.layout.activity_custom_spiner_dropdown, null);
        final TextView txt = (TextView) itemView.findViewById(R.id.textview_Spiner);
        txt.setTypeface(font);
        // Drop-down rows use the same two-type lookup as getView.
        Object obj = values[position];

        if (obj instanceof GetAreas.DataArea) {


            txt.setText(((GetAreas.DataArea)obj).getRegionAreaName());

        }

        Object object = values[position];

        if (object instanceof GetRegions.DataRegions) {


            txt.setText(((GetRegions.DataRegions)object).getRegionName());

        }

        return itemView;
    }


}
