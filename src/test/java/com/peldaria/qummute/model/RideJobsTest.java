package com.peldaria.qummute.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldaria.qummute.BackendTestCase;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** The ride-finding jobs (matches, transit, volunteer drivers, trip posts, map options, volunteer ride profiles) against the backend stand-in. */
public class RideJobsTest extends BackendTestCase {

    /**
     * Milliseconds in a day, 86,400,000. Because it is a long, products such as 30 * DAY
     * (2,592,000,000) stay in long arithmetic instead of overflowing int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Only the name, coordinates and zip vary between callers; street, city, county and state are
     * the same for every place.
     */
    private static Location place(String name, double lat, double lng, String zip) throws Exception {
        return new Location(new JSONObject().put("name", name).put("lat", lat).put("lng", lng)
                .put("street", "1 MAIN ST").put("city", "SPRINGFIELD").put("county", "Clark").put("state", "OH").put("zip", zip));
    }

    private static Location home() throws Exception {
        return place("Home", 39.9361, -83.7951, "45503");
    }

    private static Location campus() throws Exception {
        return place("Main campus", 39.9242, -83.8088, "45501");
    }

    /**
     * signIn returns null when it succeeds, so any error it reports fails the test at once.
     */
    private void signInAlice() {
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
    }

    /** Runs a job that reports through a callback taking an Exception; returns that exception. */
    private Exception call(Consumer<Consumer<Exception>> job) {
        // Both holders are written from inside the callback lambda, which can't reassign captured
        // locals, hence the AtomicReference and the one-element array.
        AtomicReference<Exception> error = new AtomicReference<>();
        boolean[] done = {false};
        job.accept(e -> {
            error.set(e);
            done[0] = true;
        });
        // The exception is read only after the callback has set done, so a null return means the
        // job reported no error.
        waitUntil(() -> done[0]);
        return error.get();
    }

    /** The planner's search: origin, destination, days and times. */
    private MatchesCriteria search(Location origin, Location destination, int depart, int ret) {
        // Writes into the criteria object that Matches.get() returns and hands it back, so a
        // caller can set more on it, as setTripType does below. Commute days are always 1 and 3.
        MatchesCriteria criteria = Matches.get().getCriteria();
        criteria.setOrigin(origin);
        criteria.setDestination(destination);
        criteria.changeCommuteDays(Arrays.asList(1, 3));
        criteria.setDepartTime(depart);
        criteria.setReturnTime(ret);
        return criteria;
    }

    @Test
    public void findCarpoolsVanpoolsAndBuddiesForTheCommute() throws Exception {
        signInAlice();
        Matches matches = Matches.get();
        search(home(), campus(), 480, 1020);
        assertNull(call(done -> matches.fetchCarpoolers(mContext, done::accept)));
        // Ben also wants to share rides, but leaves an hour later.
        assertEquals(1, matches.getCarpoolers().size());
        assertEquals("Carla", matches.getCarpoolers().get(0).getMember().getFirstName());
        assertEquals(Arrays.asList(0), matches.getCarpoolDrivers());
        assertTrue(matches.getCarpoolRiders().isEmpty());
        assertNull(call(done -> matches.fetchVanpools(mContext, done::accept)));
        assertEquals("Springfield Medical Van", matches.getVanpools().get(0).getVanpool().getName());
        assertNull(call(done -> matches.fetchTransitBuddies(mContext, done::accept)));
        assertEquals("Carla", matches.getTransitBuddies().get(0).getMember().getFirstName());

        // The second search moves depart from 480 to 540 and return from 1020 to 1050, and the
        // bike and walk buddy fetches then find Ben.
        search(home(), campus(), 540, 1050);
        assertNull(call(done -> matches.fetchBikeBuddies(mContext, done::accept)));
        assertEquals("Ben", matches.getBikeBuddies().get(0).getMember().getFirstName());
        assertNull(call(done -> matches.fetchWalkBuddies(mContext, done::accept)));
        assertEquals("Ben", matches.getWalkBuddies().get(0).getMember().getFirstName());
    }

    @Test
    public void noMatchesFoundFarFromEveryone() throws Exception {
        signInAlice();
        // Both endpoints lie far from the home and campus points used elsewhere, and -1 is passed
        // for both times. The fetches still succeed but leave the lists empty.
        search(place("Cincinnati", 39.1031, -84.5120, "45202"), place("Dayton", 39.7589, -84.1916, "45402"), -1, -1);
        assertNull(call(done -> Matches.get().fetchCarpoolers(mContext, done::accept)));
        assertTrue(Matches.get().getCarpoolers().isEmpty());
        assertNull(call(done -> Matches.get().fetchVanpools(mContext, done::accept)));
        assertTrue(Matches.get().getVanpools().isEmpty());
    }

    @Test
    public void transitRoutesAndVolunteerDriversForAOneTimeTrip() throws Exception {
        signInAlice();
        search(home(), campus(), -1, -1).setTripType(2);
        assertNull(call(done -> Matches.get().fetchUsersTransitRoutes(mContext, done::accept)));
        assertFalse(Matches.get().getUsersTransitRoutes().isEmpty());
        assertFalse(Matches.get().getUsersTransitRoutes().get(0).getSteps().isEmpty());

        assertNull(call(done -> Matches.get().fetchVolunteerProviders(mContext, done::accept)));
        assertEquals(2, Matches.get().getVolunteerProviders().size());
        assertEquals(1, Matches.get().getVolunteerProvidersInformational().size());
    }

    @Test
    public void postATripThenDeleteIt() throws Exception {
        signInAlice();
        TripPost post = new TripPost();
        post.setOrigin(home());
        post.setDestination(campus());
        post.setMessage("Anyone biking to campus?");
        post.setBike(true);
        post.setFirstDate(new Date());
        post.setLastDate(new Date(System.currentTimeMillis() + 14 * DAY));
        assertNull(call(done -> TripPosts.get().postTrip(mContext, post, done::accept)));
        assertNull(call(done -> TripPosts.get().fetchPosts(mContext, done::accept)));
        assertEquals(1, TripPosts.get().getPosts().size());
        // The post never sets a title; the listed title joins the origin and destination names.
        assertEquals("Home to Main campus", TripPosts.get().getPosts().get(0).getTitle());

        // The entry deleted is the one from the fetched list, not the local post. The cached list
        // is checked without a refetch.
        assertNull(call(done -> TripPosts.get().deleteTripPost(mContext, TripPosts.get().getPosts().get(0), done::accept)));
        assertTrue(TripPosts.get().getPosts().isEmpty());
    }

    @Test
    public void mapOptionsOfferTheRegionsSpecialLocations() {
        signInAlice();
        // These fetches pass a null callback, so each is followed by awaitEvent for its message.
        SpecialLocations.get().fetchTypes(mContext, null);
        awaitEvent(SpecialLocations.GotSpecialLocationTypesMessage.class);
        assertEquals(Arrays.asList(1001, 1002, 1004, 1006), SpecialLocations.get().getTypes());
        SpecialLocations.get().fetchSpecialLocations(mContext, null);
        awaitEvent(SpecialLocations.GotSpecialLocationsMessage.class);

        // Options are built from the current ones, changed and stored back with setMapOptions.
        // Turning on park-and-ride lots is expected to make specialLocationsOn true.
        MapOptions options = new MapOptions(Matches.get().getMapOptions());
        options.setParkRideLots(true);
        assertTrue(options.specialLocationsOn());
        Matches.get().setMapOptions(options);
        assertTrue(Matches.get().getMapOptions().isParkRideLots());
    }

    @Test
    public void volunteerRideProfileSaveDirectionsDelete() throws Exception {
        signInAlice();
        VolunteerProfile profile = new VolunteerProfile();
        profile.setName("Weekday mornings");
        profile.setAbout("Happy to drive to the clinic");
        profile.setPickup(home());
        profile.setDropoff(campus());
        profile.setFromDate(new Date());
        profile.setToDate(new Date(System.currentTimeMillis() + 30 * DAY));
        VolunteerDayTimes monday = new VolunteerDayTimes(1);
        monday.setInclude(true);
        monday.setFromTime(480);
        monday.setToTime(720);
        profile.getDaysTimes().add(monday);
        assertNull(call(done -> VolunteerProfiles.get().saveVolunteerProfile(mContext, profile, done::accept)));
        assertEquals(1, VolunteerProfiles.get().getProfiles().size());
        VolunteerProfile saved = VolunteerProfiles.get().getProfiles().get(0);
        assertEquals(480, saved.getDaysTimes().get(0).getFromTime());

        AtomicReference<Route> route = new AtomicReference<>();
        // directions reports a route and an error together. The adapter stores the route before
        // calling done, so route is set by the time call returns.
        assertNull(call(done -> VolunteerProfile.directions(mContext, saved.getPickup(), saved.getDropoff(), (r, e) -> {
            route.set(r);
            done.accept(e);
        })));
        assertTrue(route.get().getDistance() > 0);

        assertNull(call(done -> VolunteerProfiles.get().deleteVolunteerProfile(mContext, saved, done::accept)));
        assertTrue(VolunteerProfiles.get().getProfiles().isEmpty());
    }
}
