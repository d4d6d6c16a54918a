/*
 * Error-aware response carrying a list of Notification records, read through getNotification.
 */
package com.evvidor.seminarma.models.model;

import java.util.ArrayList;

public class NotificationResponse extends ErrorFile {
    private ArrayList<Notification> notification;

    public ArrayList<Notification> getNotification() {
        return notification;
    }
}
