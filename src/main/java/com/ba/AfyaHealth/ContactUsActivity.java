package com.ba.AfyaHealth;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ba.gig.Constants.SharingData;
import com.ba.gig2.Font.FontHelper;

import java.util.Locale;

/**
 * The insurer's numbers: the hotline and the help centre. Tapping one offers to call it. Opened
 * from the login screen's bottom navigation too, so it needs no logged-in member; the menu button
 * is shown only to one.
 */
public class ContactUsActivity extends Base {

    static final String HOTLINE = "1800100";
    static final String HELP_CENTER = "5550100";

    ImageView btn_back, btn_open_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Locale locale = new Locale(SharingData.languageFlag);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_contact_us);
        initInstances();
        try {
            FontHelper.applyFont(this, findViewById(R.id.activity_contact_us), SharingData.font);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new MyClickListener());
        btn_open_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_open_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
        // Without a civil id the drawer is locked (guest from the login screen), so its button goes too.
        if (SharingData.civil_id_from_data == null) {
            btn_open_menu.setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.textView_hotline_number)).setText(HOTLINE);
        ((TextView) findViewById(R.id.textView_help_center_number)).setText(HELP_CENTER);
        findViewById(R.id.layout_hotline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(HOTLINE, ContactUsActivity.this);
            }
        });
        findViewById(R.id.layout_help_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(HELP_CENTER, ContactUsActivity.this);
            }
        });
    }

    /**
     * Shows the number with Cancel as the positive button and Call as the negative one. Without
     * CALL_PHONE, Call asks for it under request code 101, whose refusal Base reports; once granted
     * the member taps Call again.
     */
    public void showDialog(final String number, final Context cont) {
        AlertDialog dialog = new AlertDialog.Builder(cont)
                .setMessage(number)
                .setPositiveButton(cont.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(cont.getString(R.string.Call), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (ContextCompat.checkSelfPermission(cont, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:" + number));
                            startActivity(callIntent);
                        } else {
                            ActivityCompat.requestPermissions(ContactUsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 101);
                        }
                    }
                }).create();
        dialog.show();
        // The message view exists only after show().
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        dialog.setCancelable(true);
        textView.setGravity(Gravity.AXIS_PULL_BEFORE);
        textView.setTypeface(Typeface.createFromAsset(cont.getAssets(), "fonts/Roboto-Regular.ttf"));
    }
}
