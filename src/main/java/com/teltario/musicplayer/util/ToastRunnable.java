/*
 * Each run builds and shows a fresh CustomToast for the stored context.
 */
package com.teltario.musicplayer.util;

import android.content.Context;

import com.teltario.musicplayer.view.CustomToast;

final class ToastRunnable implements Runnable{
    final Context context;

    ToastRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        CustomToast toast = new CustomToast(context);
        toast.show();
    }

}
