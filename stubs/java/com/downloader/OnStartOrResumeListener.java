// Stand-in for PRDownloader's OnStartOrResumeListener (com.downloader): the download began or went on again (main thread).
package com.downloader;

public interface OnStartOrResumeListener {

    void onStartOrResume();
}
