/*
 * Reports clicks to DataCenter by installing one shared accessibility delegate on every view under
 * an activity's content view or a fragment's root view. scan picks the activity or fragment path,
 * each posts the walk to the main thread, and attachDelegate recurses through ViewGroups. Later,
 * when a view sends a TYPE_VIEW_CLICKED event, the delegate forwards it unless the view carries a
 * trackerClickMarker tag. Views added after a scan get no delegate until they are scanned again.
 */
package com.velvatra.tracker.listener;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.velvatra.tracker.DataCenter;
import com.velvatra.tracker.R;

/**
 * 视图点击事件监听器
 */
public class ViewClickedEventListener extends View.AccessibilityDelegate {

    private ViewClickedEventListener() {

    }

    public static ViewClickedEventListener getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * The holder class is loaded on the first getInstance call, giving one lazily built instance
     * without locking.
     */
    private static class Singleton {
        private static final ViewClickedEventListener INSTANCE = new ViewClickedEventListener();
    }

    private void scanActivity(final Activity activity) {
        final View contentView = activity.findViewById(android.R.id.content);
        if (contentView != null) {
            // The view tree is walked on the main thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    attachDelegate(contentView, null);
                }
            });
        }
    }

    private void scanFragment(final Fragment fragment) {
        final View view = fragment.getView();
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    attachDelegate(view, fragment);
                }
            });
        }
    }

    /**
     * Objects of any other type, and null, are ignored.
     */
    public void scan(Object o) {
        if (o instanceof Activity) {
            scanActivity((Activity) o);
        } else if (o instanceof Fragment) {
            scanFragment((Fragment) o);
        }
    }

    private void attachDelegate(View view, Fragment fragment) {
        if (view == null) {
            return;
        }
        // Replaces any delegate the view already had; a rescan simply sets the same one again.
        view.setAccessibilityDelegate(this);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                attachDelegate(viewGroup.getChildAt(i), fragment);
            }
        }
    }

    private boolean isTrackableView(View view) {
        return view.getVisibility() == View.VISIBLE
                && view.isClickable()
                && ViewCompat.hasOnClickListeners(view)
                && hasNoTrackerMarker(view);
    }

    private boolean hasNoTrackerMarker(View view) {
        return view.getTag(R.id.trackerClickMarker) == null;
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        // The superclass call keeps normal accessibility dispatch, and tracking only adds to it.
        super.sendAccessibilityEvent(host, eventType);
        if (AccessibilityEvent.TYPE_VIEW_CLICKED == eventType && host != null && hasNoTrackerMarker(host)) {
            DataCenter.getInstance().onViewClicked(host);
        }
    }

}
