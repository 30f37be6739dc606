/*
 * Gson model of the user record nested under "data" in User. UserModel copies only id, the two
 * names, email and mobile from it.
 */
package com.elnotor.model.UsersModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInfo {

    /**
     * The JSON key "_id" maps to id, which UserModel uses as userId.
     */
    @Expose
    @SerializedName("_id")
    public String id;
    @Expose
    @SerializedName("firstName")
    public String firstName;
    @Expose
    @SerializedName("lastName")
    public String lastName;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("mobile")
    public String mobile;
    /**
     * Fields typed Object or List<Object> are left untyped, so Gson fills them with its generic
     * maps, lists and primitives.
     */
    @Expose
    @SerializedName("smsVerificationCode")
    public Object smsVerificationCode;
    @Expose
    @SerializedName("favorites")
    public List<Object> favorites = null;
    @Expose
    @SerializedName("devices")
    public List<Object> devices = null;
    @Expose
    @SerializedName("currentLocation")
    public List<Object> currentLocation = null;
    @Expose
    @SerializedName("totalVisits")
    public List<Object> totalVisits = null;
    @Expose
    @SerializedName("roles")
    public List<String> roles = null;
    @Expose
    @SerializedName("lastLogin")
    public String lastLogin;
    @Expose
    @SerializedName("env")
    public String env;
    @Expose
    @SerializedName("createdAt")
    public String createdAt;
    @Expose
    @SerializedName("updatedAt")
    public String updatedAt;
    /**
     * The key "__v" maps to v. Boxed Integer fields stay null when the key is absent.
     */
    @Expose
    @SerializedName("__v")
    public Integer v;
    @Expose
    @SerializedName("status")
    public Integer status;

}
