/*
 * Reports each lifecycle step of a UI-less fragment to AutoTrackerHelper, with the page id taken
 * from the PageId annotation on the class. Every override calls super before tracking, and both
 * menu visibility and the user-visible hint feed trackFragmentVisibilityChanged, so either signal
 * is recorded. The class keeps one instance, reached through getInstance.
 */
package com.velvatra.tracker.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velvatra.tracker.annotation.PageId;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

@PageId(name = "CustomFragment")
public class CustomFragment extends Fragment {

    public static CustomFragment getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * The nested holder defers creating the instance to the first getInstance call and yields just
     * one per class loader.
     */
    private static class Singleton {
        private static final CustomFragment INSTANCE = new CustomFragment();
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
