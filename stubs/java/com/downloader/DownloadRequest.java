// Stand-in for PRDownloader's DownloadRequest (com.downloader). start() downloads url to
// dirPath/fileName on a background thread, creating the folders. The bytes go to
// "<fileName>.temp" first and the file takes its name only when complete, so a half-done download
// is never seen as the file. pause() stops after the current chunk and keeps the bytes; resume()
// asks the server for the rest with a Range header and appends (when the server sends the whole
// file instead, it starts over). The listeners are called on the main thread. Nothing in the app
// cancels a download, so the cancel listener is accepted and never called.
// The URL goes to the address in the Java system property "stub.server" when that is set
// (through the networking stand-in's ANRequest.resolve).
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.ANRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DownloadRequest {

    private static final int TIMEOUT_MILLIS = 15000;
    private static final int HTTP_RANGE_NOT_SATISFIABLE = 416;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "stub-downloader");
            thread.setDaemon(true);
            return thread;
        }
    });

    private enum Status { RUNNING, PAUSED, DONE }

    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    private int downloadId;
    private Status status;
    private boolean pauseRequested;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        this.onPauseListener = listener;
        return this;
    }

    /** Nothing in the app cancels a download, so this listener is never called. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    /** Starts the download and returns its id, for PRDownloader.pause and resume. */
    public int start(OnDownloadListener listener) {
        this.onDownloadListener = listener;
        downloadId = PRDownloader.register(this);
        synchronized (this) {
            status = Status.RUNNING;
        }
        run();
        return downloadId;
    }

    synchronized void pause() {
        if (status == Status.RUNNING)
            pauseRequested = true;
    }

    synchronized void resume() {
        if (status == Status.PAUSED) {
            status = Status.RUNNING;
            run();
        } else if (status == Status.RUNNING) {
            // paused and resumed before the download thread saw the pause
            pauseRequested = false;
        }
    }

    /** Tells the start (or resume) and downloads on the background thread. */
    private void run() {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                onStartOrResumeListener.onStartOrResume();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    /** True when a pause was asked for: the download stops there. */
    private synchronized boolean stopsForPause() {
        if (!pauseRequested)
            return false;
        pauseRequested = false;
        status = Status.PAUSED;
        return true;
    }

    private synchronized void finish() {
        status = Status.DONE;
        PRDownloader.unregister(downloadId);
    }

    private void download() {
        HttpURLConnection connection = null;
        try {
            File dir = new File(dirPath);
            dir.mkdirs();
            File temp = new File(dir, fileName + ".temp");
            File target = new File(dir, fileName);
            long written = temp.exists() ? temp.length() : 0;

            connection = (HttpURLConnection) ANRequest.resolve(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (written > 0)
                connection.setRequestProperty("Range", "bytes=" + written + "-");
            int code = connection.getResponseCode();
            if (code == HTTP_RANGE_NOT_SATISFIABLE && written > 0) {
                // every byte was already written before the pause
                complete(temp, target);
                return;
            }
            if (code >= 400)
                throw new IOException("HTTP " + code);
            if (code != HttpURLConnection.HTTP_PARTIAL)
                written = 0;
            long length = connection.getContentLengthLong();
            final long total = length < 0 ? -1 : written + length;

            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp, written > 0);
            try {
                byte[] buffer = new byte[8192];
                while (true) {
                    if (stopsForPause()) {
                        onMainThread(new Runnable() {
                            @Override
                            public void run() {
                                onPauseListener.onPause();
                            }
                        });
                        return;
                    }
                    int read = in.read(buffer);
                    if (read == -1)
                        break;
                    out.write(buffer, 0, read);
                    written += read;
                    final Progress progress = new Progress(written, total);
                    onMainThread(new Runnable() {
                        @Override
                        public void run() {
                            onProgressListener.onProgress(progress);
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
            complete(temp, target);
        } catch (IOException e) {
            finish();
            onMainThread(new Runnable() {
                @Override
                public void run() {
                    onDownloadListener.onError(new Error());
                }
            });
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    private void complete(File temp, File target) throws IOException {
        target.delete();
        if (!temp.renameTo(target))
            throw new IOException("cannot name the file " + target);
        finish();
        onMainThread(new Runnable() {
            @Override
            public void run() {
                onDownloadListener.onDownloadComplete();
            }
        });
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
