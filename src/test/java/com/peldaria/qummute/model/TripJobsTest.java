package com.peldaria.qummute.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.LocationManager;

import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** The trip jobs (recording, profiles, summary, syncing, tracking, vehicles, commute), run through the model classes against the backend stand-in. */
public class TripJobsTest extends BackendTestCase {

    /**
     * Milliseconds in a day, 86,400,000, kept as a long so multiples of it stay in long
     * arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static Location home() throws Exception {
        return place("Home", 39.9361, -83.7951);
    }

    private static Location campus() throws Exception {
        return place("Main campus", 39.9242, -83.8088);
    }

    /** Wednesday noon of the current week: inside the same week wherever the week is counted. */
    private static Date thisWednesday() {
        // previousSunday belongs to the app's own Calendar model, so java.util.Calendar is written
        // out in full to avoid the name clash.
        Date sunday = Calendar.get().previousSunday(new Date());
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(sunday);
        // Only the hour is set. Noon keeps the date several hours from either midnight, and adding
        // three days to Sunday lands on Wednesday.
        c.set(java.util.Calendar.HOUR_OF_DAY, 12);
        c.add(java.util.Calendar.DAY_OF_MONTH, 3);
        // Trips can't be recorded ahead: early in the week, last week's Wednesday is used.
        if (c.getTime().after(new Date())) {
            // For example, on a Tuesday, Sunday plus three days is tomorrow noon, so the date
            // moves back to the Wednesday six days earlier.
            c.add(java.util.Calendar.DAY_OF_MONTH, -7);
        }
        return c.getTime();
    }

    private Trip trip(Date when, int mode, Location... places) {
        // Each trip built here is a commute with one mode, the given stops in order, time zone 1
        // and the given departure date.
        Trip trip = new Trip();
        trip.getModes().add(mode);
        trip.getLocations().addAll(Arrays.asList(places));
        trip.setCommute(true);
        trip.setTimeZone(1);
        trip.setDepartDate(when);
        return trip;
    }

    private void signInAlice() {
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
    }

    /** Runs a job that reports through a callback taking an Exception; returns that exception. */
    private Exception call(Consumer<Consumer<Exception>> job) {
        // Both holders are written from inside the callback lambda, which can't reassign captured
        // locals.
        AtomicReference<Exception> error = new AtomicReference<>();
        boolean[] done = {false};
        job.accept(e -> {
            error.set(e);
            done[0] = true;
        });
        // The exception is read only after the callback has set done, so null means the job
        // reported no error.
        waitUntil(() -> done[0]);
        return error.get();
    }

    @Test
    public void recordATripAndATripTooShortForItsMode() throws Exception {
        signInAlice();
        // The balance is read only once its updated date is set, so before holds the fetched
        // figure rather than an unfetched default.
        User.get(mContext).fetchPointsBalance(mContext);
        waitUntil(() -> User.get(mContext).getPointsBalancedUpdatedDate() != null);
        int before = User.get(mContext).getPointsBalance();
        Trip trip = trip(new Date(), 6, home(), campus());
        trip.postTrip(mContext);
        awaitEvent(Trip.PostedTripMessage.class);
        // Posting fills in the id, completion, distance, calories and points on the same Trip
        // object the test holds.
        assertTrue(trip.getTripId() > 0);
        assertTrue(trip.isCompleted());
        assertTrue(trip.getDistance() > 0.5);
        assertTrue(trip.getCalories() > 0);
        // The trip's points are added to the member's balance.
        assertTrue(trip.getPoints() > 0);
        // waitUntil only re-reads the balance, and it is fetched just once here. That single
        // response must already include the new trip's points, for example 120 before plus 15
        // points equals 135.
        User.get(mContext).fetchPointsBalance(mContext);
        waitUntil(() -> User.get(mContext).getPointsBalance() == before + trip.getPoints());

        // A walk of a few hundred feet is shorter than a walk's minimum.
        Trip shortWalk = trip(new Date(), 7, home(), place("Corner", 39.9365, -83.7951));
        shortWalk.postTrip(mContext);
        awaitEvent(Trip.FailedToPostTripMessage.class);
        // The failure is kept on the trip itself. 703 is the code the test expects for a walk
        // below the minimum.
        assertEquals(703, shortWalk.getErrorPostingTrip().getErrorCode());
    }

    @Test
    public void editThenDeleteATrip() throws Exception {
        signInAlice();
        Trip trip = trip(new Date(), 6, home(), campus());
        trip.postTrip(mContext);
        awaitEvent(Trip.PostedTripMessage.class);
        // The id is kept because the same trip is posted again under it and later fetched and
        // deleted by it.
        int id = trip.getTripId();

        // Posting the same Trip again with its id already set changes the stored trip. A fresh
        // Trip fetched by that id shows mode 7 instead of 6.
        trip.getModes().set(0, 7);
        trip.postTrip(mContext);
        awaitEvent(Trip.PostedTripMessage.class);
        Trip fetched = new Trip();
        fetched.setTripId(id);
        fetched.fetchTrip(mContext);
        awaitEvent(Trip.GotTripMessage.class);
        assertEquals(7, fetched.getMode());

        Trips trips = new Trips();
        trips.deleteTrip(mContext, id);
        awaitEvent(Trips.DeletedTripMessage.class);
        // Null start and end dates are passed, and every listing is scanned to make sure the
        // deleted id is gone.
        trips.fetchTrips(mContext, null, null);
        awaitEvent(Trips.GotTripsMessage.class);
        for (TripListing listing : trips.getTrips()) {
            assertFalse(listing.getTripId() == id);
        }
        // A second delete of the same id is expected to raise the failure message rather than
        // succeed quietly.
        trips.deleteTrip(mContext, id);
        awaitEvent(Trips.FailedToDeleteTripMessage.class);
    }

    @Test
    public void tripListAndCalendarWeek() throws Exception {
        signInAlice();
        Date wednesday = thisWednesday();
        Trip trip = trip(wednesday, 6, home(), campus());
        trip.postTrip(mContext);
        awaitEvent(Trip.PostedTripMessage.class);

        Trips trips = new Trips();
        // The window runs one day either side of the Wednesday, from Tuesday noon to Thursday
        // noon.
        trips.fetchTrips(mContext, new Date(wednesday.getTime() - DAY), new Date(wednesday.getTime() + DAY));
        awaitEvent(Trips.GotTripsMessage.class);
        // The seeded trips of the days around it may be listed too.
        assertTrue(trips.getTrips().stream().anyMatch(listed -> listed.getTripId() == trip.getTripId()));

        TripsCalendar.get().fetchWeek(mContext, wednesday);
        awaitEvent(TripsCalendar.GotTripsCalendarMessage.class);
        // The week comes back as 7 days. The test expects index 3 to hold the posted Wednesday
        // trip and index 4 to be the Thursday.
        assertEquals(7, TripsCalendar.get().getCalendarDays().size());
        CalendarDay day = TripsCalendar.get().getCalendarDays().get(3);
        assertTrue(day.getTrips().stream().anyMatch(listed -> listed.getTripId() == trip.getTripId()));

        // A day off shows in the calendar once marked.
        CalendarDay thursday = TripsCalendar.get().getCalendarDays().get(4);
        // Marking the day off only updates the backend here; the week is fetched again before the
        // day off is looked for.
        TripsCalendar.get().markDayOff(mContext, thursday);
        awaitEvent(TripsCalendar.UpdatedHolidayDayOffMessage.class);
        TripsCalendar.get().fetchWeek(mContext, wednesday);
        awaitEvent(TripsCalendar.GotTripsCalendarMessage.class);
        assertNotNull(TripsCalendar.get().getCalendarDays().get(4).getDayOff());
    }

    @Test
    public void completedTripsSummaryByMode() throws Exception {
        signInAlice();
        // Alice's seeded trip is one bike trip.
        TripsSummary.get().fetchSummary(mContext, true);
        awaitEvent(TripsSummary.GotTripsSummaryMessage.class);
        assertEquals(1, TripsSummary.get().getTotalTrips());
        assertEquals(6, TripsSummary.get().getSummary().get(0).getMode());

        // A bike-then-walk trip counts once as multimode, or under each of its modes.
        Trip trip = trip(new Date(), 6, home(), campus(), place("Library", 39.9260, -83.8090));
        trip.getModes().add(7);
        trip.postTrip(mContext);
        awaitEvent(Trip.PostedTripMessage.class);
        TripsSummary.get().fetchSummary(mContext, true);
        awaitEvent(TripsSummary.GotTripsSummaryMessage.class);
        assertEquals(2, TripsSummary.get().getTotalTrips());
        assertTrue(TripsSummary.get().isHasMultiModeTrip());
        // With the flag true there are 2 trips in total, and the new trip is listed second as its
        // own entry, mode 14.
        assertEquals(14, TripsSummary.get().getSummary().get(1).getMode());
        TripsSummary.get().fetchSummary(mContext, false);
        awaitEvent(TripsSummary.GotTripsSummaryMessage.class);
        // Split by mode, there are two entries. Mode 6 comes first with 2 trips, the seeded one
        // and the new one, and mode 7 comes second.
        assertEquals(2, TripsSummary.get().getSummary().size());
        assertEquals(2, TripsSummary.get().getSummary().get(0).getTrips());
        assertEquals(7, TripsSummary.get().getSummary().get(1).getMode());
    }

    @Test
    public void tripProfilesOverlapKeepRecordingAndDelete() throws Exception {
        signInAlice();
        TripProfile profile = new TripProfile();
        profile.getModes().add(6);
        profile.getLocations().addAll(Arrays.asList(home(), campus()));
        profile.setTimeZone(1);
        profile.setName("Bike to campus");
        profile.setRecurrence(new TripRecurrence());
        profile.getRecurrence().setStartDate(new Date());
        profile.getRecurrence().getDays().addAll(Arrays.asList(1, 3));
        // Posting a profile raises its own message and then a refreshed profile list, and both are
        // awaited in that order.
        profile.postTripProfile(mContext);
        awaitEvent(TripProfile.PostedTripProfileMessage.class);
        awaitEvent(TripProfiles.GotTripProfilesMessage.class);
        assertEquals(1, TripProfiles.get().getProfiles().size());
        assertEquals("Bike to campus", TripProfiles.get().getProfiles().get(0).getName());

        // Wednesday is already another profile's day.
        TripProfile overlapping = new TripProfile();
        overlapping.getModes().add(7);
        overlapping.getLocations().addAll(Arrays.asList(home(), campus()));
        overlapping.setName("Walk to campus");
        overlapping.setRecurrence(new TripRecurrence());
        overlapping.getRecurrence().setStartDate(new Date());
        // Days 3 and 5 share day 3 with the first profile's days 1 and 3, so the post fails with
        // code 704.
        overlapping.getRecurrence().getDays().addAll(Arrays.asList(3, 5));
        overlapping.postTripProfile(mContext);
        awaitEvent(TripProfile.FailedToPostTripProfileMessage.class);
        assertEquals(704, overlapping.getErrorPostingTripProfile().getErrorCode());

        // Keeping the recording of a matched trip makes the profile list go stale.
        Trips trips = new Trips();
        trips.fetchTrips(mContext, null, null);
        awaitEvent(Trips.GotTripsMessage.class);
        // The profile list has an updated date at this point. keepRecordingTrips on the first
        // listed trip clears it, which is what waitUntil watches for.
        assertNotNull(TripProfiles.get().getUpdatedDate());
        TripProfiles.get().keepRecordingTrips(mContext, trips.getTrips().get(0).getTripId());
        waitUntil(() -> TripProfiles.get().getUpdatedDate() == null);

        // The list is refreshed after the delete before checking that it is empty.
        TripProfiles.get().deleteProfile(mContext, profile.getTripProfileId());
        awaitEvent(TripProfiles.DeletedTripProfileMessage.class);
        TripProfiles.get().refreshProfiles(mContext);
        awaitEvent(TripProfiles.GotTripProfilesMessage.class);
        assertTrue(TripProfiles.get().getProfiles().isEmpty());
    }

    @Test
    public void verifiedTripProfilesWithMinimumDistances() throws Exception {
        signInAlice();
        // The minimum distances come first: 0.25 for walking and 0.5 for biking, each compared
        // within 0.001.
        VerifiedTripProfiles.get().fetchMinimumTripDistances(mContext, null);
        awaitEvent(VerifiedTripProfiles.GotVerifiedTripMinDistanceMessage.class);
        assertEquals(0.25, VerifiedTripProfiles.get().getWalkMinDistance(), 0.001);
        assertEquals(0.5, VerifiedTripProfiles.get().getBikeMinDistance(), 0.001);

        VerifiedTripProfile tooShort = new VerifiedTripProfile();
        tooShort.setName("Around the block");
        tooShort.setMode(7);
        tooShort.setOrigin(home());
        tooShort.setDestination(place("Corner", 39.9365, -83.7951));
        // The corner lies 0.0004 degrees of latitude from home. saveProfile reports an exception
        // and records 505 as its code.
        assertNotNull(call(done -> tooShort.saveProfile(mContext, done::accept)));
        assertEquals(505, tooShort.getSaveProfileErrorCode());

        VerifiedTripProfile profile = new VerifiedTripProfile();
        profile.setName("Bike to campus");
        profile.setMode(6);
        profile.setOrigin(home());
        profile.setDestination(campus());
        assertNull(call(done -> profile.saveProfile(mContext, done::accept)));
        // The list is fetched after saving and holds just the new profile. deleteProfile then
        // leaves it empty with no refetch.
        assertNull(call(done -> VerifiedTripProfiles.get().fetchProfiles(mContext, done::accept)));
        assertEquals(1, VerifiedTripProfiles.get().getProfiles().size());
        assertEquals("Bike to campus", VerifiedTripProfiles.get().getProfiles().get(0).getName());

        assertNull(call(done -> VerifiedTripProfiles.get().deleteProfile(mContext, profile, done::accept)));
        assertTrue(VerifiedTripProfiles.get().getProfiles().isEmpty());
    }

    @Test
    public void transitAgenciesAndRouteDirections() throws Exception {
        signInAlice();
        GTFSFeeds.get().fetchFeeds(mContext);
        awaitEvent(GTFSFeeds.GotFeedsMessage.class);
        // Three feeds are expected, and the first one's id is attached to the transit profile
        // below.
        assertEquals(3, GTFSFeeds.get().getFeeds().size());

        AtomicReference<Route> route = new AtomicReference<>();
        // The endpoints go into locals first. home() and campus() throw a checked exception that
        // the Consumer lambda body couldn't pass on, and captured values must be effectively
        // final.
        Location home = home();
        Location campus = campus();
        assertNull(call(done -> VerifiedTripProfile.directions(mContext, home, campus, 13, (r, e) -> {
            route.set(r);
            done.accept(e);
        })));
        assertFalse(route.get().getSteps().isEmpty());
        assertTrue(route.get().getDistance() > 0);

        VerifiedTripProfile profile = new VerifiedTripProfile();
        profile.setName("Bus to campus");
        profile.setMode(13);
        profile.setOrigin(home());
        profile.setDestination(campus());
        profile.setGTFSFeedIds(Arrays.asList(GTFSFeeds.get().getFeeds().get(0).getFeedId()));
        assertNull(call(done -> profile.saveProfile(mContext, done::accept)));
    }

    @Test
    public void tripSyncConnectUpdateDisconnectAndAnAuthorizationError() {
        signInAlice();
        TripSyncSettings settings = TripSyncSettings.get();
        settings.fetchSettings(mContext);
        awaitEvent(TripSyncSettings.GotTripSyncSettingsMessage.class);
        assertFalse(settings.getCarma().isConnected());

        // Source "11" with a token connects the Carma source. The settings message is awaited
        // before the connection flag is read.
        settings.oAuthCompletedWithSource(mContext, "11", "carma-token-123", null, "alice", null);
        awaitEvent(TripSyncSettings.GotTripSyncSettingsMessage.class);
        assertTrue(settings.getCarma().isConnected());
        settings.updateCarmaTrips(mContext);
        awaitEvent(TripSyncSettings.UpdatedCarmaTripsMessage.class);
        settings.disconnectFromCarma(mContext);
        awaitEvent(TripSyncSettings.DisconnectedFromCarmaMessage.class);
        // After disconnecting, the settings are refreshed before the flag is checked again.
        settings.refreshSettings(mContext);
        awaitEvent(TripSyncSettings.GotTripSyncSettingsMessage.class);
        assertFalse(settings.getCarma().isConnected());

        // The service could not verify the token.
        settings.oAuthCompletedWithSource(mContext, "10", "bad", null, "alice", null);
        // The error text is built from the Fitbit source's name, so source "10" is tied to that
        // source.
        awaitEvent(TripSyncSettings.TripSyncSettingsAuthorizationFailedMessage.class);
        assertEquals(mContext.getString(R.string.trip_sync_settings_error_connecting_could_not_authenticate,
                settings.getFitbit().getSourceName()), settings.getOAuthErrorMessage());
    }

    @Test
    public void automaticTrackingFollowsTheTrackedProfile() throws Exception {
        signInAlice();
        // mContext is cast to Application so Robolectric's shadow can grant the three permissions.
        // Location is also switched on before hasAllRequiredPermissions is checked.
        Application app = (Application) mContext;
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf((LocationManager) mContext.getSystemService(android.content.Context.LOCATION_SERVICE)).setLocationEnabled(true);
        assertTrue(TrackMe.get().hasAllRequiredPermissions(mContext));

        // As the profile screen saves: the tracker's token first, then the tracked profile.
        assertNull(call(done -> TrackMe.get().fetchSolvaRenUserToken(mContext, done::accept)));
        VerifiedTripProfile profile = new VerifiedTripProfile();
        profile.setName("Bike to campus");
        profile.setMode(6);
        profile.setOrigin(home());
        profile.setDestination(campus());
        profile.setTracking(true);
        assertNull(call(done -> profile.saveProfile(mContext, done::accept)));
        // Saving a profile with tracking on starts the tracker, and deleting that profile stops
        // it.
        assertTrue(TrackMe.get().tracking());

        assertNull(call(done -> VerifiedTripProfiles.get().deleteProfile(mContext, profile, done::accept)));
        assertFalse(TrackMe.get().tracking());
    }

    @Test
    public void vehiclesFromTheEPAListAndByHand() {
        signInAlice();
        EPAVehicles epa = EPAVehicles.get();
        // Each EPA step is awaited before the next, because each one narrows the last: years, then
        // makes for 2024, models for Honda, and options for the Civic.
        epa.fetchYears();
        awaitEvent(EPAVehicles.GotEPAVehicleYearsMessage.class);
        epa.fetchMakes("2024");
        awaitEvent(EPAVehicles.GotEPAVehicleMakesMessage.class);
        assertTrue(epa.getMakes().contains("Honda"));
        epa.fetchModels("2024", "Honda");
        awaitEvent(EPAVehicles.GotEPAVehicleModelsMessage.class);
        epa.fetchOptions("2024", "Honda", "Civic");
        awaitEvent(EPAVehicles.GotEPAVehicleOptionsMessage.class);
        assertEquals(2, epa.getOptions().size());
        // The first option's vehicle id is used for the details and, parsed to an int, as the
        // saved vehicle's EPA id.
        epa.fetchDetailsForVehicle(epa.getVehicleIds().get(0));
        awaitEvent(EPAVehicles.GotEPAVehicleDetailsMessage.class);
        assertEquals(36f, epa.getVehicleMPG(), 0.01);

        Vehicle fromList = new Vehicle();
        fromList.setYear(2024);
        fromList.setMake("Honda");
        fromList.setModel("Civic");
        fromList.setEpaId(Integer.parseInt(epa.getVehicleIds().get(0)));
        fromList.setMPG(epa.getVehicleMPG());
        Vehicles.get().addVehicle(mContext, fromList);
        awaitEvent(Vehicles.AddedVehicleMessage.class);
        Vehicle byHand = new Vehicle();
        byHand.setName("Old truck");
        byHand.setYear(1998);
        byHand.setMake("Ford");
        byHand.setModel("F-150");
        byHand.setMPG(15f);
        Vehicles.get().addVehicle(mContext, byHand);
        awaitEvent(Vehicles.AddedVehicleMessage.class);
        // Alice's seeded car and the two added.
        assertEquals(3, Vehicles.get().getVehicles().size());

        // Index 2 is the hand-entered truck, after the seeded car at 0 and the listed Civic at 1.
        // Making it primary clears the flag on index 0.
        Vehicle truck = Vehicles.get().getVehicles().get(2);
        Vehicles.get().setPrimaryVehicle(mContext, truck);
        awaitEvent(Vehicles.SetPrimaryVehicleMessage.class);
        assertTrue(Vehicles.get().getVehicles().get(2).isPrimary());
        assertFalse(Vehicles.get().getVehicles().get(0).isPrimary());
        // Deleting the truck leaves the seeded car and the Civic.
        Vehicles.get().deleteVehicle(mContext, truck);
        awaitEvent(Vehicles.DeletedVehicleMessage.class);
        assertEquals(2, Vehicles.get().getVehicles().size());
    }

    @Test
    public void commuteBaselineDaysTimesAndModes() throws Exception {
        signInAlice();
        // The profile is fetched first so User holds the name, home and organization that are
        // copied into the new profile.
        User.get(mContext).fetchProfile(mContext);
        awaitEvent(User.GotProfileMessage.class);
        BaselineCommute baseline = new BaselineCommute(mContext);
        java.util.List<CommuteTime> times = CommuteTimes.commuteTimes(mContext);

        // As the profile screen builds it: the member's places, the choices picked from the lists.
        Profile profile = new Profile();
        profile.setFirstName(User.get(mContext).getFirstName());
        profile.setLastName(User.get(mContext).getLastName());
        profile.setHome(User.get(mContext).getHome());
        profile.setOrganization(new Organization(User.get(mContext).getOrganization()));
        assertEquals(101, profile.getOrganization().getOrganizationId());
        // The work place, which the screen takes from the organization's details.
        Location campus = campus();
        campus.setLocationId(501);
        profile.getOrganization().setSelectedLocation(campus);
        profile.setCommuter(2);
        profile.setBaselineSetup(false);
        // Baseline days take the second listed option's value, and the baseline mode takes the
        // first one's.
        profile.setBaselineDays(baseline.getDays().get(1).getValue());
        profile.setBaselineMode(baseline.getModes().get(0).getValue());
        profile.getTravelCriteria().setBike(true);
        profile.getTravelCriteria().setTransit(true);
        profile.setCommuteDays(Arrays.asList(1, 2, 4));
        // Times are picked by list position: index 15 is expected to give 450 and index 35 to give
        // 1050, which the refetch checks.
        profile.setDepartTime(times.get(15).getTime());
        profile.setReturnTime(times.get(35).getTime());
        // changeProfile takes an Activity, so a Robolectric one is built and set up for it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        User.get(mContext).changeProfile(activity, profile);
        // Waits for whichever message comes first, success or failure. On failure, the assertion
        // message shows the change error.
        Object answer = awaitEvent(User.ChangedProfileMessage.class, User.FailedToChangeProfileMessage.class);
        assertEquals(String.valueOf(User.get(mContext).getErrorChangingProfile()), User.ChangedProfileMessage.class, answer.getClass());

        User.get(mContext).fetchProfile(mContext);
        awaitEvent(User.GotProfileMessage.class);
        // After a fresh fetch, the saved days, times and travel choices are read back. Carpool was
        // never set on the profile, so it is expected to stay false.
        assertEquals(Arrays.asList(1, 2, 4), User.get(mContext).getCommuteDays());
        assertEquals(450, User.get(mContext).getDepartTime());
        assertEquals(1050, User.get(mContext).getReturnTime());
        assertTrue(User.get(mContext).getTravelCriteria().isBike());
        assertFalse(User.get(mContext).getTravelCriteria().isCarpool());
    }
}
