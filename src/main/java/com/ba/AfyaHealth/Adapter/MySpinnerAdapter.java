/*
 * Shows a String array in a spinner with the Roboto font loaded from assets, using one layout for
 * the closed spinner and another for the drop-down list. Each call inflates a new view and ignores
 * convertView, taking the text at the given position from the array passed to the constructor.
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

public class MySpinnerAdapter extends ArrayAdapter<String> {
    LayoutInflater inflater;
    String[] categories;
    Context context;
    /**
     * This field initializer runs after super() has set the context, so getContext() is usable
     * here.
     */
    Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");

    public MySpinnerAdapter(@NonNull Context context, int resource, @NonNull String[] objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
        categories = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.activity_custom_spiner, null);
        TextView txt = (TextView) itemView.findViewById(R.id.textview_Spiner);
        txt.setTypeface(font);
        txt.setText(categories[position]);
        return itemView;
    }


    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        final View itemView = inflater.inflate(R.layout.activity_custom_spiner_dropdown, null);
        final TextView txt = (TextView) itemView.findViewById(R.id.textview_Spiner);
        txt.setTypeface(font);
        txt.setText(categories[position]);
        // Turning off single-line mode is posted to run after the current layout pass, so long
        // drop-down entries can wrap.
        txt.post(new Runnable() {
            public void run() {
                txt.setSingleLine(false);
            }
        });
        return itemView;
    }


}
