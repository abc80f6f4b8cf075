package com.peldaria.qummute.model;

import android.content.Context;
import android.net.Uri;

import com.peldaria.qummute.AppResources;

import org.json.JSONObject;

/**
 * One service the member's trips can be synced from (type 11 Carma, 10 Fitbit, 9 Garmin, 8 Love to
 * Ride, 2 Strava): whether it is connected and the OAuth client id the app signs in with.
 * JSON keys: connected, client_id.
 * Connecting opens getUrl in a browser: the service's sign-in page (served by the backend at
 * /public/tripsyncing/oauth Q{client_id, redirect_uri, state = type, scope}), which sends the
 * member back to https://<app domain>/oauth?state=<type>&code=<token> (oauth_token for Garmin).
 */
public class TripSyncSetting {

    private final int mType;
    private final String mSourceName;
    private final String mServiceName;
    private boolean mConnected = false;
    private String mClientId = "";

    public TripSyncSetting(Context context, int type) {
        mType = type;
        int source;
        int service;
        switch (type) {
            case 11:
                source = service = AppResources.string.global_textview_label_carma;
                break;
            case 10:
                source = service = AppResources.string.global_textview_label_fitbit;
                break;
            case 9:
                source = service = AppResources.string.global_textview_label_garmin;
                break;
            case 8:
                source = service = AppResources.string.global_textview_label_love_to_ride;
                break;
            default:
                source = service = AppResources.string.global_textview_label_strava;
                break;
        }
        mSourceName = context.getString(source);
        mServiceName = context.getString(service);
    }

    public void saveTripSyncSettingFromJSONObject(JSONObject jsonObject) {
        if (jsonObject != null) {
            mConnected = jsonObject.optBoolean("connected", false);
            mClientId = WebService.optString(jsonObject, "client_id");
        }
    }

    public int getType() { return mType; }

    /** The name the member knows the source by (dialog titles). */
    public String getSourceName() { return mSourceName; }

    /** The name of the service the member connects to (links). */
    public String getServiceName() { return mServiceName; }

    public String getClientId() { return mClientId; }

    /** The page that signs the member in to the service and hands the app a token. */
    public String getUrl(Context context) {
        Uri.Builder builder = Uri.parse(Server.get().getServer() + "/nuride-api/api/public/tripsyncing/oauth").buildUpon()
                .appendQueryParameter("client_id", mClientId)
                .appendQueryParameter("redirect_uri", "https://" + context.getString(AppResources.string.app_domain) + "/oauth")
                .appendQueryParameter("state", String.valueOf(mType));
        if (mType == 2) {
            // The permissions TripSyncSettings checks the grant for.
            builder.appendQueryParameter("scope", "read,activity:read_all,activity:read");
        }
        return builder.build().toString();
    }
    public boolean isConnected() { return mConnected; }
    public void setConnected(boolean connected) { mConnected = connected; }
}
