package com.mivomex.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * View helpers.
 */
public class ViewUtils {

    /**
     * Sets the text cursor; before Android 10 through TextView's cursor resource field.
     */
    public static void setCursorDrawable(EditText editText, Drawable drawable) {
        if (editText == null || drawable == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            editText.setTextCursorDrawable(drawable);
            return;
        }
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.setInt(editText, 0);
        } catch (ReflectiveOperationException ignored) {
            // the default cursor stays
        }
    }

    /**
     * Whether the soft keyboard covers more than a quarter of the activity's window.
     */
    public static boolean isKeyboardShowing(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getHeight();
        return height > 0 && height - visible.bottom > height / 4;
    }

    /**
     * "男" for gender 1, "女" otherwise.
     */
    public static String getGenderText(int gender) {
        return LiveCommonUtils.isMale(gender) ? "男" : "女";
    }
}
