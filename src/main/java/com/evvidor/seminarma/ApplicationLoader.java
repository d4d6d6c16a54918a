package com.evvidor.seminarma;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.androidnetworking.AndroidNetworking;
import com.downloader.PRDownloader;

import java.io.File;

/**
 * The application class. It keeps the application context and a main-thread handler for the rest
 * of the app, starts the networking and downloader libraries, and gives the one folder that every
 * download goes under.
 */
public class ApplicationLoader extends Application {

    public static volatile Context applicationContext;
    public static volatile Handler applicationHandler;

    private static ApplicationLoader instance;

    private File downloadStorageDir;

    public static ApplicationLoader getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        applicationHandler = new Handler(applicationContext.getMainLooper());

        AndroidNetworking.initialize(this);
        PRDownloader.initialize(this);
    }

    /**
     * The app's external files folder, or its internal files folder when external storage cannot
     * be used. The choice is made once, so later downloads and the file browser see the same
     * folder.
     */
    public File getDownloadStorageDir() {
        if (downloadStorageDir == null) {
            // Both calls create the folder; the external one gives null when it cannot.
            File dir = getExternalFilesDir(null);
            if (dir == null || !dir.canWrite()) {
                dir = getFilesDir();
            }
            downloadStorageDir = dir;
        }
        return downloadStorageDir;
    }
}
