// Stand-in for Fast Android Networking's ParsedRequestListener
// (com.androidnetworking.interfaces): the answer parsed with Gson, or the error, on the main thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface ParsedRequestListener<T> {

    void onResponse(T response);

    void onError(ANError anError);
}
