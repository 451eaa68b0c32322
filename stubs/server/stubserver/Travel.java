/*
 * Part of the replacement backend (stubs/README.md): the member's discount coupon and the travel
 * insurance certificate (whether the membership has one, creating it, its details, e-mailing it)
 * with the documents the travel screens open: the terms, the questions and answers and each
 * certificate, served by this server as small one-page PDFs it writes from the seed data
 * (stubs/server/data/travel.json).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

class Travel {

    private static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter PRINT_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    static void register(StubServer server) {
        server.route("/api/Search/Discount", request -> discount(server, request));
        server.route("/api/Travel/MemberCertificateExist", request -> certificateExists(server, request));
        server.route("/api/Travel/GenerateCertificate", request -> generate(server, request));
        server.route("/api/Travel/GetCertificateDetails", request -> details(server, request));
        server.route("/api/Travel/PrintCertificate", request -> print(server, request));
        server.route("/api/Travel/GetTermsAndConditions", request -> document(server, request, "travel-terms.pdf"));
        server.route("/api/Travel/GetQuestionsAndAnswers", request -> document(server, request, "travel-faq.pdf"));
        server.route("/api/Travel/SendEmail", request -> sendEmail(server, request));
        for (JsonElement element : server.list("travelDocuments")) {
            JsonObject document = element.getAsJsonObject();
            List<String> lines = new ArrayList<>();
            for (JsonElement line : document.getAsJsonArray("lines")) {
                lines.add(line.getAsString());
            }
            byte[] pdf = pdf(document.get("title").getAsString(), lines);
            server.route("/files/" + document.get("file").getAsString(), request -> new StubServer.Reply(200, pdf, "application/pdf"));
        }
        for (JsonElement certificate : server.list("certificates")) {
            serve(server, certificate.getAsJsonObject());
        }
    }

    /**
     * The token owner's coupon (CD-05): redeemed when it has a redeemed date, else active until its
     * expiry date, then expired; CD-06 when the member has none.
     */
    private static StubServer.Reply discount(StubServer server, StubServer.Request request) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        if (!owner.equals(request.param("CivilID"))) {
            return notYours();
        }
        JsonObject coupon = server.find("discounts", "civilId", owner);
        if (coupon == null) {
            return StubServer.envelope("CD-06", "You have no discount offer at the moment.", "لا يوجد لديك عرض خصم حالياً.", null);
        }
        boolean arabic = request.arabic();
        String state;
        if (!coupon.get("redeemedDate").getAsString().isEmpty()) {
            state = arabic ? "مستخدم" : "Redeemed";
        } else if (LocalDate.parse(coupon.get("expiryDate").getAsString(), SHOWN_DATE).isBefore(LocalDate.now())) {
            state = arabic ? "منتهي" : "Expired";
        } else {
            state = arabic ? "فعال" : "Active";
        }
        JsonObject data = new JsonObject();
        data.addProperty("iS_DISCOUNT_OFFER_APPLICABLE", "true");
        data.add("civiL_ID", coupon.get("civilId"));
        data.addProperty("coupN_STATUS", state);
        data.add("redeemeD_DATE", coupon.get("redeemedDate"));
        data.add("redeemeD_POLICY_TYPE", coupon.get("redeemedPolicyType"));
        data.add("redeemeD_POLICY_NO", coupon.get("redeemedPolicyNo"));
        data.add("coupN_EXPIRY_DATE", coupon.get("expiryDate"));
        data.add("offeR_TERMS_AND_CONDITION_EN", coupon.get("termsEn"));
        data.add("offeR_TERMS_AND_CONDITION_AR", coupon.get("termsAr"));
        return StubServer.envelope("CD-05", "Success", "تم بنجاح", data);
    }

    /** CD-03 with data true when the membership has a certificate, CD-06 with false when it has none. */
    private static StubServer.Reply certificateExists(StubServer server, StubServer.Request request) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        JsonObject membership = membership(server, owner, request);
        if (membership == null) {
            return notYours();
        }
        if (!membership.get("cardReceived").getAsBoolean()) {
            return StubServer.envelope("CD-04", "The travel certificate is available once your medical card has been received.",
                    "تتوفر شهادة السفر بعد استلام بطاقتك الطبية.", null);
        }
        return certificate(server, membership) != null
                ? StubServer.envelope("CD-03", "A travel certificate exists.", "توجد شهادة سفر.", new JsonPrimitive(true))
                : StubServer.envelope("CD-06", "No travel certificate yet.", "لا توجد شهادة سفر بعد.", new JsonPrimitive(false));
    }

    /** Creates the membership's certificate for the name and passport sent (CD-03). */
    private static StubServer.Reply generate(StubServer server, StubServer.Request request) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        JsonObject membership = membership(server, owner, request);
        if (membership == null) {
            return notYours();
        }
        String name = request.param("MemberName");
        String passport = request.param("PassportNo");
        if (name == null || !name.matches("[A-Z_ -]+") || name.trim().isEmpty()) {
            return refused("Please enter your name in capital letters as in your passport.", "يرجى إدخال الاسم بأحرف إنجليزية كبيرة كما في جواز السفر.");
        }
        if (passport == null || !passport.matches("^(?!^0+$)[a-zA-Z0-9]{3,20}$")) {
            return refused("Please enter a valid passport number.", "يرجى إدخال رقم جواز سفر صحيح.");
        }
        if (certificate(server, membership) != null) {
            return refused("A travel certificate has already been issued for this membership.", "تم إصدار شهادة سفر لهذه العضوية من قبل.");
        }
        JsonObject certificate = new JsonObject();
        certificate.addProperty("certNo", "TC-" + membership.get("policyNo").getAsString() + "-" + membership.get("memberNo").getAsString());
        certificate.add("civilId", membership.get("civilId"));
        certificate.add("policyNo", membership.get("policyNo"));
        certificate.add("memberNo", membership.get("memberNo"));
        certificate.addProperty("memberName", name.trim());
        certificate.addProperty("passportNo", passport.toUpperCase());
        certificate.addProperty("printDate", LocalDateTime.now().format(PRINT_DATE));
        server.list("certificates").add(certificate);
        serve(server, certificate);
        return StubServer.envelope("CD-03", "Your travel certificate has been issued.", "تم إصدار شهادة السفر الخاصة بك.", null);
    }

    private static StubServer.Reply details(StubServer server, StubServer.Request request) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        JsonObject membership = membership(server, owner, request);
        JsonObject certificate = membership == null ? null : certificate(server, membership);
        if (certificate == null) {
            return noCertificate();
        }
        JsonObject data = new JsonObject();
        data.add("certNo", certificate.get("certNo"));
        data.add("printDate", certificate.get("printDate"));
        data.add("memberName", certificate.get("memberName"));
        data.add("passportNo", certificate.get("passportNo"));
        return StubServer.envelope("CD-03", "Success", "تم بنجاح", data);
    }

    /** The link of the membership's certificate document (CD-03). */
    private static StubServer.Reply print(StubServer server, StubServer.Request request) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        JsonObject membership = membership(server, owner, request);
        JsonObject certificate = membership == null ? null : certificate(server, membership);
        if (certificate == null) {
            return noCertificate();
        }
        return StubServer.envelope("CD-03", "Success", "تم بنجاح", new JsonPrimitive(link(server, certificate)));
    }

    /** The link of one of the travel documents, for a member of an active membership. */
    private static StubServer.Reply document(StubServer server, StubServer.Request request, String file) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        if (membership(server, owner, request) == null) {
            return notYours();
        }
        return StubServer.envelope("CD-01", "Success", "تم بنجاح", new JsonPrimitive(server.baseUrl() + "/files/" + file));
    }

    /** Records the certificate's e-mail to the address in "travelEmails" (CD-03, data true). */
    private static StubServer.Reply sendEmail(StubServer server, StubServer.Request request) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        JsonObject membership = membership(server, owner, request);
        JsonObject certificate = membership == null ? null : certificate(server, membership);
        if (certificate == null) {
            return noCertificate();
        }
        String email = request.param("Email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return refused("Please enter a valid email address.", "يرجى إدخال بريد إلكتروني صحيح.");
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("to", email);
        sent.add("certNo", certificate.get("certNo"));
        sent.addProperty("link", link(server, certificate));
        sent.addProperty("at", LocalDateTime.now().format(PRINT_DATE));
        server.list("travelEmails").add(sent);
        return StubServer.envelope("CD-03", "Your travel certificate has been sent to " + email + ".",
                "تم إرسال شهادة السفر إلى " + email + ".", new JsonPrimitive(true));
    }

    /** The token owner's active membership named by CivilId, PolicyNo and MemberNo, or null. */
    private static JsonObject membership(StubServer server, String owner, StubServer.Request request) {
        if (!owner.equals(request.param("CivilId"))) {
            return null;
        }
        for (JsonObject membership : Login.activeMemberships(server, owner)) {
            if (membership.get("policyNo").getAsString().equals(request.param("PolicyNo"))
                    && membership.get("memberNo").getAsString().equals(request.param("MemberNo"))) {
                return membership;
            }
        }
        return null;
    }

    private static JsonObject certificate(StubServer server, JsonObject membership) {
        for (JsonElement element : server.list("certificates")) {
            JsonObject certificate = element.getAsJsonObject();
            if (certificate.get("civilId").equals(membership.get("civilId")) && certificate.get("policyNo").equals(membership.get("policyNo"))
                    && certificate.get("memberNo").equals(membership.get("memberNo"))) {
                return certificate;
            }
        }
        return null;
    }

    private static String link(StubServer server, JsonObject certificate) {
        return server.baseUrl() + "/files/certificates/" + certificate.get("certNo").getAsString() + ".pdf";
    }

    /** Serves the certificate's document: the member, passport, policy and its end date. */
    private static void serve(StubServer server, JsonObject certificate) {
        JsonObject policy = server.find("policies", "policyNo", certificate.get("policyNo").getAsString());
        List<String> lines = new ArrayList<>();
        lines.add("Certificate number: " + certificate.get("certNo").getAsString());
        lines.add("Name: " + certificate.get("memberName").getAsString());
        lines.add("Passport number: " + certificate.get("passportNo").getAsString());
        lines.add("Civil ID: " + certificate.get("civilId").getAsString());
        lines.add("Policy: " + policy.get("policyNo").getAsString() + " (" + policy.get("assuredName").getAsString() + "), member "
                + certificate.get("memberNo").getAsString());
        lines.add("Medical cover abroad valid until " + LocalDateTime.parse(policy.get("expiryDate").getAsString()).format(SHOWN_DATE));
        lines.add("Issued on " + LocalDateTime.parse(certificate.get("printDate").getAsString()).format(SHOWN_DATE));
        byte[] pdf = pdf("Travel insurance certificate", lines);
        server.route(link(server, certificate).substring(server.baseUrl().length()), request -> new StubServer.Reply(200, pdf, "application/pdf"));
    }

    /** A one-page PDF showing the title and the lines below it in Helvetica (ASCII text). */
    static byte[] pdf(String title, List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 16 Tf 50 790 Td (" + pdfText(title) + ") Tj /F1 11 Tf 0 -12 Td");
        for (String line : lines) {
            text.append(" 0 -20 Td (").append(pdfText(line)).append(") Tj");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static String pdfText(String line) {
        return line.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    private static StubServer.Reply noCertificate() {
        return StubServer.envelope("CD-06", "No travel certificate has been issued for this membership.", "لم تصدر شهادة سفر لهذه العضوية.", null);
    }

    private static StubServer.Reply refused(String description, String descriptionArabic) {
        return StubServer.envelope("CD-04", description, descriptionArabic, null);
    }

    private static StubServer.Reply notYours() {
        return refused("No active membership of yours matches this request.", "لا توجد عضوية سارية لك تطابق هذا الطلب.");
    }
}
