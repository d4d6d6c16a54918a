// Stand-in for Matisse (com.zhihu.matisse.Matisse), the image picker library, which no registry
// serves here. Matisse.from(activity).choose(...)...forResult(code) starts the system's content
// picker for images (see SelectionCreator); obtainPathResult gives the picked file's path from
// the result intent.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    /** The application, to ask the content resolver for a picked content: URI's file. */
    private static Context applicationContext;

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        applicationContext = activity.getApplicationContext();
        return new Matisse(activity);
    }

    /** The system picker is asked for images, whatever the types. */
    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity);
    }

    /**
     * The picked file's path: a file: URI's path, or a content: URI's data column (its path when
     * the provider has no such column).
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        Uri uri = data.getData();
        String path = null;
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = applicationContext.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (column >= 0 && cursor.moveToFirst())
                        path = cursor.getString(column);
                } finally {
                    cursor.close();
                }
            }
        }
        paths.add(path != null ? path : uri.getPath());
        return paths;
    }
}
