/*
 * Keeps the running Application object in a static field, set when the process calls onCreate.
 */
package com.brinedor.mobiledev.commonlibrary.library.Application;

import android.app.Application;

public class FotoApplication extends Application {
    private static FotoApplication instance = null;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
    }
}
