/*
 * Robolectric tests that pin three behaviours of the view classes. They check the commute
 * calculator's savings figure as its two seek bars move, the reply link that HTML adds to a
 * message with a reply address, and how GraphicUtilities crops photos and scales them upright.
 */
package com.peldaria.qummute.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Message;

import androidx.exifinterface.media.ExifInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Rules of the first commit's view classes that jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    @Test
    public void commuteCalculatorSavingsFollowDistanceAndDays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // The calculator is built on a real Robolectric activity, and the app theme is set on that
        // activity before the calculator is created.
        CommuteCalculator calculator = new CommuteCalculator(activity);
        calculator.show();
        TextView savings = calculator.findViewById(R.id.calculator_savings_amount_textView);
        // 15 miles, 5 days a week, 50 weeks, at the mileage rate of $0.70.
        assertEquals("$2,625", savings.getText().toString());
        ((SeekBar) calculator.findViewById(R.id.calculator_distance_seekBar)).setProgress(10);
        ((SeekBar) calculator.findViewById(R.id.calculator_days_seekBar)).setProgress(3);
        assertEquals("$1,050", savings.getText().toString());
    }

    @Test
    public void aMessageWithAReplyAddressGetsAReplyLink() throws Exception {
        HTML html = HTML.get(RuntimeEnvironment.getApplication());
        String plain = html.wrapMessage(RuntimeEnvironment.getApplication(),
                new Message(new JSONObject().put("subject", "Hi").put("body", "See you at 8")));
        assertTrue(plain.contains("See you at 8"));
        assertFalse(plain.contains("mailto:"));
        // The subject is percent-encoded in the mailto link, so the space becomes %20 and the
        // ampersand %26, while the RE: prefix stays as written.
        String reply = html.wrapMessage(RuntimeEnvironment.getApplication(),
                new Message(new JSONObject().put("subject", "Ride & coffee").put("body", "See you at 8").put("reply_email", "bob@qummute.example")));
        assertTrue(reply.contains("mailto:bob@qummute.example?subject=RE: Ride%20%26%20coffee"));
        assertTrue(reply.contains("ORIGINAL MESSAGE"));
    }

    @Test
    public void aPhotoIsTurnedUpAndCutToTheAskedSize() throws Exception {
        // A nearly square portrait photo cut to 4:5 keeps its height and loses width.
        Bitmap portrait = GraphicUtilities.cropBitmapToAspectRatio(Bitmap.createBitmap(1000, 1100, Bitmap.Config.ARGB_8888), 0.8);
        // The 0.8 ratio is width over height: 1100 × 0.8 = 880, which is less than 1000, so the
        // width is cut and the height is kept.
        assertEquals(880, portrait.getWidth());
        assertEquals(1100, portrait.getHeight());
        // A camera photo stored 40x30 and tagged as turned by 90 degrees is 30x40 upright.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "turned.jpg");
        try (FileOutputStream stream = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // The orientation tag is saved into the file before getScaledBitmap reads it, so the
        // 90-degree turn is on disk when the bitmap is loaded.
        exif.saveAttributes();
        Bitmap scaled = GraphicUtilities.getScaledBitmap(photo.getPath(), 15, 20);
        // A 15x20 result matches the upright 30x40 shape, not the stored 40x30, so the turn has
        // been applied before scaling.
        assertEquals(15, scaled.getWidth());
        assertEquals(20, scaled.getHeight());
    }
}
