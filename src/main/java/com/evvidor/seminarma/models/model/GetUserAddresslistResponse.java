/*
 * Wraps a list of Address entries on top of ErrorFile, read under Gson's default naming from the
 * key addreList.
 */
package com.evvidor.seminarma.models.model;

import java.util.ArrayList;

public class GetUserAddresslistResponse extends ErrorFile {

    private ArrayList<Address> addreList;

    public ArrayList<Address> getAddreList() {
        return addreList;
    }

    public void setAddreList(ArrayList<Address> addreList) {
        this.addreList = addreList;
    }
}
