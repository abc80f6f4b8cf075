// Stand-in for the app's backend server: special events, race participation (individuals, teams) and leaderboards.
package com.peldaria.qummute.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.peldaria.qummute.backend.Backend.obj;

/**
 * Special events seeded from seed-events.json. Leaderboards are computed on every request from the
 * members' per-metric results: an individual's value is the member's own, a team's the sum over its
 * members, an organization's the sum over its members. Participation: status 3 = taking part, 2 = not.
 * Error codes (data.error_code, or status.code for the team join): 601 bad name, 602 no name,
 * 603 name in use, 604 inappropriate about-us text, 605 private team, 606 team full, 607 already on
 * this team, 610 captain not on the team, 611 not the captain, 620 members on another team
 * (member_errors lists them).
 */
final class EventRoutes {

    static final long DAY = 24L * 60 * 60 * 1000;
    /** Participant types of the races. */
    static final int ORGANIZATIONS = 1, TEAMS = 2, INDIVIDUALS = 3;

    static final class Event {
        int id;
        int regionId;
        JsonObject seed;
        long start;
        long end;
        long leaderboardStart;
        int memberMax;
        List<Integer> orgIds = new ArrayList<>();
        List<JsonObject> metrics = new ArrayList<>();
        /** member id -> metric -> value. */
        Map<Integer, Map<Integer, Double>> results = new LinkedHashMap<>();
        /** member id -> nickname. */
        Map<Integer, String> individuals = new LinkedHashMap<>();
        List<Team> teams = new ArrayList<>();
        long updated;
    }

    static final class Team {
        int id;
        int eventId;
        String name = "";
        String about = "";
        boolean isPublic;
        String code = "";
        int captainId;
        List<Integer> members = new ArrayList<>();
        long modified;
    }

    private final Store mStore;
    final Map<Integer, Event> mEvents = new LinkedHashMap<>();

    private EventRoutes(Store store) {
        mStore = store;
    }

    static void register(Backend b) {
        EventRoutes e = new EventRoutes(b.store());
        e.seed();

        b.route("GET", "/public/v2/special_events", r -> e.specialEvents(b, r));
        b.route("GET", "/public/special_events/{id}/organizations", r -> {
            JsonArray orgs = new JsonArray();
            for (int orgId : e.event(r.pathInt(0)).orgIds) {
                Store.Organization org = e.mStore.organizations.get(orgId);
                if (org != null) orgs.add(obj("org_id", org.id, "org_name", org.name, "website", org.url));
            }
            return orgs;
        });
        // One participant's totals per metric: a team, an individual, or an organization (or one
        // of its locations: the members working there).
        b.route("GET", "/public/special_events/{id}/participant_results", r -> {
            Event event = e.event(r.pathInt(0));
            int teamId = r.integer("team_id", 0), memberId = r.integer("member_id", 0);
            int orgId = r.integer("org_id", 0), locationId = r.integer("location_id", 0);
            List<Integer> members = new ArrayList<>();
            if (teamId > 0) {
                Team team = null;
                for (Team t : event.teams) if (t.id == teamId) team = t;
                if (team == null) throw new Backend.ApiException(404, "No such team");
                members.addAll(team.members);
            }
            else if (memberId > 0) {
                if (!e.participants(event).contains(memberId)) throw new Backend.ApiException(404, "Not taking part");
                members.add(memberId);
            }
            else {
                if (!event.orgIds.contains(orgId)) throw new Backend.ApiException(404, "Organization not taking part");
                for (Store.Member m : e.mStore.members.values()) {
                    if (m.orgId == orgId && (locationId <= 0 || (m.orgLocation != null && m.orgLocation.id == locationId))) members.add(m.id);
                }
            }
            List<Double> totals = new ArrayList<>();
            for (JsonObject metric : event.metrics) {
                double total = 0;
                for (int id : members) total += e.value(event, id, metric.get("type").getAsInt());
                totals.add(total);
            }
            return e.results(event, totals);
        });
        b.route("GET", "/member/races", r -> {
            JsonArray list = new JsonArray();
            for (Event event : e.mEvents.values()) {
                if (event.regionId != r.member.regionId || !(flag(event, "teams_enabled") || flag(event, "individuals_enabled"))) continue;
                list.add(e.raceEvent(event, r.member, r.baseUrl));
            }
            return list;
        });

        b.route("GET", "/member/individual/{id}", r -> {
            Event event = e.event(r.pathInt(0));
            return obj("individual_info", e.individualInfo(event, r.member.id),
                    "event_info", obj("updated_date", event.updated, "total_individuals", event.individuals.size(), "member_max", event.memberMax));
        });
        b.route("POST", "/member/individual/put", r -> e.joinAsIndividual(r));
        b.route("GET", "/member/individual/{id}/delete", r -> {
            Event event = e.event(r.pathInt(0));
            if (event.individuals.remove(r.member.id) == null) throw new Backend.ApiException(404, "Not taking part as an individual");
            event.updated = System.currentTimeMillis();
            return true;
        });

        b.route("GET", "/member/teams/{id}", r -> {
            Event event = e.event(r.pathInt(0));
            Team team = e.teamOf(event, r.member.id);
            return obj("team_info", team != null ? e.teamJson(event, team, r.member, r.baseUrl) : obj("status", 2),
                    "event_info", obj("updated_date", event.updated, "total_teams", event.teams.size(), "member_max", event.memberMax));
        });
        b.route("GET", "/member/allteams/{id}", r -> {
            Event event = e.event(r.pathInt(0));
            JsonArray teams = new JsonArray();
            for (Team team : event.teams) teams.add(e.teamJson(event, team, r.member, r.baseUrl));
            return teams;
        });
        b.route("POST", "/member/teams/put", r -> e.saveTeam(r));
        b.route("POST", "/member/team/join/{teamId}", r -> e.joinTeam(r, r.pathInt(0)));
        b.route("GET", "/member/teams/{id}/remove", r -> {
            Event event = e.event(r.pathInt(0));
            Team team = e.teamOf(event, r.member.id);
            if (team == null) throw new Backend.ApiException(404, "Not on a team");
            team.members.remove(Integer.valueOf(r.member.id));
            if (team.members.isEmpty()) {
                event.teams.remove(team);
            }
            else if (team.captainId == r.member.id) {
                // The longest-standing remaining member leads the team.
                team.captainId = team.members.get(0);
            }
            team.modified = event.updated = System.currentTimeMillis();
            return true;
        });
        b.route("GET", "/member/teams/{id}/delete", r -> {
            Event event = e.event(r.pathInt(0));
            Team team = e.teamOf(event, r.member.id);
            if (team == null) throw new Backend.ApiException(404, "Not on a team");
            if (team.captainId != r.member.id) throw new Backend.ApiException(611, "Only the captain can delete the team");
            event.teams.remove(team);
            event.updated = System.currentTimeMillis();
            return true;
        });
        b.route("GET", "/member/teams/{id}/member_results", r -> {
            Event event = e.event(r.pathInt(0));
            Team team = e.teamOf(event, r.member.id);
            if (team == null) throw new Backend.ApiException(404, "Not on a team");
            JsonObject metric = e.metric(event, r.integer("metric", -1));
            JsonArray results = new JsonArray();
            for (int memberId : team.members) {
                results.add(obj("memberId", memberId, "result", e.value(event, memberId, metric.get("type").getAsInt())));
            }
            return obj("member_results", results, "race_label", metric.get("label").getAsString());
        });
    }

    // ---- seed ----

    private void seed() {
        InputStream in = Store.class.getResourceAsStream("seed-events.json");
        if (in == null) return;
        JsonObject seed;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        long now = System.currentTimeMillis();
        for (JsonElement element : seed.getAsJsonArray("special_events")) {
            JsonObject o = element.getAsJsonObject();
            Event event = new Event();
            event.id = o.get("id").getAsInt();
            event.regionId = o.get("region_id").getAsInt();
            event.seed = o;
            event.start = now + o.get("start_offset_days").getAsLong() * DAY;
            event.end = now + o.get("end_offset_days").getAsLong() * DAY;
            event.leaderboardStart = now + o.get("leaderboard_offset_days").getAsLong() * DAY;
            event.memberMax = o.get("member_max").getAsInt();
            event.updated = now;
            for (JsonElement id : o.getAsJsonArray("org_ids")) event.orgIds.add(id.getAsInt());
            for (JsonElement m : o.getAsJsonArray("metrics")) event.metrics.add(m.getAsJsonObject());
            for (JsonElement x : o.getAsJsonArray("results")) {
                JsonObject result = x.getAsJsonObject();
                event.results.computeIfAbsent(result.get("member_id").getAsInt(), k -> new LinkedHashMap<>())
                        .put(result.get("metric").getAsInt(), result.get("value").getAsDouble());
            }
            for (JsonElement x : o.getAsJsonArray("individuals")) {
                event.individuals.put(x.getAsJsonObject().get("member_id").getAsInt(), x.getAsJsonObject().get("name").getAsString());
            }
            for (JsonElement x : o.getAsJsonArray("teams")) {
                JsonObject t = x.getAsJsonObject();
                Team team = new Team();
                team.id = t.get("id").getAsInt();
                team.eventId = event.id;
                team.name = t.get("name").getAsString();
                team.about = t.get("about").getAsString();
                team.isPublic = t.get("public").getAsBoolean();
                team.code = t.has("code") ? t.get("code").getAsString() : "";
                team.captainId = t.get("captain_id").getAsInt();
                for (JsonElement id : t.getAsJsonArray("members")) team.members.add(id.getAsInt());
                team.modified = now;
                event.teams.add(team);
            }
            mEvents.put(event.id, event);
        }
    }

    // ---- lookups and values ----

    private Event event(int id) throws Backend.ApiException {
        Event event = mEvents.get(id);
        if (event == null) throw new Backend.ApiException(404, "No such event");
        return event;
    }

    private JsonObject metric(Event event, int type) throws Backend.ApiException {
        for (JsonObject metric : event.metrics) {
            if (metric.get("type").getAsInt() == type) return metric;
        }
        throw new Backend.ApiException(400, "Unknown metric");
    }

    private Team teamOf(Event event, int memberId) {
        for (Team team : event.teams) {
            if (team.members.contains(memberId)) return team;
        }
        return null;
    }

    private static boolean flag(Event event, String key) {
        return event.seed.has(key) && event.seed.get(key).getAsBoolean();
    }

    private static String text(Event event, String key) {
        return event.seed.has(key) ? event.seed.get(key).getAsString() : "";
    }

    double value(Event event, int memberId, int metric) {
        Map<Integer, Double> values = event.results.get(memberId);
        return values == null ? 0 : values.getOrDefault(metric, 0.0);
    }

    private double teamValue(Event event, Team team, int metric) {
        double total = 0;
        for (int memberId : team.members) total += value(event, memberId, metric);
        return total;
    }

    private double orgValue(Event event, int orgId, int metric) {
        double total = 0;
        for (Store.Member m : mStore.members.values()) {
            if (m.orgId == orgId) total += value(event, m.id, metric);
        }
        return total;
    }

    /** 1 + the number of values strictly above this one. */
    private static int rank(List<Double> all, double value) {
        int rank = 1;
        for (double other : all) if (other > value) rank++;
        return rank;
    }

    private JsonArray results(Event event, List<Double> perMetricValues) {
        JsonArray results = new JsonArray();
        for (int i = 0; i < event.metrics.size(); i++) {
            JsonObject metric = event.metrics.get(i);
            results.add(obj("metric", metric.get("type"), "value", perMetricValues.get(i), "label", metric.get("label"),
                    "explanation", metric.get("explanation")));
        }
        return results;
    }

    // ---- special events ----

    private Object specialEvents(Backend b, Backend.Request r) throws Backend.ApiException {
        int regionId;
        if (r.has("member")) {
            Store.Member m = mStore.member(r.integer("member", -1));
            if (m == null) throw new Backend.ApiException(404, "No such member");
            regionId = m.regionId;
        }
        else {
            regionId = r.integer("region", -1);
        }
        JsonArray list = new JsonArray();
        for (Event event : mEvents.values()) {
            if (event.regionId == regionId) list.add(specialEvent(event));
        }
        return list;
    }

    private JsonObject specialEvent(Event event) {
        JsonObject o = obj("id", event.id, "name", text(event, "name"), "start_date", event.start, "end_date", event.end);
        for (String key : new String[] {"about_html", "about_final_html", "about_member_html", "about_css", "rules_prizes_html",
                "rules_prizes_css", "orgs_description_html", "teams_description_html", "individuals_description_html"}) {
            o.addProperty(key, text(event, key));
        }
        for (String key : new String[] {"organizations_available", "teams_enabled", "individuals_enabled", "org_aggregates_available",
                "team_aggregates_available", "individual_aggregates_available"}) {
            o.addProperty(key, flag(event, key));
        }
        JsonArray metrics = new JsonArray();
        for (JsonObject metric : event.metrics) metrics.add(obj("type", metric.get("type"), "name", metric.get("name")));
        JsonArray participantTypes = new JsonArray();
        if (flag(event, "organizations_available")) participantTypes.add(obj("type", ORGANIZATIONS, "name", "organizations"));
        if (flag(event, "teams_enabled")) participantTypes.add(obj("type", TEAMS, "name", "teams"));
        if (flag(event, "individuals_enabled")) participantTypes.add(obj("type", INDIVIDUALS, "name", "individuals"));
        o.add("criteria", obj("metrics", metrics, "participants", participantTypes));

        // One race per metric and participant type, leaders highest first.
        JsonArray races = new JsonArray();
        for (JsonObject metric : event.metrics) {
            int type = metric.get("type").getAsInt();
            for (JsonElement p : participantTypes) {
                int participants = p.getAsJsonObject().get("type").getAsInt();
                JsonArray leaders = new JsonArray();
                if (participants == ORGANIZATIONS) {
                    for (int orgId : event.orgIds) leaders.add(obj("org_id", orgId, "value", orgValue(event, orgId, type)));
                }
                else if (participants == TEAMS) {
                    for (Team team : event.teams) leaders.add(obj("team_id", team.id, "value", teamValue(event, team, type)));
                }
                else {
                    for (int memberId : event.individuals.keySet()) leaders.add(obj("member_id", memberId, "value", value(event, memberId, type)));
                }
                List<JsonElement> sorted = new ArrayList<>();
                leaders.forEach(sorted::add);
                sorted.sort((x, y) -> Double.compare(y.getAsJsonObject().get("value").getAsDouble(), x.getAsJsonObject().get("value").getAsDouble()));
                JsonArray sortedLeaders = new JsonArray();
                sorted.forEach(sortedLeaders::add);
                races.add(obj("metric", type, "participants", participants, "name", metric.get("name"), "label", metric.get("label"),
                        "color", metric.get("color"), "updated_date", event.updated, "leaders", sortedLeaders));
            }
        }
        o.add("races", races);

        // Cumulative results: the totals of everyone taking part.
        List<Double> totals = new ArrayList<>();
        for (JsonObject metric : event.metrics) {
            double total = 0;
            for (int memberId : participants(event)) total += value(event, memberId, metric.get("type").getAsInt());
            totals.add(total);
        }
        o.add("results", obj("updated_date", event.updated, "results", results(event, totals)));

        JsonArray orgs = new JsonArray();
        for (int orgId : event.orgIds) {
            Store.Organization org = mStore.organizations.get(orgId);
            if (org != null) orgs.add(obj("org_id", org.id, "org_name", org.name));
        }
        o.add("organizations", orgs);
        JsonArray teams = new JsonArray();
        for (Team team : event.teams) teams.add(obj("id", team.id, "name", team.name));
        o.add("teams", teams);
        JsonArray individuals = new JsonArray();
        event.individuals.forEach((id, name) -> individuals.add(obj("id", id, "name", name)));
        o.add("individuals", individuals);
        return o;
    }

    /** Members taking part: individuals, team members and members of participating organizations. */
    private List<Integer> participants(Event event) {
        List<Integer> ids = new ArrayList<>(event.individuals.keySet());
        for (Team team : event.teams) for (int id : team.members) if (!ids.contains(id)) ids.add(id);
        for (Store.Member m : mStore.members.values()) if (event.orgIds.contains(m.orgId) && !ids.contains(m.id)) ids.add(m.id);
        return ids;
    }

    // ---- race events ----

    private JsonObject raceEvent(Event event, Store.Member member, String baseUrl) {
        Store.Organization org = mStore.organizations.get(member.orgId);
        JsonObject memberOrg = obj("id", member.orgId, "name", org != null ? org.name : "",
                "status", org != null && event.orgIds.contains(org.id) ? 3 : 2);
        Team team = teamOf(event, member.id);
        JsonObject memberTeam = team != null ? teamJson(event, team, member, baseUrl) : obj("status", 2);
        memberTeam.addProperty("member_max", event.memberMax);
        return obj("event_id", event.id, "name", text(event, "name"), "start_date", event.start, "end_date", event.end,
                "leaderboard_start_date", event.leaderboardStart, "android_icon", text(event, "android_icon"),
                "member_org", memberOrg, "member_team", memberTeam, "member_ind", individualInfo(event, member.id));
    }

    private JsonObject individualInfo(Event event, int memberId) {
        String nickname = event.individuals.get(memberId);
        if (nickname == null) return obj("status", 2);
        JsonArray races = new JsonArray();
        List<Double> own = new ArrayList<>();
        for (JsonObject metric : event.metrics) {
            int type = metric.get("type").getAsInt();
            List<Double> all = new ArrayList<>();
            for (int id : event.individuals.keySet()) all.add(value(event, id, type));
            double mine = value(event, memberId, type);
            own.add(mine);
            races.add(obj("metric", type, "participants", INDIVIDUALS, "name", metric.get("name"), "label", metric.get("label"),
                    "color", metric.get("color"), "rank", rank(all, mine), "result", mine));
        }
        return obj("status", 3, "name", nickname, "aggregates_available", flag(event, "individual_aggregates_available"),
                "last_modified_on", event.updated, "races", races, "results", results(event, own));
    }

    private JsonObject teamJson(Event event, Team team, Store.Member viewer, String baseUrl) {
        JsonArray members = new JsonArray();
        for (int id : team.members) {
            Store.Member m = mStore.member(id);
            if (m != null) members.add(MemberRoutes.shared(mStore, viewer, m, baseUrl));
        }
        JsonArray races = new JsonArray();
        List<Double> own = new ArrayList<>();
        for (JsonObject metric : event.metrics) {
            int type = metric.get("type").getAsInt();
            List<Double> all = new ArrayList<>();
            for (Team other : event.teams) all.add(teamValue(event, other, type));
            double mine = teamValue(event, team, type);
            own.add(mine);
            races.add(obj("metric", type, "participants", TEAMS, "name", metric.get("name"), "label", metric.get("label"),
                    "color", metric.get("color"), "rank", rank(all, mine), "result", mine));
        }
        return obj("id", team.id, "captainId", team.captainId, "status", team.members.contains(viewer.id) ? 3 : 2,
                "name", team.name, "about", team.about, "public", team.isPublic,
                "aggregates_available", flag(event, "team_aggregates_available"), "last_modified_on", team.modified,
                "members", members, "races", races, "results", results(event, own));
    }

    // ---- joining ----

    /** 602 no nickname, 601 bad nickname (3-32 letters, digits, _ . - or space; no blocked word), 603 in use. */
    private Object joinAsIndividual(Backend.Request r) throws Backend.ApiException {
        Event event = event(r.integer("event_id", -1));
        String name = r.str("name");
        if (name.isEmpty()) return obj("error_code", 602);
        if (!validName(name)) return obj("error_code", 601);
        for (Map.Entry<Integer, String> entry : event.individuals.entrySet()) {
            if (entry.getKey() != r.member.id && entry.getValue().equalsIgnoreCase(name)) return obj("error_code", 603);
        }
        event.individuals.put(r.member.id, name);
        event.updated = System.currentTimeMillis();
        return obj("event_id", event.id, "name", name);
    }

    private boolean validName(String name) {
        return name.length() >= 3 && name.length() <= 32 && name.matches("[\\p{L}\\p{N}_.\\- ']+") && !mStore.containsBlockedWord(name);
    }

    private Object saveTeam(Backend.Request r) throws Backend.ApiException {
        Event event = event(r.integer("event_id", -1));
        int teamId = r.integer("team_id", -1);
        Team team = null;
        if (teamId > 0) {
            for (Team t : event.teams) if (t.id == teamId) team = t;
            if (team == null) throw new Backend.ApiException(404, "No such team");
            if (team.captainId != r.member.id) return obj("error_code", 611);
        }
        String name = r.str("name");
        if (name.isEmpty()) return obj("error_code", 602);
        if (!validName(name)) return obj("error_code", 601);
        for (Team other : event.teams) {
            if (other != team && other.name.equalsIgnoreCase(name)) return obj("error_code", 603);
        }
        if (mStore.containsBlockedWord(r.str("about"))) return obj("error_code", 604);

        List<Integer> members = new ArrayList<>();
        for (String id : r.list("members[]")) {
            try {
                int memberId = Integer.parseInt(id.trim());
                if (mStore.member(memberId) != null && !members.contains(memberId)) members.add(memberId);
            }
            catch (NumberFormatException ignored) {
                // Not a member id.
            }
        }
        int captainId = r.integer("captain_id", -1);
        if (!members.contains(captainId) || !members.contains(r.member.id)) return obj("error_code", 610);
        if (event.memberMax > 0 && members.size() > event.memberMax) return obj("error_code", 606);
        JsonArray onOtherTeams = new JsonArray();
        for (int memberId : members) {
            Team current = teamOf(event, memberId);
            if (current != null && current != team) onOtherTeams.add(MemberRoutes.shared(mStore, r.member, mStore.member(memberId), r.baseUrl));
        }
        if (onOtherTeams.size() > 0) return obj("error_code", 620, "member_errors", onOtherTeams);

        if (team == null) {
            team = new Team();
            team.id = mStore.nextId();
            team.eventId = event.id;
            // A private team is joined with this code (given to its captain).
            team.code = Long.toString(Math.abs(new java.security.SecureRandom().nextLong()) % 2176782336L, 36).toUpperCase(Locale.US);
            event.teams.add(team);
        }
        team.name = name;
        team.about = r.str("about");
        team.isPublic = r.bool("public");
        team.captainId = captainId;
        team.members = members;
        team.modified = event.updated = System.currentTimeMillis();
        return obj("team_id", team.id, "code", team.code);
    }

    /** A public team, or a private one with its code ("code" field); failures in status.code. */
    private Object joinTeam(Backend.Request r, int teamId) throws Backend.ApiException {
        for (Event event : mEvents.values()) {
            for (Team team : event.teams) {
                if (team.id != teamId) continue;
                if (team.members.contains(r.member.id)) throw new Backend.ApiException(607, "Already on this team");
                if (teamOf(event, r.member.id) != null) throw new Backend.ApiException(620, "On another team");
                if (!team.isPublic && !team.code.equalsIgnoreCase(r.str("code"))) throw new Backend.ApiException(605, "Private team");
                if (event.memberMax > 0 && team.members.size() >= event.memberMax) throw new Backend.ApiException(606, "Team full");
                team.members.add(r.member.id);
                team.modified = event.updated = System.currentTimeMillis();
                return obj("team_id", team.id);
            }
        }
        throw new Backend.ApiException(404, "No such team");
    }
}
