// Stand-in for the app's backend server: verified (auto-recorded) trip profiles, GTFS feeds, vehicles and the EPA vehicle list, trip posts and special locations.
package com.peldaria.qummute.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import java.util.TreeSet;

import static com.peldaria.qummute.backend.Backend.obj;

/**
 * State per member: verified trip profiles (id, name, mode, origin, destination, commute,
 * round_trip, member ids, gtfs_feed_ids, tracking, tracking_device_id), vehicles (id, name, year,
 * make, model, color, mpg, epa_id, primary) and trip posts (id, member_id, title, origin,
 * destination, event_destination, message, the five ways, first_date, last_date). Feeds, the EPA
 * list, special locations, events and destinations come from seed-trips2.json; the verified
 * minimum distances from seed-trips.json (verified_min_miles).
 */
final class Trip2Routes {

    private static final long DAY = 24L * 60 * 60 * 1000;
    /** Ends of two auto-recorded profiles closer than this (miles) make them the same trip. */
    private static final double SAME_PLACE_MILES = 0.1;

    private final Store mStore;
    private final JsonObject mSeed;
    private final JsonObject mMinMiles;
    private final Map<Integer, Map<Integer, JsonObject>> mProfiles = new HashMap<>();
    private final Map<Integer, Map<Integer, JsonObject>> mVehicles = new HashMap<>();
    /** Every member's posts by id (posts are found by id from other members' profiles too). */
    private final Map<Integer, JsonObject> mPosts = new LinkedHashMap<>();
    /** member id -> transit passes in the wallet {id, name, agency, expiration_date}. */
    private final Map<Integer, List<JsonObject>> mPasses = new HashMap<>();

    private Trip2Routes(Store store, JsonObject seed, JsonObject minMiles) {
        mStore = store;
        mSeed = seed;
        mMinMiles = minMiles;
    }

    static void register(Backend b) {
        Trip2Routes t = new Trip2Routes(b.store(), loadSeed("seed-trips2.json"), loadSeed("seed-trips.json").getAsJsonObject("verified_min_miles"));
        t.seed();

        // Verified (auto-recorded) trip profiles.
        b.route("GET", "/member/verifiedtripprofiles", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject profile : t.profiles(r.member).values()) list.add(t.profileJson(r, profile));
            return list;
        });
        b.route("GET", "/member/verifiedtripprofiles/mindistances", r -> t.mMinMiles);
        b.route("POST", "/member/verifiedtripprofiles/put", r -> t.profileJson(r, t.saveProfile(r)));
        b.route("POST", "/member/verifiedtripprofiles/{id}/delete", r -> {
            if (t.profiles(r.member).remove(r.pathInt(0)) == null) throw new Backend.ApiException(404, "No such trip profile");
            return obj("id", r.pathInt(0));
        });
        // The transit passes in the member's wallet.
        b.route("GET", "/member/wallet/transitpasses", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject pass : t.mPasses.getOrDefault(r.member.id, new ArrayList<>())) list.add(pass);
            return list;
        });
        b.route("GET", "/member/gtfsfeeds", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject feed : t.ofRegion("gtfs_feeds", r.member.regionId)) {
                list.add(obj("id", feed.get("id"), "agency_name", feed.get("agency_name")));
            }
            return list;
        });

        // The member's vehicles; each change answers the whole list.
        b.route("GET", "/member/vehicles", r -> t.vehicleList(r.member));
        b.route("POST", "/member/vehicles/put", r -> {
            t.addVehicle(r);
            return t.vehicleList(r.member);
        });
        b.route("POST", "/member/vehicles/{id}/primary", r -> {
            Map<Integer, JsonObject> vehicles = t.vehicles(r.member);
            if (!vehicles.containsKey(r.pathInt(0))) throw new Backend.ApiException(404, "No such vehicle");
            for (JsonObject v : vehicles.values()) v.addProperty("primary", v.get("id").getAsInt() == r.pathInt(0));
            return t.vehicleList(r.member);
        });
        b.route("POST", "/member/vehicles/{id}/delete", r -> {
            if (t.vehicles(r.member).remove(r.pathInt(0)) == null) throw new Backend.ApiException(404, "No such vehicle");
            return t.vehicleList(r.member);
        });

        // The EPA list: year -> make -> model -> options (one EPA vehicle each) -> details.
        b.route("GET", "/public/epa/years", r -> t.epaMenu(null, null, null, "year"));
        b.route("GET", "/public/epa/makes", r -> t.epaMenu(r.str("year"), null, null, "make"));
        b.route("GET", "/public/epa/models", r -> t.epaMenu(r.str("year"), r.str("make"), null, "model"));
        b.route("GET", "/public/epa/options", r -> t.epaMenu(r.str("year"), r.str("make"), r.str("model"), "options"));
        b.route("GET", "/public/epa/vehicles/{id}", r -> {
            JsonObject vehicle = t.epaVehicle(r.pathInt(0));
            if (vehicle == null) throw new Backend.ApiException(404, "No such EPA vehicle");
            return vehicle;
        });

        // Trip posts: the member's active ones (last date not passed); any post by id.
        b.route("GET", "/member/tripposts", r -> t.activePosts(r.member));
        b.route("POST", "/member/tripposts/put", r -> {
            t.savePost(r);
            return t.activePosts(r.member);
        });
        b.route("POST", "/member/tripposts/{id}/delete", r -> {
            JsonObject post = t.mPosts.get(r.pathInt(0));
            if (post == null || post.get("member_id").getAsInt() != r.member.id) throw new Backend.ApiException(404, "No such trip post");
            t.mPosts.remove(r.pathInt(0));
            return t.activePosts(r.member);
        });
        b.route("GET", "/public/tripposts/{id}", r -> {
            JsonObject post = t.mPosts.get(r.pathInt(0));
            if (post == null) throw new Backend.ApiException(404, "No such trip post");
            return post;
        });

        // The region's events (with dates) and destinations (without).
        b.route("GET", "/public/eventsdestinations", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject e : t.ofRegion("events_destinations", r.integer("region_id", -1))) list.add(t.eventDestination(e.get("id").getAsInt()));
            return list;
        });

        // Special locations of the signed-in member's region (all regions without a member).
        b.route("GET", "/public/speciallocations/types", r -> {
            TreeSet<Integer> types = new TreeSet<>();
            for (JsonObject l : t.specialLocations(r.member)) types.add(l.get("type").getAsInt());
            return types;
        });
        b.route("GET", "/public/speciallocations", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject l : t.specialLocations(r.member)) {
                JsonObject location = l.deepCopy();
                location.remove("region_id");
                list.add(location);
            }
            return list;
        });
    }

    static JsonObject loadSeed(String name) {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException(name + " not found beside " + Store.class.getName());
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void seed() {
        for (JsonElement e : mSeed.getAsJsonArray("vehicles")) {
            JsonObject vehicle = e.getAsJsonObject().deepCopy();
            Store.Member member = mStore.member(vehicle.remove("member_id").getAsInt());
            if (member == null) continue;
            vehicle.addProperty("id", mStore.nextId());
            vehicles(member).put(vehicle.get("id").getAsInt(), vehicle);
        }
        long today = startOfDay(System.currentTimeMillis());
        for (JsonElement e : mSeed.getAsJsonArray("trip_posts")) {
            JsonObject post = e.getAsJsonObject().deepCopy();
            Store.Member member = mStore.member(post.get("member_id").getAsInt());
            if (member == null) continue;
            post.addProperty("first_date", today + post.remove("first_days_ahead").getAsInt() * DAY);
            post.addProperty("last_date", today + (post.remove("last_days_ahead").getAsInt() + 1) * DAY - 1);
            for (String way : new String[] {"transit", "bike", "walk", "carpool_drive", "carpool_ride"}) {
                if (!post.has(way)) post.addProperty(way, false);
            }
            post.addProperty("id", mStore.nextId());
            post.addProperty("title", title(post.getAsJsonObject("origin"), post.getAsJsonObject("destination"), null));
            post.add("event_destination", null);
            mPosts.put(post.get("id").getAsInt(), post);
        }
        // A pass expires at the end of its last day (expires_days_ahead: negative for expired ones).
        for (JsonElement e : mSeed.getAsJsonArray("transit_passes")) {
            JsonObject pass = e.getAsJsonObject().deepCopy();
            int memberId = pass.remove("member_id").getAsInt();
            if (mStore.member(memberId) == null) continue;
            pass.addProperty("id", mStore.nextId());
            pass.addProperty("expiration_date", today + (pass.remove("expires_days_ahead").getAsInt() + 1) * DAY - 1);
            mPasses.computeIfAbsent(memberId, k -> new ArrayList<>()).add(pass);
        }
    }

    // ---- verified trip profiles ----

    Map<Integer, JsonObject> profiles(Store.Member m) {
        return mProfiles.computeIfAbsent(m.id, k -> new LinkedHashMap<>());
    }

    /**
     * Saves a verified trip profile. 501: no name, too long or with a blocked word; 502: not a
     * rideshare (4/5), bike, walk or transit mode, or transit without feeds of the region;
     * 503/504: an end without coordinates; 505: ends closer than the mode's minimum (the straight
     * line, which no route beats); 506: a traveler who is not another member; 508: tracking
     * without a device id; 512: another of the member's profiles is the same trip (same mode,
     * same ends either way round).
     */
    private JsonObject saveProfile(Backend.Request r) throws Backend.ApiException {
        int id = r.integer("id", 0);
        Map<Integer, JsonObject> profiles = profiles(r.member);
        JsonObject existing = id > 0 ? profiles.get(id) : null;
        if (id > 0 && existing == null) throw new Backend.ApiException(404, "No such trip profile");
        String name = r.str("name");
        if (name.isEmpty() || name.length() > 50 || mStore.containsBlockedWord(name)) throw new Backend.ApiException(501, "Invalid name");
        int mode = r.integer("mode", 0);
        if (mode != 4 && mode != 5 && mode != 6 && mode != 7 && mode != 13) throw new Backend.ApiException(502, "Invalid mode");
        JsonArray feedIds = new JsonArray();
        List<Integer> regionFeeds = new ArrayList<>();
        for (JsonObject feed : ofRegion("gtfs_feeds", r.member.regionId)) regionFeeds.add(feed.get("id").getAsInt());
        for (String feedId : r.list("gtfs_feed_ids[]")) {
            int value = parseInt(feedId);
            if (!regionFeeds.contains(value)) throw new Backend.ApiException(502, "Unknown transit agency");
            feedIds.add(value);
        }
        // An edit sends agencies only when they were picked again; otherwise the profile keeps its own.
        if (feedIds.isEmpty() && existing != null) feedIds = existing.getAsJsonArray("gtfs_feed_ids");
        if (mode == 13 && feedIds.isEmpty()) throw new Backend.ApiException(502, "Transit needs an agency");
        JsonObject origin = location(r, "origin");
        if (origin == null) throw new Backend.ApiException(503, "Invalid origin");
        JsonObject destination = location(r, "destination");
        if (destination == null) throw new Backend.ApiException(504, "Invalid destination");
        String kind = mode == 7 ? "walk" : mode == 6 ? "bike" : mode == 13 ? "transit" : "rideshare";
        if (distance(origin, destination) < mMinMiles.get(kind).getAsDouble()) throw new Backend.ApiException(505, "Trip too short");
        JsonArray members = new JsonArray();
        for (String memberId : r.list("members[]")) {
            Store.Member other = mStore.member(parseInt(memberId));
            if (other == null || other == r.member) throw new Backend.ApiException(506, "Invalid travelers");
            members.add(other.id);
        }
        boolean tracking = r.bool("tracking");
        String deviceId = r.str("device_id");
        if (tracking && deviceId.isEmpty()) throw new Backend.ApiException(508, "No device id");
        for (JsonObject other : profiles.values()) {
            if (other.get("id").getAsInt() == id || other.get("mode").getAsInt() != mode) continue;
            JsonObject o = other.getAsJsonObject("origin");
            JsonObject d = other.getAsJsonObject("destination");
            boolean sameWay = distance(o, origin) < SAME_PLACE_MILES && distance(d, destination) < SAME_PLACE_MILES;
            boolean otherWay = distance(o, destination) < SAME_PLACE_MILES && distance(d, origin) < SAME_PLACE_MILES;
            if (sameWay || otherWay) throw new Backend.ApiException(512, "Same as another auto-recorded trip");
        }
        JsonObject profile = obj("id", id > 0 ? id : mStore.nextId(), "name", name, "mode", mode, "origin", origin,
                "destination", destination, "commute", r.bool("commute"), "round_trip", r.bool("round_trip"),
                "members", members, "gtfs_feed_ids", feedIds, "tracking", tracking,
                "tracking_device_id", tracking ? deviceId : "");
        profiles.put(profile.get("id").getAsInt(), profile);
        return profile;
    }

    /** The profile as the app reads it: travelers as member objects. */
    private JsonObject profileJson(Backend.Request r, JsonObject profile) {
        JsonObject json = profile.deepCopy();
        JsonArray members = new JsonArray();
        for (JsonElement e : profile.getAsJsonArray("members")) {
            Store.Member other = mStore.member(e.getAsInt());
            if (other != null) members.add(MemberRoutes.shared(mStore, r.member, other, r.baseUrl));
        }
        json.add("members", members);
        return json;
    }

    // ---- vehicles ----

    Map<Integer, JsonObject> vehicles(Store.Member m) {
        return mVehicles.computeIfAbsent(m.id, k -> new LinkedHashMap<>());
    }

    private JsonArray vehicleList(Store.Member m) {
        JsonArray list = new JsonArray();
        for (JsonObject v : vehicles(m).values()) list.add(v);
        return list;
    }

    /** 400 without a year, make and model, with a description over 40 characters or no MPG above 0. */
    private void addVehicle(Backend.Request r) throws Backend.ApiException {
        int year = r.integer("year", 0);
        String make = r.str("make");
        String model = r.str("model");
        double mpg = r.decimal("mpg", 0);
        if (year <= 0 || make.isEmpty() || model.isEmpty()) throw new Backend.ApiException(400, "Year, make and model are required");
        if (r.str("name").length() > 40) throw new Backend.ApiException(400, "Description too long");
        if (mpg <= 0) throw new Backend.ApiException(400, "Invalid MPG");
        int epaId = r.integer("epa_id", 0);
        if (epaId > 0 && epaVehicle(epaId) == null) throw new Backend.ApiException(400, "Unknown EPA vehicle");
        JsonObject vehicle = obj("id", mStore.nextId(), "name", r.str("name"), "year", year, "make", make, "model", model,
                "color", r.str("color"), "mpg", mpg, "epa_id", epaId, "primary", false);
        vehicles(r.member).put(vehicle.get("id").getAsInt(), vehicle);
    }

    private JsonArray epaMenu(String year, String make, String model, String field) {
        List<String> seen = new ArrayList<>();
        JsonArray menu = new JsonArray();
        List<JsonObject> vehicles = new ArrayList<>();
        for (JsonElement e : mSeed.getAsJsonArray("epa_vehicles")) vehicles.add(e.getAsJsonObject());
        if (field.equals("year")) vehicles.sort((a, c) -> c.get("year").getAsInt() - a.get("year").getAsInt());
        else vehicles.sort((a, c) -> a.get(field).getAsString().compareToIgnoreCase(c.get(field).getAsString()));
        for (JsonObject v : vehicles) {
            if (year != null && !v.get("year").getAsString().equals(year)) continue;
            if (make != null && !v.get("make").getAsString().equals(make)) continue;
            if (model != null && !v.get("model").getAsString().equals(model)) continue;
            String text = v.get(field).getAsString();
            if (seen.contains(text)) continue;
            seen.add(text);
            menu.add(obj("text", text, "value", field.equals("options") ? v.get("id").getAsString() : text));
        }
        return menu;
    }

    private JsonObject epaVehicle(int id) {
        for (JsonElement e : mSeed.getAsJsonArray("epa_vehicles")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- trip posts ----

    private JsonArray activePosts(Store.Member m) {
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonObject post : mPosts.values()) {
            if (post.get("member_id").getAsInt() == m.id && post.get("last_date").getAsLong() >= now) list.add(post);
        }
        return list;
    }

    /**
     * Posts a trip. 1: a blocked word in the message; 2: an active post of the member with the
     * same ends (and event) whose dates overlap; 3: the member's e-mail is not valid; 400: an end
     * without coordinates, no way of travelling, or dates missing or reversed.
     */
    private void savePost(Backend.Request r) throws Backend.ApiException {
        String message = r.str("message");
        if (mStore.containsBlockedWord(message)) throw new Backend.ApiException(1, "Message has words that are not allowed");
        if (!AccountRoutes.validEmail(r.member.email)) throw new Backend.ApiException(3, "Invalid e-mail");
        JsonObject origin = location(r, "origin");
        JsonObject destination = location(r, "destination");
        if (origin == null || destination == null) throw new Backend.ApiException(400, "Origin and destination are required");
        boolean any = false;
        for (String way : new String[] {"transit", "bike", "walk", "carpool_drive", "carpool_ride"}) any |= r.bool(way);
        if (!any) throw new Backend.ApiException(400, "No way of travelling chosen");
        long first = MatchRoutes.parseLong(r.str("first_date"));
        long last = MatchRoutes.parseLong(r.str("last_date"));
        if (first <= 0 || last < first) throw new Backend.ApiException(400, "Invalid dates");
        JsonObject event = null;
        int eventId = r.integer("event_id", 0);
        if (eventId > 0) {
            event = eventDestination(eventId);
            if (event == null) throw new Backend.ApiException(400, "Unknown event");
        }
        for (JsonElement e : activePosts(r.member)) {
            JsonObject other = e.getAsJsonObject();
            boolean sameEvent = other.get("event_destination").isJsonNull() ? event == null
                    : event != null && other.getAsJsonObject("event_destination").get("id").getAsInt() == eventId;
            boolean sameEnds = distance(other.getAsJsonObject("origin"), origin) < SAME_PLACE_MILES
                    && distance(other.getAsJsonObject("destination"), destination) < SAME_PLACE_MILES;
            boolean overlap = first <= other.get("last_date").getAsLong() && last >= other.get("first_date").getAsLong();
            if (sameEvent && sameEnds && overlap) throw new Backend.ApiException(2, "Already posted");
        }
        JsonObject post = obj("id", mStore.nextId(), "member_id", r.member.id, "title", title(origin, destination, event),
                "origin", origin, "destination", destination, "event_destination", event, "message", message,
                "transit", r.bool("transit"), "bike", r.bool("bike"), "walk", r.bool("walk"),
                "carpool_drive", r.bool("carpool_drive"), "carpool_ride", r.bool("carpool_ride"),
                "first_date", first, "last_date", last);
        mPosts.put(post.get("id").getAsInt(), post);
    }

    private static String title(JsonObject origin, JsonObject destination, JsonObject event) {
        return placeName(origin) + " to " + (event != null ? event.get("name").getAsString() : placeName(destination));
    }

    private static String placeName(JsonObject location) {
        String name = location.has("name") ? location.get("name").getAsString() : "";
        return !name.isEmpty() ? name : location.get("city").getAsString();
    }

    /** An event or destination as the app reads it: id, name, website, dates[{start_date, end_date}] (ms). */
    private JsonObject eventDestination(int id) {
        long today = startOfDay(System.currentTimeMillis());
        for (JsonElement e : mSeed.getAsJsonArray("events_destinations")) {
            JsonObject event = e.getAsJsonObject();
            if (event.get("id").getAsInt() != id) continue;
            JsonArray dates = new JsonArray();
            // A destination has no dates.
            for (JsonElement d : event.has("dates") ? event.getAsJsonArray("dates") : new JsonArray()) {
                long start = today + d.getAsJsonObject().get("start_days_ahead").getAsInt() * DAY;
                dates.add(obj("start_date", start, "end_date", start + d.getAsJsonObject().get("days").getAsInt() * DAY - 1));
            }
            // Its place, in the keys a member's location has.
            JsonObject location = obj("name", event.get("name"), "street", event.get("street"), "city", event.get("city"),
                    "state", event.get("state"), "zip", event.get("zip"), "lat", event.get("lat"), "lng", event.get("lng"));
            return obj("id", id, "name", event.get("name"), "website", event.get("website"), "dates", dates, "location", location);
        }
        return null;
    }

    // ---- special locations ----

    private List<JsonObject> specialLocations(Store.Member m) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : mSeed.getAsJsonArray("special_locations")) {
            if (m == null || e.getAsJsonObject().get("region_id").getAsInt() == m.regionId) list.add(e.getAsJsonObject());
        }
        return list;
    }

    // ---- helpers ----

    private List<JsonObject> ofRegion(String key, int regionId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : mSeed.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get("region_id").getAsInt() == regionId) list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** A place sent as key[id|name|street|city|state|zip|lat|lng]; null without coordinates. */
    private static JsonObject location(Backend.Request r, String key) {
        double lat = r.decimal(key + "[lat]", 0);
        double lng = r.decimal(key + "[lng]", 0);
        if (lat == 0 && lng == 0) return null;
        return obj("id", r.integer(key + "[id]", 0), "name", r.str(key + "[name]"), "street", r.str(key + "[street]"),
                "city", r.str(key + "[city]"), "state", r.str(key + "[state]"), "zip", r.str(key + "[zip]"), "lat", lat, "lng", lng);
    }

    private static double distance(JsonObject a, JsonObject c) {
        return TripRoutes.miles(a.get("lat").getAsDouble(), a.get("lng").getAsDouble(), c.get("lat").getAsDouble(), c.get("lng").getAsDouble());
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static long startOfDay(long when) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(when);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
