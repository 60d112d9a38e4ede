package com.teltario.musicplayer.util;

import android.content.Context;

import com.teltario.musicplayer.view.CustomToast;

final class ToastRunnable implements Runnable{
    final Context context;

    ToastRunnable(Context pContext) {
        context = pContext;
    }

    @Override
    public void run() {
        CustomToast toast = new CustomToast(context);
        toast.show();
    }

}
