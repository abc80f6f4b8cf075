/*
 * Runs the app's start in one test method and reports each screen: the launch screen once Get
 * started shows, then BottomNavActivity built from the intent that tap sends, once its Me
 * container is visible. Each report prints every visible non-empty text of the window and writes
 * the drawn window as a PNG, which the native graphics mode and the fixed 411 by 891 dp screen
 * turn into real pixels of a set size.
 */
package com.peldaria.qummute;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldaria.qummute.controller.BottomNavActivity;
import com.peldaria.qummute.controller.LaunchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of a run, and no more: starts the backend stand-in, starts the app at LaunchActivity,
 * prints the texts on the screen and writes a PNG of it, taps "Get started" and does the same for the
 * screen it opens. Run by the README's start command; not one of the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp extends BackendTestCase {

    @Test
    public void run() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View getStarted = launch.findViewById(R.id.launch_get_started_button);
        waitUntil(() -> getStarted.getVisibility() == View.VISIBLE);
        show(launch, "launch");

        getStarted.performClick();
        // Robolectric records the started intent rather than opening the activity, so the next
        // screen is built from it by hand.
        waitUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent intent = shadowOf(launch).getNextStartedActivity();
        BottomNavActivity nav = Robolectric.buildActivity(BottomNavActivity.class, intent).setup().get();
        waitUntil(() -> nav.findViewById(R.id.me_fragment_container).getVisibility() == View.VISIBLE);
        show(nav, "me-tab");
    }

    private void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + name + ")");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if its target
        // folder does not exist.
        File file = new File("target/start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getAbsolutePath());
    }

    private void printTexts(View view) {
        // Returning here skips the view and all its children when it is invisible or gone.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
