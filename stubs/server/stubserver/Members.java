/*
 * Part of the replacement backend (stubs/README.md): the member's own data. GetProfile (personal
 * info, insurance card, travel), UpdateProfileAddress (stores the address in the member's record)
 * and GetMemberCard (the medical e-card, from the card rows in stubs/server/data/members.json and
 * the card design of the policy).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

class Members {

    private static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    static void register(StubServer server) {
        server.route("/api/Members/GetProfile", request -> profile(server, request));
        server.route("/api/Members/UpdateProfileAddress", request -> updateAddress(server, request));
        server.route("/api/Members/GetMemberCard", request -> memberCard(server, request));
    }

    /**
     * The profile of the named member (the token owner or one of their family) in the named
     * policy, or in their default membership when no policy is sent: the latest effective active
     * one, else the latest ended one.
     */
    private static StubServer.Reply profile(StubServer server, StubServer.Request request) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        String civilId = request.param("CivilId");
        JsonObject membership = request.param("policyNumber") != null
                ? membership(server, civilId, request.param("policyNumber"), null) : defaultMembership(server, civilId);
        if (membership == null || !mayView(server, owner, membership)) {
            return notFound();
        }
        JsonObject member = server.find("members", "civilId", civilId);
        JsonObject policy = policy(server, membership);
        JsonObject address = member.getAsJsonObject("address");
        JsonObject data = new JsonObject();
        data.add("policY_NUMBER", membership.get("policyNo"));
        data.add("membeR_NUMBER", membership.get("memberNo"));
        data.add("name", member.get("nameEn"));
        data.add("arabicName", member.get("nameAr"));
        data.add("civilId", member.get("civilId"));
        data.add("assured_Name", policy.get("assuredName"));
        data.add("policy_Start_Date", policy.get("effectiveDate"));
        data.add("policy_End_Date", policy.get("expiryDate"));
        data.add("datE_OF_BIRTH", member.get("dob"));
        data.add("mobile_Number", member.get("mobile"));
        data.add("alternate_Number", member.get("alternateNumber"));
        data.add("blockNo", address.get("block"));
        data.add("streetNo", address.get("street"));
        data.add("buildingNo", address.get("building"));
        data.add("floorNo", address.get("floor"));
        data.add("flatNo", address.get("flat"));
        data.add("governerate_iD", address.get("regionId"));
        data.add("area_ID", address.get("areaId"));
        return StubServer.envelope("CD-01", "Success", "تم بنجاح", data);
    }

    /**
     * Stores the token owner's new address (CD-03) when the member may update it, the area lies in
     * the region and no part is blank; else CD-04.
     */
    private static StubServer.Reply updateAddress(StubServer server, StubServer.Request request) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        JsonObject member = server.find("members", "civilId", owner);
        if (!owner.equals(request.param("CivilId"))) {
            return refused("You can only update your own address.", "يمكنك تحديث عنوانك فقط.");
        }
        if (!member.get("addressUpdateAllowed").getAsBoolean()) {
            return refused("Your address cannot be updated online. Please contact customer service.",
                    "لا يمكن تحديث عنوانك عبر التطبيق. يرجى التواصل مع خدمة العملاء.");
        }
        JsonObject area = server.find("areas", "id", String.valueOf(request.param("DISTRICT_ID")));
        if (area == null || !area.get("regionId").getAsString().equals(request.param("REGION_ID"))) {
            return refused("Please choose a governorate and one of its areas.", "يرجى اختيار المحافظة وإحدى مناطقها.");
        }
        String[][] parts = {{"block", "BlockNo"}, {"street", "StreetNo"}, {"building", "BuildingNo"}, {"floor", "FloorNo"}, {"flat", "FlatNo"}};
        JsonObject address = new JsonObject();
        address.addProperty("regionId", request.param("REGION_ID"));
        address.addProperty("areaId", request.param("DISTRICT_ID"));
        for (String[] part : parts) {
            String value = request.param(part[1]);
            if (value == null || value.trim().isEmpty()) {
                return refused("Please fill in all the address fields.", "يرجى تعبئة جميع حقول العنوان.");
            }
            address.addProperty(part[0], value.trim());
        }
        member.add("address", address);
        return StubServer.envelope("CD-03", "Your address has been updated.", "تم تحديث عنوانك.", null);
    }

    /**
     * The e-card of the named membership (the token owner's or a family member's): its card row,
     * the member, and the policy's card design and dates; CD-02 when it has no card.
     */
    private static StubServer.Reply memberCard(StubServer server, StubServer.Request request) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        JsonObject membership = membership(server, request.param("CivilId"), request.param("PolicyNo"), request.param("MemberNo"));
        if (membership == null || !mayView(server, owner, membership)) {
            return notFound();
        }
        JsonObject card = null;
        for (JsonElement element : server.list("cards")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("policyNo").equals(membership.get("policyNo")) && row.get("memberNo").equals(membership.get("memberNo"))) {
                card = row;
            }
        }
        if (card == null) {
            return StubServer.envelope("CD-02", "No e-card has been issued for this member yet.",
                    "لم تصدر بطاقة إلكترونية لهذا العضو بعد.", null);
        }
        JsonObject member = server.find("members", "civilId", membership.get("civilId").getAsString());
        JsonObject policy = policy(server, membership);
        JsonObject values = new JsonObject();
        values.addProperty("expiryDate", shown(policy.get("expiryDate")));
        values.addProperty("enrollment", shown(card.get("enrollmentDate")));
        values.add("deductable", card.get("deductible"));
        values.add("waiting_P", card.get("waitingPeriod"));
        values.add("mem_Name", member.get("nameEn"));
        values.addProperty("dob", shown(member.get("dob")));
        values.add("mem_No", membership.get("memberNo"));
        values.add("exclusion", card.get("exclusion"));
        values.add("policyNo", membership.get("policyNo"));
        values.add("cidNo", member.get("civilId"));
        values.add("plan", server.find("plans", "code", policy.get("planCode").getAsString()).get("descEn"));
        values.add("co_Pay", card.get("coPay"));
        values.add("cardToShow", policy.get("cardType"));
        values.add("policyHolder", policy.get("assuredName"));
        values.add("maternity", card.get("maternity"));
        values.add("cardNo", membership.get("medicalCardNo"));
        values.addProperty("showCoPayDental", card.get("coPayDental").isJsonNull() ? "false" : "true");
        values.add("coPayDT", card.get("coPayDental"));
        values.add("packageNumber", policy.get("packageNumber"));
        JsonObject data = new JsonObject();
        data.add("cardValues", values);
        data.add("cardLabels", server.data.get("cardLabels"));
        return StubServer.envelope("CD-01", "Success", "تم بنجاح", data);
    }

    /** The civil id's membership in the policy (and with the member number when one is given). */
    private static JsonObject membership(StubServer server, String civilId, String policyNo, String memberNo) {
        for (JsonElement element : server.list("memberships")) {
            JsonObject membership = element.getAsJsonObject();
            if (membership.get("civilId").getAsString().equals(civilId) && membership.get("policyNo").getAsString().equals(policyNo)
                    && (memberNo == null || membership.get("memberNo").getAsString().equals(memberNo))) {
                return membership;
            }
        }
        return null;
    }

    private static JsonObject defaultMembership(StubServer server, String civilId) {
        List<JsonObject> active = Login.activeMemberships(server, civilId);
        if (!active.isEmpty()) {
            return active.get(0);
        }
        JsonObject latest = null;
        for (JsonElement element : server.list("memberships")) {
            JsonObject membership = element.getAsJsonObject();
            if (membership.get("civilId").getAsString().equals(civilId)
                    && (latest == null || expiry(server, membership).compareTo(expiry(server, latest)) > 0)) {
                latest = membership;
            }
        }
        return latest;
    }

    /** The owner's own membership, or one in the same policy whose principal is the owner. */
    private static boolean mayView(StubServer server, String owner, JsonObject membership) {
        if (membership.get("civilId").getAsString().equals(owner)) {
            return true;
        }
        JsonObject principal = null;
        for (JsonElement element : server.list("memberships")) {
            JsonObject other = element.getAsJsonObject();
            if (other.get("policyNo").equals(membership.get("policyNo")) && other.get("memberNo").equals(membership.get("principalMemberNo"))) {
                principal = other;
            }
        }
        return principal != null && principal.get("civilId").getAsString().equals(owner);
    }

    /** The ISO expiry date of the membership's policy (ISO dates compare as text). */
    private static String expiry(StubServer server, JsonObject membership) {
        return policy(server, membership).get("expiryDate").getAsString();
    }

    private static JsonObject policy(StubServer server, JsonObject membership) {
        return server.find("policies", "policyNo", membership.get("policyNo").getAsString());
    }

    private static String shown(JsonElement isoDate) {
        return LocalDateTime.parse(isoDate.getAsString()).format(SHOWN_DATE);
    }

    private static StubServer.Reply notFound() {
        return refused("No membership of yours or your family matches this request.", "لا توجد عضوية لك أو لعائلتك تطابق هذا الطلب.");
    }

    private static StubServer.Reply refused(String description, String descriptionArabic) {
        return StubServer.envelope("CD-04", description, descriptionArabic, null);
    }
}
