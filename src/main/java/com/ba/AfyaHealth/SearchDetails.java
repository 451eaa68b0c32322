/*
 * Shows the search results cached in SharingData.get_search_result_from_sharing as a list, or a
 * "no record" layout when that cache is null. onCreate applies the language from
 * SharingData.languageFlag and inflates the layout. It then sets up the drawer menu button, shown
 * only when SharingData.civil_id_from_data is set, and the back button. Finally it binds the list
 * adapter and the map icon that opens every result on one map.
 */
package com.ba.AfyaHealth;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.view.GravityCompat;

import com.ba.AfyaHealth.Adapter.ListAdapter_search;
import com.ba.gig.Constants.Pojo.Get_Search_Result;
import com.ba.gig.Constants.SharingData;
import com.ba.gig2.Font.FontHelper;

import java.util.List;
import java.util.Locale;

public class SearchDetails extends Base {


    ListView listView_1;
    List<Get_Search_Result.Data> searche_Result;
    ImageView map_show_all;
    ImageView btn_back;
    ImageView btn_open_menu;

    String Token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set, so it comes
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        Locale locale = null;
        Configuration config = null;
        // The locale is applied before setContentView so strings in the inflated layout resolve in
        // the chosen language; Userprofile flips languageFlag between "en" and "ar".
        locale = new Locale(SharingData.languageFlag);
        Locale.setDefault(locale);
        config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(
                config,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_search_details);

        initInstances();

        map_show_all = (ImageView) findViewById(R.id.map_heading_icon);
        listView_1 = ( ListView) findViewById(R.id.listView_search);
        try {
            FontHelper.applyFont(SearchDetails.this, findViewById(R.id.activity_search_details), SharingData.font  );

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // If device_token_for_registration is null, trim() throws; the exception is caught and
            // printed and Token stays null.
            Token = "bearer " + SharingData.device_token_for_registration.trim();

        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_open_menu = (ImageView) findViewById(R.id.btn_menu);

        btn_open_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout != null)
                    drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        // SplashScreen fills the civil id from the saved session when the user is logged in;
        // without it the drawer menu button is hidden.
        if (SharingData.civil_id_from_data == null) {
            btn_open_menu.setVisibility(View.GONE);
        } else {
            btn_open_menu.setVisibility(View.VISIBLE);
        }

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new MyClickListener());

        // Userprofile sets this cache to null when it switches language, so returning here after a
        // switch shows the no-record layout rather than results in the old language.
        if (SharingData.get_search_result_from_sharing != null) {

            findViewById(R.id.layout_no_record_found).setVisibility(View.GONE);
            System.out.println("getting value" + SharingData.get_search_result_from_sharing.getData());

            searche_Result = SharingData.get_search_result_from_sharing.getData();

            ListAdapter_search mAdapter = new ListAdapter_search(this, searche_Result);
            listView_1.setAdapter(mAdapter);

            // This listener is attached only when results exist; in the no-record case the map
            // icon has no click action.
            map_show_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for(int i=0;i<searche_Result.size();i++)
                    {
                        System.out.println("LONG of ALL "+searche_Result.get(i).getLongitude()+"LAT of ALL "+searche_Result.get(i).getLatitude());
                    }

                    Intent intent = new Intent(SearchDetails.this, Maps_show.class);

                    // The extra is the string "true", not a boolean, so the receiving screen has
                    // to read it with getStringExtra.
                    intent.putExtra("Show_all", "true");

                    startActivity(intent);
                }
            });


        } else {
            findViewById(R.id.layout_no_record_found).setVisibility(View.VISIBLE);
        }
    }

}
