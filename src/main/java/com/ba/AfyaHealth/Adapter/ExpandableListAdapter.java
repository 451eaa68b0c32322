/*
 * Feeds a two-level expandable list of plan limits. Each DataLimits entry is a group row showing
 * its plan description with total and used amounts, and that entry's BenefitsAdded list supplies
 * its child rows. The list view asks getGroupCount and getChildrenCount for sizes, then calls
 * getGroup, getChild and the two view methods for each visible row. Both view methods reuse a
 * passed convertView and inflate a new row only when it is null. Group and child rows share a
 * colour scheme chosen by the group index parity, so a group and its children always match.
 */
package com.ba.AfyaHealth.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ba.AfyaHealth.R;
import com.ba.gig.Constants.Pojo.GetLimits_Result;

import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private int itemLayoutId = R.layout.activity_row_child_limit_details;
    private int groupLayoutId = R.layout.activity_row_limit_details;
    /**
     * Held as given, not copied, so group order and group count follow this list each time the
     * list view asks.
     */
    private List<GetLimits_Result.DataLimits> catList;
    private Context ctx;

    public ExpandableListAdapter(List<GetLimits_Result.DataLimits> catList, Context ctx) {
        this.catList = catList;
        this.ctx = ctx;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return catList.get(groupPosition).getBenefitsAdded().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the BenefitsAdded object's hashCode.
        return catList.get(groupPosition).getBenefitsAdded().get(childPosition).hashCode();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The list view passes a recycled row in convertView when it has one. A fresh row is
        // inflated against parent, without attaching to it, only when none is available.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(itemLayoutId, parent, false);
        }

        LinearLayout main_ll = (LinearLayout) convertView.findViewById(R.id.linearLayout_main);
        LinearLayout ll_top = (LinearLayout) convertView.findViewById(R.id.linearLayout_top);
        // Only the first child row shows the column header
        if (childPosition == 0) {
            ll_top.setVisibility(View.VISIBLE);
        } else {
            ll_top.setVisibility(View.GONE);
        }


        TextView textView = (TextView) convertView.findViewById(R.id.textview1);
        TextView tv_total_limitsfromws = (TextView) convertView.findViewById(R.id.total_limitsfromws);
        TextView tv_used_limitsfromws = (TextView) convertView.findViewById(R.id.used_limits_fromws);
        // getChild returns Object, so the benefit is cast back here; the row then shows its
        // description, total and used amount.
        GetLimits_Result.BenefitsAdded ac = (GetLimits_Result.BenefitsAdded) getChild(groupPosition, childPosition);
        System.out.println("GROUP POSITION" + groupPosition);

        textView.setText(ac.getBenefitDescrptions());
        tv_total_limitsfromws.setText(ac.getTotlaAmount());
        tv_used_limitsfromws.setText(ac.getUsedAmount());

        // Colour follows the group index, not the child index. Every child of group 2 gets the
        // brown row and header, and every child of group 3 gets blue, matching its group row.
        if (groupPosition%2==0) {
            main_ll.setBackground(ResourcesCompat.getDrawable(ctx.getResources(), R.drawable.table_row_brown_1, null));
            ll_top.setBackground(ResourcesCompat.getDrawable(ctx.getResources(), R.drawable.table_header_brown, null));
        }
        else {
            main_ll.setBackground(ResourcesCompat.getDrawable(ctx.getResources(), R.drawable.table_row_blue_1, null));
            ll_top.setBackground(ResourcesCompat.getDrawable(ctx.getResources(), R.drawable.table_header_blue, null));
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The expandable list uses this count to call getChild and getChildView for child
        // positions 0 up to size minus one.
        int groupBenfitsSize = catList.get(groupPosition).getBenefitsAdded().size();
        System.out.println("Child for group [" + groupPosition + "] is [" + groupBenfitsSize + "]");

        return (groupBenfitsSize);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return catList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return catList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids come from the DataLimits object's hashCode rather than from its position.
        return catList.get(groupPosition).hashCode();
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(groupLayoutId, parent,
                    false);
        }
        RelativeLayout main_rl = (RelativeLayout) convertView.findViewById(R.id.main_layout_row);

        // Each column label is two lines, the label text above the currency text, and both are
        // built from string resources on every bind.
        String total_limits = ctx.getResources().getString(R.string.total_limits) + "\n" + ctx.getResources().getString(R.string.kwd);
        String used_limits = ctx.getResources().getString(R.string.Used_Limits) + "\n" + ctx.getResources().getString(R.string.kwd);

        TextView tv_desc = (TextView) convertView.findViewById(R.id.textview_2);
        TextView tv_total_limitsfromws = (TextView) convertView.findViewById(R.id.total_limitsfromws);
        TextView tv_used_limitsfromws = (TextView) convertView.findViewById(R.id.used_limits_fromws);
        TextView tv_total_limits = (TextView) convertView.findViewById(R.id.total_limits);
        TextView tv_used_limits = (TextView) convertView.findViewById(R.id.used_limits);

        GetLimits_Result.DataLimits datas = (GetLimits_Result.DataLimits) getGroup(groupPosition);

        tv_desc.setText(datas.getPlanDescrptions());
        // Amounts go through toString before display, so the text is whatever string form the
        // amount type gives.
        tv_total_limitsfromws.setText(datas.getTotlaAmount().toString());
        tv_used_limitsfromws.setText(datas.getUsedAmount().toString());
        tv_total_limits.setText(total_limits);
        tv_used_limits.setText(used_limits);

        // Even group indexes get the brown background and odd ones blue, the same parity rule the
        // child rows use.
        if (groupPosition % 2 == 0) {
            main_rl.setBackground(ResourcesCompat.getDrawable(ctx.getResources(), R.drawable.table_brown_bg, null));
        } else {
            main_rl.setBackground(ResourcesCompat.getDrawable(ctx.getResources(), R.drawable.table_blue_bg, null));
        }

        return (convertView);
    }

    /**
     * Stable ids tell the list view it may match rows across data changes by getGroupId and
     * getChildId, which here are hashCodes.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
