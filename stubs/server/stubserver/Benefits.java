/*
 * Part of the replacement backend (stubs/README.md): a member's claims, the plan and benefit limits
 * of a membership with what the member has used of them, and the family of a membership. Seed
 * data: stubs/server/data/benefits.json ("limits" per policy, "claims" per membership).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class Benefits {

    static void register(StubServer server) {
        server.route("/api/Claims/AllClaims", request -> claims(server, request));
        server.route("/api/Limits/GetBenfitsView", request -> ownLimits(server, request));
        server.route("/api/Family/GetBenefitsDetails", request -> familyLimits(server, request));
        server.route("/api/Family/GetFamilyDetails", request -> family(server, request));
    }

    /**
     * The claims of the membership named by PolicyNo and MemNo (the token owner's current one when
     * they are not sent), newest first, only those made between FromDate and ToDate (yyyy-MM-dd,
     * both inclusive) when sent; CD-06 when there are none.
     */
    private static StubServer.Reply claims(StubServer server, StubServer.Request request) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        JsonObject membership;
        if (request.param("PolicyNo") == null || request.param("MemNo") == null) {
            List<JsonObject> active = Login.activeMemberships(server, owner);
            membership = active.isEmpty() ? null : active.get(0);
        } else {
            membership = visibleMembership(server, owner, request.param("PolicyNo"), request.param("MemNo"));
        }
        if (membership == null) {
            return notYours();
        }
        LocalDate from, to;
        try {
            from = request.param("FromDate") == null ? LocalDate.MIN : LocalDate.parse(request.param("FromDate"));
            to = request.param("ToDate") == null ? LocalDate.MAX : LocalDate.parse(request.param("ToDate"));
        } catch (DateTimeParseException e) {
            return StubServer.error("The dates must be given as yyyy-MM-dd.", "يجب إدخال التواريخ بالصيغة yyyy-MM-dd.");
        }
        JsonObject member = server.find("members", "civilId", membership.get("civilId").getAsString());
        JsonObject policy = server.find("policies", "policyNo", membership.get("policyNo").getAsString());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject claim : claimsOf(server, membership)) {
            LocalDate day = LocalDateTime.parse(claim.get("created").getAsString()).toLocalDate();
            if (!day.isBefore(from) && !day.isAfter(to)) {
                found.add(claim);
            }
        }
        found.sort(Comparator.comparing((JsonObject claim) -> claim.get("created").getAsString()).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject claim : found) {
            JsonObject row = new JsonObject();
            row.addProperty("ctD_MEM_ID", membership.get("memberNo").getAsInt());
            row.add("authno", claim.get("authNo"));
            row.add("clM_NO", claim.get("incidentNo"));
            row.add("clM_ASSURED_NAME", member.get(request.arabic() ? "nameAr" : "nameEn"));
            row.add("clM_CR_DT", claim.get("created"));
            row.add("clM_HOSP_NAME", claim.get(request.arabic() ? "hospitalAr" : "hospitalEn"));
            row.add("ctD_HOSP_EST_AMT", claim.get("requested"));
            row.add("systeM_ESTIMATED_COST_AMOUNT", claim.get("approved"));
            row.add("pkgno", policy.get("packageNumber"));
            row.add("networK_CODE", policy.get("networkCode"));
            row.add("status", claim.get("status"));
            row.add("pol", membership.get("policyNo"));
            row.add("rejectioN_ID", claim.get("rejectionId"));
            row.add("reporT_NOTES", claim.get("notes"));
            row.addProperty("seen", 1);
            row.add("responseTime", claim.get("responded"));
            row.add("requesT_ID", claim.get("requestId"));
            row.addProperty("isAppeal", false);
            row.add("civilid", membership.get("civilId"));
            rows.add(row);
        }
        if (rows.size() == 0) {
            return StubServer.envelope("CD-06", "No claims found.", "لا توجد مطالبات.", rows);
        }
        return StubServer.envelope("CD-05", "Success", "تم بنجاح", rows);
    }

    /** Limits: the token owner's membership on PolicyNumber; CivilId must be the owner's. */
    private static StubServer.Reply ownLimits(StubServer server, StubServer.Request request) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        JsonObject membership = null;
        for (JsonElement element : server.list("memberships")) {
            JsonObject candidate = element.getAsJsonObject();
            if (owner.equals(request.param("CivilId")) && candidate.get("civilId").getAsString().equals(owner)
                    && candidate.get("policyNo").getAsString().equals(request.param("PolicyNumber"))) {
                membership = candidate;
            }
        }
        return limitsReply(server, membership);
    }

    /** A family member's limits (MemNo, PolNo), for the member or the principal of the family. */
    private static StubServer.Reply familyLimits(StubServer server, StubServer.Request request) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        return limitsReply(server, visibleMembership(server, owner, request.param("PolNo"), request.param("MemNo")));
    }

    private static StubServer.Reply limitsReply(StubServer server, JsonObject membership) {
        if (membership == null) {
            return notYours();
        }
        JsonArray rows = limits(server, membership.get("policyNo").getAsString(), membership.get("memberNo").getAsString());
        if (rows.size() == 0) {
            return StubServer.envelope("CD-02", "No limits found for this policy.", "لا توجد حدود لهذه الوثيقة.", rows);
        }
        return StubServer.envelope("CD-01", "Success", "تم بنجاح", rows);
    }

    /**
     * The policy's plans, each with its benefits, as the app reads them (GetLimits_Result data):
     * for the plan and for each benefit the total and the used amount, which is the sum of the
     * approved amounts of the member's approved claims under that plan or benefit, as KWD text with
     * three decimals. The one place where total and used are worked out: a balance is total minus
     * used of these rows.
     */
    static JsonArray limits(StubServer server, String policyNo, String memberNo) {
        List<JsonObject> approved = new ArrayList<>();
        for (JsonElement element : server.list("claims")) {
            JsonObject claim = element.getAsJsonObject();
            if (claim.get("policyNo").getAsString().equals(policyNo) && claim.get("memberNo").getAsString().equals(memberNo)
                    && claim.get("status").getAsString().equals("Approved")) {
                approved.add(claim);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonElement element : server.list("limits")) {
            JsonObject plan = element.getAsJsonObject();
            if (!plan.get("policyNo").getAsString().equals(policyNo)) {
                continue;
            }
            int planNumber = plan.get("planNumber").getAsInt();
            JsonArray benefits = new JsonArray();
            for (JsonElement benefitElement : plan.getAsJsonArray("benefits")) {
                JsonObject benefit = benefitElement.getAsJsonObject();
                JsonObject benefitRow = new JsonObject();
                benefitRow.add("benefitNumber", benefit.get("benefitNumber"));
                benefitRow.add("totlaAmount", benefit.get("total"));
                benefitRow.addProperty("usedAmount", used(approved, planNumber, benefit.get("benefitNumber").getAsString()));
                benefitRow.add("benefitDescrptions", benefit.get("descEn"));
                benefits.add(benefitRow);
            }
            JsonObject row = new JsonObject();
            row.addProperty("planNumber", planNumber);
            row.add("totlaAmount", plan.get("total"));
            row.addProperty("usedAmount", used(approved, planNumber, null));
            row.add("planDescrptions", plan.get("descEn"));
            row.add("planDescrptionsAR", plan.get("descAr"));
            row.add("benefitsAdded", benefits);
            rows.add(row);
        }
        return rows;
    }

    /** The sum of the approved amounts under the plan (and the benefit, when one is given). */
    private static String used(List<JsonObject> approved, int planNumber, String benefitNumber) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject claim : approved) {
            if (claim.get("planNumber").getAsInt() == planNumber
                    && (benefitNumber == null || claim.get("benefitNumber").getAsString().equals(benefitNumber))) {
                sum = sum.add(new BigDecimal(claim.get("approved").getAsString()));
            }
        }
        return String.format(Locale.ROOT, "%.3f", sum);
    }

    /**
     * The family of the membership (MemNo, PolNo): every membership of that policy under the same
     * principal, the principal first; CD-02 when the member has no family beside themself.
     */
    private static StubServer.Reply family(StubServer server, StubServer.Request request) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        JsonObject membership = visibleMembership(server, owner, request.param("PolNo"), request.param("MemNo"));
        if (membership == null) {
            return notYours();
        }
        JsonArray rows = new JsonArray();
        for (JsonElement element : server.list("memberships")) {
            JsonObject relative = element.getAsJsonObject();
            if (relative.get("policyNo").equals(membership.get("policyNo"))
                    && relative.get("principalMemberNo").equals(membership.get("principalMemberNo"))) {
                JsonObject member = server.find("members", "civilId", relative.get("civilId").getAsString());
                JsonObject row = new JsonObject();
                row.add("name", member.get("nameEn"));
                row.add("civiL_ID", member.get("civilId"));
                row.add("gender", member.get("gender"));
                row.add("relation", relative.get("relation"));
                row.add("member_id", relative.get("memberNo"));
                row.add("policyNumber", relative.get("policyNo"));
                row.addProperty("principleMember", relative.get("isPrincipal").getAsBoolean() ? "Y" : "N");
                rows.add(row);
            }
        }
        if (rows.size() < 2) {
            return StubServer.envelope("CD-02", "No family members found.", "لا يوجد أفراد عائلة.", new JsonArray());
        }
        return StubServer.envelope("CD-01", "Success", "تم بنجاح", rows);
    }

    private static List<JsonObject> claimsOf(StubServer server, JsonObject membership) {
        List<JsonObject> claims = new ArrayList<>();
        for (JsonElement element : server.list("claims")) {
            JsonObject claim = element.getAsJsonObject();
            if (claim.get("policyNo").equals(membership.get("policyNo")) && claim.get("memberNo").equals(membership.get("memberNo"))) {
                claims.add(claim);
            }
        }
        return claims;
    }

    /**
     * The membership (policyNo, memberNo) when the civil id may see it: it is theirs, or they are
     * the principal of its family on that policy; else null.
     */
    static JsonObject visibleMembership(StubServer server, String civilId, String policyNo, String memberNo) {
        JsonObject wanted = null;
        for (JsonElement element : server.list("memberships")) {
            JsonObject membership = element.getAsJsonObject();
            if (membership.get("policyNo").getAsString().equals(policyNo) && membership.get("memberNo").getAsString().equals(memberNo)) {
                wanted = membership;
            }
        }
        if (wanted == null || wanted.get("civilId").getAsString().equals(civilId)) {
            return wanted;
        }
        for (JsonElement element : server.list("memberships")) {
            JsonObject membership = element.getAsJsonObject();
            if (membership.get("civilId").getAsString().equals(civilId) && membership.get("policyNo").equals(wanted.get("policyNo"))
                    && membership.get("memberNo").equals(wanted.get("principalMemberNo"))) {
                return wanted;
            }
        }
        return null;
    }

    private static StubServer.Reply notYours() {
        return StubServer.envelope("CD-04", "This membership is not yours or your family's.",
                "هذه العضوية ليست لك ولا لأحد أفراد عائلتك.", null);
    }
}
