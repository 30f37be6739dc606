/*
 * Plain result of a check-in call: a success flag and two message strings.
 */
package com.elnotor.model;

public class CheckinAppointment {

    public boolean status;

    public String message;

    public String statusMessage;

}
