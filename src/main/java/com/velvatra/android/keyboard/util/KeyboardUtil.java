/*
 * Wraps InputMethodManager to show or hide the keyboard for a view, and watches an activity's
 * global layouts to infer the keyboard from how far the visible window frame falls short of the
 * decor view's height. Measured heights go into the static lastHeight and a private preferences
 * file. getKeyboardHeight reads that file only when nothing is cached. attach returns the listener
 * it adds, and detach needs that same object and activity to remove it.
 */
package com.velvatra.android.keyboard.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.velvatra.android.keyboard.IPanelStatusListener;

/**
 * Shows and hides the soft keyboard, and watches an activity's layout to tell when the keyboard
 * comes and goes and how tall it is. The last height measured is kept, so getKeyboardHeight has
 * it before the keyboard has shown again.
 */
public class KeyboardUtil {

    private static final String PREFS = "keyboard_util";
    private static final String KEY_HEIGHT = "keyboard_height";
    /**
     * Used until a keyboard has been measured: 260dp.
     */
    private static final int DEFAULT_HEIGHT_DP = 260;

    /**
     * Height in pixels shared by all callers in the process; 0 means neither measured nor loaded
     * yet.
     */
    private static int lastHeight;

    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // The view takes focus first because the input method shows for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Hiding needs only the window token, so focus is cleared after it.
        view.clearFocus();
    }

    public static void showSoftInput(View view) {
        showKeyboard(view);
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's token still reaches the window.
        hideKeyboard(view != null ? view : activity.getWindow().getDecorView());
    }

    /**
     * The keyboard's height in px: the last one measured, or 260dp before any.
     */
    public static int getKeyboardHeight(Context context) {
        if (lastHeight > 0) {
            return lastHeight;
        }
        // A null context before anything is cached returns 0 and caches nothing.
        if (context == null) {
            return 0;
        }
        // Rounds dp to pixels: 260 at density 3.0 is 780.5, truncated to 780. A stored height wins
        // over this default and is then cached.
        int dft = (int) (DEFAULT_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        lastHeight = prefs(context).getInt(KEY_HEIGHT, dft);
        return lastHeight;
    }

    private static void saveKeyboardHeight(Context context, int height) {
        // Skips the preferences write when the height is unchanged; apply writes in the
        // background.
        if (lastHeight == height) {
            return;
        }
        lastHeight = height;
        prefs(context).edit().putInt(KEY_HEIGHT, height).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ViewTreeObserver.OnGlobalLayoutListener attach(Context context, IPanelStatusListener panelListener) {
        return attach(context, panelListener, null);
    }

    /**
     * Watches the activity's content for the keyboard: a visible frame more than a fifth of the
     * content's height short of it means the keyboard shows, and that gap is its height.
     *
     * @return the listener added, for detach; null when the context has no activity
     */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(Context context, final IPanelStatusListener panelListener,
                                                                 final OnKeyboardShowingListener showingListener) {
        final Activity activity = findActivity(context);
        if (activity == null) {
            return null;
        }
        final ViewGroup contentView = activity.findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Kept per listener and false at first, so a first layout with the keyboard hidden
            // reports nothing.
            private boolean showing;

            @Override
            public void onGlobalLayout() {
                View rootView = activity.getWindow().getDecorView();
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                // The decor view's height less the visible frame's bottom is the covered strip: a
                // 2400px decor with bottom 1500 gives 900, above 2400/5 = 480, so the keyboard
                // counts as showing. A bottom of 2268 gives 132, under the threshold, and counts
                // as hidden.
                int keyboardHeight = rootView.getHeight() - rect.bottom;
                boolean nowShowing = keyboardHeight > rootView.getHeight() / 5;
                if (nowShowing) {
                    // The height is passed on only while showing and when it differs from the
                    // shared cache, so on a first show refreshHeight comes before
                    // onKeyboardShowing.
                    if (keyboardHeight != lastHeight) {
                        saveKeyboardHeight(activity, keyboardHeight);
                        if (panelListener != null) {
                            panelListener.refreshHeight(keyboardHeight);
                        }
                    }
                }
                if (nowShowing != showing) {
                    showing = nowShowing;
                    if (panelListener != null) {
                        panelListener.onKeyboardShowing(nowShowing);
                    }
                    if (showingListener != null) {
                        showingListener.onKeyboardShowing(nowShowing);
                    }
                }
            }
        };
        // Added on the content view's observer; detach looks up the same content view to remove
        // it.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        return listener;
    }

    public static void detach(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        View contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    private static Activity findActivity(Context context) {
        // Activity is itself a ContextWrapper, so it is tested inside the loop; the walk returns
        // null at the first base context that is no wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
