/*
 * submitSearch clears the last result, fetches the given URL on a new thread, and stores the
 * itineraries array for getItinerariesJSONArray before reporting to the callback on the main
 * looper. Any failure, whether an HTTP status other than 200, an unreadable body or an error
 * object, becomes the single Exception passed to doneFetchingMatches, which receives null on
 * success. The stored array is therefore ready to read inside that callback.
 */
package com.peldaria.qummute.model;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One trip planner search: a GET of the plan URL, whose answer is {plan{itineraries[...]}} or
 * {error{msg}}. The callback comes on the main thread.
 */
public class OpenTripPlanner {

    private JSONArray mItineraries;

    public void submitSearch(final String url, final Matches.MatchesCallbackInterface callback) {
        // Reset first, so a failed search leaves null rather than the previous search's
        // itineraries.
        mItineraries = null;

        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;

                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(60000);

                    int code = connection.getResponseCode();
                    // Status 400 and above reads the error stream, whose body becomes the
                    // exception message; that stream can be null, hence the check below.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();

                    if (in != null) {
                        byte[] buffer = new byte[8192];
                        int n;

                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }

                        in.close();
                    }

                    String body = out.toString(StandardCharsets.UTF_8.name());
                    connection.disconnect();

                    // Anything but 200, including other 2xx codes, fails with the body as its
                    // message.
                    if (code != 200) {
                        throw new Exception(body);
                    }

                    JSONObject json = new JSONObject(body);
                    JSONObject plan = json.optJSONObject("plan");

                    // Three outcomes: an itineraries array is stored; an error object fails with
                    // its msg, or the whole body when msg is missing; and any other answer counts
                    // as an empty result.
                    if (plan != null && plan.optJSONArray("itineraries") != null) {
                        mItineraries = plan.optJSONArray("itineraries");
                    } else if (json.optJSONObject("error") != null) {
                        throw new Exception(json.optJSONObject("error").optString("msg", body));
                    } else {
                        mItineraries = new JSONArray();
                    }
                } catch (Exception e) {
                    error = e;
                }

                final Exception finalError = error;

                // The callback runs exactly once, on the main thread, whether the request
                // succeeded or not.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.doneFetchingMatches(finalError);
                    }
                });
            }
        }).start();
    }

    /**
     * Null until a search has answered (and after a failed one).
     */
    public JSONArray getItinerariesJSONArray() {
        return mItineraries;
    }
}
