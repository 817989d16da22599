/*
 * Keeps one timestamp per handler: each onBackPressed call either records the time and shows the
 * warning toast, or finishes the owning activity.
 */
package com.jalmerex.detect3g;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * The first back press only warns with a toast. A second press within 2 seconds of that warning
 * finishes the activity; a later one warns again.
 */
public class BackPressCloseHandler {

    private long backKeyPressedTime = 0;

    private Activity activity;

    public BackPressCloseHandler(Activity context) {
        this.activity = context;
    }

    public void onBackPressed() {
        long now = SystemClock.elapsedRealtime();
        // Zero means no warning yet, and elapsedRealtime is unaffected by wall-clock changes.
        // Example: a warning at 5000 ms means a press at 7000 finishes (not greater than 7000),
        // while 7001 warns again and restarts the window.
        if( backKeyPressedTime == 0 || now > backKeyPressedTime + 2000 ) {
            backKeyPressedTime = now;
            Toast.makeText(activity, "'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.finish();
    }
}
