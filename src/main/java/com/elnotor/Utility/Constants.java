/*
 * Holds values and mutable state that screens read through static access. The static block runs on
 * first use of the class. It builds one Retrofit client that resolves request paths against
 * BASE_URL and converts JSON with Gson, then exposes it as service.
 */
package com.elnotor.Utility;

import com.elnotor.model.Tags;
import com.elnotor.service.RetrofitService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * App-wide settings and shared state. The Retrofit service is built once when the class loads, so
 * it is ready at every entry point.
 */
public class Constants {
    /**
     * Backend base URL: the stand-in server on this machine. Paths in RetrofitService are relative,
     * so it ends in "/".
     */
    public static final String BASE_URL = "http://localhost:8089/";
    public static final String MIXPANEL_TOKEN = "standin-mixpanel-token";
    public static final String GOOGLE_SENDER_ID = "123456789012";
    public static RetrofitService service;
    /**
     * Makes MyPolishActivity open on the Upcoming tab once.
     */
    public static boolean isAppointmentConfirmend = false;
    /**
     * Mirror of the tags selected in TagAdapter.
     */
    public static List<Tags.TagsList> tempTagsLists = new ArrayList<>();

    static {
        // This runs inside a static initialiser, so a failure here, such as a malformed base URL,
        // surfaces as an ExceptionInInitializerError on first use of Constants.
        service = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitService.class);
    }
}
