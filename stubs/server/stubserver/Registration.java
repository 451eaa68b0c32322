/*
 * Part of the replacement backend (stubs/README.md): registration with a code sent by SMS, the
 * first password, the failure report to the CRM, forgotten and changed passwords. The pending
 * codes live in data "otps" (civil id to code; /token takes one once), the CRM reports in
 * "crmReports", the temporary passwords sent for forgotten ones in "passwordResets".
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Registration {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer server) {
        server.route("/api/Register/RegisterNewUser", request -> sendCode(server, request, false));
        server.route("/api/Register/ResendOtp", request -> sendCode(server, request, true));
        server.route("/api/Register/RegisterComplete", request -> complete(server, request));
        server.route("/api/Register/RegistrationFailEmailCRM", request -> reportToCrm(server, request));
        server.route("/api/Register/ForgotPassword", request -> forgotPassword(server, request));
        server.route("/api/Members/ChangePassword", request -> changePassword(server, request));
    }

    /**
     * An insured member not registered yet whose mobile matches gets a new code (CD-03, or CD-08
     * when one was pending); a mobile that doesn't match gets CD-00 with the registered one masked.
     */
    private static StubServer.Reply sendCode(StubServer server, StubServer.Request request, boolean resend) {
        String civilId = String.valueOf(request.param("CivilId"));
        JsonObject member = server.find("members", "civilId", civilId);
        List<JsonObject> active = member == null ? Collections.emptyList() : Login.activeMemberships(server, civilId);
        if (active.isEmpty()) {
            return reply("CD-09", "This civil ID is not insured with us.", "هذا الرقم المدني غير مؤمن لدينا.");
        }
        if (hasPassword(member)) {
            return reply("CD-11", "This civil ID is already registered. Please sign in.", "هذا الرقم المدني مسجل بالفعل. يرجى تسجيل الدخول.");
        }
        JsonObject membership = active.get(0);
        String mobile = member.get("mobile").getAsString();
        if (!mobile.equals(request.param("PhoneNumber"))) {
            return reply("CD-00", "The mobile number does not match the one we have.",
                    "رقم الهاتف لا يطابق الرقم المسجل لدينا.", body -> {
                        String masked = "XXXX" + mobile.substring(mobile.length() - 4);
                        body.addProperty("result", masked);
                        body.addProperty("resultAR", masked);
                        body.addProperty("phoneNumber", request.param("PhoneNumber"));
                    });
        }
        JsonObject otps = server.data.getAsJsonObject("otps");
        boolean pending = otps.has(civilId);
        otps.addProperty(civilId, code());
        if (resend) {
            return reply("CD-03", "A new code was sent to your mobile.", "تم إرسال رمز جديد إلى هاتفك.");
        }
        return reply(pending ? "CD-08" : "CD-03", "A code was sent to your mobile. Please enter it to confirm.",
                "تم إرسال رمز إلى هاتفك. يرجى إدخاله للتأكيد.", body -> {
                    JsonObject data = new JsonObject();
                    data.add("name", member.get("nameEn"));
                    data.add("arabicName", member.get("nameAr"));
                    data.add("medicalInsuranceCard", membership.get("medicalCardNo"));
                    data.add("policyNumber", membership.get("policyNo"));
                    body.add("data", data);
                });
    }

    /** The pending code confirms the mobile (result "False": the first password is still to set). */
    private static StubServer.Reply complete(StubServer server, StubServer.Request request) {
        JsonObject member = server.find("members", "civilId", String.valueOf(request.param("CivilId")));
        if (member != null && hasPassword(member)) {
            return reply("CD-01", "You are already registered. Please sign in.", "أنت مسجل بالفعل. يرجى تسجيل الدخول.",
                    body -> body.addProperty("result", "True"));
        }
        JsonElement code = member == null ? null : server.data.getAsJsonObject("otps").get(member.get("civilId").getAsString());
        if (code == null || !code.getAsString().equals(request.param("Password"))) {
            return reply("CD-04", "The code is not correct.", "الرمز غير صحيح.");
        }
        return reply("CD-01", "Your mobile number is confirmed. Please set your password.",
                "تم تأكيد رقم هاتفك. يرجى تعيين كلمة المرور.", body -> body.addProperty("result", "False"));
    }

    private static StubServer.Reply reportToCrm(StubServer server, StubServer.Request request) {
        JsonObject report = new JsonObject();
        report.addProperty("civilId", request.param("CivilID"));
        report.addProperty("mob", request.param("Mob"));
        server.list("crmReports").add(report);
        return reply("CD-03", "We could not register you. Customer service will contact you, or call us on 1800100.",
                "لم نتمكن من تسجيلك. سيتواصل معك فريق خدمة العملاء، أو اتصل بنا على 1800100.");
    }

    /** A registered member gets a temporary password by SMS (recorded in "passwordResets"). */
    private static StubServer.Reply forgotPassword(StubServer server, StubServer.Request request) {
        JsonObject member = server.find("members", "civilId", String.valueOf(request.param("CivilId")));
        if (member == null || !hasPassword(member)) {
            return reply("CD-09", "No registered member has this civil ID.", "لا يوجد عضو مسجل بهذا الرقم المدني.");
        }
        String password = "Afya" + code() + "!";
        member.addProperty("password", password);
        JsonObject sms = new JsonObject();
        sms.add("civilId", member.get("civilId"));
        sms.add("mobile", member.get("mobile"));
        sms.addProperty("password", password);
        server.list("passwordResets").add(sms);
        return reply("CD-03", "A temporary password was sent to your mobile.", "تم إرسال كلمة مرور مؤقتة إلى هاتفك.");
    }

    /** The token's member gets the new password; CivilId, when sent, must be that member. */
    private static StubServer.Reply changePassword(StubServer server, StubServer.Request request) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        String civilId = request.param("CivilId");
        if (civilId != null && !civilId.equals(owner)) {
            return StubServer.error("You can only change your own password.", "يمكنك تغيير كلمة المرور الخاصة بك فقط.");
        }
        String password = request.param("Password");
        if (password == null || password.trim().length() < 4) {
            return StubServer.error("The password must be at least 4 characters.", "يجب أن تتكون كلمة المرور من 4 أحرف على الأقل.");
        }
        JsonObject member = server.find("members", "civilId", owner);
        member.addProperty("password", password.trim());
        member.addProperty("registered", true);
        server.data.getAsJsonObject("otps").remove(owner);
        return reply("CD-03", "Your password has been changed. Please sign in with it.", "تم تغيير كلمة المرور. يرجى تسجيل الدخول بها.");
    }

    private static boolean hasPassword(JsonObject member) {
        return member.has("password") && !member.get("password").isJsonNull();
    }

    /** A random code of the app's R.integer.pin_length digits. */
    private static String code() {
        StringBuilder code = new StringBuilder();
        for (int i = pinLength(); i > 0; i--) {
            code.append(RANDOM.nextInt(10));
        }
        return code.toString();
    }

    private static int pinLength() {
        try {
            String integers = new String(Files.readAllBytes(Paths.get("src/main/res/values/integers.xml")), StandardCharsets.UTF_8);
            Matcher matcher = Pattern.compile("name=\"pin_length\">\\s*(\\d+)").matcher(integers);
            matcher.find();
            return Integer.parseInt(matcher.group(1));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private interface Extra {
        void add(JsonObject body);
    }

    private static StubServer.Reply reply(String code, String description, String descriptionArabic) {
        return reply(code, description, descriptionArabic, body -> { });
    }

    /** The envelope with result, resultAR and phoneNumber as RegisterNewUser's callers read them. */
    private static StubServer.Reply reply(String code, String description, String descriptionArabic, Extra extra) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("type", code.equals("CD-04") ? "Error" : "Success");
        body.addProperty("description", description);
        body.addProperty("descriptionArabic", descriptionArabic);
        body.add("data", null);
        body.add("result", null);
        extra.add(body);
        return new StubServer.Reply(200, body);
    }
}
