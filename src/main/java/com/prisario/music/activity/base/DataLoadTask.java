package com.prisario.music.activity.base;

import android.os.Handler;
import android.os.Looper;

/** The async load of a BaseFragment: loadData() here, off the main thread; onDataLoaded on it. */
public final class DataLoadTask implements Runnable {
    private final BaseFragment fragment;

    public DataLoadTask(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final Object data = fragment.loadData();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.onDataLoaded(data);
            }
        });
    }
}
