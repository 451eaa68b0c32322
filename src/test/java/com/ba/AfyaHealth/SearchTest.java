/*
 * Exercises the provider search flow against the stub server. Search2's spinners are filled by
 * touching them and picking an entry by its name; Search is then tapped and the SearchDetails it
 * starts is built and read row by row as name|type|district|phone. Guests open Search2 from the
 * login screen's bottom navigation and members from the home screen after login, and each helper
 * waits until network_policy_id holds that user's network before any search. Started intents are
 * read through nextScreen, which skips permission requests; the later tests follow a result row to
 * dialling and to Maps_show with its navigation link.
 */
package com.ba.AfyaHealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import com.ba.gig.Constants.Pojo.GetSearch_areas;
import com.ba.gig.Constants.Pojo.GetSearch_provider;
import com.ba.gig.Constants.Pojo.GetSearch_regions;
import com.ba.gig.Constants.Pojo.GetSearch_speciality;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import stubserver.StubServer;

/**
 * Searching medical providers (Search2), the result list (SearchDetails), calling a provider
 * and opening the map (Maps_show), navigating from it and leaving it, against the replacement
 * server.
 */
public class SearchTest extends AppTestCase {

    @Test
    public void guestSearchListsTheMatchingProviders() throws Exception {
        Search2 search = openAsGuest();
        // Provider type is chosen first; region and then area narrow the result to one clinic.
        choose(search, R.id.spinner_provider, item -> ((GetSearch_provider.Data) item).getProviderType(), "Doctor");
        choose(search, R.id.spinner_region, item -> ((GetSearch_regions.DataRegions) item).getRegionName(), "Capital");
        choose(search, R.id.spinner_area, item -> ((GetSearch_areas.DataArea) item).getRegionAreaName(), "Dasman");
        SearchDetails details = searchFrom(search);
        assertEquals(Arrays.asList("Dr. Ahmad Heart Clinic|Doctor|Dasman|22230001"), rows(details));

        // another region, the area left untouched: Dasman is not sent with it
        choose(search, R.id.spinner_region, item -> ((GetSearch_regions.DataRegions) item).getRegionName(), "Hawalli");
        assertEquals(Arrays.asList("Dr. Layla Children Clinic|Doctor|Jabriya|22230002"), rows(searchFrom(search)));
    }

    @Test
    public void memberSearchListsTheProvidersOfTheirPolicysNetwork() throws Exception {
        Search2 search = openAsMember();
        choose(search, R.id.spinner_provider, item -> ((GetSearch_provider.Data) item).getProviderType(), "Doctor");
        choose(search, R.id.spinner_speciality, item -> ((GetSearch_speciality.Data) item).getSpecialtyName(), "Paediatrics");
        // The member's network narrows results to its providers, and the speciality narrows them
        // to one clinic.
        assertEquals(Arrays.asList("Kids Care Clinic|Doctor|Sharq|22230003"), rows(searchFrom(search)));
        // The progress dialog must be closed once results have been shown.
        assertFalse(search.myDialog.isShowing());
    }

    @Test
    public void arabicSearchShowsTheArabicFields() throws Exception {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Choosing Arabic restarts the login screen; the new one, built from the intent it
        // started, opens a search whose spinner entries and result rows are in Arabic.
        login.findViewById(R.id.textView_arabic).performClick();
        Search2 search = openAsGuest(Robolectric.buildActivity(MainActivity.class, nextScreen(login)).setup().get());
        choose(search, R.id.spinner_provider, item -> ((GetSearch_provider.Data) item).getProviderType(), "صيدلية");
        assertEquals(Arrays.asList("صيدلية الرعاية|صيدلية|شرق|22240000"), rows(searchFrom(search)));
    }

    @Test
    public void freeTextListsTheNamedDoctorOrTheNoRecordView() throws Exception {
        Search2 search = openAsGuest();
        choose(search, R.id.spinner_provider, item -> ((GetSearch_provider.Data) item).getProviderType(), "Doctor");
        EditText name = search.findViewById(R.id.edittext_general);
        // The free-text field is enabled once a provider type is chosen; lowercase layla still
        // finds the doctor, so the match ignores case.
        assertTrue(name.isEnabled());
        name.setText("layla");
        assertEquals(Arrays.asList("Dr. Layla Children Clinic|Doctor|Jabriya|22230002"), rows(searchFrom(search)));

        name.setText("Nobody by this name");
        SearchDetails details = searchFrom(search);
        // No match still opens SearchDetails, showing the no-record layout and leaving the list
        // without an adapter.
        assertEquals(View.VISIBLE, details.findViewById(R.id.layout_no_record_found).getVisibility());
        assertNull(((ListView) details.findViewById(R.id.listView_search)).getAdapter());
    }

    @Test
    public void searchWithoutProviderTypeAsksForIt() throws Exception {
        Search2 guest = openAsGuest();
        guest.findViewById(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Guests and members get different messages for the same missing provider type,
        // plan_Type_must and provider_Type_must; neither leaves the progress dialog up or starts a
        // screen.
        assertEquals(guest.getString(R.string.plan_Type_must), messageOf(ShadowAlertDialog.getLatestAlertDialog()));
        assertFalse(guest.myDialog.isShowing());
        assertNull(nextScreen(guest));

        Search2 member = openAsMember();
        member.findViewById(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(member.getString(R.string.provider_Type_must), messageOf(ShadowAlertDialog.getLatestAlertDialog()));
        assertFalse(member.myDialog.isShowing());
        assertNull(nextScreen(member));
    }

    @Test
    public void emptyOrErrorPageSearchReplyClosesTheProgressDialog() throws Exception {
        Search2 search = openAsGuest();
        choose(search, R.id.spinner_provider, item -> ((GetSearch_provider.Data) item).getProviderType(), "Hospital");
        // An empty 200 body and an HTML 500 page must each close the progress dialog; both
        // requests reach the server and no screen starts.
        server.route("/api/Search/SearchProvider", request -> new StubServer.Reply(200, new byte[0], "application/json"));
        search.findViewById(R.id.btn_search).performClick();
        waitFor(() -> !search.myDialog.isShowing());

        server.route("/api/Search/SearchProvider", request -> new StubServer.Reply(500,
                "<html><body>Server error</body></html>".getBytes(StandardCharsets.UTF_8), "text/html"));
        search.findViewById(R.id.btn_search).performClick();
        waitFor(() -> !search.myDialog.isShowing());
        assertEquals(2, server.requests.stream().filter("/api/Search/SearchProvider"::equals).count());
        assertNull(nextScreen(search));
    }

    @Test
    public void callDialogDialsTheRowsNumber() throws Exception {
        SearchDetails details = guestResultsOfType("Hospital");
        View row = row(details, 0);
        row.findViewById(R.id.textview_4).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is the row's number followed by a space; the dialled number is trimmed
        // before it is checked below.
        assertEquals("22200000 ", messageOf(dialog));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without CALL_PHONE the negative button only shows a toast and starts nothing.
        assertEquals("Permission not granted!", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(details));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the permission granted, the telephone icon opens the same dialog, and its negative
        // button starts ACTION_CALL.
        row.findViewById(R.id.img_telephone).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = nextScreen(details);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("22200000", call.getData().getSchemeSpecificPart().trim());
    }

    @Test
    public void mapIconsOpenMapsShowWhichNavigatesFromTheGpsFix() throws Exception {
        SearchDetails details = guestResultsOfType("Hospital");
        row(details, 0).findViewById(R.id.map_view_icon).performClick();
        Intent single = nextScreen(details);
        assertEquals(Maps_show.class.getName(), single.getComponent().getClassName());
        assertEquals("City Hospital", single.getStringExtra("NAME"));
        // The PHONE extra keeps the row's full phone text, extension included, while the call test
        // above dials 22200000.
        assertEquals("22200000 ext 12", single.getStringExtra("PHONE"));
        assertEquals(29.3791, single.getDoubleExtra("LAT", 0), 1e-9);
        assertEquals(47.9901, single.getDoubleExtra("LONG", 0), 1e-9);
        ActivityController<Maps_show> shown = Robolectric.buildActivity(Maps_show.class, single).setup();
        Maps_show map = shown.get();
        assertEquals(View.VISIBLE, map.findViewById(R.id.btn_navigate).getVisibility());
        // Location permission, an enabled GPS provider and a simulated fix give Navigate a
        // starting point.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(29.3757501);
        here.setLongitude(47.986745);
        LocationManager locations = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        map.findViewById(R.id.btn_navigate).performClick();
        // saddr is the simulated fix and daddr the LAT and LONG extras the row passed in.
        assertEquals("http://maps.google.com/maps?saddr=29.3757501,47.986745&daddr=29.3791,47.9901", nextScreen(map).getDataString());
        map.onBackPressed();
        assertTrue(map.isFinishing());
        // The first map is driven to destruction before a second Maps_show is built from the
        // heading icon's intent.
        shown.pause().stop().destroy();

        details.findViewById(R.id.map_heading_icon).performClick();
        Intent all = nextScreen(details);
        // The heading icon asks for all results through Show_all set to the string true, and that
        // map hides Navigate.
        assertEquals("true", all.getStringExtra("Show_all"));
        map = Robolectric.buildActivity(Maps_show.class, all).setup().get();
        assertEquals(View.GONE, map.findViewById(R.id.btn_navigate).getVisibility());
    }

    /** Opens Search2 from the login screen's bottom navigation and waits for the first plan's network. */
    private Search2 openAsGuest() throws Exception {
        return openAsGuest(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private Search2 openAsGuest(MainActivity login) throws Exception {
        login.findViewById(R.id.navigation_search_icon).performClick();
        Intent intent = nextScreen(login);
        Search2 search = Robolectric.buildActivity(Search2.class, intent).setup().get();
        // The guest's search is ready only once network_policy_id reads N1.
        waitFor(() -> "N1".equals(search.network_policy_id));
        return search;
    }

    /** Logs Mary in (policy 100234, network N2), opens Search2 from the home tile and waits for her network. */
    private Search2 openAsMember() throws Exception {
        Userprofile home = login("290020212345", "Secret2!");
        // The home tile starts Search2; its intent is read past any permission requests.
        home.findViewById(R.id.linear_layoutbtn_5).performClick();
        Search2 search = Robolectric.buildActivity(Search2.class, nextScreen(home)).setup().get();
        waitFor(() -> "N2".equals(search.network_policy_id));
        return search;
    }

    private SearchDetails guestResultsOfType(String providerType) throws Exception {
        Search2 search = openAsGuest();
        choose(search, R.id.spinner_provider, item -> ((GetSearch_provider.Data) item).getProviderType(), providerType);
        return searchFrom(search);
    }

    /** Touches the spinner (which loads its list), then picks the row of that name. */
    static void choose(Activity activity, int spinnerId, Function<Object, String> name, String wanted) throws Exception {
        Spinner spinner = activity.findViewById(spinnerId);
        // A down touch followed by a cancel runs the spinner's touch handling, which loads its
        // list, without completing a click that would open the dropdown.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // The list counts as loaded at two entries or more; while the adapter is missing or holds
        // fewer, the wait goes on.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() >= 2);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (wanted.equals(name.apply(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                // Idling lets the selection handlers run before the next spinner or the search is
                // used.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The error names the entry the loaded list did not offer.
        throw new AssertionError(wanted + " not offered");
    }

    /** Taps Search and opens the screen it starts. */
    static SearchDetails searchFrom(Activity search) throws Exception {
        // Draining earlier started intents first means the intent peeked below comes from this
        // Search tap.
        nextScreen(search);
        search.findViewById(R.id.btn_search).performClick();
        // A one-element array lets the lambda keep the intent it saw, since a captured local must
        // be effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(search).peekNextStartedActivity()) != null);
        assertEquals(SearchDetails.class.getName(), next[0].getComponent().getClassName());
        // The peeked intent is now consumed and used to build SearchDetails.
        return Robolectric.buildActivity(SearchDetails.class, shadowOf(search).getNextStartedActivity()).setup().get();
    }

    /** The next screen the activity started, past the permission requests every Base screen makes. */
    static Intent nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Permission requests are started as activities, so they are skipped until a real screen
        // or nothing remains.
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    private static View row(SearchDetails details, int position) {
        ListView list = details.findViewById(R.id.listView_search);
        // Rows are made from the adapter with no recycled view, so they exist whether or not the
        // list has been laid out.
        return list.getAdapter().getView(position, null, list);
    }

    /** Each row as name|type|district|phone. */
    static List<String> rows(SearchDetails details) {
        ListAdapter adapter = ((ListView) details.findViewById(R.id.listView_search)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = row(details, i);
            // The four text views are joined with | in the order name, type, district, phone.
            rows.add(text(row, R.id.textview_1) + "|" + text(row, R.id.textview_2) + "|" + text(row, R.id.textview_3) + "|" + text(row, R.id.textview_4));
        }
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String messageOf(AlertDialog dialog) {
        // The message is read from the dialog's android.R.id.message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
