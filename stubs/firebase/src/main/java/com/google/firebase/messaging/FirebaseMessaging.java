// Stand-in for Firebase Cloud Messaging (push needs Google Play services, which no machine here has): one device token per process.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Hands out a push token for this device. The token is made once per process, so every call sees
 * the same one, as with the real service until it rotates the token.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging sInstance;

    private final String mToken = UUID.randomUUID().toString();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging();
        }
        return sInstance;
    }

    /** A task already completed with the device token. */
    public Task<String> getToken() {
        return Tasks.forResult(mToken);
    }
}
