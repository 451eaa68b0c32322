/*
 * Tests the nearest-distributor search with no member logged in. GPS state, permissions and a
 * location fix are set on Robolectric's LocationManager and application shadows. The login
 * screen's bottom navigation starts the filter screen, whose spinners load from the stub server,
 * and the search button starts the result list. Started screens are not launched by themselves:
 * the test reads the started Intent and builds the next activity from it with Robolectric. Lazily
 * loaded spinners get a synthetic touch, and the main looper is idled so that selections and
 * dialog clicks take effect.
 */
package com.ba.AfyaHealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ba.AfyaHealth.nearest_distributor.NearestDistributorActivity;
import com.ba.AfyaHealth.nearest_distributor.NearestDistributorSearchFilter;
import com.ba.gig.Constants.Pojo.GetLocationTypes;
import com.ba.gig.Constants.Pojo.GetNetworkListCardPickup;
import com.ba.gig.Constants.Pojo.GetSearch_areas;
import com.ba.gig.Constants.Pojo.GetSearch_regions;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/**
 * The nearest distributor, from the login screen's bottom navigation (GPS on, no login)
 * through the filters to the sliding-panel list, its Cancel/Call dialog, directions and back. The
 * map needs Google Play services, absent here: the screen opens and does the rest.
 */
public class NearestDistributorTest extends AppTestCase {

    @Test
    public void searchByRegionAndAreaListsTheNearestLocationsCallsOneAndOpensDirections() throws Exception {
        gps(true);
        grantPermissions();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(29.3757501);
        here.setLongitude(47.986745);
        // The fixed position used for the distances and the directions start point below.
        shadowOf(locationManager()).simulateLocation(here);
        NearestDistributorSearchFilter filter = openFilter();
        Spinner networks = filter.findViewById(R.id.spinner_network_policy);
        // The network spinner starts on this policy, and touching it must not change the choice.
        assertEquals("Equate employees", ((GetNetworkListCardPickup.Data) networks.getSelectedItem()).getPolicy_desc());
        assertTrue(networks.isEnabled());
        touch(networks);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Equate employees", ((GetNetworkListCardPickup.Data) networks.getSelectedItem()).getPolicy_desc());
        chooseRegionAndArea(filter, "Capital");
        // The area spinner selects its first real area by itself once touched.
        assertEquals("Sharq", ((GetSearch_areas.DataArea) ((Spinner) filter.findViewById(R.id.spinner_area)).getSelectedItem()).getRegionAreaName());

        NearestDistributorActivity result = search(filter);
        ListView list = result.findViewById(R.id.listView_search);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Rows are ordered by distance from the simulated fix, shown to one decimal after the area
        // name.
        assertRow(list, 0, "Sharq tower pickup desk", "Card pickup centre", "Sharq , 0.9 KM", "22200006");
        assertRow(list, 1, "Sharq card pickup centre", "Card pickup centre", "Sharq , 1.0 KM", "22200001 ext 12");
        assertEquals(View.GONE, result.findViewById(R.id.layout_no_record_found).getVisibility());
        assertNull(ShadowToast.getLatestToast());
        // Exactly one search request, so opening the list did not repeat the search.
        assertEquals(1, server.requests.stream().filter("/api/Location/NearestLocation"::equals).count());

        // Tapping the contact opens a dialog that shows the number with its extension dropped,
        // "22200001 ext 12" becoming "22200001".
        row(list, 1).findViewById(R.id.textview_4).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("22200001", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().trim());
        // On this dialog the negative button is the one that places the call.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("22200001", call.getData().getSchemeSpecificPart().trim());

        row(list, 1).findViewById(R.id.map_view_icon).performClick();
        Intent directions = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // saddr is the simulated fix and daddr is the location's own coordinates.
        assertEquals("http://maps.google.com/maps?saddr=29.3757501,47.986745&daddr=29.3833,47.9917", directions.getDataString());

        result.findViewById(R.id.btn_filters).performClick();
        // The filters button finishes the list, returning to the filter screen behind it.
        assertTrue(result.isFinishing());
    }

    @Test
    public void regionWithoutAreaAsksForTheArea() throws Exception {
        gps(true);
        NearestDistributorSearchFilter filter = openFilter();
        touch(filter.findViewById(R.id.spinner_region));
        Spinner regions = filter.findViewById(R.id.spinner_region);
        waitFor(() -> regions.getAdapter() != null && regions.getAdapter().getCount() > 1);
        // A region is chosen but the area spinner is never touched, so no area is selected when
        // searching.
        regions.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.btn_search).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(filter.getString(R.string.select_area_type), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The missing area blocks the search, so no next screen is started.
        assertNull(startedScreen(filter));
    }

    @Test
    public void gpsOffShowsItsMessageAndNoSearch() throws Exception {
        gps(false);
        Activity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) login.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_nearest_distributor);
        // With GPS off, the bottom navigation only shows the toast.
        assertEquals(login.getString(R.string.please_on_your_GPS), ShadowToast.getTextOfLatestToast());
        assertNull(startedScreen(login));

        gps(true);
        NearestDistributorSearchFilter filter = openFilter();
        // GPS is switched off after the filter loaded, so the check must also run at search time.
        gps(false);
        ShadowToast.reset();
        filter.findViewById(R.id.btn_search).performClick();
        assertEquals(filter.getString(R.string.please_on_your_GPS), ShadowToast.getTextOfLatestToast());
        assertNull(startedScreen(filter));

        grantPermissions();
        ShadowToast.reset();
        // The list screen opened directly also checks GPS when created, and must send no search.
        Robolectric.buildActivity(NearestDistributorActivity.class).setup();
        assertEquals(filter.getString(R.string.please_on_your_GPS), ShadowToast.getTextOfLatestToast());
        // Lets any deferred work run before checking that no search request went out.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.requests.contains("/api/Location/NearestLocation"));
    }

    @Test
    public void areaWithoutLocationsShowsTheNoRecordView() throws Exception {
        gps(true);
        grantPermissions();
        NearestDistributorSearchFilter filter = openFilter();
        chooseRegionAndArea(filter, "Farwaniya");
        NearestDistributorActivity result = search(filter);
        waitFor(() -> result.findViewById(R.id.layout_no_record_found).getVisibility() == View.VISIBLE);
        assertNull(((ListView) result.findViewById(R.id.listView_search)).getAdapter());
    }

    @Test
    public void emptyOrErrorPageLocationTypesReplyClosesTheProgressDialog() throws Exception {
        server.route("/api/Search/LocationTypes", request -> new StubServer.Reply(200, new byte[0], "application/json"));
        Robolectric.buildActivity(NearestDistributorSearchFilter.class).setup();
        AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
        // Captured as the latest dialog right after setup, before the empty reply is handled.
        assertTrue(empty instanceof ProgressDialog);
        waitFor(() -> !empty.isShowing());

        server.route("/api/Search/LocationTypes", request -> new StubServer.Reply(500,
                "<html><body>Server error</body></html>".getBytes(StandardCharsets.UTF_8), "text/html"));
        Robolectric.buildActivity(NearestDistributorSearchFilter.class).setup();
        AlertDialog errorPage = ShadowAlertDialog.getLatestAlertDialog();
        // The second screen shows its own progress dialog, not the first one again.
        assertNotSame(empty, errorPage);
        waitFor(() -> !errorPage.isShowing());
        // Each screen asked for location types once.
        assertEquals(2, server.requests.stream().filter("/api/Search/LocationTypes"::equals).count());
    }

    @Test
    public void withoutPermissionsEveryLocationIsListedWithoutDistanceAndBackLeaves() throws Exception {
        // No permission is granted and no GPS state is set, so every stored location is listed
        // with no distance.
        ActivityController<NearestDistributorActivity> shown = Robolectric.buildActivity(NearestDistributorActivity.class).setup();
        NearestDistributorActivity result = shown.get();
        // The screen asks for the call permission first.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(result).getLastRequestedPermission().requestedPermissions[0]);
        ListView list = result.findViewById(R.id.listView_search);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(server.list("distributionLocations").size(), list.getAdapter().getCount());
        // Without a fix, the area text is followed by " , " and nothing else.
        assertRow(list, 0, "Dasman card pickup centre", "Card pickup centre", "Dasman , ", "22200003 ext 4");
        assertRow(list, 5, "Sharq tower pickup desk", "Card pickup centre", "Sharq , ", "22200006");
        result.onBackPressed();
        assertTrue(result.isFinishing());
        // Runs the rest of the lifecycle so the screen is torn down after its back press.
        shown.pause().stop().destroy();
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static void gps(boolean on) {
        shadowOf(locationManager()).setLocationEnabled(on);
        // The device-wide switch and the GPS provider flag are always set together, so they never
        // disagree.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The login screen's bottom navigation opens the filters, which load until a location type is set. */
    private NearestDistributorSearchFilter openFilter() throws Exception {
        Activity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) login.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_nearest_distributor);
        Intent next = startedScreen(login);
        assertEquals(NearestDistributorSearchFilter.class.getName(), next.getComponent().getClassName());
        NearestDistributorSearchFilter filter = Robolectric.buildActivity(NearestDistributorSearchFilter.class, next).setup().get();
        Spinner types = filter.findViewById(R.id.spinner_locationType);
        // Loading has finished once the location-type spinner holds the entry with id "1".
        waitFor(() -> types.getSelectedItem() instanceof GetLocationTypes.DataLocationTypes
                && "1".equals(((GetLocationTypes.DataLocationTypes) types.getSelectedItem()).getLocationTypeID()));
        return filter;
    }

    /** Touches the region spinner, picks the region, then touches the area spinner (its first area is chosen). */
    private void chooseRegionAndArea(NearestDistributorSearchFilter filter, String regionName) throws Exception {
        Spinner regions = filter.findViewById(R.id.spinner_region);
        touch(regions);
        waitFor(() -> regions.getAdapter() != null && regions.getAdapter().getCount() > 1);
        // Index 0 is skipped, and the region spinner must load more than one entry before the
        // search. If no name matches, the selection is unchanged; if several match, the last one
        // wins.
        for (int i = 1; i < regions.getAdapter().getCount(); i++) {
            if (((GetSearch_regions.DataRegions) regions.getAdapter().getItem(i)).getRegionName().equals(regionName)) {
                regions.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Spinner areas = filter.findViewById(R.id.spinner_area);
        assertTrue(areas.isEnabled());
        touch(areas);
        // Position 1 is the first loaded area, and the result must wait for the area reply.
        waitFor(() -> areas.getAdapter().getCount() > 1 && areas.getSelectedItemPosition() == 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NearestDistributorActivity search(NearestDistributorSearchFilter filter) {
        filter.findViewById(R.id.btn_search).performClick();
        // A null Intent here, meaning no screen was started, fails with a NullPointerException.
        Intent next = startedScreen(filter);
        assertEquals(NearestDistributorActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NearestDistributorActivity.class, next).setup().get();
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // A DOWN then CANCEL triggers the view's touch handling without completing a click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
    }

    private static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // A fresh row is built from the adapter with no recycled view, so any position can be
        // checked. Clicks act on this detached row's listeners.
        return adapter.getView(position, null, list);
    }

    private static void assertRow(ListView list, int position, String name, String type, String areaAndDistance, String contact) {
        View row = row(list, position);
        assertEquals(name, ((TextView) row.findViewById(R.id.textview_1)).getText().toString());
        assertEquals(type, ((TextView) row.findViewById(R.id.textview_2)).getText().toString());
        assertEquals(areaAndDistance, ((TextView) row.findViewById(R.id.textview_3)).getText().toString());
        assertEquals(contact, ((TextView) row.findViewById(R.id.textview_4)).getText().toString());
    }
}
