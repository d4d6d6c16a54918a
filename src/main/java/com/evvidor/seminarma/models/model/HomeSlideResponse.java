/*
 * Wraps the main_sliders list of Slider objects on top of ErrorFile, exposed through the camelCase
 * accessors getMainSliders and setMainSliders.
 */
package com.evvidor.seminarma.models.model;

import java.util.ArrayList;

public class HomeSlideResponse extends ErrorFile {

    private ArrayList<Slider> main_sliders;


    public ArrayList<Slider> getMainSliders() {
        return main_sliders;
    }

    public void setMainSliders(ArrayList<Slider> main_sliders) {
        this.main_sliders = main_sliders;
    }
}
