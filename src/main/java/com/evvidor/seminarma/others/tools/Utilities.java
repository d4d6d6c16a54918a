package com.evvidor.seminarma.others.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

/**
 * Font, file and intent helpers.
 */
public class Utilities {

    /**
     * The FileProvider authority declared in the manifest; BaseActivity.shareFile uses the same.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.partocrs.parto.fileProvider";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * Sets the font on the titles of the tabs that exist now, so it runs after
     * setupWithViewPager.
     */
    public static void applyFont(TabLayout tabLayout, String assetPath) {
        applyTypeface(tabLayout, AndroidUtilities.getTypeface(assetPath));
    }

    private static void applyTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                applyTypeface(viewGroup.getChildAt(i), typeface);
            }
        }
    }

    /**
     * A size in bytes as text, e.g. 512 B, 1.5 KB, 3.2 MB.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return String.format(Locale.US, "%d B", size);
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", size / 1024.0f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1f MB", size / 1024.0f / 1024.0f);
        } else {
            return String.format(Locale.US, "%.1f GB", size / 1024.0f / 1024.0f / 1024.0f);
        }
    }

    /**
     * An ACTION_VIEW intent for the file, typed by its extension (any type when the extension is
     * unknown). From Android 7 the file goes out as a content URI of the app's FileProvider.
     */
    public static Intent getIntentFilePath(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getFileUri(context, file, intent), getMimeType(file.getName()));
        return intent;
    }

    /**
     * True when some installed activity can handle the intent.
     */
    public static boolean isAvailableIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * Hands the apk at path to the package installer.
     */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getFileUri(context, new File(path), intent), APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Uri getFileUri(Context context, File file, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    private static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot >= 0) {
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.US));
            if (mimeType != null) return mimeType;
        }
        return "*/*";
    }
}
