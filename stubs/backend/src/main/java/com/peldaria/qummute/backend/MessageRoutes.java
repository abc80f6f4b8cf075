// Stand-in for the app's backend server: the member's inbox, push devices, do-not-contact list, member search and do-not-disturb schedules.
package com.peldaria.qummute.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.peldaria.qummute.backend.Backend.obj;

/**
 * Messages sent through /member/v3/message/put land in the receiver's inbox (Store.Member.inbox);
 * here they are listed newest first, read (which marks them read) and deleted.
 */
public final class MessageRoutes {

    /** Push tokens per member id. */
    final Map<Integer, Set<String>> devices = new LinkedHashMap<>();
    /** Do-not-contact lists: member id → the members they do not want to hear from. */
    final Map<Integer, Set<Integer>> doNotContact = new LinkedHashMap<>();
    /** Do-not-disturb schedules per member id: [{start_time, end_time, days[]}]. */
    final Map<Integer, JsonArray> doNotDisturb = new LinkedHashMap<>();

    private MessageRoutes() {}

    static void register(Backend b) {
        Store s = b.store();
        MessageRoutes m = new MessageRoutes();

        b.route("GET", "/member/messages", r -> {
            JsonArray list = new JsonArray();
            int unread = 0;
            List<JsonObject> inbox = r.member.inbox();
            for (int i = inbox.size() - 1; i >= 0; i--) {
                list.add(message(s, inbox.get(i)));
                if (!inbox.get(i).get("read").getAsBoolean()) unread++;
            }
            return obj("messages", list, "total", inbox.size(), "unread", unread);
        });
        b.route("GET", "/member/messages/unread", r -> obj("unread", r.member.inbox().stream().filter(x -> !x.get("read").getAsBoolean()).count()));
        b.route("GET", "/member/messages/{id}", r -> {
            JsonObject message = find(r.member, r.pathInt(0));
            message.addProperty("read", true);
            return message(s, message);
        });
        b.route("POST", "/member/messages/{id}/delete", r -> {
            r.member.inbox().remove(find(r.member, r.pathInt(0)));
            return true;
        });

        b.route("POST", "/member/device/put", r -> {
            if (r.str("token").isEmpty()) throw new Backend.ApiException(400, "token is required");
            m.devices.computeIfAbsent(r.member.id, k -> new LinkedHashSet<>()).add(r.str("token"));
            return obj("devices", m.devices.get(r.member.id).size());
        });

        b.route("GET", "/member/donotcontact", r -> {
            JsonArray list = new JsonArray();
            for (int id : m.doNotContact.getOrDefault(r.member.id, new LinkedHashSet<>())) {
                Store.Member other = s.member(id);
                if (other != null) list.add(MemberRoutes.shared(s, r.member, other, r.baseUrl));
            }
            return list;
        });
        b.route("POST", "/member/donotcontact/put", r -> {
            Store.Member other = s.member(r.integer("member_id", -1));
            if (other == null) throw new Backend.ApiException(404, "No such member");
            if (other == r.member) throw new Backend.ApiException(400, "Not about oneself");
            if (!m.doNotContact.computeIfAbsent(r.member.id, k -> new LinkedHashSet<>()).add(other.id)) {
                throw new Backend.ApiException(409, "Already on the list");
            }
            return true;
        });
        b.route("POST", "/member/donotcontact/{id}/delete", r -> {
            Set<Integer> list = m.doNotContact.get(r.member.id);
            if (list == null || !list.remove(r.pathInt(0))) throw new Backend.ApiException(404, "Not on the list");
            return true;
        });

        // Members of the region whose name or username holds srch; with donotcontact=true, members
        // on either side's do-not-contact list are left out; with event_id only members who take part.
        b.route("GET", "/member/autocomplete", r -> {
            String term = r.str("srch").toLowerCase(Locale.US);
            if (term.isEmpty()) throw new Backend.ApiException(400, "srch is required");
            int limit = r.integer("limit", 10);
            JsonArray found = new JsonArray();
            for (Store.Member other : s.members.values()) {
                if (found.size() >= limit) break;
                if (other == r.member || other.disabled || other.regionId != r.member.regionId) continue;
                String name = (other.firstName + " " + other.lastName + " " + other.username).toLowerCase(Locale.US);
                if (!name.contains(term)) continue;
                if (r.bool("donotcontact") && (m.blocks(r.member.id, other.id) || m.blocks(other.id, r.member.id))) continue;
                found.add(MemberRoutes.shared(s, r.member, other, r.baseUrl));
            }
            return found;
        });

        b.route("GET", "/member/verifiedtrips/donotdisturb", r -> obj("schedules", m.doNotDisturb.getOrDefault(r.member.id, new JsonArray())));
        b.route("POST", "/member/verifiedtrips/donotdisturb/put", r -> {
            JsonArray schedules = new JsonArray();
            int count = r.integer("count", 0);
            for (int i = 0; i < count; i++) {
                String p = "schedules[" + i + "]";
                int start = r.integer(p + "[start_time]", -1);
                int end = r.integer(p + "[end_time]", -1);
                if (start < 0 || start >= 1440 || end < 0 || end >= 1440) throw new Backend.ApiException(400, "Times are minutes of a day");
                List<Integer> days = new ArrayList<>();
                for (String d : r.list(p + "[days][]")) {
                    int day = Integer.parseInt(d.trim());
                    if (day < 0 || day > 6) throw new Backend.ApiException(400, "Days are 0 to 6");
                    days.add(day);
                }
                if (days.isEmpty()) throw new Backend.ApiException(400, "A schedule needs a day");
                schedules.add(obj("start_time", start, "end_time", end, "days", days));
            }
            m.doNotDisturb.put(r.member.id, schedules);
            return obj("schedules", schedules);
        });
    }

    private boolean blocks(int memberId, int otherId) {
        return doNotContact.getOrDefault(memberId, new LinkedHashSet<>()).contains(otherId);
    }

    private static JsonObject find(Store.Member member, int id) throws Backend.ApiException {
        for (JsonObject message : member.inbox()) {
            if (message.get("id").getAsInt() == id) return message;
        }
        throw new Backend.ApiException(404, "No such message");
    }

    /** {id, subject, body, from_name, reply_email, date, read} of an inbox entry. */
    private static JsonObject message(Store s, JsonObject entry) {
        Store.Member from = entry.has("from_member_id") ? s.member(entry.get("from_member_id").getAsInt()) : null;
        String fromName = from != null ? from.firstName + " " + from.lastName : entry.has("from_name") ? entry.get("from_name").getAsString() : "";
        String subject = entry.has("subject") ? entry.get("subject").getAsString() : "Message from " + (from != null ? from.firstName : fromName);
        return obj("id", entry.get("id"), "subject", subject, "body", entry.get("body"), "from_name", fromName,
                "reply_email", entry.has("from_email") ? entry.get("from_email") : "", "date", entry.get("date"), "read", entry.get("read"));
    }
}
