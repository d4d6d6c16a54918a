// Stand-in for PRDownloader's Progress (com.downloader): bytes written so far and the file's
// whole size (-1 when the server does not say).
package com.downloader;

public class Progress {

    public long currentBytes;
    public long totalBytes;

    Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
