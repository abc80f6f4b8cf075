/*
 * Keeps one process-wide cache of the member's volunteer profiles and uses the web service to
 * load, save and delete them. fetchProfiles serves the cached list while it is under ten minutes
 * old. Otherwise it sends a GET, and the listener's reply is parsed, sorted by name and stored.
 * Each outcome goes either to the caller's callback or, when none is given, to EventBus as
 * GotVolunteerProfilesMessage or FailedToGetVolunteerProfilesMessage. Save and delete post their
 * request and, on success, run a forced fetch with the same callback, so that callback fires after
 * the follow-up fetch ends. mGettingProfiles, mUpdatedDate and mErrorGettingProfiles are shared
 * between the fetch path and its failure handler.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class VolunteerProfiles {

	public interface VolunteerProfilesCallbackInterface
	{
		/**
		 * Receives null on success and the causing exception on failure; a save whose status is
		 * not 0 or 200 passes an Exception with no message.
		 */
		void doneUpdatingProfiles(Exception error);
	}

	/**
	 * Posted after a successful or cached fetch that had no callback; it carries no data, so
	 * subscribers read getProfiles().
	 */
	public static class GotVolunteerProfilesMessage { }

	/**
	 * Posted when a fetch without a callback fails; the exception stays readable through
	 * getErrorGettingProfiles().
	 */
	public static class FailedToGetVolunteerProfilesMessage { }

	// MARK: - Properties

    private static VolunteerProfiles sVolunteerProfiles;
    /**
     * Live list returned by getProfiles(); clearProfiles empties this same object, while a
     * successful fetch swaps in a new list, so a reference taken earlier keeps the old contents
     * after a refetch.
     */
    private List<VolunteerProfile> mProfiles = new ArrayList<>();
    /**
     * Time of the last successful fetch; null means nothing is cached, which makes the next
     * fetchProfiles call the web service.
     */
    private Date mUpdatedDate;
	private Exception mErrorGettingProfiles;
	private boolean mGettingProfiles;
	/**
	 * Status from the last save reply: 200 when the reply has no status, else the first entry of
	 * data.status; 0 and 200 count as success.
	 */
	private int mSaveProfileErrorCode;

    // MARK: - Object Creation

    public static VolunteerProfiles get() {
        // Created lazily on the first call and then shared by every caller.
        if (sVolunteerProfiles == null) {
            sVolunteerProfiles = new VolunteerProfiles();
        }
        return sVolunteerProfiles;
    }

    private VolunteerProfiles() { }

    // MARK: - Get Profiles

    public void fetchProfiles(Context context, boolean forceFetch, final VolunteerProfilesCallbackInterface callback) {
        Context applicationContext = context.getApplicationContext();
    	// If updated date is over 10 minutes old, refresh.
    	if (mUpdatedDate != null && (int)((new Date().getTime() - mUpdatedDate.getTime()) / 1000) > 10 * 60) {
    		// Elapsed time is taken in whole seconds and compared with 600; a list fetched 11
    		// minutes ago gives 660 and is cleared, and clearing nulls mUpdatedDate so the code
    		// below fetches again.
    		clearProfiles();
	    }

    	// If already updated, just trigger callback.
    	if (mUpdatedDate != null && !forceFetch) {
	    	// Only one of the callback and the EventBus message is used, here and in each later
	    	// outcome.
	    	if (callback != null) {
				callback.doneUpdatingProfiles(null);
	    	}
	    	else {
				EventBus.getDefault().post(new GotVolunteerProfilesMessage());
	    	}

			return;
    	}

    	// Already getting profiles? Just return.
    	if (mGettingProfiles && !forceFetch) {
    		// A non-forced call that overlaps a running request gets neither a callback nor a
    		// message. Only the first caller's callback is notified when that request ends. A
    		// forced call starts its own request and is notified when it ends.
    		return;
	    }

	    // Set before the request so overlapping non-forced calls return early; the previous error
	    // is dropped so getErrorGettingProfiles reflects only this request.
	    mGettingProfiles = true;
	    mErrorGettingProfiles = null;

        WebService webService = new WebService(applicationContext);
        webService.setDownloadListener(new WebService.DownloadListener() {
        	@Override
	        public void onDownloadComplete(String response) {
        		try {
			        // Profiles build up in a local list, so mProfiles is untouched until parsing
			        // succeeds; a reply without a "data" array, or an element VolunteerProfile
			        // rejects, throws and ends in failedToGetProfiles, which empties the cache.
			        JSONObject json = new JSONObject(response);

					// Parse profiles.
			        JSONArray profileJSON = json.getJSONArray("data");
					List<VolunteerProfile> profiles = new ArrayList<>();
		            // An empty array still succeeds, storing an empty list with a fresh update
		            // time.
		            if (profileJSON.length() > 0) {
						for (int i = 0; i < profileJSON.length(); i++) {
							JSONObject locJSON = profileJSON.getJSONObject(i);
							VolunteerProfile profile = new VolunteerProfile(locJSON);
							profiles.add(profile);
						}

						// Sort profiles.
			            profiles.sort(Comparators.VolunteerProfileNameComparator);
		            }

					// State is updated before notifying, so the callback or subscriber sees the
					// new list and isGettingProfiles() already false.
					mProfiles = profiles;
					mGettingProfiles = false;
					mUpdatedDate = new Date();

					if (callback != null)
						callback.doneUpdatingProfiles(null);
		            else
						EventBus.getDefault().post(new GotVolunteerProfilesMessage());
		        }
		        catch (Exception ignored) {
			        failedToGetProfiles(ignored, callback);
		        }
	        }

	        @Override
	        public void onDownloadFailed(Exception excp) {
	        	failedToGetProfiles(excp, callback);
	        }
        });

		webService.callQummuteWebservice("/member/v2/volunteerprofiles", "GET", null, null, null, false, null);
    }

    /**
     * Clears the list and update time so the next fetchProfiles call retries instead of serving
     * the cache; the exception is kept for getErrorGettingProfiles().
     */
    private void failedToGetProfiles(Exception excp, VolunteerProfilesCallbackInterface callback) {
    	mErrorGettingProfiles = excp;
    	clearProfiles();
    	mGettingProfiles = false;
    	mUpdatedDate = null;

    	if (callback != null)
			callback.doneUpdatingProfiles(excp);
	    else
			EventBus.getDefault().post(new FailedToGetVolunteerProfilesMessage());
    }

    /**
     * Empties the list in place and nulls the update time, so the next fetchProfiles call goes to
     * the web service.
     */
    public void clearProfiles() {
        mProfiles.clear();
        mUpdatedDate = null;
    }

    // MARK: - Delete/Save Profiles

    public void deleteVolunteerProfile(final Context context, VolunteerProfile profile, final VolunteerProfilesCallbackInterface callback) {
        // callback must be non-null, since both outcomes call it directly; the reply body is not
        // inspected, so any completed download counts as deleted.
        WebService webService = new WebService(context);
	    webService.setDownloadListener(new WebService.DownloadListener() {
		    @Override
		    public void onDownloadComplete(String response) {
			    // Forced so it runs even while another fetch is in progress; the callback fires
			    // when this fetch ends, with null or its error.
			    fetchProfiles(context, true, callback);
		    }

		    @Override
		    public void onDownloadFailed(Exception excp) {
			    callback.doneUpdatingProfiles(excp);
		    }
	    });

	    webService.callQummuteWebservice("/member/volunteerprofiles/" + profile.getProfileId() + "/delete", "POST", null, null, null, false, null);
    }

    public void saveVolunteerProfile(final Context context, VolunteerProfile volunteerProfile, final VolunteerProfilesCallbackInterface callback) {
	    WebService webService = new WebService(context);
	    webService.setDownloadListener(new WebService.DownloadListener() {
		    @Override
		    public void onDownloadComplete(String response) {
			    try {
					JSONObject json = new JSONObject(response);
					JSONObject data = json.optJSONObject("data");

					// Reset to 200 on each reply, so a reply without data.status counts as
					// success; {"data":{"status":[422]}} sets 422 and reports failure, while
					// {"data":{}} refetches.
					mSaveProfileErrorCode = 200;
					if (data != null && data.has("status")) {
						JSONArray statusArray = data.optJSONArray("status");
						if (statusArray != null && statusArray.length() > 0) {
							// optInt falls back to 200 when the first entry is not a number.
							int statusCode = statusArray.optInt(0, mSaveProfileErrorCode);
							mSaveProfileErrorCode = statusCode;
						}
					}

					// Get profiles on success.
					if (mSaveProfileErrorCode == 0 ||
							mSaveProfileErrorCode == 200) {
						fetchProfiles(context, true, callback);
					}
					else {
						// The caller gets a bare Exception; the status itself stays in
						// getSaveProfileErrorCode().
						callback.doneUpdatingProfiles(new Exception());
					}
			    }
			    catch (Exception ignored) {
				    // Covers replies that are not a JSON object, so the callback still gets
				    // exactly one answer.
				    callback.doneUpdatingProfiles(ignored);
			    }
		    }

		    @Override
		    public void onDownloadFailed(Exception excp) {
			    callback.doneUpdatingProfiles(excp);
		    }
	    });

	    Map<String, String> extraBodyFields = new HashMap<>();
		if (volunteerProfile.getPickup() != null) {
			// A location with a positive id is sent as that id alone; otherwise its name, address
			// parts and coordinates go as separate pickup[...] fields.
			if (volunteerProfile.getPickup().getLocationId() > 0) {
				extraBodyFields.put("pickup[id]", String.valueOf(volunteerProfile.getPickup().getLocationId()));
			}
			else {
				extraBodyFields.put("pickup[name]", volunteerProfile.getPickup().getName());
				extraBodyFields.put("pickup[street]", volunteerProfile.getPickup().getAddress().getStreet());
				extraBodyFields.put("pickup[city]", volunteerProfile.getPickup().getAddress().getCity());
				extraBodyFields.put("pickup[county]", volunteerProfile.getPickup().getAddress().getCounty());
				extraBodyFields.put("pickup[state]", volunteerProfile.getPickup().getAddress().getState());
				extraBodyFields.put("pickup[zip]", volunteerProfile.getPickup().getAddress().getZip());
				extraBodyFields.put("pickup[lat]", String.valueOf(volunteerProfile.getPickup().getLatitude()));
				extraBodyFields.put("pickup[lng]", String.valueOf(volunteerProfile.getPickup().getLongitude()));
			}
		}

		if (volunteerProfile.getDropoff() != null) {
			// Same id-or-full-details rule as pickup, under dropoff[...] keys.
			if (volunteerProfile.getDropoff().getLocationId() > 0) {
				extraBodyFields.put("dropoff[id]", String.valueOf(volunteerProfile.getDropoff().getLocationId()));
			}
			else {
				extraBodyFields.put("dropoff[name]", volunteerProfile.getDropoff().getName());
				extraBodyFields.put("dropoff[street]", volunteerProfile.getDropoff().getAddress().getStreet());
				extraBodyFields.put("dropoff[city]", volunteerProfile.getDropoff().getAddress().getCity());
				extraBodyFields.put("dropoff[county]", volunteerProfile.getDropoff().getAddress().getCounty());
				extraBodyFields.put("dropoff[state]", volunteerProfile.getDropoff().getAddress().getState());
				extraBodyFields.put("dropoff[zip]", volunteerProfile.getDropoff().getAddress().getZip());
				extraBodyFields.put("dropoff[lat]", String.valueOf(volunteerProfile.getDropoff().getLatitude()));
				extraBodyFields.put("dropoff[lng]", String.valueOf(volunteerProfile.getDropoff().getLongitude()));
			}
		}

		// Dates go as epoch milliseconds; a null pickup, dropoff or date, or an empty days list,
		// leaves its keys out of the map.
		if (volunteerProfile.getFromDate() != null)
			extraBodyFields.put("from_date", String.valueOf(volunteerProfile.getFromDate().getTime()));

		if (volunteerProfile.getToDate() != null)
			extraBodyFields.put("to_date", String.valueOf(volunteerProfile.getToDate().getTime()));

		if (volunteerProfile.getDaysTimes() != null && !volunteerProfile.getDaysTimes().isEmpty()) {
			// The key index is the entry's position in the whole list, so skipped entries leave
			// gaps: including only entries 0 and 2 sends days_times[0] and days_times[2].
			for (int i = 0; i < volunteerProfile.getDaysTimes().size(); i++) {
				VolunteerDayTimes daytime = volunteerProfile.getDaysTimes().get(i);
				if (daytime.isInclude()) {
					extraBodyFields.put("days_times[" + i + "][day]", String.valueOf(daytime.getDay()));
					extraBodyFields.put("days_times[" + i + "][start_time]", String.valueOf(daytime.getFromTime()));
					extraBodyFields.put("days_times[" + i + "][end_time]", String.valueOf(daytime.getToTime()));
				}
			}
		}

		// A profile id of 0 or below is sent as -1.
		extraBodyFields.put("id", String.valueOf(volunteerProfile.getProfileId() > 0 ? volunteerProfile.getProfileId() : -1));
		extraBodyFields.put("about", volunteerProfile.getAbout());
		extraBodyFields.put("name", volunteerProfile.getName());

	    webService.callQummuteWebservice("/member/volunteerprofiles/put", "POST", null, null, extraBodyFields, false, null);
    }

	// MARK: - Properties

	public List<VolunteerProfile> getProfiles() {
		return mProfiles;
	}

	public Date getUpdatedDate() {
		return mUpdatedDate;
	}

	public Exception getErrorGettingProfiles() {
		return mErrorGettingProfiles;
	}

	public boolean isGettingProfiles() {
		return mGettingProfiles;
	}

	public int getSaveProfileErrorCode() {
		return mSaveProfileErrorCode;
	}
}
