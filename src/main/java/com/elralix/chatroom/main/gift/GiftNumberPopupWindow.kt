/*
 * Shows a popup list of gift quantity choices below a given view and reports the picked quantity
 * to a listener. The constructor inflates the layout and wires the adapter once, and each call to
 * show replaces the list data and both listeners, then sizes and displays the window. When the
 * selected gift needs a clean-stock row and its amount is not already listed, a row for that
 * amount is inserted. Picking a row or the other-count button notifies the stored listener and
 * closes the popup.
 */
package com.elralix.chatroom.main.gift

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.present.PresentNumberConfig
import com.elralix.chatroom.kotlin.sizeOrZero
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.SelectedGiftModel
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.util.base.ScreenUtil

/**
 * Description:
 * 选择礼物数量界面的弹窗
 */
class GiftNumberPopupWindow(private val mContext: Context){
    /**
     * This same list instance is handed to the adapter in initView, so it must be initialized
     * before the init block runs.
     */
    private var numberConfigs:MutableList<PresentNumberConfig> = mutableListOf()
    private var recyclerView: RecyclerView? = null
    private var popupWindow:PopupWindow? = null
    interface SelectCountListener{
        fun onCountSelected(count:Int)
        fun onOtherCountClick()
    }
    /**
     * Declared above init on purpose: a property with an initializer placed after init would be
     * reset to null after initView assigned it.
     */
    private var adapter:GiftGroupAdapter? = null

    private var listener:SelectCountListener? = null

    companion object{
        fun create(context: Context):GiftNumberPopupWindow{
            return GiftNumberPopupWindow(context)
        }
    }

    init {
        initView()
    }

    private fun initView(){
        val view = View.inflate(mContext,R.layout.layout_gift_group,null)
        popupWindow = PopupWindow(view)
        popupWindow?.width = ScreenUtil.dp2px(mContext, 146.0f)
        popupWindow?.isOutsideTouchable = true
        recyclerView = view.findViewById(R.id.rvGiftGroup)
        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        adapter = GiftGroupAdapter(numberConfigs)
        recyclerView?.adapter = adapter
        view.findViewById<TextView>(R.id.tvOtherCount).setOnClickListener {
            listener?.onOtherCountClick()
            dismiss()
        }
    }

    fun show(parentView: View,numbers:List<PresentNumberConfig>, dismissListener: PopupWindow.OnDismissListener?, listener: SelectCountListener?){
        var showList = mutableListOf<PresentNumberConfig>()
        showList.addAll(numbers)
        var selectedGiftModel =
                ChatRoomDriver.getInstance()?.acquire(SelectedGiftModel::class.java)
        var presentBasisInfo = selectedGiftModel?.presentBasisInfo
        // The amount is inserted before the first smaller number, e.g. numbers 99, 66, 10, 1 with
        // amount 30 give 99, 66, 30, 10, 1.
        if(presentBasisInfo != null && presentBasisInfo.needShowCleanStock()) {
            var index: Int = -1
            var sameItem = showList.find { it.number == presentBasisInfo.amount }
            if (sameItem == null) {
                for (i in showList.indices) {
                    if (showList[i].number < presentBasisInfo.amount) {
                        index = i
                        break
                    }
                }
                // No smaller number, or an empty list, puts the row at the end.
                if (index == -1) {
                    index = showList.size
                }
                showList.add(index, PresentNumberConfig(presentBasisInfo.amount, "清空库存", ""))
            }
        }
        this.listener = listener
        adapter?.setNewData(showList)
        // Four or fewer rows get 177dp, eight or more get 305dp, and in between 54dp plus 32dp per
        // row, e.g. 6 rows give 246dp.
        popupWindow?.height = when{
            showList.sizeOrZero() <= 4 -> ScreenUtil.dp2px(mContext, 177.0f)
            showList.sizeOrZero() >= 8 -> ScreenUtil.dp2px(mContext, 305.0f)
            else -> {
                ScreenUtil.dp2px(mContext, 54.0f) + showList.sizeOrZero() * ScreenUtil.dp2px(mContext, 32.0f)
            }
        }
        popupWindow?.setOnDismissListener(dismissListener)
        // Replaced on every show, so clicks always report to the latest listener.
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                                     view: View?,
                                     i: Int) {
                (adapter as GiftGroupAdapter).setSelectedPosition(i)
                this@GiftNumberPopupWindow.listener?.onCountSelected((adapter.data[i] as PresentNumberConfig).number)
                dismiss()
            }
        })
        // The offsets move the popup 14dp left and 16dp up from its drop-down position under the
        // anchor.
        popupWindow?.showAsDropDown(parentView,-ScreenUtil.dp2px(mContext, 14.0f),-ScreenUtil.dp2px(mContext, 16.0f))
        popupWindow?.isFocusable = true
    }

    /**
     * Does nothing when the window is not showing.
     */
    fun dismiss(){
        if(popupWindow?.isShowing == true)
            popupWindow?.dismiss()
    }

}
