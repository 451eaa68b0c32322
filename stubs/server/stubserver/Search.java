/*
 * Part of the replacement backend (stubs/README.md): the provider search (Search2): network
 * policies, provider types, specialities and the providers themselves, from stubs/server/data/search.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class Search {

    static void register(StubServer server) {
        server.route("/api/Search/NetworkPolicy", request -> networkPolicies(server, request));
        server.route("/api/Search/ProviderType", request -> Lookups.names(server, request, "providerTypes", null, null, "id", "providerTypeID", "providerType"));
        server.route("/api/Search/Speciality", request -> specialities(server, request));
        server.route("/api/Search/SearchProvider", request -> providers(server, request));
    }

    /**
     * By CivilId: the network of each active policy the member is on, with its policyNo.
     * Otherwise by PlanId: the networks of that plan, without a policyNo.
     */
    private static StubServer.Reply networkPolicies(StubServer server, StubServer.Request request) {
        JsonArray rows = new JsonArray();
        String civilId = request.param("CivilId");
        if (civilId != null) {
            for (JsonObject membership : Login.activeMemberships(server, civilId)) {
                JsonObject policy = server.find("policies", "policyNo", membership.get("policyNo").getAsString());
                rows.add(networkRow(request, server.find("networks", "code", policy.get("networkCode").getAsString()), policy.get("policyNo").getAsString()));
            }
        } else {
            for (JsonElement element : server.list("networks")) {
                JsonObject network = element.getAsJsonObject();
                if (network.get("planCode").getAsString().equals(request.param("PlanId"))) {
                    rows.add(networkRow(request, network, null));
                }
            }
        }
        return StubServer.envelope("CD-05", "Success", "تم بنجاح", rows);
    }

    private static JsonObject networkRow(StubServer.Request request, JsonObject network, String policyNo) {
        JsonObject row = new JsonObject();
        row.add("network_Code", network.get("code"));
        row.add("network_Desc", network.get(request.arabic() ? "descAr" : "descEn"));
        row.addProperty("policyNo", policyNo);
        return row;
    }

    /** The specialities of the ProviderType when one is sent, else all. */
    private static StubServer.Reply specialities(StubServer server, StubServer.Request request) {
        JsonArray rows = new JsonArray();
        String type = request.param("ProviderType");
        for (JsonElement element : server.list("specialities")) {
            JsonObject speciality = element.getAsJsonObject();
            if (type == null || speciality.getAsJsonArray("providerTypes").contains(new JsonPrimitive(type))) {
                JsonObject row = new JsonObject();
                row.add("specialtyID", speciality.get("id"));
                row.add("specialtyName", speciality.get(request.arabic() ? "nameAr" : "nameEn"));
                rows.add(row);
            }
        }
        return StubServer.envelope("CD-05", "Success", "تم بنجاح", rows);
    }

    /**
     * The providers in the network NetworkId of type ProviderType, narrowed by Specialty, Region,
     * Area and FreeTextBox (part of the English or Arabic name, any case) when sent; CD-06 when none.
     */
    private static StubServer.Reply providers(StubServer server, StubServer.Request request) {
        JsonArray rows = new JsonArray();
        String text = request.param("FreeTextBox") == null ? "" : request.param("FreeTextBox").trim().toLowerCase();
        for (JsonElement element : server.list("providers")) {
            JsonObject provider = element.getAsJsonObject();
            if (provider.getAsJsonArray("networkCodes").contains(new JsonPrimitive(String.valueOf(request.param("NetworkId"))))
                    && provider.get("typeId").getAsString().equals(request.param("ProviderType"))
                    && (request.param("Specialty") == null || provider.getAsJsonArray("specialityIds").contains(new JsonPrimitive(request.param("Specialty"))))
                    && matches(provider, "regionId", request.param("Region"))
                    && matches(provider, "areaId", request.param("Area"))
                    && (provider.get("nameEn").getAsString().toLowerCase().contains(text) || provider.get("nameAr").getAsString().contains(text))) {
                rows.add(providerRow(server, provider, request.param("NetworkId")));
            }
        }
        if (rows.size() == 0) {
            return StubServer.envelope("CD-06", "No records found.", "لا توجد سجلات.", rows);
        }
        return StubServer.envelope("CD-05", "Success", "تم بنجاح", rows);
    }

    private static boolean matches(JsonObject provider, String field, String value) {
        return value == null || provider.get(field).getAsString().equals(value);
    }

    /** A row with the keys Get_Search_Result reads, spelled as it spells them. */
    private static JsonObject providerRow(StubServer server, JsonObject provider, String networkCode) {
        JsonObject type = server.find("providerTypes", "id", provider.get("typeId").getAsString());
        JsonObject region = server.find("regions", "id", provider.get("regionId").getAsString());
        JsonObject area = server.find("areas", "id", provider.get("areaId").getAsString());
        JsonObject network = server.find("networks", "code", networkCode);
        JsonObject row = new JsonObject();
        row.add("provideR_ID", provider.get("id"));
        row.add("provideR_NAME", provider.get("nameEn"));
        row.add("provideR_NAME_AR", provider.get("nameAr"));
        row.add("provideR_TYPE_ID", type.get("id"));
        row.add("provideR_TYPE_DESCRIPTION", type.get("nameEn"));
        row.add("provideR_TYPE_DESCRIPTION_AR", type.get("nameAr"));
        row.add("districT_ID", area.get("id"));
        row.add("districT_DESCRIPTION", area.get("nameEn"));
        row.add("districT_DESCRIPTION_AR", area.get("nameAr"));
        row.add("regioN_ID", region.get("id"));
        row.add("regioN_DESCRIPTION", region.get("nameEn"));
        row.add("regioN_DESCRIPTION_AR", region.get("nameAr"));
        row.add("phonE_NUMBER1", provider.get("phone1"));
        row.add("latitude", provider.get("lat"));
        row.add("longitude", provider.get("lng"));
        row.add("networK_ID", network.get("code"));
        row.add("networK_DESCRIPTION", network.get("descEn"));
        row.add("networK_DESCRIPTION_AR", network.get("descAr"));
        return row;
    }
}
