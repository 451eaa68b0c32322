/*
 * Walks members through the discount and travel-certificate screens under Robolectric, clicking
 * views and reading them while the stub server supplies and records the data. Each test logs in,
 * opens a drawer row, then uses waitFor on asynchronous replies before asserting. The helpers at
 * the end find the screen the travel row routes to, read the next started intent, fetch documents
 * from the stub server, decode a QR image and read dialog or view text. Tests edit server records
 * or reroute endpoints before the click that reads them, so the app sees the change on its next
 * request.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ba.gig.Constants.SharingData;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stubserver.StubServer;

/**
 * The discount coupon and the travel certificate (create, review, view, print, e-mail),
 * through the app's screens against stubs/server; the travel screens open from the drawer's travel row.
 * John has an active coupon, Mary a redeemed one; Ali already has a certificate, Mary has none.
 */
public class TravelTest extends AppTestCase {

    /**
     * The screens prefix a document's address with this viewer link; tests strip its length to get
     * the address on the stub server.
     */
    private static final String VIEWER = "https://drive.google.com/viewerng/viewer?embedded=true&url=";

    /** The member once allowed what every drawer screen asks for on opening. */
    @Before
    public void grantPermissions() {
        // Granting at the application level keeps a permission prompt from interrupting the drawer
        // screens as they open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void discountRowShowsTheOfferAQrCodeOfTheCivilIdAndTheTerms() throws Exception {
        // This member has two policies, so sign-in goes through the policy list and the first row
        // is picked.
        Activity loginScreen = loginScreen();
        signIn(loginScreen, "289010112345", "Secret1!");
        Activity policies = next(loginScreen);
        RecyclerView rows = policies.findViewById(R.id.rv_policies_list);
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        Userprofile home = (Userprofile) next(policies);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_16).getVisibility());
        home.findViewById(R.id.layout_16).performClick();
        DiscountOffersActivity discount = (DiscountOffersActivity) next(home);
        // The status is filled only when the discount reply arrives, so every other field is read
        // after this wait.
        waitFor(() -> text(discount, R.id.tv_status).equals("Active"));
        assertEquals("289010112345", text(discount, R.id.tv_civil_id));
        assertEquals("31/12/2030", text(discount, R.id.tv_expiry_date));
        assertEquals(View.GONE, discount.findViewById(R.id.ll_used).getVisibility());
        // Decoding the image back to text proves the QR code encodes exactly the civil ID.
        assertEquals("289010112345", qrCode((ImageView) discount.findViewById(R.id.img_qr_code)));

        // The button handler is called directly, with null for its View argument.
        discount.onBtnTermsAndConditions(null);
        WebviewDetailActivity terms = (WebviewDetailActivity) next(discount);
        ShadowWebView.LoadData page = shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadData();
        assertEquals("base64", page.encoding);
        // The terms page is loaded as base64 data; decoding it as UTF-8 must give the server's
        // English terms unchanged.
        assertEquals(server.find("discounts", "civilId", "289010112345").get("termsEn").getAsString(),
                new String(Base64.decode(page.data, Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    @Test
    public void aRedeemedCouponShowsWhereItWasUsedAndAWithdrawnOneTheServersMessage() throws Exception {
        Userprofile mary = login("290020212345", "Secret2!");
        mary.findViewById(R.id.layout_16).performClick();
        Activity used = next(mary);
        waitFor(() -> text(used, R.id.tv_status).equals("Redeemed"));
        assertEquals(View.VISIBLE, used.findViewById(R.id.ll_used).getVisibility());
        assertEquals(View.GONE, used.findViewById(R.id.ll_expiry).getVisibility());
        // Date, policy type and number are joined with spaces so one assertion covers all three
        // fields.
        assertEquals("12/03/2025 Motor M-552201", text(used, R.id.tv_redeemd_date) + " " + text(used, R.id.tv_policy_type) + " " + text(used, R.id.tv_policy_no));

        // Withdrawn after login, the same row shows the server's message instead.
        server.list("discounts").remove(server.find("discounts", "civilId", "290020212345"));
        // Clicking the row again makes a fresh discount request, so the removed record is no
        // longer found.
        mary.findViewById(R.id.layout_16).performClick();
        Activity none = next(mary);
        waitFor(() -> none.findViewById(R.id.ll_message).getVisibility() == View.VISIBLE);
        assertEquals("You have no discount offer at the moment.", text(none, R.id.tv_message));
    }

    @Test
    public void travelFormChecksNameAndPassportBeforeTheReview() throws Exception {
        AfyaTravel form = (AfyaTravel) routedFrom(login("290020212345", "Secret2!"));
        // Each case is name, passport, the field expected to carry the error, and its text: a
        // mixed-case name gets the passport-name message, while "000" and "P-98" are rejected
        // passport numbers.
        String[][] cases = {{"", "P9876543", "name", form.getString(R.string.enter_required_fields)},
                {"MARY SMITH", "", "passport", form.getString(R.string.enter_required_fields)},
                {"Mary Smith", "P9876543", "name", form.getString(R.string.Please_enter_name_as_per_passport)},
                {"MARY SMITH", "000", "passport", form.getString(R.string.please_enter_valid_passport_no)},
                {"MARY SMITH", "P-98", "passport", form.getString(R.string.please_enter_valid_passport_no)}};
        for (String[] typed : cases) {
            EditText name = form.findViewById(R.id.edittext_name), passport = form.findViewById(R.id.edittext_passport);
            name.setText(typed[0]);
            passport.setText(typed[1]);
            // Errors are cleared before each submit so the assertion reads only what this case
            // raised.
            name.setError(null);
            passport.setError(null);
            form.findViewById(R.id.button_submit).performClick();
            assertEquals(typed[3], String.valueOf((typed[2].equals("name") ? name : passport).getError()));
            // No screen may open for invalid input, so the review is never reached.
            assertNull(startedScreen(form));
        }
    }

    @Test
    public void reviewAcceptAndGenerateOpenTheNewCertificate() throws Exception {
        AfyaTravel form = (AfyaTravel) routedFrom(login("290020212345", "Secret2!"));
        ((EditText) form.findViewById(R.id.edittext_name)).setText("MARY SMITH");
        ((EditText) form.findViewById(R.id.edittext_passport)).setText("P9876543");
        form.findViewById(R.id.button_submit).performClick();
        AfyaTravelReview review = (AfyaTravelReview) next(form);
        waitFor(() -> text(review, R.id.text_civil_id).equals("290020212345"));
        // The Arabic name and date of birth are not typed on the form; they come from the server's
        // record.
        assertEquals("MARY SMITH P9876543 ماري سميث 02-02-1990", text(review, R.id.text_name) + " " + text(review, R.id.text_passport)
                + " " + text(review, R.id.text_arabic_name) + " " + text(review, R.id.text_dob));

        // The terms text carries a clickable span; calling the first span's onClick opens the
        // terms PDF in the viewer.
        TextView terms = review.findViewById(R.id.tv_terms_conditions);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        waitFor(() -> shadowOf(review).peekNextStartedActivity() != null);
        assertEquals(VIEWER + server.baseUrl() + "/files/travel-terms.pdf", shadowOf(review).getNextStartedActivity().getDataString());

        review.findViewById(R.id.button_print).performClick();
        // Printing before the terms box is ticked only shows a toast and sends no generate
        // request.
        assertEquals(review.getString(R.string.please_accept_terms_and_condition), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains("/api/Travel/GenerateCertificate"));
        ((CheckBox) review.findViewById(R.id.checkBox_terms_and_condition)).setChecked(true);
        review.findViewById(R.id.button_print).performClick();
        waitFor(() -> shadowOf(review).peekNextStartedActivity() != null);
        Intent opened = shadowOf(review).getNextStartedActivity();
        assertEquals(AfyaTravelView.class.getName(), opened.getComponent().getClassName());
        // The certificate view is started with FLAG_ACTIVITY_CLEAR_TASK; Robolectric does not
        // launch it, so the test builds it from the same intent.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        AfyaTravelView view = Robolectric.buildActivity(AfyaTravelView.class, opened).setup().get();
        waitFor(() -> text(view, R.id.text_name).equals("MARY SMITH"));
        assertEquals("P9876543", text(view, R.id.text_passport));
        // A new certificate is dated the day of the run, formatted dd-MM-yyyy.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(view, R.id.text_date));

        view.findViewById(R.id.tv_link_for_certificate).performClick();
        // Stripping the viewer prefix leaves the PDF's address on the stub server, which the next
        // lines fetch.
        String document = opened(view).substring(VIEWER.length());
        assertEquals(server.baseUrl() + "/files/certificates/TC-100234-5002.pdf", document);
        String pdf = read(document);
        // Checks the PDF header and the lines with the member's name and passport number.
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.contains("Name: MARY SMITH") && pdf.contains("Passport number: P9876543"));
    }

    @Test
    public void aMemberWithACertificateIsRoutedToItAndCanHaveItEmailed() throws Exception {
        // A member who already has a certificate is routed by the travel row straight to the
        // certificate view instead of the form.
        AfyaTravelView view = (AfyaTravelView) routedFrom(login("285050512345", "Secret3!"));
        waitFor(() -> text(view, R.id.text_name).equals("ALI HASSAN"));
        assertEquals("K1234567 10-03-2025", text(view, R.id.text_passport) + " " + text(view, R.id.text_date));

        EditText email = view.findViewById(R.id.edittext_email);
        // An address with no dot after the @ is refused on the screen: the field gets an error and
        // no SendEmail request is made.
        email.setText("ali.hassan@example");
        view.findViewById(R.id.button_send).performClick();
        assertEquals(view.getString(R.string.please_enter_valid_email), String.valueOf(email.getError()));
        assertFalse(server.requests.contains("/api/Travel/SendEmail"));

        email.setText("ali.hassan@example.com");
        view.findViewById(R.id.button_send).performClick();
        // The stub server records each sent mail under travelEmails, read back just below.
        waitFor(() -> "Your travel certificate has been sent to ali.hassan@example.com.".equals(shownMessage()));
        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ali.hassan@example.com", server.list("travelEmails").get(0).getAsJsonObject().get("to").getAsString());
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the success dialog clears the e-mail field.
        assertEquals("", email.getText().toString());

        view.findViewById(R.id.tv_link_for_qa).performClick();
        String faq = opened(view).substring(VIEWER.length());
        assertTrue(read(faq).contains("questions and answers"));
        view.findViewById(R.id.tv_link_for_terms_and_condition).performClick();
        assertEquals(VIEWER + server.baseUrl() + "/files/travel-terms.pdf", opened(view));
    }

    @Test
    public void discountAndCertificateScreensCloseTheirProgressOnAnEmptyReply() throws Exception {
        Userprofile mary = login("290020212345", "Secret2!");
        // Every listed endpoint now answers 200 with an empty body; each screen must close its
        // progress dialog and open nothing.
        for (String path : new String[]{"/api/Search/Discount", "/api/Travel/GetCertificateDetails", "/api/Travel/GetQuestionsAndAnswers",
                "/api/Travel/GetTermsAndConditions", "/api/Travel/PrintCertificate", "/api/Travel/SendEmail"}) {
            server.route(path, request -> new StubServer.Reply(200, new byte[0], "application/json"));
        }
        mary.findViewById(R.id.layout_16).performClick();
        next(mary);
        waitForProgressToClose();

        // Built without an intent, the certificate view asks for its details on opening and gets
        // the empty reply.
        AfyaTravelView view = Robolectric.buildActivity(AfyaTravelView.class).setup().get();
        waitForProgressToClose();
        ((EditText) view.findViewById(R.id.edittext_email)).setText("mary.smith@example.com");
        // The e-mail was set first so that the send passes the screen's check and reaches the
        // server like the links.
        for (int link : new int[]{R.id.tv_link_for_qa, R.id.tv_link_for_terms_and_condition, R.id.tv_link_for_certificate, R.id.button_send}) {
            view.findViewById(link).performClick();
            waitForProgressToClose();
        }
        // The last dialog left showing is the generic error message.
        assertEquals(view.getString(R.string.some_thing_went_wrong), shownMessage());
        assertNull(startedScreen(view));
    }

    @Test
    public void theTravelRowStaysHiddenForAMemberWhoseCardWasNotReceived() throws Exception {
        // Marking membership 5002's card as not received before login keeps the travel row hidden.
        server.find("memberships", "memberNo", "5002").addProperty("cardReceived", false);
        Userprofile mary = login("290020212345", "Secret2!");
        // Waiting until the card check has stored its result in SharingData makes the row's
        // visibility final before it is read.
        waitFor(() -> SharingData.IsCheckCardReceived != null);
        assertEquals(View.GONE, mary.findViewById(R.id.layout_17).getVisibility());
    }

    @Test
    public void anErrorPageForTheTravelRowClosesItsWait() throws Exception {
        Userprofile mary = login("290020212345", "Secret2!");
        View row = mary.findViewById(R.id.layout_17);
        waitFor(() -> row.getVisibility() == View.VISIBLE);
        // The certificate check now answers 502 with an HTML page instead of JSON.
        server.route("/api/Travel/MemberCertificateExist", request -> new StubServer.Reply(502, "<html>Bad gateway</html>".getBytes(StandardCharsets.UTF_8), "text/html"));
        row.performClick();
        // The latest dialog, the check's progress dialog, must stop showing once the error reply
        // is handled.
        waitFor(() -> server.requests.contains("/api/Travel/MemberCertificateExist") && !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(startedScreen(mary));
    }

    /** The drawer's travel row, shown once Base's card check answers, and the screen it routes to. */
    private static Activity routedFrom(Userprofile home) throws Exception {
        View row = home.findViewById(R.id.layout_17);
        // The row becomes visible only after the card check answers, so the click waits for it.
        waitFor(() -> row.getVisibility() == View.VISIBLE);
        row.performClick();
        return next(home);
    }

    /** The address of the document the screen opened in the viewer. */
    private static String opened(Activity screen) throws InterruptedException {
        // peekNextStartedActivity waits without consuming, while getNextStartedActivity consumes
        // the intent, so repeated calls return each screen the view opened in turn.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static String read(String url) throws Exception {
        // Fetches the document over plain HTTP from the stub server; the text checks here need
        // only ASCII.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.US_ASCII);
        }
    }

    /** The text of the QR code the image shows. */
    private static String qrCode(ImageView image) throws Exception {
        // Expects the image to hold a BitmapDrawable; its pixels are copied as ARGB ints for
        // ZXing, HybridBinarizer turns them black and white, and decode throws when no QR code is
        // found.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The message of the alert dialog showing last, or null. */
    private static String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null when no dialog exists or the last one has closed, so a wait comparing against
        // a message keeps polling.
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
