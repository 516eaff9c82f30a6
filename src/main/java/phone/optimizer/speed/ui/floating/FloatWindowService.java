/*
 * Exists to hold one overlay window. onCreate adds an ImageView showing the boost icon to the
 * WindowManager at the top-left corner, and onDestroy removes that same view, so the window lives
 * exactly as long as the service. A tap on the icon starts BoostActivity.
 */
package phone.optimizer.speed.ui.floating;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import phone.optimizer.speed.R;
import phone.optimizer.speed.ui.activity.BoostActivity;

/**
 * While it runs, shows the boost icon in a small window over other apps; a tap on it opens
 * BoostActivity. The window goes when the service is destroyed.
 */
public class FloatWindowService extends Service {

    private WindowManager windowManager;
    private ImageView floatView;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is only ever started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        floatView = new ImageView(this);
        floatView.setImageResource(R.drawable.icon_shortcut_boost);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FloatWindowService.this, BoostActivity.class);
                // A Service has no task of its own, so starting an activity from it needs
                // NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // From Android O on, app overlays must use TYPE_APPLICATION_OVERLAY; older releases take
        // the deprecated TYPE_PHONE.
        @SuppressWarnings("deprecation")
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(floatView, params);
    }

    @Override
    public void onDestroy() {
        windowManager.removeView(floatView);
        super.onDestroy();
    }
}
