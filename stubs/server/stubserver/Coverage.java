/*
 * Part of the replacement backend (stubs/README.md): a member's coverage balance (total, used and
 * remaining per benefit, worked out by Benefits.limits from the limits and approved claims) and
 * the deletion of a member's login. No seed data of its own.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Locale;

class Coverage {

    static void register(StubServer server) {
        server.route("/api/Search/CoveregeBalance", request -> balance(server, request));
        server.route("/api/Members/DeleteMemberProfile", request -> deleteProfile(server, request));
    }

    /**
     * The token owner's membership on PolicyNumber (CivilId must be the owner's): one row per
     * benefit of its plans with the total, the used and the remaining amount; CD-06 when there is
     * none.
     */
    private static StubServer.Reply balance(StubServer server, StubServer.Request request) {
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
        if (membership == null) {
            return StubServer.envelope("CD-04", "This membership is not yours.", "هذه العضوية ليست لك.", null);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement planElement : Benefits.limits(server, membership.get("policyNo").getAsString(), membership.get("memberNo").getAsString())) {
            JsonObject plan = planElement.getAsJsonObject();
            for (JsonElement benefitElement : plan.getAsJsonArray("benefitsAdded")) {
                JsonObject benefit = benefitElement.getAsJsonObject();
                BigDecimal total = new BigDecimal(benefit.get("totlaAmount").getAsString());
                BigDecimal used = new BigDecimal(benefit.get("usedAmount").getAsString());
                JsonObject row = new JsonObject();
                row.add("planDescription", plan.get("planDescrptions"));
                row.add("planDescriptionAR", plan.get("planDescrptionsAR"));
                row.add("benefitDescription", benefit.get("benefitDescrptions"));
                row.add("totalAmount", benefit.get("totlaAmount"));
                row.add("usedAmount", benefit.get("usedAmount"));
                row.addProperty("balanceAmount", String.format(Locale.ROOT, "%.3f", total.subtract(used)));
                rows.add(row);
            }
        }
        if (rows.size() == 0) {
            return StubServer.envelope("CD-06", "No coverage found for this policy.", "لا توجد تغطية لهذه الوثيقة.", rows);
        }
        return StubServer.envelope("CD-05", "Success", "تم بنجاح", rows);
    }

    /**
     * Removes the token owner's login (CivilId must be the owner's): no password, not registered,
     * no pending code and no token left, so /token refuses the member until they register again.
     */
    private static StubServer.Reply deleteProfile(StubServer server, StubServer.Request request) {
        String owner = server.bearer(request);
        if (owner == null) {
            return StubServer.denied();
        }
        if (!owner.equals(request.param("CivilId"))) {
            return StubServer.error("You can delete only your own account.", "يمكنك حذف حسابك فقط.");
        }
        JsonObject member = server.find("members", "civilId", owner);
        member.add("password", JsonNull.INSTANCE);
        member.addProperty("registered", false);
        if (server.data.has("otps")) {
            server.data.getAsJsonObject("otps").remove(owner);
        }
        server.tokens.values().removeIf(owner::equals);
        return StubServer.envelope("CD-03", "Your account has been deleted.", "تم حذف حسابك.", null);
    }
}
