package com.ks.selfhelp;

import android.app.Application;

public class App extends Application {
    private static App instance;
    // Membership flag: 0 means not a member (only the sale price is shown).
    private int isMemmber;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public int getIsMemmber() {
        return isMemmber;
    }
}
