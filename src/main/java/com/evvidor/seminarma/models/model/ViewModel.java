package com.evvidor.seminarma.models.model;

import android.view.View;

import com.evvidor.seminarma.models.enums.ViewModelType;

public class ViewModel {
    private String link;
    private String title;
    /**
     * The ViewModelType code (1 Course, 2 Banner, 3 Rectangle); a missing key reads as Course.
     */
    private Integer viewType;
    /**
     * Kept on the client only; transient, so Gson neither writes nor reads it.
     */
    private transient View view;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public ViewModelType getViewType() {
        return ViewModelType.forValue(viewType);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
