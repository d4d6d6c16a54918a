// Stand-in for PRDownloader's OnCancelListener (com.downloader): the download was cancelled (main thread).
package com.downloader;

public interface OnCancelListener {

    void onCancel();
}
