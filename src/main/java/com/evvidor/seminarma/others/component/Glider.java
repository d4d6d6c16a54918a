package com.evvidor.seminarma.others.component;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Fluent wrapper over Glide: set the URL and the target, then show() starts the load.
 */
public class Glider {

    private Context context;
    private String url;
    private ImageView imageView;

    public Glider(Context context) {
        this.context = context;
    }

    public Glider setUrl(String url) {
        this.url = url;
        return this;
    }

    public Glider into(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public void show() {
        Glide.with(context).load(url).into(imageView);
    }
}
