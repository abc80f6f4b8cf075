// Stand-in for the app's backend server: recorded trips, trip profiles, the trip calendar and summary, places, tracking tokens and trip syncing.
package com.peldaria.qummute.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import static com.peldaria.qummute.backend.Backend.obj;

/**
 * Trips are kept per member as the JSON the app reads (id, modes, method, source, commute,
 * timezone, locations, carpoolers, you_drove, members, depart_date, return_date, depart_time,
 * return_time, use_trip_time, compressed_work_week, completed, points, distance, calories, ...).
 * A saved trip is completed at once: its distance is the sum of its legs (great-circle miles).
 */
final class TripRoutes {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Store mStore;
    private final JsonObject mSeed;
    private final Map<Integer, Map<Integer, JsonObject>> mTrips = new HashMap<>();
    private final Map<Integer, Map<Integer, JsonObject>> mProfiles = new HashMap<>();
    private final Map<Integer, List<Long>> mDaysOff = new HashMap<>();
    /** member id -> holiday (start of day) -> kept or not, where the member changed the seed's choice. */
    private final Map<Integer, Map<Long, Boolean>> mObserved = new HashMap<>();
    /** member id -> places the member saved besides home and organization (type 3). */
    private final Map<Integer, List<Store.Location>> mPlaces = new HashMap<>();
    /** member id -> sync type -> token. */
    private final Map<Integer, Map<Integer, String>> mSync = new HashMap<>();
    /** member id -> device id -> tracking token. */
    private final Map<Integer, Map<String, String>> mTrackingTokens = new HashMap<>();

    private TripRoutes(Store store, JsonObject seed) {
        mStore = store;
        mSeed = seed;
    }

    /** Home, organization and the member's other saved places. */
    private JsonArray locations(Store.Member member) {
        JsonArray list = AccountRoutes.locations(member);
        for (Store.Location place : mPlaces.getOrDefault(member.id, new ArrayList<>())) list.add(place.toJson());
        return list;
    }

    private Store.Location location(Store.Member member, int id) throws Backend.ApiException {
        List<Store.Location> all = new ArrayList<>(member.locations());
        all.addAll(mPlaces.getOrDefault(member.id, new ArrayList<>()));
        for (Store.Location place : all) {
            if (place.id == id) return place;
        }
        throw new Backend.ApiException(404, "No such place");
    }

    static void register(Backend b) {
        TripRoutes t = new TripRoutes(b.store(), loadSeed());
        t.seedTrips();
        // The dashboard counts these trips, dated by their departure.
        DashboardRoutes.setTripSource(m -> {
            List<JsonObject> trips = new ArrayList<>();
            for (JsonObject trip : t.trips(m).values()) {
                JsonObject counted = trip.deepCopy();
                counted.add("date", trip.get("depart_date"));
                trips.add(counted);
            }
            return trips;
        });

        b.route("GET", "/member/trips", r -> {
            long start = longParam(r, "start", Long.MIN_VALUE);
            long end = longParam(r, "end", Long.MAX_VALUE);
            JsonArray list = new JsonArray();
            List<JsonObject> trips = new ArrayList<>(t.trips(r.member).values());
            trips.sort((a, c) -> Long.compare(c.get("depart_date").getAsLong(), a.get("depart_date").getAsLong()));
            for (JsonObject trip : trips) {
                long when = trip.get("depart_date").getAsLong();
                if (when >= start && when <= end) list.add(listing(trip));
            }
            return list;
        });
        b.route("GET", "/member/trips/summary", r -> t.summary(r.member, r.bool("multimode")));
        // Completed trips of a mode (0 = all), newest first; without multimode a multimode trip
        // is listed under each of its legs' modes, as the summary counts it.
        b.route("GET", "/member/trips/completed", r -> {
            int mode = r.integer("mode", 0);
            List<JsonObject> trips = new ArrayList<>(t.trips(r.member).values());
            trips.sort((a, c) -> Long.compare(c.get("depart_date").getAsLong(), a.get("depart_date").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject trip : trips) {
                if (!trip.get("completed").getAsBoolean()) continue;
                boolean legs = !r.bool("multimode") && trip.getAsJsonArray("modes").size() > 1;
                if (mode == 0 || (legs ? trip.getAsJsonArray("modes").contains(new JsonPrimitive(mode))
                        : trip.get("mode").getAsInt() == mode)) {
                    list.add(listing(trip));
                }
            }
            return list;
        });
        b.route("GET", "/member/trips/calendar", r -> {
            long start = longParam(r, "start", System.currentTimeMillis());
            return t.calendarDays(r.member, start, longParam(r, "end", start));
        });
        b.route("POST", "/member/trips/calendar/dayoff", r -> {
            long day = startOfDay(longParam(r, "date", 0), 1);
            List<Long> off = t.mDaysOff.computeIfAbsent(r.member.id, k -> new ArrayList<>());
            off.remove(day);
            if (r.bool("off")) off.add(day);
            return obj("date", day, "off", off.contains(day));
        });
        // The member keeps a holiday of the seed's list, or doesn't (the seed says which by default).
        b.route("POST", "/member/trips/calendar/holiday", r -> {
            long day = startOfDay(longParam(r, "date", 0), r.member.timezone);
            if (t.holiday(day, r.member.timezone) == null) throw new Backend.ApiException(400, "No holiday on that day");
            t.mObserved.computeIfAbsent(r.member.id, k -> new HashMap<>()).put(day, r.bool("observed"));
            return obj("date", day, "observed", r.bool("observed"));
        });
        b.route("POST", "/member/trips/put", r -> t.saveTrip(r));
        b.route("GET", "/member/trips/{id}", r -> {
            JsonObject trip = t.trips(r.member).get(r.pathInt(0));
            if (trip == null) throw new Backend.ApiException(404, "No such trip");
            return trip;
        });
        b.route("POST", "/member/trips/{id}/delete", r -> {
            JsonObject removed = t.trips(r.member).remove(r.pathInt(0));
            if (removed == null) throw new Backend.ApiException(404, "No such trip");
            r.member.pointsAwarded -= removed.get("points").getAsInt();
            return obj("id", r.pathInt(0));
        });

        b.route("GET", "/member/tripprofiles", r -> t.profileListings(r.member));
        b.route("POST", "/member/tripprofiles/put", r -> t.saveProfile(r));
        b.route("POST", "/member/tripprofiles/viewed", r -> true);
        b.route("POST", "/member/tripprofiles/keep/{id}", r -> {
            JsonObject trip = t.trips(r.member).get(r.pathInt(0));
            if (trip == null) throw new Backend.ApiException(404, "No such trip");
            trip.addProperty("keep_recording", true);
            return obj("id", r.pathInt(0));
        });
        b.route("GET", "/member/tripprofiles/{id}", r -> {
            JsonObject profile = t.profiles(r.member).get(r.pathInt(0));
            if (profile == null) throw new Backend.ApiException(404, "No such trip profile");
            return profile;
        });
        b.route("POST", "/member/tripprofiles/{id}/delete", r -> {
            if (t.profiles(r.member).remove(r.pathInt(0)) == null) throw new Backend.ApiException(404, "No such trip profile");
            t.syncSavedTrips(r.member);
            return obj("id", r.pathInt(0));
        });

        b.route("GET", "/member/locations", r -> t.locations(r.member));
        b.route("POST", "/member/locations/put", r -> {
            Store.Location place = new Store.Location();
            place.id = t.mStore.nextId();
            place.type = 3;
            place.name = r.str("name");
            place.street = r.str("street");
            place.city = r.str("city");
            place.state = r.str("state");
            place.zip = r.str("zip");
            place.lat = r.decimal("lat", 0);
            place.lng = r.decimal("lng", 0);
            if (!place.hasCoordinates()) throw new Backend.ApiException(400, "A place needs coordinates");
            t.mPlaces.computeIfAbsent(r.member.id, k -> new ArrayList<>()).add(place);
            return t.locations(r.member);
        });
        b.route("POST", "/member/locations/{id}/rename", r -> {
            if (r.str("name").trim().isEmpty()) throw new Backend.ApiException(400, "A place needs a name");
            t.location(r.member, r.pathInt(0)).name = r.str("name").trim();
            return t.locations(r.member);
        });
        // Home and organization places change through the profile, not here.
        b.route("POST", "/member/locations/{id}/delete", r -> {
            Store.Location place = t.location(r.member, r.pathInt(0));
            if (place.type == 1 || place.type == 2) throw new Backend.ApiException(400, "Home and organization places can't be deleted");
            t.mPlaces.get(r.member.id).remove(place);
            return t.locations(r.member);
        });

        // Tracking token per device for the trip-tracking SDK; disabling forgets it.
        b.route("GET", "/member/tracking/token/{device}", r -> {
            String device = r.path.substring(r.path.lastIndexOf('/') + 1);
            String token = t.mTrackingTokens.computeIfAbsent(r.member.id, k -> new HashMap<>())
                    .computeIfAbsent(device, k -> UUID.randomUUID().toString());
            return obj("token", token);
        });
        b.route("PUT", "/member/tracking/disable/{device}", r -> {
            String device = r.path.substring(r.path.lastIndexOf('/') + 1);
            Map<String, String> tokens = t.mTrackingTokens.get(r.member.id);
            boolean known = tokens != null && tokens.remove(device) != null;
            return obj("disabled", known, "notify_member", r.bool("notify_member"));
        });

        // Trip syncing: one entry per service; connected once authorized with a token.
        b.route("GET", "/member/tripsyncing", r -> {
            JsonObject data = new JsonObject();
            Map<Integer, String> tokens = t.mSync.getOrDefault(r.member.id, new HashMap<>());
            for (JsonElement e : t.mSeed.getAsJsonArray("sync_services")) {
                JsonObject service = e.getAsJsonObject();
                int type = service.get("type").getAsInt();
                data.add(service.get("key").getAsString(), obj("type", type, "connected", tokens.containsKey(type),
                        "client_id", service.get("client_id").getAsString()));
            }
            return data;
        });
        // An empty token disconnects. 501: the service account is already tied to another member;
        // 502: the token could not be verified (shorter than 8 characters).
        b.route("POST", "/member/v2/tripsyncing/authorize", r -> {
            int type = r.integer("type", -1);
            if (t.service(type) == null) throw new Backend.ApiException(400, "Unknown sync service");
            Map<Integer, String> tokens = t.mSync.computeIfAbsent(r.member.id, k -> new HashMap<>());
            String token = r.str("token");
            if (token.isEmpty()) {
                tokens.remove(type);
                return obj("type", type, "connected", false);
            }
            if (token.length() < 8) throw new Backend.ApiException(502, "Could not authenticate");
            for (Map.Entry<Integer, Map<Integer, String>> other : t.mSync.entrySet()) {
                if (other.getKey() != r.member.id && token.equals(other.getValue().get(type))) {
                    throw new Backend.ApiException(501, "Another member is connected to this account");
                }
            }
            tokens.put(type, token);
            return obj("type", type, "connected", true);
        });
        // A sync service's sign-in page: its "Allow" link goes back to the app with a new token
        // (as code, or oauth_token for Garmin), the state and the scope that were asked for.
        b.route("GET", "/public/tripsyncing/oauth", r -> {
            JsonObject service = t.service(r.integer("state", -1));
            if (service == null || !service.get("client_id").getAsString().equals(r.str("client_id"))) {
                throw new Backend.ApiException(400, "Unknown client");
            }
            if (r.str("redirect_uri").isEmpty()) throw new Backend.ApiException(400, "No redirect_uri");
            String type = r.str("state");
            String back = r.str("redirect_uri") + (r.str("redirect_uri").contains("?") ? "&" : "?") + "state=" + enc(type)
                    + (type.equals("9") ? "&oauth_token=" : "&code=") + enc(UUID.randomUUID().toString())
                    + (r.has("scope") ? "&scope=" + enc(r.str("scope")) : "");
            String page = "<html><body><p>Allow the app to read your activities from " + service.get("key").getAsString()
                    + "?</p><a id=\"allow\" href=\"" + back.replace("&", "&amp;").replace("\"", "&quot;") + "\">Allow</a></body></html>";
            return new Backend.Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });
        // The trips that came in from the service (method 2, that source).
        b.route("GET", "/member/tripsyncing/update", r -> {
            int source = r.integer("source", -1);
            if (!t.mSync.getOrDefault(r.member.id, new HashMap<>()).containsKey(source)) {
                throw new Backend.ApiException(400, "Not connected");
            }
            int count = 0;
            for (JsonObject trip : t.trips(r.member).values()) {
                if (trip.get("method").getAsInt() == 2 && trip.get("source").getAsInt() == source) count++;
            }
            return obj("trip_count", count);
        });
    }

    private static String enc(String text) {
        return java.net.URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static JsonObject loadSeed() {
        try (InputStream in = Store.class.getResourceAsStream("seed-trips.json")) {
            if (in == null) throw new IOException("seed-trips.json not found beside " + Store.class.getName());
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void seedTrips() {
        for (JsonElement e : mSeed.getAsJsonArray("trips")) {
            JsonObject seed = e.getAsJsonObject().deepCopy();
            Store.Member member = mStore.member(seed.remove("member_id").getAsInt());
            if (member == null) continue;
            int daysAgo = seed.remove("depart_days_ago").getAsInt();
            long depart = startOfDay(System.currentTimeMillis() - daysAgo * DAY, member.timezone) + 8 * 60 * 60 * 1000L;
            seed.addProperty("depart_date", depart);
            seed.addProperty("id", mStore.nextId());
            complete(seed);
            trips(member).put(seed.get("id").getAsInt(), seed);
        }
    }

    Map<Integer, JsonObject> trips(Store.Member m) {
        return mTrips.computeIfAbsent(m.id, k -> new LinkedHashMap<>());
    }

    Map<Integer, JsonObject> profiles(Store.Member m) {
        return mProfiles.computeIfAbsent(m.id, k -> new LinkedHashMap<>());
    }

    private JsonObject service(int type) {
        for (JsonElement e : mSeed.getAsJsonArray("sync_services")) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- trips ----

    /** The trip (or profile) fields of a request, checked. */
    private JsonObject tripFromRequest(Backend.Request r) throws Backend.ApiException {
        JsonArray modes = new JsonArray();
        for (String mode : r.list("modes[]")) {
            try {
                modes.add(Integer.parseInt(mode.trim()));
            } catch (NumberFormatException e) {
                throw new Backend.ApiException(400, "Bad mode");
            }
        }
        if (modes.size() == 0) throw new Backend.ApiException(400, "A trip needs a mode");
        JsonArray locations = new JsonArray();
        for (int i = 0; r.has("locations[" + i + "][lat]"); i++) {
            String k = "locations[" + i + "]";
            locations.add(obj("id", r.integer(k + "[id]", 0), "name", r.str(k + "[name]"), "street", r.str(k + "[street]"),
                    "city", r.str(k + "[city]"), "state", r.str(k + "[state]"), "zip", r.str(k + "[zip]"),
                    "lat", r.decimal(k + "[lat]", 0), "lng", r.decimal(k + "[lng]", 0)));
        }
        JsonArray members = new JsonArray();
        for (String id : r.list("members[]")) {
            try {
                Store.Member other = mStore.member(Integer.parseInt(id.trim()));
                if (other != null) members.add(MemberRoutes.shared(mStore, r.member, other, r.baseUrl));
            } catch (NumberFormatException ignored) {
                // not a member id
            }
        }
        int departTime = r.integer("depart_time", -1);
        int returnTime = r.integer("return_time", -1);
        JsonObject trip = obj("modes", modes, "mode", modes.size() > 1 ? 14 : modes.get(0).getAsInt(), "method", 1, "source", 0,
                "source_description", "", "commute", r.bool("commute"), "timezone", r.integer("timezone", r.member.timezone),
                "locations", locations, "carpoolers", r.integer("carpoolers", 0),
                "you_drove", !r.has("you_drove") || r.bool("you_drove"), "members", members,
                "depart_time", departTime, "return_time", returnTime, "use_trip_time", departTime >= 0 || returnTime >= 0);
        if (r.has("depart_date")) trip.addProperty("depart_date", longParam(r, "depart_date", 0));
        if (r.has("return_date")) trip.addProperty("return_date", longParam(r, "return_date", 0));
        if (r.has("compressed_work_week[type]")) {
            trip.add("compressed_work_week", obj("type", r.integer("compressed_work_week[type]", 440), "day", r.integer("compressed_work_week[day]", -1)));
        }
        return trip;
    }

    /**
     * Records or changes a trip. 702: before the region's record_trip_days_back; 703: a travelled
     * mode shorter than its minimum (seed min_miles); 800: work from home already recorded that
     * day; 801: a compressed week already recorded that week; 802: brown bag already that day;
     * 804: work from home on a brown-bag day; 805: brown bag on a work-from-home day.
     */
    private JsonObject saveTrip(Backend.Request r) throws Backend.ApiException {
        JsonObject trip = tripFromRequest(r);
        int id = r.integer("id", 0);
        Map<Integer, JsonObject> trips = trips(r.member);
        if (id > 0 && !trips.containsKey(id)) throw new Backend.ApiException(404, "No such trip");
        if (!trip.has("depart_date")) throw new Backend.ApiException(400, "A trip needs a date");
        long depart = trip.get("depart_date").getAsLong();
        int tz = trip.get("timezone").getAsInt();
        JsonObject region = mStore.regions.get(r.member.regionId);
        int daysBack = region != null && region.has("brand") && region.getAsJsonObject("brand").has("record_trip_days_back")
                ? region.getAsJsonObject("brand").get("record_trip_days_back").getAsInt() : 14;
        if (depart < startOfDay(System.currentTimeMillis(), tz) - daysBack * DAY) throw new Backend.ApiException(702, "Too far back");
        complete(trip);
        int mode = trip.get("mode").getAsInt();
        if (mode != 8 && mode != 12 && mode != 15 && mode != 14) {
            JsonElement min = mSeed.getAsJsonObject("min_miles").get(String.valueOf(mode));
            if (min != null && trip.get("distance").getAsDouble() < min.getAsDouble()) {
                throw new Backend.ApiException(703, "Trip too short for its mode");
            }
        }
        long day = startOfDay(depart, tz);
        for (JsonObject other : trips.values()) {
            if (other.get("id").getAsInt() == id) continue;
            int otherMode = other.get("mode").getAsInt();
            long otherDay = startOfDay(other.get("depart_date").getAsLong(), tz);
            if (mode == 12 && otherMode == 12 && Math.abs(otherDay - day) < 7 * DAY
                    && weekStart(otherDay, tz) == weekStart(day, tz)) throw new Backend.ApiException(801, "Compressed week already recorded");
            if (otherDay != day) continue;
            if (mode == 8 && otherMode == 8) throw new Backend.ApiException(800, "Work from home already recorded");
            if (mode == 15 && otherMode == 15) throw new Backend.ApiException(802, "Brown bag already recorded");
            if (mode == 8 && otherMode == 15) throw new Backend.ApiException(804, "Brown bag recorded that day");
            if (mode == 15 && otherMode == 8) throw new Backend.ApiException(805, "Worked from home that day");
        }
        trip.addProperty("id", id > 0 ? id : mStore.nextId());
        JsonObject previous = trips.put(trip.get("id").getAsInt(), trip);
        // The member's points come from the recorded trips: an edit replaces the old trip's points.
        r.member.pointsAwarded += trip.get("points").getAsInt() - (previous != null ? previous.get("points").getAsInt() : 0);
        return trip;
    }

    /** Counts the trip: distance, points and impact. */
    private void complete(JsonObject trip) {
        double miles = 0;
        JsonArray locations = trip.getAsJsonArray("locations");
        for (int i = 1; locations != null && i < locations.size(); i++) {
            JsonObject a = locations.get(i - 1).getAsJsonObject();
            JsonObject c = locations.get(i).getAsJsonObject();
            miles += miles(a.get("lat").getAsDouble(), a.get("lng").getAsDouble(), c.get("lat").getAsDouble(), c.get("lng").getAsDouble());
        }
        int mode = trip.has("mode") ? trip.get("mode").getAsInt() : trip.getAsJsonArray("modes").get(0).getAsInt();
        trip.addProperty("mode", trip.getAsJsonArray("modes").size() > 1 ? 14 : mode);
        if (!trip.has("method")) trip.addProperty("method", 1);
        if (!trip.has("source")) trip.addProperty("source", 0);
        boolean travelled = mode != 8 && mode != 12 && mode != 15;
        double distance = travelled ? miles : 0;
        JsonElement perMile = mSeed.getAsJsonObject("calories_per_mile").get(String.valueOf(mode));
        boolean greener = mode != 16;
        trip.addProperty("distance", round(distance));
        trip.addProperty("calories", round(perMile != null ? perMile.getAsDouble() * distance : 0));
        trip.addProperty("gas", round(greener ? distance / 25.0 : 0));
        trip.addProperty("emissions", round(greener ? distance * 0.89 : 0));
        trip.addProperty("savings", round(greener ? distance * 0.70 : 0));
        trip.addProperty("points", greener ? mSeed.get("points_per_trip").getAsInt() : 0);
        trip.addProperty("completed", true);
    }

    private static JsonObject listing(JsonObject trip) {
        return obj("id", trip.get("id"), "mode", trip.get("mode"), "modes", trip.get("modes"), "depart_date", trip.get("depart_date"),
                "completed", trip.get("completed"), "points", trip.get("points"),
                "distance", trip.get("distance"), "calories", trip.get("calories"));
    }

    /** Completed trips by mode; multimode trips count once as 14, or once per leg mode. */
    private JsonObject summary(Store.Member m, boolean multimode) {
        Map<Integer, double[]> byMode = new LinkedHashMap<>();
        int total = 0;
        double miles = 0;
        double calories = 0;
        boolean hasMultimode = false;
        for (JsonObject trip : trips(m).values()) {
            if (!trip.get("completed").getAsBoolean()) continue;
            JsonArray modes = trip.getAsJsonArray("modes");
            hasMultimode |= modes.size() > 1;
            List<Integer> counted = new ArrayList<>();
            if (modes.size() > 1 && multimode) {
                counted.add(14);
            } else {
                for (JsonElement mode : modes) if (!counted.contains(mode.getAsInt())) counted.add(mode.getAsInt());
            }
            for (int mode : counted) {
                double[] sums = byMode.computeIfAbsent(mode, k -> new double[3]);
                sums[0] += 1;
                sums[1] += trip.get("distance").getAsDouble() / counted.size();
                sums[2] += trip.get("calories").getAsDouble() / counted.size();
            }
            total++;
            miles += trip.get("distance").getAsDouble();
            calories += trip.get("calories").getAsDouble();
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, double[]> e : byMode.entrySet()) {
            list.add(obj("mode", e.getKey(), "trips", (int) e.getValue()[0], "miles", round(e.getValue()[1]), "calories", round(e.getValue()[2])));
        }
        return obj("modes", list, "total_trips", total, "total_miles", round(miles), "total_calories", round(calories), "has_multimode", hasMultimode);
    }

    /** Seven days from the Sunday of the given date, with the trips, days off and profiles' recurring days. */
    /** The days of the weeks from start's through end's. */
    private JsonArray calendarDays(Store.Member m, long start, long end) {
        long sunday = weekStart(startOfDay(start, m.timezone), m.timezone);
        long last = weekStart(startOfDay(Math.max(start, end), m.timezone), m.timezone);
        JsonArray days = new JsonArray();
        List<Long> off = mDaysOff.getOrDefault(m.id, new ArrayList<>());
        for (long week = sunday; week <= last; week = dayAfter(week, 7, m.timezone)) {
            for (int i = 0; i < 7; i++) {
                long day = dayAfter(week, i, m.timezone);
                long next = dayAfter(week, i + 1, m.timezone);
                JsonArray trips = new JsonArray();
                for (JsonObject trip : trips(m).values()) {
                    long when = trip.get("depart_date").getAsLong();
                    if (when >= day && when < next) trips.add(listing(trip));
                }
                JsonObject holiday = holiday(day, m.timezone);
                if (holiday != null) {
                    boolean observed = mObserved.getOrDefault(m.id, new HashMap<>())
                            .getOrDefault(day, holiday.get("observed").getAsBoolean());
                    holiday = obj("name", holiday.get("name").getAsString(), "observed", observed, "icon_url", "");
                }
                days.add(obj("date", day, "trips", trips, "holiday", holiday, "day_off", off.contains(day) ? obj("name", "Day off") : null));
            }
        }
        return days;
    }

    /** The seed's holiday {month, day, name, observed} falling on this day, or null. */
    private JsonObject holiday(long day, int timezone) {
        Calendar c = calendar(day, timezone);
        for (JsonElement e : mSeed.getAsJsonArray("holidays")) {
            JsonObject holiday = e.getAsJsonObject();
            if (holiday.get("month").getAsInt() == c.get(Calendar.MONTH) + 1 && holiday.get("day").getAsInt() == c.get(Calendar.DAY_OF_MONTH)) {
                return holiday;
            }
        }
        return null;
    }

    // ---- trip profiles ----

    private JsonArray profileListings(Store.Member m) {
        JsonArray list = new JsonArray();
        for (JsonObject profile : profiles(m).values()) {
            list.add(obj("id", profile.get("id"), "trip_id", profile.get("trip_id"), "name", profile.get("name"),
                    "mode", profile.get("mode"), "modes", profile.get("modes"), "recurrence", profile.get("recurrence")));
        }
        return list;
    }

    /**
     * Saves a profile. 704: its weekly days overlap another recurring profile's days (for the same
     * commute direction, any mode); 705: more than max_trip_profiles.
     */
    private JsonObject saveProfile(Backend.Request r) throws Backend.ApiException {
        JsonObject profile = tripFromRequest(r);
        int id = r.integer("id", 0);
        Map<Integer, JsonObject> profiles = profiles(r.member);
        if (id > 0 && !profiles.containsKey(id)) throw new Backend.ApiException(404, "No such trip profile");
        if (id <= 0 && profiles.size() >= mSeed.get("max_trip_profiles").getAsInt()) throw new Backend.ApiException(705, "Too many trip profiles");
        profile.addProperty("name", r.str("name"));
        profile.addProperty("round_trip", r.bool("round_trip"));
        profile.addProperty("trip_id", r.integer("trip_id", 0));
        if (r.has("recurrence[start_date]")) {
            JsonArray days = new JsonArray();
            for (String day : r.list("recurrence[days][]")) days.add(Integer.parseInt(day.trim()));
            JsonArray drivers = new JsonArray();
            for (String driver : r.list("recurrence[drivers][]")) drivers.add(Integer.parseInt(driver.trim()));
            profile.add("recurrence", obj("start_date", longParam(r, "recurrence[start_date]", 0), "days", days, "drivers", drivers));
            for (JsonObject other : profiles.values()) {
                if (other.get("id").getAsInt() == id || !other.has("recurrence") || other.get("recurrence").isJsonNull()) continue;
                for (JsonElement day : other.getAsJsonObject("recurrence").getAsJsonArray("days")) {
                    if (days.contains(day)) throw new Backend.ApiException(704, "Recurring days overlap another trip profile");
                }
            }
        } else {
            profile.add("recurrence", null);
        }
        complete(profile);
        profile.addProperty("completed", false);
        profile.addProperty("id", id > 0 ? id : mStore.nextId());
        profiles.put(profile.get("id").getAsInt(), profile);
        syncSavedTrips(r.member);
        return profile;
    }

    /** /member/tripsuser lists the profiles as saved_trips. */
    void syncSavedTrips(Store.Member m) {
        JsonArray listings = profileListings(m);
        while (m.savedTrips.size() > 0) m.savedTrips.remove(0);
        m.savedTrips.addAll(listings);
    }

    // ---- helpers ----

    private static long longParam(Backend.Request r, String key, long fallback) {
        try {
            return Long.parseLong(r.str(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static final String[] ZONES = {"America/New_York", "America/New_York", "America/Chicago", "America/Denver",
            "America/Phoenix", "America/Los_Angeles", "America/Anchorage", "Pacific/Honolulu"};

    private static Calendar calendar(long when, int timezone) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(ZONES[timezone >= 1 && timezone < ZONES.length ? timezone : 0]));
        c.setTimeInMillis(when);
        return c;
    }

    static long startOfDay(long when, int timezone) {
        Calendar c = calendar(when, timezone);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long dayAfter(long day, int days, int timezone) {
        Calendar c = calendar(day, timezone);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    private static long weekStart(long day, int timezone) {
        Calendar c = calendar(day, timezone);
        return dayAfter(day, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY), timezone);
    }

    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double r = 3958.8;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
