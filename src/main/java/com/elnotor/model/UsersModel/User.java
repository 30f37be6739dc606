/*
 * Gson model of the user response: "data" maps to userInfo and "token" to access_Token. UserModel
 * stores this object as JSON in preferences and reads it back.
 */
package com.elnotor.model.UsersModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    @Expose
    @SerializedName("data")
    public UserInfo userInfo;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("token")
    public String access_Token;
    @Expose
    @SerializedName("status")
    public boolean status;

}
