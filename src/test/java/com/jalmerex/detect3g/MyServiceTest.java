/*
 * Robolectric tests that drive MyService's background worker pass by pass and check its toasts and
 * notifications. create builds the service, finds the worker by scanning every thread's stack for
 * MyService.run, and waits until that thread sleeps. nextPass interrupts the sleep and waits for
 * the following pass. After each step the main looper is idled so work posted to the main thread
 * has run before assertions, and stopWorker joins the thread so no worker outlives its test.
 */
package com.jalmerex.detect3g;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Only create sets this, so a null value tells stopWorker that the test never built a running
     * service.
     */
    private ServiceController<MyService> controller;
    private Thread worker;

    /** Creates the service as startService would and waits for its first pass. */
    private void create(boolean mobileDataOn) throws Exception {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Maps the default data subscription to this same manager, so a lookup by that id sees the
        // setDataEnabled value set next.
        shadowOf(tm).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), tm);
        shadowOf(tm).setDataEnabled(mobileDataOn);
        controller = Robolectric.buildService(MyService.class).create();
        // TIMED_WAITING is taken as the worker having finished its first pass and entered its
        // timed sleep.
        while (worker == null || worker.getState() != Thread.State.TIMED_WAITING) {
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : thread.getValue()) {
                    if (frame.getClassName().equals(MyService.class.getName()) && frame.getMethodName().equals("run")) {
                        worker = thread.getKey();
                    }
                }
            }
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends the 60 s sleep early (the loop logs the interrupt) and waits until the next pass is done. */
    private void nextPass() throws Exception {
        // Counting log lines first lets the loop below tell a fresh pass from the sleep the worker
        // was already in.
        int logged = ShadowLog.getLogsForTag(MyService.TAG).size();
        worker.interrupt();
        // Both conditions are needed, because the state alone can still read TIMED_WAITING before
        // the interrupt is handled.
        while (ShadowLog.getLogsForTag(MyService.TAG).size() == logged || worker.getState() != Thread.State.TIMED_WAITING) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopWorker() throws Exception {
        if (controller != null) {
            controller.destroy();
            worker.interrupt();
            // join waits with no limit, so a worker that kept looping after destroy and interrupt
            // would hang the test run.
            worker.join();
        }
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void firstPassSaysItRunsAndALaterPassAlertsWhileMobileDataIsOn() throws Exception {
        create(true);
        assertEquals("\n모바일데이터 알람이 정상 작동중 입니다.\n", ShadowToast.getTextOfLatestToast());
        // The first pass only toasts, and posts no alert even with mobile data on.
        assertNull(shadowOf(notifications()).getNotification(MyData.NotificationManagerNumber));
        nextPass();
        assertEquals("모바일데이터 알람", shadowOf(shadowOf(notifications()).getNotification(MyData.NotificationManagerNumber)).getContentTitle());
        assertEquals("\n\n\n" + MainActivityTest.ALERT + "\n\n\n", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noAlertWhileMobileDataIsOff() throws Exception {
        create(false);
        nextPass();
        assertEquals(0, shadowOf(notifications()).size());
        // The one toast is the first pass's notice, and the data-off pass adds none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void foregroundAndProcessChecksMatchByName() {
        // get without create starts no worker, and controller stays null, so stopWorker does
        // nothing.
        MyService service = Robolectric.buildService(MyService.class).get();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.jalmerex.detect3g", "com.jalmerex.detect3g.MainActivity");
        shadowOf(am).setTasks(Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = "com.jalmerex.detect3g";
        shadowOf(am).setProcesses(Collections.singletonList(process));
        assertTrue(service.isForeground("com.jalmerex.detect3g"));
        assertTrue(service.isRunningProcess("com.jalmerex.detect3g"));
        assertFalse(service.isForeground("com.other"));
        assertFalse(service.isRunningProcess("com.other"));
    }
}
