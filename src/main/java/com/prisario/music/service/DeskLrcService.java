/*
 * Shows the current lyric line in a floating window that takes no touches. refresh() starts the
 * service, and each start either stops it when the setting is off or, the first time, adds the
 * overlay view and starts run(). run() polls every 500 ms on the main thread, reparses the lyrics
 * only when the current song's lyric file changes, and shows the line for the play position.
 * onDestroy stops the polling and removes the view.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.lrc.LrcUtil;
import com.prisario.music.util.MusicSettings;

import java.io.File;
import java.util.Objects;

/**
 * A floating line with the current lyric line of the playing song, shown while MusicSettings says
 * so.
 */
public class DeskLrcService extends Service implements Runnable {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView lineView;
    private File file;
    private LrcUtil lrc;

    public static void refresh(Context context) {
        context.startService(new Intent(context, DeskLrcService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!MusicSettings.getInstance().isDeskLrcShown()) {
            // Turning the setting off and then calling refresh() ends here, and onDestroy then
            // removes the view.
            stopSelf();
        } else if (lineView == null) {
            lineView = new TextView(this);
            lineView.setTextColor(MyApplication.instance.skin.themeColor);
            lineView.setTextSize(18);
            lineView.setShadowLayer(2, 1, 1, 0xFF000000);
            // API 26 and later need the application-overlay window type. The flags let focus and
            // touches pass to the apps beneath.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= 26
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(lineView, params);
            handler.post(this);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void run() {
        // Keyed by the lyric file, so one bound in the lyric search shows at once.
        File current = LrcUtil.getLrcFile(this, MyApplication.instance.getPlayQueue().getCurrentMusic());
        if (!Objects.equals(current, file)) {
            file = current;
            lrc = file == null ? null : LrcUtil.parse(file);
        }
        // When there are no lyrics, or getLineIndex returns a negative index, the text is cleared.
        int index = lrc == null ? -1 : lrc.getLineIndex(MyApplication.instance.getPlayQueue().getProgress());
        lineView.setText(index < 0 ? "" : lrc.getLine(index));
        handler.postDelayed(this, 500);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(this);
        // The view exists only if some start found the setting on.
        if (lineView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(lineView);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
