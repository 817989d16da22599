/*
 * Builds the main screen. It sets up two tabs, whose fragments report back through the listener
 * interfaces implemented here. It shows a banner ad that is paused, resumed and destroyed along
 * with this activity. At startup it clears the shared alert notification and starts the monitoring
 * service if the saved preference allows it. The preference key read here is the one the first
 * tab's checkbox writes, and its default is true, so a new install starts the service with no user
 * action.
 */
package com.jalmerex.detect3g;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends FragmentActivity implements PlaceholderFragment1.OnFragmentInteractionListener, PlaceholderFragment2.OnFragmentInteractionListener{

    private FragmentTabHost mTabHost;
    /**
     * Every back press is handed to this object (see onBackPressed), not to the default activity
     * handling.
     */
    private BackPressCloseHandler backPressCloseHandler;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(MyData.TAG, "MainActivity::onCreate");
        backPressCloseHandler = new BackPressCloseHandler(this);
        setContentView(R.layout.activity_main);


        //광고----------------------------------------------------------------------------------------

        //app Id 초기화
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.ad_unit_id));

        //광고-----------------------------------------------------------------------------------------


        //노티피케이션 취소
        NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same notification ID that the service and the test button post under, so
        // opening the app removes any alert still showing.
        notificationmanager.cancel(MyData.NotificationManagerNumber);


        //앱이 처음 uninstall재설치 되면 noti서비스를 가동토록 함(최초)
        final SharedPreferences appData = this.getSharedPreferences(MyData.ProjectName, Context.MODE_PRIVATE);
        // A missing key reads as true, so the service starts on first launch; after the user
        // unchecks the box, the stored false keeps it off here.
        final boolean firstExe = appData.getBoolean("prefNotify", true);
        if( firstExe == true ) {
            // Calling startService on a service that is already running does not create a second
            // instance, so its onCreate, and with it the polling thread, runs only once.
            startService(new Intent(this, MyService.class));
        }


        //광고 관련
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        mAdView = (AdView) findViewById(R.id.adView);
        // The ad view is kept in a field so the lifecycle methods below can pause, resume and
        // destroy it.
        mAdView.loadAd(adRequest);

        //버젼
        String versionName = "";
        PackageManager pm = getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        // Falls back to "(unknown)" when the lookup of this app's own package fails and appInfo
        // stays null.
        final String title = (String)((appInfo != null) ? pm.getApplicationLabel(appInfo) : "(unknown)");
        try {
            // If this lookup fails, versionName stays empty and the tab label ends in " v" with
            // nothing after it.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //탭 2개 구성
        mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        // setup must run before addTab, because the host needs the fragment manager and the
        // content container to attach tab fragments.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        Bundle mBundle1 = new Bundle();
        // The key matches ARG_SECTION_NUMBER in both fragments, which copy it into mNum in their
        // onCreate.
        mBundle1.putInt("section_number", 1);
        mTabHost.addTab(mTabHost.newTabSpec("PlaceholderFragment1").setIndicator(title+" v"+versionName), PlaceholderFragment1.class, mBundle1);

        Bundle mBundle2 = new Bundle();
        mBundle2.putInt("section_number", 2);
        mTabHost.addTab(mTabHost.newTabSpec("PlaceholderFragment2").setIndicator("사용목적"), PlaceholderFragment2.class, mBundle2); //여기서 텝이름 정할 수 있음. 한글도 된다.


    }

    /**
     * Left empty, but required, because both fragments' onAttach throw unless the host implements
     * their listener interface.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    protected void onDestroy() {
        Log.d(MyData.TAG, "MainActivity::onDestroy");
        // The ad view is destroyed before super.onDestroy so it is released while the activity
        // still exists.
        mAdView.destroy();
        super.onDestroy();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        Log.d(MyData.TAG, "MainActivity::onResume");
        mAdView.resume();
        super.onResume();
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        Log.d(MyData.TAG, "MainActivity::onPause");
        mAdView.pause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity finishes only if the handler finishes
        // it.
        backPressCloseHandler.onBackPressed();
    }
}
