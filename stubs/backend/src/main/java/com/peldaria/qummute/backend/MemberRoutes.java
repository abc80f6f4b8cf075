// Stand-in for the app's backend server: other members as a signed-in member sees them (profile, preference, flag, messages).
package com.peldaria.qummute.backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static com.peldaria.qummute.backend.Backend.obj;

final class MemberRoutes {

    private MemberRoutes() {}

    static void register(Backend b) {
        Store s = b.store();

        // Member.fetchMember reads the member from the top level of the response (no "data"), so
        // the member's fields go both into data and beside status.
        b.route("GET", "/member/shared/{id}", r -> {
            Store.Member other = s.member(r.pathInt(0));
            if (other == null) throw new Backend.ApiException(404, "No such member");
            JsonObject member = shared(s, r.member, other, r.baseUrl);
            JsonObject body = obj("status", obj("code", 200), "data", member);
            for (Map.Entry<String, com.google.gson.JsonElement> e : member.entrySet()) body.add(e.getKey(), e.getValue());
            return new Backend.Envelope(body);
        });
        b.route("POST", "/member/v2/buddies/put", r -> {
            Store.Member other = other(s, r);
            r.member.preferences.put(other.id, r.integer("preference", 0));
            return obj("member_id", other.id, "preference", r.member.preferences.get(other.id));
        });
        b.route("POST", "/member/v2/flag/put", r -> {
            Store.Member other = other(s, r);
            if (r.bool("flag")) r.member.flags.put(other.id, System.currentTimeMillis());
            else r.member.flags.remove(other.id);
            return obj("member_id", other.id, "flag", r.member.flags.containsKey(other.id));
        });
        // data.status: 0 sent, 1 no such member, 2 member takes no messages, 3 empty message.
        b.route("POST", "/member/v3/message/put", r -> {
            Store.Member other = s.member(r.integer("member_id", -1));
            if (other == null) return obj("status", 1);
            if (!other.acceptsMessages || other.disabled) return obj("status", 2);
            if (r.str("body").isEmpty()) return obj("status", 3);
            JsonObject message = obj("id", s.nextId(), "from_member_id", r.member.id,
                    "from_email", r.str("from_email").isEmpty() ? r.member.email : r.str("from_email"),
                    "body", r.str("body"), "contact_type", r.integer("contact_type", 0),
                    "search_id", r.integer("search_id", 0), "mode_type", r.integer("mode_type", 0),
                    "date", System.currentTimeMillis(), "read", false);
            other.inbox.add(message);
            return obj("status", 0, "message_id", message.get("id"));
        });
    }

    private static Store.Member other(Store s, Backend.Request r) throws Backend.ApiException {
        Store.Member other = s.member(r.integer("member_id", -1));
        if (other == null) throw new Backend.ApiException(404, "No such member");
        if (other == r.member) throw new Backend.ApiException(400, "Not about oneself");
        return other;
    }

    /** Another member's public profile, with the viewer's own preference and flag about that member. */
    static JsonObject shared(Store s, Store.Member viewer, Store.Member m, String baseUrl) {
        Long flagDate = viewer.flags.get(m.id);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        Store.Organization org = s.organizations.get(m.orgId);
        boolean phoneShared = Boolean.parseBoolean(m.contact.getOrDefault("phoneCall", "false"));
        JsonObject member = obj("memberId", m.id, "aboutMe", m.aboutMe, "acceptsMessages", m.acceptsMessages,
                "departTime", m.dep, "returnTime", m.ret, "disabled", m.disabled, "firstname", m.firstName, "lastname", m.lastName,
                "gender", m.gender, "langs", m.languages, "lastActiveDate", m.lastActive, "memberSinceDate", m.joined,
                "memberPreference", viewer.preferences.getOrDefault(m.id, 0), "smokes", m.smoker, "username", m.username,
                "commute_days", m.commuteDays, "phone", phoneShared ? m.contact.getOrDefault("phone", "") : "",
                "phoneOnly", Boolean.parseBoolean(m.contact.getOrDefault("phoneOnly", "false")),
                "home", m.home != null ? m.home.toJson() : null, "commute", m.commute,
                "flagRed", flagDate != null, "flagWho", flagDate != null ? viewer.id : 0,
                "flagDate", flagDate != null ? iso.format(new Date(flagDate)) : "",
                "org_id", m.orgId, "org_name", org != null ? org.name : "",
                "org", m.orgLocation != null && m.orgId > 0 ? m.orgLocation.toJson() : null,
                "largePhotoPath", m.photoUrl(baseUrl));
        AccountRoutes.criteria(m).entrySet().forEach(e -> member.add(e.getKey(), e.getValue()));
        return member;
    }
}
