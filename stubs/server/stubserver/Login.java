/*
 * Part of the replacement backend (stubs/README.md): log in (/token) and the calls of the login
 * chain, the home screen and its drawer: notifications, the address-update flag, the member's
 * active policies, the SMS flags of a chosen policy, the home-screen advert (its image served from
 * stubs/server/files under /files/) and the card-received check every drawer screen makes.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Login {

    private static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    static void register(StubServer server) {
        server.route("/token", request -> token(server, request));
        server.route("/api/Members/Notifications", request -> notifications(server, request));
        server.route("/api/Members/IsAddressUpdateAllowed", request -> addressUpdateAllowed(server, request));
        server.route("/api/Family/GetActivePolicyByCivilID", request -> activePolicies(server, request));
        server.route("/api/Search/SmsVisibility", request -> smsVisibility(server, request));
        server.route("/api/Search/ADS", request -> advert(server, request));
        server.route("/api/Travel/CheckCardReceived", request -> cardReceived(server, request));
        for (File file : new File("stubs/server/files").listFiles()) {
            byte[] image = read(file);
            server.route("/files/" + file.getName(), request -> new StubServer.Reply(200, image, "image/png"));
        }
    }

    /**
     * OAuth password grant: the member's password, or once a pending registration code from
     * "otps"; the member needs an active policy. The reply carries the default (latest effective)
     * active membership.
     */
    private static StubServer.Reply token(StubServer server, StubServer.Request request) {
        boolean arabic = request.arabic();
        if (!"password".equals(request.param("grant_type"))) {
            return refuse("unsupported_grant_type", "The grant type is not supported.", "نوع المنح غير مدعوم.", arabic);
        }
        String password = request.param("password");
        JsonObject member = server.find("members", "civilId", String.valueOf(request.param("username")));
        if (member == null || password == null) {
            return refuse("invalid_grant", "The civil ID or password is incorrect.", "الرقم المدني أو كلمة المرور غير صحيحة.", arabic);
        }
        String civilId = member.get("civilId").getAsString();
        JsonObject otps = server.data.has("otps") ? server.data.getAsJsonObject("otps") : new JsonObject();
        boolean byCode = otps.has(civilId) && otps.get(civilId).getAsString().equals(password);
        if (!byCode) {
            if (!member.get("registered").getAsBoolean() || member.get("password").isJsonNull()) {
                return refuse("invalid_grant", "This civil ID is not registered yet. Please register first.",
                        "هذا الرقم المدني غير مسجل بعد. يرجى التسجيل أولاً.", arabic);
            }
            if (!member.get("password").getAsString().equals(password)) {
                return refuse("invalid_grant", "The civil ID or password is incorrect.", "الرقم المدني أو كلمة المرور غير صحيحة.", arabic);
            }
        }
        List<JsonObject> active = activeMemberships(server, civilId);
        if (active.isEmpty()) {
            return refuse("invalid_grant", "You have no active policy: the effective date of your membership has expired.",
                    "لا توجد لديك وثيقة سارية: انتهى تاريخ سريان عضويتك.", arabic);
        }
        if (byCode) {
            otps.remove(civilId);
        }
        JsonObject membership = active.get(0);
        JsonObject policy = server.find("policies", "policyNo", membership.get("policyNo").getAsString());
        JsonObject body = new JsonObject();
        body.addProperty("access_token", server.issueToken(civilId));
        body.addProperty("token_type", "bearer");
        body.addProperty("expires_in", 31535999);
        body.addProperty("PolicyNo", policy.get("policyNo").getAsString());
        body.addProperty("MemNo", membership.get("memberNo").getAsString());
        body.addProperty("NetworkID", policy.get("networkCode").getAsString());
        body.addProperty("isDiscountOptionApplicable", discount(member));
        body.addProperty("PackageNumber", policy.get("packageNumber").getAsString());
        body.addProperty("IsPrincipleMember", membership.get("isPrincipal").getAsBoolean() ? "Y" : "N");
        body.addProperty("RelationshipDesc", membership.get("relation").getAsString());
        body.addProperty("PrincipleMemberName", principalName(server, membership, arabic));
        body.addProperty("IsMoreThanOneActivePolicy", active.size() > 1);
        body.addProperty("isClaimRegisterSmsVisibility", flag(member, "smsVisible"));
        body.addProperty("isSmsClaimRegisterApplicable", flag(member, "smsApplicable"));
        return new StubServer.Reply(200, body);
    }

    /** The token owner's notifications not delivered yet; they count as delivered from now on. */
    private static StubServer.Reply notifications(StubServer server, StubServer.Request request) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        JsonArray rows = new JsonArray();
        for (JsonElement element : server.list("notifications")) {
            JsonObject notification = element.getAsJsonObject();
            if (notification.get("civilId").getAsString().equals(owner) && !notification.get("delivered").getAsBoolean()) {
                JsonObject row = new JsonObject();
                row.add("title", notification.get("titleEn"));
                row.add("titleArabic", notification.get("titleAr"));
                row.add("date", notification.get("date"));
                rows.add(row);
                notification.addProperty("delivered", true);
            }
        }
        return StubServer.envelope("CD-01", "Success", "تم بنجاح", rows);
    }

    private static StubServer.Reply addressUpdateAllowed(StubServer server, StubServer.Request request) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        boolean allowed = server.find("members", "civilId", owner).get("addressUpdateAllowed").getAsBoolean();
        return StubServer.envelope("CD-01", "Success", "تم بنجاح", StubServer.json(allowed ? "True" : "False"));
    }

    /** The token owner's active policies (PolicyDialog); data null when there are none. */
    private static StubServer.Reply activePolicies(StubServer server, StubServer.Request request) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        if (!owner.equals(request.param("civilId"))) {
            return notYours();
        }
        JsonArray rows = new JsonArray();
        for (JsonObject membership : activeMemberships(server, owner)) {
            JsonObject policy = server.find("policies", "policyNo", membership.get("policyNo").getAsString());
            JsonObject row = new JsonObject();
            row.add("assured_NAME", policy.get("assuredName"));
            row.addProperty("memberNumber", membership.get("memberNo").getAsLong());
            row.add("networK_ID", policy.get("networkCode"));
            row.add("packageNumber", policy.get("packageNumber"));
            row.addProperty("policyEffective_Date", shown(policy.get("effectiveDate")));
            row.addProperty("policy_ExpiryDate", shown(policy.get("expiryDate")));
            row.addProperty("policy_Number", policy.get("policyNo").getAsLong());
            row.addProperty("policy_VALID_DATE", shown(policy.get("expiryDate")));
            rows.add(row);
        }
        return StubServer.envelope("CD-01", "Success", "تم بنجاح", rows.size() == 0 ? null : rows);
    }

    /** The member's SMS flags once the chosen policy is one of their active ones (CD-06 = success). */
    private static StubServer.Reply smsVisibility(StubServer server, StubServer.Request request) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        if (!owner.equals(request.param("CivilID")) || activeMembership(server, owner, request.param("PolicyNo")) == null) {
            return notYours();
        }
        return StubServer.envelope("CD-06", "Success", "تم بنجاح", smsFlags(server.find("members", "civilId", owner)));
    }

    /** The advert of the current policy (policy adId → ads) and the member's discount and SMS flags. */
    private static StubServer.Reply advert(StubServer server, StubServer.Request request) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        if (!owner.equals(request.param("CivilID"))) {
            return notYours();
        }
        JsonObject membership = activeMembership(server, owner, request.param("PolicyNo"));
        JsonObject ad = membership == null ? null
                : server.find("ads", "id", server.find("policies", "policyNo", membership.get("policyNo").getAsString()).get("adId").getAsString());
        JsonObject member = server.find("members", "civilId", owner);
        JsonObject data = smsFlags(member);
        data.addProperty("isDiscountOptionApplicable", discount(member));
        boolean shown = ad != null && ad.get("active").getAsBoolean();
        data.addProperty("isAddApplicable", shown ? "true" : "false");
        if (shown) {
            data.addProperty("aD_IMG_URL", server.baseUrl() + "/files/" + ad.get("image").getAsString());
            data.add("aD_DETAIL_TEXT_EN", ad.get("detailEn"));
            data.add("aD_DETAIL_TEXT_AR", ad.get("detailAr"));
        }
        return StubServer.envelope("CD-05", "Success", "تم بنجاح", data);
    }

    /** Whether the named membership's card was received (CD-03, data true/false). */
    private static StubServer.Reply cardReceived(StubServer server, StubServer.Request request) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        JsonObject membership = owner.equals(request.param("CivilId")) ? activeMembership(server, owner, request.param("PolicyNo")) : null;
        if (membership == null || !membership.get("memberNo").getAsString().equals(request.param("MemberNo"))) {
            return notYours();
        }
        return StubServer.envelope("CD-03", "Success", "تم بنجاح", membership.get("cardReceived"));
    }

    /** The civil id's memberships whose policy is in force today, latest effective date first. */
    static List<JsonObject> activeMemberships(StubServer server, String civilId) {
        LocalDate today = LocalDate.now();
        List<JsonObject> active = new ArrayList<>();
        for (JsonElement element : server.list("memberships")) {
            JsonObject membership = element.getAsJsonObject();
            JsonObject policy = server.find("policies", "policyNo", membership.get("policyNo").getAsString());
            if (membership.get("civilId").getAsString().equals(civilId)
                    && !date(policy, "effectiveDate").isAfter(today) && !date(policy, "expiryDate").isBefore(today)) {
                active.add(membership);
            }
        }
        active.sort(Comparator.comparing((JsonObject membership) ->
                date(server.find("policies", "policyNo", membership.get("policyNo").getAsString()), "effectiveDate")).reversed());
        return active;
    }

    private static JsonObject activeMembership(StubServer server, String civilId, String policyNo) {
        for (JsonObject membership : activeMemberships(server, civilId)) {
            if (membership.get("policyNo").getAsString().equals(policyNo)) {
                return membership;
            }
        }
        return null;
    }

    private static String principalName(StubServer server, JsonObject membership, boolean arabic) {
        for (JsonElement element : server.list("memberships")) {
            JsonObject other = element.getAsJsonObject();
            if (other.get("policyNo").equals(membership.get("policyNo")) && other.get("memberNo").equals(membership.get("principalMemberNo"))) {
                return server.find("members", "civilId", other.get("civilId").getAsString()).get(arabic ? "nameAr" : "nameEn").getAsString();
            }
        }
        return "";
    }

    private static JsonObject smsFlags(JsonObject member) {
        JsonObject flags = new JsonObject();
        flags.addProperty("isClaimRegisterSmsVisibility", flag(member, "smsVisible"));
        flags.addProperty("isSmsClaimRegisterApplicable", flag(member, "smsApplicable"));
        return flags;
    }

    /** The app shows its Discount row only for exactly "True". */
    private static String discount(JsonObject member) {
        return member.has("discountOffer") && member.get("discountOffer").getAsBoolean() ? "True" : "False";
    }

    private static String flag(JsonObject member, String field) {
        return member.get(field).getAsBoolean() ? "true" : "false";
    }

    private static LocalDate date(JsonObject policy, String field) {
        return LocalDateTime.parse(policy.get(field).getAsString()).toLocalDate();
    }

    private static String shown(JsonElement isoDate) {
        return LocalDateTime.parse(isoDate.getAsString()).format(SHOWN_DATE);
    }

    /** A refused /token request: HTTP 400 in the OAuth style, the message in the request's language. */
    private static StubServer.Reply refuse(String error, String description, String descriptionArabic, boolean arabic) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", arabic ? descriptionArabic : description);
        body.addProperty("description", description);
        body.addProperty("descriptionArabic", descriptionArabic);
        return new StubServer.Reply(400, body);
    }

    private static StubServer.Reply notYours() {
        return StubServer.envelope("CD-04", "No active membership of yours matches this request.",
                "لا توجد عضوية سارية لك تطابق هذا الطلب.", null);
    }

    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
