/*
 * Backs the limits ListView with one row per plan. Each row shows the plan description in English
 * or Arabic, chosen by the shared language flag, plus the total and used amounts from the
 * response, and labels that put the limit title above a currency string. Rows are reused through a
 * holder kept in the view tag, and backgrounds alternate brown and blue by position. A missing
 * amount is caught and logged, so the row still renders.
 */
package com.ba.AfyaHealth.family_detail;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ba.AfyaHealth.R;
import com.ba.gig.Constants.Pojo.GetLimits_Result;
import com.ba.gig.Constants.SharingData;

import java.util.List;

public class FamilyDetailLimitsAdapter extends BaseAdapter {

    /**
     * Held by reference from showLimits; it must be non-null, since getCount reads its size.
     */
    List<GetLimits_Result.DataLimits> myList;
    Context context;
    LayoutInflater inflater;


    public FamilyDetailLimitsAdapter(Context context, List<GetLimits_Result.DataLimits> myList) {
        this.myList = myList;
        this.context = context;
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder myHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_row_limit_details, null);
            myHolder = new MyViewHolder();
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyViewHolder) convertView.getTag();
        }
        // Each label is the title, a newline, then the currency string, so the title and currency
        // render on two lines; both labels are rebuilt on every call.
        String total_qyn = context.getResources().getString(R.string.total_limits) + "\n" + context.getResources().getString(R.string.kwd);
        String used_qyn = context.getResources().getString(R.string.Used_Limits) + "\n" + context.getResources().getString(R.string.kwd);
        myHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.main_layout_row);
        // Only the exact flag "en" picks the English description; any other value, including "EN",
        // uses the Arabic one. The flag must be non-null.
        if (SharingData.languageFlag.equals("en")) {
            myHolder.tvName = detail(convertView, R.id.textview_2, (myList.get(position).getPlanDescrptions()));
        } else {
            myHolder.tvName = detail(convertView, R.id.textview_2, (myList.get(position).getPlanDescrptionsAR()));
        }
        // Both amounts are cleared first, so a recycled row keeps none of its last plan's. If the
        // total amount is null, both stay blank and the labels are not set. If only the used
        // amount is null, the total is set and the rest are skipped.
        detail(convertView, R.id.total_limitsfromws, "");
        detail(convertView, R.id.used_limits_fromws, "");
        try {
            // The two label views are never cleared, so on a reused row whose amount is null they
            // keep the text from an earlier bind.
            myHolder.tv_total_limitsfromws = detail(convertView, R.id.total_limitsfromws, (myList.get(position).getTotlaAmount().toString()));
            myHolder.tv_used_limitsfromws = detail(convertView, R.id.used_limits_fromws, (myList.get(position).getUsedAmount().toString()));
            myHolder.tv_total_limits = detail(convertView, R.id.total_limits, total_qyn);
            myHolder.tv_used_limits = detail(convertView, R.id.used_limits, used_qyn);
        } catch (NullPointerException e) {
            // Only the exception text is logged; getView goes on to set the background and returns
            // the row.
            Log.e("Nullpointer Exception", e.toString());
        }
        // Even positions are brown and odd ones blue, e.g. position 4 brown and 5 blue. The
        // background is set on every call because the view may be recycled.
        if (position % 2 == 0) {
            myHolder.relativeLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.table_brown_bg, null));
        } else {
            myHolder.relativeLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.table_blue_bg, null));
        }


        return convertView;
    }

    /**
     * Looks up the TextView by id within this row, sets its text and returns it so the caller can
     * store it. The id must resolve in activity_row_limit_details.
     */
    private TextView detail(View convertView, int id, String text) {
        TextView detail = (TextView) convertView.findViewById(id);
        detail.setText(text);
        return detail;
    }

    /**
     * Kept in the row's tag to mark an inflated view. getView assigns only some of these fields
     * and still looks the views up on each call.
     */
    private class MyViewHolder {
        TextView tvName, tv_desc, textView_child, tv_total_limits, tv_total_limitsfromws, tv_used_limits,
                tv_used_limitsfromws;
        RelativeLayout relativeLayout, relativeLayout_child;


    }


}
