package com.bx.bxui.toast;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * A Toast whose view adds its window through a SafeToastContext, so a window token that went bad
 * (as on Android 7.1) does not crash the app.
 */
public class ToastCompat extends Toast {

    public ToastCompat(Context context) {
        super(context);
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        ToastCompat toast = new ToastCompat(context);
        toast.setView(Toast.makeText(context, text, duration).getView());
        toast.setDuration(duration);
        return toast;
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        if (view != null) {
            setContextCompat(view, new SafeToastContext(view.getContext(), this));
        }
    }

    /**
     * Gives the view another context, which its window is added through.
     */
    public static void setContextCompat(View view, Context context) {
        try {
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(view, context);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w("ToastCompat", "context not replaced", e);
        }
    }
}
