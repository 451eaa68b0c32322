/*
 * Exercises the card-request forms under Robolectric against AppTestCase's stub server, checking
 * both what the server stores in its cardRequests list and what the screen shows. Regions and
 * areas load only when their spinners are touched, so fillDeliveryForm touches each spinner, waits
 * for its adapter to fill and then selects, and it waits for the area spinner to be enabled after
 * a region is picked. Refusals are read from the latest AlertDialog's message, and a form that
 * must send nothing is checked against the server's request log by path.
 */
package com.ba.AfyaHealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.StubServer;

/**
 * Card delivery from the login screen's bottom navigation, as a guest, and the rules of its form;
 * a lost-card reprint from the drawer, logged in.
 */
public class CardRequestTest extends AppTestCase {

    /**
     * Tests look for this path in server.requests to show that a refused form sent nothing.
     */
    private static final String DELIVERY = "/api/RequestCard/CardDeliveryRequestOnline";

    @Test
    public void deliveryRequestArrivesAndTheFormIsCleared() throws Exception {
        Activity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) login.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_card_request);
        // Selecting the card item starts the delivery screen; its intent is taken here and the
        // screen is built by hand from it.
        Intent intent = shadowOf(login).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(CardDeliveryActivity.class, intent).setup().get();
        fillDeliveryForm(screen);

        screen.findViewById(R.id.button_submit_complaint).performClick();

        waitFor(() -> server.list("cardRequests").size() == 1);
        JsonObject stored = server.list("cardRequests").get(0).getAsJsonObject();
        assertEquals("delivery", stored.get("type").getAsString());
        assertEquals("289010112345", stored.get("civilId").getAsString());
        assertEquals("55500001", stored.get("phone").getAsString());
        assertEquals("Evening", stored.get("preferredTime").getAsString());
        // Region selection 2 of four rows and area selection 1 of three arrive as ids 2 and 201.
        assertEquals("2", stored.get("regionId").getAsString());
        assertEquals("201", stored.get("areaId").getAsString());
        assertEquals("12", stored.get("street").getAsString());
        assertEquals("7", stored.get("building").getAsString());
        assertEquals("2", stored.get("floor").getAsString());
        // The block typed as " B3 " is stored as "b3", trimmed and lowercased.
        assertEquals("b3", stored.get("block").getAsString());
        // CR-1001 is the reference the stub server gives this first stored request.
        waitFor(() -> latestMessage().contains("CR-1001"));
        // Only the text fields are checked for clearing, not the spinners or the time choice.
        for (int id : new int[]{R.id.editText_civil_id, R.id.edittext_mobile_no, R.id.edittext_street_no,
                R.id.edittext_building_no, R.id.edittext_floor_no, R.id.edittext_block_no}) {
            assertEquals("", text(screen, id));
        }
    }

    @Test
    public void deliveryFormRules() throws Exception {
        Activity screen = Robolectric.buildActivity(CardDeliveryActivity.class).setup().get();
        fillDeliveryForm(screen);

        // A blank street, an 11-digit civil id and a 7-digit phone are each refused on the screen.
        // assertRefused puts each field back, so every case breaks one rule only.
        assertRefused(screen, R.id.edittext_street_no, " ", R.string.please_fill_all_filed);
        assertRefused(screen, R.id.editText_civil_id, "28901011234", R.string.invalidCivilId);
        assertRefused(screen, R.id.edittext_mobile_no, "5550000", R.string.invalidPhoneNumber);
        assertFalse(server.requests.contains(DELIVERY));

        ((EditText) screen.findViewById(R.id.editText_civil_id)).setText("999999999999");
        screen.findViewById(R.id.button_submit_complaint).performClick();
        waitFor(() -> latestMessage().equals("No insured member has this civil ID."));
        assertTrue(server.list("cardRequests").isEmpty());
    }

    @Test
    public void anotherRegionNeedsItsOwnArea() throws Exception {
        Activity screen = Robolectric.buildActivity(CardDeliveryActivity.class).setup().get();
        fillDeliveryForm(screen);
        Spinner region = screen.findViewById(R.id.spinner_region);
        Spinner area = screen.findViewById(R.id.spinner_area);
        // A new region is picked and the area spinner is left untouched, so submitting is refused
        // until the areas are reloaded for it.
        region.setSelection(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        screen.findViewById(R.id.button_submit_complaint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.please_fill_all_filed), latestMessage());
        assertFalse(server.requests.contains(DELIVERY));

        touch(area);
        // Region 3 has two area rows on the stub server, and selection 1 arrives as area 301.
        waitFor(() -> area.getAdapter().getCount() == 2);
        area.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screen.findViewById(R.id.button_submit_complaint).performClick();
        waitFor(() -> server.list("cardRequests").size() == 1);
        JsonObject stored = server.list("cardRequests").get(0).getAsJsonObject();
        assertEquals("3", stored.get("regionId").getAsString());
        assertEquals("301", stored.get("areaId").getAsString());
    }

    @Test
    public void anErrorPageClosesTheProgressDialog() throws Exception {
        // Regions answer with an HTML 500, so the spinner's load fails with a page that is not
        // JSON.
        server.route("/api/Search/Regions", request -> new StubServer.Reply(500,
                "<html><body>Server error</body></html>".getBytes(StandardCharsets.UTF_8), "text/html"));
        Activity screen = Robolectric.buildActivity(CardDeliveryActivity.class).setup().get();
        touch(screen.findViewById(R.id.spinner_region));
        // Finds the last ProgressDialog shown; if the touch showed none, get() throws
        // NoSuchElementException and the test fails.
        waitForProgressToClose();
    }

    @Test
    public void lostCardReprintFromTheDrawer() throws Exception {
        Userprofile home = login("285050512345", "Secret3!");
        home.findViewById(R.id.layout_11).performClick();
        Activity screen = next(home);
        // The logged-in member's civil id is already filled in.
        assertEquals("285050512345", text(screen, R.id.editText_civil_id));
        ((EditText) screen.findViewById(R.id.edittext_mobile_no)).setText("55500005");

        screen.findViewById(R.id.button_submit_complaint).performClick();

        waitFor(() -> server.list("cardRequests").size() == 1);
        JsonObject stored = server.list("cardRequests").get(0).getAsJsonObject();
        assertEquals("reprint", stored.get("type").getAsString());
        assertEquals("285050512345", stored.get("civilId").getAsString());
        // The reprint carries the logged-in member's policy, which the delivery form does not
        // send.
        assertEquals("100890", stored.get("policyNo").getAsString());
        assertEquals("55500005", stored.get("phone").getAsString());
        // No time button is tapped here, so Morning is the form's default.
        assertEquals("Morning", stored.get("preferredTime").getAsString());
        waitFor(() -> latestMessage().contains("CR-1001"));
    }

    /** Sets the field, submits, expects the message and puts the field back. */
    private void assertRefused(Activity screen, int field, String value, int message) {
        EditText editText = screen.findViewById(field);
        String before = editText.getText().toString();
        editText.setText(value);
        screen.findViewById(R.id.button_submit_complaint).performClick();
        // Runs the posted work on the main looper, so the refusal alert exists before its message
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(message), latestMessage());
        editText.setText(before);
    }

    /** Every field: regions and areas come from the server on the first touch of their spinners. */
    private void fillDeliveryForm(Activity screen) throws Exception {
        Spinner region = screen.findViewById(R.id.spinner_region);
        Spinner area = screen.findViewById(R.id.spinner_area);
        touch(region);
        waitFor(() -> region.getAdapter() != null && region.getAdapter().getCount() == 4);
        region.setSelection(2);
        // The area spinner is enabled only after a region is chosen, so touching it earlier would
        // load nothing.
        waitFor(area::isEnabled);
        touch(area);
        waitFor(() -> area.getAdapter() != null && area.getAdapter().getCount() == 3);
        area.setSelection(1);
        // Lets the area selection's listener run before the text fields are filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) screen.findViewById(R.id.editText_civil_id)).setText("289010112345");
        ((EditText) screen.findViewById(R.id.edittext_mobile_no)).setText("55500001");
        ((EditText) screen.findViewById(R.id.edittext_street_no)).setText("12");
        ((EditText) screen.findViewById(R.id.edittext_building_no)).setText("7");
        ((EditText) screen.findViewById(R.id.edittext_floor_no)).setText("2");
        ((EditText) screen.findViewById(R.id.edittext_block_no)).setText(" B3 ");
        screen.findViewById(R.id.rb_evening).performClick();
    }

    private static void touch(Spinner spinner) {
        // A bare ACTION_DOWN at (0, 0) with event times of 0 is enough to fire the touch that
        // starts the spinner's load.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns "" when no alert has been shown, so the waitFor conditions built on it keep
        // polling instead of failing.
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }
}
