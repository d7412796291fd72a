/*
 * Application subclass that installs MultiDex as the base context attaches. In onCreate it creates
 * one process-wide CategoryCache, which is exposed through the static getHelper and through the
 * companion. Until onCreate has run, getHelper returns null.
 */
package com.example.motivationquotes.utils;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import storage.CategoryCache;

public final class App extends MultiDexApplication {
    public static final Companion companion = new Companion();
    private static App instance;
    private static CategoryCache helper;

    public static final CategoryCache getHelper() {
        return helper;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so that classes in secondary dex files can load before
        // any other app code runs.
        MultiDex.install(this);
    }

    public final void initialize() {
        instance = this;
        helper = new CategoryCache(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    public static final class Companion {
        private Companion() {
        }

        public final CategoryCache getHelper() {
            return App.getHelper();
        }
    }
}
