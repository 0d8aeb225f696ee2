/*
 * A fragment with no UI logic of its own, which exists to report its lifecycle to
 * AutoTrackerHelper under the page id set in its PageId annotation. Each override lets the
 * framework run first and then passes the fragment to the matching tracking call;
 * setMenuVisibility and setUserVisibleHint both report through trackFragmentVisibilityChanged.
 * getInstance returns a single shared instance.
 */
package com.velvatra.tracker.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velvatra.tracker.annotation.PageId;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

@PageId(name = "PageId-BDD874C6")
public class BackGroundFragment extends Fragment {

    public static BackGroundFragment getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Loaded on the first getInstance call, so the instance is created lazily, once, with no
     * locking.
     */
    private static class Singleton {
        private static final BackGroundFragment INSTANCE = new BackGroundFragment();
    }

    @Override
    @TrackerDataInstrumented
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoTrackerHelper.trackFragmentCreate(this, savedInstanceState);
    }

    @Override
    @TrackerDataInstrumented
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        AutoTrackerHelper.trackFragmentVisibilityChanged(this, menuVisible);
    }

    @Override
    @TrackerDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AutoTrackerHelper.trackFragmentVisibilityChanged(this, isVisibleToUser);
    }

    @Override
    @TrackerDataInstrumented
    public void onResume() {
        super.onResume();
        AutoTrackerHelper.trackFragmentResume(this);
    }

    @Override
    @TrackerDataInstrumented
    public void onPause() {
        super.onPause();
        AutoTrackerHelper.trackFragmentPause(this);
    }

    @Override
    @TrackerDataInstrumented
    public void onDestroy() {
        super.onDestroy();
        AutoTrackerHelper.trackFragmentDestroy(this);
    }

}
