/*
 * Runs the race and special-event model classes against the backend that BackendTestCase runs. It
 * covers event listings and leaderboards, individual sign-up, and team creation, editing, joining,
 * leaving and deletion. All tests except the special-event one start from openChallenge, which
 * leaves the challenge selected in the RaceEvents singleton. Each RaceEvent job goes through run,
 * which blocks until the job's callback fires and returns its BaseException. Assertions therefore
 * either expect null or compare getErrorCode. Member objects for team lists carry only an id
 * looked up in the backend store by email.
 */
package com.peldaria.qummute.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldaria.qummute.BackendTestCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** Special events, races, individuals and teams, run through the model classes against the backend stand-in. */
public class EventJobsTest extends BackendTestCase {

    /**
     * This id names the same event both in SpecialEvents and in the member's RaceEvents list.
     */
    private static final int CHALLENGE = 501;
    private static final int GREEN_WHEELS = 7001;
    private static final int HIDDEN_HIKERS = 7002;
    /**
     * Passed as the metric to selectRace and fetchTeamRaceDetails; TEAMS is passed as the second
     * selectRace argument.
     */
    private static final int TRIPS = 1;
    private static final int TEAMS = 2;

    /** Runs one RaceEvent job and returns its error (null when it succeeded). */
    private BaseException run(Consumer<RaceEvent.RaceEventCallbackInterface> job) {
        AtomicReference<BaseException> error = new AtomicReference<>();
        boolean[] done = {false};
        // The error is stored before done is set, so once the poll sees done the error reference
        // already holds the callback's result.
        job.accept(e -> {
            error.set(e);
            done[0] = true;
        });
        waitUntil(() -> done[0]);
        return error.get();
    }

    /** Signs in and opens the challenge from the member's races, as the Races screen does. */
    private RaceEvent openChallenge(String email, String password) {
        fetchBrand();
        signIn(email, password);
        // selectEvent runs only after the refresh has posted its message, so it picks from the
        // member's freshly fetched races.
        RaceEvents.get().refreshEvents(mContext);
        awaitEvent(RaceEvents.GotRaceEventsMessage.class);
        RaceEvents.get().selectEvent(CHALLENGE);
        return RaceEvents.get().selectedEvent();
    }

    private Member member(String email) throws Exception {
        Member member = new Member();
        // Only the member id is filled in, from the backend store's entry for the email; that id
        // is all the team calls below are given per member.
        member.setMemberId(mBackend.store().memberByEmail(email).id());
        return member;
    }

    @Test
    public void specialEventWithLeaderboardsRulesAndOrganizations() {
        // No sign-in is done here: the special events list is fetched with only the brand loaded.
        fetchBrand();
        SpecialEvents.get().refreshEvents(mContext);
        awaitEvent(SpecialEvents.GotSpecialEventsMessage.class);
        assertEquals(2, SpecialEvents.get().getEvents().size());
        SpecialEvent event = SpecialEvents.get().event(CHALLENGE);
        assertEquals("Spring Commute Challenge", event.getName());
        assertTrue(event.getRulesPrizesHTML().contains("breakfast"));

        // The team leaderboard of greener trips: Green Wheels (22 + 9) ahead of Hidden Hikers (3).
        event.selectRace(TRIPS, TEAMS);
        List<SpecialEventLeader> leaders = event.getSelectedRace().getLeaders();
        assertEquals(GREEN_WHEELS, leaders.get(0).getTeamId());
        // 22 + 9 = 31; the 0.001 delta is needed because getValue is compared as a double.
        assertEquals(31, leaders.get(0).getValue(), 0.001);

        // Participating organizations come from a separate fetch that posts its own message.
        event.fetchParticipatingOrganizations(mContext);
        awaitEvent(SpecialEvent.GotParticipatingOrganizationsMessage.class);
        assertEquals(2, event.getParticipatingOrgs().size());
    }

    @Test
    public void racesOfTheMemberSplitIntoActiveAndPast() {
        openChallenge("alice@qummute.example", "alice-pass-1");
        assertEquals(1, RaceEvents.get().getActiveEvents().size());
        assertEquals(1, RaceEvents.get().getPastEvents().size());
        RaceEvent event = RaceEvents.get().selectedEvent();
        assertEquals(4, event.getMaxTeamMembers());
        // Status values are compared as raw numbers; later tests see joining set 3 and leaving,
        // stopping or deleting set 2.
        assertEquals(2, event.getTeamParticipation().getStatus());
        assertEquals(3, event.getOrgParticipation().getStatus());
    }

    @Test
    public void joinAsAnIndividualWithANicknameThenStop() {
        RaceEvent event = openChallenge("alice@qummute.example", "alice-pass-1");
        // Bob races as PedalPower.
        assertEquals(603, run(cb -> event.joinAsIndividual(mContext, "pedalpower", cb)).getErrorCode());
        // An empty nickname is rejected with a different code, 602.
        assertEquals(602, run(cb -> event.joinAsIndividual(mContext, "", cb)).getErrorCode());

        assertNull(run(cb -> event.joinAsIndividual(mContext, "Early Alice", cb)));
        assertEquals(3, event.getIndParticipation().getStatus());
        assertEquals("Early Alice", event.getIndParticipation().getName());
        // Alice joining raises the individual participant count from 1 to 2; stopping drops it
        // back to 1.
        assertEquals(2, event.getIndParticipants());

        assertNull(run(cb -> event.stopParticipatingAsIndividual(mContext, cb)));
        assertEquals(2, event.getIndParticipation().getStatus());
        assertEquals(1, event.getIndParticipants());
    }

    @Test
    public void createATeamRenameItAndSayAboutUs() throws Exception {
        RaceEvent event = openChallenge("alice@qummute.example", "alice-pass-1");
        // The lower-case name of an existing team is rejected, and the same error is kept on the
        // event through getErrorSavingTeam.
        assertEquals(603, run(cb -> event.saveTeam(mContext, "green wheels", null, true, "", cb)).getErrorCode());
        assertEquals(603, event.getErrorSavingTeam().getErrorCode());

        List<Member> members = new ArrayList<>();
        members.add(member("carol@qummute.example"));
        // Only Carol is passed, yet the saved team holds two members: Alice, the captain, plus
        // Carol.
        assertNull(run(cb -> event.saveTeam(mContext, "Early Birds", members, false, "", cb)));
        RaceEventTeam team = event.getTeamParticipation();
        assertEquals(3, team.getStatus());
        assertEquals(mBackend.store().memberByEmail("alice@qummute.example").id(), team.getCaptainId());
        assertEquals(2, team.getMembers().size());
        assertFalse(team.isPublic());

        // The current members and visibility are passed back unchanged, so only the name and
        // about-us text differ.
        assertNull(run(cb -> event.saveTeam(mContext, "Dawn Riders", team.getMembers(), team.isPublic(), "We start at six.", cb)));
        assertEquals("Dawn Riders", event.getTeamParticipation().getName());
        assertEquals("We start at six.", event.getTeamParticipation().getAboutUs());
    }

    @Test
    public void addAndRemoveTeamMembersUpToTheLimit() throws Exception {
        RaceEvent event = openChallenge("alice@qummute.example", "alice-pass-1");
        // With a null member list the team starts with Alice alone.
        assertNull(run(cb -> event.saveTeam(mContext, "Early Birds", null, true, "", cb)));
        assertEquals(1, event.getTeamParticipation().getMembers().size());

        // Each list is copied from getMembers before adding to it, so the team's own member list
        // is never edited before a save succeeds.
        List<Member> added = new ArrayList<>(event.getTeamParticipation().getMembers());
        added.add(member("carol@qummute.example"));
        assertNull(run(cb -> event.saveTeam(mContext, "Early Birds", added, true, "", cb)));
        assertEquals(2, event.getTeamParticipation().getMembers().size());

        // Four members at most.
        List<Member> tooMany = new ArrayList<>(event.getTeamParticipation().getMembers());
        tooMany.add(member("bob@qummute.example"));
        tooMany.add(member("dave@qummute.example"));
        tooMany.add(member("erin@qummute.example"));
        assertEquals(606, run(cb -> event.saveTeam(mContext, "Early Birds", tooMany, true, "", cb)).getErrorCode());

        // Bob already races with Green Wheels.
        List<Member> withBob = new ArrayList<>(event.getTeamParticipation().getMembers());
        withBob.add(member("bob@qummute.example"));
        assertEquals(620, run(cb -> event.saveTeam(mContext, "Early Birds", withBob, true, "", cb)).getErrorCode());

        // Carol is removed by sending every member except her, matched by member id.
        List<Member> removed = new ArrayList<>();
        for (Member m : event.getTeamParticipation().getMembers()) {
            if (m.getMemberId() != mBackend.store().memberByEmail("carol@qummute.example").id()) removed.add(m);
        }
        assertNull(run(cb -> event.saveTeam(mContext, "Early Birds", removed, true, "", cb)));
        assertEquals(1, event.getTeamParticipation().getMembers().size());
    }

    @Test
    public void joinAPublicTeamButNotAPrivateOneThenLeave() {
        RaceEvent event = openChallenge("alice@qummute.example", "alice-pass-1");
        // Joining the private team is rejected with 605 even before the teams list has been
        // fetched.
        assertEquals(605, run(cb -> event.joinPublicTeam(mContext, HIDDEN_HIKERS, cb)).getErrorCode());

        RaceEventTeams teams = new RaceEventTeams();
        boolean[] fetched = {false};
        // The callback only sets the flag; its error arguments are ignored and the team lists are
        // read straight after.
        teams.fetchTeams(mContext, CHALLENGE, (error, exception) -> fetched[0] = true);
        waitUntil(() -> fetched[0]);
        assertEquals(GREEN_WHEELS, teams.getPublicTeams().get(0).getTeamId());
        assertEquals(HIDDEN_HIKERS, teams.getPrivateTeams().get(0).getTeamId());

        assertNull(run(cb -> event.joinPublicTeam(mContext, GREEN_WHEELS, cb)));
        assertEquals(3, event.getTeamParticipation().getStatus());
        assertEquals("Green Wheels", event.getTeamParticipation().getName());
        // Green Wheels already has two members, so Alice joining brings it to three.
        assertEquals(3, event.getTeamParticipation().getMembers().size());
        // Joining the same team a second time is rejected with 607.
        assertEquals(607, run(cb -> event.joinPublicTeam(mContext, GREEN_WHEELS, cb)).getErrorCode());

        assertNull(run(cb -> event.leaveTeam(mContext, cb)));
        assertEquals(2, event.getTeamParticipation().getStatus());
    }

    @Test
    public void aFullTeamTakesNoOneMore() {
        RaceEvent event = openChallenge("alice@qummute.example", "alice-pass-1");
        assertNull(run(cb -> event.joinPublicTeam(mContext, GREEN_WHEELS, cb)));
        // Each later signIn is followed by a fresh refresh and selection, so carols and erins
        // belong to the member signed in at the time.
        signIn("carol@qummute.example", "carol-pass-3");
        RaceEvents.get().refreshEvents(mContext);
        awaitEvent(RaceEvents.GotRaceEventsMessage.class);
        RaceEvents.get().selectEvent(CHALLENGE);
        RaceEvent carols = RaceEvents.get().selectedEvent();
        assertNull(run(cb -> carols.joinPublicTeam(mContext, GREEN_WHEELS, cb)));
        signIn("erin@qummute.example", "erin-pass-5");
        RaceEvents.get().refreshEvents(mContext);
        awaitEvent(RaceEvents.GotRaceEventsMessage.class);
        RaceEvents.get().selectEvent(CHALLENGE);
        RaceEvent erins = RaceEvents.get().selectedEvent();
        // Erin captains Hidden Hikers; leaving it leaves her free, but Green Wheels has four.
        assertNull(run(cb -> erins.leaveTeam(mContext, cb)));
        // Alice and Carol have brought Green Wheels to four, so Erin's join fails with 606 after
        // she has left Hidden Hikers.
        assertEquals(606, run(cb -> erins.joinPublicTeam(mContext, GREEN_WHEELS, cb)).getErrorCode());
    }

    @Test
    public void theCaptainDeletesTheTeam() {
        // Bob is the captain of Green Wheels, so only his session can delete it.
        RaceEvent event = openChallenge("bob@qummute.example", "bob-pass-2");
        assertEquals("Green Wheels", event.getTeamParticipation().getName());
        assertNull(run(cb -> event.deleteTeam(mContext, cb)));
        assertEquals(2, event.getTeamParticipation().getStatus());

        RaceEventTeams teams = new RaceEventTeams();
        boolean[] fetched = {false};
        teams.fetchTeams(mContext, CHALLENGE, (error, exception) -> fetched[0] = true);
        waitUntil(() -> fetched[0]);
        // Green Wheels was the only public team, so after deletion the public list is empty.
        assertTrue(teams.getPublicTeams().isEmpty());
    }

    @Test
    public void teamRaceDetailsListTheMembersResults() {
        RaceEvent event = openChallenge("bob@qummute.example", "bob-pass-2");
        // This job posts a message instead of calling back, so awaitEvent is used, not run.
        event.fetchTeamRaceDetails(mContext, TRIPS);
        awaitEvent(RaceEvent.GotRaceEventTeamRaceDetailsMessage.class);
        assertEquals(TRIPS, event.getSelectedRaceMetric());
        // The leaders are read through the RaceEvents singleton's selected event after the details
        // message.
        List<SpecialEventLeader> leaders = RaceEvents.get().selectedEvent().getTeamParticipation().getRaces().get(0).getLeaders();
        // Two leaders: Bob and Dave.
        assertEquals(2, leaders.size());
        // Bob's 22 greener trips lead Dave's 9.
        assertEquals(mBackend.store().memberByEmail("bob@qummute.example").id(), leaders.get(0).getIndividualId());
        assertEquals(22, leaders.get(0).getValue(), 0.001);
    }
}
