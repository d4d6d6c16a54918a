// Stand-in for PRDownloader (com.downloader.PRDownloader), which no registry serves here. A real
// download with the JDK's HttpURLConnection on a background thread (see DownloadRequest), with
// pause and resume by download id. Like the networking stand-in, it sends the request to the
// address in the Java system property "stub.server" when that is set.
package com.downloader;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PRDownloader {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<Integer, DownloadRequest> REQUESTS = new ConcurrentHashMap<>();

    private PRDownloader() {
    }

    /**
     * Nothing to set up: each download opens its own connection.
     */
    public static void initialize(Context context) {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Stops the running download; its bytes stay for resume. */
    public static void pause(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        if (request != null)
            request.pause();
    }

    /** Goes on with a paused download from the bytes already written. */
    public static void resume(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        if (request != null)
            request.resume();
    }

    static int register(DownloadRequest request) {
        int id = NEXT_ID.getAndIncrement();
        REQUESTS.put(id, request);
        return id;
    }

    static void unregister(int downloadId) {
        REQUESTS.remove(downloadId);
    }
}
