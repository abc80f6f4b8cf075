// Stand-in for the app's backend server: sign-up, sign-in, sign-out and the signed-in member's own account.
package com.peldaria.qummute.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.peldaria.qummute.backend.Backend.obj;

final class AccountRoutes {

    /** Wrong passwords in a row that lock an account (sign-in code 601). */
    static final int MAX_FAILED_LOGINS = 5;

    private AccountRoutes() {}

    static void register(Backend b) {
        Store s = b.store();

        b.route("POST", "/public/v3/signup", r -> signUp(b, s, r));
        b.route("POST", "/public/v5/login", r -> signIn(b, s, r));
        b.route("GET", "/public/logout", r -> {
            b.revokeToken(r.bearerToken());
            return true;
        });

        b.route("POST", "/public/v2/validate/emailexists", r -> {
            if (r.str("srch").isEmpty()) throw new Backend.ApiException(400, "srch is required");
            return s.memberByEmail(r.str("srch")) != null;
        });
        b.route("GET", "/public/info/emailverify", r -> {
            for (Store.Member m : s.members.values()) {
                if (m.emailCode != null && m.emailCode.equals(r.str("c"))) {
                    m.emailVerified = true;
                    m.emailCode = null;
                    return true;
                }
            }
            throw new Backend.ApiException(404, "Unknown verification code");
        });
        b.route("POST", "/member/emailverify/resend", r -> {
            if (r.member.emailVerified) throw new Backend.ApiException(400, "E-mail already verified");
            mailVerificationCode(r.member);
            return true;
        });
        b.route("POST", "/public/v3/password/reset", r -> {
            Store.Member m = s.memberByEmail(r.str("email"));
            if (m == null) throw new Backend.ApiException(404, "No account with that e-mail");
            m.resetCode = Store.newCode();
            System.out.println("[backend] password reset code for " + m.email + ": " + m.resetCode);
            return true;
        });
        b.route("POST", "/member/v3/password/put", r -> {
            // error: 1 current password wrong, 2 new password too short
            if (!r.member.password.equals(r.str("cp"))) return obj("error", 1);
            if (r.str("np").length() < 6) return obj("error", 2);
            r.member.password = r.str("np");
            // Older tokens stop working; the caller gets a fresh one.
            r.member.tokenVersion++;
            return obj("error", 0, "token", b.issueToken(r.member));
        });

        b.route("GET", "/member/v2/profile7", r -> profile(r.member, s));
        b.route("POST", "/member/v4/profile7/put", r -> changeProfile(s, r));
        b.route("GET", "/member/usernamevalid", r -> usernameCode(s, r.member, r.str("username")));
        b.route("GET", "/member/me", r -> {
            Store.Member m = r.member;
            JsonObject data = obj("emails", emails(m), "id", m.id, "org_id", m.orgId, "org_subgroup_id", m.orgSubgroupId,
                    "org_affiliation_id", m.orgAffiliationId, "commute_days", m.commuteDays, "locations", locations(m));
            criteria(m).entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
            return data;
        });
        b.route("GET", "/member/tripsuser", r -> {
            Store.Member m = r.member;
            JsonObject region = s.regions.get(m.regionId);
            return obj("emails", emails(m), "gender", m.gender, "id", m.id, "locations", locations(m),
                    "primary_vehicle", false, "saved_trips", m.savedTrips, "timezone", m.timezone,
                    "trip_validation", region != null && region.has("trip_validation") ? region.get("trip_validation") : new JsonArray());
        });

        b.route("GET", "/member/info", r -> contactInfo(r.member));
        b.route("POST", "/member/v3/info/put", r -> changeContactInfo(b, s, r));

        b.route("GET", "/member/supervisor", r -> {
            Map<String, String> sup = r.member.supervisor;
            return obj("firstName", sup.getOrDefault("firstName", ""), "lastName", sup.getOrDefault("lastName", ""),
                    "email", sup.getOrDefault("email", ""), "phone", sup.getOrDefault("phone", ""), "extension", sup.getOrDefault("extension", ""));
        });
        b.route("POST", "/member/supervisor/put", r -> {
            String email = r.str("email");
            if (!email.isEmpty() && !validEmail(email)) throw new Backend.ApiException(400, "Invalid supervisor e-mail");
            if (r.str("firstName").isEmpty() && r.str("lastName").isEmpty() && email.isEmpty()) {
                throw new Backend.ApiException(400, "A supervisor needs a name or an e-mail");
            }
            for (String key : new String[] {"firstName", "lastName", "email", "phone", "extension"}) {
                r.member.supervisor.put(key, r.str(key));
            }
            return true;
        });
        b.route("POST", "/member/supervisor/delete", r -> {
            r.member.supervisor.clear();
            return true;
        });

        b.route("GET", "/public/faqtop10", r -> {
            JsonArray top = new JsonArray();
            s.faqs.stream().filter(f -> !f.has("active") || f.get("active").getAsBoolean())
                    .sorted((x, y) -> Integer.compare(x.get("order").getAsInt(), y.get("order").getAsInt()))
                    .limit(10).forEach(top::add);
            JsonObject data = obj("faqs", top);
            Store.Member m = b.memberForToken(r.bearerToken(), false);
            if (m != null) {
                Store.Organization org = s.organizations.get(m.orgId);
                data.add("user", obj("firstname", m.firstName, "lastname", m.lastName, "username", m.username,
                        "email", m.email, "phone", m.contact.getOrDefault("phone", ""), "organization", org != null ? org.name : ""));
            }
            return data;
        });
        b.route("GET", "/member/balance", r -> obj("awarded", r.member.pointsAwarded, "redeemed", r.member.pointsRedeemed));

        b.route("GET", "/member/photoex", r -> obj("gender", r.member.gender, "photo", r.member.photoUrl(r.baseUrl)));
        b.route("POST", "/member/photordex", r -> {
            byte[] image = r.files.get("image_file");
            if (image == null || image.length == 0) throw new Backend.ApiException(400, "image_file is required");
            r.member.photo = image;
            r.member.photoVersion++;
            return obj("photo", r.member.photoUrl(r.baseUrl), "redirect", r.str("redirect"));
        });
        b.route("GET", "/member/photo/delete", r -> {
            if (r.member.photo == null) throw new Backend.ApiException(404, "No photo");
            r.member.photo = null;
            return true;
        });
        b.route("GET", "/public/photo/{id}", r -> {
            Store.Member m = s.member(r.pathInt(0));
            if (m == null || m.photo == null) throw new Backend.ApiException(404, "No photo", 404);
            return new Backend.Raw("image/jpeg", m.photo);
        });

        b.route("POST", "/member/v2/delete", r -> {
            if (!r.bool("delete")) throw new Backend.ApiException(400, "delete must be true");
            if (!s.deleteReasons.containsKey(r.integer("reason", -1))) throw new Backend.ApiException(400, "Unknown reason");
            s.members.remove(r.member.id);
            s.deletions.add(obj("member_id", r.member.id, "email", r.member.email, "reason", r.integer("reason", -1),
                    "message", r.str("message"), "date", System.currentTimeMillis()));
            return true;
        });
        b.route("PUT", "/member/languagepreference", r -> {
            String language = r.str("language").toLowerCase(Locale.US);
            if (!s.languages.containsKey(language)) throw new Backend.ApiException(400, "Unknown language");
            r.member.language = language;
            return true;
        });
    }

    // ---- sign-up and sign-in ----

    private static Object signUp(Backend b, Store s, Backend.Request r) throws Backend.ApiException {
        String email = r.str("email");
        if (email.isEmpty() || r.str("password").isEmpty() || r.str("firstname").isEmpty() || r.str("lastname").isEmpty()) {
            throw new Backend.ApiException(400, "firstname, lastname, email and password are required");
        }
        JsonObject region = s.regions.get(r.integer("region_id", -1));
        if (region == null) throw new Backend.ApiException(400, "Unknown region");
        if (!validEmail(email)) throw new Backend.ApiException(400, "Invalid e-mail");
        String domain = email.substring(email.indexOf('@') + 1);
        if (region.has("blocked_email_domains")) {
            for (var blocked : region.getAsJsonArray("blocked_email_domains")) {
                if (blocked.getAsString().equalsIgnoreCase(domain)) throw new Backend.ApiException(501, "E-mail address not allowed");
            }
        }
        if (s.memberByEmail(email) != null) throw new Backend.ApiException(500, "E-mail already in use");
        if (r.str("password").length() < 6) throw new Backend.ApiException(400, "Password too short");
        Store.Organization partner = null;
        if (r.has("partner_org_id")) {
            partner = s.organizations.get(r.integer("partner_org_id", -1));
            if (partner == null || !partner.partner || partner.regionId != region.get("id").getAsInt()) {
                throw new Backend.ApiException(400, "Unknown partner organization");
            }
        }
        JsonObject brand = region.getAsJsonObject("brand");
        if (partner == null && brand.has("require_partner_org") && brand.get("require_partner_org").getAsBoolean()) {
            throw new Backend.ApiException(400, "A partner organization is required");
        }

        Store.Member m = new Store.Member();
        m.id = s.nextId();
        m.regionId = region.get("id").getAsInt();
        m.email = email;
        m.password = r.str("password");
        m.firstName = r.str("firstname");
        m.lastName = r.str("lastname");
        m.joined = System.currentTimeMillis();
        m.lastActive = m.joined;
        if (partner != null) {
            m.orgId = partner.id;
            int affiliation = r.integer("partner_org_affiliation_id", 0);
            if (affiliation > 0 && !partner.affiliations.contains(affiliation)) throw new Backend.ApiException(400, "Unknown affiliation");
            m.orgAffiliationId = Math.max(affiliation, 0);
        }
        m.emailVerified = false;
        s.members.put(m.id, m);
        mailVerificationCode(m);
        return loginData(b, s, m, r.baseUrl);
    }

    /**
     * email + password, or no body and the (possibly expired) token in the Authorization header.
     * Failures keep HTTP 200 with status.code: 400 bad credentials, 601 locked, 401 bad token.
     */
    private static Object signIn(Backend b, Store s, Backend.Request r) throws Backend.ApiException {
        Store.Member m;
        if (r.str("email").isEmpty() && r.str("password").isEmpty()) {
            m = b.memberForToken(r.bearerToken(), true);
            if (m == null) throw new Backend.ApiException(401, "Invalid or revoked token");
            if (m.locked) throw new Backend.ApiException(601, "Account locked");
        }
        else {
            m = s.memberByEmail(r.str("email"));
            if (m == null || !r.str("email").equalsIgnoreCase(m.email)) throw new Backend.ApiException(400, "Bad credentials");
            if (m.locked) throw new Backend.ApiException(601, "Account locked");
            if (!m.password.equals(r.str("password"))) {
                m.failedLogins++;
                if (m.failedLogins >= MAX_FAILED_LOGINS) {
                    m.locked = true;
                    throw new Backend.ApiException(601, "Account locked");
                }
                throw new Backend.ApiException(400, "Bad credentials");
            }
            m.failedLogins = 0;
        }
        m.lastActive = System.currentTimeMillis();
        return loginData(b, s, m, r.baseUrl);
    }

    private static JsonObject loginData(Backend b, Store s, Store.Member m, String baseUrl) {
        JsonObject region = s.regions.get(m.regionId);
        JsonObject brand = region.getAsJsonObject("brand");
        Store.Organization org = s.organizations.get(m.orgId);
        return obj("token", b.issueToken(m),
                "current_region", obj("id", m.regionId, "redirect", region.has("redirect") && region.get("redirect").getAsBoolean(),
                        "app_name", brand.get("app_name"), "base_url", brand.get("base_url"), "android_app_link", brand.get("android_app_link")),
                "member_id", m.id, "commute", m.commute, "username", m.username, "first_name", m.firstName, "last_name", m.lastName,
                "photo", obj("largePhotoPath", m.photoUrl(baseUrl)),
                "account_setup", m.accountSetup, "home_address", m.home != null && (m.home.hasCoordinates() || !m.home.street.isEmpty()),
                "beta_tester", m.betaTester, "erh_access", m.erhAccess, "profile_expired", m.profileExpired,
                "mode_reselect_required", m.modeReselectRequired, "verify_email", !m.emailVerified,
                "org_id", m.orgId, "org_name", org != null ? org.name : "", "org_affiliation_id", m.orgAffiliationId,
                "org_subgroup_id", m.orgSubgroupId, "locations", locations(m));
    }

    private static void mailVerificationCode(Store.Member m) {
        m.emailCode = Store.newCode();
        System.out.println("[backend] e-mail verification code for " + m.email + ": " + m.emailCode);
    }

    // ---- profile ----

    static JsonObject profile(Store.Member m, Store s) {
        JsonObject organization = null;
        Store.Organization org = s.organizations.get(m.orgId);
        if (org != null) {
            organization = obj("orgId", org.id, "name", org.name, "website", org.url, "subgroupId", m.orgSubgroupId,
                    "affiliationId", m.orgAffiliationId, "location", m.orgLocation != null ? m.orgLocation.toJson() : null);
        }
        return obj("aboutme", m.aboutMe, "baseline", m.baseline, "baselineDays", m.baselineDays, "baselineMode", m.baselineMode,
                "criteria", m.criteria, "firstName", m.firstName, "lastName", m.lastName, "nuriderName", m.username,
                "home", m.home != null ? m.home.toJson() : null, "covid", obj("vaccinated", m.covidVaccinated, "mask", m.covidMask),
                "languages", m.languages, "organization", organization, "timezone", m.timezone, "gender", m.gender,
                "smoker", m.smoker, "commute", m.commute, "dep", m.dep, "ret", m.ret, "commute_days", m.commuteDays,
                "profile_updated_date", m.profileUpdated);
    }

    /** Checks in the order the app reads them; the first failing check is reported with savedOk false. */
    private static Object changeProfile(Store s, Backend.Request r) {
        Store.Member m = r.member;
        String username = r.str("nuriderName");
        String orgName = r.str("organization[name]");
        int orgId = r.integer("organization[orgId]", -1);
        boolean commuteProfile = r.integer("commute", m.commute) != 0 && r.integer("commute", m.commute) != 1;

        if (s.containsBlockedWord(r.str("aboutme"))) return obj("savedOk", false, "aboutMeOk", false);
        if (!username.isEmpty()) {
            int code = usernameCode(s, m, username);
            if (code == 5) return obj("savedOk", false, "aboutMeOk", true, "usernameAvail", false);
            if (code == 6) return obj("savedOk", false, "aboutMeOk", true, "usernameClean", false);
            if (code != 1) return obj("savedOk", false, "aboutMeOk", true, "usernameValid", false);
        }
        Store.Organization org = null;
        if (commuteProfile && (orgId > 0 || !orgName.isEmpty())) {
            if (orgId <= 0 && s.containsBlockedWord(orgName)) return obj("savedOk", false, "aboutMeOk", true, "orgnameClean", false);
            org = s.organizations.get(orgId);
            Store.Location place = location(r, "organization", 2);
            boolean hasPlace = place.hasCoordinates() || (org != null && !org.locations.isEmpty());
            if ((orgId > 0 && org == null) || !hasPlace) return obj("savedOk", false, "aboutMeOk", true, "validOrgLocation", false);
            if (org == null) {
                // A new organization named by the member.
                org = new Store.Organization();
                org.id = s.nextId();
                org.regionId = m.regionId;
                org.name = orgName;
                org.url = r.str("organization[website]");
                org.locations.add(place);
                s.organizations.put(org.id, org);
            }
            m.orgLocation = place.hasCoordinates() ? place : org.locations.get(0);
            m.orgId = org.id;
            m.orgSubgroupId = Math.max(r.integer("organization[subgroupId]", 0), 0);
            m.orgAffiliationId = Math.max(r.integer("organization[affiliationId]", 0), 0);
        }
        else if (commuteProfile) {
            m.orgId = 0;
            m.orgLocation = null;
        }

        if (r.has("firstName")) m.firstName = r.str("firstName");
        if (r.has("lastName")) m.lastName = r.str("lastName");
        if (!username.isEmpty()) m.username = username;
        if (r.has("home[street]") || r.has("home[lat]")) m.home = location(r, "home", 1);
        m.timezone = r.integer("timezone", m.timezone);
        m.commute = r.integer("commute", m.commute);
        if (r.has("baseline")) m.baseline = r.bool("baseline");
        m.baselineDays = r.integer("baselineDays", m.baselineDays);
        m.baselineMode = r.integer("baselineMode", m.baselineMode);
        // The app sends baseline=false with the member's answers; once it has both, the baseline is set up.
        if (m.baselineDays > 0 && m.baselineMode > 0) m.baseline = true;
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
            if (e.getKey().startsWith("criteria[") && e.getKey().endsWith("]")) {
                m.criteria.put(e.getKey().substring(9, e.getKey().length() - 1), e.getValue().get(0));
            }
        }
        if (r.has("commute_days[]")) {
            List<Integer> days = new ArrayList<>();
            for (String day : r.list("commute_days[]")) {
                int d = Integer.parseInt(day.trim());
                if (d >= 0 && d <= 6) days.add(d);
            }
            m.commuteDays = days;
        }
        m.dep = r.integer("dep", m.dep);
        m.ret = r.integer("ret", m.ret);
        if (r.has("gender")) m.gender = r.str("gender");
        if (r.has("languages[]")) {
            List<String> known = new ArrayList<>();
            for (String language : r.list("languages[]")) {
                if (s.languages.containsKey(language)) known.add(language);
            }
            m.languages = known;
        }
        if (r.has("aboutme")) m.aboutMe = r.str("aboutme");
        if (r.has("smoker")) m.smoker = r.str("smoker");
        m.accountSetup = true;
        m.profileExpired = false;
        m.modeReselectRequired = false;
        m.profileUpdated = System.currentTimeMillis();
        return obj("savedOk", true, "aboutMeOk", true, "usernameAvail", true, "usernameClean", true, "usernameValid", true,
                "orgnameClean", true, "validOrgLocation", true);
    }

    private static Store.Location location(Backend.Request r, String prefix, int type) {
        Store.Location l = new Store.Location();
        l.id = Math.max(r.integer(prefix + "[id]", 0), 0);
        l.type = type;
        l.name = r.str(prefix + "[name]");
        l.street = r.str(prefix + "[street]");
        l.city = r.str(prefix + "[city]");
        l.county = r.str(prefix + "[county]");
        l.state = r.str(prefix + "[state]");
        l.zip = r.str(prefix + "[zip]");
        l.lat = r.decimal(prefix + "[lat]", 0);
        l.lng = r.decimal(prefix + "[lng]", 0);
        return l;
    }

    /** 1 valid, 2 too short, 3 too long, 4 bad character, 5 in use, 6 inappropriate (the app's callout codes). */
    static int usernameCode(Store s, Store.Member me, String username) {
        if (username.length() < 6) return 2;
        if (username.length() > 16) return 3;
        if (!username.matches("[A-Za-z0-9_.-]+")) return 4;
        Store.Member owner = s.memberByUsername(username);
        if (owner != null && owner != me) return 5;
        if (s.containsBlockedWord(username)) return 6;
        return 1;
    }

    // ---- contact info ----

    private static JsonObject contactInfo(Store.Member m) {
        Map<String, String> c = m.contact;
        return obj("primaryEmail", m.email, "secondaryEmail", m.secondaryEmail,
                "primaryEmailValid", validEmail(m.email), "secondaryEmailValid", validEmail(m.secondaryEmail),
                // 1 verified, 2 verification mail sent and pending
                "primaryEmailVerify", m.emailVerified ? 1 : 2, "secondaryEmailVerify", m.secondaryEmailVerified ? 1 : 2,
                "name", c.getOrDefault("name", ""), "address1", c.getOrDefault("address1", ""), "address2", c.getOrDefault("address2", ""),
                "city", c.getOrDefault("city", ""), "state", c.getOrDefault("state", ""), "zip", c.getOrDefault("zip", ""),
                "phone", c.getOrDefault("phone", ""), "phone2", c.getOrDefault("phone2", ""),
                "phoneText", Boolean.parseBoolean(c.getOrDefault("phoneText", "false")),
                "phoneCall", Boolean.parseBoolean(c.getOrDefault("phoneCall", "false")),
                "phoneOnly", Boolean.parseBoolean(c.getOrDefault("phoneOnly", "false")));
    }

    /**
     * Error codes (in data, as ContactInfoFragment reads them): 500 primary e-mail in use or invalid,
     * 505 secondary e-mail in use, 501 texting without a phone, 503 wrong phone code, 504 phone in use,
     * 508 second phone in use, 510 both phones the same. Texting to a phone not yet verified first
     * answers response_code 2 and texts a code; the same request with verificationCode saves.
     */
    private static Object changeContactInfo(Backend b, Store s, Backend.Request r) throws Backend.ApiException {
        Store.Member m = r.member;
        String primary = r.str("primaryEmail");
        String secondary = r.str("secondaryEmail");
        String phone = r.str("phone");
        String phone2 = r.str("phone2");
        Store.Member other = s.memberByEmail(primary);
        if (!validEmail(primary) || (other != null && other != m)) throw new Backend.ApiException(500, "Primary e-mail in use");
        other = secondary.isEmpty() ? null : s.memberByEmail(secondary);
        if ((!secondary.isEmpty() && !validEmail(secondary)) || (other != null && other != m) || secondary.equalsIgnoreCase(primary)) {
            throw new Backend.ApiException(505, "Secondary e-mail in use");
        }
        if (r.bool("phoneText") && Store.digits(phone).isEmpty()) throw new Backend.ApiException(501, "Texting needs a phone");
        if (!phone.isEmpty() && Store.digits(phone).equals(Store.digits(phone2))) throw new Backend.ApiException(510, "Phones are the same");
        other = phone.isEmpty() ? null : s.memberByPhone(phone);
        if (other != null && other != m) throw new Backend.ApiException(504, "Phone in use");
        other = phone2.isEmpty() ? null : s.memberByPhone(phone2);
        if (other != null && other != m) throw new Backend.ApiException(508, "Second phone in use");

        boolean phoneChanged = !Store.digits(phone).equals(Store.digits(m.contact.get("phone")));
        if (r.bool("phoneText") && (phoneChanged || !m.phoneVerified)) {
            if (r.str("verificationCode").isEmpty()) {
                m.phoneCode = Store.newCode();
                m.phoneCodeFor = Store.digits(phone);
                System.out.println("[backend] phone verification code for " + phone + ": " + m.phoneCode);
                return obj("response_code", 2);
            }
            if (!r.str("verificationCode").equals(m.phoneCode) || !Store.digits(phone).equals(m.phoneCodeFor)) {
                throw new Backend.ApiException(503, "Wrong verification code");
            }
            m.phoneVerified = true;
            m.phoneCode = null;
        }
        else if (phoneChanged) {
            m.phoneVerified = false;
        }

        JsonObject data = obj("response_code", 1);
        if (!primary.equalsIgnoreCase(m.email)) {
            m.email = primary;
            m.emailVerified = false;
            mailVerificationCode(m);
            // The token names the e-mail, so a new one goes back.
            data.addProperty("token", b.issueToken(m));
        }
        if (!secondary.equalsIgnoreCase(m.secondaryEmail)) {
            m.secondaryEmail = secondary;
            m.secondaryEmailVerified = secondary.isEmpty();
        }
        for (String key : new String[] {"name", "address1", "address2", "city", "state", "zip", "phone", "phone2", "phoneText", "phoneCall", "phoneOnly"}) {
            m.contact.put(key, r.str(key));
        }
        return data;
    }

    // ---- shared helpers ----

    static boolean validEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    static List<String> emails(Store.Member m) {
        List<String> emails = new ArrayList<>();
        emails.add(m.email);
        if (!m.secondaryEmail.isEmpty()) emails.add(m.secondaryEmail);
        return emails;
    }

    static JsonArray locations(Store.Member m) {
        JsonArray array = new JsonArray();
        for (Store.Location l : m.locations()) array.add(l.toJson());
        return array;
    }

    /** The travel criteria at the top level, with the key names TravelCriteria reads. */
    static JsonObject criteria(Store.Member m) {
        Map<String, String> c = m.criteria;
        return obj("travelGender", c.getOrDefault("gender", ""), "travelSmoker", c.getOrDefault("smoke", ""),
                "rideshare", Boolean.parseBoolean(c.getOrDefault("rideshare", "false")),
                "vanpool", Boolean.parseBoolean(c.getOrDefault("vanpool", "false")),
                "biking", Boolean.parseBoolean(c.getOrDefault("bike", "false")),
                "walking", Boolean.parseBoolean(c.getOrDefault("walk", "false")),
                "transit", Boolean.parseBoolean(c.getOrDefault("transit", "false")),
                "carpooling_role", Integer.parseInt(c.getOrDefault("carpooling_role", "1")),
                "carpooling_vehicle", Boolean.parseBoolean(c.getOrDefault("carpooling_vehicle", "false")),
                "biking_level", Integer.parseInt(c.getOrDefault("biking_level", "0")));
    }
}
