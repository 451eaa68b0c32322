/*
 * Backs a list of nearby locations in which each row shows a location's name, type, area with
 * distance and contact number, and the colours alternate by position. Tapping the phone text or
 * phone icon stores the part of the number before "ext" in the static Phone_number_pass and opens
 * showDialog with it. Choosing Call there checks the CALL_PHONE permission, and call dials the
 * stored number. The map icon opens a directions URI from NearestDistributorActivity.latlongUser
 * to the row's coordinates. Because call reads the static field instead of a parameter, the number
 * must be stored before the dialog's Call button is pressed.
 */
package com.ba.AfyaHealth.nearest_distributor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.ba.AfyaHealth.R;
import com.ba.gig.Constants.Pojo.GetNearestLocation;

import java.util.List;

public class NearestDistributionAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<GetNearestLocation.DataNearestLocation> myList;
    Context context;
    /**
     * Number dialled by call; written by the row click handlers and, being static, shared by every
     * adapter instance.
     */
    static String Phone_number_pass;


    /**
     * The list is held as given rather than copied, and getCount reads its size on each call, so
     * it must not be null.
     */
    NearestDistributionAdapter(Context context, List<GetNearestLocation.DataNearestLocation> list) {
        this.myList = list;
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
    public View getView(final int position, View view, ViewGroup parent) {

        final MyViewHolder holder;

        // A new row is inflated only when there is no view to recycle; a recycled row carries its
        // holder in the view tag.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_row_search_details2, null);
            holder = new MyViewHolder();

            view.setTag(holder);

        } else {
            holder = (MyViewHolder) view
                    .getTag();
        }

        // Views are looked up on every call, so new and recycled rows alike get references and
        // listeners for the current position.
        holder.relativeLayout = (RelativeLayout) view
                .findViewById(R.id.main_layout_row);
        holder.image_phone = (ImageView) view
                .findViewById(R.id.img_telephone);
        holder.image_home = (ImageView) view
                .findViewById(R.id.img_home);
        holder.map_icon = (ImageView) view.findViewById(R.id.map_view_icon);

        // Alternate row colours
        if (position % 2 == 0) {
            // Even positions (0, 2, 4) get the brown background and icons and odd positions get
            // the blue ones, so neighbouring rows differ.
            holder.relativeLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.search_cart_brown, null));
            holder.image_phone.setImageResource(R.drawable.telephone_brown_icon);
            holder.image_home.setImageResource(R.drawable.home_brown_icon);
        } else {
            holder.relativeLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.search_cart_blue, null));
            holder.image_phone.setImageResource(R.drawable.telephone_blue_icon);
            holder.image_home.setImageResource(R.drawable.home_blue_icon);
        }

        holder.tvName = detail(view, R.id.textview_1,
                myList.get(position).getLocationName());
        holder.tvName.setMaxLines(1);
        holder.tvprovidertype = detail(view, R.id.textview_2,
                myList.get(position).getLocationTypeName());
        // Area and distance are joined with " , ", so area A and distance D read "A , D".
        holder.tvdistrict = detail(view, R.id.textview_3, myList.get(position).getArea()
                + " , " + myList.get(position).getCalulatedDistance());

        holder.tvphone = detail(view, R.id.textview_4, myList.get(position).getLocationContactNo());


        holder.tvphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text before the first "ext" is kept: "123 ext 4" becomes "123 "
                // (trailing space included), and a number without "ext" is used whole. A null
                // number clears the stored value and opens no dialog.
                if (myList.get(position).getLocationContactNo() != null) {

                    Phone_number_pass = myList.get(position).getLocationContactNo().split("ext")[0];
                    showDialog(myList.get(position).getLocationContactNo()
                            .toString().split("ext")[0], context);
                } else {
                    Phone_number_pass = null;
                }

            }
        });

        holder.map_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a known user location nothing happens. Otherwise saddr gets the user's
                // latitude,longitude and daddr the row's, and the URI goes to whichever app
                // handles ACTION_VIEW.
                if (NearestDistributorActivity.latlongUser != null) {
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?saddr=" +
                                    NearestDistributorActivity.latlongUser.latitude +
                                    "," + NearestDistributorActivity.latlongUser.longitude +
                                    "&daddr=" + myList.get(position).getLatitude() +
                                    "," + myList.get(position).getLongitude()));
                    context.startActivity(intent);
                }
            }
        });
        // Same behaviour as tapping the phone text.
        holder.image_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myList.get(position).getLocationContactNo() != null) {
                    Phone_number_pass = myList.get(position).getLocationContactNo().split("ext")[0];
                    showDialog(myList.get(position).getLocationContactNo()
                            .toString().split("ext")[0], context);
                } else {
                    Phone_number_pass = null;
                }
            }
        });
        return view;
    }

    /**
     * Finds the TextView in this row, sets its text and returns it so the caller can keep it in
     * the holder.
     */
    private TextView detail(View view, int tvF, String dataDetail) {
        TextView tv = (TextView) view.findViewById(tvF);
        tv.setText(dataDetail);
        return tv;

    }

    private class MyViewHolder {
        TextView tvName, tvprovidertype, tvdistrict, tvphone;

        ImageView image_phone, image_home, map_icon;

        RelativeLayout relativeLayout;
    }


    /**
     * The positive button is labelled Cancel and only closes the dialog. The negative button is
     * labelled Call; it closes the dialog and dials through call only when CALL_PHONE is granted,
     * and shows a toast otherwise. The message shown is the number to dial.
     */
    public static void showDialog(String message, final Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getString(R.string.Call), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            call(context);
                        } else {
                            Toast.makeText(context, "Permission not granted!", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .create();
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
        // The message view is looked up after show(), once the dialog's content exists, and is
        // then given the bundled Roboto font.
        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
        dialog.setCancelable(true);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        messageText.setGravity(Gravity.AXIS_PULL_BEFORE);
        messageText.setTypeface(typeface);
    }

    /**
     * Dials Phone_number_pass directly with ACTION_CALL; FLAG_ACTIVITY_NEW_TASK lets the intent
     * start from a context that is not an activity.
     */
    public static void call(Context context) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + Phone_number_pass));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
