// Stand-in for Fast Android Networking's AndroidNetworking (com.androidnetworking), which no
// registry serves here. Real HTTP through the JDK's HttpURLConnection (see ANRequest); the Java
// system property "stub.server" sends every request to that address instead of the URL's host.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    /**
     * Nothing to set up: each request opens its own connection on a shared background executor.
     */
    public static void initialize(Context context) {
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }
}
