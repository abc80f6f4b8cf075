// Stand-in for the app's backend server: the brand (operating region) of an app domain and the cobrands.
package com.peldaria.qummute.backend;

import com.google.gson.JsonObject;

import static com.peldaria.qummute.backend.Backend.obj;

final class BrandRoutes {

    private BrandRoutes() {}

    static void register(Backend b) {
        Store s = b.store();

        // data = the region's brand settings plus id = the operating region id.
        b.route("GET", "/public/brand", r -> {
            if (r.str("domain").isEmpty()) throw new Backend.ApiException(400, "domain is required");
            JsonObject region = s.regionForDomain(r.str("domain"));
            if (region == null) throw new Backend.ApiException(404, "No brand for domain " + r.str("domain"));
            JsonObject brand = region.getAsJsonObject("brand").deepCopy();
            brand.addProperty("id", region.get("id").getAsInt());
            return brand;
        });

        // Cobrand 1 belongs to the member's organization, cobrand 2 to the county of the member's
        // home; each only where the region's brand allows it (cobrand_1 / cobrand_2).
        b.route("GET", "/member/cobrand", r -> {
            Store.Member m = r.member;
            JsonObject brand = s.regions.get(m.regionId).getAsJsonObject("brand");
            JsonObject first = null;
            JsonObject second = null;
            for (JsonObject cobrand : s.cobrands.values()) {
                if (cobrand.get("region_id").getAsInt() != m.regionId) continue;
                if (first == null && cobrand.has("org_id") && m.orgId > 0 && cobrand.get("org_id").getAsInt() == m.orgId && allows(brand, "cobrand_1")) {
                    first = cobrand;
                }
                if (second == null && cobrand.has("county") && m.home != null && cobrand.get("county").getAsString().equalsIgnoreCase(m.home.county) && allows(brand, "cobrand_2")) {
                    second = cobrand;
                }
            }
            return obj("id1", first != null ? first.get("id").getAsInt() : 0, "name1", first != null ? first.get("name") : "",
                    "logo_retina1", first != null ? first.get("logo_retina") : "",
                    "id2", second != null ? second.get("id").getAsInt() : 0, "name2", second != null ? second.get("name") : "",
                    "logo_retina2", second != null ? second.get("logo_retina") : "");
        });
        b.route("GET", "/public/cobrand/{id}", r -> {
            JsonObject cobrand = s.cobrands.get(r.pathInt(0));
            if (cobrand == null) throw new Backend.ApiException(404, "No such cobrand");
            return obj("css", cobrand.get("css"), "html", cobrand.get("html"));
        });
    }

    private static boolean allows(JsonObject brand, String key) {
        return brand.has(key) && brand.get(key).getAsBoolean();
    }
}
