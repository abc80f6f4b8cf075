/*
 * Checks under Robolectric that the AppResources numbers and the generated R class agree: a layout
 * id is compared directly, a string by the text it resolves to, and the launch layout, inflated by
 * its AppResources number, must hold views of the expected widget types under the AppResources
 * view ids.
 */
package com.peldaria.qummute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every screen reads resources through the hard-coded AppResources numbers: they must reach the R names. */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    @Test
    public void hardCodedNumbersReachTheResourcesOfTheirNames() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.layout.activity_launch, AppResources.layout.activity_launch);
        assertEquals(context.getString(R.string.global_textview_label_launch_title),
                context.getString(AppResources.string.global_textview_label_launch_title));

        // Inflated with no parent, so only the layout's own views are searched below.
        View launch = LayoutInflater.from(context).inflate(AppResources.layout.activity_launch, null);
        assertTrue(launch.findViewById(AppResources.id.launch_title_textview) instanceof TextView);
        assertTrue(launch.findViewById(AppResources.id.launch_text_textview) instanceof TextView);
        // A wrong id gives null here and getText throws; a view that is not a Button fails the
        // implicit cast.
        Button getStarted = launch.findViewById(AppResources.id.launch_get_started_button);
        assertEquals(context.getString(AppResources.string.launch_label_get_started), getStarted.getText().toString());
        assertTrue(launch.findViewById(AppResources.id.launch_find_ride_button) instanceof Button);
    }
}
