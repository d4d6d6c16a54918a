/*
 * Payment option with an int id, a name and a logo; checked is the only field with a setter and
 * starts false.
 */
package com.evvidor.seminarma.models.model;

public class Payment {
    private int id;
    private String name;
    private String logo;
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
