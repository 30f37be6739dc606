/*
 * Runs once per process before any activity, first initialising Firebase and then the UserModel
 * singleton with the application context.
 */
package com.elnotor;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.elnotor.model.UserModel;

/**
 * Start-up for every entry point (launcher, deep link, notification tap, process restore).
 */
public class ElnoTorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        UserModel.initInstance(this);
    }
}
