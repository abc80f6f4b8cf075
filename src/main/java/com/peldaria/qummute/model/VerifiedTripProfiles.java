package com.peldaria.qummute.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton cache of the member's verified (auto-recorded) trip profiles.
 */
public class VerifiedTripProfiles {

    public interface VerifiedTripProfilesCallbackInterface {
        void done(Exception e);
    }

    private static VerifiedTripProfiles sVerifiedTripProfiles;
    private List<VerifiedTripProfile> mProfiles = new ArrayList<>();

    public static VerifiedTripProfiles get() {
        if (sVerifiedTripProfiles == null) {
            sVerifiedTripProfiles = new VerifiedTripProfiles();
        }
        return sVerifiedTripProfiles;
    }

    private VerifiedTripProfiles() { }

    public List<VerifiedTripProfile> getProfiles() {
        return mProfiles;
    }

    public void fetchProfiles(Context context, final VerifiedTripProfilesCallbackInterface callback) {
        final Context appContext = context.getApplicationContext();
        WebService webService = new WebService(appContext);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String data) {
                try {
                    JSONArray dataArray = new JSONObject(data).optJSONArray("data");
                    List<VerifiedTripProfile> profiles = new ArrayList<>();
                    if (dataArray != null) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject item = dataArray.optJSONObject(i);
                            if (item != null) {
                                profiles.add(new VerifiedTripProfile(item));
                            }
                        }
                    }
                    mProfiles = profiles;
                    TrackMe.get().updateTracking(appContext);
                    if (callback != null) {
                        callback.done(null);
                    }
                }
                catch (Exception e) {
                    if (callback != null) {
                        callback.done(e);
                    }
                }
            }

            @Override
            public void onDownloadFailed(Exception exception) {
                if (callback != null) {
                    callback.done(exception);
                }
            }
        });
        webService.callQummuteWebservice("/member/verifiedtripprofiles", "GET", null, null, null, false, null);
    }

    public void clearProfiles(Context context) {
        mProfiles = new ArrayList<>();
    }
}
