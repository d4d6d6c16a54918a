// Stand-in for PRDownloader's OnPauseListener (com.downloader): the download stopped at a pause; the bytes so far are kept (main thread).
package com.downloader;

public interface OnPauseListener {

    void onPause();
}
