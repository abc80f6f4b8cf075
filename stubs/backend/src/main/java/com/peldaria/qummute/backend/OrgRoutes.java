// Stand-in for the app's backend server: organization search by name or by web address, organization details, invalid organization names.
package com.peldaria.qummute.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import static com.peldaria.qummute.backend.Backend.obj;

final class OrgRoutes {

    private OrgRoutes() {}

    static void register(Backend b) {
        Store s = b.store();

        // data = [{id, label, url}] of the member's region, name containing srch (case-insensitive).
        b.route("GET", "/member/organizations", r -> {
            String term = r.str("srch").toLowerCase(Locale.US);
            if (term.isEmpty()) throw new Backend.ApiException(400, "srch is required");
            JsonArray found = new JsonArray();
            for (Store.Organization org : s.organizations.values()) {
                if (org.regionId == r.member.regionId && org.name.toLowerCase(Locale.US).contains(term)) {
                    found.add(obj("id", org.id, "label", org.name, "url", org.url));
                }
            }
            return found;
        });
        // data = [{id, label, url}] whose web address (without scheme and "www.") starts with srch's.
        b.route("GET", "/member/organizationsbyurl", r -> {
            String term = host(r.str("srch"));
            if (term.isEmpty()) throw new Backend.ApiException(400, "srch is required");
            JsonArray found = new JsonArray();
            for (Store.Organization org : s.organizations.values()) {
                if (org.regionId == r.member.regionId && !org.url.isEmpty() && host(org.url).startsWith(term)) {
                    found.add(obj("id", org.id, "label", org.name, "url", org.url));
                }
            }
            return found;
        });

        // Details beyond the seed's organizations (subgroup names, descriptor, e-mail domains,
        // closed flags) from seed-orgs.json; affiliation names from seed-dashboard.json.
        JsonObject seed = DashboardRoutes.loadSeed("seed-orgs.json");
        Map<Integer, String> subgroupNames = names(seed.getAsJsonArray("subgroups"));
        Map<Integer, String> affiliationNames = names(DashboardRoutes.loadSeed("seed-dashboard.json").getAsJsonArray("affiliations"));
        Map<Integer, JsonObject> details = new LinkedHashMap<>();
        for (JsonElement e : seed.getAsJsonArray("organizations")) {
            details.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }

        // data = {id, name, website, subgroupDescriptor, subgroups:[{id, name}], affiliations:[{id, name}],
        // emailVerifications:[{affiliationId, postfixes:["@domain"]}], locations:[...], locationsLocked,
        // closed, closedAffiliation, closedDescription}
        b.route("GET", "/member/organization/{id}", r -> {
            Store.Organization org = s.organizations.get(r.pathInt(0));
            if (org == null) throw new Backend.ApiException(404, "No such organization");
            JsonObject d = details.getOrDefault(org.id, new JsonObject());
            JsonArray subgroups = new JsonArray();
            for (int id : org.subgroups) subgroups.add(obj("id", id, "name", subgroupNames.getOrDefault(id, "")));
            JsonArray affiliations = new JsonArray();
            for (int id : org.affiliations) affiliations.add(obj("id", id, "name", affiliationNames.getOrDefault(id, "")));
            JsonArray verifications = new JsonArray();
            if (d.has("emailVerifications")) {
                for (JsonElement e : d.getAsJsonArray("emailVerifications")) {
                    JsonArray postfixes = new JsonArray();
                    for (JsonElement domain : e.getAsJsonObject().getAsJsonArray("domains")) postfixes.add("@" + domain.getAsString());
                    verifications.add(obj("affiliationId", e.getAsJsonObject().get("affiliationId").getAsInt(), "postfixes", postfixes));
                }
            }
            JsonArray locations = new JsonArray();
            for (Store.Location l : org.locations) locations.add(l.toJson());
            return obj("id", org.id, "name", org.name, "website", org.url,
                    "subgroupDescriptor", d.has("subgroupDescriptor") ? d.get("subgroupDescriptor").getAsString() : "",
                    "subgroups", subgroups, "affiliations", affiliations, "emailVerifications", verifications,
                    "locations", locations, "locationsLocked", d.has("locationsLocked") && d.get("locationsLocked").getAsBoolean(),
                    "closed", d.has("closed") && d.get("closed").getAsBoolean(),
                    "closedAffiliation", d.has("closedAffiliation") && d.get("closedAffiliation").getAsBoolean(),
                    "closedDescription", d.has("closedDescription") ? d.get("closedDescription").getAsString() : "");
        });

        // data = [names] a new organization may not be given
        b.route("GET", "/member/invalidorgnames", r -> seed.getAsJsonArray("invalid_org_names"));
    }

    private static Map<Integer, String> names(JsonArray array) {
        Map<Integer, String> names = new LinkedHashMap<>();
        for (JsonElement e : array) names.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("name").getAsString());
        return names;
    }

    private static String host(String url) {
        return url.trim().toLowerCase(Locale.US).replaceFirst("^[a-z]+://", "").replaceFirst("^www\\.", "").replaceFirst("/+$", "");
    }
}
