package com.prisario.music;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prisario.music.widget.ActionBarHelper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class BackgroundWork {
    /** Lets the app's background loads finish and runs what they post on the main looper. */
    static void idle() throws Exception {
        for (int i = 0; i < 4; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            ActionBarHelper.execute(latch::countDown);
            latch.await(5, TimeUnit.SECONDS);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
