/*
 * Runs in the background with its own polling thread. Once a minute the thread asks the
 * connectivity manager, through reflection, whether mobile data is enabled. From the second pass
 * on, if it is, it posts an alert notification and a long toast. Toasts go through a handler bound
 * to the thread that created the service, so the worker thread never touches the UI itself. The
 * loop runs while a volatile flag set in onCreate stays true; onDestroy clears it, and the thread
 * stops at its next check of the flag.
 */
package com.jalmerex.detect3g;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.List;

public class MyService extends Service implements Runnable{

    public static final String TAG = "MyService";

    /**
     * Volatile so that the worker thread sees the false written by onDestroy on the main thread.
     */
    private volatile boolean isRunning = false;

    /**
     * Counts loop passes. Pass 0 only shows the "running normally" toast and never the alert, even
     * if data is on.
     */
    private int sCount = 0;

    /**
     * Created during field initialization, on the thread that constructs the service (the main
     * thread), so handleMessage runs there; what == 0 means obj is the String to toast.
     */
    Handler toastHandler = new Handler() {
        public void handleMessage(Message msg) {
            if( msg.what == 0 ) {
                String str = (String)msg.obj;
                Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
            }
        }
    };

    //최초실행
    public void onCreate() {

        super.onCreate();

        isRunning = true;
        // The thread is not stored anywhere; the only way to stop it is the isRunning flag.
        new Thread(this).start();
    }

    public void onDestroy() {

        Log.d(TAG, "MyService::onDestroy()");
        isRunning = false;

        super.onDestroy();
    }

    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void run() {
        while( isRunning == true ) {

            //wifi, moblie data 네트워크 정보 조회
            ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);//WIFI
            cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);//moblie data

            //moblie data가 켜져있는지의 변수
            boolean isMobileDataOn = false;

            //리플렉션으로 모바일데이터 설정 여부 검사
            ConnectivityManager cmMobile2 = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                // Looks up the non-public getMobileDataEnabled on the runtime class. Any failure
                // here is logged and leaves isMobileDataOn false, so that pass posts no alert.
                Method method = Class.forName(cmMobile2.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
                method.setAccessible(true); // 개인 메소드를 사용하기 위해서는 필수
                isMobileDataOn = (Boolean)method.invoke(cmMobile2);
            }catch(Exception e) {
                Log.e(TAG, e.toString());
            }

            // Example: data on at pass 0 gives only the startup toast; data still on at passes 1
            // and 2 posts the alert each time, replacing the same notification ID.
            if( isMobileDataOn == true && sCount > 0 ) {

                NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Intent intent1 = new Intent();
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(R.drawable.ic_stat_name)
                        .setTicker("모바일데이터 알람")
                        .setContentTitle("모바일데이터 알람")
                        .setContentText("모바일데이터가 연결되었습니다. 사용을 원치 않으시면 데이터를 꺼주세요.")
                        .setWhen(System.currentTimeMillis())
                        .setLights(0xFFFF0000, 500, 500)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setVibrate(new long[]{500,500,500,500,500,500})
                        .setAutoCancel(true);

                builder.setContentIntent(pendingIntent);
                // Same ID that MainActivity cancels at startup and the test button posts under.
                notificationmanager.notify(MyData.NotificationManagerNumber, builder.build());
                String str = "\n\n\n" + "모바일데이터가 연결되었습니다. 사용을 원치 않으시면 데이터를 꺼주세요."+ "\n\n\n";
                Message msg = toastHandler.obtainMessage(0, str);
                toastHandler.sendMessage(msg);
            }

            if( sCount == 0 ) {
                String str = "\n" + "모바일데이터 알람이 정상 작동중 입니다." + "\n";
                Message msg = toastHandler.obtainMessage(0, str);
                toastHandler.sendMessage(msg);
            }

            sCount++;

            try {
                // 60*1000 ms is one minute between checks. An interrupt ends the sleep early and
                // the loop re-checks the flag.
                Thread.sleep(60*1000);
            } catch(Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * Reads the top activity of the most recent task and compares its package name; an empty task
     * list would make get(0) throw.
     */
    public boolean isForeground(String myPackage) {
        ActivityManager manager = (ActivityManager) this.getSystemService( ACTIVITY_SERVICE );
        List< ActivityManager.RunningTaskInfo > runningTaskInfo = manager.getRunningTasks(1);

        ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
        if(componentInfo.getPackageName().equals(myPackage)) return true;
        return false;
    }

    /**
     * Scans the running processes for an exact name match and stops at the first one found;
     * returns false if none match.
     */
    public boolean isRunningProcess(String procName)
    {
        boolean isRun = false;

        ActivityManager mActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        List< ActivityManager.RunningAppProcessInfo > mTask = mActivityManager.getRunningAppProcesses();

        for(int i=0; i<mTask.size();i++) {
            ActivityManager.RunningAppProcessInfo info = mTask.get(i);
            if(info.processName.equals(procName))
            {
                isRun = true;
                break;
            }
        }

        return isRun;
    }
}
