/*
 * Finds nearby distributor locations and shows them both as markers on a Google map and as a list
 * inside a sliding-up panel. onCreate reads the filter ids from the launching intent, then
 * checkPermissions either calls getLocation, which takes the last GPS fix and calls
 * getNearestDistributor, or requests permissions and meanwhile sends an unfiltered query.
 * onRequestPermissionsResult calls getLocation again once fine location is granted.
 * getNearestDistributor posts the position and filters, then fills the list and calls
 * showGoogleMapMarkers on a "CD-05" reply, or shows the empty-state view on "CD-06". mMap is only
 * set later in onMapReady, so map calls elsewhere check it for null or sit inside a catch for
 * NullPointerException.
 */
package com.ba.AfyaHealth.nearest_distributor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ba.AfyaHealth.Base;
import com.ba.AfyaHealth.R;
import com.ba.gig.Constants.GetResponse;
import com.ba.gig.Constants.Pojo.GetNearestLocation;
import com.ba.gig.Constants.SharingData;
import com.ba.gig2.Font.FontHelper;
import com.ba.gig2.Internet.ConnectionDetector;
import com.ba.gig2.ProgressDialog.CreateDialog;
import com.ba.gig2.Show.ShowMessage;
import com.entire.sammalik.samlocationandgeocoding.SamLocationRequestService;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import cz.msebera.android.httpclient.Header;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getLocation passes the last known GPS fix straight to onLocationChanged, which stores it for the
 * next query.
 */
public class NearestDistributorActivity extends Base implements OnMapReadyCallback, LocationListener {

    private GoogleMap mMap;
    MapFragment mapFragment;
    ImageView btn_open_menu, btn_back;
    SlidingUpPanelLayout slidingUpPanelLayout;
    SamLocationRequestService samLocationRequestService;
    ListView listView_1;
    /**
     * Static, so the position outlives this activity and is already set in onCreate when the
     * screen is opened again after a fix was read.
     */
    public static LatLng latlongUser;
    double latitude, longitude;
    Context context;
    /**
     * In all three filter ids, "-1" means no filter: getNearestDistributor leaves out any id that
     * is null or "-1".
     */
    String locationType_type_id = "-1";
    String area_type_id = "-1";
    String region_type_id = "-1";

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must be assigned before super.onCreate and checkPermissions below, because both
        // reach getLocation, which casts it to an Activity for the permission check.
        context = NearestDistributorActivity.this;
        // Window features have to be requested before any content is set, so this precedes
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The locale comes from SharingData.languageFlag and is applied before setContentView, so
        // the layout's strings load in that language; the same flag is sent as Culture with each
        // request.
        Locale locale = new Locale(SharingData.languageFlag); //set any locale you want here
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_nearest_distributor);
        initInstances();
        try {
            // The font is applied to the whole view tree under the root layout; on failure the
            // trace is printed and the default fonts stay.
            FontHelper.applyFont(this, findViewById(R.id.activity_nearest_distributor), SharingData.font);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapFragment =((MapFragment) getFragmentManager().findFragmentById(R.id.now_on_map));
        // getMapAsync returns at once and onMapReady assigns mMap later, so mMap is normally still
        // null for the rest of onCreate.
        mapFragment.getMapAsync(this);
        listView_1 = (ListView) findViewById(R.id.listView_search);
        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // Lets the panel tell scrolling inside the list apart from dragging the panel itself.
        slidingUpPanelLayout.setScrollableView(listView_1);
        btn_open_menu = findViewById(R.id.btn_menu);
        btn_open_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // drawerLayout is inherited from Base and may be null, in which case the menu
                // button does nothing.
                if (drawerLayout != null)
                    drawerLayout.openDrawer(Gravity.START);
            }
        });
        btn_back = (ImageView) findViewById(R.id.btn_back);
        // The menu button is shown only for a logged-in session.
        if (sessionManager.getIsLogin()) {
            btn_open_menu.setVisibility(View.VISIBLE);
        } else {
            btn_open_menu.setVisibility(View.GONE);
        }
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the panel open, back first collapses it; a second press closes the
                // activity.
                if (slidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    finish();
                }
            }
        });
        findViewById(R.id.btn_filters).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent i = getIntent();
        // Missing extras come back as null, which getNearestDistributor treats the same as "-1".
        locationType_type_id = i.getStringExtra("locationType_type_id");
        area_type_id = i.getStringExtra("area_type_id");
        region_type_id = i.getStringExtra("region_type_id");
        Log.e("data", locationType_type_id + area_type_id + region_type_id);
        checkPermissions();
        // With a stored position from an earlier visit, the camera moves first; if mMap is still
        // null the NullPointerException is caught, and the getNearestDistributor call after it
        // does not run.
        if (latlongUser != null) {
            try {
                CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(latlongUser.latitude, latlongUser.longitude), 7);
                mMap.moveCamera(center);
                getNearestDistributor(latlongUser.latitude, latlongUser.longitude,
                        locationType_type_id, region_type_id, area_type_id);
            } catch (JSONException | NullPointerException e) {

            }
        }

    }

    public void checkPermissions(){
        // Both CALL_PHONE and fine location must be granted; if either is missing, both are
        // requested under code 102.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) ==
                    PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                getLocation();
            } else {
            { ActivityCompat.requestPermissions(this, new String[]
                    {android.Manifest.permission.CALL_PHONE,
                            android.Manifest.permission.ACCESS_FINE_LOCATION}, 102);
                try {
                    // Example: coordinates 0.0 and every id "-1" are all dropped by
                    // getNearestDistributor, so this request carries only Culture and is answered
                    // without position or filters.
                    getNearestDistributor(0.0, 0.0,
                            "-1", "-1", "-1");
                } catch (JSONException e) {

                }
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // From here on mMap is non-null, which the null checks in getNearestDistributor,
        // onBackPressed and onDestroy depend on.
        mMap = googleMap;
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

        // Once the map has loaded, the camera is centred on one fixed point at zoom 7, whether or
        // not latlongUser is set.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (latlongUser != null) {
                    CameraUpdate center =
                            CameraUpdateFactory.newLatLngZoom(new LatLng(29.3757501, 47.986745), 7);
                    mMap.moveCamera(center);
                } else {
                    CameraUpdate center =
                            CameraUpdateFactory.newLatLngZoom(new LatLng(29.3757501, 47.986745), 7);
                    mMap.moveCamera(center);
                }

            }
        });

    }

    public void showGoogleMapMarkers(final List<GetNearestLocation.DataNearestLocation> nearest_locationData_List) {
        // Old markers are removed on every call, even when the new list is empty.
        mMap.clear();

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < nearest_locationData_List.size(); i++) {
            try {
                // Coordinates arrive as strings; a null or unparsable value throws and only that
                // entry is skipped, while the loop goes on with the rest.
                Double lat = Double.parseDouble
                        (nearest_locationData_List.get(i).getLatitude());
                Double longi = Double.parseDouble(nearest_locationData_List.get(i).getLongitude());
                // An entry with latitude or longitude exactly 0.0 gets no marker, e.g. latitude
                // "0" with longitude "47.9" is left off the map.
                if (lat != 0.0 && longi != 0.0) {
                    if (lat != 0.0 && longi != 0.0) {
                        // The marker title is the location name and the snippet its contact
                        // number; both are drawn by the info window adapter below.
                        mMap.addMarker(new MarkerOptions()
                                .position(new LatLng(lat, longi))
                                .title(nearest_locationData_List.get(i).getLocationName())
                                .snippet(nearest_locationData_List.get(i).getLocationContactNo()));
                        System.out.println("LONG OF COMING FILTER" + lat + "LONGLAT" + longi);
                        builder.include(new LatLng(lat, longi));
                    }

                }
            } catch (NullPointerException e) {
                Log.e("marker exception", e.toString());
            } catch (NumberFormatException e) {
                Log.e("marker exception", e.toString());
            }
        }
        // The custom info window is set only when at least one location came back; with an empty
        // list any earlier adapter stays in place.
        if (nearest_locationData_List.size() > 0) {
            //markers on google map
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // Returning null here keeps the default window frame, and the map then asks
                    // getInfoContents for the inner view.
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    // A fresh view is built each time a marker is tapped: bold black centred title
                    // above a grey snippet.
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
    }

    @Override
    public void onLocationChanged(Location location) {

        if (location != null) {
            // A null location leaves the previous values in place, so on a first run without a fix
            // they stay 0.0 and latlongUser stays null.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            latlongUser = new LatLng(latitude, longitude);
            Log.d("long", String.valueOf(latitude));
            Log.d("lat", String.valueOf(longitude));

        }
    }

    @SuppressLint("MissingPermission")
    void getLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // Checks run in order: connectivity, fine-location permission, then GPS enabled; the
            // first one that fails shows its toast and no request is sent.
            if (ConnectionDetector.getInstance(this).isOnline() == true) {

                if (ContextCompat.checkSelfPermission(
                        (Activity) context,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(NearestDistributorActivity.this, getResources().getString(R.string.please_approve_your_location_permission_in_setting), Toast.LENGTH_LONG).show();
                }
                else if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Toast.makeText(NearestDistributorActivity.this, getResources().getString(R.string.please_on_your_GPS), Toast.LENGTH_LONG).show();
                }
                else {
                    try {
                        final Dialog dialog = CreateDialog.showProgressDialog(this, SharingData.Theme);
                        dialog.show();
                        dialog.dismiss();
                        try {
                            // latitude and longitude remain 0.0 until a fix is known (the last
                            // one from the GPS provider), in which case the request goes out
                            // without a position.
                            onLocationChanged(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                            getNearestDistributor(latitude, longitude,
                                    locationType_type_id, region_type_id, area_type_id);
                        } catch (JSONException e) {

                        }

                    } catch (IllegalArgumentException e) {
                        // Runtime errors while reading the fix are only logged, so the screen
                        // stays empty without a message.
                        Log.e("locationException", e.toString());
                    } catch (Exception e) {
                        Log.e("locationException", e.toString());
                    }
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.internet_connected_issue), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception from the checks themselves, such as from the connection check, is
            // shown to the user as raw text.
            Toast.makeText(this, "" + e.toString(), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 102 is handled, and only fine location is checked, so a denied CALL_PHONE
        // still lets the location query go ahead.
        switch (requestCode) {
            case 102:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    getLocation();
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Markers are cleared after the base class handles back, and only if the map was ever
        // ready.
        if (mMap != null) mMap.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMap != null) mMap.clear();
        // Dropping the service here means onActivityResult can no longer restart updates through
        // it.
        samLocationRequestService = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Updates restart only if the service object still exists.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (samLocationRequestService != null) {
                samLocationRequestService.startLocationUpdates();
            }
        }


    }

    /**
     * Each filter is sent only when meaningful: a coordinate only when not exactly 0.0, an id only
     * when non-null and not "-1". The progress dialog is dismissed in both response callbacks.
     */
    public void getNearestDistributor(double lati, double longi,
                                      String locationType_type_id, String region_type_id, String area_type_id)
            throws JSONException {
        final Dialog myDialog = CreateDialog.showProgressDialog(this, SharingData.Theme);
        // Hiding the empty-state view first stops a previous "no record" result from staying
        // visible under fresh results.
        findViewById(R.id.layout_no_record_found).setVisibility(View.GONE);
        System.out.println("WS Calling");
        GetResponse getResponse = new GetResponse();
        RequestParams requestParams = new RequestParams();
        requestParams.put("Culture", SharingData.languageFlag);
        // Each coordinate is tested on its own: latitude 0.0 with longitude 35.2 sends only Long.
        if (lati != 0.0) {
            requestParams.put("Lat", lati);
        }
        if (longi != 0.0) {
            requestParams.put("Long", longi);
        }
        if (locationType_type_id != null && !locationType_type_id.equals("-1")) {
            requestParams.put("LocationTypeID", locationType_type_id);
        }
        if (region_type_id != null && !region_type_id.equals("-1")) {
            requestParams.put("RegionID", region_type_id);
        }
        if (area_type_id != null && !area_type_id.equals("-1")) {
            requestParams.put("AreaID", area_type_id);
        }
        getResponse.post("https://api.clinic-service.example/api/Location/NearestLocation", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if ((response != null) || myDialog.isShowing()) {
                    myDialog.dismiss();
                    try {
                        // On "CD-05" the whole reply is parsed with Gson into GetNearestLocation;
                        // the list is always filled from getData, but markers are drawn only once
                        // the map is ready.
                        if (response.getString("code").toString().equals("CD-05")) {
                            Log.e("reponse", response.toString());
                            Gson gson = new Gson();
                            GetNearestLocation getNearestLocation_pojoClass = gson.fromJson(String.valueOf(response), GetNearestLocation.class);
                            listView_1.setAdapter
                                    (
                                            new NearestDistributionAdapter(NearestDistributorActivity.this, getNearestLocation_pojoClass.getData())
                                    );
                            System.out.println("CHECKING " + getNearestLocation_pojoClass.getData());
                            if (mMap != null) showGoogleMapMarkers(getNearestLocation_pojoClass.getData());
                        } else if (response.getString("code").toString().equals("CD-06")) {
                            findViewById(R.id.layout_no_record_found).setVisibility(View.VISIBLE);
                            if (mMap != null) mMap.clear();
                            listView_1.setAdapter(null);
                        } else {
                            // Any other code shows the text found under the key held in
                            // SharingData.Error_description.
                            ShowMessage.Show_dialog(response.getString(SharingData.Error_description), NearestDistributorActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable errortResponse, JSONObject
                    response) {
                // On failure the dialog is dismissed; a body containing "Code" shows its error
                // description, any other non-null body closes the activity, and a null body leaves
                // the screen as it is.
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                if (response != null) {
                    try {
                        if (response.toString().contains("Code"))
                            ShowMessage.Show_dialog(response.getString(SharingData.Error_description).toString(), NearestDistributorActivity.this);
                        else
                            finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
