/*
 * Wraps an AnimationPopupWindow behind a builder. PopupWindowBuilder writes settings into a
 * private AlbumPopupWindow, and build calls createPopupWindow to inflate the content, optionally
 * dim the host activity's window, then size, configure and create the popup. State is shared
 * through public fields: window remembers the dimmed activity window so the dismiss callback and
 * dismissPopup can set its alpha back to 1. width and height, when left at 0, are filled from a
 * measure pass and later bound the custom touch check. showAsDropDown does nothing and
 * findViewById returns null while the popup or content view is missing.
 */
package com.velvatra.android.luxalbum.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * 对PopupWindow的封装， 支持#{@link #showAsDropDown(View)} 方法
 */
public class AlbumPopupWindow implements PopupWindow.OnDismissListener {
    /**
     * true applies the focusable and outsideTouchable settings with a transparent background;
     * false switches to fixed focus, back-key and touch-interception handling instead.
     */
    public boolean defaultBackground = true;
    //其它配置
    public boolean clippingEnabled = true;
    public boolean ignoreCheekPress = false;
    /**
     * Here and in softInputMode, -1 means leave the platform default untouched; applyConfig passes
     * any other value through.
     */
    public int inputMethodMode = -1;
    public int softInputMode = -1;
    /**
     * Set on the platform popup by applyConfig and also called from the animation dismiss callback
     * in createPopupWindow.
     */
    public PopupWindow.OnDismissListener dismissListener;
    public View.OnTouchListener touchInterceptor;
    public boolean touchable = true;

    /**
     * Stays null until createPopupWindow runs; each later call replaces it with a new instance.
     */
    public AnimationPopupWindow popupWindow;
    public Window window;
    public Context context;
    public View contentView;
    /**
     * 是否获取焦点
     */
    public boolean focusable = true;
    /**
     * 是否外部可以点击
     */
    public boolean outsideTouchable = true;
    /**
     * 布局View 或者 布局文件二者只能选择一个生效, 目前是布局View优先级搞
     */
    public int layoutRes = -1;
    /**
     * 宽高
     */
    public int width, height;
    /**
     * 是否能黑暗模糊
     */
    public boolean dimBehind = false;
    /**
     * Only values strictly between 0 and 1 are used; anything else, including this 0 default,
     * falls back to 0.7.
     */
    public float dimAmount = 0f;
    /**
     * 动画style
     */
    public int animationStyle = -1;


    /**
     * Optional settings are applied only when not -1 or null. This runs before the
     * defaultBackground branch, so when defaultBackground is false that branch's focus settings
     * and touch interceptor replace the ones applied here.
     */
    public final void applyConfig(PopupWindow popupWindow) {
        if (PatchDispatcher.dispatch(new Object[]{popupWindow}, this, false, 14754, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(10373);
        popupWindow.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }
        if (inputMethodMode != -1) {
            popupWindow.setInputMethodMode(inputMethodMode);
        }
        if (softInputMode != -1) {
            popupWindow.setSoftInputMode(softInputMode);
        }
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        if (touchInterceptor != null) {
            popupWindow.setTouchInterceptor(touchInterceptor);
        }
        popupWindow.setTouchable(touchable);
        AppMethodBeat.o(10373);
    }

    /**
     * Builds and configures the popup without showing it; the returned object is the same one
     * stored in popupWindow.
     */
    public final PopupWindow createPopupWindow() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 14754, 6);
        if (result.isSupported) {
            return (PopupWindow) result.result;
        }
        AppMethodBeat.i(10376);
        // An existing content view is reused; setLayoutRes clears it so the next call inflates the
        // new layout.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        }
        // The content view's context is cast to Activity, so a popup built from a non-Activity
        // context fails here with a ClassCastException.
        Activity activity = (Activity) contentView.getContext();
        if (activity != null && dimBehind) {
            // For example, dimAmount 0.5 stays 0.5, while 0 or 1.5 both become 0.7.
            float dimAmount = this.dimAmount > 0 && this.dimAmount < 1 ? this.dimAmount : 0.7f;
            window = activity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // This alpha applies to the whole activity window; it is set back to 1 on dismiss
            // through the saved window field.
            params.alpha = dimAmount;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);
        }
        // Both sizes fall back to wrap content if either is 0, so setSize(300, 0) gives a
        // wrap-content popup.
        if (width == 0 || height == 0) {
            popupWindow = new AnimationPopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow = new AnimationPopupWindow(contentView, width, height);
        }

        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }

        applyConfig(popupWindow);
        // Measuring with UNSPECIFIED stores the content's natural size in width and height; the
        // touch interceptor reads them, and a later createPopupWindow call uses them as fixed
        // sizes because they are no longer 0.
        if (width == 0 || height == 0) {
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = popupWindow.getContentView().getMeasuredWidth();
            height = popupWindow.getContentView().getMeasuredHeight();
        }

        // Restores the activity window's alpha before forwarding to the caller's listener, so the
        // dim ends even when the popup is closed by the platform.
        popupWindow.setDismissListener(new AnimationPopupWindow.OnAnimationDismissListener() {
            @Override
            public void onDismiss() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 14750, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(10299);
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.alpha = 1f;
                    window.setAttributes(params);
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                AppMethodBeat.o(10299);
            }
        });

        // In this branch the popup takes focus, does not use outside touches and has no
        // background, so dismissal comes through the back key handled below.
        if (!defaultBackground) {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(null);
            //设置可以获取焦点
            popupWindow.getContentView().setFocusable(true);
            popupWindow.getContentView().setFocusableInTouchMode(true);

            // The content view must be focusable in touch mode, set just above, to receive this
            // key event.
            popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    PatchResult result = PatchDispatcher.dispatch(new Object[]{v, new Integer(keyCode), event}, this,
                            false, 14751, 0);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    AppMethodBeat.i(10303);
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss();
                        AppMethodBeat.o(10303);
                        return true;
                    }
                    AppMethodBeat.o(10303);
                    return false;
                }
            });
            // Returning true consumes the event. For example, with width 300, a down press at x
            // 320 is consumed, as is any ACTION_OUTSIDE event, so touches beyond the content never
            // reach the popup's own handling.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PatchResult result = PatchDispatcher.dispatch(new Object[]{v, event}, this, false, 14752, 0);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    AppMethodBeat.i(10305);
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();

                    if ((event.getAction() == MotionEvent.ACTION_DOWN)
                            && ((x < 0) || (x >= width) ||
                            (y < 0) || (y >= height))) {
                        AppMethodBeat.o(10305);
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        AppMethodBeat.o(10305);
                        return true;
                    }
                    AppMethodBeat.o(10305);
                    return false;
                }
            });
        } else {
            popupWindow.setFocusable(focusable);
            popupWindow.setOutsideTouchable(outsideTouchable);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        // Pushes the changed settings to the popup window.
        popupWindow.update();
        AnimationPopupWindow animationPopupWindow = popupWindow;
        AppMethodBeat.o(10376);
        return animationPopupWindow;
    }

    /**
     * Handles a platform dismiss by running the same cleanup as dismissPopup.
     */
    @Override
    public void onDismiss() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14754, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(10379);
        dismissPopup();
        AppMethodBeat.o(10379);
    }

    /**
     * The alpha is reset even when the popup is not showing, and window is kept, so repeated calls
     * keep resetting it harmlessly; dismiss is called only while showing.
     */
    public void dismissPopup() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14754, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(10381);
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 1f;
            window.setAttributes(params);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        AppMethodBeat.o(10381);
    }

    /**
     * Looks up views in the inflated content; returns null when there is no content view yet.
     */
    public View findViewById(@IdRes int resId) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(resId)}, this, false, 14754, 0);
        if (result.isSupported) {
            return (View) result.result;
        }
        AppMethodBeat.i(10362);
        if (contentView != null) {
            View view = contentView.findViewById(resId);
            AppMethodBeat.o(10362);
            return view;
        }
        AppMethodBeat.o(10362);
        return null;
    }

    /**
     * Does nothing until build has created the popup, and returns this so calls can be chained.
     */
    public AlbumPopupWindow showAsDropDown(View anchor) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{anchor}, this, false, 14754, 2);
        if (result.isSupported) {
            return (AlbumPopupWindow) result.result;
        }
        AppMethodBeat.i(10366);
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor);
        }
        AppMethodBeat.o(10366);
        return this;

    }

    /**
     * Private, so outside this class instances come from PopupWindowBuilder.
     */
    private AlbumPopupWindow(Context context) {
        this.context = context;
    }

    /**
     * Each setter writes straight into the wrapped instance and returns the builder, so settings
     * apply only to popups created by a later build call.
     */
    public static class PopupWindowBuilder {
        public AlbumPopupWindow popupWindow;

        public PopupWindowBuilder(Context context) {
            AppMethodBeat.i(10307);
            popupWindow = new AlbumPopupWindow(context);
            AppMethodBeat.o(10307);
        }

        /**
         * Every call runs createPopupWindow again, replacing the stored popup and dimming the
         * window again if dimming is on.
         */
        public AlbumPopupWindow build() {
            PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 14753, 16);
            if (result.isSupported) {
                return (AlbumPopupWindow) result.result;
            }
            AppMethodBeat.i(10352);
            popupWindow.createPopupWindow();
            AppMethodBeat.o(10352);
            return popupWindow;
        }

        /**
         * Dims the activity behind the popup while it shows.
         */
        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            // There is no builder setter for dimAmount, so with its 0 default the 0.7 fallback in
            // createPopupWindow applies.
            popupWindow.dimBehind = dark;
            return this;
        }

        /**
         * false selects the custom focus and touch branch in createPopupWindow and ignores the
         * focusable and outsideTouchable settings.
         */
        public PopupWindowBuilder defaultBackground(boolean z) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(z)}, this, false, 14753, 15);
            if (result.isSupported) {
                return (PopupWindowBuilder) result.result;
            }
            AppMethodBeat.i(10349);
            popupWindow.defaultBackground = z;
            AppMethodBeat.o(10349);
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(focusable)}, this, false, 14753, 1);
            if (result.isSupported) {
                return (PopupWindowBuilder) result.result;
            }
            AppMethodBeat.i(10313);
            popupWindow.focusable = focusable;
            AppMethodBeat.o(10313);
            return this;
        }

        public PopupWindowBuilder setDismissListener(PopupWindow.OnDismissListener listener) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{listener}, this, false, 14753, 9);
            if (result.isSupported) {
                return (PopupWindowBuilder) result.result;
            }
            AppMethodBeat.i(10333);
            popupWindow.dismissListener = listener;
            AppMethodBeat.o(10333);
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(outsideTouchable)}, this, false,
                    14753, 4);
            if (result.isSupported) {
                return (PopupWindowBuilder) result.result;
            }
            AppMethodBeat.i(10320);
            popupWindow.outsideTouchable = outsideTouchable;
            AppMethodBeat.o(10320);
            return this;
        }

        /**
         * Clearing contentView forces the next build to inflate this layout instead of reusing an
         * older view.
         */
        public PopupWindowBuilder setLayoutRes(int layoutRes) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(layoutRes)}, this, false, 14753, 2);
            if (result.isSupported) {
                return (PopupWindowBuilder) result.result;
            }
            AppMethodBeat.i(10315);
            popupWindow.layoutRes = layoutRes;
            popupWindow.contentView = null;
            AppMethodBeat.o(10315);
            return this;
        }

        /**
         * Passing 0 for either size switches to wrap content plus a measure pass in
         * createPopupWindow.
         */
        public PopupWindowBuilder setSize(int width, int height) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(width), new Integer(height)}, this,
                    false, 14753, 0);
            if (result.isSupported) {
                return (PopupWindowBuilder) result.result;
            }
            AppMethodBeat.i(10310);
            popupWindow.width = width;
            popupWindow.height = height;
            AppMethodBeat.o(10310);
            return this;
        }
    }

}
