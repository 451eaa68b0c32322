/*
 * Shows one place, or every entry of the shared search result, as markers on a Google map, and
 * hands navigation off to an external maps app. The intent extras pick the mode: Show_all equal to
 * "true" plots each result with non-zero coordinates and hides the navigate button, and anything
 * else plots one marker at LAT and LONG. onCreate reads the extras and asks for the map, and
 * onMapReady then places the markers and the camera and sets the info window. onBtnNavigate builds
 * a directions URL from the start point to destinationLat and destinationLong. mMap is set only in
 * onMapReady, so fetchLastLocation needs the map to be ready first.
 */
package com.ba.AfyaHealth;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ba.gig.Constants.SharingData;
import com.ba.gig2.Font.FontHelper;
import com.ba.gig2.Internet.ConnectionDetector;
import com.ba.gig2.ProgressDialog.CreateDialog;
import com.entire.sammalik.samlocationandgeocoding.SamLocationRequestService;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Locale;

public class Maps_show extends Base implements OnMapReadyCallback, LocationListener {
    private GoogleMap mMap;
    /**
     * Hold the intent's LAT and LONG, which are 0 when there are no extras. onLocationChanged
     * overwrites them. They place the single marker and are the last fallback for the navigation
     * start.
     */
    private double latitude, longitude;
    Button btn_navigate;
    /**
     * latlongUser is the navigation start. Once it is set, by fetchLastLocation or by the fallback
     * in onBtnNavigate, later taps reuse it unchanged.
     */
    LatLng latlongPlace, latlongLast, latlongUser;
    Context context;
    MapFragment mapFragment;
    /**
     * show_All_enabled stays null when the extras lack Show_all, and every check treats null as
     * single-place mode.
     */
    String show_All_enabled, name, phone;
    ImageView btn_open_menu, btn_back;
    SamLocationRequestService samLocationRequestService;
    double destinationLat, destinationLong;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The locale from SharingData.languageFlag is applied to the base resources before
        // setContentView, so the layout's strings resolve in that language.
        Locale locale = new Locale(SharingData.languageFlag);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_maps_show);
        initInstances();

        btn_navigate = (Button) findViewById(R.id.btn_navigate);
        Bundle bd = getIntent().getExtras();
        if (bd == null) {

            latitude = 0;
            longitude = 0;
            show_All_enabled = "false";
        } else {
            show_All_enabled = bd.getString("Show_all");
            // Bundle.getDouble returns 0.0 for a missing key, and getString returns null, so
            // partial extras give 0,0 and a null title or snippet.
            latitude = bd.getDouble("LAT");
            longitude = bd.getDouble("LONG");
            name = bd.getString("NAME");
            phone = bd.getString("PHONE");

        }
        // The single place is the destination from the start, so navigating before the map is
        // ready does not go to 0,0; show-all mode sets it again in onMapReady.
        destinationLat = latitude;
        destinationLong = longitude;
        btn_open_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_open_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });

        // The drawer menu is shown only when a civil id is stored.
        if (SharingData.civil_id_from_data == null) {
            btn_open_menu.setVisibility(View.GONE);
        } else {
            btn_open_menu.setVisibility(View.VISIBLE);
        }
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new MyClickListener());

        context = this;
        System.out.println("getting value from list sharing" + SharingData.get_search_result_from_sharing.getData());
        System.out.println("getting value show_All_enabled" + show_All_enabled);
        // A font failure is only printed, so the screen still opens with the default font.
        try {
            FontHelper.applyFont(this, findViewById(R.id.activity_search_details), SharingData.font);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.now_on_map);
        // onMapReady runs later on the main thread, so mMap is still null when onCreate returns.
        mapFragment.getMapAsync(this);

        // The null check comes first, because equals on a missing Show_all value would throw.
        if (show_All_enabled != null) {
            if (show_All_enabled.equals("true")) {
                btn_navigate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // These settings apply in both modes.
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        if (show_All_enabled != null && show_All_enabled.equals("true")) {

            double lat, longLat;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Entries whose latitude or longitude is 0 are skipped. For example, (29.3, 0) gets no
            // marker and is not counted in the bounds.
            for (int i = 0; i < SharingData.get_search_result_from_sharing.getData().size(); i++) {

                lat = Double.valueOf(SharingData.get_search_result_from_sharing.getData().get(i).getLatitude());
                longLat = Double.valueOf(SharingData.get_search_result_from_sharing.getData().get(i).getLongitude());
                if (lat != 0 && longLat != 0 && lat != 0 && longLat != 0) {
                    latlongLast = new LatLng(lat, longLat);
                    // After the loop, latlongLast and the destination both hold the last kept
                    // entry, and the camera centres on it.
                    destinationLat = lat;
                    destinationLong = longLat;
                    String title;
                    // The marker title is the English name when languageFlag is "en" and the AR
                    // name for any other language, and the snippet is the first phone number.
                    if (SharingData.languageFlag.equals("en")) {
                        title = SharingData.get_search_result_from_sharing.getData().get(i).getProvideRNAME();
                    } else {
                        title = SharingData.get_search_result_from_sharing.getData().get(i).getProvideRNAMEAR();
                    }

                    mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(lat, longLat))
                            .title(title)
                            .snippet(SharingData.get_search_result_from_sharing.getData().get(i).getPhonENUMBER1()));

                    System.out.println("LONG OF COMING FILTER" + lat + "LONGLAT" + longLat);
                    builder.include(new LatLng(lat, longLat));
                }
            }
            // LatLngBounds.Builder.build throws IllegalStateException when no point was included,
            // and the camera then has no entry to centre on, so both need a kept entry.
            if (latlongLast != null) builder.build();
            // The camera moves only after the map has loaded, at zoom 11, to the last kept entry
            // rather than to the bounds.
            if (latlongLast != null) mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    //move map camera
                    CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latlongLast, 11);
                    mMap.moveCamera(cu);
                }
            });
        } else {
            // Single mode places one marker at zoom 10. Without extras this is 0,0.
            latlongPlace = new LatLng(latitude, longitude);
            destinationLat = latitude;
            destinationLong = longitude;
            mMap.addMarker(new MarkerOptions().position(latlongPlace).title(name).snippet(phone));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlongPlace, 10));
        }
        // The adapter covers every marker, including the one added by fetchLastLocation.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null keeps the default window frame and fills it with getInfoContents.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                // Builds a vertical layout with a centred, bold black title above a grey snippet,
                // both taken from the marker.
                LinearLayout info = new LinearLayout(context);
                info.setOrientation(LinearLayout.VERTICAL);

                TextView title = new TextView(context);
                title.setTextColor(Color.BLACK);
                title.setGravity(Gravity.CENTER);
                title.setTypeface(null, Typeface.BOLD);
                title.setText(marker.getTitle());

                TextView snippet = new TextView(context);
                snippet.setTextColor(Color.GRAY);
                snippet.setText(marker.getSnippet());

                info.addView(title);
                info.addView(snippet);

                return info;
            }
        });

    }

    /**
     * The checks run in order: network, then fine-location permission, then the GPS provider. Only
     * the first one that fails shows its toast. Any exception thrown inside is shown as a toast
     * with its text. onRequestPermissionsResult calls this when request code 102 is granted.
     */
    void getLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            if (ConnectionDetector.getInstance(this).isOnline()) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(Maps_show.this, getResources().getString(R.string.please_approve_your_location_permission_in_setting), Toast.LENGTH_LONG).show();
                } else {
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        Toast.makeText(Maps_show.this, getResources().getString(R.string.please_on_your_GPS), Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            Dialog progresDialog;
                            progresDialog = CreateDialog.showProgressDialog(this, SharingData.Theme);
                            progresDialog.show();

                            progresDialog.dismiss();

                        } catch (IllegalArgumentException e) {
                            Log.e("locationException", e.toString());
                        } catch (Exception e) {
                            Log.e("locationException", e.toString());
                        }
                    }
                }
            } else {
                Toast.makeText(Maps_show.this, getResources().getString(R.string.internet_connected_issue), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(Maps_show.this, "" + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    private void fetchLastLocation() {
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Location is requested only when neither fine nor coarse permission is held. With either
        // one granted, the last location is read.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            return;
        }

        fusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // A non-null fix becomes latlongUser, which onBtnNavigate then uses as its start,
                // and gets a marker titled with name and phone. A null fix, common when no
                // location has been recorded yet, only shows a toast.
                if (location != null) {
                    latlongUser = new LatLng(location.getLatitude(), location.getLongitude());
                    mMap.addMarker(new MarkerOptions()
                            .position(latlongUser)
                            .title(name)
                            .snippet(phone));
                    Toast.makeText(Maps_show.this, location.getLatitude() + " " + location.getLongitude(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Maps_show.this, "No Location recorded", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 102 is handled here. An empty grantResults array, as from a cancelled
        // dialog, counts as a denial.
        if (requestCode == 102) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocation();
            } else {
                Toast.makeText(this, "Location permission missing", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing removes all markers. The null check covers leaving before onMapReady has run.
        if (mMap != null) mMap.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMap != null) mMap.clear();
        try {
            // Any exception from the dismiss, such as an unset dialog, is only printed, so the
            // teardown still finishes.
            myDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        samLocationRequestService = null;
    }


    /**
     * Needs fine-location permission. The start point is the fetched user location if there is
     * one, otherwise the last GPS fix, otherwise the current latitude and longitude fields. Those
     * fields begin as the intent's LAT and LONG and are replaced by onLocationChanged.
     */
    public void onBtnNavigate(View v) {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                // A cached start wins. For example, a start of 29.37,47.98 and a destination of
                // 29.33,48.05 give saddr=29.37,47.98&daddr=29.33,48.05.
                if (latlongUser != null) {
                    startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?saddr=" + latlongUser.latitude + "," + latlongUser.longitude + "&daddr=" + destinationLat + "," + destinationLong)));
                } else {

                    try {
                        // getLastKnownLocation returns null when the GPS provider has no fix, and
                        // then the latitude and longitude fields are used. Because the result is
                        // stored in latlongUser, the next tap takes the first branch.
                        Location fix = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        latlongUser = fix != null ? new LatLng(fix.getLatitude(), fix.getLongitude()) : new LatLng(latitude, longitude);
                        try {

                            startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?saddr=" + latlongUser.latitude + "," + latlongUser.longitude + "&daddr=" + destinationLat + "," + destinationLong)));
                        } catch (ActivityNotFoundException activityException) {
                            Toast.makeText(this, "Google Map not found!", Toast.LENGTH_LONG)
                                    .show();
                        }

                    } catch (Exception e) {

                    }

                }
            } catch (NullPointerException | ActivityNotFoundException e) {

            }

        } else {
            // A denial only shows a toast and requests nothing.
            Toast.makeText(context, getResources().getString(R.string.please_approve_your_location_permission_in_setting), Toast.LENGTH_LONG).show();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 10 with RESULT_OK restarts location updates, and only when the service
            // object exists.
            case 10:
                if (resultCode == RESULT_OK) {
                    if (samLocationRequestService != null) {
                        samLocationRequestService.startLocationUpdates();

                    }
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the fields change. Markers and latlongUser stay as they are, so a new fix affects
        // only a navigation start that has not been cached yet.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            Log.d("long", String.valueOf(latitude));
            Log.d("lat", String.valueOf(longitude));
        } else {
            Toast.makeText(this, getResources().getString(R.string.GPS_is_not_tracking_your_location_please_change_your_location), Toast.LENGTH_LONG).show();
        }
    }
}
