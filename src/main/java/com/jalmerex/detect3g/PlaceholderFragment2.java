/*
 * Builds the second tab, an information page with a clickable privacy-policy link and the app's
 * label plus version name. It opens the same preferences file as the first tab but neither reads
 * nor writes a value in it. Like the first tab, it requires its host activity to implement the
 * nested listener interface, checked in onAttach, and forwards onButtonPressed calls to that host.
 */
package com.jalmerex.detect3g;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link PlaceholderFragment2.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link PlaceholderFragment2#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PlaceholderFragment2 extends Fragment {
    /**
     * Must match the key MainActivity puts into each tab's argument bundle.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    private int mNum;

    private OnFragmentInteractionListener mListener;

    TextView textViewPrivacy;

    TextView textViewVersion;

    SharedPreferences prefs;

    SharedPreferences.Editor ed;
    public PlaceholderFragment2() {
        // Required empty public constructor
    }

    public static PlaceholderFragment2 newInstance(int section_number) {
        PlaceholderFragment2 fragment = new PlaceholderFragment2();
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
        Log.d(MyData.TAG, "PlaceholderFragment2::onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(MyData.TAG, "PlaceholderFragment2::onCreateView");

        View rootView = inflater.inflate(R.layout.fragment_placeholder_fragment2, container, false);

        prefs = getActivity().getApplicationContext().getSharedPreferences(MyData.ProjectName, Context.MODE_PRIVATE);
        ed = prefs.edit();

        //개인정보처리방침 링크
        textViewPrivacy = (TextView)rootView.findViewById(R.id.textViewPrivacy);
        // fromHtml turns the anchor tag into a clickable link span that shows the Korean link
        // text.
        textViewPrivacy.setText(Html.fromHtml("<a href=\"http://www.app-maker.example/privacy/privacy2017.html\">개인정보처리방침</a>"));
        textViewPrivacy.setClickable(true);
        // Without this movement method the link is drawn but tapping it does nothing.
        textViewPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        //버젼
        String version = "";
        String dispay = "";
        PackageManager pm = getActivity().getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(getActivity().getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        // Falls back to "(unknown)" when the lookup of this app's own package fails, the same rule
        // as in MainActivity.
        final String title = (String)((appInfo != null) ? pm.getApplicationLabel(appInfo) : "(unknown)");
        try {
            // If this lookup fails, version stays empty.
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Example: label "App" with version "1.2" gives "App v1.2"; a failed version lookup gives
        // "App v".
        dispay = title + " v" + version;
        textViewVersion = (TextView)rootView.findViewById(R.id.textViewVersion);
        textViewVersion.setText(dispay);

        return rootView;
    }

    public void onButtonPressed(Uri uri) {
        // Forwards to the host, whose implementation in MainActivity does nothing.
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
        Log.d(MyData.TAG, "PlaceholderFragment2::onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to an activity it has left.
        mListener = null;
        Log.d(MyData.TAG, "PlaceholderFragment2::onDetach");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(MyData.TAG, "PlaceholderFragment2::onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(MyData.TAG, "PlaceholderFragment2::onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(MyData.TAG, "PlaceholderFragment2::onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(MyData.TAG, "PlaceholderFragment2::onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(MyData.TAG, "PlaceholderFragment2::onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(MyData.TAG, "PlaceholderFragment2::onDestroy");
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
