// Stand-in for the app's backend server: rewards, survey uploads, redemptions and the points awarded.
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
 * Rewards seeded from seed-events.json. A redemption takes the reward's points off the member's
 * balance (Store.Member pointsAwarded - pointsRedeemed, also served by /member/balance) and lands in
 * the member's redemptions. Redeem errors go in data.error_code, as User.redeemReward reads them:
 * 1 redeemed as often as the reward's frequency allows, 2 not available, 3 time passed,
 * 4 no inventory left, 7 not enough points, 9 with error_string (a survey answer or the mailing
 * address missing). Survey uploads: 501 no file, 502 larger than 25 MB, 503 not a JPEG, PNG or PDF.
 */
final class RewardRoutes {

    static final long DAY = 24L * 60 * 60 * 1000;
    static final int MAX_UPLOAD = 25 * 1024 * 1024;

    private final Store mStore;
    final Map<Integer, JsonObject> mRewards = new LinkedHashMap<>();
    final Map<Integer, Integer> mAdViews = new LinkedHashMap<>();
    final Map<Integer, Integer> mDetailViews = new LinkedHashMap<>();
    /** {id, member_id, reward_id, redeem_date, delivery_date, delivery, status, company, reward, points, value, + fulfillment keys}. */
    final List<JsonObject> mRedemptions = new ArrayList<>();
    /** {id, member_id, date, points, description, bonus}. */
    final List<JsonObject> mAwards = new ArrayList<>();
    /** Uploaded survey files: path -> member id (contents kept in mUploadBytes). */
    final Map<String, Integer> mUploads = new LinkedHashMap<>();
    final Map<String, byte[]> mUploadBytes = new LinkedHashMap<>();

    private RewardRoutes(Store store) {
        mStore = store;
    }

    static void register(Backend b) {
        RewardRoutes w = new RewardRoutes(b.store());
        w.seed();

        b.route("GET", "/member/v2/offers", r -> w.offers(r.member.regionId, r.member));
        b.route("GET", "/public/v2/offers", r -> w.offers(r.integer("region", -1), null));
        b.route("GET", "/member/v2/offers/{id}", r -> w.details(w.reward(r.pathInt(0)), r.member));
        b.route("GET", "/public/offeradviews/{id}/put", r -> {
            int id = w.reward(r.pathInt(0)).get("id").getAsInt();
            w.mAdViews.merge(id, 1, Integer::sum);
            return obj("views", w.mAdViews.get(id));
        });
        b.route("GET", "/member/offerdetailsviews/{id}/put", r -> {
            int id = w.reward(r.pathInt(0)).get("id").getAsInt();
            w.mDetailViews.merge(id, 1, Integer::sum);
            return obj("views", w.mDetailViews.get(id));
        });
        b.route("POST", "/member/survey/upload", r -> w.upload(r));
        b.route("POST", "/member/v3/offers/redeem", r -> w.redeem(r));
        b.route("GET", "/member/redemptions", r -> {
            JsonArray list = new JsonArray();
            for (int i = w.mRedemptions.size() - 1; i >= 0; i--) {
                if (w.mRedemptions.get(i).get("member_id").getAsInt() == r.member.id) list.add(w.mRedemptions.get(i));
            }
            return list;
        });
        b.route("GET", "/member/redemptions/{id}", r -> {
            for (JsonObject redemption : w.mRedemptions) {
                if (redemption.get("id").getAsInt() == r.pathInt(0) && redemption.get("member_id").getAsInt() == r.member.id) return redemption;
            }
            throw new Backend.ApiException(404, "No such redemption");
        });
        b.route("GET", "/member/points/awarded", r -> {
            JsonArray list = new JsonArray();
            for (int i = w.mAwards.size() - 1; i >= 0; i--) {
                if (w.mAwards.get(i).get("member_id").getAsInt() == r.member.id) list.add(w.mAwards.get(i));
            }
            return list;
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
        for (JsonElement element : seed.getAsJsonArray("rewards")) {
            JsonObject reward = element.getAsJsonObject().deepCopy();
            reward.addProperty("start_date", now + reward.remove("start_offset_days").getAsLong() * DAY);
            reward.addProperty("end_date", now + reward.remove("end_offset_days").getAsLong() * DAY);
            reward.addProperty("redemptions", 0);
            mRewards.put(reward.get("id").getAsInt(), reward);
        }
        for (JsonElement element : seed.getAsJsonArray("redemptions")) {
            JsonObject o = element.getAsJsonObject();
            JsonObject reward = mRewards.get(o.get("reward_id").getAsInt());
            long date = now + o.get("offset_days").getAsLong() * DAY;
            JsonObject redemption = redemptionRecord(o.get("member_id").getAsInt(), reward, o.get("points").getAsInt(), date, o.get("mode").getAsInt());
            redemption.addProperty("email", o.get("email").getAsString());
            mRedemptions.add(redemption);
        }
        for (JsonElement element : seed.getAsJsonArray("awards")) {
            JsonObject o = element.getAsJsonObject();
            mAwards.add(obj("id", mStore.nextId(), "member_id", o.get("member_id"), "date", now + o.get("offset_days").getAsLong() * DAY,
                    "points", o.get("points"), "description", o.get("description"),
                    "bonus", o.has("bonus") && o.get("bonus").getAsBoolean()));
        }
    }

    private JsonObject redemptionRecord(int memberId, JsonObject reward, int points, long date, int mode) {
        int days = reward.getAsJsonObject("fulfillment").get("days").getAsInt();
        return obj("id", mStore.nextId(), "member_id", memberId, "reward_id", reward.get("id"), "redeem_date", date,
                "delivery_date", date + days * DAY, "delivery", mode, "status", 1, "company", reward.get("company"),
                "reward", reward.get("name"), "points", points, "value", reward.get("value"), "mode", mode, "days", days);
    }

    // ---- rewards ----

    private JsonObject reward(int id) throws Backend.ApiException {
        JsonObject reward = mRewards.get(id);
        if (reward == null) throw new Backend.ApiException(404, "No such reward");
        return reward;
    }

    private static boolean running(JsonObject reward, long now) {
        return reward.get("start_date").getAsLong() <= now && now <= reward.get("end_date").getAsLong();
    }

    private JsonArray offers(int regionId, Store.Member member) {
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonObject reward : mRewards.values()) {
            if (reward.get("region_id").getAsInt() != regionId || !running(reward, now)) continue;
            JsonObject brief = obj("id", reward.get("id"), "type", reward.get("type"), "featured", reward.get("featured"),
                    "auto_entry", reward.get("auto_entry"), "name", reward.get("name"), "company", reward.get("company"),
                    "logo", reward.get("logo"), "ad_relative", reward.get("ad_relative"), "inventory", reward.get("inventory"),
                    "mobile_redemption", reward.get("mobile_redemption"), "print_redemption", reward.get("print_redemption"),
                    "points", reward.get("points"), "redemptions", reward.get("redemptions"), "start_date", reward.get("start_date"),
                    "end_date", reward.get("end_date"), "categories", reward.get("categories"), "locations", reward.get("locations"));
            list.add(brief);
        }
        return list;
    }

    private JsonObject details(JsonObject reward, Store.Member m) {
        JsonObject o = reward.deepCopy();
        o.remove("coupon");
        o.remove("region_id");
        o.addProperty("user_points_avail", balance(m));
        long last = 0;
        for (JsonObject redemption : mRedemptions) {
            if (redemption.get("member_id").getAsInt() == m.id && redemption.get("reward_id").getAsInt() == reward.get("id").getAsInt()) {
                last = Math.max(last, redemption.get("redeem_date").getAsLong());
            }
        }
        o.addProperty("user_last_redeemed", last);
        // The member's choices for delivery: their e-mails, and the mailing name, address and phone on file.
        JsonObject fulfillment = reward.getAsJsonObject("fulfillment").deepCopy();
        fulfillment.add("emails", Backend.GSON.toJsonTree(AccountRoutes.emails(m)));
        fulfillment.addProperty("name", m.contact.getOrDefault("name", (m.firstName + " " + m.lastName).trim()));
        for (String key : new String[] {"address1", "address2", "city", "state", "zip", "phone"}) {
            fulfillment.addProperty(key, m.contact.getOrDefault(key, ""));
        }
        o.add("fulfillment", fulfillment);
        return o;
    }

    static int balance(Store.Member m) {
        return Math.max(0, m.pointsAwarded - m.pointsRedeemed);
    }

    // ---- survey upload ----

    private Object upload(Backend.Request r) throws Backend.ApiException {
        byte[] file = r.files.get("image_file");
        if (file == null || file.length == 0) throw new Backend.ApiException(501, "No file");
        if (file.length > MAX_UPLOAD) throw new Backend.ApiException(502, "File too large");
        String extension = fileExtension(file);
        if (extension == null) throw new Backend.ApiException(503, "File type not accepted");
        String path = "/uploads/survey/" + r.member.id + "/" + mStore.nextId() + extension;
        mUploads.put(path, r.member.id);
        mUploadBytes.put(path, file);
        return path;
    }

    /** ".jpg", ".png" or ".pdf" from the file's first bytes, else null. */
    private static String fileExtension(byte[] file) {
        if (file.length >= 3 && (file[0] & 0xFF) == 0xFF && (file[1] & 0xFF) == 0xD8 && (file[2] & 0xFF) == 0xFF) return ".jpg";
        if (file.length >= 4 && (file[0] & 0xFF) == 0x89 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G') return ".png";
        if (file.length >= 4 && file[0] == '%' && file[1] == 'P' && file[2] == 'D' && file[3] == 'F') return ".pdf";
        return null;
    }

    // ---- redeem ----

    private Object redeem(Backend.Request r) throws Backend.ApiException {
        Store.Member m = r.member;
        JsonObject reward = mRewards.get(r.integer("id", -1));
        long now = System.currentTimeMillis();
        if (reward == null || reward.get("region_id").getAsInt() != m.regionId || reward.get("start_date").getAsLong() > now) {
            return obj("error_code", 2);
        }
        if (reward.get("end_date").getAsLong() < now) return obj("error_code", 3);
        if (reward.get("inventory").getAsInt() <= 0) return obj("error_code", 4);
        JsonObject frequency = reward.getAsJsonObject("frequency");
        int times = frequency.get("times").getAsInt();
        if (times > 0) {
            long since = now - frequency.get("days").getAsLong() * DAY;
            int count = 0;
            for (JsonObject redemption : mRedemptions) {
                if (redemption.get("member_id").getAsInt() == m.id && redemption.get("reward_id").getAsInt() == reward.get("id").getAsInt()
                        && redemption.get("redeem_date").getAsLong() >= since) count++;
            }
            if (count >= times) return obj("error_code", 1);
        }
        int points = reward.get("points").getAsInt();
        if (balance(m) < points) return obj("error_code", 7);

        boolean mobile = r.bool("mobile_redemption");
        if (mobile && !reward.get("mobile_redemption").getAsBoolean()) return obj("error_code", 9, "error_string", "This reward cannot be redeemed on the phone.");
        int mode = r.integer("mode", -1);
        if (mode == 0 && (r.str("user_address").isEmpty() || r.str("user_city").isEmpty() || r.str("user_state").isEmpty()
                || r.str("user_zipcode").isEmpty() || r.str("user_name").isEmpty())) {
            return obj("error_code", 9, "error_string", "A mailing name and address are needed.");
        }
        if (mode != 0 && !mobile && !AccountRoutes.emails(m).stream().anyMatch(e -> e.equalsIgnoreCase(r.str("email")))) {
            return obj("error_code", 9, "error_string", "Choose one of your e-mail addresses.");
        }
        JsonArray answers = new JsonArray();
        JsonArray survey = reward.getAsJsonArray("survey");
        for (int i = 0; i < survey.size(); i++) {
            JsonObject question = survey.get(i).getAsJsonObject();
            String answer = surveyAnswer(r, question);
            if (answer == null) return obj("error_code", 9, "error_string", "Please answer: " + question.get("question").getAsString());
            answers.add(obj("id", question.get("id"), "answer", answer));
        }

        m.pointsRedeemed += points;
        reward.addProperty("inventory", reward.get("inventory").getAsInt() - 1);
        reward.addProperty("redemptions", reward.get("redemptions").getAsInt() + 1);
        JsonObject redemption = redemptionRecord(m.id, reward, points, now, mode);
        redemption.addProperty("email", r.str("email"));
        if (mode == 0) {
            redemption.addProperty("user_name", r.str("user_name"));
            redemption.addProperty("address1", r.str("user_address"));
            redemption.addProperty("address2", r.str("user_address2"));
            redemption.addProperty("city", r.str("user_city"));
            redemption.addProperty("state", r.str("user_state"));
            redemption.addProperty("zip", r.str("user_zipcode"));
            redemption.addProperty("user_phone", r.str("user_phone"));
        }
        redemption.add("survey_answers", answers);
        mRedemptions.add(redemption);

        if (mobile) {
            JsonObject coupon = reward.has("coupon") ? reward.getAsJsonObject("coupon") : new JsonObject();
            long expiryDays = coupon.has("expiry_days") ? coupon.get("expiry_days").getAsLong() : 30;
            return obj("redemption_id", redemption.get("id"), "first_name", m.firstName, "last_name", m.lastName,
                    "random", Long.toString(Math.abs(new java.security.SecureRandom().nextLong()) % 2176782336L, 36).toUpperCase(Locale.US),
                    "expiry", now + expiryDays * DAY, "usage", coupon.has("usage") ? coupon.get("usage") : null,
                    "show_locations", coupon.has("show_locations") && coupon.get("show_locations").getAsBoolean());
        }
        return obj("redemption_id", redemption.get("id"));
    }

    /** The answer sent for this question (an answer id, text, or a path this member uploaded), or null. */
    private String surveyAnswer(Backend.Request r, JsonObject question) {
        String id = question.get("id").getAsString();
        for (String key : r.params.keySet()) {
            if (!key.startsWith("survey_answers[") || !key.endsWith("][id]") || !id.equals(r.str(key))) continue;
            String prefix = key.substring(0, key.length() - "[id]".length());
            int type = question.get("type").getAsInt();
            if (type == 1) {
                String answerId = r.str(prefix + "[answer_id]");
                for (JsonElement choice : question.getAsJsonArray("answerObjects")) {
                    if (choice.getAsJsonObject().get("id").getAsString().equals(answerId)) return answerId;
                }
                return null;
            }
            String answer = r.str(prefix + "[answer]");
            if (answer.isEmpty()) return null;
            if (type == 3) {
                Integer owner = mUploads.get(answer);
                return owner != null && owner == r.member.id ? answer : null;
            }
            return answer;
        }
        return null;
    }
}
