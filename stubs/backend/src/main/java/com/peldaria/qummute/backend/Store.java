// Stand-in for the app's backend server: its in-memory state, seeded from stubs/backend/seed.json.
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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Regions (brands), organizations, cobrands, members, delete reasons, languages and the rest.
 * Every route runs while holding this object's lock. The seed is read from the file named by the
 * system property "qummute.backend.seed", else from seed.json on the class path beside this class.
 */
public class Store {

    final Map<Integer, JsonObject> regions = new LinkedHashMap<>();
    final Map<Integer, Organization> organizations = new LinkedHashMap<>();
    final Map<Integer, JsonObject> cobrands = new LinkedHashMap<>();
    final Map<Integer, Member> members = new LinkedHashMap<>();
    final Map<Integer, String> deleteReasons = new LinkedHashMap<>();
    final Map<String, String> languages = new LinkedHashMap<>();
    final List<String> blockedWords = new ArrayList<>();
    final List<JsonObject> faqs = new ArrayList<>();
    /** Deleted accounts: {member_id, email, reason, message, date}. */
    final List<JsonObject> deletions = new ArrayList<>();
    private int mNextId = 1;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static Store fromSeed() throws IOException {
        String file = System.getProperty("qummute.backend.seed");
        if (file != null && !file.isEmpty()) {
            try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
                return new Store(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IOException("seed.json not found beside " + Store.class.getName());
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    Store(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("regions")) {
            regions.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("organizations")) {
            Organization org = Backend.GSON.fromJson(e, Organization.class);
            organizations.put(org.id, org);
        }
        for (JsonElement e : seed.getAsJsonArray("cobrands")) {
            cobrands.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("members")) {
            Member member = Backend.GSON.fromJson(e, Member.class);
            members.put(member.id, member);
        }
        for (JsonElement e : seed.getAsJsonArray("delete_reasons")) {
            deleteReasons.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("reason").getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("languages")) {
            languages.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("name").getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("blocked_words")) {
            blockedWords.add(e.getAsString().toLowerCase(Locale.US));
        }
        for (JsonElement e : seed.getAsJsonArray("faqs")) {
            faqs.add(e.getAsJsonObject());
        }
        for (Integer id : members.keySet()) mNextId = Math.max(mNextId, id + 1);
        for (Integer id : organizations.keySet()) mNextId = Math.max(mNextId, id + 1);
    }

    int nextId() {
        return mNextId++;
    }

    /** Six digits, for e-mail, phone and password-reset codes. */
    static String newCode() {
        return String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
    }

    public Member member(int id) {
        return members.get(id);
    }

    /** The member with this primary or secondary e-mail (case-insensitive), or null. */
    public Member memberByEmail(String email) {
        for (Member member : members.values()) {
            if (email.equalsIgnoreCase(member.email) || email.equalsIgnoreCase(member.secondaryEmail)) {
                return member;
            }
        }
        return null;
    }

    Member memberByUsername(String username) {
        for (Member member : members.values()) {
            if (username.equalsIgnoreCase(member.username)) {
                return member;
            }
        }
        return null;
    }

    Member memberByPhone(String phone) {
        for (Member member : members.values()) {
            if (digits(phone).equals(digits(member.contact.get("phone"))) || digits(phone).equals(digits(member.contact.get("phone2")))) {
                return member;
            }
        }
        return null;
    }

    static String digits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    /** The region serving an app domain ("www." and a port are ignored), or null. */
    JsonObject regionForDomain(String domain) {
        String wanted = domain.toLowerCase(Locale.US).replaceFirst(":\\d+$", "").replaceFirst("^www\\.", "");
        for (JsonObject region : regions.values()) {
            for (JsonElement d : region.getAsJsonArray("domains")) {
                if (d.getAsString().equalsIgnoreCase(wanted)) {
                    return region;
                }
            }
        }
        return null;
    }

    boolean containsBlockedWord(String text) {
        String lower = text == null ? "" : text.toLowerCase(Locale.US);
        for (String word : blockedWords) {
            if (lower.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** A member's home or work place. JSON: {id, type (1 home, 2 organization), name, street, city, county, state, zip, lat, lng}. */
    static class Location {
        int id;
        int type;
        String name = "";
        String street = "";
        String city = "";
        String county = "";
        String state = "";
        String zip = "";
        double lat;
        double lng;

        boolean hasCoordinates() {
            return lat != 0 || lng != 0;
        }

        JsonObject toJson() {
            return Backend.GSON.toJsonTree(this).getAsJsonObject();
        }
    }

    static class Organization {
        int id;
        int regionId;
        String name = "";
        String url = "";
        /** A partner organization may be chosen at sign-up. */
        boolean partner;
        List<Location> locations = new ArrayList<>();
        List<Integer> subgroups = new ArrayList<>();
        List<Integer> affiliations = new ArrayList<>();
    }

    /** A member account; the seed lists members with these field names. */
    public static class Member {
        int id;
        int regionId;
        String email = "";
        String secondaryEmail = "";
        String password = "";
        String firstName = "";
        String lastName = "";
        String username = "";
        /** "M", "F", "NB" or "". */
        String gender = "";
        /** "Y", "N" or "". */
        String smoker = "";
        int commute;
        int dep = -1;
        int ret = -1;
        List<Integer> commuteDays = new ArrayList<>();
        List<String> languages = new ArrayList<>();
        String aboutMe = "";
        int timezone = 1;
        boolean baseline;
        int baselineDays;
        int baselineMode;
        /** rideshare, vanpool, bike, walk, transit, gender, smoke, carpooling_role, carpooling_vehicle, biking_level. */
        Map<String, String> criteria = new LinkedHashMap<>();
        boolean covidVaccinated;
        boolean covidMask;
        Location home;
        int orgId;
        int orgSubgroupId;
        int orgAffiliationId;
        Location orgLocation;
        /** name, address1, address2, city, state, zip, phone, phone2, phoneText, phoneCall, phoneOnly. */
        Map<String, String> contact = new LinkedHashMap<>();
        /** firstName, lastName, email, phone, extension; empty when none. */
        Map<String, String> supervisor = new LinkedHashMap<>();
        int pointsAwarded;
        int pointsRedeemed;
        transient byte[] photo;
        int photoVersion;
        boolean emailVerified = true;
        boolean secondaryEmailVerified = true;
        /** The code last mailed for verifying the e-mail (read by tests; printed on the console). */
        public String emailCode;
        /** The code last texted for verifying the phone, and the phone it was sent to. */
        public String phoneCode;
        String phoneCodeFor;
        boolean phoneVerified;
        /** The code mailed after a "forgotten password" request. */
        public String resetCode;
        boolean accountSetup;
        boolean betaTester;
        boolean erhAccess;
        boolean profileExpired;
        boolean modeReselectRequired;
        int failedLogins;
        boolean locked;
        String language = "en";
        boolean acceptsMessages = true;
        boolean disabled;
        long joined;
        long lastActive;
        long profileUpdated;
        int tokenVersion;
        /** This member's preference (buddies) about other members: member id -> preference. */
        Map<Integer, Integer> preferences = new LinkedHashMap<>();
        /** Members this member red-flagged: member id -> date (ms). */
        Map<Integer, Long> flags = new LinkedHashMap<>();
        /** Messages sent to this member. */
        List<JsonObject> inbox = new ArrayList<>();
        /** Saved trip profiles (filled by the trip routes). */
        JsonArray savedTrips = new JsonArray();

        public String language() {
            return language;
        }

        public int id() {
            return id;
        }

        public int baselineMode() {
            return baselineMode;
        }

        public int baselineDays() {
            return baselineDays;
        }

        public List<JsonObject> inbox() {
            return inbox;
        }

        String photoUrl(String baseUrl) {
            return photo == null ? "" : baseUrl + "/public/photo/" + id + "?v=" + photoVersion;
        }

        List<Location> locations() {
            List<Location> list = new ArrayList<>();
            if (home != null) {
                home.type = 1;
                list.add(home);
            }
            if (orgLocation != null && orgId > 0) {
                orgLocation.type = 2;
                list.add(orgLocation);
            }
            return list;
        }
    }
}
