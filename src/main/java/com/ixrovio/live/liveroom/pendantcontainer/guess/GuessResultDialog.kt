/*
 * Shows a dialog that lists guess results and offers a detail action. newInstance stores a
 * GuessResultInfo in the fragment arguments under guessResultInfoKey and keeps the detail callback
 * in a field. initView reads the info back, colors and wires the two buttons, and feeds
 * info.guessList to a vertical RecyclerView whose rows show each GuessResult's title, desc and
 * amount.
 */
package com.ixrovio.live.liveroom.pendantcontainer.guess

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.im.msg.GuessResult
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil

class GuessResultDialog : ManagedDialogFragment() {

    /**
     * Set only through newInstance; the detail button invokes it before dismissing, and the call
     * is skipped when it is null.
     */
    private var callback: (() -> Unit)? = null

    companion object {

        private const val guessResultInfoKey = "guess_result_info"

        /**
         * The info goes into the arguments Bundle as a Parcelable, while block is assigned
         * straight to the new instance rather than to the Bundle.
         */
        fun newInstance(guessResultInfo: GuessResultInfo, block: () -> Unit): GuessResultDialog {
            return GuessResultDialog().apply {
                val bundle = Bundle()
                bundle.putParcelable(guessResultInfoKey, guessResultInfo)
                arguments = bundle
            }.also {
                it.setGuessDetailCallback(block)
            }
        }

    }

    private fun setGuessDetailCallback(block: () -> Unit) {
        callback = block
    }

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_guess_result_layout
    }

    /**
     * Takes 80 percent of the screen width, truncated; for example, a 1080 px screen gives 864 px.
     */
    override fun getDialogWidth(): Int {
        return (ScreenUtil.getScreenWidth() * 0.8f).toInt()
    }

    override fun getDimAmount(): Float {
        return 0.4f
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun initView() {
        // If the arguments are missing or hold no GuessResultInfo, none of the views below get
        // colors, listeners or an adapter.
        arguments?.let {
            it.getParcelable<GuessResultInfo>(guessResultInfoKey)?.let { info ->
                requireView().findViewById<LuxButton>(R.id.btnGuessDetail).setAllStateColors(intArrayOf(ResourceUtils.getColor(R.color.live_EDF2FF)))
                // Runs the caller's callback first and then closes the dialog.
                requireView().findViewById<LuxButton>(R.id.btnGuessDetail).setOnClickListener {
                    callback?.invoke()
                    dismiss()
                }
                // This button gets two colors, while the detail button gets one.
                requireView().findViewById<LuxButton>(R.id.btnDismiss).setAllStateColors(intArrayOf(
                    ResourceUtils.getColor(R.color.lux_c40),
                    ResourceUtils.getColor(R.color.live_39B7FF)
                ))
                requireView().findViewById<LuxButton>(R.id.btnDismiss).setOnClickListener {
                    dismiss()
                }
                requireView().findViewById<RecyclerView>(R.id.rvGuessResult).setHasFixedSize(true)
                requireView().findViewById<RecyclerView>(R.id.rvGuessResult).layoutManager =
                    LinearLayoutManager(context).apply {
                        orientation = LinearLayoutManager.VERTICAL
                    }
                // info.guessList is passed as it is, even when it is null.
                requireView().findViewById<RecyclerView>(R.id.rvGuessResult).adapter =
                    object :BaseQuickAdapter<GuessResult,BaseViewHolder>(R.layout.live_item_guess_result_layout,info.guessList) {
                        override fun convert(helper: BaseViewHolder, item: GuessResult) {
                            helper.setText(R.id.tvCellGuessContent,item.title)
                            helper.setText(R.id.tvWinContent,item.desc)
                            helper.setText(R.id.tvGuessDiamond,item.amount)
                        }
                    }
            }
        }
    }

}
