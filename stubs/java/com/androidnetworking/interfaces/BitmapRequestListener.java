// Stand-in for Fast Android Networking's BitmapRequestListener
// (com.androidnetworking.interfaces): the decoded picture, or the error, on the main thread.
package com.androidnetworking.interfaces;

import android.graphics.Bitmap;

import com.androidnetworking.error.ANError;

public interface BitmapRequestListener {

    void onResponse(Bitmap response);

    void onError(ANError anError);
}
