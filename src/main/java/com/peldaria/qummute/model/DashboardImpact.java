/*
 * Keeps one app-wide model of the member's dashboard impact figures: a list of per-type values
 * fetched from the web service for a selected time period, plus text analogies built from those
 * values. The instance registers with EventBus when it is created. It resets its state when the
 * dashboard member changes or the dashboard fetch fails, and refetches when trips, trip profiles,
 * synced trips or holiday days off change. fetchImpact sends the selected period, replaces the
 * list on success, restores zero-valued defaults on failure, and reports the outcome to the given
 * callback or by posting a message. A pinned time period is stored per member in the default
 * shared preferences and, when present, becomes the selection on initialize.
 */
package com.peldaria.qummute.model;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.view.Format;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardImpact {

	/**
	 * Created on the first get call; every later call returns this same instance.
	 */
	private static DashboardImpact sDashboardImpact;

	private final Context mContext;
	/**
	 * Reused by fetchImpact across calls; its download listener is replaced on each fetch.
	 */
	private transient WebService mWebService;
	private int mSelectedTimePeriod;
	private int mSelectedCustomTimePeriodId;
	/**
	 * Replaced as a whole by fetchImpact or setDefaultImpacts rather than changed in place.
	 */
	private List<DashboardImpactResult> mImpacts;
	private Date mUpdatedDate;
	/**
	 * Set while a fetch is in flight, so fetchImpact ignores further calls until a success or
	 * failure path clears it.
	 */
	private boolean mGettingImpact;
	private Exception mErrorGettingImpact;
	private boolean mPinnedView;
	private int mPinnedTimePeriod;
	private int mPinnedCustomTimePeriodId;
	/**
	 * summary maps this value to the total-period string; initialize uses it for both the selected
	 * and pinned periods.
	 */
	public final int DEFAULT_DASHBOARD_IMPACT_TIME_PERIOD = 9;

	private DashboardImpact(Context context) {
		// Listening to EventBus messages that pertain to the subject of this class.
		EventBus.getDefault().register(this);

		// Holding the application context keeps the singleton from retaining an activity; it must
		// be set before initialize, which passes it to User and the preferences.
		mContext = context.getApplicationContext();

		initialize();
	}

	/**
	 * Only the first call's context is used; later arguments are ignored once the instance exists.
	 */
	public static DashboardImpact get(Context context) {
		if (sDashboardImpact == null) {
			sDashboardImpact = new DashboardImpact(context);
		}

		return sDashboardImpact;
	}

	/**
	 * A new member starts from the default period, the default impacts and that member's own pin.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDashboardMemberChanged(Dashboard.DashboardMemberChanged message) {
		initialize();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFailedToGetDashboardMessage(Dashboard.FailedToGetDashboardMessage message) {
		initialize();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPostedTripMessage(Trip.PostedTripMessage message) {
		tripsChanged();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDeletedTripMessage(Trips.DeletedTripMessage message) {
		tripsChanged();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPostedTripProfileMessage(TripProfile.PostedTripProfileMessage message) {
		tripsChanged();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDeletedTripProfileMessage(TripProfiles.DeletedTripProfileMessage message) {
		tripsChanged();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAddedSyncedTripsMessage(TripSyncSettings.AddedSyncedTripsMessage message) {
		tripsChanged();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdatedHolidayDayOffMessage(TripsCalendar.UpdatedHolidayDayOffMessage message) {
		tripsChanged();
	}

	/**
	 * Resets the selection, status and pin to defaults, then reapplies a stored pin for a
	 * logged-in member or removes the current member id's pin keys otherwise. It leaves mImpacts
	 * at the zero-valued defaults and does not fetch.
	 */
	private void initialize() {
		mSelectedTimePeriod = DEFAULT_DASHBOARD_IMPACT_TIME_PERIOD;
		mSelectedCustomTimePeriodId = 0;

		mUpdatedDate = null;
		mGettingImpact = false;
		mErrorGettingImpact = null;

		mPinnedView = false;
		mPinnedTimePeriod = DEFAULT_DASHBOARD_IMPACT_TIME_PERIOD;
		mPinnedCustomTimePeriodId = 0;

		mImpacts = new ArrayList<>();
		setDefaultImpacts();

		if (User.get(mContext).isLoggedIn()) {
			loadPinnedView();
		} else {
			clearPinnedView();
		}
	}

	/**
	 * Refetches only after the dashboard has loaded without error, so trip events that arrive
	 * before that do not start a request. The null listener makes the result go out as an EventBus
	 * message.
	 */
	private void tripsChanged() {
		if (Dashboard.get(mContext).getUpdatedDate() != null && Dashboard.get(mContext).getErrorGettingDashboard() == null) {
			fetchImpact(null);
		}
	}

	/**
	 * Builds one zero-valued entry for each of the five impact types that the analogy methods
	 * handle, so the list has a row per type before any fetch succeeds.
	 */
	private void setDefaultImpacts() {
		List<DashboardImpactResult> defaultImpacts = new ArrayList<>();
		defaultImpacts.add(new DashboardImpactResult(31, 0, sortOrder(31)));
		defaultImpacts.add(new DashboardImpactResult(32, 0, sortOrder(32)));
		defaultImpacts.add(new DashboardImpactResult(33, 0, sortOrder(33)));
		defaultImpacts.add(new DashboardImpactResult(34, 0, sortOrder(34)));
		defaultImpacts.add(new DashboardImpactResult(35, 0, sortOrder(35)));
		Collections.sort(defaultImpacts, Comparators.DashboardImpactResultComparator);
		mImpacts = defaultImpacts;
	}

	/**
	 * Only one fetch runs at a time; a call made while mGettingImpact is true is dropped and its
	 * listener is never called.
	 */
	public void fetchImpact(final DashboardImpactCallbackInterface listener) {
		if (!mGettingImpact && mContext != null) {
			mGettingImpact = true;
			mErrorGettingImpact = null;

			if (mWebService == null) {
				mWebService = new WebService(mContext);
			}
			{
				mWebService.setDownloadListener(new WebService.DownloadListener() {
					@Override
					public void onDownloadComplete(String result) {
						try {
							// Any parse error, including a non-object array element failing the
							// cast, lands in the catch below and takes the failure path.
							JSONObject dashboardImpactsJsonObject = new JSONObject(result);
							JSONArray dashboardImpactsJsonArray = dashboardImpactsJsonObject.optJSONArray("data");
							List<DashboardImpactResult> impacts = new ArrayList<>();

							// A missing or empty data array yields an empty list, not the
							// defaults.
							if (dashboardImpactsJsonArray != null && dashboardImpactsJsonArray.length() > 0) {
								for (int i = 0; i < dashboardImpactsJsonArray.length(); i++) {
									JSONObject jsonImpact = (JSONObject) dashboardImpactsJsonArray.get(i);
									
									if (jsonImpact != null) {
										// Missing fields fall back to -1; an unrecognised impact
										// type gets sort order 0.
										int impact = jsonImpact.optInt("impact", -1);
										double value = jsonImpact.optDouble("value", -1);
										int order = sortOrder(impact);
										impacts.add(new DashboardImpactResult(impact, value, order));
									}
								}
							}

							Collections.sort(impacts, Comparators.DashboardImpactResultComparator);

							// The status fields are updated before notifying, so a listener or
							// subscriber that reads them sees the new state.
							mUpdatedDate = new Date();
							mErrorGettingImpact = null;
							mImpacts = impacts;
							mGettingImpact = false;

							// With a listener the result goes only to it; otherwise subscribers
							// receive GotDashboardImpactMessage.
							if (listener != null) {
								listener.doneUpdatingImpact(null);
							} else {
								EventBus.getDefault().post(new GotDashboardImpactMessage());
							}
						} catch (Exception error) {
							failedToGetImpact(error, listener);
						}
					}

					@Override
					public void onDownloadFailed(Exception error) {
						failedToGetImpact(error, listener);
					}
				});
			}

			Map<String, String> getFields = new HashMap<>();
			getFields.put("time_period", String.valueOf(mSelectedTimePeriod));
			// The custom period id is sent only for period 8 with a positive id; for example,
			// period 8 with id 0 sends time_period alone.
			if (mSelectedTimePeriod == 8 && mSelectedCustomTimePeriodId > 0) {
				getFields.put("custom_time_id", String.valueOf(mSelectedCustomTimePeriodId));
			}
			mWebService.callQummuteWebservice("/member/dashboard/impacts", "GET", null, getFields, null, false, null);
		}
	}

	/**
	 * Restores the zero-valued defaults so callers still get one row per type, then reports the
	 * error to the listener or posts FailedToGetDashboardImpactsMessage.
	 */
	private void failedToGetImpact(Exception error, DashboardImpactCallbackInterface listener) {
		mErrorGettingImpact = error;
		mGettingImpact = false;
		setDefaultImpacts();

		if (listener != null) {
			listener.doneUpdatingImpact(error);
		} else {
			EventBus.getDefault().post(new FailedToGetDashboardImpactsMessage());
		}
	}

	public interface DashboardImpactCallbackInterface {
		void doneUpdatingImpact(Exception error);
	}

	public static class GotDashboardImpactMessage {
	}

	public static class FailedToGetDashboardImpactsMessage {
	}

	/**
	 * Posts the current selection and impact list and returns a link built from the returned chart
	 * id. The listener is called on every outcome without a null check, so it must not be null. A
	 * new WebService is made for each call, so this runs apart from fetchImpact's in-flight guard.
	 */
	public void generateShareLink(final DashboardImpactShareLinkCallbackInterface listener) {
		WebService generateShareLinkService = new WebService(mContext);
		generateShareLinkService.setDownloadListener(new WebService.DownloadListener() {
			@Override
			public void onDownloadComplete(String result) {
				try {
					JSONObject responseJson = new JSONObject(result);
					JSONObject chartIdJson = responseJson.optJSONObject("data");
					if (chartIdJson != null) {
						// A missing chart_id becomes -1 and is still passed on to
						// Dashboard.shareLink.
						int chart_id = chartIdJson.optInt("chart_id", -1);
						String shareLink = Dashboard.get(mContext).shareLink(3, chart_id);
						listener.doneGettingShareLink(shareLink, null);
					} else {
						// A response without a data object is reported as a plain Exception with
						// no message.
						listener.doneGettingShareLink(null, new Exception());
					}
				} catch (Exception e) {
					listener.doneGettingShareLink(null, e);
				}
			}

			@Override
			public void onDownloadFailed(Exception error) {
				listener.doneGettingShareLink(null, error);
			}
		});

		Map<String, String> postFields = new HashMap<>();
		postFields.put("client", String.valueOf(3));
		postFields.put("time_period", String.valueOf(mSelectedTimePeriod));
		if (mSelectedTimePeriod == 8 && mSelectedCustomTimePeriodId > 0) {
			postFields.put("custom_time_id", String.valueOf(mSelectedCustomTimePeriodId));
		}

		// Entries are indexed by list position; with two impacts the fields are
		// impact_data[0][impact], impact_data[0][value], impact_data[1][impact] and
		// impact_data[1][value].
		for (int i = 0; i < mImpacts.size(); i++) {
			DashboardImpactResult impact = mImpacts.get(i);
			postFields.put("impact_data[" + i + "][impact]", String.valueOf(impact.getImpact()));
			postFields.put("impact_data[" + i + "][value]", String.valueOf(impact.getValue()));
		}

		generateShareLinkService.callQummuteWebservice("/member/share/impact", "POST", null, null, postFields, false, null);
	}

	public interface DashboardImpactShareLinkCallbackInterface {
		void doneGettingShareLink(String shareLink, Exception error);
	}

	/**
	 * One impact type with its value and the sort order that sortOrder gave it; only this class
	 * constructs it.
	 */
	public static class DashboardImpactResult {
		private int mImpact;
		private double mValue;
		private int mOrder;

		private DashboardImpactResult(int impact, double value, int order) {
			mImpact = impact;
			mValue = value;
			mOrder = order;
		}

		public int getImpact() {
			return mImpact;
		}

		public void setImpact(int impact) {
			mImpact = impact;
		}

		public double getValue() {
			return mValue;
		}

		public void setValue(double value) {
			mValue = value;
		}

		public int getOrder() {
			return mOrder;
		}

		public void setOrder(int order) {
			mOrder = order;
		}
	}

	/**
	 * Supplies the order value that the comparator sorts on: 34 gives 1, 33 gives 2, 32 gives 3,
	 * 31 gives 4, 35 gives 5, and any other type gives 0.
	 */
	private int sortOrder(int impactType) {
		switch (impactType) {
			case 34:
				return 1;

			case 32:
				return 3;

			case 33:
				return 2;

			case 31:
				return 4;

			case 35:
				return 5;

			default:
				return 0;
		}
	}

	/**
	 * Two place names and a repetition count produced by placeByDistance; empty names mean no
	 * place matched.
	 */
	public static class DashboardPlaceAnalogy {

		private final String mPlaceA;
		private final String mPlaceB;
		private final int mTimes;

		public DashboardPlaceAnalogy(String placeA, String placeB, int times) {
			mPlaceA = placeA;
			mPlaceB = placeB;
			mTimes = times;
		}

		public String getPlaceA() {
			return mPlaceA;
		}

		public String getPlaceB() {
			return mPlaceB;
		}

		public int getTimes() {
			return mTimes;
		}

	}

	/**
	 * Returns the analogy text for one impact value, or an empty string for an unknown type or a
	 * value too small for its analogy.
	 */
	public String analogy(int impactType, double value) {
		switch (impactType) {
			case 34:
				return milesAnalogy(value);

			case 33:
				return gasAnalogy(value);

			case 32:
				return emissionsAnalogy(value);

			case 31:
				return caloriesAnalogy(value);

			case 35:
				return moneyAnalogy(value);

			default:
				return "";
		}
	}

	/**
	 * Three outcomes: a place pair with a count when the count exceeds 1, a place pair alone, or
	 * placeA alone when placeByDistance returns only that, as it does above 10,000 miles.
	 */
	private String milesAnalogy(double miles) {
		DashboardPlaceAnalogy milesAnalogy = placeByDistance(34, miles);

		if (!milesAnalogy.getPlaceA().isEmpty() && !milesAnalogy.getPlaceB().isEmpty()) {
			if (milesAnalogy.getTimes() > 1) {
				return mContext.getString(AppResources.string.dashboard_impact_analogy_miles_A_B_times,
						milesAnalogy.getPlaceA(),
						milesAnalogy.getPlaceB(),
						Format.get().integer(milesAnalogy.getTimes()));
			} else {
				return mContext.getString(AppResources.string.dashboard_impact_analogy_miles_A_B,
						milesAnalogy.getPlaceA(),
						milesAnalogy.getPlaceB());
			}
		} else if (!milesAnalogy.getPlaceA().isEmpty()) {
			return milesAnalogy.getPlaceA();
		} else {
			return "";
		}
	}

	/**
	 * With 50 per tree, 49 gives an empty string, 75 gives 1 and the singular string, and 120
	 * gives 2 (2.4 truncated) and the plural string.
	 */
	private String emissionsAnalogy(double emissions) {
		final int co2PerTree = 50;

		if (emissions < co2PerTree) {
			return "";
		}

		// The earlier return leaves emissions at 50 or more, so the quotient is at least 1 before
		// the cast truncates it.
		int numberOfTrees = (int) Math.max(emissions / co2PerTree, 1);

		if (numberOfTrees > 1) {
			return mContext.getString(AppResources.string.dashboard_impact_analogy_emissions_trees, Format.get().integer(numberOfTrees));
		} else {
			return mContext.getString(AppResources.string.dashboard_impact_analogy_emissions_tree);
		}
	}

	/**
	 * With 14 per tank, 13 gives an empty string, 20 gives one tank and 30 gives 2 tanks (2.14
	 * truncated).
	 */
	private String gasAnalogy(double gas) {
		final int gasPerTank = 14;

		if (gas < gasPerTank) {
			return "";
		}

		int numberOfGasTanks = (int) Math.max(gas / gasPerTank, 1);

		if (numberOfGasTanks > 1) {
			return mContext.getString(AppResources.string.dashboard_impact_analogy_gas_tanks, Format.get().integer(numberOfGasTanks));
		} else {
			return mContext.getString(AppResources.string.dashboard_impact_analogy_gas_tank);
		}
	}

	private String caloriesAnalogy(double calories) {
		final int minimumMphToDisplayMilesInstead = 5;

		// Miles biked for the given calories
		double miles = calories / 55.0;
		// Mode 6 selects the biking strings in placeByDistance; for example, 550 calories become
		// 10 miles.
		DashboardPlaceAnalogy caloriesAnalogy = placeByDistance(6, miles);

		if (!caloriesAnalogy.getPlaceA().isEmpty() && !caloriesAnalogy.getPlaceB().isEmpty()) {
			if (caloriesAnalogy.getTimes() > 1) {
				return mContext.getString(AppResources.string.dashboard_impact_analogy_calories_bike_A_B_times,
						caloriesAnalogy.getPlaceA(),
						caloriesAnalogy.getPlaceB(),
						Format.get().integer(caloriesAnalogy.getTimes()));
			} else {
				return mContext.getString(AppResources.string.dashboard_impact_analogy_calories_bike_A_B,
						caloriesAnalogy.getPlaceA(),
						caloriesAnalogy.getPlaceB());
			}
		} else if (!caloriesAnalogy.getPlaceA().isEmpty()) {
			return caloriesAnalogy.getPlaceA();
		} else if (miles > minimumMphToDisplayMilesInstead) {
			return mContext.getString(AppResources.string.dashboard_impact_analogy_calories_bike_miles,
					Format.get().numberWithSignificantDigits(miles, 0));
		} else {
			return "";
		}
	}

	/**
	 * Picks the first band whose upper bound exceeds the value: 4 gives an empty string, 75 gives
	 * the under-100 string and 20000 or more gives the max string.
	 */
	private String moneyAnalogy(double money) {
		final double minimumDollarToDisplay = 5;

		if (money < minimumDollarToDisplay) {
			return "";
		} else if (money < 10) {
			return mContext.getString(AppResources.string.dashboard_impact_money_less_than_10);
		} else if (money < 50) {
			return mContext.getString(AppResources.string.dashboard_impact_money_less_than_50);
		} else if (money < 100) {
			return mContext.getString(AppResources.string.dashboard_impact_money_less_than_100);
		} else if (money < 200) {
			return mContext.getString(AppResources.string.dashboard_impact_money_less_than_200);
		} else if (money < 500) {
			return mContext.getString(AppResources.string.dashboard_impact_money_less_than_500);
		} else if (money < 1000) {
			return mContext.getString(AppResources.string.dashboard_impact_money_less_than_1000);
		} else if (money < 5000) {
			return mContext.getString(AppResources.string.dashboard_impact_money_less_than_5000);
		} else if (money < 10000) {
			return mContext.getString(AppResources.string.dashboard_impact_money_less_than_10000);
		} else if (money < 15000) {
			return mContext.getString(AppResources.string.dashboard_impact_money_less_than_15000);
		} else if (money < 20000) {
			return mContext.getString(AppResources.string.dashboard_impact_money_less_than_20000);
		} else {
			return mContext.getString(AppResources.string.dashboard_impact_money_max);
		}
	}

	/**
	 * Beyond 10,000 miles it returns placeA alone, built from a count of whole 10,000-mile units:
	 * 25,000 gives 2 and the plural string. Otherwise it matches against the dashboard's distance
	 * analogies. If that list is empty, both names stay empty and times is 0.
	 */
	private DashboardPlaceAnalogy placeByDistance(int mode, double distance) {
		String placeA = "";
		String placeB = "";
		int times = 0;

		if (distance > 10000) {
			// over 10,000 miles
			times = (int) Math.max(distance / 10000, 1);

			if (mode == 6) {
				if (times > 1) {
					placeA = mContext.getString(AppResources.string.dashboard_impact_analogy_biking_us_times, Format.get().integer(times));
				} else {
					placeA = mContext.getString(AppResources.string.dashboard_impact_analogy_biking_us);
				}
			} else {
				if (times > 1) {
					placeA = mContext.getString(AppResources.string.dashboard_impact_analogy_driving_us_times, Format.get().integer(times));
				} else {
					placeA = mContext.getString(AppResources.string.dashboard_impact_analogy_driving_us);
				}
			}
		} else if (!Dashboard.get(mContext).getDistanceAnalogies().isEmpty()) {
			double testDistance = Dashboard.get(mContext).getDistanceAnalogies().get(0).getDistance();
			// The first analogy's distance is the repeat unit, and times is at least 1. With a
			// unit of 100 and a distance of 350, times is 3 and the distance drops to 150, so the
			// place match is done on the remainder.
			times = (int) Math.max(distance / testDistance, 1);
			
	    	if (times > 1) {
	    		distance -= (times - 1) * testDistance;
	    	}

			for (int i = 0; i < Dashboard.get(mContext).getDistanceAnalogies().size(); i++) {
				Dashboard.DashboardDistanceAnalogy analogy = Dashboard.get(mContext).getDistanceAnalogies().get(i);

				// Entries the distance does not exceed are skipped. If it exceeds none of them,
				// both names stay empty and callers return an empty string.
				if (distance > analogy.getDistance()) {
					if (i > 0) {
						Dashboard.DashboardDistanceAnalogy lowerAnalogy = Dashboard.get(mContext).getDistanceAnalogies().get(i - 1);

						// Picks whichever of this entry or the one before is nearer. With entries
						// at 100 and 120 and a distance of 150, the gap 30 beats 20, so the 120
						// entry wins and the loop stops. A distance of 125 keeps the 100 entry and
						// the loop goes on.
						if ((distance - analogy.getDistance()) > (analogy.getDistance() - lowerAnalogy.getDistance())) {
							placeA = analogy.getPlaceA();
							placeB = analogy.getPlaceB();
							break;
						} else {
							placeA = lowerAnalogy.getPlaceA();
							placeB = lowerAnalogy.getPlaceB();
						}
					} else {
						placeA = analogy.getPlaceA();
						placeB = analogy.getPlaceB();
					}
				}
			}
		}
		
		return new DashboardPlaceAnalogy(placeA, placeB, times);
	}

	/**
	 * Returns the heading text for the selected period; for period 8 it includes the custom
	 * period's name from Dashboard, and an unknown period gives an empty string.
	 */
	public String summary() {
		switch (mSelectedTimePeriod) {
			case 2:
				// THIS WEEK
				return mContext.getString(AppResources.string.dashboard_impact_summary_this_week);

			case 3:
				// THIS MONTH
				return mContext.getString(AppResources.string.dashboard_impact_summary_this_month);

			case 4:
				// THIS YEAR
				return mContext.getString(AppResources.string.dashboard_impact_summary_this_year);

			case 5:
				// LAST WEEK
				return mContext.getString(AppResources.string.dashboard_impact_summary_last_week);

			case 6:
				// LAST MONTH
				return mContext.getString(AppResources.string.dashboard_impact_summary_last_month);

			case 7:
				// LAST YEAR
				return mContext.getString(AppResources.string.dashboard_impact_summary_last_year);

			case 8:
				// CUSTOM
				return mContext.getString(AppResources.string.dashboard_impact_summary_custom, Dashboard.get(mContext).customTimePeriodName(mSelectedCustomTimePeriodId));

			case 9:
				// TOTAL
				return mContext.getString(AppResources.string.dashboard_impact_summary_total);

			default:
				return "";
		}
	}

	/**
	 * If the selection matches the pin, the pin is removed; otherwise the current selection
	 * becomes the pin, replacing any older one. The selection itself is not changed.
	 */
	public void togglePinnedView() {
		if (showingPinnedView()) {
			clearPinnedView();
		} else {
			savePinnedView();
		}
	}

	/**
	 * Preference keys append the member id, so each member keeps a separate pin. The custom id is
	 * read only when the pinned period is 8. When a pin exists, it is copied into the selection.
	 */
	public void loadPinnedView() {
		if (mContext != null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
			if (pref != null) {
				if (pref.contains("User Default Key Dashboard Impact Time Period" + User.get(mContext).getMemberId())) {
					mPinnedTimePeriod = pref.getInt("User Default Key Dashboard Impact Time Period" + User.get(mContext).getMemberId(), mPinnedTimePeriod);

					if (mPinnedTimePeriod == 8) {
						mPinnedCustomTimePeriodId = pref.getInt("User Default Key Dashboard Impact Custom Time Period Id" + User.get(mContext).getMemberId(), mPinnedCustomTimePeriodId);
					} else {
						mPinnedCustomTimePeriodId = 0;
					}

					// This only turns the flag on; if no key exists, the flag keeps its current
					// value.
					mPinnedView = true;
				}
			}

			if (mPinnedView) {
				mSelectedTimePeriod = mPinnedTimePeriod;
				mSelectedCustomTimePeriodId = mPinnedCustomTimePeriodId;
			}
		}
	}

	/**
	 * Updates the in-memory pin at once; the two keys are written in the background through apply.
	 */
	public void savePinnedView() {
		if (mContext != null) {
			mPinnedView = true;
			mPinnedTimePeriod = mSelectedTimePeriod;
			mPinnedCustomTimePeriodId = mSelectedCustomTimePeriodId;

			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
			if (pref != null) {
				pref.edit()
						.putInt("User Default Key Dashboard Impact Time Period" + User.get(mContext).getMemberId(), mPinnedTimePeriod)
						.putInt("User Default Key Dashboard Impact Custom Time Period Id" + User.get(mContext).getMemberId(), mPinnedCustomTimePeriodId)
						.apply();
			}
		}
	}

	/**
	 * Removes only the current member id's keys and clears the flag; the selected period is left
	 * as it is.
	 */
	public void clearPinnedView() {
		if (mContext != null) {
			mPinnedView = false;

			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
			if (pref != null) {
				SharedPreferences.Editor prefEdit = pref.edit();
				if (prefEdit != null) {
					if (pref.contains("User Default Key Dashboard Impact Time Period" + User.get(mContext).getMemberId())) {
						prefEdit.remove("User Default Key Dashboard Impact Time Period" + User.get(mContext).getMemberId());
					}

					if (pref.contains("User Default Key Dashboard Impact Custom Time Period Id" + User.get(mContext).getMemberId())) {
						prefEdit.remove("User Default Key Dashboard Impact Custom Time Period Id" + User.get(mContext).getMemberId());
					}

					prefEdit.apply();
				}
			}
		}
	}

	/**
	 * True only when a pin exists and both the period and the custom id equal it, so choosing
	 * another period makes this false without removing the pin.
	 */
	public boolean showingPinnedView() {
		return (mPinnedView && mSelectedTimePeriod == mPinnedTimePeriod && mSelectedCustomTimePeriodId == mPinnedCustomTimePeriodId);
	}

	public int getSelectedTimePeriod() {
		return mSelectedTimePeriod;
	}

	/**
	 * Setting the period does not refetch; fetchImpact and generateShareLink read it when they
	 * build their requests.
	 */
	public void setSelectedTimePeriod(int timePeriod) {
		mSelectedTimePeriod = timePeriod;
	}

	public int getSelectedCustomTimePeriodId() {
		return mSelectedCustomTimePeriodId;
	}

	public void setSelectedCustomTimePeriodId(int id) {
		mSelectedCustomTimePeriodId = id;
	}

	/**
	 * Returns the field itself, so a later fetch or failure swaps in a new list without changing
	 * one already handed out.
	 */
	public List<DashboardImpactResult> getImpacts() {
		return mImpacts;
	}

	public Date getUpdatedDate() {
		return mUpdatedDate;
	}

	public boolean isGettingImpact() {
		return mGettingImpact;
	}

	public Exception getErrorGettingImpact() {
		return mErrorGettingImpact;
	}

}
