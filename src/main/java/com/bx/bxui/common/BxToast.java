/*
 * Shows short custom-styled toasts from any thread through static show methods. Each one skips
 * null or empty text, then toFlowable delivers the message on the Android main thread, where a
 * build method inflates the view and the toast is shown. buildCompatToast makes a ToastCompat with
 * an optional icon and centering; buildToast makes a plain Toast with an optional background and
 * gravity. The static currentToast and keepPrevious are shared by both build methods: unless
 * keepPrevious is set, each new toast cancels the one before it and becomes currentToast.
 * Builder.apply sets keepPrevious for every later toast.
 */
package com.bx.bxui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bx.bxui.R;
import com.bx.bxui.toast.SafeToastContext;
import com.bx.bxui.toast.ToastCompat;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.base.ScreenUtil;
import com.velvatra.util.base.rx.SimpleSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BxToast {
    /**
     * The most recent toast built while keepPrevious was false; it is cancelled when the next such
     * toast is built.
     */
    private static Toast currentToast;
    /**
     * Process-wide setting read at build time; changing it affects only toasts built afterwards.
     */
    private static boolean keepPrevious;

    public static class Builder {

        /**
         * The builder's own copy of the flag, which touches the shared static only when apply is
         * called.
         */
        private boolean keepPrevious = false;

        @CheckResult
        public static Builder newBuilder() {
            AppMethodBeat.i(26088);
            Builder builder = new Builder();
            AppMethodBeat.o(26088);
            return builder;
        }

        /**
         * Resets only the builder's copy; the shared flag keeps its value until apply runs again.
         */
        public void reset() {
            AppMethodBeat.i(26089);
            keepPrevious = false;
            AppMethodBeat.o(26089);
        }

        public Builder setKeepPrevious(boolean keepPrevious) {
            this.keepPrevious = keepPrevious;
            return this;
        }

        private Builder() {
            AppMethodBeat.i(26089);
            keepPrevious = false;
            AppMethodBeat.o(26089);
        }

        /**
         * Copies the builder's flag into the static field, so it takes effect for every later
         * toast from any caller.
         */
        public void apply() {
            AppMethodBeat.i(26089);
            BxToast.keepPrevious = this.keepPrevious;
            AppMethodBeat.o(26089);
        }
    }

    /**
     * Copies the builder's flag into the shared static field, the same effect as apply.
     */
    private BxToast(Builder builder) {
        AppMethodBeat.i(26090);
        this.keepPrevious = builder.keepPrevious;
        AppMethodBeat.o(26090);
    }

    @SuppressLint("CheckResult")
    public static void show2(String message){
        AppMethodBeat.i(26091);
        if(isBlank(message)){
            AppMethodBeat.o(26091);
            return;
        }
        // The message reaches onNext on the main thread, where the toast is built and shown.
        toFlowable(message).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                AppMethodBeat.i(26077);
                showToast(s);
                AppMethodBeat.o(26077);
            }

            public void showToast(String message){
                AppMethodBeat.i(26076);
                buildCompatToast(EnvironmentService.getInstance().getContext(),message,null,Toast.LENGTH_SHORT,false).show();
                AppMethodBeat.o(26076);
            }
        });
        AppMethodBeat.o(26091);
    }

    @SuppressLint("CheckResult")
    public static void showWithDrawable(String message,Drawable drawable,int gravity){
        AppMethodBeat.i(26092);
        if(isBlank(message)){
            AppMethodBeat.o(26092);
            return;
        }
        toFlowable(message).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                AppMethodBeat.i(26079);
                showToast(s);
                AppMethodBeat.o(26079);
            }

            public void showToast(String message){
                AppMethodBeat.i(26078);
                buildToast(EnvironmentService.getInstance().getContext(),message,drawable,Toast.LENGTH_SHORT,gravity).show();
                AppMethodBeat.o(26078);
            }
        });
        AppMethodBeat.o(26092);
    }

    @SuppressLint("CheckResult")
    public static void showWithIcon(String message,@DrawableRes int resId){
        AppMethodBeat.i(26093);
        if(isBlank(message)){
            AppMethodBeat.o(26093);
            return;
        }
        toFlowable(message).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                AppMethodBeat.i(26081);
                showToast(s);
                AppMethodBeat.o(26081);
            }

            public void showToast(String message){
                AppMethodBeat.i(26080);
                buildCompatToast(EnvironmentService.getInstance().getContext(),message,ResourceUtils.getDrawable(resId),Toast.LENGTH_SHORT,true).show();
                AppMethodBeat.o(26080);
            }
        });
        AppMethodBeat.o(26093);
    }

    @SuppressLint("CheckResult")
    public static void showCentered(String message) {
        AppMethodBeat.i(26091);
        if(isBlank(message)){
            AppMethodBeat.o(26091);
            return;
        }
        toFlowable(message).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                AppMethodBeat.i(26083);
                showToast(s);
                AppMethodBeat.o(26083);
            }

            public void showToast(String message){
                AppMethodBeat.i(26082);
                buildCompatToast(EnvironmentService.getInstance().getContext(),message,null,Toast.LENGTH_SHORT, true).show();
                AppMethodBeat.o(26082);
            }
        });
        AppMethodBeat.o(26091);
    }

    @SuppressLint("CheckResult")
    public static void showSuccess(String message){
        AppMethodBeat.i(26091);
        if(isBlank(message)){
            AppMethodBeat.o(26091);
            return;
        }
        toFlowable(message).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                AppMethodBeat.i(26085);
                showToast(s);
                AppMethodBeat.o(26085);
            }

            public void showToast(String message){
                AppMethodBeat.i(26084);
                buildCompatToast(EnvironmentService.getInstance().getContext(),message,ResourceUtils.getDrawable(R.drawable.toast_correct),Toast.LENGTH_SHORT, true).show();
                AppMethodBeat.o(26084);
            }
        });
        AppMethodBeat.o(26091);
    }

    @SuppressLint("CheckResult")
    public static void showError(String message){
        AppMethodBeat.i(26091);
        if(isBlank(message)){
            AppMethodBeat.o(26091);
            return;
        }
        toFlowable(message).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                AppMethodBeat.i(26087);
                showToast(s);
                AppMethodBeat.o(26087);
            }

            public void showToast(String message){
                AppMethodBeat.i(26086);
                buildCompatToast(EnvironmentService.getInstance().getContext(), message, ResourceUtils.getDrawable(R.drawable.toast_error), Toast.LENGTH_SHORT, true).show();
                AppMethodBeat.o(26086);
            }
        });
        AppMethodBeat.o(26091);
    }



    @SuppressLint("ShowToast")
    @CheckResult
    private static Toast buildCompatToast(@NonNull Context context, @NonNull String message, Drawable drawable, int duration,
                                          boolean centered) {
        AppMethodBeat.i(26094);
        // Created with empty text because setView below replaces the standard content with the
        // inflated layout.
        ToastCompat result = ToastCompat.makeText(context, "", duration);
        View view;
        if (drawable != null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.toast_pic_layout, null);
            ImageView toastIcon = view.findViewById(R.id.toast_icon);
            toastIcon.setImageDrawable(drawable);
        } else {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.toast_common_layout, null);
        }
        // Both layouts must contain a toast_text TextView; text is always white at 14sp.
        TextView textView = view.findViewById(R.id.toast_text);
        textView.setText(message);
        textView.setTextColor(ResourceUtils.getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // When not centered, the toast keeps the position ToastCompat gives it by default.
        if (centered) {
            result.setGravity(Gravity.CENTER, 0, 0);
        }

        result.setView(view);
        // The cancel happens at build time, so the earlier toast disappears even if the caller
        // never shows this one.
        if (!keepPrevious) {
            if (null != currentToast) {
                currentToast.cancel();
            }
            currentToast = result;
        }
        AppMethodBeat.o(26094);
        return result;
    }
   @SuppressLint("ShowToast")
    @CheckResult
    private static Toast buildToast(@NonNull Context context,@NonNull String message,Drawable drawable,int duration,int gravity){
       AppMethodBeat.i(26095);
        Toast result = Toast.makeText(context, "", duration);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.toast_common_layout,null);
        // The drawable replaces the layout's background instead of being shown as an icon.
        if(drawable != null){
            view.setBackground(drawable);
        }
        TextView textView = view.findViewById(R.id.toast_text);
        textView.setText(message);
        textView.setTextColor(ResourceUtils.getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        int y = 0;
        if (gravity == Gravity.TOP) {
            y = ScreenUtil.dpToPx(100.0F);
        }
        // Only bitmap backgrounds drop the text's top and bottom margins; this cast needs
        // toast_text's parent to be a LinearLayout.
        if (drawable instanceof BitmapDrawable) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
        }
        result.setGravity(gravity,0,y);
        // Gives the root view a SafeToastContext wrapping this toast, as the compat path does, for
        // showing it through the plain Toast class.
        ToastCompat.setContextCompat(view,new SafeToastContext(context,result));
        result.setView(view);
        // Same replace-previous rule as buildCompatToast, so both kinds of toast cancel each
        // other.
        if (!keepPrevious) {
            if (null != currentToast) {
                currentToast.cancel();
            }
            currentToast = result;
        }
        AppMethodBeat.o(26095);
        return result;
    }


    /**
     * Only null or empty counts as blank; a message of only spaces is still shown.
     */
    private static boolean isBlank(String str){
        AppMethodBeat.i(26096);
        boolean result = TextUtils.isEmpty(str);
        AppMethodBeat.o(26096);
        return result;
    }

    /**
     * A one-item stream whose delivery moves to the main thread, so the show methods can be called
     * from background threads.
     */
    private static Flowable<String> toFlowable(String message){
        AppMethodBeat.i(26097);
        Flowable<String> result = Flowable.just(message).observeOn(AndroidSchedulers.mainThread());
        AppMethodBeat.o(26097);
        return result;
    }
}
