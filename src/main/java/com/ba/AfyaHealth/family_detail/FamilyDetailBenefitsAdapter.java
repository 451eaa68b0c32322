/*
 * Backs a ListView of benefit entries. Each row gets a fixed description label, the benefit's own
 * description, its total and used amounts, and translated total and used quantity labels, on
 * backgrounds that alternate brown and blue. Rows are reused through convertView with a holder
 * kept in the view's tag, but the holder's views are looked up again on every getView call.
 */
package com.ba.AfyaHealth.family_detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ba.AfyaHealth.R;
import com.ba.gig.Constants.Pojo.GetLimits_Result;

import java.util.List;

public class FamilyDetailBenefitsAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount and getItem read it directly, so it must be non-null.
     */
    List<GetLimits_Result.BenefitsAdded> benefitsAddeds;
    Context context;
    LayoutInflater inflater;


    public FamilyDetailBenefitsAdapter(Context context, List<GetLimits_Result.BenefitsAdded> benefitsAddeds) {
        this.benefitsAddeds = benefitsAddeds;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return benefitsAddeds.size();
    }

    @Override
    public Object getItem(int position) {
        return benefitsAddeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder myHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the root layout params from the XML are not applied
            // to the row.
            convertView = inflater.inflate(R.layout.activity_row_limit_details, null);
            myHolder = new MyViewHolder();
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyViewHolder) convertView.getTag();
        }
        // These labels are the same for every row but are read from resources on each getView
        // call.
        String total_qyn = "" + context.getResources().getString(R.string.total_quantity);
        String used_qyn = "" + context.getResources().getString(R.string.used_quantity);
        myHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.main_layout_row);
        myHolder.textview_1 = detail(convertView, R.id.textview_1, "" + context.getResources().getString(R.string.benefit_description));
        myHolder.tvName = detail(convertView, R.id.textview_2, (benefitsAddeds.get(position).getBenefitDescrptions()));
        // Both amounts must be non-null, because toString is called on them directly and nothing
        // in getView catches the exception.
        myHolder.tv_total_limitsfromws = detail(convertView, R.id.total_limitsfromws, (benefitsAddeds.get(position).getTotlaAmount().toString()));
        myHolder.tv_used_limitsfromws = detail(convertView, R.id.used_limits_fromws, (benefitsAddeds.get(position).getUsedAmount().toString()));
        myHolder.tv_total_limits = detail(convertView, R.id.total_limits, total_qyn);
        myHolder.tv_used_limits = detail(convertView, R.id.used_limits, used_qyn);
        // Even positions are brown and odd ones blue, e.g. row 3 is blue. The background is set on
        // every call because the row view may be recycled.
        if (position % 2 == 0) {
            myHolder.relativeLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.table_brown_bg, null));
        } else {
            myHolder.relativeLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.table_blue_bg, null));
        }


        // Row clicks are consumed without any action
        myHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });


        return convertView;
    }

    /**
     * Finds the TextView by id in this row, sets its text and returns it so the caller can store
     * it in the holder. The id must name a TextView in activity_row_limit_details.
     */
    private TextView detail(View convertView, int id, String text) {
        TextView detail = (TextView) convertView.findViewById(id);
        detail.setText(text);
        return detail;
    }

    /**
     * Stored in the row's tag to mark a view as already inflated. getView assigns only some of
     * these fields.
     */
    private class MyViewHolder {
        TextView tvName, tv_desc, textview_1, textView_child, tv_total_limits, tv_total_limitsfromws, tv_used_limits,
                tv_used_limitsfromws;
        RelativeLayout relativeLayout, relativeLayout_child;


    }


}
