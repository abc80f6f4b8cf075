/*
 * Static helpers for bitmaps, map cameras and colors. The image loaders decode from a file path or
 * content URI and read the EXIF orientation. They rotate with ensureBitmapNormalOrientation, crop
 * around the centre with cropBitmapToAspectRatio and then scale to the exact requested size,
 * returning null when decoding fails. formatForInstagram fits any bitmap into a fixed 1080x1350
 * canvas, and the color helpers compute perceived lightness, shift HSV saturation and value, or
 * tint drawables. No state is kept between calls.
 */
package com.peldaria.qummute.view;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.exifinterface.media.ExifInterface;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;

import java.io.InputStream;

public class GraphicUtilities {

	// MARK: - View Bitmaps

	public static Bitmap getBitmapFromView(View view) {
		// Width and height must be positive, so the view must already be laid out; createBitmap
		// throws for zero sizes.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	// MARK: - Maps

	/**
	 * Moves the map's camera. A bounds update throws while the map has no size, before its layout;
	 * the camera then moves once the map has loaded.
	 */
	public static void moveCamera(GoogleMap map, CameraUpdate update) {
		try {
			map.moveCamera(update);
		} catch (IllegalStateException e) {
			// The retry replaces whatever OnMapLoadedCallback the map already had.
			map.setOnMapLoadedCallback(() -> map.moveCamera(update));
		}
	}

	// MARK: - Instagram Format

	public static Bitmap formatForInstagram(Bitmap instagramImage) {
		// This will format a bitmap for Instagram with a 4:5 (vertical)
		// aspect ratio at a size of 1080x1350.
		//
		if (instagramImage == null || instagramImage.getWidth() == 0 || instagramImage.getHeight() == 0)
			return instagramImage;

		int igWidth = 1080;
		int igHeight = 1350;

		// The smaller factor makes the whole image fit; 2000x1000 gives min(0.54, 1.35) = 0.54, so
		// it is drawn at 1080x540 at y 405 with bands above and below.
		float scale = Math.min((float) igWidth / instagramImage.getWidth(), (float) igHeight / instagramImage.getHeight());
		int scaledWidth = Math.round(instagramImage.getWidth() * scale);
		int scaledHeight = Math.round(instagramImage.getHeight() * scale);

		// Scaled bitmap should be centered.
		int dstX = (igWidth - scaledWidth) / 2;
		int dstY = (igHeight - scaledHeight) / 2;

		// Fill the background with the top row of the image stretched.
		Bitmap output = Bitmap.createBitmap(igWidth, igHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

		// A one-pixel-high copy of row 0; stretched to the full height, each column of the bands
		// takes that column's top pixel colour.
		Bitmap background = Bitmap.createBitmap(instagramImage, 0, 0, instagramImage.getWidth(), 1);
		canvas.drawBitmap(background, null, new Rect(0, 0, igWidth, igHeight), paint);

		Rect dstRect = new Rect(dstX, dstY, dstX + scaledWidth, dstY + scaledHeight);
		// FILTER_BITMAP_FLAG smooths both the background stretch and this downscale.
		canvas.drawBitmap(instagramImage, null, dstRect, paint);

		return output;
	}

	// MARK: - Scaled Bitmaps

    public static Bitmap getScaledBitmap(Bitmap originalBitmap, int width, int height) {
        // Plain resize to exactly width x height without filtering, so the aspect ratio is not
        // preserved; null passes through.
        if (originalBitmap != null) {
	        return Bitmap.createScaledBitmap(originalBitmap, width, height, false);
	    }

        return originalBitmap;
    }

    /**
     * Loads the bitmap at the path, crops it to the aspect ratio of the specified width and height,
     * scales it to that size and corrects its orientation.
     */
    public static Bitmap getScaledBitmap(String path, int width, int height) {
        // decodeFile gives null for a missing or undecodable file, and that null is returned at
        // the end.
        Bitmap originalBitmap = BitmapFactory.decodeFile(path, null);

        if (originalBitmap != null) {
	        // Orientation is applied before cropping, so a 90 or 270 rotation also returns a
	        // bitmap of width x height.
	        int imageOrientation = getImageOrientation(path);
	        // -1 means no EXIF tag or an unreadable file, and the bitmap is used as decoded.
	        if (imageOrientation != -1) {
		        originalBitmap = ensureBitmapNormalOrientation(originalBitmap, imageOrientation);
	        }

	        // For example, a rotated 3000x4000 photo requested at 300x400 already matches 0.75 and
	        // is only scaled.
	        double finalAspectRatio = (double)width / (double)height;
	        Bitmap croppedBitmap = cropBitmapToAspectRatio(originalBitmap, finalAspectRatio);
	        Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, width, height, false);

	        return scaledBitmap;
        }

	    return originalBitmap;
    }

	public static Bitmap getMediaStoreScaledBitmap(Uri selectedImageURI, int width, int height, Context context) {
		ContentResolver contentResolver = context.getContentResolver();

		Bitmap originalBitmap = null;

		try {
			// Any failure opening or decoding the URI is swallowed, leaving originalBitmap null so
			// the method returns null.
			InputStream inputStream = contentResolver.openInputStream(selectedImageURI);
			originalBitmap = BitmapFactory.decodeStream(inputStream);
		}
		catch (Exception ignored) { }

		if (originalBitmap != null) {
			// The orientation helper opens the URI a second time with its own stream.
			int imageOrientation = getMediaStoreImageOrientation(context, originalBitmap, selectedImageURI);
			if (imageOrientation != -1) {
				originalBitmap = ensureBitmapNormalOrientation(originalBitmap, imageOrientation);
			}

			double finalAspectRatio = (double) width / (double) height;
			Bitmap croppedBitmap = cropBitmapToAspectRatio(originalBitmap, finalAspectRatio);
			originalBitmap = Bitmap.createScaledBitmap(croppedBitmap, width, height, false);
		}

		return originalBitmap;
	}

	public static int getMediaStoreImageOrientation(Context context, Bitmap originalBitmap, Uri uri) {
		// A readable stream without an orientation tag yields ORIENTATION_NORMAL; -1 comes back
		// only when the URI cannot be opened or EXIF parsing throws.
		int orientation = -1;

		try {
			ExifInterface exif;

			InputStream inputStream = context.getContentResolver().openInputStream(uri);
			if (inputStream != null) {
				// try-with-resources closes the stream even when ExifInterface throws.
				try (InputStream stream = inputStream) {
					exif = new ExifInterface(stream);
					orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				}
			}
		}
		catch (Exception ignored) { }

		return orientation;
	}

    /**
     * Cuts the side that is too long for the ratio, centred, and returns input already at the
     * ratio unchanged. For example, 3000x4000 with ratio 1.0 gives 3000x3000 at y 500.
     */
    public static Bitmap cropBitmapToAspectRatio(Bitmap originalBitmap, double ratio) {
        int x = 0;
        int y = 0;
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();

        Bitmap resultBitmap;
        boolean isBitmapChanged = false;

        // Narrower than the ratio: keep the full width and cut rows equally from top and bottom.
        if ((double) originalBitmap.getWidth() / originalBitmap.getHeight() < ratio) {
            height = (int)Math.round(width / ratio);
            y = (originalBitmap.getHeight() - height) / 2;
            isBitmapChanged = true;
        }
        else if ((double) originalBitmap.getWidth() / originalBitmap.getHeight() > ratio) {
            // Wider than the ratio: keep the full height and cut columns; 4000x3000 at 1.0 gives
            // 3000x3000 starting at x 500.
            width = (int)Math.round(height * ratio);
            x = (originalBitmap.getWidth() - width) / 2;
            isBitmapChanged = true;
        }

        if (isBitmapChanged) {
            resultBitmap = Bitmap.createBitmap(originalBitmap, x, y, width, height);
        }
        else {
            resultBitmap = originalBitmap;
        }

        return resultBitmap;
    }

    public static Bitmap ensureBitmapNormalOrientation(Bitmap originalBitmap, int imageOrientation) {
        Matrix matrix = new Matrix();
        // ROTATE_90, ROTATE_180 and ROTATE_270 set a rotation and fall through to build a new
        // bitmap, and 90 and 270 swap width and height; ORIENTATION_NORMAL and unrecognised values
        // return the input object.
        switch (imageOrientation) {
            case ExifInterface.ORIENTATION_NORMAL: {
                return originalBitmap;
            }
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.preScale(-1, 1);
                return originalBitmap;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90: {
                matrix.postRotate(90);
                break;
            }
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: {
                matrix.preScale(1, -1);
                return originalBitmap;
            }
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            default:
                return originalBitmap;
        }

        // The final true enables filtering while the matrix is applied.
        return Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
    }

    public static int getImageOrientation(String absolutePathToImage) {
        int orientation = -1;

        try {
            ExifInterface exif = new ExifInterface(absolutePathToImage);
            // Defaults to -1 when the tag is missing; a missing or unreadable file makes the
            // constructor throw, which also leaves -1.
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        } catch (Exception ignored) { }

        return orientation;
    }

    public static String hexString(int color) {
	    // Alpha is masked off and six upper-case hex digits are kept; 0x80FF8800 gives "#FF8800".
	    return String.format("#%06X", 0xFFFFFF & color);
    }

    public static boolean colorLight(@ColorInt int color) {
        // Weighted sum of red, green and blue scaled to 0..1; white gives 1.0 and counts as light,
        // pure red gives 0.299 and counts as neither light nor dark.
        double lightness = ((0.299 * Color.red(color)) + (0.587 * Color.green(color)) + (0.114 * Color.blue(color))) / 255;
        return lightness > 0.9;
    }

	public static boolean colorDark(@ColorInt int color) {
		double lightness = ((0.299 * Color.red(color)) + (0.587 * Color.green(color)) + (0.114 * Color.blue(color))) / 255;
		return lightness < 0.1;
	}

	public static int lighterColor(@ColorInt int color) {
		// Saturation drops by 0.48 and value rises by 0.13, both as absolute offsets clamped to
		// 0..1.
		return adjustColor(color, -0.48f, 0.13f);
	}

	public static int darkerColor(@ColorInt int color) {
		// Value drops by an absolute 0.5, so any color whose value is 0.5 or less becomes black.
		return adjustColor(color, 0, -0.5f);
	}

	private static int adjustColor(@ColorInt int color, float saturationOffset, float valueOffset) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[1] = Math.max(0f, Math.min(hsv[1] + saturationOffset, 1f));
		hsv[2] = Math.max(0f, Math.min(hsv[2] + valueOffset, 1f));
		// Alpha is carried over from the input color because the HSV conversion drops it.
		return Color.HSVToColor(Color.alpha(color), hsv);
	}

	public static void colorImageView(Context context, ImageView imageView, int color) {
    	// Tints the view's current drawable in place; nothing happens when the context, the view
    	// or its drawable is null.
    	if (context != null && imageView != null)
    		colorDrawable(context, imageView.getDrawable(), color);
	}

	public static void colorDrawable(Context context, Drawable drawable, int color) {
    	// color is a color resource id resolved through context.getColor; SRC_ATOP recolours the
    	// drawable's visible pixels while keeping their alpha.
    	if (context != null && drawable != null)
    		drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
    				context.getColor(color), BlendModeCompat.SRC_ATOP));
	}
}
