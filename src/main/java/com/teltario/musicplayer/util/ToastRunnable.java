package com.teltario.musicplayer.util;

import android.content.Context;

import com.teltario.musicplayer.view.CustomToast;

public final class ToastRunnable implements Runnable{
    final Context context;

    public ToastRunnable(Context pContext) {
        context = pContext;
    }

    @Override
    public void run() {
        CustomToast toast = new CustomToast(context);
        toast.show();
    }

}
