/*
 * Binds a list of claims to rows of a plain list, one claim per row, showing hospital name,
 * authorisation and incident numbers, request and response dates, amounts and remarks. getView
 * reuses a recycled row through a holder stored in the view tag, blanks every text field, then
 * fills each field the claim provides. Label-plus-value fields take their label from string
 * resources. Changedate turns the service's timestamp strings into a day-first display form and is
 * used for both date fields.
 */
package com.ba.AfyaHealth.Adapter;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ba.AfyaHealth.R;
import com.ba.gig.Constants.Pojo.Get_Claims_Result;
import com.ba.gig.Constants.SharingData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Flat list of claims. Each row field is filled only when the claim supplies a non-null value for
 * it, and left blank otherwise.
 */
public class ListAdapter_claims extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<Get_Claims_Result.DataClaims> myList;
    /**
     * Platform API level, captured once at construction; Changedate uses it to pick the parsing
     * locale.
     */
    int version = 0;
    private class MyViewHolder {
        TextView tvName,textview_auth_no,textview_incident_no, request_date,response_date,request_amount,approved_amount,remarks,approved;
        RelativeLayout relativeLayout;
    }

    public ListAdapter_claims(Context context, List<Get_Claims_Result.DataClaims> myList) {
        this.myList = myList;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        version = Build.VERSION.SDK_INT;
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int position) {
        return myList.get(position);
    }

    /**
     * Every position returns id 0, so rows have no distinct ids.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder only gives the tag a typed object to carry; its fields are looked up again
        // with findViewById on every bind.
        MyViewHolder mViewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_row_claims_details, null);
            mViewHolder = new MyViewHolder();
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        mViewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.main_layout_row);
        mViewHolder.approved = (TextView) convertView.findViewById(R.id.txtview_aproved);
        // A recycled row still shows its last claim: every field is cleared before this claim's
        // values are set.
        for (int id : new int[] {R.id.textview_claim_name, R.id.textview_auth_no, R.id.textview_incident_no, R.id.textview_request_datefromws, R.id.textview_response_datefromws, R.id.textview_request_amount, R.id.textview_approved_amount, R.id.textview_remarks})
            detail(convertView, id, "");

        if ((myList.get(position).getClMHOSPNAME() != null))
            mViewHolder.tvName = detail(convertView, R.id.textview_claim_name, myList.get(position).getClMHOSPNAME());
        if ((myList.get(position).getAuthno() != null))
            mViewHolder.textview_auth_no = detail(convertView, R.id.textview_auth_no, context.getString(R.string.Auth_No) + " " + myList.get(position).getAuthno().toString());
        if ((myList.get(position).getClMNO() != null))
            mViewHolder.textview_incident_no = detail(convertView, R.id.textview_incident_no, context.getString(R.string.Inclident_No) + " " + myList.get(position).getClMNO().toString());
        if ((myList.get(position).getClMCRDT() != null)) {
            mViewHolder.request_date = detail(convertView, R.id.textview_request_datefromws, Changedate(myList.get(position).getClMCRDT()));

            // Right alignment is applied only when the language flag is "ar" and the claim has a
            // request date.
            if(SharingData.languageFlag.equals("ar")) {
                mViewHolder.request_date.setGravity(Gravity.RIGHT);
                System.out.println("IN AR LIST CLAIMS ADAPTER  SETTINGS GRAVITY");
            }
        }

        // Response time is turned into a string first, then goes through the same Changedate
        // conversion as the request date.
        if ((myList.get(position).getResponseTime() != null))
            mViewHolder.response_date = detail(convertView, R.id.textview_response_datefromws, Changedate(myList.get(position).getResponseTime().toString()));
        if ((myList.get(position).getCtDHOSPESTAMT() != null))
            mViewHolder.request_amount = detail(convertView, R.id.textview_request_amount, context.getString(R.string.Request_amount) + " " + myList.get(position).getCtDHOSPESTAMT().toString());
        if ((myList.get(position).getSysteMESTIMATEDCOSTAMOUNT() != null))
            mViewHolder.approved_amount = detail(convertView, R.id.textview_approved_amount, context.getString(R.string.Approved_amount) + " " + myList.get(position).getSysteMESTIMATEDCOSTAMOUNT().toString());
        // Remarks need non-empty text as well as a non-null value, so an empty note keeps the
        // field blank instead of showing the label alone.
        if ((myList.get(position).getReporTNOTES() != null)&&(!myList.get(position).getReporTNOTES().toString().isEmpty()))
            mViewHolder.remarks = detail(convertView, R.id.textview_remarks, context.getString(R.string.Remarks) + " " + myList.get(position).getReporTNOTES().toString());


        return convertView;
    }


    /**
     * Finds a text view in the row, sets its text and returns it so getView can keep the reference
     * in the holder.
     */
    private TextView detail(View v, int id, String name) {
        TextView txt = (TextView) v.findViewById(id);
        txt.setText(name);
        return txt;
    }

    /**
     * Reads a timestamp written as year-month-day, a literal T, then 24-hour time, and rewrites it
     * as day/month/year with 12-hour time, seconds and an AM/PM marker in US locale. For instance,
     * an hour of 14 comes out as 02 followed by PM. If parsing fails, the stack trace is printed
     * and null is returned.
     */
    public String Changedate(String d) {
        DateFormat readFormat = null;
        String formattedDate = null;
        // At API level JELLY_BEAN or lower the input is read with US locale; on newer levels the
        // device's default locale is used.
        if (version<=Build.VERSION_CODES.JELLY_BEAN)
        {
            readFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        }
        else
        {

            readFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        }


        Date date;
        try {
            date = readFormat.parse(d);

            String newFormat = "dd/MM/yyyy hh:mm:ss a";
            SimpleDateFormat formatter = new SimpleDateFormat(newFormat, Locale.US);
            formattedDate = formatter.format(date);
            System.out.println(formattedDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate ;
    }

}
