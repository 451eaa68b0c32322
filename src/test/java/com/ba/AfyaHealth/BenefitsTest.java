/*
 * Drives the claims, limits and family-details screens under Robolectric as a member would,
 * against the stub server that AppTestCase starts for each test, and checks what the lists show.
 * Each test logs in, taps an entry on the Userprofile home screen, takes the started screen with
 * next, then waits for the list's adapter, which is set only once the server has replied. The
 * helpers turn adapter rows into plain strings, so the asserts compare text. john passes through
 * the policy-choice screen because he holds two policies.
 */
package com.ba.AfyaHealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ba.AfyaHealth.family_detail.FamilyDetailBenefitsctivity;
import com.ba.AfyaHealth.family_detail.FamilyDetailLimitsActivity;
import com.ba.AfyaHealth.family_detail.FamilyDetailsActivity;
import com.ba.gig.Constants.SharingData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

/**
 * Claims, limits and family details, through the app's screens against stubs/server.
 * John Smith is the principal of policy 100234 (Mary 5002 his wife, Adam 5003 his son, who has no
 * claims) and of 100567; Ali Hassan (100890) has no claims, limits or family.
 */
public class BenefitsTest extends AppTestCase {

    /** The member once allowed what every drawer screen asks for on opening. */
    @Before
    public void grantPermissions() {
        // Granted before each test, so screens that check these permissions on opening find them
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void claimsListTheMembersClaimsAndTheDateFilterNarrowsThem() throws Exception {
        Userprofile home = john();
        home.findViewById(R.id.linear_layoutbtn_2).performClick();
        Activity claims = next(home);
        ListView list = claims.findViewById(R.id.listView_claims);
        waitFor(() -> list.getAdapter() != null);
        // The incident number of each adapter row in order, newest first by this sequence, so
        // position 1 below is INC-2004.
        assertEquals("INC-2005 INC-2004 INC-2003 INC-2002 INC-2001", incidents(list));
        View newest = list.getAdapter().getView(1, null, list);
        assertEquals("Royal Hospital", text(newest, R.id.textview_claim_name));
        // The request time is shown as day/month/year with a 12-hour clock and AM/PM.
        assertEquals("21/08/2025 10:15:00 PM", text(newest, R.id.textview_request_datefromws));
        assertEquals("Approved amount: 850.000", text(newest, R.id.textview_approved_amount));
        // A row reused for the pending INC-2005 keeps none of the rejected INC-2003's texts
        View reused = list.getAdapter().getView(0, list.getAdapter().getView(2, null, list), list);
        assertEquals("", text(reused, R.id.textview_response_datefromws));
        assertEquals("", text(reused, R.id.textview_approved_amount));
        assertEquals("", text(reused, R.id.textview_remarks));

        // Months count from 0, so 4 is May and 7 is August. The range 18 May to 21 August 2025
        // keeps INC-2004, INC-2003 and INC-2002 and drops INC-2005 and INC-2001, and INC-2004,
        // requested at 10:15 PM on 21 August, still passes, so the to-date covers that whole day.
        pickDate(claims, R.id.from_date, 2025, 4, 18);
        pickDate(claims, R.id.to_date, 2025, 7, 21);
        assertEquals("INC-2004 INC-2003 INC-2002", incidents(list));
    }

    @Test
    public void limitsShowTotalsAndUsedAmountsAndAUsedRowOpensTheClaims() throws Exception {
        Userprofile home = john();
        home.findViewById(R.id.layout_3).performClick();
        Activity limits = next(home);
        ListView list = limits.findViewById(R.id.listView_limits);
        waitFor(() -> list.getAdapter() != null);
        // Three benefit rows for policy 100234 on the stub server.
        assertEquals(3, list.getAdapter().getCount());
        View outpatient = list.getAdapter().getView(0, null, list);
        assertEquals("Outpatient", text(outpatient, R.id.textview_2));
        assertEquals("5000.000", text(outpatient, R.id.total_limitsfromws));
        assertEquals("140.500", text(outpatient, R.id.used_limits_fromws));
        // The used-amount link shows for 140.500 and is gone for Maternity's 0.000, whose tap
        // starts no screen.
        assertEquals(View.VISIBLE, outpatient.findViewById(R.id.view_used_limits).getVisibility());
        View maternity = list.getAdapter().getView(2, null, list);
        assertEquals("0.000", text(maternity, R.id.used_limits_fromws));
        assertEquals(View.GONE, maternity.findViewById(R.id.view_used_limits).getVisibility());
        maternity.findViewById(R.id.linearLayout).performClick();
        assertNull(shadowOf(limits).peekNextStartedActivity());

        // A row with a used amount opens the claims screen, and it lists five rows, the same count
        // as John's full list in the first test.
        outpatient.findViewById(R.id.linearLayout).performClick();
        Activity claims = next(limits);
        ListView claimList = claims.findViewById(R.id.listView_claims);
        waitFor(() -> claimList.getAdapter() != null);
        assertEquals(5, claimList.getAdapter().getCount());
    }

    @Test
    public void familyDetailsListTheFamilyAndEachButtonOpensThatMembersScreens() throws Exception {
        Userprofile home = john();
        // Shown for the principal; the dependant test below expects it gone.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_9).getVisibility());
        home.findViewById(R.id.layout_9).performClick();
        FamilyDetailsActivity family = (FamilyDetailsActivity) next(home);
        RecyclerView rows = family.findViewById(R.id.rv_family_detail);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Each row is bound into a fresh holder by row, not taken from what the RecyclerView has
        // laid out.
        View john = row(rows, 0), mary = row(rows, 1), adam = row(rows, 2);
        assertEquals("John Smith", text(john, R.id.tv_name));
        assertEquals("290020212345", text(mary, R.id.tv_civil_id));
        assertEquals("Wife", text(mary, R.id.tv_releation));
        // Mary's claims button is gone and Adam's shown; his tap further down leads to the
        // no-record view.
        assertEquals(View.GONE, mary.findViewById(R.id.tv_benefit_claims).getVisibility());
        assertEquals(View.VISIBLE, adam.findViewById(R.id.tv_benefit_claims).getVisibility());

        mary.findViewById(R.id.tv_benefit_limits).performClick();
        Activity limits = next(family);
        assertTrue(limits instanceof FamilyDetailLimitsActivity);
        ListView list = limits.findViewById(R.id.listView_limits);
        waitFor(() -> list.getAdapter() != null);
        // Mary's limits: 75.000 used on the first benefit and nothing on the second.
        assertEquals("75.000", text(list.getAdapter().getView(0, null, list), R.id.used_limits_fromws));
        assertEquals("0.000", text(list.getAdapter().getView(1, null, list), R.id.used_limits_fromws));

        // The e-card intent is read raw rather than through next, so E_CardsActivity itself is
        // never created; its extras name Mary's civil id, the policy and her member number.
        mary.findViewById(R.id.tv_e_card).performClick();
        Intent card = shadowOf(family).getNextStartedActivity();
        assertEquals(E_CardsActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("290020212345", card.getStringExtra("CivilId"));
        assertEquals("100234", card.getStringExtra("PolicyNo"));
        assertEquals("5002", card.getStringExtra("MemberNo"));

        adam.findViewById(R.id.tv_benefit_claims).performClick();
        Activity claims = next(family);
        waitFor(() -> claims.findViewById(R.id.layout_no_record_found).getVisibility() == View.VISIBLE);
        // Opened from a family row, the claims screen hides its menu button.
        assertEquals(View.GONE, claims.findViewById(R.id.btn_menu).getVisibility());

        // Nothing starts FamilyDetailBenefitsctivity; started with a plan's benefits it lists them.
        Intent benefits = new Intent(family, FamilyDetailBenefitsctivity.class)
                .putParcelableArrayListExtra("searche_benfits", new ArrayList<>(SharingData.get_limits_result_from_sharing.getData().get(0).getBenefitsAdded()));
        // The extra comes from SharingData's limits result, which a limits screen earlier in this
        // test filled, since AppTestCase clears the statics before each test; row 0's benefits
        // give three rows.
        ListView benefitList = Robolectric.buildActivity(FamilyDetailBenefitsctivity.class, benefits).setup().get().findViewById(R.id.listView_limits);
        assertEquals(3, benefitList.getAdapter().getCount());
    }

    @Test
    public void aDependantDoesNotSeeTheFamilyRow() throws Exception {
        Userprofile home = login("290020212345", "Secret2!");
        // Mary's civil id logs in straight to the home screen, with no policy choice, and a
        // dependant gets no family entry.
        assertEquals(View.GONE, home.findViewById(R.id.layout_9).getVisibility());
    }

    @Test
    public void aMemberWithoutClaimsLimitsOrFamilyGetsTheNoRecordViewsAndOthersClaimsAreRefused() throws Exception {
        Userprofile home = login("285050512345", "Secret3!");
        // next takes each started screen before the following click, so the three screens stay in
        // order: claims, limits, then family. A screen that never shows its no-record layout fails
        // waitFor after about ten seconds.
        for (int opener : new int[] {R.id.linear_layoutbtn_2, R.id.linear_layoutbtn_3, R.id.layout_9}) {
            home.findViewById(opener).performClick();
            Activity screen = next(home);
            waitFor(() -> screen.findViewById(R.id.layout_no_record_found).getVisibility() == View.VISIBLE);
        }

        // Ali opens Claims with member 5001 of policy 100234, John's policy, built straight from
        // an intent; the server refuses and the screen shows its message in an alert.
        Intent johns = new Intent(home, Claims.class).putExtra("memberId", "5001").putExtra("policyNumber", "100234");
        Robolectric.buildActivity(Claims.class, johns).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("This membership is not yours or your family's.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void anErrorPageOrAnEmptyReplyClosesTheProgressDialog() throws Exception {
        Userprofile home = login("285050512345", "Secret3!");
        // A 500 reply with an HTML body, so the screens get a page that is not JSON instead of a
        // JSON reply.
        StubServer.Reply page = new StubServer.Reply(500, "<html><body>Server error</body></html>".getBytes(StandardCharsets.UTF_8), "text/html");
        for (String path : new String[] {"/api/Claims/AllClaims", "/api/Limits/GetBenfitsView", "/api/Family/GetFamilyDetails"}) {
            server.route(path, request -> page);
        }
        // An empty 200 body checks the empty-reply path for the family limits screen.
        server.route("/api/Family/GetBenefitsDetails", request -> new StubServer.Reply(200, new byte[0], "application/json"));
        for (Class<? extends Activity> screen : Arrays.asList(Claims.class, Limits.class, FamilyDetailsActivity.class, FamilyDetailLimitsActivity.class)) {
            // The routes above ignore the request, so the memberId extra only has to be present.
            Robolectric.buildActivity(screen, new Intent(home, screen).putExtra("memberId", "7001")).setup();
        }
        // Requiring the GetBenefitsDetails request keeps the check from passing before the last
        // screen has sent it; after that no progress dialog may still be showing.
        waitFor(() -> server.requests.contains("/api/Family/GetBenefitsDetails")
                && ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
    }

    /** Logs John in and picks policy 100234 in PolicyDialog, as he would. */
    private Userprofile john() throws Exception {
        Activity loginScreen = loginScreen();
        signIn(loginScreen, "289010112345", "Secret1!");
        Activity policies = next(loginScreen);
        RecyclerView rows = policies.findViewById(R.id.rv_policies_list);
        // Waits for both policy rows (100234 and 100567) to be laid out, because the loop reads
        // the RecyclerView's child views, not its adapter.
        waitFor(() -> rows.getChildCount() == 2);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.tv_policy_no).equals("100234")) {
                rows.getChildAt(i).findViewById(R.id.main_layout_row).performClick();
            }
        }
        return (Userprofile) next(policies);
    }

    /** Taps the date field and sets the date in the picker it opens (month counted from 0). */
    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        // The latest dialog is the picker that the click just opened, and the cast fails if the
        // field opened anything else.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the OK button posted on the main looper, so the caller sees the filtered list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The family list's row at the position, as its adapter binds it. */
    private static View row(RecyclerView rows, int position) {
        // An unchecked cast lets a plain ViewHolder be bound; view type 0 assumes the family list
        // has a single row type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String incidents(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The greedy ".* " keeps only what follows the last space of each incident text, which
            // the expected strings show to be the INC number.
            numbers.append(i == 0 ? "" : " ").append(text(adapter.getView(i, null, list), R.id.textview_incident_no).replaceAll(".* ", ""));
        }
        return numbers.toString();
    }

    private static String text(View row, int id) {
        // Throws if the id is missing from the row or is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
