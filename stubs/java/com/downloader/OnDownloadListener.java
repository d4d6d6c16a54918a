// Stand-in for PRDownloader's OnDownloadListener (com.downloader): the file is complete at
// dirPath/fileName, or the download failed (main thread).
package com.downloader;

public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
