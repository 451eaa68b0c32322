/*
 * Shows speciality or location-type records in a spinner with the Roboto font from assets. Each
 * element is tested as GetSearch_speciality.Data first and as GetLocationTypes.DataLocationTypes
 * second. The matching record's name becomes the text, subject to a check of its name and ID.
 * Other objects leave the layout's default text. Closed and drop-down rows use separate layouts
 * and are inflated fresh each time.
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
import com.ba.gig.Constants.Pojo.GetLocationTypes;
import com.ba.gig.Constants.Pojo.GetSearch_speciality;

public class MySpinnerAdapter_search_special extends ArrayAdapter<Object> {
    LayoutInflater inflater;
    Object[] values;
    Context context;
    Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
    boolean one_time = true;

    public MySpinnerAdapter_search_special(@NonNull Context context, int resource, @NonNull Object[] objects) {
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

        if (obj instanceof GetSearch_speciality.Data) {

            GetSearch_speciality.Data data = (GetSearch_speciality.Data) obj;

            // The text is set when the name is non-null or the ID is not "ddd"; only a null name
            // together with an ID of "ddd" skips it. Because || short-circuits, getSpecialtyID()
            // is read only when the name is null.
            if (!(data.getSpecialtyName() == null) || !(data.getSpecialtyID().equals("ddd"))) {

                txt.setText(data.getSpecialtyName());
            }
        }

        else if (obj instanceof GetLocationTypes.DataLocationTypes){
            GetLocationTypes.DataLocationTypes data = (GetLocationTypes.DataLocationTypes) obj;
            // Same rule for location types, comparing the ID with "dd".
            if (!(data.getLocationTypeName() == null) || !(data.getLocationTypeID().equals("dd"))) {

                txt.setText(data.getLocationTypeName());




            }
        }


        return itemView;
    }


    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        final View itemView = inflater.inflate(R.layout.activity_custom_spiner_dropdown, null);
        final TextView txt = (TextView) itemView.findViewById(R.id.textview_Spiner);
        txt.setTypeface(font);
        Object obj = values[position];


        // Drop-down rows use the same type tests and name/ID conditions as getView.
        if (obj instanceof GetSearch_speciality.Data) {

            GetSearch_speciality.Data data = (GetSearch_speciality.Data) obj;
            if (!(data.getSpecialtyName() == null) || !(data.getSpecialtyID().equals("ddd"))) {

                txt.setText(data.getSpecialtyName());
            }
        }

        else if (obj instanceof GetLocationTypes.DataLocationTypes){
            GetLocationTypes.DataLocationTypes data = (GetLocationTypes.DataLocationTypes) obj;

            // Mirrors the getView location-type condition, so both views label the same records.
            if (!(data.getLocationTypeName() == null) || !(data.getLocationTypeID().equals("dd"))) {


                txt.setText(data.getLocationTypeName());

            }
        }

        return itemView;
    }


}
