/*
 * Builds the first tab. A checkbox saves whether alerts are on and starts or stops the monitoring
 * service to match. A test button posts the same notification and toast the service would. The
 * preference file and key are shared with MainActivity, which reads the key at startup, so the
 * choice persists across launches. The host activity must implement the nested listener interface,
 * which onAttach enforces, and the reference is dropped in onDetach.
 */
package com.jalmerex.detect3g;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link PlaceholderFragment1.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link PlaceholderFragment1#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PlaceholderFragment1 extends Fragment {
    /**
     * Must match the key MainActivity puts into each tab's argument bundle.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    private int mNum;

    private OnFragmentInteractionListener mListener;

    CheckBox checkBoxNotify;

    Button buttonTest;

    SharedPreferences prefs;

    SharedPreferences.Editor ed;

    public PlaceholderFragment1() {
        // Required empty public constructor
    }

    /**
     * MainActivity does not call this; it passes an equivalent bundle through the tab host with
     * the same key.
     */
    public static PlaceholderFragment1 newInstance(int section_number) {
        PlaceholderFragment1 fragment = new PlaceholderFragment1();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, section_number);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // mNum stays 0 when the fragment has no arguments.
            mNum = getArguments().getInt(ARG_SECTION_NUMBER);
        }
        Log.d(MyData.TAG, "PlaceholderFragment1::onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(MyData.TAG, "PlaceholderFragment1::onCreateView");

        View rootView = inflater.inflate(R.layout.fragment_placeholder_fragment1, container, false);

        // Opens the same preferences file that MainActivity reads through the application context.
        prefs = getActivity().getApplicationContext().getSharedPreferences(MyData.ProjectName, Context.MODE_PRIVATE);
        ed = prefs.edit();

        //체크박스 on
        checkBoxNotify = (CheckBox)rootView.findViewById(R.id.checkBoxNotify);
        // Registered before setChecked runs at the end of this method. If the restored value
        // differs from the inflated state, this listener fires and saves and applies that value
        // again.
        checkBoxNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ed.putBoolean("prefNotify", isChecked);
                // commit writes synchronously, so the new value is stored before the service is
                // started or stopped.
                ed.commit();

                if( isChecked == true ) {
                    // The application context is used so the start request does not depend on this
                    // fragment's activity.
                    getActivity().getApplicationContext().startService(new Intent(getActivity().getApplicationContext(), MyService.class));
                } else {
                    // Stopping triggers the service's onDestroy, which clears its loop flag; the
                    // thread exits after its current sleep.
                    getActivity().getApplicationContext().stopService(new Intent(getActivity().getApplicationContext(), MyService.class));
                }
            }
        });

        //테스트
        buttonTest = (Button)rootView.findViewById(R.id.buttonTest);
        buttonTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same notification as the service, under the same ID, so it replaces
                // any alert already shown.
                NotificationManager notificationmanager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                Intent intent1 = new Intent();
                PendingIntent pendingIntent = PendingIntent.getActivity(getActivity().getApplicationContext(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity().getApplicationContext())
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
                notificationmanager.notify(MyData.NotificationManagerNumber, builder.build());
                String str = "\n\n\n" + "모바일데이터가 연결되었습니다. 사용을 원치 않으시면 데이터를 꺼주세요."+ "\n\n\n";
                // The click runs on the main thread, so the toast is shown directly without a
                // handler.
                Toast.makeText(getActivity().getApplicationContext(), str, Toast.LENGTH_LONG).show();
            }
        });

        //마지막 정보 보여주기
        boolean notifyFlag = prefs.getBoolean("prefNotify", true);
        checkBoxNotify.setChecked(notifyFlag);

        return rootView;
    }

    /**
     * Forwards to the host, whose implementation in MainActivity does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws if the host does not implement the interface, so a mismatched host fails as soon
        // as it attaches.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        Log.d(MyData.TAG, "PlaceholderFragment1::onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to an activity it has left.
        mListener = null;
        Log.d(MyData.TAG, "PlaceholderFragment1::onDetach");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(MyData.TAG, "PlaceholderFragment1::onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(MyData.TAG, "PlaceholderFragment1::onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(MyData.TAG, "PlaceholderFragment1::onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(MyData.TAG, "PlaceholderFragment1::onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(MyData.TAG, "PlaceholderFragment1::onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(MyData.TAG, "PlaceholderFragment1::onDestroy");
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
