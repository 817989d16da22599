/*
 * Robolectric tests that launch MainActivity and check, through shadows, what it does to the tab
 * host, the notification manager, the shared preferences, the started and stopped services and the
 * toasts. Each test builds a fresh activity through launch. Where a test needs a saved choice, it
 * writes the preference before launch, since the activity reads it while starting.
 */
package com.jalmerex.detect3g;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotification;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * MyServiceTest uses this alert text too, so it must match both the activity's test button and
     * the service's alert.
     */
    static final String ALERT = "모바일데이터가 연결되었습니다. 사용을 원치 않으시면 데이터를 꺼주세요.";

    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without idling, messages posted to the main looper during setup would not yet have run
        // when a test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(MyData.ProjectName, Context.MODE_PRIVATE);
    }

    /**
     * The null check is needed because getNextStartedService and getNextStoppedService return null
     * once their queue is empty.
     */
    private boolean isService(Intent intent) {
        return intent != null && intent.getComponent().getClassName().equals(MyService.class.getName());
    }

    @Test
    public void launchShowsBothTabsAndClearsTheOldAlert() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // An empty notification is posted under the app's own id before launch, so the final
        // assertion shows that starting the activity cancels it.
        nm.notify(MyData.NotificationManagerNumber, new Notification());
        FragmentTabHost tabHost = (FragmentTabHost) launch().findViewById(android.R.id.tabhost);
        assertEquals("Detect3G v1.0", shadowOf(shadowOf(tabHost).getSpecByTag("PlaceholderFragment1")).getIndicatorLabel());
        assertEquals("사용목적", shadowOf(shadowOf(tabHost).getSpecByTag("PlaceholderFragment2")).getIndicatorLabel());
        assertNull(shadowOf(nm).getNotification(MyData.NotificationManagerNumber));
    }

    @Test
    public void firstRunStartsTheServiceAndTicksTheBox() {
        MainActivity activity = launch();
        assertTrue(isService(shadowApp.getNextStartedService()));
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBoxNotify)).isChecked());
    }

    @Test
    public void savedOffStartsNoServiceAndLeavesTheBoxUnticked() {
        // commit writes synchronously, so the saved false is in place before the activity reads it
        // on launch.
        prefs().edit().putBoolean("prefNotify", false).commit();
        MainActivity activity = launch();
        assertFalse(isService(shadowApp.getNextStartedService()));
        assertFalse(((CheckBox) activity.findViewById(R.id.checkBoxNotify)).isChecked());
    }

    @Test
    public void checkBoxSavesTheChoiceAndStopsOrStartsTheService() {
        CheckBox box = (CheckBox) launch().findViewById(R.id.checkBoxNotify);
        // Drops the start made by launch, so the started service checked after the second click
        // can only come from that click.
        shadowApp.clearStartedServices();
        box.performClick();
        assertFalse(prefs().getBoolean("prefNotify", true));
        assertTrue(isService(shadowApp.getNextStoppedService()));
        box.performClick();
        assertTrue(prefs().getBoolean("prefNotify", false));
        assertTrue(isService(shadowApp.getNextStartedService()));
    }

    @Test
    public void testButtonPostsTheAlertAndALongToast() {
        launch().findViewById(R.id.buttonTest).performClick();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotification alert = shadowOf(shadowOf(nm).getNotification(MyData.NotificationManagerNumber));
        assertEquals("모바일데이터 알람", alert.getContentTitle());
        assertEquals(ALERT, alert.getContentText());
        // The toast pads the same alert text with three newlines on each side, unlike the
        // notification body.
        assertEquals("\n\n\n" + ALERT + "\n\n\n", ShadowToast.getTextOfLatestToast());
        assertEquals(android.widget.Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void infoTabShowsTheVersionAndAPrivacyLink() {
        MainActivity activity = launch();
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Idling lets the tab switch's fragment transaction run, so the second tab's views exist
        // before findViewById.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Detect3G v1.0", ((TextView) activity.findViewById(R.id.textViewVersion)).getText().toString());
        TextView privacy = (TextView) activity.findViewById(R.id.textViewPrivacy);
        URLSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), URLSpan.class);
        assertEquals("http://www.app-maker.example/privacy/privacy2017.html", links[0].getURL());
        assertTrue(privacy.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void backPressWarnsFirstAndClosesOnASecondPressWithinTwoSeconds() {
        MainActivity activity = launch();
        activity.onBackPressed();
        assertEquals("'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // 2001 ms is just past the 2000 ms window, so this press counts as a first press: it shows
        // a second toast and restarts the window.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2001));
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // 1000 ms after the second warning falls inside the new window, so this press finishes the
        // activity.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
