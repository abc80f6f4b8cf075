package com.peldaria.qummute.model;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Process-wide copy of the signed-in member's e-mail notification choices (kind → on/off).
 * Paths: GET /member/emailnotifications -> data{kind: true|false, ...};
 * POST /member/emailnotifications/put B{kind, enabled} -> data{kind: true|false, ...} (all kinds).
 */
public class EmailNotifications {

    private Map<String, Boolean> mSettings;

    // Singleton
    private static EmailNotifications sEmailNotifications;

    private EmailNotifications() {
        mSettings = new LinkedHashMap<>();
    }

    public static synchronized EmailNotifications get() {
        if (sEmailNotifications == null) {
            sEmailNotifications = new EmailNotifications();
        }
        return sEmailNotifications;
    }

    public void fetchEmailNotifications(Context context) {
        Trips.request(context, "/member/emailnotifications", "GET", null, null, (response, error) -> {
            if (error != null) {
                EventBus.getDefault().post(new FailedToGetEmailNotificationsMessage());
                return;
            }
            saveSettings(response.optJSONObject("data"));
            EventBus.getDefault().post(new GotEmailNotificationsMessage());
        });
    }

    /** Whether e-mails of this kind are sent (false until the choices are fetched). */
    public boolean isEnabled(String kind) {
        Boolean enabled = mSettings.get(kind);
        return enabled != null && enabled;
    }

    /** Turns e-mails of this kind on or off; the stored choice changes once the server took it. */
    public void changeEmailNotification(Context context, String kind, boolean enabled) {
        Map<String, String> body = new HashMap<>();
        body.put("kind", kind);
        body.put("enabled", String.valueOf(enabled));
        Trips.request(context, "/member/emailnotifications/put", "POST", null, body, (response, error) -> {
            if (error != null) {
                EventBus.getDefault().post(new FailedToChangeEmailNotificationMessage());
                return;
            }
            saveSettings(response.optJSONObject("data"));
            EventBus.getDefault().post(new GotEmailNotificationsMessage());
        });
    }

    private void saveSettings(JSONObject data) {
        Map<String, Boolean> settings = new LinkedHashMap<>();
        if (data != null) {
            Iterator<String> kinds = data.keys();
            while (kinds.hasNext()) {
                String kind = kinds.next();
                settings.put(kind, data.optBoolean(kind, false));
            }
        }
        mSettings = settings;
    }

    /**
     * Forgets the member's choices (sign-out).
     */
    public void clearEmailNotifications() {
        mSettings = new LinkedHashMap<>();
    }

    public static class GotEmailNotificationsMessage {}
    public static class FailedToGetEmailNotificationsMessage {}
    public static class FailedToChangeEmailNotificationMessage {}
}
