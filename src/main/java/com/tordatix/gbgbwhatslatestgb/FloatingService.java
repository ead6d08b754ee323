/*
 * The service owns one overlay window: onCreate inflates the bubble and adds it to the
 * WindowManager, and onDestroy removes that same view, so the bubble lives exactly as long as the
 * service. The two fields only carry the view and its manager from onCreate to onDestroy. onBind
 * returns null, so the service offers no binding and is driven by start and stop.
 */
package com.tordatix.gbgbwhatslatestgb;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * Keeps a bubble over other apps while it runs. A tap on the bubble sends BubbleActivity.ACTION,
 * which opens or closes the styles popup.
 */
public class FloatingService extends Service {

    private WindowManager windowManager;
    private View bubble;

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android 8.0, apps may add overlay windows only as TYPE_APPLICATION_OVERLAY; older
        // releases take TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;

        // The parent is null because the window manager, not a view group, holds this view.
        bubble = LayoutInflater.from(this).inflate(R.layout.floating_bubble, null);
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendBroadcast(new Intent(BubbleActivity.ACTION));
            }
        });
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(bubble, params);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        windowManager.removeView(bubble);
    }
}
