// Stand-in for the app's backend server: the Me-tab dashboard (set-up, status, activity, impact, badges) and shared charts.
package com.peldaria.qummute.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static com.peldaria.qummute.backend.Backend.obj;

/**
 * Dashboard numbers are computed from the member's recorded trips ({date (ms), mode, distance
 * (miles)}, read through {@link #setTripSource}; none until the trip routes provide them) and
 * points. Time periods: 2 this week, 3 this month, 4 this year, 5 last week, 6 last month, 7 last
 * year, 8 a custom period (custom_time_id), 9 total. Mode 0 counts every trip, 20 every trip but
 * driving alone (16).
 */
public final class DashboardRoutes {

    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static volatile Function<Store.Member, List<JsonObject>> sTripSource = m -> new ArrayList<>();

    private final JsonObject mSeed;
    /** Shared charts: id → {type, member_id, data}. */
    private final Map<Integer, JsonObject> mCharts = new LinkedHashMap<>();
    /** Badge shares: {member_id, badge_id, date}. */
    final List<JsonObject> badgeShares = new ArrayList<>();
    private int mNextChartId = 1;
    /** member id -> e-mail kinds turned off (every kind of the seed's email_notifications is on until then). */
    private final Map<Integer, List<String>> mEmailsOff = new LinkedHashMap<>();

    private DashboardRoutes(JsonObject seed) {
        mSeed = seed;
    }

    /** Where the dashboard reads a member's recorded trips from (the trip routes set it). */
    public static void setTripSource(Function<Store.Member, List<JsonObject>> source) {
        sTripSource = source;
    }

    static JsonObject loadSeed(String name) {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
        catch (Exception e) {
            throw new IllegalStateException(name + " not found beside " + Store.class.getName(), e);
        }
    }

    static void register(Backend b) {
        Store s = b.store();
        DashboardRoutes d = new DashboardRoutes(loadSeed("seed-dashboard.json"));

        b.route("GET", "/member/dashboard", r -> d.setup(s, r));
        b.route("GET", "/member/dashboard/status", r -> d.status(s, r));
        b.route("GET", "/member/dashboard/activity/time", r -> d.activityOverTime(r));
        b.route("GET", "/member/dashboard/activity/mode", r -> d.activityByMode(r));
        b.route("GET", "/member/dashboard/impacts", r -> d.impacts(r));
        b.route("GET", "/member/dashboard/badges", r -> d.badges(r.member));

        b.route("GET", "/member/emailnotifications", r -> d.emailNotifications(r.member));
        b.route("POST", "/member/emailnotifications/put", r -> {
            String kind = r.str("kind");
            boolean known = false;
            for (JsonElement e : d.mSeed.getAsJsonArray("email_notifications")) known |= e.getAsString().equals(kind);
            if (!known) throw new Backend.ApiException(400, "Unknown e-mail kind");
            List<String> off = d.mEmailsOff.computeIfAbsent(r.member.id, k -> new ArrayList<>());
            off.remove(kind);
            if (!r.bool("enabled")) off.add(kind);
            return d.emailNotifications(r.member);
        });

        for (String kind : new String[] {"activity/time", "activity/mode", "impact", "status"}) {
            b.route("POST", "/member/share/" + kind, r -> d.share(kind, r));
        }
        b.route("POST", "/member/share/badge", r -> {
            int badgeId = r.integer("badge_id", -1);
            if (!d.earnedBadgeIds(r.member).contains(badgeId)) throw new Backend.ApiException(400, "Badge not earned");
            d.badgeShares.add(obj("member_id", r.member.id, "badge_id", badgeId, "date", System.currentTimeMillis()));
            return true;
        });
        b.route("GET", d.mSeed.get("share_path").getAsString() + "/chart/{type}/{id}", r -> {
            JsonObject chart = d.mCharts.get(r.pathInt(1));
            if (chart == null) throw new Backend.ApiException(404, "No such chart", 404);
            return chart;
        });
        b.route("GET", d.mSeed.get("share_path").getAsString() + "/badge/{member}/{badge}", r -> {
            Store.Member m = s.member(r.pathInt(0));
            if (m == null || !d.earnedBadgeIds(m).contains(r.pathInt(1))) throw new Backend.ApiException(404, "No such badge", 404);
            for (JsonElement e : d.mSeed.getAsJsonArray("badges")) {
                if (e.getAsJsonObject().get("id").getAsInt() == r.pathInt(1)) return obj("member", m.firstName, "badge", e);
            }
            throw new Backend.ApiException(404, "No such badge", 404);
        });
    }

    private JsonObject emailNotifications(Store.Member m) {
        JsonObject settings = new JsonObject();
        List<String> off = mEmailsOff.getOrDefault(m.id, new ArrayList<>());
        for (JsonElement e : mSeed.getAsJsonArray("email_notifications")) {
            settings.addProperty(e.getAsString(), !off.contains(e.getAsString()));
        }
        return settings;
    }

    // ---- set-up ----

    private JsonObject setup(Store s, Backend.Request r) {
        Store.Member m = r.member;
        JsonArray customs = customPeriods(m);
        JsonArray periods = mSeed.getAsJsonArray("time_periods").deepCopy();
        for (JsonElement c : customs) {
            JsonObject custom = c.getAsJsonObject();
            periods.add(obj("time_period", 8, "label", custom.get("name"), "custom_time_period", obj("id", custom.get("id"), "name", custom.get("name"))));
        }
        JsonArray locations = new JsonArray();
        Store.Organization org = s.organizations.get(m.orgId);
        if (org != null) {
            for (Store.Location l : org.locations) locations.add(obj("location_id", l.id, "label", l.name));
        }
        JsonArray competitors = new JsonArray();
        for (JsonElement c : mSeed.getAsJsonArray("competitors")) {
            // Competing with one's organization needs one
            if (c.getAsJsonObject().get("competitor").getAsInt() != 2 || org != null) competitors.add(c);
        }
        return obj("metrics", mSeed.get("metrics"), "competitors", competitors, "competitor_org_locations", locations,
                "status_time_periods", periods, "time_periods", periods, "modes", mSeed.get("modes"),
                "activity_charts", mSeed.get("activity_charts"), "distance_analogies", mSeed.get("distance_analogies"),
                "share_url", r.baseUrl + mSeed.get("share_path").getAsString(), "member_id", m.id);
    }

    private JsonArray customPeriods(Store.Member m) {
        JsonArray list = new JsonArray();
        for (JsonElement e : mSeed.getAsJsonArray("custom_time_periods")) {
            if (e.getAsJsonObject().get("region_id").getAsInt() == m.regionId) list.add(e);
        }
        return list;
    }

    // ---- periods and trips ----

    /** [start, end) of a time period as dates; null start = since ever. */
    private LocalDate[] period(Store.Member m, int timePeriod, int customId) throws Backend.ApiException {
        LocalDate today = LocalDate.now(ZONE);
        LocalDate weekStart = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
        switch (timePeriod) {
            case 2: return new LocalDate[] {weekStart, weekStart.plusDays(7)};
            case 3: return new LocalDate[] {today.withDayOfMonth(1), today.withDayOfMonth(1).plusMonths(1)};
            case 4: return new LocalDate[] {today.withDayOfYear(1), today.withDayOfYear(1).plusYears(1)};
            case 5: return new LocalDate[] {weekStart.minusDays(7), weekStart};
            case 6: return new LocalDate[] {today.withDayOfMonth(1).minusMonths(1), today.withDayOfMonth(1)};
            case 7: return new LocalDate[] {today.withDayOfYear(1).minusYears(1), today.withDayOfYear(1)};
            case 8:
                for (JsonElement e : customPeriods(m)) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("id").getAsInt() == customId) {
                        return new LocalDate[] {LocalDate.parse(c.get("start").getAsString()), LocalDate.parse(c.get("end").getAsString()).plusDays(1)};
                    }
                }
                throw new Backend.ApiException(400, "Unknown custom time period");
            case 9: return new LocalDate[] {null, today.plusDays(1)};
            default: throw new Backend.ApiException(400, "Unknown time period");
        }
    }

    private static boolean modeMatches(int wanted, int mode) {
        return wanted == 0 || (wanted == 20 ? mode != 16 : wanted == mode);
    }

    private static LocalDate dateOf(JsonObject trip) {
        return Instant.ofEpochMilli(trip.get("date").getAsLong()).atZone(ZONE).toLocalDate();
    }

    /** The member's trips in the period, of the mode (0 all). */
    private List<JsonObject> trips(Store.Member m, LocalDate[] period, int mode) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject trip : sTripSource.apply(m)) {
            if (!trip.has("date") || !trip.has("mode")) continue;
            LocalDate date = dateOf(trip);
            if ((period[0] == null || !date.isBefore(period[0])) && date.isBefore(period[1]) && modeMatches(mode, trip.get("mode").getAsInt())) {
                list.add(trip);
            }
        }
        return list;
    }

    private LocalDate[] selectedPeriod(Backend.Request r) throws Backend.ApiException {
        return period(r.member, r.integer("time_period", -1), r.integer("custom_time_id", 0));
    }

    // ---- status ----

    /** The member's share of the trips made by them and the competitor (the average other member of the region, or of the organization at a location). */
    private JsonObject status(Store s, Backend.Request r) throws Backend.ApiException {
        Store.Member m = r.member;
        int metric = r.integer("metric", 0);
        int competitor = r.integer("competitor", 1);
        LocalDate[] period = selectedPeriod(r);
        int mine = trips(m, period, metric).size();
        int others = 0;
        int total = 0;
        for (Store.Member other : s.members.values()) {
            if (other == m || other.regionId != m.regionId) continue;
            if (competitor == 2) {
                if (m.orgId <= 0 || other.orgId != m.orgId) continue;
                int location = r.integer("location_id", 0);
                if (location > 0 && (other.orgLocation == null || other.orgLocation.id != location)) continue;
            }
            others++;
            total += trips(other, period, metric).size();
        }
        if (competitor == 2 && m.orgId <= 0) throw new Backend.ApiException(400, "No organization");
        double average = others == 0 ? 0 : (double) total / others;
        double result = mine + average == 0 ? 0 : mine / (mine + average);
        String summary = String.format(java.util.Locale.US, "You made %d %s; the average %s made %.1f.", mine, mine == 1 ? "trip" : "trips",
                competitor == 2 ? "member of your organization" : "member", average);
        return obj("user_result", result, "summary", summary, "user_trips", mine, "competitor_average", average);
    }

    // ---- activity ----

    /** Bars per day (week and month periods), per month (year, custom up to a year) or per year (total). */
    private JsonObject activityOverTime(Backend.Request r) throws Backend.ApiException {
        Store.Member m = r.member;
        int mode = r.integer("mode", 0);
        LocalDate[] period = selectedPeriod(r);
        List<JsonObject> trips = trips(m, period, mode);
        LocalDate start = period[0];
        if (start == null) {
            start = LocalDate.now(ZONE).withDayOfYear(1);
            for (JsonObject t : trips) if (dateOf(t).withDayOfYear(1).isBefore(start)) start = dateOf(t).withDayOfYear(1);
        }
        long days = ChronoUnit.DAYS.between(start, period[1]);
        // interval: 1 day, 3 month, 4 year
        int interval = period[0] == null ? 4 : days <= 31 ? 1 : 3;
        ChronoUnit unit = interval == 1 ? ChronoUnit.DAYS : interval == 3 ? ChronoUnit.MONTHS : ChronoUnit.YEARS;
        LocalDate first = interval == 3 ? start.withDayOfMonth(1) : start;
        int bars = (int) unit.between(first, period[1].minusDays(1)) + 1;
        int[] counts = new int[bars];
        for (JsonObject t : trips) {
            int i = (int) unit.between(first, dateOf(t).withDayOfMonth(interval == 1 ? dateOf(t).getDayOfMonth() : 1));
            if (i >= 0 && i < bars) counts[i]++;
        }
        List<Integer> list = new ArrayList<>();
        for (int c : counts) list.add(c);
        // Two commute trips a work day
        int recommended = interval == 1 ? 2 : interval == 3 ? 40 : 480;
        return obj("trips", list, "recommended_trips_per_interval", recommended, "interval", interval);
    }

    private JsonArray activityByMode(Backend.Request r) throws Backend.ApiException {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (JsonObject t : trips(r.member, selectedPeriod(r), r.integer("mode", 0))) {
            counts.merge(t.get("mode").getAsInt(), 1, Integer::sum);
        }
        JsonArray list = new JsonArray();
        counts.forEach((mode, count) -> list.add(obj("mode", mode, "count", count)));
        return list;
    }

    // ---- impact ----

    /** 31 calories, 32 emissions (lbs), 33 gas (gallons), 34 miles not driven, 35 money saved (dollars), from the greener trips' miles. */
    private JsonArray impacts(Backend.Request r) throws Backend.ApiException {
        double miles = 0;
        double calories = 0;
        for (JsonObject t : trips(r.member, selectedPeriod(r), 20)) {
            double distance = t.has("distance") ? t.get("distance").getAsDouble() : 0;
            int mode = t.get("mode").getAsInt();
            if (mode == 8) continue; // a day at home has no distance to count
            miles += distance;
            calories += distance * (mode == 6 ? 50 : mode == 7 ? 100 : 0);
        }
        JsonArray list = new JsonArray();
        list.add(obj("impact", 31, "value", Math.round(calories)));
        list.add(obj("impact", 32, "value", Math.round(miles * 0.89 * 10) / 10.0));
        list.add(obj("impact", 33, "value", Math.round(miles / 25.0 * 10) / 10.0));
        list.add(obj("impact", 34, "value", Math.round(miles * 10) / 10.0));
        list.add(obj("impact", 35, "value", Math.round(miles * 0.58 * 100) / 100.0));
        return list;
    }

    // ---- badges ----

    private List<Integer> earnedBadgeIds(Store.Member m) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : mSeed.getAsJsonArray("badges")) {
            JsonObject badge = e.getAsJsonObject();
            if (progress(m, badge.get("metric").getAsString()) >= badge.get("threshold").getAsInt()) ids.add(badge.get("id").getAsInt());
        }
        return ids;
    }

    private int progress(Store.Member m, String metric) {
        LocalDate[] ever = new LocalDate[] {null, LocalDate.MAX};
        switch (metric) {
            case "trips": return trips(m, ever, 0).size();
            case "greener_trips": return trips(m, ever, 20).size();
            case "points": return m.pointsAwarded;
            default: return 0;
        }
    }

    private JsonObject badges(Store.Member m) {
        List<Integer> earned = earnedBadgeIds(m);
        JsonArray earnedList = new JsonArray();
        JsonArray available = new JsonArray();
        for (JsonElement e : mSeed.getAsJsonArray("badges")) {
            JsonObject badge = e.getAsJsonObject();
            int id = badge.get("id").getAsInt();
            JsonObject out = obj("id", id, "name", badge.get("name"), "description", badge.get("description"),
                    "image_light", "", "image_dark", "");
            (earned.contains(id) ? earnedList : available).add(out);
        }
        return obj("earned", earnedList, "available", available);
    }

    // ---- shares ----

    /** Keeps what was shared and answers its chart id. */
    private JsonObject share(String kind, Backend.Request r) throws Backend.ApiException {
        if (!r.str("time_period").isEmpty()) selectedPeriod(r);
        JsonObject data = new JsonObject();
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
            data.add(e.getKey(), e.getValue().size() == 1 && !e.getKey().endsWith("[]") ? Backend.GSON.toJsonTree(e.getValue().get(0)) : Backend.GSON.toJsonTree(e.getValue()));
        }
        int id = mNextChartId++;
        mCharts.put(id, obj("id", id, "type", kind, "member_id", r.member.id, "data", data));
        return obj("chart_id", id);
    }
}
