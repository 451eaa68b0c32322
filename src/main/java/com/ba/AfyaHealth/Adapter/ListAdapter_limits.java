/*
 * Binds plan limit entries to rows of a flat list, showing each plan's description in English or
 * Arabic, its total and used amounts, and two labelled column headings. getView reuses recycled
 * rows through a holder in the view tag, fills the texts, marks rows whose used amount is above
 * zero and alternates row backgrounds by position. Tapping the inner layout of a row with a used
 * amount above zero opens the Claims activity. Tapping the outer row only logs the number of added
 * benefits.
 */
package com.ba.AfyaHealth.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ba.AfyaHealth.Claims;
import com.ba.AfyaHealth.R;
import com.ba.gig.Constants.Pojo.GetLimits_Result;
import com.ba.gig.Constants.SharingData;

import java.util.List;

public class ListAdapter_limits extends BaseAdapter {
    List<GetLimits_Result.DataLimits> myList;
    Context context;
    LayoutInflater inflater;
    private class MyViewHolder {
        TextView tvName,tv_desc,tv_total_limitsfromws,tv_used_limitsfromws,tv_total_limits,tv_used_limits  ;
        LinearLayout linearLayout ;
        RelativeLayout relativeLayout,relativeLayout_child   ;
        TextView textView_child ;
        View view_used_limits ;
    }

    public ListAdapter_limits (Context context,List<GetLimits_Result.DataLimits> myList)  {
        this.myList = myList;
        this.context = context ;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int position) {

        return myList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position returns id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder mViewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_row_limit_details, null);
            mViewHolder = new MyViewHolder();
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        String total_limits = context.getResources().getString(R.string.total_limits)+"\n"+context.getResources().getString(R.string.kwd);
        String used_limits= context.getResources().getString(R.string.Used_Limits)+"\n"+context.getResources().getString(R.string.kwd);

        mViewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.main_layout_row);



        // Only the exact flag "en" selects the English description; any other value, not just
        // "ar", shows the Arabic one.
        if(SharingData.languageFlag.equals("en")) {
            mViewHolder.tvName = detail(convertView, R.id.textview_2, myList.get(position).getPlanDescrptions());
        }
        else {
            mViewHolder.tvName = detail(convertView, R.id.textview_2, myList.get(position).getPlanDescrptionsAR());
        }

        mViewHolder.tv_total_limitsfromws = detail(convertView, R.id.total_limitsfromws, myList.get(position).getTotlaAmount().toString());
        mViewHolder.tv_used_limitsfromws = detail(convertView, R.id.used_limits_fromws,myList.get(position).getUsedAmount().toString() );
        mViewHolder.tv_total_limits = detail(convertView, R.id.total_limits,total_limits );
        mViewHolder.tv_used_limits = detail(convertView, R.id.used_limits,used_limits );


        mViewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
        mViewHolder.view_used_limits = convertView.findViewById(R.id.view_used_limits) ;


        // Highlight rows whose limit has already been partly used
        try {
            // The used amount is a numeric string. For instance, "12.5" shows the indicator view
            // and bolds the amount, while "0" or "0.00" hides it and sets normal style. Text that
            // does not parse leaves both as the recycled row had them.
            if ((Double.parseDouble(myList.get(position).getUsedAmount()) > 0)) {
                mViewHolder.view_used_limits.setVisibility(View.VISIBLE);

                mViewHolder.tv_used_limitsfromws.setTypeface(mViewHolder.tv_used_limitsfromws.getTypeface(), Typeface.BOLD);
            } else {
                mViewHolder.view_used_limits.setVisibility(View.GONE);
                mViewHolder.tv_used_limitsfromws.setTypeface(mViewHolder.tv_used_limitsfromws.getTypeface(), Typeface.NORMAL);
            }
        }
        catch (NumberFormatException e) {
        }

        // Listeners are set again on every bind, replacing the one a recycled row carried, so the
        // captured position is the row now shown.
        mViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The same above-zero test as the highlight decides whether the tap does
                    // anything; otherwise, or on unparseable text, the tap is ignored.
                    if (Double.parseDouble(myList.get(position).getUsedAmount()) > 0) {
                        Intent i = new Intent(context, Claims.class);
                        context.startActivity(i);
                    }
                } catch (NumberFormatException e) {
                }
            }
        });

        // Even positions get the brown background and odd ones blue, so neighbouring rows
        // alternate.
        if (position % 2 == 0) {
            mViewHolder.relativeLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.table_brown_bg, null));
        } else {
            mViewHolder.relativeLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.table_blue_bg, null));
        }

        mViewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only logs the benefit count when the list is non-empty; no navigation happens
                // here.
                if(!myList.get(position).getBenefitsAdded().isEmpty()){
                    System.out.println("SIZE of LIST  "+ myList.get(position).getBenefitsAdded().size());
                }
            }
        });
        return convertView;
    }

    /**
     * Finds a text view by id, sets its text and returns it for the holder.
     */
    private TextView detail(View v, int id, String name) {
        TextView txt = (TextView) v.findViewById(id);
        txt.setText(name);
        return txt;
    }

}
