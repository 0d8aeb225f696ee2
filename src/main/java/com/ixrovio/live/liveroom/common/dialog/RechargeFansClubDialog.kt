/*
 * Shows a bottom dialog that lists fans-club renewal options from a parcelable bean, lets the user
 * highlight one and reports its configId through RechargeListener. newInstance puts the bean in
 * the arguments and keeps the listener in a field. initView2 then reads the bean, fills the
 * adapter and seeds selectedId. Row clicks change selectedId and redraw every row, and the
 * recharge button closes the dialog and reports the matching configId.
 */
package com.ixrovio.live.liveroom.common.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.RechargeFansBean
import com.ixrovio.live.liveroom.common.data.bean.RechargeFansBeanItem
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class RechargeFansClubDialog: BaseDialogFragment() {

    /**
     * configId of the highlighted row, or null for none; read by convert and written by the row
     * click handler.
     */
    private var selectedId: Int? = null
    private var listener4: RechargeListener? = null

    val adapter = object : BaseQuickAdapter<RechargeFansBeanItem, BaseViewHolder>(R.layout.live_item_funs_recharge) {

        override fun convert(helper: BaseViewHolder, item: RechargeFansBeanItem) {
            var view = helper.itemView.findViewById<TextView>(R.id.month)
            view.text = "${item.month}个月"

            view = helper.itemView.findViewById<TextView>(R.id.diamond)!!
            view.text = "${item.diamond}${CommonUtils.getInstance().currencyName}"

            val configId = item.configId

            // Both branches set a background, so a recycled row never keeps an old highlight; with
            // selectedId 3, only the row whose configId is 3 gets the light background.
            if(selectedId == null || configId != selectedId){
                helper.itemView.setBackgroundResource(R.drawable.live_bg_funs_recharge_nor)
            }else {
                helper.itemView.setBackgroundResource(R.drawable.live_bg_funs_recharge_light)

            }
        }
    }

    override fun getLayoutId() = R.layout.live_dialog_recharge_fans

    override fun getGravity() = Gravity.BOTTOM

    companion object{

        fun newInstance(data: RechargeFansBean, listener: RechargeListener): RechargeFansClubDialog{
            var dialog = RechargeFansClubDialog();
            var args = Bundle()
            args.putParcelable("bean",data)
            dialog.arguments = args
            dialog.listener4 = listener
            return dialog
        }
    }

    override fun initView2() {
        // The dialog cannot build without its bean, so a missing argument throws here.
        val bean = requireArguments().getParcelable<RechargeFansBean>("bean") ?: throw NullPointerException()

        requireView().findViewById<TextView>(R.id.title).text = "续费粉丝团${bean.name}？"
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.addData(bean.items)

        selectedId = bean.selectedId
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // position indexes bean.items, which matches adapter order because that list is
                // the only data added to the adapter.
                selectedId = bean.items[position].configId
                // A full rebind is needed so the previously lit row turns back to normal as well
                // as the new one lighting up.
                this@RechargeFansClubDialog.adapter.notifyDataSetChanged()
            }
        })
        requireView().findViewById<QMUIRoundButton>(R.id.recharge).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The dialog closes before the lookup, so it closes even when no option matches.
                dismiss()
                // If no item's configId equals selectedId, this returns and onSelected is not
                // called.
                listener4?.onSelected((adapter.data.find{
                    it.configId == selectedId
                }?:return).configId)
            }
        })
    }

    /**
     * Only a back press or an outside touch reaches here; the dismiss() in the recharge handler
     * does not, so that path never also reports onCancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener4?.onCancel()
    }

    /**
     * onSelected receives the chosen item's configId, not its list position.
     */
    interface RechargeListener{
        fun onCancel()
        fun onSelected(selectI: Int)
    }
}
