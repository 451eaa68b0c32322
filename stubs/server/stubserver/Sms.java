/*
 * Part of the replacement backend (stubs/README.md): the member's choice of an SMS on claim
 * registration (/api/Search/SmsApplicable), kept in the member's record ("smsApplicable"), which
 * the later replies of /token, ADS and SmsVisibility report (Login.java).
 */
package stubserver;

import com.google.gson.JsonObject;

class Sms {

    static void register(StubServer server) {
        server.route("/api/Search/SmsApplicable", request -> smsApplicable(server, request));
    }

    /** Stores isSmsApplicable (True/False) for the token owner, if SMS on claim registration is offered to them. */
    private static StubServer.Reply smsApplicable(StubServer server, StubServer.Request request) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        if (!owner.equals(request.param("CivilID"))) {
            return StubServer.error("You can change only your own SMS setting.", "يمكنك تغيير إعداد الرسائل القصيرة الخاص بك فقط.");
        }
        String choice = request.param("isSmsApplicable");
        if (!"True".equalsIgnoreCase(choice) && !"False".equalsIgnoreCase(choice)) {
            return StubServer.error("isSmsApplicable must be True or False.", "يجب أن تكون قيمة isSmsApplicable إما True أو False.");
        }
        JsonObject member = server.find("members", "civilId", owner);
        if (!member.get("smsVisible").getAsBoolean()) {
            return StubServer.error("SMS on claim registration is not offered for your policy.",
                    "خدمة الرسائل القصيرة عند تسجيل المطالبة غير متاحة لوثيقتك.");
        }
        boolean applicable = "True".equalsIgnoreCase(choice);
        member.addProperty("smsApplicable", applicable);
        JsonObject data = new JsonObject();
        data.addProperty("isSmsClaimRegisterApplicable", applicable ? "true" : "false");
        return applicable
                ? StubServer.envelope("CD-03", "You will receive an SMS when a claim is registered.", "ستصلك رسالة قصيرة عند تسجيل مطالبة.", data)
                : StubServer.envelope("CD-03", "You will no longer receive an SMS when a claim is registered.", "لن تصلك رسالة قصيرة عند تسجيل مطالبة بعد الآن.", data);
    }
}
