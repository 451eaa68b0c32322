/*
 * Drives the complaint screen end to end: each test logs in and opens the screen through
 * complaintScreen, which waits for the category spinner's adapter and checks how many categories
 * it lists. The test then fills the subject and description and presses submit. Results are read
 * back from the stub server's stored "complaints" list and its request log, and from the latest
 * alert dialog through latestMessage. Before the screen opens, a test may change the server data,
 * as when categories are switched off, or replace a route so it returns an empty body.
 */
package com.ba.AfyaHealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Filing a complaint from the home screen's complaint tile, with the categories the server lists.
 */
public class ComplaintTest extends AppTestCase {

    @Test
    public void complaintWithCategoryArrivesAtTheServer() throws Exception {
        Activity screen = complaintScreen(3);
        ((Spinner) screen.findViewById(R.id.spinner_)).setSelection(1);
        // Idling the main looper lets the spinner's selection callback run before submit, so
        // position 1 of the three listed categories is the one sent; the server is expected to
        // store it as categoryId 2.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.edittext_subject)).setText("Card not received");
        ((EditText) screen.findViewById(R.id.edittext_description)).setText("Ordered a month ago");

        screen.findViewById(R.id.button_submit_complaint).performClick();

        // The send is asynchronous, so the test polls until one complaint is stored before reading
        // it.
        waitFor(() -> server.list("complaints").size() == 1);
        JsonObject stored = server.list("complaints").get(0).getAsJsonObject();
        assertEquals("285050512345", stored.get("civilId").getAsString());
        assertEquals("100890", stored.get("policyNo").getAsString());
        assertEquals(2, stored.get("categoryId").getAsInt());
        // Subject and description are typed with capitals but are expected in lower case once
        // stored.
        assertEquals("card not received", stored.get("subject").getAsString());
        assertEquals("ordered a month ago", stored.get("description").getAsString());
        // Success is shown as an alert carrying the reference the stub returns, and the subject
        // field is then cleared; the empty-reply test checks that the field is kept when no
        // reference comes back.
        waitFor(() -> latestMessage().contains("CMP-1001"));
        assertEquals("", ((EditText) screen.findViewById(R.id.edittext_subject)).getText().toString());
    }

    @Test
    public void emptyComplaintSendsNothing() throws Exception {
        Activity screen = complaintScreen(3);
        EditText subject = screen.findViewById(R.id.edittext_subject);
        EditText description = screen.findViewById(R.id.edittext_description);
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Three cases: both fields empty, a blank description and a blank subject; a field holding
        // only a space is refused like an empty one.
        for (String[] texts : new String[][]{{"", ""}, {"Card not received", " "}, {" ", "Ordered a month ago"}}) {
            subject.setText(texts[0]);
            description.setText(texts[1]);
            screen.findViewById(R.id.button_submit_complaint).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A send shows its progress dialog at once, before the request reaches the server
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // No request for the add endpoint shows that none of the three presses got past the check.
        assertFalse(server.requests.contains("/api/Complaint/AddComplaint"));
    }

    @Test
    public void theOnlyCategoryIsSentWithTheComplaint() throws Exception {
        // Switching off the first two of the stub's categories leaves one listed, whose id is 3.
        server.list("complaintCategories").get(0).getAsJsonObject().addProperty("status", false);
        server.list("complaintCategories").get(1).getAsJsonObject().addProperty("status", false);
        Activity screen = complaintScreen(1);
        shadowOf(Looper.getMainLooper()).idle();
        // With one category left the screen must not show its no-record message, and it sends that
        // category even though the spinner is never touched.
        assertFalse(latestMessage().equals(screen.getString(R.string.no_record_found)));
        ((EditText) screen.findViewById(R.id.edittext_subject)).setText("Card not received");
        ((EditText) screen.findViewById(R.id.edittext_description)).setText("Ordered a month ago");

        screen.findViewById(R.id.button_submit_complaint).performClick();

        waitFor(() -> server.list("complaints").size() == 1);
        assertEquals(3, server.list("complaints").get(0).getAsJsonObject().get("categoryId").getAsInt());
    }

    @Test
    public void anEmptyReplyClosesTheProgressDialog() throws Exception {
        Activity screen = complaintScreen(3);
        ((EditText) screen.findViewById(R.id.edittext_subject)).setText("Card not received");
        ((EditText) screen.findViewById(R.id.edittext_description)).setText("Ordered a month ago");
        // A 200 reply with an empty body must still close the progress dialog; the subject stays
        // filled, unlike after a successful send.
        server.route("/api/Complaint/AddComplaint", request -> new StubServer.Reply(200, new byte[0], "application/json"));
        screen.findViewById(R.id.button_submit_complaint).performClick();
        waitForProgressToClose();
        assertEquals("Card not received", ((EditText) screen.findViewById(R.id.edittext_subject)).getText().toString());

        // An empty category-list reply is then checked on a freshly built screen, which must also
        // close its wait without crashing.
        server.route("/api/Complaint/GetCategorieslist", request -> new StubServer.Reply(200, new byte[0], "application/json"));
        Robolectric.buildActivity(Complaint.class).setup();
        waitForProgressToClose();
        // Neither empty reply leads to a stored complaint.
        assertTrue(server.list("complaints").isEmpty());
    }

    /** Logs in as a member with one policy and opens the complaint tile; waits for the categories. */
    private Activity complaintScreen(int categoryCount) throws Exception {
        Userprofile home = login("285050512345", "Secret3!");
        home.findViewById(R.id.linear_layoutbtn_4).performClick();
        Activity screen = next(home);
        Spinner categories = screen.findViewById(R.id.spinner_);
        waitFor(() -> categories.getAdapter() != null);
        // The count check fails at once when the server data changes the listed categories: 3 by
        // default, 1 when two are switched off.
        assertEquals(categoryCount, categories.getAdapter().getCount());
        return screen;
    }

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns an empty string when no alert was ever shown, so callers can use contains or
        // equals directly; since isShowing is not checked, a dismissed dialog's message still
        // counts.
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }
}
