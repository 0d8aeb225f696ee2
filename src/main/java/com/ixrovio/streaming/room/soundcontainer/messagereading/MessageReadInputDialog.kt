/*
 * A dialog anchored to the bottom of the screen collects one line of text and hands it, with a
 * scene string, to a listener. newInstance stores the scene in the arguments Bundle. initView2
 * reads the scene back, clears the field, wires the complete button to submit and opens the
 * keyboard shortly after the view is built. submit forwards non-empty text to the listener
 * registered through setListener, then clears the field and dismisses the dialog, so the listener
 * has to be set before the user confirms.
 */
package com.ixrovio.streaming.room.soundcontainer.messagereading

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.streaming.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.android.keyboard.util.KeyboardUtil

class MessageReadInputDialog : BaseDialogFragment() {

    /**
     * Set only through setListener; when it is null, submit still clears the field and dismisses
     * but reports nothing.
     */
    private var inputListener: InputDialogListener? = null

    /**
     * Filled in initView2 from the "scene" argument, so it stays null until the view has been
     * initialised.
     */
    private var scene: String? = null

    companion object {

        fun newInstance(scene: String?): MessageReadInputDialog {
            AppMethodBeat.i(97802);
            val dialog = MessageReadInputDialog()
            val bundle = Bundle()
            // The scene passes through stringOrEmpty before it is stored under the "scene" key
            // that initView2 reads.
            bundle.putString("scene", stringOrEmpty(scene))
            dialog.arguments = bundle
            AppMethodBeat.o(97802);
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_message_read_input_dialog
    }

    override fun getDimAmount(): Float {
        return 0.1f
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWindowFlags(): Int {
        return 2
    }

    override fun initView2() {
        AppMethodBeat.i(97806);
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from replacing the screen with its own
        // full-screen editor in landscape; because this is an assignment, it overwrites any
        // imeOptions set in the layout.
        requireView().findViewById<AppCompatEditText>(R.id.etInput).imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        val arguments = this.arguments
        scene = arguments?.getString("scene")
        // The field is emptied and the cursor placed at 0 each time the view is built, so earlier
        // text never reappears.
        requireView().findViewById<AppCompatEditText>(R.id.etInput).setText("")
        requireView().findViewById<AppCompatEditText>(R.id.etInput).setSelection(0)
        requireView().findViewById<TextView>(R.id.tvComplete).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                AppMethodBeat.i(97804);
                submit()
                AppMethodBeat.o(97804);
            }

        })
        // The keyboard is requested 100 ms later, once the dialog window is up; the lookup uses
        // the nullable view rather than requireView, so a late run does not throw.
        requireView().findViewById<AppCompatEditText>(R.id.etInput).postDelayed(object : Runnable{
            override fun run() {
                AppMethodBeat.i(97805);
                // 延迟执行时视图可能已销毁
                val text = view?.findViewById<AppCompatEditText>(R.id.etInput)
                if (text != null) {
                    KeyboardUtil.showKeyboard(text)
                }
                AppMethodBeat.o(97805);
            }

        }, 100)

        AppMethodBeat.o(97806);
    }

    fun submit() {
        AppMethodBeat.i(97807);
        // A null Editable becomes an empty string; requireView throws if the view is already gone.
        val content = requireView().findViewById<AppCompatEditText>(R.id.etInput).text?.toString() ?: ""
        // Empty input is dropped without notice, yet the field is still cleared and the dialog
        // dismissed.
        if (!TextUtils.isEmpty(content)) {
            inputListener?.onInputConfirmed(content, scene)
        }
        requireView().findViewById<AppCompatEditText>(R.id.etInput).setText("")
        dismiss()
        AppMethodBeat.o(97807);
    }

    fun setListener(listener: InputDialogListener?) {
        this.inputListener = listener
    }

    interface InputDialogListener {
        fun onInputConfirmed(content: String, scene: String?)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(97813);
        super.onDestroyView()
        AppMethodBeat.o(97813);
    }
}
