/*
 * Static settings shared across the app: log tag, preference file name, debug flag and the single
 * notification ID.
 */
package com.jalmerex.detect3g;

public class MyData {
    static String TAG = "MyLog";
    static String ProjectName = "SampleActivityNew003_detect3g";
    static boolean DEBUG = false;
    static int NotificationManagerNumber = 39941426;
}
