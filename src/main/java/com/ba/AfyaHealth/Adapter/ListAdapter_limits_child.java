/*
 * Binds a list of benefit entries to child limit rows, showing only each benefit's description;
 * the layout's amount fields are not filled here. getView reuses a recycled row through the holder
 * in its tag and writes the description into that row.
 */
package com.ba.AfyaHealth.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ba.AfyaHealth.R;
import com.ba.gig.Constants.Pojo.GetLimits_Result;

import java.util.List;

public class ListAdapter_limits_child extends BaseAdapter {
    List<GetLimits_Result.BenefitsAdded> myList;
    Context context;
    LayoutInflater inflater;
    private class MyViewHolder {
        TextView tvName,tv_desc,tv_total_limitsfromws,tv_used_limitsfromws,tv_total_limits,tv_used_limits  ;
        RelativeLayout relativeLayout   ;
    }

    /**
     * Package-private, so only classes in this package can create this adapter.
     */
    ListAdapter_limits_child(Context context, List<GetLimits_Result.BenefitsAdded> myList)  {
        this.myList = myList;
        this.context = context ;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // Row count follows the list held by reference, so it reflects that list's size whenever
        // the list view asks.
        return myList.size();
    }

    @Override
    public Object getItem(int position) { return myList.get(position); }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder keeps no cached views between binds; each bind looks the views up again.
        MyViewHolder mViewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_row_child_limit_details, null);
            mViewHolder = new MyViewHolder();
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }



        // This log runs on every row bind, not once per list.
        System.out.println("SIZE OF BENFITS "+myList.size());


        mViewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.main_layout_row);

        mViewHolder.tvName = detail(convertView, R.id.textview1, myList.get(position).getBenefitDescrptions().toString());


        return convertView;
    }

    /**
     * Finds the text view by id, sets its text and returns it.
     */
    private TextView detail(View v, int id, String name) {
        TextView txt = (TextView) v.findViewById(id);
        txt.setText(name);
        return txt;
    }


}
