// Stand-in for the app's backend server: FAQs, help topics, legal documents, partner organizations, delete reasons and the contact-us form.
package com.peldaria.qummute.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.peldaria.qummute.backend.Backend.obj;

/** Texts from seed-dashboard.json (FAQs and delete reasons from seed.json through the store). */
public final class HelpRoutes {

    /** Contact-us messages received: {region_id, member_id?, name, username, email, message, date}. */
    public final List<JsonObject> contactMessages = new ArrayList<>();
    /** Delete reasons members picked: {member_id, reason, date}. */
    final List<JsonObject> selectedReasons = new ArrayList<>();

    private HelpRoutes() {}

    static void register(Backend b) {
        Store s = b.store();
        JsonObject seed = DashboardRoutes.loadSeed("seed-dashboard.json");
        HelpRoutes h = new HelpRoutes();

        b.route("GET", "/public/faqs", r -> {
            JsonArray list = new JsonArray();
            s.faqs.forEach(list::add);
            return list;
        });

        b.route("GET", "/public/helptopics", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("help_topics")) {
                JsonObject t = e.getAsJsonObject();
                list.add(obj("id", t.get("id"), "title", t.get("title"), "heading", t.get("heading")));
            }
            return list;
        });
        b.route("GET", "/public/helptopics/{id}", r -> {
            for (JsonElement e : seed.getAsJsonArray("help_topics")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("id").getAsInt() == r.pathInt(0) && !t.get("heading").getAsBoolean()) return t;
            }
            throw new Backend.ApiException(404, "No such help topic");
        });

        b.route("GET", "/public/legal", r -> seed.getAsJsonArray("legal_documents"));

        // data{label, description, orgs:[{org_id, name, website, affiliations:[{id, name}]}]}
        b.route("GET", "/public/partnerorgs", r -> {
            int region = r.integer("region_id", -1);
            if (!s.regions.containsKey(region)) throw new Backend.ApiException(400, "Unknown region");
            Map<Integer, JsonElement> affiliationNames = new LinkedHashMap<>();
            for (JsonElement e : seed.getAsJsonArray("affiliations")) affiliationNames.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("name"));
            JsonArray orgs = new JsonArray();
            for (Store.Organization org : s.organizations.values()) {
                if (!org.partner || org.regionId != region) continue;
                JsonArray affiliations = new JsonArray();
                for (int id : org.affiliations) affiliations.add(obj("id", id, "name", affiliationNames.getOrDefault(id, Backend.GSON.toJsonTree(""))));
                orgs.add(obj("org_id", org.id, "name", org.name, "website", org.url, "affiliations", affiliations));
            }
            JsonObject texts = obj("label", "", "description", "");
            for (JsonElement e : seed.getAsJsonArray("partner_orgs")) {
                if (e.getAsJsonObject().get("region_id").getAsInt() == region) texts = e.getAsJsonObject();
            }
            return obj("label", texts.get("label"), "description", texts.get("description"), "orgs", orgs);
        });

        b.route("GET", "/member/deletereasons", r -> {
            Map<Integer, String> rebuttals = new LinkedHashMap<>();
            for (JsonElement e : seed.getAsJsonArray("delete_reason_rebuttals")) rebuttals.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("rebuttal").getAsString());
            JsonArray list = new JsonArray();
            s.deleteReasons.forEach((id, reason) -> list.add(obj("id", id, "reason", reason, "rebuttal", rebuttals.getOrDefault(id, ""))));
            return list;
        });
        b.route("POST", "/member/deletereasons/selected", r -> {
            if (!s.deleteReasons.containsKey(r.integer("reason", -1))) throw new Backend.ApiException(400, "Unknown reason");
            h.selectedReasons.add(obj("member_id", r.member.id, "reason", r.integer("reason", -1), "date", System.currentTimeMillis()));
            return true;
        });

        b.route("POST", "/public/contactus", r -> {
            String email = r.str("email");
            if (r.str("message").isEmpty()) throw new Backend.ApiException(400, "message is required");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Backend.ApiException(400, "A valid e-mail is required");
            Store.Member member = b.memberForToken(r.bearerToken(), false);
            JsonObject message = obj("region_id", r.integer("region_id", -1), "member_id", member != null ? member.id : null,
                    "name", r.str("name"), "username", r.str("username"), "email", email, "message", r.str("message"), "date", System.currentTimeMillis());
            h.contactMessages.add(message);
            System.out.println("[backend] contact-us message from " + email);
            return true;
        });
    }
}
