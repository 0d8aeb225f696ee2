/*
 * Helpers for views and windows. One sets an EditText's cursor drawable through the public setter
 * on Android 10 and up, and by reflection below it. Another judges the keyboard from the decor
 * view's visible frame, and a third turns a gender code into text via LiveCommonUtils.
 */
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
     * Sets the text cursor; before Android 10 through the cursor drawable field of TextView's editor.
     */
    public static void setCursorDrawable(EditText editText, Drawable drawable) {
        if (editText == null || drawable == null) {
            return;
        }
        // API 29 added setTextCursorDrawable, so reflection is used only below it.
        if (Build.VERSION.SDK_INT >= 29) {
            editText.setTextCursorDrawable(drawable);
            return;
        }
        try {
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(editText);
            // On API 28 the editor keeps a single drawable; earlier releases keep an array of two,
            // so the same drawable fills both slots.
            if (Build.VERSION.SDK_INT >= 28) {
                Field drawableField = editor.getClass().getDeclaredField("mDrawableForCursor");
                drawableField.setAccessible(true);
                drawableField.set(editor, drawable);
            } else {
                Field drawableField = editor.getClass().getDeclaredField("mCursorDrawable");
                drawableField.setAccessible(true);
                drawableField.set(editor, new Drawable[]{drawable, drawable});
            }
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
        // With a decor height of 2000 and a visible bottom of 1200, the hidden 800 exceeds 2000 /
        // 4 = 500, so true; a view not yet laid out has height 0 and gives false.
        return height > 0 && height - visible.bottom > height / 4;
    }

    /**
     * "男" for gender 1, "女" otherwise.
     */
    public static String getGenderText(int gender) {
        return LiveCommonUtils.isMale(gender) ? "男" : "女";
    }
}
