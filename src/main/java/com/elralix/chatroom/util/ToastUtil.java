/*
 * Provides two kinds of toast helper. An instance builder keeps one Toast, restyles it through
 * chained with* calls and shows it with show3. Static helpers make a fresh ToastCompat toast on
 * the main thread by pushing one dummy item through RxSchedulers.getIoMainTransformer, so they may
 * be called from any thread. A synchronized static throttle lets callers limit an action to once
 * per minInterval milliseconds.
 */
package com.elralix.chatroom.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.elralix.ui.toast.ToastCompat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.ResourceUtils;

import io.reactivex.Flowable;

public class ToastUtil {
    /**
     * Reused across withShortText and withLongText calls. show3, withTextStyle and
     * withBackgroundRes dereference it, so one of the text methods must run first.
     */
    private Toast toast;
    private LinearLayout layout;

    /**
     * Wall-clock time of the last granted tryAcquireThrottle call. It starts at 0, so the first
     * call is granted.
     */
    private static long lastShowTime;

    /**
     * Interval in milliseconds, so 60000 is one minute.
     */
    private static final int minInterval = 60000;

    /**
     * The existing toast is updated in place with new text and duration. A new one is made only
     * when none exists yet, or when the layout holds more than one child.
     */
    public ToastUtil withShortText(Context context, CharSequence str) {
        AppMethodBeat.i(9818);
        if (toast == null || (layout != null && layout.getChildCount() > 1)) {
            toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
            layout = null;
        } else {
            toast.setText(str);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        AppMethodBeat.o(9818);
        return this;
    }

    public ToastUtil withLongText(Context context, CharSequence str) {
        AppMethodBeat.i(9818);
        if (toast == null || (layout != null && layout.getChildCount() > 1)) {
            toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
            layout = null;
        } else {
            toast.setText(str);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        AppMethodBeat.o(9818);
        return this;
    }

    public ToastUtil show3() {
        AppMethodBeat.i(9819);
        toast.show();
        AppMethodBeat.o(9819);
        return this;
    }

    /**
     * getView can return null for text toasts, and then all styling is skipped. textPx is applied
     * as raw pixels through COMPLEX_UNIT_PX.
     */
    public ToastUtil withTextStyle(@ColorInt int textColor, @ColorInt int bgColor, int textPx) {
        AppMethodBeat.i(9820);
        View view = toast.getView();
        if (view != null) {
            TextView textView = view.findViewById(android.R.id.message);
            textView.setBackgroundColor(bgColor);
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPx);
        }
        AppMethodBeat.o(9820);
        return this;
    }

    public ToastUtil withBackgroundRes(@ColorInt int textColor, @DrawableRes int drawableRes) {
        AppMethodBeat.i(9821);
        View view = toast.getView();
        if (view != null) {
            TextView textView = view.findViewById(android.R.id.message);
            textView.setBackgroundResource(drawableRes);
            textView.setTextColor(textColor);
        }
        AppMethodBeat.o(9821);
        return this;
    }

    @SuppressLint("CheckResult")
    public static void showShortAsync(Object text) {
        AppMethodBeat.i(9822);
        Flowable.just(1).compose(RxSchedulers.getIoMainTransformer()).subscribe(i -> showShortNow(text, i));
        AppMethodBeat.o(9822);
    }

    /**
     * The emitted integer is not used. The toast is built with the context from
     * EnvironmentService, so no Activity is required.
     */
    private static void showShortNow(Object text, Integer i) throws Exception {
        AppMethodBeat.i(9828);
        ToastCompat.makeText(EnvironmentService.getInstance().getContext(), text.toString(), Toast.LENGTH_SHORT).show();
        AppMethodBeat.o(9828);
    }

    @SuppressLint("CheckResult")
    public static void showShortResAsync(@StringRes int txtRes) {
        AppMethodBeat.i(9823);
        Flowable.just(1).compose(RxSchedulers.getIoMainTransformer()).subscribe(i -> {
            showShortResNow(txtRes, i);
        });
        AppMethodBeat.o(9823);
    }

    private static void showShortResNow(@StringRes int txtRes, Integer integer) throws Exception {
        AppMethodBeat.i(9827);
        ToastCompat.makeText(EnvironmentService.getInstance().getContext(), ResourceUtils.getString(txtRes), Toast.LENGTH_SHORT).show();
        AppMethodBeat.o(9827);
    }

    /**
     * Unlike the async variants, this runs on the calling thread, so that thread must be able to
     * show a toast, normally main.
     */
    public static void showLong(Object text) {
        AppMethodBeat.i(9822);
        ToastCompat.makeText(EnvironmentService.getInstance().getContext(), text.toString(), Toast.LENGTH_LONG).show();
        AppMethodBeat.o(9822);
    }

    @SuppressLint("CheckResult")
    public static void showImgAsync(Object text, @DrawableRes int drawableRes) {
        AppMethodBeat.i(9824);
        Flowable.just(1).compose(RxSchedulers.getIoMainTransformer()).subscribe(i -> showImgNow(drawableRes, text, i));
        AppMethodBeat.o(9824);
    }

    private static void showImgNow(@DrawableRes int drawableRes, Object text, Integer i) throws Exception {
        AppMethodBeat.i(9826);
        // Created with empty text because the inflated layout replaces the toast's view, and the
        // visible text comes from tvTxt.
        Toast toast = ToastCompat.makeText(EnvironmentService.getInstance().getContext(), "", Toast.LENGTH_SHORT);
        View view = LayoutInflater.from(EnvironmentService.getInstance().getContext()).inflate(R.layout.layout_simple_toast_with_img, null);
        ((ConstraintLayout) view.findViewById(R.id.rootView)).setBackgroundResource(drawableRes);
        ((TextView) view.findViewById(R.id.tvTxt)).setText("" + text.toString());
        toast.setView(view);
        toast.show();
        AppMethodBeat.o(9826);
    }

    @SuppressLint("CheckResult")
    public static void showRedAsync(Object text) {
        AppMethodBeat.i(9822);
        // Same path as showImgAsync, with a fixed red background drawable.
        showImgAsync(text, R.drawable.chatroom_shape_bg_toast_red);
        AppMethodBeat.o(9822);
    }

    /**
     * Grants only when more than minInterval has passed since the last grant, and records the time
     * only on success. Example: granted at t, a call at t+60000 is refused because the difference
     * equals minInterval, while one at t+60001 is granted. synchronized keeps the check and update
     * atomic across threads.
     */
    public synchronized static boolean tryAcquireThrottle() {
        AppMethodBeat.i(9825);
        long nowMs = System.currentTimeMillis();
        boolean olderThan = nowMs - lastShowTime <= minInterval;
        if (olderThan) {
            AppMethodBeat.o(9825);
            return false;
        } else {
            lastShowTime = nowMs;
            AppMethodBeat.o(9825);
            return true;
        }
    }
}
