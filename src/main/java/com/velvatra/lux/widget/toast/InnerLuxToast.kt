/*
 * Builds toasts as a custom view: a dark rounded card holding an optional glyph above an optional
 * message, centred on screen and moved down by yOffset. Each public toast method fetches the
 * application context, turns its input into an icon string and passes through show. show drops
 * calls with neither text nor icon, and builds and shows the Toast on the main thread.
 * getLoadingToast builds a separate Dialog with a spinner in the same card style.
 */
package com.velvatra.lux.widget.toast

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.velvatra.lux.Lux
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.LuxIconFont

/**
 * Draws LuxToast's toasts: white text, with an icon-font glyph above it when one is given, on a
 * dark rounded card in the middle of the screen; and its loading dialog.
 */
internal object InnerLuxToast {

    /**
     * The marks are both the text shown and keys: createToastView compares icons against them to
     * give these glyphs the default typeface.
     */
    private const val SUCCESS_MARK = "✓"
    private const val ERROR_MARK = "✕"

    /**
     * Created on first use, which happens only when a toast is requested off the main thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * @param yOffset px below the middle of the screen
     * @param duration 0 for a short toast, 1 for a long one
     */
    fun showIconToast(message: CharSequence?, @StringRes iconFont: Int, iconFontPath: String, yOffset: Int, duration: Int) {
        // With no application available, the toast calls return without showing anything.
        val context = Lux.getApplication() ?: return
        // A resource id of 0 means no glyph, so only the message shows.
        val icon = if (iconFont != 0) context.getString(iconFont) else null
        show(context, message, icon, iconFontPath, yOffset, duration)
    }

    fun showResIconToast(@StringRes messageResId: Int, @StringRes iconFont: Int, iconFontPath: String, yOffset: Int, duration: Int) {
        val context = Lux.getApplication() ?: return
        showIconToast(context.getString(messageResId), iconFont, iconFontPath, yOffset, duration)
    }

    fun showSuccessToast(message: CharSequence?, duration: Int) {
        val context = Lux.getApplication() ?: return
        show(context, message, SUCCESS_MARK, null, 0, duration)
    }

    fun showErrorToast(message: CharSequence?, duration: Int) {
        val context = Lux.getApplication() ?: return
        show(context, message, ERROR_MARK, null, 0, duration)
    }

    private fun show(context: Context, message: CharSequence?, icon: String?, iconFontPath: String?, yOffset: Int, duration: Int) {
        // Nothing is shown for an empty or null message with no icon; a glyph alone still makes a
        // toast.
        if (TextUtils.isEmpty(message) && icon == null) {
            return
        }
        val task = Runnable {
            val toast = Toast(context)
            toast.view = createToastView(context, message, icon, iconFontPath)
            // Only 1 means long; 0 or any other value gives a short toast.
            toast.duration = if (duration == 1) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            toast.setGravity(Gravity.CENTER, 0, yOffset)
            toast.show()
        }
        // Toast needs a Looper thread, so off the main thread the task is posted to the main
        // handler instead of run in place.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
        } else {
            mainHandler.post(task)
        }
    }

    private fun createToastView(context: Context, message: CharSequence?, icon: String?, iconFontPath: String?): View {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        val padding = LuxScreenUtil.dp2px(16f)
        layout.setPadding(padding, LuxScreenUtil.dp2px(12f), padding, LuxScreenUtil.dp2px(12f))
        layout.background = GradientDrawable().apply {
            setColor(Color.parseColor("#CC000000"))
            cornerRadius = LuxScreenUtil.dp2pxFloat(8f)
        }
        if (icon != null) {
            val iconView = LuxIconFont(context)
            // A given font path wins. Without one, the two built-in marks get the default
            // typeface, and any other glyph keeps the typeface the icon view already has.
            if (!iconFontPath.isNullOrEmpty()) {
                iconView.setFont(iconFontPath)
            } else if (icon == SUCCESS_MARK || icon == ERROR_MARK) {
                iconView.typeface = android.graphics.Typeface.DEFAULT
            }
            iconView.text = icon
            iconView.setTextColor(Color.WHITE)
            iconView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32f)
            iconView.gravity = Gravity.CENTER
            layout.addView(iconView)
        }
        if (!TextUtils.isEmpty(message)) {
            val textView = TextView(context)
            textView.text = message
            textView.setTextColor(Color.WHITE)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            textView.gravity = Gravity.CENTER
            // Caps the text at 240dp so a long message wraps instead of stretching the card.
            textView.maxWidth = LuxScreenUtil.dp2px(240f)
            layout.addView(textView)
        }
        return layout
    }

    /**
     * A dialog with a spinner and the message under it (none for an empty message); shown at
     * once when isAutoShow.
     */
    fun getLoadingToast(context: Context, msg: CharSequence?, isAutoShow: Boolean): Dialog {
        val dialog = Dialog(context)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        val padding = LuxScreenUtil.dp2px(20f)
        layout.setPadding(padding, padding, padding, padding)
        layout.background = GradientDrawable().apply {
            setColor(Color.parseColor("#CC000000"))
            cornerRadius = LuxScreenUtil.dp2pxFloat(8f)
        }
        layout.addView(ProgressBar(context))
        if (!TextUtils.isEmpty(msg)) {
            val textView = TextView(context)
            textView.text = msg
            textView.setTextColor(Color.WHITE)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            textView.setPadding(0, LuxScreenUtil.dp2px(8f), 0, 0)
            layout.addView(textView)
        }
        dialog.setContentView(layout)
        // Outside taps do not close the loading dialog. The window background is cleared and the
        // dim turned off, so only the card shows over the page.
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setDimAmount(0f)
        // With isAutoShow false, the caller must show the returned dialog itself, and must dismiss
        // it in either case.
        if (isAutoShow) {
            dialog.show()
        }
        return dialog
    }
}
