package com.peldaria.qummute.model;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.peldaria.qummute.AppResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FileUploadUtils {

    /**
     * One row of the accepted-types table: a display name used in user-facing lists, the MIME type
     * compared with the content resolver's report, and the extension given to cached copies.
     */
    private static class FileTypeDetails {
        private final String mName;
        private final String mMime;
        private final String mExtension;

        public FileTypeDetails(final String name, final String mime, final String extension) {
            mName = name;
            mMime = mime;
            mExtension = extension;
        }

        public String getName() {
            return mName;
        }

        public String getMime() {
            return mMime;
        }

        public String getExtension() {
            return mExtension;
        }
    }


    /**
     * Order here sets the order of mimeTypes() and of the names in the lists; images are told
     * apart by an "image" MIME prefix, which gives four image names and one document name.
     */
    private static final List<FileTypeDetails> FILE_TYPES = List.of(
            new FileTypeDetails("JPEG", "image/jpeg", ".jpg"),
            new FileTypeDetails("PNG", "image/png", ".png"),
            new FileTypeDetails("WebP", "image/webp", ".webp"),
            new FileTypeDetails("GIF", "image/gif", ".gif"),
            new FileTypeDetails("PDF", "application/pdf", ".pdf"));

    public static String[] mimeTypes() {
        final List<String> mimes = new ArrayList<>();
        for(final FileTypeDetails ftd : FILE_TYPES) {
            mimes.add(ftd.getMime());
        }
        return mimes.toArray(new String[0]);
    }

    /**
     * Returns display names, not extensions: with the current table JPEG, PNG, WebP and GIF fill
     * the four-item list string.
     */
    public static String imageFileExtensions(final Context context) {
        final List<String> names = new ArrayList<>();
        for(final FileTypeDetails ftd : FILE_TYPES) {
            if(ftd.getMime().startsWith("image")) {
                names.add(ftd.getName());
            }
        }
        return typesList(context, names);
    }

    /**
     * Takes every non-image entry, currently only PDF, so the one-item list string is used.
     */
    public static String documentFileExtensions(final Context context) {
        final List<String> names = new ArrayList<>();
        for(final FileTypeDetails ftd : FILE_TYPES) {
            if(!ftd.getMime().startsWith("image")) {
                names.add(ftd.getName());
            }
        }
        return typesList(context, names);
    }

    public static String allFileExtensions(final Context context) {
        final List<String> names = new ArrayList<>();
        for(final FileTypeDetails ftd : FILE_TYPES) {
            names.add(ftd.getName());
        }
        return typesList(context, names);
    }

    /**
     * Picks the localized list string matching the count, from one to eight names; zero names or
     * more than eight give the empty string. For example, all five entries give
     * global_textview_or_list_5 filled with JPEG, PNG, WebP, GIF and PDF.
     */
    private static String typesList(final Context context, final List<String> names) {
        String result = "";

        if(names.size() == 1)
            result = context.getString(AppResources.string.global_textview_or_list_1, names.get(0));
        else if(names.size() == 2)
            result = context.getString(AppResources.string.global_textview_or_list_2, names.get(0), names.get(1));
        else if(names.size() == 3)
            result = context.getString(AppResources.string.global_textview_or_list_3, names.get(0), names.get(1), names.get(2));
        else if(names.size() == 4)
            result = context.getString(AppResources.string.global_textview_or_list_4, names.get(0), names.get(1), names.get(2), names.get(3));
        else if(names.size() == 5)
            result = context.getString(AppResources.string.global_textview_or_list_5, names.get(0), names.get(1), names.get(2), names.get(3), names.get(4));
        else if(names.size() == 6)
            result = context.getString(AppResources.string.global_textview_or_list_6, names.get(0), names.get(1), names.get(2), names.get(3), names.get(4), names.get(5));
        else if(names.size() == 7)
            result = context.getString(AppResources.string.global_textview_or_list_7, names.get(0), names.get(1), names.get(2), names.get(3), names.get(4), names.get(5), names.get(6));
        else if(names.size() == 8)
            result = context.getString(AppResources.string.global_textview_or_list_8, names.get(0), names.get(1), names.get(2), names.get(3), names.get(4), names.get(5), names.get(6), names.get(7));

        return result;
    }
    

    public static boolean isImage(final Context context, final Uri uri) {
        final String mime = context.getContentResolver().getType(uri);
        return ((mime != null) && mime.startsWith("image"));
    }


    public static boolean validFileType(final Context context, final Uri uri) {
        final String mime = context.getContentResolver().getType(uri);
        boolean isValid = false;
        if(mime != null) {
            for(final FileTypeDetails type : FILE_TYPES) {
                // Exact, case-sensitive match against the table, so a provider reporting an
                // unlisted type such as image/heic is rejected.
                if(Objects.equals(type.getMime(), mime)) {
                    isValid = true;
                    break;
                }
            }
        }
        return isValid;
    }

    /**
     * 25 × 1024 × 1024 = 26,214,400 bytes; the int product fits before it is widened to long.
     */
    private static final long MAX_FILE_SIZE = 25 * 1024 * 1024; // 25 MB

    public static boolean validFileSize(final Context context, final Uri uri) {
        final long size = getUriSizeBytes(context, uri);
        // An unknown size (-1) is rejected rather than let through.
        if (size < 0) return false;
        return size <= MAX_FILE_SIZE;
    }

    /**
     * Returns the size of the content at the given URI in bytes, or -1 if unknown.
     * Handles file:// and content:// URIs.
     */
    private static long getUriSizeBytes(final Context context, final Uri uri) {
        final String scheme = uri.getScheme();

        // Local file:// URI — stat the file directly, no ContentResolver involved
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            // The size of a file URI comes from the filesystem; a missing path or a missing file
            // means unknown.
            final String path = uri.getPath();
            if (path == null) return -1;
            final java.io.File file = new java.io.File(path);
            return file.exists() ? file.length() : -1;
        }

        // content:// URI — query through ContentResolver
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            final ContentResolver resolver = context.getContentResolver();
            // Strategy 1: query OpenableColumns.SIZE
            try (android.database.Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    final int idx = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (idx >= 0 && !cursor.isNull(idx)) {
                        final long size = cursor.getLong(idx);
                        if (size >= 0) return size;
                    }
                }
            } catch (Exception ignored) {}

            // Strategy 2: read content:// asset length
            try (AssetFileDescriptor afd = resolver.openAssetFileDescriptor(uri, "r")) {
                if (afd != null) {
                    final long length = afd.getLength();
                    // getLength is negative when the descriptor does not know the length, so that
                    // case ends at -1.
                    if (length >= 0) return length;
                }
            } catch (Exception ignored) {}
        }

        // Reached for schemes other than file and content, or when both content strategies fail.
        return -1;
    }


    public static String getFileName(final Context context, final Uri uri) {
        // Queries all columns and keeps the display name from the first row; the finally block
        // closes the cursor even if reading throws.
        final Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        // Used when the provider returns no cursor, no row or no display-name column.
        String fileName = "document";
        if(cursor != null) {
            try {
                final int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if(cursor.moveToFirst() && nameIndex >= 0) {
                    fileName = cursor.getString(nameIndex);
                }
            } finally {
                cursor.close();
            }
        }
        return fileName;
    }

    public static Uri copyToAppCache(final Context context, final Uri sourceUri) {
        final ContentResolver resolver = context.getContentResolver();
        final String mime = context.getContentResolver().getType(sourceUri);
        // Only MIME types in FILE_TYPES get an extension; without one nothing is copied and null
        // is returned.
        String extension = null;
        if(mime != null) {
            for(final FileTypeDetails ftd : FILE_TYPES) {
                if(Objects.equals(ftd.getMime(), mime)) {
                    extension = ftd.getExtension();
                    break;
                }
            }
        }

        if(extension != null) {
            // Named from the current time in milliseconds plus the table extension, giving a name
            // like file_upload_<millis>.pdf in the app cache directory.
            final File targetFile = new File(context.getCacheDir(), "file_upload_" + System.currentTimeMillis() + extension);

            // Try-with-resources closes both streams on every exit, including the early null
            // return.
            try(InputStream in = resolver.openInputStream(sourceUri);
                OutputStream out = new FileOutputStream(targetFile)) {

                if(in == null) return null;
                // Copies in 8 KB chunks until read returns -1, writing only the bytes actually
                // read on each pass.
                final byte[] buffer = new byte[8192];
                int bytesRead;
                while((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
                return Uri.fromFile(targetFile);
            } catch(Exception e) {
                // Copy failed; fall through and return null.
            }
        }

        return null;
    }
}
