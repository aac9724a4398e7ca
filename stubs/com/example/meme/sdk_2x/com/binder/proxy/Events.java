// Stand-in for an outside ad SDK (com.example.meme.sdk_2x): shows no ad.
package com.example.meme.sdk_2x.com.binder.proxy;

import android.content.Context;

public class Events {

    public static void loadAndShowAds(String placement, Context context) {
    }
}
