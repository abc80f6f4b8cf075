/*
 * Sends one contact-us message to the help desk of the branded operating region as a single POST
 * and reports the outcome on the default EventBus as a done or failed message. The mSending flag
 * allows only one send in flight: it is set before the request goes out and cleared in both
 * listener callbacks just before the result message is posted.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The contact-us form: sends the member's (or a visitor's) message to the region's help desk.
 */
public class ContactUs {

    /**
     * Application context, so this object does not hold on to a screen; it supplies the region id
     * and serves as the web service context when the caller passes none.
     */
    private final Context mContext;
    private boolean mSending;

    public ContactUs(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * POST /public/contactus B{region_id, message, name, username, email}; posts
     * ContactedUsDoneMessage or ContactedUsFailedMessage. A send already under way makes this a
     * no-op.
     */
    public void sendMessage(Context context, String message, String name, String username, String email) {

        // A second tap while a send is pending returns here without posting any message; only the
        // pending request's done or failed message arrives.
        if (mSending) {
            return;
        }
        mSending = true;

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("region_id", String.valueOf(Branding.get(mContext).getOperatingRegionId()));
        // Null fields go out as "", so every one of the five keys is always present in the body.
        parameters.put("message", message != null ? message : "");
        parameters.put("name", name != null ? name : "");
        parameters.put("username", username != null ? username : "");
        parameters.put("email", email != null ? email : "");

        // The caller's context is preferred when given.
        WebService webService = new WebService(context != null ? context : mContext);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                mSending = false;
                EventBus.getDefault().post(new ContactedUsDoneMessage());
            }

            @Override
            public void onDownloadFailed(Exception e) {
                mSending = false;
                EventBus.getDefault().post(new ContactedUsFailedMessage(e));
            }
        });
        webService.callQummuteWebservice("/public/contactus", "POST", null, null, parameters, false, null);
    }

    /**
     * ContactedUsDoneMessage Message
     */
    public static class ContactedUsDoneMessage {
    }

    /**
     * ContactedUsFailedMessage Message
     */
    public static class ContactedUsFailedMessage {
        private final Exception mError;

        public ContactedUsFailedMessage(Exception error) {
            mError = error;
        }

        public Exception getError() {
            return mError;
        }
    }
}
