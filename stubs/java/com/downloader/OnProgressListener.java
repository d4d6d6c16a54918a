// Stand-in for PRDownloader's OnProgressListener (com.downloader): bytes written so far (main thread).
package com.downloader;

public interface OnProgressListener {

    void onProgress(Progress progress);
}
