/*
 * A singleton that walks the EPA vehicle menus level by level (year, make, model, option, then one
 * vehicle's details) over plain HTTP GETs. Each fetch method sends its path to request, which runs
 * on one shared worker thread and hands back the parsed JSON or null. The reply parses the answer
 * with menu or reads the details, replaces the matching field and posts a success or failure
 * EventBus message. Each level's query needs the values picked at the levels above it. The clear
 * methods empty a level so old choices are not shown after a higher pick changes.
 */
package com.peldaria.qummute.model;

import android.net.Uri;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton walk through the EPA vehicle list: years, then the makes of a year, the models of a
 * make, the options (engine/transmission) of a model - each option naming one EPA vehicle id -
 * and the details (combined MPG) of that vehicle. Public paths, asked without a member token:
 * GET /public/epa/years, /public/epa/makes?year=, /public/epa/models?year=&make=,
 * /public/epa/options?year=&make=&model= -> data[{text, value}]; GET /public/epa/vehicles/{id}
 * -> data{id, year, make, model, options, mpg}. Results come as EventBus messages.
 */
public class EPAVehicles {

    public static class GotEPAVehicleYearsMessage { }
    public static class FailedToGetEPAVehicleYearsMessage { }
    public static class GotEPAVehicleMakesMessage { }
    public static class FailedToGetEPAVehicleMakesMessage { }
    public static class GotEPAVehicleModelsMessage { }
    public static class FailedToGetEPAVehicleModelsMessage { }
    public static class GotEPAVehicleOptionsMessage { }
    public static class FailedToGetEPAVehicleOptionsMessage { }
    public static class GotEPAVehicleDetailsMessage { }
    public static class FailedToGetEPAVehicleDetailsMessage { }

    /**
     * With a single thread, requests run one at a time in the order they were made, so the replies
     * to two fetches arrive in that same order.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    private static EPAVehicles sEPAVehicles;

    private List<String> mYears = new ArrayList<>();
    private List<String> mMakes = new ArrayList<>();
    private List<String> mModels = new ArrayList<>();
    private List<String> mOptions = new ArrayList<>();
    /** The EPA vehicle id of each option, same order as mOptions. */
    private List<String> mVehicleIds = new ArrayList<>();
    /**
     * Holds the combined MPG from the last successful detail fetch. It stays 0 before any fetch,
     * after clearDetails, or when the answer has no mpg.
     */
    private float mVehicleMPG;

    public static EPAVehicles get() {
        if (sEPAVehicles == null) {
            sEPAVehicles = new EPAVehicles();
        }
        return sEPAVehicles;
    }

    private EPAVehicles() { }

    private interface Reply {
        void done(JSONObject response);
    }

    /** GET on a worker thread; null reaches the reply when the request or its answer fails. */
    private void request(final String path, final Reply reply) {
        // The whole exchange and the reply run on the worker thread, so the EventBus messages are
        // posted from that thread too.
        sExecutor.execute(() -> {
            JSONObject response = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(WebService.qummuteWebServiceString(path)).openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(60000);
                // Any HTTP code other than 200 leaves response null, and the caller then posts its
                // failure message.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                        JSONObject object = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
                        JSONObject status = object.optJSONObject("status");
                        // Even an HTTP 200 counts as a failure unless the body's status.code is
                        // 200. A missing status object also counts as a failure.
                        if (status != null && status.optInt("code", 0) == 200) {
                            response = object;
                        }
                    }
                }
            }
            catch (Exception e) {
                Log.d("QM_EPAVehicles", "GET " + path + " failed", e);
            }
            finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // This runs after the finally block on every path, so the reply is called exactly
            // once, with null on any failure.
            reply.done(response);
        });
    }

    /** Menu entries: the texts, and the values when wanted. */
    private static boolean menu(JSONObject response, List<String> texts, List<String> values) {
        // Only a null response returns false. An answer without a data array returns true with
        // nothing added, so it counts as success with an empty menu.
        if (response == null) {
            return false;
        }
        JSONArray items = response.optJSONArray("data");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // Entries that are not objects are skipped. A text and its value are added in the same
            // branch, so the two lists stay aligned. For example, data
            // [{text:"2020",value:"2020"}, 5] gives texts ["2020"].
            if (item != null) {
                texts.add(WebService.optString(item, "text"));
                if (values != null) {
                    values.add(WebService.optString(item, "value"));
                }
            }
        }
        return true;
    }

    public void fetchYears() {
        request("/public/epa/years", response -> {
            List<String> years = new ArrayList<>();
            // The parsed list replaces mYears only on success. A failed fetch leaves the earlier
            // years in place.
            if (menu(response, years, null)) {
                mYears = years;
                EventBus.getDefault().post(new GotEPAVehicleYearsMessage());
            } else {
                EventBus.getDefault().post(new FailedToGetEPAVehicleYearsMessage());
            }
        });
    }

    public void fetchMakes(String year) {
        // Uri.encode escapes the year before it goes into the query string. The later fetches
        // escape make and model the same way, so a space becomes %20.
        request("/public/epa/makes?year=" + Uri.encode(year), response -> {
            List<String> makes = new ArrayList<>();
            if (menu(response, makes, null)) {
                mMakes = makes;
                EventBus.getDefault().post(new GotEPAVehicleMakesMessage());
            } else {
                EventBus.getDefault().post(new FailedToGetEPAVehicleMakesMessage());
            }
        });
    }

    public void fetchModels(String year, String make) {
        request("/public/epa/models?year=" + Uri.encode(year) + "&make=" + Uri.encode(make), response -> {
            List<String> models = new ArrayList<>();
            if (menu(response, models, null)) {
                mModels = models;
                EventBus.getDefault().post(new GotEPAVehicleModelsMessage());
            } else {
                EventBus.getDefault().post(new FailedToGetEPAVehicleModelsMessage());
            }
        });
    }

    public void fetchOptions(String year, String make, String model) {
        request("/public/epa/options?year=" + Uri.encode(year) + "&make=" + Uri.encode(make) + "&model=" + Uri.encode(model), response -> {
            List<String> options = new ArrayList<>();
            List<String> vehicleIds = new ArrayList<>();
            // options and vehicleIds are filled in the same pass. The id for the option at a given
            // position of getOptions() is at that same position of getVehicleIds().
            if (menu(response, options, vehicleIds)) {
                mOptions = options;
                mVehicleIds = vehicleIds;
                EventBus.getDefault().post(new GotEPAVehicleOptionsMessage());
            } else {
                EventBus.getDefault().post(new FailedToGetEPAVehicleOptionsMessage());
            }
        });
    }

    public void fetchDetailsForVehicle(String vehicleId) {
        request("/public/epa/vehicles/" + Uri.encode(vehicleId), response -> {
            // Success needs a data object. If mpg is missing inside it, the stored MPG becomes 0.
            JSONObject data = response != null ? response.optJSONObject("data") : null;
            if (data != null) {
                mVehicleMPG = (float) data.optDouble("mpg", 0.0);
                EventBus.getDefault().post(new GotEPAVehicleDetailsMessage());
            } else {
                EventBus.getDefault().post(new FailedToGetEPAVehicleDetailsMessage());
            }
        });
    }

    public List<String> getYears() { return mYears; }
    public List<String> getMakes() { return mMakes; }
    public List<String> getModels() { return mModels; }
    public List<String> getOptions() { return mOptions; }
    public List<String> getVehicleIds() { return mVehicleIds; }
    public float getVehicleMPG() { return mVehicleMPG; }

    /**
     * indexOf gives the first match, or -1 when the text is not in the current list, for example
     * after the list was cleared.
     */
    public int positionForYear(String year) { return mYears.indexOf(year); }
    public int positionForMake(String make) { return mMakes.indexOf(make); }
    public int positionForModel(String model) { return mModels.indexOf(model); }
    public int positionForOptions(String options) { return mOptions.indexOf(options); }

    /**
     * Each clear assigns a new empty list. A list returned earlier by a getter is not emptied.
     */
    public void clearMakes() { mMakes = new ArrayList<>(); }
    public void clearModels() { mModels = new ArrayList<>(); }
    public void clearOptions() {
        mOptions = new ArrayList<>();
        // The ids are cleared together with the options so the two lists stay the same length and
        // order.
        mVehicleIds = new ArrayList<>();
    }
    public void clearDetails() { mVehicleMPG = 0.0f; }
}
