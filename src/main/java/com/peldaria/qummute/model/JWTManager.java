package com.peldaria.qummute.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONObject;

/**
 * Securely stores and manages JWT tokens using Android Keystore + SharedPreferences.
 */
public class JWTManager {

    private static final String TAG = "QM_WebService: JWTManager";
    /**
     * Holds Base64 blobs from encrypt(). The legacy file uses the EncryptedSharedPreferences
     * format. Renaming either file loses stored tokens.
     */
    private static final String PREFS_NAME = "com.peldaria.JWTManager.secure.v2";
    private static final String LEGACY_PREFS_NAME = "com.peldaria.JWTManager.secure";
    private static final String JWT_TOKEN_KEY = "jwtToken";
    private static final String LEGACY_MIGRATION_DONE_KEY = "legacyMigrationDone";

    /**
     * Changing the alias orphans the existing key. Stored blobs then fail to decrypt and loadToken
     * deletes them.
     */
    private static final String KEY_ALIAS = "com.peldaria.qummute.JWTManager.key";
    private static final String ANDROID_KEYSTORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int GCM_TAG_LENGTH_BITS = 128;
    // GCM standard IV length.
    private static final int GCM_IV_LENGTH = 12;

    /**
     * volatile is required for the double-checked locking in get().
     */
    private static volatile JWTManager sJWTManager = null;

    private final Context context;
    private final List<Runnable> pendingHandlers = new ArrayList<>();
    /**
     * Guards isRefreshing and pendingHandlers.
     */
    private final Object lock = new Object(); // for thread-safe token refresh
    private boolean isRefreshing = false;

    private String currentToken;
    private final SharedPreferences securePrefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private JWTManager(final Context context) {
        // The application context is kept so the singleton never holds an Activity.
        this.context = context.getApplicationContext();
        this.securePrefs = createPrefs();
        // Order matters: prefs must exist before loadToken and before the migration flag is read.
        this.currentToken = loadToken();

        // One-time move of any token held in the legacy EncryptedSharedPreferences file.
        // On failure the migration is retried next launch rather than throwing from a
        // singleton constructor.
        if (this.currentToken == null && !securePrefs.getBoolean(LEGACY_MIGRATION_DONE_KEY, false)) {
            migrateLegacyTokenIfNeeded(context);
        }
    }

     /** Gets the singleton instance of JWTManager */
    public static JWTManager get(final Context context) {
        // Only the first caller's context is used. Later contexts are ignored.
        if (sJWTManager == null) {
            synchronized (JWTManager.class) {
                if (sJWTManager == null) {
                    sJWTManager = new JWTManager(context);
                }
            }
        }
        return sJWTManager;
    }


    // -------------------------------------------------------------------------
    // Storage
    // -------------------------------------------------------------------------

    // Values are stored as the base64 blob produced by encrypt(), using the
    // Android Keystore-backed AES/GCM/NoPadding cipher below.
    private SharedPreferences createPrefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // -------------------------------------------------------------------------
    // Android Keystore helpers
    // -------------------------------------------------------------------------

    /**
     * One-time migration of a JWT stored via the AndroidX EncryptedSharedPreferences
     * wrapper into the keystore-backed storage. The legacy token entry is removed
     * once copied, and the migration is marked done.
     *
     * On failure the legacy data is left in place and the migration is retried on
     * the next launch rather than blocking startup.
     */
    @SuppressWarnings("deprecation")
    private void migrateLegacyTokenIfNeeded(final Context context) {
        try {
            final SharedPreferences legacyPrefs = EncryptedSharedPreferences.create(
                    LEGACY_PREFS_NAME,
                    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

            final String legacyToken = legacyPrefs.getString(JWT_TOKEN_KEY, null);
            if (legacyToken != null) {
                // The token is saved before the legacy entry is removed, so an exception leaves
                // the legacy copy for the retry.
                saveToken(legacyToken);
                legacyPrefs.edit().remove(JWT_TOKEN_KEY).apply();

                Log.get().log(context, "Migrated legacy token to Keystore-backed storage", 706, "", null, null);
            }

            // Done (a token was found and copied, or there was no token to find).
            // Setting this even with no token prevents re-running the legacy
            // decrypt path on every cold start for a user who never had one.
            securePrefs.edit().putBoolean(LEGACY_MIGRATION_DONE_KEY, true).apply();
        } catch (GeneralSecurityException | IOException e) {
            android.util.Log.w(TAG, "Legacy token migration failed; will retry on next launch", e);
            Log.get().log(context, "Legacy token migration failed; will retry on next launch", 706, "", null, null);
        }
    }

    @SuppressWarnings("deprecation")
    private SecretKey getOrCreateSecretKey() throws GeneralSecurityException, IOException {
        final KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE);
        // An AndroidKeyStore instance must be loaded, with null, before use.
        keyStore.load(null);

        if (keyStore.containsAlias(KEY_ALIAS)) {
            // An existing key is reused. A new key would make every stored blob undecryptable.
            return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        }

        final KeyGenerator keyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE);

        // GCM with no padding must match TRANSFORMATION. The keystore refuses cipher modes the key
        // was not authorized for.
        final KeyGenParameterSpec.Builder specBuilder = new KeyGenParameterSpec.Builder(
                KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256);

        keyGenerator.init(specBuilder.build());
        return keyGenerator.generateKey();
    }

    // -------------------------------------------------------------------------
    // Encryption / decryption helpers
    // -------------------------------------------------------------------------

    /**
     * Encrypts {@code plaintext} with the keystore-backed AES-256-GCM key.
     * Returns a Base64 string of [12-byte IV | ciphertext+tag].
     */
    private String encrypt(final String plaintext) throws GeneralSecurityException, IOException {
        final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // No IV is passed. The keystore generates a random IV per encryption and by default
        // rejects caller-supplied IVs.
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey());

        final byte[] iv = cipher.getIV(); // expected to be GCM_IV_LENGTH (12) bytes
        // The output carries the 16-byte (128-bit) tag at its end. Example: a 300-byte token gives
        // 12 + 300 + 16 = 328 bytes, which encodes to 440 Base64 characters.
        final byte[] ciphertext = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));

        final byte[] combined = new byte[iv.length + ciphertext.length];
        System.arraycopy(iv, 0, combined, 0, iv.length);
        System.arraycopy(ciphertext, 0, combined, iv.length, ciphertext.length);

        return Base64.encodeToString(combined, Base64.NO_WRAP);
    }

    /**
     * Reverses {@link #encrypt}: splits off the 12-byte IV and decrypts the rest.
     */
    private String decrypt(final String encoded) throws GeneralSecurityException, IOException {
        final byte[] combined = Base64.decode(encoded, Base64.NO_WRAP);

        // A blob of 12 bytes or fewer cannot hold any ciphertext.
        if (combined.length <= GCM_IV_LENGTH) {
            throw new GeneralSecurityException("Stored value is too short to be valid");
        }

        final byte[] iv = new byte[GCM_IV_LENGTH];
        System.arraycopy(combined, 0, iv, 0, iv.length);
        final byte[] ciphertext = new byte[combined.length - iv.length];
        System.arraycopy(combined, iv.length, ciphertext, 0, ciphertext.length);

        final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(
                Cipher.DECRYPT_MODE,
                getOrCreateSecretKey(),
                new GCMParameterSpec(GCM_TAG_LENGTH_BITS, iv));

        final byte[] plaintext = cipher.doFinal(ciphertext);
        return new String(plaintext, StandardCharsets.UTF_8);
    }

    // -------------------------------------------------------------------------
    // Token lifecycle
    // -------------------------------------------------------------------------

    /**
     * Determines whether the given request path requires a valid JWT token.
     * Currently, all "/member" endpoints require authentication.
     */
    public boolean tokenRequired(final String urlPath) {
        // Case-insensitive prefix match. "/Member/trips" matches, and so does "/members".
        return urlPath != null && urlPath.toLowerCase().startsWith("/member");
    }

    /**
     * Runs the handler at once, on the calling thread, when no token is needed or the token is
     * unexpired. Otherwise it queues the handler and posts it on the main thread after sign-in,
     * whether sign-in succeeded or failed. With a null urlPath the handler is neither queued nor
     * run; only a sign-in is started.
     */
    public void getValidToken(
        final String urlPath,
        final Runnable handler) {

        synchronized (lock) {
            if (urlPath != null) {
                // Skip JWT handling for non-member endpoints
                if (!tokenRequired(urlPath)) {
                    // The handler runs while the lock is held.
                    handler.run();
                    return;
                }

                // If current token is still valid, continue immediately
                if (!isExpired()) {
                    handler.run();
                    return;
                }

                // Otherwise, token has expired → queue callback and refresh JWT
                pendingHandlers.add(handler);
            }

            // With no URL, or an expired token, (re)sign in unless a refresh is already running.
            if (isRefreshing) {
                return;
            }
            isRefreshing = true;

            User.get(context).signInWithEmail(context, null, null, new WebService.SignInListener() {
                @Override
                public void onSignInComplete() {
                    doneSigningIn();
                }

                @Override
                public void onSignInFailed(final BaseException error) {
                    // Failure also releases the queue, so handlers must check for themselves
                    // whether a usable token exists.
                    doneSigningIn();
                }
            });
        }
    }

    private void doneSigningIn(){
         synchronized (lock) {
             isRefreshing = false;

             // Process all queued handlers after refresh
             for (Runnable queue : pendingHandlers) {
                 // Handlers are posted, not run inline, so they execute after the lock is
                 // released.
                 mainHandler.post(queue);
             }
             pendingHandlers.clear();
         }
    }

    /**
     * Checks if the current JWT token is expired using its 'exp' claim.
     */
    private boolean isExpired() {
        // A missing token counts as expired, which triggers sign-in.
        if (currentToken == null) return true;
        try {
            // Split JWT into its 3 parts: header, payload, signature
            String[] parts = currentToken.split("\\.");
            if (parts.length != 3) return true;

            String payloadJson;
            // Extract the payload
            payloadJson = new String(Base64.decode(parts[1].replace('-', '+').replace('_', '/')
                    + "====".substring(0, (4 - parts[1].length() % 4) % 4), Base64.DEFAULT), StandardCharsets.UTF_8);

            // exp is in seconds, hence now is also in seconds. A missing exp or malformed JSON
            // throws and counts as expired.
            final long exp = new JSONObject(payloadJson).getLong("exp");
            final long now = System.currentTimeMillis() / 1000;
            // The exact exp second already counts as expired.
            return now >= exp;
        } catch (Exception e) {
            return true;
        }
    }

    /** Deletes the token from memory and from storage. */
    public void clearToken() {
        currentToken = null;
        securePrefs.edit().remove(JWT_TOKEN_KEY).apply();
    }

    private String loadToken() {
        final String encryptedToken = securePrefs.getString(JWT_TOKEN_KEY, null);
        if (encryptedToken == null) return null;
        try {
            return decrypt(encryptedToken);
        } catch (GeneralSecurityException | IOException e) {
            // A stored token that can't be decrypted is removed and treated as absent
            // rather than crashing the app.
            android.util.Log.w(TAG, "Failed to decrypt stored token; clearing it", e);
            // An undecryptable blob is removed so decryption is not retried on every launch.
            securePrefs.edit().remove(JWT_TOKEN_KEY).apply();
            return null;
        }
    }

    /**
     * Saves the JWT both in memory and encrypted in SharedPreferences.
     */
    public void saveToken(final String token) {
        if (token == null) {
            clearToken();
            return;
        }
        // Memory is set first, so if encryption fails the token still works until the process
        // ends.
        this.currentToken = token;
        try {
            final String encryptedToken = encrypt(token);
            securePrefs.edit().putString(JWT_TOKEN_KEY, encryptedToken).apply();
        } catch (GeneralSecurityException | IOException e) {
            // Token is still kept in memory (currentToken), just not persisted.
            android.util.Log.e(TAG, "Failed to persist encrypted token", e);
        }
    }

    public String getCurrentToken(){
        return currentToken;
    }
}
