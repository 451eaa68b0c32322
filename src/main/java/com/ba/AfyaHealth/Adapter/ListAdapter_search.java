/*
 * Binds a list of search-result provider records to rows of a list view. Rows alternate brown and
 * blue styling by position, and English or Arabic fields are chosen from SharingData.languageFlag.
 * Clicking the phone text or the phone icon strips everything from "ext" onward from the first
 * phone number, stores the result in the static Phone_number_pass and opens a confirmation dialog.
 * Choosing Call in that dialog reads the stored number back in call(). The map icon starts
 * Maps_show with the row's coordinates, name and phone. Because showDialog and call share
 * Phone_number_pass, the Call button dials whatever number was stored last, not the dialog's
 * message argument.
 */
package com.ba.AfyaHealth.Adapter;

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

import com.ba.AfyaHealth.Maps_show;
import com.ba.AfyaHealth.R;
import com.ba.gig.Constants.Pojo.Get_Search_Result;
import com.ba.gig.Constants.SharingData;

import java.util.List;

public class ListAdapter_search extends BaseAdapter {

    Context context;

    LayoutInflater inflater;
    List<Get_Search_Result.Data> myList;
    /**
     * Number that call() dials. The row click listeners write it just before showDialog runs.
     * Because it is static, it is shared by every adapter instance.
     */
    static String Phone_number_pass;

    public ListAdapter_search(Context context, List<Get_Search_Result.Data> myList) {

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
        // Every row reports id 0, so the list view cannot tell rows apart by id.
        return 0;
    }

    /**
     * Per-row cache of child views. It is stored as the row view's tag, so a recycled row gets its
     * holder back.
     */
    private class MyViewHolder {


        TextView tvName, tvprovidertype,tvdistrict,tvphone;
        ImageView  image_home,image_phone,map_icon;



        RelativeLayout relativeLayout;



    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyViewHolder mViewHolder;
        // A null convertView means no recycled row is available, so a fresh row is inflated and
        // given a new holder. Otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_row_search_details2, null);
            mViewHolder = new MyViewHolder();

            convertView.setTag(mViewHolder);
        } else {

            mViewHolder = (MyViewHolder) convertView.getTag();

        }

        // The child views are looked up on every call, recycled or not, so the holder fields
        // always point at this row's own views.
        mViewHolder.relativeLayout = convertView.findViewById(R.id.main_layout_row);
        mViewHolder.image_phone = convertView.findViewById(R.id.img_telephone);
        mViewHolder.image_home = convertView.findViewById(R.id.img_home);
        mViewHolder.map_icon = convertView.findViewById(R.id.map_view_icon);



        // Even positions get brown backgrounds and icons, odd ones blue: position 0 is brown, 1 is
        // blue, 2 is brown again.
        if (position % 2 == 0) {

            mViewHolder.relativeLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(),R.drawable.search_cart_brown,null));
            mViewHolder.image_phone.setImageResource(R.drawable.telephone_brown_icon);
            mViewHolder.image_home.setImageResource(R.drawable.home_brown_icon);


        } else {
            mViewHolder.relativeLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(),R.drawable.search_cart_blue,null));
            mViewHolder.image_phone.setImageResource(R.drawable.telephone_blue_icon);
            mViewHolder.image_home.setImageResource(R.drawable.home_blue_icon);
        }

        // "en" shows the English name, type and district; any other flag value shows the Arabic
        // fields. The + "" turns a null English name into the text "null".
        if (SharingData.languageFlag == "en") {
            mViewHolder.tvName = detail(convertView, R.id.textview_1, myList.get(position).getProvideRNAME() + "");

            mViewHolder.tvprovidertype = detail(convertView, R.id.textview_2, myList.get(position).getProvideRTYPEDESCRIPTION());
            mViewHolder.tvdistrict = detail(convertView, R.id.textview_3, myList.get(position).getDistricTDESCRIPTION());



        } else {
            mViewHolder.tvName = detail(convertView, R.id.textview_1, myList.get(position).getProvideRNAMEAR());
            mViewHolder.tvprovidertype = detail(convertView, R.id.textview_2, myList.get(position).getProvideRTYPEDESCRIPTIONAR());
            mViewHolder.tvdistrict = detail(convertView, R.id.textview_3, myList.get(position).getDistricTDESCRIPTIONAR());
        }


        // The phone text is shown the same way whatever the language.
        mViewHolder.tvphone= detail(convertView, R.id.textview_4, myList.get(position).getPhonENUMBER1());
        mViewHolder.tvphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks do nothing when the row has no first phone number.
                if (myList.get(position).getPhonENUMBER1() != null) {

                    if (myList.get(position).getPhonENUMBER1() != null) {
                        // split("ext")[0] keeps only the part before the first "ext", so "555 ext
                        // 12" becomes "555 " with its trailing space.
                        Phone_number_pass = myList.get(position).getPhonENUMBER1().split("ext")[0];

                        showDialog(myList.get(position).getPhonENUMBER1().toString().split("ext")[0], context);


                    } else {
                        Phone_number_pass = null;
                    }
                }

            }
        });



        // Opens the map screen for this row with extras keyed LAT, LONG, NAME and PHONE. NAME
        // follows the same language choice as the row text.
        mViewHolder.map_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("LAT "+myList.get(position).getLatitude()+"LONG"+myList.get(position).getLongitude());

                Intent resultIntent = new Intent(context, Maps_show.class);
                resultIntent.putExtra("LAT",myList.get(position).getLatitude());
                resultIntent.putExtra("LONG",myList.get(position).getLongitude());

                if(SharingData.languageFlag =="en") {
                    resultIntent.putExtra("NAME",myList.get(position).getProvideRNAME());
                }
                else {
                    resultIntent.putExtra("NAME",myList.get(position).getProvideRNAMEAR());
                }

                resultIntent.putExtra("PHONE",myList.get(position).getPhonENUMBER1());

                context.startActivity(resultIntent);

            }
        });



        // Behaves like the phone text click: it stores the trimmed number and shows the dialog. A
        // null number clears Phone_number_pass and shows nothing.
        mViewHolder.image_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myList.get(position).getPhonENUMBER1() != null) {
                    Phone_number_pass = myList.get(position).getPhonENUMBER1().split("ext")[0];

                    showDialog(myList.get(position).getPhonENUMBER1().toString().split("ext")[0], context);


                } else {
                    Phone_number_pass = null;
                }

            }
        });

        return convertView;
    }

    /**
     * Finds a text view in the row, sets its text and returns it so the caller can keep it in the
     * holder.
     */
    private TextView detail(View convertView, int textViewId, String details) {

        TextView tv = convertView.findViewById(textViewId);

        tv.setText(details);



        return tv;


    }

    /**
     * Builds and shows a dialog whose message is the number. The positive button, labelled Cancel,
     * only dismisses. The negative button, labelled Call, dismisses and then dials only if
     * CALL_PHONE is already granted, otherwise it shows a toast. The dialog is created fresh on
     * each call, so isShowing is false and show() runs. The message view is looked up after show()
     * because AlertDialog builds its views then. The font is loaded from assets on every call.
     */
    public static void showDialog(String message, final Context mContext) {
        AlertDialog dialogPhone = new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton(mContext.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(mContext.getString(R.string.Call), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The permission is only checked here, never requested.
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                                == PackageManager.PERMISSION_GRANTED) {
                            call(mContext);


                        } else {
                            Toast.makeText(mContext, "Permission not granted!", Toast.LENGTH_LONG).show();

                        }


                    }

                }).create();
        if (dialogPhone.isShowing())
            dialogPhone.dismiss();
        else
            dialogPhone.show();

        TextView textView = (dialogPhone).findViewById(android.R.id.message);
        dialogPhone.setCancelable(true);

        Typeface face;
        face = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        textView.setGravity(Gravity.AXIS_PULL_BEFORE);
        textView.setTypeface(face);

    }

    /**
     * Dials Phone_number_pass directly with ACTION_CALL. FLAG_ACTIVITY_NEW_TASK lets the start
     * succeed when mContext is not an Activity.
     */
    public static void call(Context mContext) {

        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + Phone_number_pass));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


}
