// Stand-in for the app's backend server: organization search by name or by web address.
package com.peldaria.qummute.backend;

import com.google.gson.JsonArray;

import java.util.Locale;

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
    }

    private static String host(String url) {
        return url.trim().toLowerCase(Locale.US).replaceFirst("^[a-z]+://", "").replaceFirst("^www\\.", "").replaceFirst("/+$", "");
    }
}
