/*
 * Error-aware response holding the latest Notification and an int count beside it.
 */
package com.evvidor.seminarma.models.model;

public class LastNotificationResponse extends ErrorFile {
    private Notification notification;
    private int number;

    public Notification getNotification() {
        return notification;
    }

    public int getNumber() {
        return number;
    }
}
