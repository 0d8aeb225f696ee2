/*
 * A bottom sheet that lists the quality choices passed in its arguments, marks one as chosen, and
 * passes a tapped choice to itemClickListener before closing. It can also run an upload speed
 * test. The test starts from the load-state button, or on its own when testAuto is set. The result
 * shows the measured Mbps and the label of the highest-rate choice that the speed beats.
 * setSelectedQuality only takes effect if called before initView3 runs, and the speed helper is
 * stopped before each test and when the sheet is dismissed.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.SpeedTestHelper
import com.ixrovio.streaming.data.bean.QualityChoice
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.view.BaseBottomSheetFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.setVisible
import java.text.DecimalFormat

/**
 * 测速dialog
 */
class SpeedChoiceDialog : BaseBottomSheetFragment() {
    /**
     * Read from the "data" argument; if it is missing, adapter stays null and the list shows
     * nothing.
     */
    private var qualities: ArrayList<QualityChoice>? = null
    private var testAuto: Boolean = false
    /**
     * Checked only once, in initView3, to preselect a row by matching id.
     */
    private var selectedQuality: QualityChoice? = null
    private var adapter: SpeedChoiceAdapter? = null
    private val speedTestHelper = SpeedTestHelper()
    var itemClickListener: OnItemClickListener? = null

    override fun getLayoutId(): Int = R.layout.stm_dialog_speed_choice

    override fun initView3() {
        AppMethodBeat.i(96702)
        // Keys must match the ones written by newInstance.
        qualities = arguments?.getParcelableArrayList("data")
        testAuto = arguments?.getBoolean("testAuto", false) ?: false
        adapter = qualities?.let { SpeedChoiceAdapter(it) }
        adapter?.bindToRecyclerView(requireView().findViewById(R.id.backList))
        requireView().findViewById<RecyclerView>(R.id.backList).let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            it.adapter = adapter
            // Clears every flag in qualities, then flags the tapped row through adapter.data, then
            // notifies the listener and dismisses.
            adapter?.setOnItemClickListener { _, _, position ->
                AppMethodBeat.i(96688)
                //重置状态
                qualities?.forEach { q ->
                    q.isChoice = false
                }
                adapter?.data?.get(position)?.isChoice = true
                adapter?.notifyDataSetChanged()
                itemClickListener?.onItemClick(adapter?.data?.get(position))
                dismiss()
                AppMethodBeat.o(96688)
            }
        }
        requireView().findViewById<TextView>(R.id.loadStateBnt).setOnClickListener {
            AppMethodBeat.i(96693)
            gotoSpeed()
            AppMethodBeat.o(96693)
        }
        // If no quality has the selected id, every flag stays cleared and no row is marked.
        if (selectedQuality != null) {
            //重置状态
            qualities?.forEach { q ->
                q.isChoice = false
            }
            qualities?.firstOrNull { it.id == selectedQuality!!.id }?.let {
                it.isChoice = true
            }
            adapter?.notifyDataSetChanged()
        }
        // The panel is shown up front only for the automatic test; gotoSpeed shows it later for a
        // manual one.
        requireView().findViewById<LinearLayout>(R.id.loadStateTexPanel)?.setVisible(testAuto)
        if (testAuto) {
            gotoSpeed()
        }
        AppMethodBeat.o(96702)
    }

    private fun gotoSpeed() {
        AppMethodBeat.i(96704)
        // The running check is on the class, not this instance, so a test started elsewhere also
        // blocks this one with a toast.
        if (SpeedTestHelper.isRunning()) {
            ToastUtil.showToast("正在测速，请稍后")
            return
        }
        requireView().findViewById<LinearLayout>(R.id.loadStateTexPanel)?.visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.loadStateTex).text = "测速中，请稍后"
        requireView().findViewById<TextView>(R.id.loadStateTip)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.choiceState)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.choiceTip)?.visibility = View.GONE
        requireView().findViewById<YppImageView>(R.id.loadStateImg).visibility =
            View.VISIBLE
        requireView().findViewById<YppImageView>(R.id.loadStateImg)
            .loadResourceId(R.raw.stm_loading)
        // Stops any earlier measurement on this helper before starting a new one.
        speedTestHelper.stopSpeedTest()
        speedTestHelper.getUpSpeed(object : SpeedTestHelper.GetUpNetSpeed {
            override fun onSpeedMeasured(speed: Float) {
                AppMethodBeat.i(96684)
                // The result is applied on the UI thread. It replaces the loading image with the
                // speed and the suggested choice.
                runOnUiThread {
                    AppMethodBeat.i(96678)
                    AppMethodBeat.i(96680)
                    // the view may already be gone when the result arrives
                    view?.findViewById<TextView>(R.id.loadStateTex)?.text =
                        "${DecimalFormat("##0.00").format(speed)}Mbps"
                    view?.findViewById<TextView>(R.id.loadStateTip)?.visibility =
                        View.VISIBLE
                    view?.findViewById<TextView>(R.id.choiceState)?.visibility =
                        View.VISIBLE
                    view?.findViewById<TextView>(R.id.choiceTip)?.visibility =
                        View.VISIBLE
                    // The label comes from getHighestLable, which compares the speed against the
                    // adapter's rates.
                    view?.findViewById<TextView>(R.id.choiceState)?.text = getHighestLable(speed)
                    view?.findViewById<YppImageView>(R.id.loadStateImg)?.visibility =
                        View.GONE
                    AppMethodBeat.o(96680)
                    AppMethodBeat.o(96678)
                }
                AppMethodBeat.o(96684)
            }
        })
        AppMethodBeat.o(96704)
    }

    interface OnItemClickListener{
        fun onItemClick(choice: QualityChoice?)
    }

    /**
     * Must be called before the view is initialised, since initView3 reads it only once.
     */
    fun setSelectedQuality(quality: QualityChoice?){
        selectedQuality = quality
    }

    /**
     * Sorts the choices by rate in ascending order and picks the last one whose rate divided by
     * 1000 is below the speed. With rates 1000, 2000 and 4000 and a speed of 2.5, the thresholds
     * are 1, 2 and 4, so the 2000 choice's label is returned. A null rate counts as 0, and if no
     * choice qualifies the fallback is "高清".
     */
    private fun getHighestLable(speed: Float): String {
        AppMethodBeat.i(96707)
        return (adapter?.data?.sortedBy { qualityChoice: QualityChoice -> qualityChoice.rate?.toFloat() }
            ?.lastOrNull { qualityChoice: QualityChoice ->
                speed> (qualityChoice.rate?.toFloat() ?: 0f)/1000f
            }?.label ?: "高清")
            .also { AppMethodBeat.o(96707) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(96709)
        super.onDismiss(dialog)
        // Stops the measurement so no result arrives after the sheet has closed.
        speedTestHelper.stopSpeedTest()
        AppMethodBeat.o(96709)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(96722)
        super.onDestroyView()
        AppMethodBeat.o(96722)
    }

    /**
     * Packs the list and flag under the keys that initView3 reads back.
     */
    fun newInstance(data:ArrayList<QualityChoice>?,testAuto: Boolean):SpeedChoiceDialog{
        AppMethodBeat.i(96699)
        val args = Bundle()
        args.putParcelableArrayList("data",data)
        args.putBoolean("testAuto",testAuto)
        val fragment = SpeedChoiceDialog()
        fragment.arguments = args
        return fragment.also { AppMethodBeat.o(96699) }
    }
}
