/*
 * Shows a centered, non-cancelable dialog for one emoticon, built from an EmoticonInfo and two
 * flags that newInstance stores in the fragment arguments. initView2 reads them back, fills the
 * title, images, name and lock-dependent text, and wires three clickable areas to caller-supplied
 * callbacks. Callers must register callbacks through the setters before the dialog is shown. Every
 * click path runs its callback first and then dismisses, and onDismiss clears all callbacks.
 */
package com.ixrovio.lux.widget.emoticon

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.R
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.visibleIf
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.widget.button.LuxButton

class EmoticonDetailDialog : BaseDialogFragment() {
    companion object {

        /**
         * initView2 reads the values back under these same keys, so a key changed here must also
         * change there. The panel flag is stored as "reOpenEmotionPanel", which does not match the
         * parameter's spelling.
         */
        fun newInstance(
            emoticonInfo: EmoticonInfo,
            showIntactEmoticon: Boolean = false,
            reOpenEmoticonPanel: Boolean = false
        ): EmoticonDetailDialog {
            AppMethodBeat.i(81115)
            val dialog = EmoticonDetailDialog()
            val bundle = Bundle()
            bundle.putParcelable("emoticonInfo", emoticonInfo)
            bundle.putBoolean("showIntactEmoticon", showIntactEmoticon)
            bundle.putBoolean("reOpenEmotionPanel", reOpenEmoticonPanel)
            dialog.arguments = bundle
            AppMethodBeat.o(81115)
            return dialog
        }
    }

    /**
     * Each callback lives only from its setter call until dismissal, when onDismiss sets all four
     * back to null.
     */
    private var closeListener: ((emoticon: EmoticonInfo) -> Unit)? = null
    private var queryDetailListener: ((emoticon: EmoticonInfo) -> Unit)? = null
    private var actionListener: ((emoticon: EmoticonInfo) -> Unit)? = null
    private var showListener: (() -> Unit)? = null

    override fun getLayoutId() = R.layout.llux_emoticon_detail_dialog_layout

    override fun getGravity() = Gravity.CENTER

    override fun initView2() {
        AppMethodBeat.i(81612)
        // Without an emoticon in the arguments the method returns before binding any view or
        // attaching any click handler, so the layout stays as inflated.
        val emoticonInfo = arguments?.getParcelable<EmoticonInfo>("emoticonInfo")
            ?: run {
                AppMethodBeat.o(81612)
                return
            }
        // An absent flag reads as false, which hides the detail row and keeps the close button
        // from calling closeListener.
        val reOpenEmotionPanel = arguments?.getBoolean("reOpenEmotionPanel") ?: false
        val showIntactEmoticon = arguments?.getBoolean("showIntactEmoticon") ?: false
        // Together with canceledOnTouchOutside returning false, this leaves the dialog closable
        // only through the dismiss calls in the three click handlers.
        setCancelable(false)

        requireView().findViewById<ConstraintLayout>(R.id.rootView).background =
            LuxShapeBuilder()
                .solidColor(colorOf(R.color.lux_c12))
                .corners(255, dpToPx(16f))
                .build()

        requireView().findViewById<TextView>(R.id.tvEmoticon).apply {
            // A null or empty popTitle falls back to a fixed title string.
            text = emoticonInfo.popTitle.takeIf { !it.isNullOrEmpty() } ?: "表情"
        }

        requireView().findViewById<YppImageView>(R.id.ivEmoticonIcon).loadString(emoticonInfo.jpgUrl)

        requireView().findViewById<YppImageView>(R.id.ivEmoticon).loadString(emoticonInfo.gifUrl)

        requireView().findViewById<TextView>(R.id.tvEmoticonName).apply {
            text = emoticonInfo.name
        }

        // A null lock counts as unlocked, so the description stays hidden and the button gets the
        // fixed label below.
        if (emoticonInfo.lock == true) {
            requireView().findViewById<TextView>(R.id.tvOpenEmotionDesc).apply {
                visibleIf(true)
                text = emoticonInfo.popContent
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvOpenEmotionDesc).apply {
                visibleIf(false)
            }
        }

        // The row is visible only when showIntactEmoticon is true. A click reports the emoticon to
        // queryDetailListener and then closes the dialog.
        requireView().findViewById<LinearLayout>(R.id.llQueryEmoticonDetail).apply {
            visibleIf(showIntactEmoticon)
            setOnClickListener {
                AppMethodBeat.i(81125)
                if (showIntactEmoticon) {
                    queryDetailListener?.invoke(emoticonInfo)
                }
                dismiss()
                AppMethodBeat.o(81125)
            }
        }

        IconFontUtils.applyIconFont(requireView().findViewById<TextView>(R.id.tvClose))
        requireView().findViewById<TextView>(R.id.tvClose).setOnClickListener {
            AppMethodBeat.i(81131)
            // Closing reaches closeListener only when the reopen flag was passed as true.
            // Otherwise it just dismisses.
            if (reOpenEmotionPanel) {
                closeListener?.invoke(emoticonInfo)
            }
            dismiss()
            AppMethodBeat.o(81131)
        }

        // Locked emoticons take their label from popBtn. Either way actionListener receives the
        // same emoticon, so the caller must check lock itself to tell the two cases apart.
        if (emoticonInfo.lock == true) {
            requireView().findViewById<LuxButton>(R.id.btnAction).text = emoticonInfo.popBtn
        } else {
            requireView().findViewById<LuxButton>(R.id.btnAction).text = "发送表情"
        }
        // The callback runs before dismiss(), because the onDismiss that follows clears every
        // listener.
        requireView().findViewById<LuxButton>(R.id.btnAction).setOnClickListener {
            AppMethodBeat.i(81136)
            actionListener?.invoke(emoticonInfo)
            dismiss()
            AppMethodBeat.o(81136)
        }
        AppMethodBeat.o(81612)
    }

    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    fun setActionListener(block: (emoticon: EmoticonInfo) -> Unit) {
        AppMethodBeat.i(81594)
        this.actionListener = block
        AppMethodBeat.o(81594)
    }

    fun setQueryDetailListener(block: (emoticon: EmoticonInfo) -> Unit) {
        AppMethodBeat.i(81151)
        this.queryDetailListener = block
        AppMethodBeat.o(81151)
    }

    fun setShowListener(block: () -> Unit) {
        AppMethodBeat.i(81149)
        this.showListener = block
        AppMethodBeat.o(81149)
    }

    /**
     * 绑定关闭的回调，参数为当前表情
     */
    fun setCloseListener(block: (emoticon: EmoticonInfo) -> Unit) {
        AppMethodBeat.i(81592)
        this.closeListener = block
        AppMethodBeat.o(81592)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(81628)
        super.onDestroyView()
        AppMethodBeat.o(81628)
    }

    /**
     * Clearing drops the dialog's references to caller lambdas. Showing this instance again would
     * fire no callbacks until the setters are called anew.
     */
    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(81608)
        super.onDismiss(dialog)
        closeListener = null
        queryDetailListener = null
        actionListener = null
        showListener = null
        AppMethodBeat.o(81608)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppMethodBeat.i(81597)
        super.onViewCreated(view, savedInstanceState)
        // The listener is read only when the dialog actually appears, so a showListener set after
        // view creation but before display is still invoked.
        dialog?.setOnShowListener {
            AppMethodBeat.i(81141)
            showListener?.invoke()
            AppMethodBeat.o(81141)
        }
        AppMethodBeat.o(81597)
    }

    override fun windowAnimations() = -1
}
