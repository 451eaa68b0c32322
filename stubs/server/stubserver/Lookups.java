/*
 * Part of the replacement backend (stubs/README.md): reference data and the app-version check.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Lookups {

    static void register(StubServer server) {
        server.route("/api/Search/AppVersion", request -> appVersion(server, request));
        server.route("/api/Search/Regions", request -> names(server, request, "regions", null, null, "id", "regionID", "regionName"));
        server.route("/api/Search/Area", request -> names(server, request, "areas", "regionId", request.param("RegionId"), "id", "regionAreaID", "regionAreaName"));
        server.route("/api/Search/Plans", request -> names(server, request, "plans", null, null, "code", "plan_Code", "plan_Desc"));
    }

    /**
     * A reference list (CD-05, never null) of id and name in the request's language, only the rows
     * whose filterField equals filterValue when a filter is given.
     */
    static StubServer.Reply names(StubServer server, StubServer.Request request, String list, String filterField,
                                  String filterValue, String idField, String idKey, String nameKey) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : server.list(list)) {
            JsonObject item = element.getAsJsonObject();
            if (filterField == null || item.get(filterField).getAsString().equals(filterValue)) {
                JsonObject row = new JsonObject();
                row.addProperty(idKey, item.get(idField).getAsString());
                row.add(nameKey, item.get(request.arabic() ? nameField(item, "Ar") : nameField(item, "En")));
                rows.add(row);
            }
        }
        return StubServer.envelope("CD-05", "Success", "تم بنجاح", rows);
    }

    private static String nameField(JsonObject item, String language) {
        return item.has("name" + language) ? "name" + language : "desc" + language;
    }

    /** enforceUpdate is true when the sent version is below the device's minimum version. */
    private static StubServer.Reply appVersion(StubServer server, StubServer.Request request) {
        JsonObject device = server.find("appVersions", "device", String.valueOf(request.param("Device")));
        if (device == null) {
            return StubServer.error("Unknown device.", "جهاز غير معروف.");
        }
        JsonObject data = new JsonObject();
        boolean enforce = compareVersions(String.valueOf(request.param("CurrentVersion")), device.get("minVersion").getAsString()) < 0;
        data.addProperty("enforceUpdate", enforce ? "true" : "false");
        data.addProperty("messageENG", device.get("messageEn").getAsString());
        data.addProperty("messageAR", device.get("messageAr").getAsString());
        return StubServer.envelope("CD-05", "Success", "تم بنجاح", data);
    }

    /** Compares dotted version numbers part by part; a missing or non-numeric part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(number(x, i), number(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
