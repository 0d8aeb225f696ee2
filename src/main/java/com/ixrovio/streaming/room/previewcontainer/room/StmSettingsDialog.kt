/*
 * Shows a bottom sheet listing FeatureInfo entries and reports the tapped entry to a
 * caller-supplied callback. newInstance stores the list in the fragment arguments under
 * "settingsData". initView reads that list back, binds it through SettingsMoreAdapter into the
 * RecyclerView, and on a tap passes the item's type and scheme to listener, then dismisses the
 * sheet. Several methods first call PatchDispatcher and return early when it reports the call as
 * supported.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.ixrovio.streaming.screen.data.bean.FeatureInfo
import com.mivomex.common.view.BaseBottomSheetFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

class StmSettingsDialog : BaseBottomSheetFragment() {
    companion object {

        /**
         * 创建房间设置弹窗
         */
        fun newInstance(data: ArrayList<FeatureInfo>?): StmSettingsDialog {
            // When the dispatcher reports support, its result is cast to the dialog and returned,
            // and none of the code below runs.
            val patchMethodProxy = PatchDispatcher.dispatch(
                arrayOf<Any?>(data),
                this,
                false,
                2738,
                0
            )
            if (patchMethodProxy.isSupported) return patchMethodProxy.result as StmSettingsDialog
            // Each i call is paired with an o call carrying the same number before the method
            // returns normally.
            AppMethodBeat.i(96891)
            val args = Bundle()
            // A null list is stored as is, so initView later reads back null and passes it to the
            // adapter.
            args.putParcelableArrayList("settingsData", data)
            val fragment = StmSettingsDialog()
            fragment.arguments = args
            AppMethodBeat.o(96891)
            return fragment
        }

    }

    override fun getLayoutId() = R.layout.stm_setting_dialog

    override fun getDimAmount() = 0.4f

    override fun initView() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(),
                this,
                false,
                2741,
                0
            ).isSupported
        ) return
        AppMethodBeat.i(96909)
        // The key must match the one written in newInstance. A dialog built without newInstance
        // has no arguments, so data is null here.
        val data = arguments?.getParcelableArrayList<FeatureInfo>("settingsData")
        val moreAdapter = SettingsMoreAdapter(data)
        // requireView throws if the fragment's view has not been created, so this must run after
        // the view exists.
        val rcv = requireView().findViewById<RecyclerView>(R.id.rlvMoreSetting)
        rcv.adapter = moreAdapter

        moreAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                if (PatchDispatcher.dispatch(
                        arrayOf<Any?>(
                            adapter,
                            view,
                            position
                        ),
                        this,
                        false,
                        2740,
                        0
                    ).isSupported
                ) return
                AppMethodBeat.i(96902)
                val item = adapter.getItem(position)
                // An item that is not a FeatureInfo gives a null config, so listener receives null
                // for both type and scheme.
                val config = if (item is FeatureInfo) item else null
                // With no listener set, the tap still dismisses the sheet.
                listener?.let {
                    it.invoke(
                        config?.type,
                        config?.scheme
                    )
                }
                //点击后消失
                dismiss()
                AppMethodBeat.o(96902)
            }
        })
        AppMethodBeat.o(96909)
    }

    /**
     * The list is cast to List<Any> without a check, and convert casts each item back to
     * FeatureInfo. Every element must therefore be a FeatureInfo, or binding throws
     * ClassCastException.
     */
    inner class SettingsMoreAdapter(data: ArrayList<FeatureInfo>?) :
        BaseQuickAdapter<Any, BaseViewHolder>(R.layout.stm_item_feature, data as List<Any>?) {
        fun bindFeatureItem(helper: BaseViewHolder, item: FeatureInfo) {
            if (PatchDispatcher.dispatch(
                    arrayOf<Any?>(
                        helper,
                        item
                    ),
                    this,
                    false,
                    2739,
                    0
                ).isSupported
            ) return
            AppMethodBeat.i(96895)
            with(helper) {
                val icon = helper.getView(R.id.tvIcon) as YppImageView
                val tvText = helper.getView(R.id.tvText) as TextView
                val vMoreDot = helper.getView(R.id.vMoreDot) as View
                icon.loadString(item.icon)
                tvText.text = item.name
                // The dot is set to GONE for other items so that a reused holder does not keep the
                // dot from a previous new feature.
                if (item.isNewFeature())
                    vMoreDot.visibility = View.VISIBLE
                else
                    vMoreDot.visibility = View.GONE
            }
            AppMethodBeat.o(96895)
        }

        override fun convert(holder: BaseViewHolder, item: Any) {
            AppMethodBeat.i(96897)
            bindFeatureItem(holder, item as FeatureInfo)
            AppMethodBeat.o(96897)
        }
    }

    /**
     * This is read at click time, so it must be assigned before the user taps an item.
     */
    var listener: ((Int?, String?) -> Unit)? = null

    override fun onDestroyView() {
        AppMethodBeat.i(96917)
        super.onDestroyView()
        AppMethodBeat.o(96917)
    }
}
