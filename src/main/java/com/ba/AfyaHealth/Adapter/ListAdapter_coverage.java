/*
 * Turns a list of coverage entries into ListView rows. getView inflates a row or reuses one, then
 * writes five texts into it through detail: the plan description, the benefit, and the total, used
 * and balance amounts. The plan text is in English or Arabic according to
 * SharingData.languageFlag. The amounts are shown exactly as the server sent them.
 */
package com.ba.AfyaHealth.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ba.AfyaHealth.R;
import com.ba.gig.Constants.Pojo.GetCoverageBalance;
import com.ba.gig.Constants.SharingData;

import java.util.List;

/**
 * One row per covered benefit: its plan, the benefit, and the total, used and remaining amounts.
 */
public class ListAdapter_coverage extends BaseAdapter {
    /**
     * Held as passed and not copied; every count and row request reads it directly.
     */
    List<GetCoverageBalance.DataCoverage> myList;
    Context context;
    LayoutInflater inflater;

    public ListAdapter_coverage(Context context, List<GetCoverageBalance.DataCoverage> myList) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous entry's texts, and every field is rewritten
        // below, so nothing from the old entry shows in the new row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_row_coverage_details, null);
        }
        GetCoverageBalance.DataCoverage coverage = myList.get(position);
        // Only the exact value "en" picks the English plan text; any other flag, such as "ar" or
        // an unknown code, shows planDescriptionAR.
        if (SharingData.languageFlag.equals("en")) {
            detail(convertView, R.id.textview_1, coverage.getPlanDescription());
        } else {
            detail(convertView, R.id.textview_1, coverage.getPlanDescriptionAR());
        }
        detail(convertView, R.id.textview_2, coverage.getBenefitDescription());
        detail(convertView, R.id.total_amount_fromws, coverage.getTotalAmount());
        detail(convertView, R.id.used_amount_fromws, coverage.getUsedAmount());
        detail(convertView, R.id.balance_amount_fromws, coverage.getBalanceAmount());
        return convertView;
    }

    /**
     * Looks the view up inside the given row on every call; a null value shows as empty text.
     */
    private TextView detail(View v, int id, String name) {
        TextView txt = (TextView) v.findViewById(id);
        txt.setText(name);
        return txt;
    }
}
