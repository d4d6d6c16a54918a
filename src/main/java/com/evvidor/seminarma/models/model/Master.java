/*
 * Holds one profile picture value, read through getProfilePic.
 */
package com.evvidor.seminarma.models.model;

public class Master {
    private String profilePic;

    public String getProfilePic() {
        return profilePic;
    }
}
