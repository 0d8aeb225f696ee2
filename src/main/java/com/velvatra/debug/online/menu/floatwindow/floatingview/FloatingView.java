package com.velvatra.debug.online.menu.floatwindow.floatingview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The debug entry button floated over every page while debugging is on: it sits in the content
 * view of the activity in front and opens the debug menu when tapped.
 */
public class FloatingView {

    private static final FloatingView INSTANCE = new FloatingView();

    private TextView floatView;

    private FloatingView() {
    }

    public static FloatingView getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the button if there is none yet and puts it on this activity.
     */
    public void add(Activity activity) {
        if (floatView == null) {
            TextView view = new TextView(activity.getApplicationContext());
            view.setText("DEBUG");
            view.setTextColor(Color.WHITE);
            view.setTextSize(12);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.parseColor("#CC3F51B5"));
            int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setOnClickListener(v -> ARouter.getInstance().build("/debug/menu").navigation());
            floatView = view;
        }
        attach(activity);
    }

    /**
     * Moves the button onto this activity's content view.
     */
    public void attach(Activity activity) {
        if (floatView == null) {
            return;
        }
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null || floatView.getParent() == content) {
            return;
        }
        detachFromParent();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        content.addView(floatView, params);
    }

    /**
     * Takes the button off this activity, if it is there.
     */
    public void detach(Activity activity) {
        if (floatView == null) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (content != null && floatView.getParent() == content) {
            detachFromParent();
        }
    }

    /**
     * Takes the button off the page and drops it; the next add creates it again.
     */
    public void remove() {
        detachFromParent();
        floatView = null;
    }

    public boolean isShowing() {
        return floatView != null && floatView.getParent() != null;
    }

    private void detachFromParent() {
        if (floatView != null && floatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
    }
}
