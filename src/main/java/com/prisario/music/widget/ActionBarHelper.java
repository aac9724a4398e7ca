/*
 * Runs background work on one shared daemon thread, so tasks run one at a time in the order they
 * were submitted; loadAsync queues a DataLoadTask for the given fragment.
 */
package com.prisario.music.widget;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.DataLoadTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ActionBarHelper {
    private static final Executor executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // As a daemon, this thread doesn't keep the JVM alive while tasks are pending.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void loadAsync(BaseFragment fragment) {
        execute(new DataLoadTask(fragment));
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
