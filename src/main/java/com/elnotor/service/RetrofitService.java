/*
 * Declares the app's REST endpoints for Retrofit, which generates the implementation. Each method
 * returns a Call that sends the request when executed or enqueued, and the response body is
 * converted into the named model by the converter the Retrofit instance is built with. Paths are
 * relative to that instance's base URL. Request bodies are HashMaps that the converter serializes
 * as objects. Endpoints with an Authorization parameter send the caller's string unchanged as that
 * header's value, so any scheme prefix must already be part of it.
 */
package com.elnotor.service;

import com.elnotor.model.BookAppointment;
import com.elnotor.model.Brand;
import com.elnotor.model.CheckinAppointment;
import com.elnotor.model.Color;
import com.elnotor.model.Location;
import com.elnotor.model.LocationDetail;
import com.elnotor.model.MyCheckin;
import com.elnotor.model.ElnoTorServices;
import com.elnotor.model.Setting;
import com.elnotor.model.Tags;
import com.elnotor.model.UsersModel.User;
import com.elnotor.model.UsersModel.VerifyOTP;
import com.elnotor.model.handscreen.LocationScreen;
import com.elnotor.model.myVisits.AddNailColor;
import com.elnotor.model.myVisits.Visits;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RetrofitService
{
    /**
     * The login response is typed as CheckinAppointment, not User, so callers read the session
     * result from that model.
     */
    @POST("session/mobile")
    Call<CheckinAppointment> loginMethod(
            @Body HashMap<String, Object> parms
    );

    @POST("user")
    Call<User> sigUpMethod(
            @Body HashMap<String, Object> parms
    );

    @POST("session/mobile/verify")
    Call<VerifyOTP> verifyOTPMethod(
            @Body HashMap<String, Object> parms
    );

    @GET("me")
    Call<User> getUserDetail(
            @Header("Authorization") String token
    );

    /**
     * Retrofit leaves out query parameters whose value is null, so a null searchby requests the
     * unfiltered list. page is sent as text.
     */
    @GET("alllocations")
    Call<Location> getSearchLocation(
            @Query(value = "userId") String userId,
            @Query(value = "page") String page,
            @Query(value = "searchby") String searchby
    );

    /**
     * {id} is replaced by the URL-encoded locationId; Retrofit rejects a null path value with
     * IllegalArgumentException.
     */
    @GET("locations/{id}")
    Call<LocationDetail> getLocationDetails(
            @Path("id") String locationId,
            @Query(value = "filterby") String filterby,
            @Query(value = "userId") String userId
    );

    @GET("brand")
    Call<Brand> getColorBrand(
            @Header("Authorization") String token,
            @Query(value = "locationId") String locationId
    );

    /**
     * Shares the "color" endpoint with getAllColor and getAllColorByTags. With null filterby and
     * searchby it sends the same query as getAllColor, plus the header.
     */
    @GET("color")
    Call<Color> getFilterAndSearchColor(
            @Header("Authorization") String token,
            @Query(value = "userId") String userId,
            @Query(value = "page") String page,
            @Query(value = "filterby") String filterby,
            @Query(value = "searchby") String searchby
    );

    @GET("color")
    Call<Color> getAllColor(
            @Query(value = "userId") String userId,
            @Query(value = "page") String page
    );

    @PUT("user/{id}")
    Call<User> updateProfileMethod(
            @Header("Authorization") String token,
            @Path("id") String objId,
            @Body HashMap<String, Object> parms
    );

    @POST("users/favorite")
    Call<User> doFavoriteMethod(
            @Header("Authorization") String token,
            @Body HashMap<String, Object> parms
    );

    @POST("users/onlyfavorite")
    Call<User> onlyFavoriteTrueMethod(
            @Header("Authorization") String token,
            @Body HashMap<String, Object> parms
    );

    /**
     * The raw ResponseBody is not converted; callers must close it to release the connection.
     */
    @POST("users/deviceToken")
    Call<ResponseBody> postDeviceToken(
            @Header("Authorization") String token,
            @Body HashMap<String, Object> parms
    );

    @POST("appointments")
    Call<BookAppointment> bookAppointment(
            @Header("Authorization") String token,
            @Body HashMap<String, Object> parms
    );

    @GET("my/checkins")
    Call<MyCheckin> getMyCheckinMethod(
            @Header("Authorization") String token,
            @Query(value = "userId") String userId
    );

    @POST("applocations")
    Call<ResponseBody> appLocation(
            @Body HashMap<String, Object> parms
    );

    /**
     * Sends the same request as checkinVisitFromUpComingMethod; only the caller's body map
     * differs.
     */
    @POST("checkins")
    Call<CheckinAppointment> checkinAppointment(
            @Header("Authorization") String token,
            @Body HashMap<String, Object> parms
    );

    @POST("checkins")
    Call<CheckinAppointment> checkinVisitFromUpComingMethod(
            @Header("Authorization") String token,
            @Body HashMap<String, Object> parms
    );

    /**
     * Shares PUT appointments/{id} with putvisitColorMethod, so the body fields alone decide
     * whether the call cancels the visit or sets its color.
     */
    @PUT("appointments/{id}")
    Call<CheckinAppointment> cancelVisitFromUpComingMethod(
            @Header("Authorization") String token,
            @Path("id") String objId,
            @Body HashMap<String, Object> parms
    );

    @PUT("appointments/{id}")
    Call<CheckinAppointment> putvisitColorMethod(
            @Header("Authorization") String token,
            @Path("id") String objId,
            @Body HashMap<String, Object> parms
    );

    /**
     * Needs no authorization or parameters.
     */
    @GET("tags")
    Call<Tags> getAllTags();

    @GET("visits")
    Call<Visits> getVisits(
            @Header("Authorization") String token
    );

    @GET("color")
    Call<Color> getAllColorByTags(
            @Query(value = "userId") String userId,
            @Query(value = "page") String page,
            @Query(value = "filterbytags") String tags
    );

    /**
     * Same path as getLocationDetails, but it filters by filterbytags instead of filterby.
     */
    @GET("locations/{id}")
    Call<LocationDetail> getLocationColorByTag(
            @Path("id") String locationId,
            @Query(value = "filterbytags") String filterbytags,
            @Query(value = "userId") String userId
    );

    @PUT("users/favoritecolors")
    Call<CheckinAppointment> updateFavoriteColorMethod(
            @Header("Authorization") String token,
            @Body HashMap<String, Object> parms
    );

    /**
     * The location id goes into the path rather than a query, so it must not be null.
     */
    @GET("locations/customcolors/{id}")
    Call<AddNailColor> getAddNAilColorMethod(
            @Header("Authorization") String token,
            @Path("id") String locationId
    );

    @GET("location-screen")
    Call<LocationScreen> getLocationOnHandMethod(
            @Header("Authorization") String token
    );

    @GET("salon-services")
    Call<ElnoTorServices> getSalonService(
            @Query(value = "locationId") String locationId
    );

    /**
     * Sends no Authorization header, so it can be called before login.
     */
    @POST("appdownload")
    Call<ResponseBody> appdownload(
            @Body HashMap<String, Object> parms
    );

    /**
     * Takes no parameters or header and returns the server-side settings model.
     */
    @GET("settings")
    Call<Setting> getSettingMethod();
}
