/*
 * Gson model of a reply that carries a message, a boolean status and a plain string under "data".
 */
package com.elnotor.model.UsersModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyOTP {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("status")
    @Expose
    public boolean status;
    @SerializedName("data")
    @Expose
    public String data;

}
