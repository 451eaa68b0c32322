/*
 * Part of the replacement backend (stubs/README.md): card delivery and reprint requests, complaint
 * categories and complaints. Accepted requests are stored in server.data ("cardRequests",
 * "complaints"), so what arrived can be read back.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Requests {

    static void register(StubServer server) {
        server.route("/api/RequestCard/CardDeliveryRequestOnline", request -> delivery(server, request));
        server.route("/api/RequestCard/CardReprintRequestOnline", request -> reprint(server, request));
        server.route("/api/Complaint/GetCategorieslist", request -> categories(server, request));
        server.route("/api/Complaint/AddComplaint", request -> addComplaint(server, request));
    }

    /** A delivery to an address: the civil id must be insured; region and area are named as the app shows them. */
    private static StubServer.Reply delivery(StubServer server, StubServer.Request request) {
        String civilId = request.param("CivilID");
        if (civilId == null || server.find("memberships", "civilId", civilId) == null) {
            return StubServer.error("No insured member has this civil ID.", "لا يوجد مؤمن عليه بهذا الرقم المدني.");
        }
        JsonObject region = byName(server, "regions", request.param("Region"), null);
        JsonObject area = region == null ? null : byName(server, "areas", request.param("Area"), region.get("id").getAsString());
        if (area == null) {
            return StubServer.error("Please choose a region and an area.", "يرجى اختيار المحافظة والمنطقة.");
        }
        for (String field : new String[]{"PhoneNumber", "PreferredTime", "StreetNo", "BuildingNo", "FloorNo", "Block"}) {
            if (request.param(field) == null || request.param(field).trim().isEmpty()) {
                return StubServer.error("Please fill all the fields.", "يرجى تعبئة جميع الحقول.");
            }
        }
        JsonObject stored = cardRequest(server, "delivery", request);
        stored.addProperty("regionId", region.get("id").getAsString());
        stored.addProperty("areaId", area.get("id").getAsString());
        stored.addProperty("street", request.param("StreetNo"));
        stored.addProperty("building", request.param("BuildingNo"));
        stored.addProperty("floor", request.param("FloorNo"));
        stored.addProperty("block", request.param("Block"));
        return accepted(stored, "Your card delivery request has been received.", "تم استلام طلب توصيل البطاقة.");
    }

    /** A reprint of a lost card, for a membership of the civil id on the policy; needs a login. */
    private static StubServer.Reply reprint(StubServer server, StubServer.Request request) {
        if (server.bearer(request) == null) {
            return StubServer.denied();
        }
        if (membership(server, request.param("CivilID"), request.param("PolicyNumber")) == null) {
            return StubServer.error("No membership was found for this civil ID and policy.", "لا توجد عضوية لهذا الرقم المدني وهذه الوثيقة.");
        }
        if (request.param("PhoneNumber") == null || request.param("PreferredTime") == null) {
            return StubServer.error("Please fill all the fields.", "يرجى تعبئة جميع الحقول.");
        }
        JsonObject stored = cardRequest(server, "reprint", request);
        stored.addProperty("policyNo", request.param("PolicyNumber"));
        return accepted(stored, "Your card reprint request has been received.", "تم استلام طلب إعادة طباعة البطاقة.");
    }

    /** Active complaint categories by sortBy, named in the request's language. */
    private static StubServer.Reply categories(StubServer server, StubServer.Request request) {
        if (server.bearer(request) == null) {
            return StubServer.denied();
        }
        List<JsonObject> active = new ArrayList<>();
        for (JsonElement element : server.list("complaintCategories")) {
            if (element.getAsJsonObject().get("status").getAsBoolean()) {
                active.add(element.getAsJsonObject());
            }
        }
        active.sort(Comparator.comparingInt(category -> category.get("sortBy").getAsInt()));
        JsonArray rows = new JsonArray();
        for (JsonObject category : active) {
            JsonObject row = new JsonObject();
            row.add("category", category.get(request.arabic() ? "nameAr" : "nameEn"));
            row.add("categoryId", category.get("id"));
            row.add("fieldExtra", null);
            row.add("sortBy", category.get("sortBy"));
            row.add("status", category.get("status"));
            rows.add(row);
        }
        return StubServer.envelope("CD-01", "Success", "تم بنجاح", rows);
    }

    /** A complaint of the token's member on one of the member's policies, in a category named in either language. */
    private static StubServer.Reply addComplaint(StubServer server, StubServer.Request request) {
        if (server.bearer(request) == null) {
            return StubServer.denied();
        }
        String civilId = request.param("CivilId");
        if (membership(server, civilId, request.param("policyNumber")) == null) {
            return StubServer.error("No membership was found for this civil ID and policy.", "لا توجد عضوية لهذا الرقم المدني وهذه الوثيقة.");
        }
        JsonObject category = null;
        for (JsonElement element : server.list("complaintCategories")) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("status").getAsBoolean() && (item.get("nameEn").getAsString().equalsIgnoreCase(request.param("CategoryName"))
                    || item.get("nameAr").getAsString().equalsIgnoreCase(request.param("CategoryName")))) {
                category = item;
            }
        }
        if (category == null) {
            return StubServer.error("Please choose a complaint category.", "يرجى اختيار نوع الشكوى.");
        }
        if (blank(request.param("Subject")) || blank(request.param("Description"))) {
            return StubServer.error("Please enter a subject and a description.", "يرجى إدخال الموضوع والوصف.");
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("ref", "CMP-" + (1001 + server.list("complaints").size()));
        stored.addProperty("civilId", civilId);
        stored.addProperty("policyNo", request.param("policyNumber"));
        stored.add("categoryId", category.get("id"));
        stored.addProperty("subject", request.param("Subject"));
        stored.addProperty("description", request.param("Description"));
        stored.addProperty("at", now());
        server.list("complaints").add(stored);
        return accepted(stored, "Your complaint has been registered.", "تم تسجيل الشكوى.");
    }

    private static JsonObject cardRequest(StubServer server, String type, StubServer.Request request) {
        JsonObject stored = new JsonObject();
        stored.addProperty("ref", "CR-" + (1001 + server.list("cardRequests").size()));
        stored.addProperty("type", type);
        stored.addProperty("civilId", request.param("CivilID"));
        stored.addProperty("phone", request.param("PhoneNumber"));
        stored.addProperty("preferredTime", request.param("PreferredTime"));
        stored.addProperty("at", now());
        server.list("cardRequests").add(stored);
        return stored;
    }

    private static StubServer.Reply accepted(JsonObject stored, String english, String arabic) {
        String ref = stored.get("ref").getAsString();
        return StubServer.envelope("CD-03", english + " Reference number: " + ref, arabic + " الرقم المرجعي: " + ref, null);
    }

    private static JsonObject membership(StubServer server, String civilId, String policyNo) {
        for (JsonElement element : server.list("memberships")) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("civilId").getAsString().equals(civilId) && item.get("policyNo").getAsString().equals(policyNo)) {
                return item;
            }
        }
        return null;
    }

    /** The row of the list named name in English or Arabic (ignoring case), within the region when one is given. */
    private static JsonObject byName(StubServer server, String list, String name, String regionId) {
        for (JsonElement element : server.list(list)) {
            JsonObject item = element.getAsJsonObject();
            if ((regionId == null || item.get("regionId").getAsString().equals(regionId))
                    && (item.get("nameEn").getAsString().equalsIgnoreCase(name) || item.get("nameAr").getAsString().equalsIgnoreCase(name))) {
                return item;
            }
        }
        return null;
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    }
}
