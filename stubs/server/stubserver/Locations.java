/*
 * Part of the replacement backend (stubs/README.md): the card-pickup / nearest-distributor search
 * (location types, card-pickup networks by plan, nearest distribution locations), over the seed
 * data in stubs/server/data/locations.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class Locations {

    private static final double EARTH_RADIUS_KM = 6371.0;

    static void register(StubServer server) {
        server.route("/api/Search/LocationTypes", request -> Lookups.names(server, request, "locationTypes", null, null, "id", "locationTypeID", "locationTypeName"));
        server.route("/api/Search/GetNetworkListCardPickup", request -> cardPickupNetworks(server, request));
        server.route("/api/Location/NearestLocation", request -> nearestLocations(server, request));
    }

    /** The card-pickup networks of the plan planID (CD-05, possibly empty). */
    private static StubServer.Reply cardPickupNetworks(StubServer server, StubServer.Request request) {
        String planId = request.param("planID");
        if (planId == null) {
            return StubServer.error("planID is required.", "رقم الخطة مطلوب.");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement element : server.list("cardPickupNetworks")) {
            JsonObject network = element.getAsJsonObject();
            if (network.get("planId").getAsString().equals(planId)) {
                JsonObject row = new JsonObject();
                row.addProperty("policy_no", network.get("policyNo").getAsString());
                row.addProperty("policy_desc", network.get(request.arabic() ? "descAr" : "descEn").getAsString());
                row.addProperty("locationtype_id", network.get("locationTypeId").getAsString());
                row.addProperty("showpolicy_list", network.get("showPolicyList").getAsString());
                row.addProperty("default_selection", network.get("defaultSelection").getAsString());
                rows.add(row);
            }
        }
        return StubServer.envelope("CD-05", "Success", "تم بنجاح", rows);
    }

    /**
     * The distribution locations of the given location type, region and area (each filter only
     * when sent); with Lat and Long, nearest first with the distance in km, else by name with no
     * distance. CD-06 when none match.
     */
    private static StubServer.Reply nearestLocations(StubServer server, StubServer.Request request) {
        Double latitude, longitude;
        try {
            latitude = request.param("Lat") == null ? null : Double.valueOf(request.param("Lat"));
            longitude = request.param("Long") == null ? null : Double.valueOf(request.param("Long"));
        } catch (NumberFormatException e) {
            return StubServer.error("Lat and Long must be numbers.", "يجب أن تكون الإحداثيات أرقاماً.");
        }
        boolean withDistance = latitude != null && longitude != null;
        String name = request.arabic() ? "nameAr" : "nameEn";
        List<JsonObject> rows = new ArrayList<>();
        List<Double> distances = new ArrayList<>();
        for (JsonElement element : server.list("distributionLocations")) {
            JsonObject location = element.getAsJsonObject();
            if (!matches(request.param("LocationTypeID"), location, "locationTypeId")
                    || !matches(request.param("RegionID"), location, "regionId")
                    || !matches(request.param("AreaID"), location, "areaId")) {
                continue;
            }
            double distance = withDistance ? haversineKm(latitude, longitude,
                    location.get("latitude").getAsDouble(), location.get("longitude").getAsDouble()) : 0;
            JsonObject row = new JsonObject();
            row.addProperty("locationName", location.get(name).getAsString());
            row.addProperty("locationTypeName", server.find("locationTypes", "id", location.get("locationTypeId").getAsString()).get(name).getAsString());
            row.addProperty("area", server.find("areas", "id", location.get("areaId").getAsString()).get(name).getAsString());
            row.addProperty("calulatedDistance", withDistance ? String.format(Locale.ROOT, "%.1f KM", distance) : "");
            row.addProperty("locationContactNo", location.get("contactNo").getAsString());
            row.addProperty("latitude", location.get("latitude").getAsString());
            row.addProperty("longitude", location.get("longitude").getAsString());
            rows.add(row);
            distances.add(distance);
        }
        if (rows.isEmpty()) {
            return StubServer.envelope("CD-06", "No record found.", "لا توجد سجلات.", null);
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            order.add(i);
        }
        if (withDistance) {
            order.sort(Comparator.comparing((Integer i) -> distances.get(i)));
        } else {
            order.sort(Comparator.comparing((Integer i) -> rows.get(i).get("locationName").getAsString()));
        }
        JsonArray data = new JsonArray();
        for (int i : order) {
            data.add(rows.get(i));
        }
        return StubServer.envelope("CD-05", "Success", "تم بنجاح", data);
    }

    /** A filter that was not sent matches every location. */
    private static boolean matches(String filter, JsonObject location, String field) {
        return filter == null || location.get(field).getAsString().equals(filter);
    }

    /** Great-circle distance in km between two points given in degrees. */
    static double haversineKm(double latitude1, double longitude1, double latitude2, double longitude2) {
        double deltaLatitude = Math.toRadians(latitude2 - latitude1);
        double deltaLongitude = Math.toRadians(longitude2 - longitude1);
        double a = Math.pow(Math.sin(deltaLatitude / 2), 2) + Math.cos(Math.toRadians(latitude1))
                * Math.cos(Math.toRadians(latitude2)) * Math.pow(Math.sin(deltaLongitude / 2), 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }
}
