// Stand-in for Fast Android Networking's UploadProgressListener
// (com.androidnetworking.interfaces): bytes of the multipart body sent so far, on the main thread.
package com.androidnetworking.interfaces;

public interface UploadProgressListener {

    void onProgress(long bytesUploaded, long totalBytes);
}
