/*
 * Entry points for leak cleanup. They recycle a dialog's pending show and cancel messages through
 * reflection, null the view held by the InputMethodManager and start view-tree clearing in one of
 * two scenes.
 */
package com.mivomex.common.util.fix

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Message
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.cardview.widget.CardView
import java.lang.reflect.Field

object MemLeakUtil {

    private const val TAG = "MemLeakUtil"
    /**
     * CLEAR removes listeners and text and destroys web views; RECYCLE only releases drawables.
     */
    const val MEM_LEAK_SCENE_CLEAR = 0
    const val MEM_LEAK_SCENE_RECYCLE = 1

    /**
     * Passed as the filter set, so CardView instances keep their own drawables and listeners.
     */
    val cardViewClasses = setOf(CardView::class.java)


    /**
     * 关闭Dialog处理一下，防止Dialog在关闭的时候发送Show和Cancel的消息
     */
    fun fixDialogLeak(dialog: Dialog?) {
        if (dialog == null) {
            return
        }
        // The fields are looked up on the Dialog base class. A lookup failure yields null,
        // and the message is then skipped.
        recycleMessage(getDialogFieldValue(dialog, "mCancelMessage"), "mCancelMessage")
        recycleMessage(getDialogFieldValue(dialog, "mShowMessage"), "mShowMessage")
        // Listeners are removed after the messages are recycled.
        dialog.setOnDismissListener(null)
        dialog.setOnCancelListener(null)

    }

    fun getDialogFieldValue(dialog: Dialog?, fieldName: String?): Any? {
        if (dialog == null || fieldName == null) {
            return null
        }
        try {
            // The lookup is on Dialog itself, not on the runtime subclass, so it reaches Dialog's
            // own private fields.
            val field: Field = Dialog::class.java.getDeclaredField(fieldName)
            field.isAccessible = true
            return field[dialog]
        } catch (e: Throwable) {
        }
        return null
    }

    fun recycleMessage(
        message: Any?,
        messageName: String?,
    ) {
        // Values that are not a Message, null included, are ignored.
        if (message is Message) {
            try {
                message.recycle()
                Log.v(TAG, "fixDialogLeak $messageName success!!!")
            } catch (e: Exception) {
                Log.v(TAG, "fixDialogLeak $messageName Exception")
            }
        }
    }

    /**
     * Acts as a one-way switch: it is cleared before each attempt and set again only when the
     * field is found, so one failed lookup turns fixInputMethodLeak off for the rest of the
     * process.
     */
    var enabled = true
    /**
     * Caches the reflected field after the first successful lookup.
     */
    var lastSrvViewField: Field? = null

    /**
     * 通过反射清空InputMethodManager持有的View引用
     */
    fun fixInputMethodLeak(context: Context?) {
        if (context == null) {
            return
        }
        if (!enabled) {
            return
        }
        val inputMethod = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        val InputMethodManagerFields = arrayOf("mLastSrvView")
        enabled = false
        for (filed in InputMethodManagerFields) {
            try {
                if (lastSrvViewField == null) {
                    lastSrvViewField = inputMethod.javaClass.getDeclaredField(filed)
                }
                var declaredField = lastSrvViewField
                if (declaredField != null) {
                    enabled = true
                }
                declaredField?.apply {
                    this.isAccessible = true
                    declaredField?.set(inputMethod, null)
                }
            } catch (ex: Throwable) {
                // A failure ends the loop with enabled still false.
                break
            }
        }

    }

    /**
     * 清空view里的属性，并且过滤掉cardViewClasses的对象
     */
    fun clearViewKeepingCards(view: View?) {
        // The recycle scene keeps listeners and text.
        MemLeakImplUtil.clearViewSafely(view, cardViewClasses, MEM_LEAK_SCENE_RECYCLE)
    }

    fun clearActivityViews(activity: Activity?) {
        // A missing activity, window or decor view gives null, and clearViewTree then returns at
        // once.
        MemLeakImplUtil.clearViewSafely(activity?.window?.decorView, null, MEM_LEAK_SCENE_CLEAR)
    }

    fun clearViewLeak(view: View?) {
        MemLeakImplUtil.clearViewSafely(view, null, MEM_LEAK_SCENE_CLEAR)
    }
}
