// Stand-in for PRDownloader's Error (com.downloader.Error): handed to onError when a download
// fails (no answer, an HTTP error status, or a file that cannot be written). The callers read no
// member of it.
package com.downloader;

public class Error {

    Error() {
    }
}
