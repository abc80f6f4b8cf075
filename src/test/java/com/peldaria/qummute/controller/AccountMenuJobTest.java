/*
 * Signs a seeded member in against the test backend, starts the app into BottomNavActivity and
 * drives the Me tab's account menu, then checks what the opened screens show or what the backend's
 * store holds. Every wait runs the main looper through BackendTestCase, so the app's requests and
 * events finish while the test waits. Data is either seeded through the model classes before the
 * app starts or entered on the screens.
 */
package com.peldaria.qummute.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldaria.qummute.BackendTestCase;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Locations;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.model.VolunteerDayTimes;
import com.peldaria.qummute.model.VolunteerProfile;
import com.peldaria.qummute.model.VolunteerProfiles;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.Format;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Alice, signed in, opens the Me tab's account menu item and works on the screens its rows open. */
public class AccountMenuJobTest extends BackendTestCase {

    private BottomNavActivity openAccountRow(int label) {
        // Branding is fetched and the sign-in done before getStarted, so the activities start with
        // both already held by the model singletons.
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
        BottomNavActivity nav = getStarted();
        waitForScreen(nav, MeFragment.class);
        tapAccountRow(nav, label);
        return nav;
    }

    private void tapAccountRow(BottomNavActivity nav, int label) {
        // The menu item is retried until the options menu holds it enabled; click then climbs from
        // the row's label to the first ancestor with a click listener.
        selectMenuItem(nav, nav.getString(R.string.dashboard_access_account_menu_text));
        click(waitFor(nav, TextView.class, nav.getString(label)).get(0));
    }

    /** Taps the button of the showing dialog once it is the latest. */
    private void tapDialogButton(int which) {
        // Waiting for a showing dialog means a just-dismissed one is skipped until the next
        // appears; the cast assumes it is an AlertDialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    /** The device's last known place, with location on and allowed: the pickers' Current Location row. */
    private void placeDeviceAt(double latitude, double longitude) {
        // Permission, location service and GPS provider are all switched on, and the last known
        // fix is stamped with the current time.
        shadowOf((Application) mContext).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The date of the volunteer ride's row titled with the label. */
    private TextView volunteerDate(BottomNavActivity nav, int label) {
        // Row titles carry Format.label's colon, so the label is passed through it to match
        // exactly; the date is the title's sibling with id text_text_view.
        View title = waitFor(nav, TextView.class, Format.label(nav.getString(label))).get(0);
        return ((View) title.getParent()).findViewById(R.id.text_text_view);
    }

    @Test
    public void eachMeTabRowOpensItsScreenWithHerData() {
        BottomNavActivity nav = openAccountRow(R.string.me_textview_label_locations);
        int[] rows = {R.string.me_textview_label_photo, R.string.me_textview_label_racing,
                R.string.me_textview_label_vehicles, R.string.me_textview_label_volunteer, R.string.me_textview_label_wallet};
        String[] shown = {"Main campus", "Add Your Photo", "Spring Commute Challenge", "Blue Civic", "Volunteer a Ride", "31-Day Pass"};
        // shown has one entry more than rows: pass 0 only checks the Locations screen opened
        // first, and each later pass goes back, reopens the menu and taps rows[i - 1], e.g. pass 3
        // taps Vehicles and waits for "Blue Civic".
        for (int i = 0; i <= rows.length; i++) {
            if (i > 0) {
                nav.getOnBackPressedDispatcher().onBackPressed();
                waitForScreen(nav, MeFragment.class);
                tapAccountRow(nav, rows[i - 1]);
            }
            // Each screen is pushed into the Me tab, where it fetches what it shows.
            waitFor(nav, TextView.class, shown[i]);
        }
    }

    @Test
    public void aProfileChangeOnASubScreenIsSaved() {
        BottomNavActivity nav = openAccountRow(R.string.me_textview_label_profile);
        waitForScreen(nav, ProfileNewFragment.class);
        // Her commute before the app (mode, days) is asked first; the rest of the form follows it.
        for (int id : new int[] {R.id.spinner, R.id.spinner2}) {
            waitFor(nav, TextView.class, nav.getString(R.string.profile_textview_label_baseline_commute));
            // Both spinners are looked up among the children of spinner2's parent, so the first
            // pass gets spinner and the second spinner2 from the same group.
            BaseSpinner spinner = ((View) nav.findViewById(R.id.spinner2).getParent()).findViewById(id);
            spinner.performClick();
            spinner.setSelection(1);
        }
        click(waitFor(nav, TextView.class, "Early starter, happy to share the drive.").get(0));
        waitForScreen(nav, AboutMeFragment.class);
        ((BaseEditText) waitFor(nav, BaseEditText.class, "Early starter, happy to share the drive.").get(0)).setText("Leaves at seven sharp.");
        selectMenuItem(nav, nav.getString(R.string.global_button_label_save));
        click(waitFor(nav, Button.class, nav.getString(R.string.global_button_label_save)).get(0));

        // Her organization checks e-mail domains: she adds a work address, then saves despite its
        // pending verification.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).setText("alice@riversidemed.example");
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        awaitEvent(User.ChangedUserContactInfoMessage.class);
        // The first dialog has closed by now, so this waits for the next showing one and confirms
        // it.
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        awaitEvent(User.ChangedProfileMessage.class);
        // The first answers were picked: driving alone (1), 5 days a week.
        assertEquals(1, mBackend.store().memberByEmail("alice@qummute.example").baselineMode());
        assertEquals(5, mBackend.store().memberByEmail("alice@qummute.example").baselineDays());

        // Signing out wipes the singletons, so the About Me text read after signing in again and
        // fetching the profile must come from the server.
        User.get(mContext).signOut(mContext);
        awaitEvent(User.SignOutDoneMessage.class);
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
        User.get(mContext).fetchProfile(mContext);
        waitUntil(() -> "Leaves at seven sharp.".equals(User.get(mContext).getAboutMe()));
    }

    @Test
    public void aFromDateAfterTheToDateMovesTheToDate() throws Exception {
        fetchBrand();
        assertNull(signIn("alice@qummute.example", "alice-pass-1"));
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000; the long literal keeps 30 *
        // day from overflowing int.
        long day = 24L * 60 * 60 * 1000;
        VolunteerProfile profile = new VolunteerProfile();
        profile.setName("Weekday mornings");
        profile.setPickup(place("Home", 39.9361, -83.7951));
        profile.setDropoff(place("Main campus", 39.9242, -83.8088));
        profile.setFromDate(new Date());
        profile.setToDate(new Date(System.currentTimeMillis() + 30 * day));
        VolunteerDayTimes monday = new VolunteerDayTimes(1);
        monday.setInclude(true);
        // Monday from 480 to 720 minutes after midnight, that is 8:00 to 12:00.
        monday.setFromTime(480);
        monday.setToTime(720);
        profile.getDaysTimes().add(monday);
        boolean[] saved = {false};
        // saved turns true only when the save ends without an error; a failure leaves it false
        // until waitUntil times out after ten seconds.
        VolunteerProfiles.get().saveVolunteerProfile(mContext, profile, e -> saved[0] = e == null);
        waitUntil(() -> saved[0]);

        // She opens the ride, taps Edit, then picks a From date after its To date.
        BottomNavActivity nav = getStarted();
        waitForScreen(nav, MeFragment.class);
        tapAccountRow(nav, R.string.me_textview_label_volunteer);
        click(waitFor(nav, TextView.class, "Weekday mornings").get(0));
        waitForScreen(nav, VolunteerProfileFragment.class);
        click(waitFor(nav, Button.class, nav.getString(R.string.global_button_label_edit)).get(0));
        // The date row is clicked directly, not through click, so the TextView itself must handle
        // the tap.
        volunteerDate(nav, R.string.volunteer_profile_textview_label_from).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        Calendar later = Calendar.getInstance();
        // 35 days from now is five days past the To date of 30 days set above.
        later.setTimeInMillis(System.currentTimeMillis() + 35 * day);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The To row follows the new From date.
        String shown = new SimpleDateFormat("E, MMM d, yyyy", Locale.getDefault()).format(later.getTime());
        // The expected text uses the pattern "E, MMM d, yyyy" in the default locale; the wait ends
        // once the To row shows the new From date.
        waitUntil(() -> shown.contentEquals(volunteerDate(nav, R.string.volunteer_profile_textview_label_to).getText()));
    }

    @Test
    public void addLocationAddsTheCurrentPlace() {
        // The device is placed before the app starts, so the Current Location row has a fix to
        // offer.
        placeDeviceAt(39.9312, -83.8101);
        BottomNavActivity nav = openAccountRow(R.string.me_textview_label_locations);
        click(waitFor(nav, TextView.class, nav.getString(R.string.locations_button_label_add_location)).get(0));
        waitForScreen(nav, SelectLocationFragment.class);
        click(waitFor(nav, TextView.class, nav.getString(R.string.select_location_textview_current_location)).get(0));

        // After the add's own locations message, a new refresh is waited on until a saved place
        // lies within 1e-6 degrees of the device; the longitude check adds 83.8101 because the
        // longitude is negative.
        awaitEvent(Locations.GotLocationsMessage.class);
        Locations.get().refreshLocations(mContext);
        waitUntil(() -> Locations.get().getLocations().stream()
                .anyMatch(l -> Math.abs(l.getLatitude() - 39.9312) < 1e-6 && Math.abs(l.getLongitude() + 83.8101) < 1e-6));
    }
}
