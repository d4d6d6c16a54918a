/*
 * Carries a list of ViewModel entries and an Update object on top of ErrorFile, read from the keys
 * viewModel and update.
 */
package com.evvidor.seminarma.models.model;

import java.util.ArrayList;

public class ViewModelResponse extends ErrorFile {

    private ArrayList<ViewModel> viewModel;
    private Update update;

    public ArrayList<ViewModel> getViewModels() {
        return viewModel;
    }

    public void setViewModels(ArrayList<ViewModel> viewModel) {
        this.viewModel = viewModel;
    }

    public Update getUpdate() {
        return update;
    }

    public void setUpdate(Update update) {
        this.update = update;
    }

}
