/*
 * Wraps a BaseSafePopupWindow that lists guard open-time options. The whole view is built in the
 * constructor, and the adapter receives selectList and selectIndex only at that point, so
 * assigning these properties later does not change the list shown. Tapping a row moves the
 * highlight and passes the chosen model to selectCallback. It then dismisses the popup after 100
 * ms. show() places the popup above an anchor view, and every dismissal first drops pending
 * handler posts and then calls the caller's listener.
 */
package com.elralix.chatroom.ui.guard

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomBuyGuardGoldSelectModel
import com.elralix.chatroom.widget.BaseSafePopupWindow
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.lux.utils.dp

/**
 * @Description 开通守护的时间选择器
 */
class GoldGuardOpenTimePopupWindow(
    private val context: Context,
    var selectList: List<CRoomBuyGuardGoldSelectModel>,
    var selectIndex: Int,
    var selectCallback: (CRoomBuyGuardGoldSelectModel) -> Unit
) {

    private var popupWindow: BaseSafePopupWindow? = null
    private var contentView: View? = null
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * construction must happen on a thread with a looper, normally the main thread.
     */
    private val handler = Handler()

    init {
        AppMethodBeat.i(13980)
        initView()
        AppMethodBeat.o(13980)
    }

    private fun initView() {
        AppMethodBeat.i(13976)
        contentView = View.inflate(context, R.layout.chatroom_layout_gold_guard_time_popup, null)
        popupWindow = BaseSafePopupWindow(context).apply {
            setContentView(this@GoldGuardOpenTimePopupWindow.contentView)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWidth(146.dp)
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
            // Being focusable lets the popup take key input such as back, and outside touches
            // close it, which relies on the background drawable set above.
            isFocusable = true
            isOutsideTouchable = true
        }

        contentView?.findViewById<QMUIFrameLayout>(R.id.flContent)?.apply {
            setRadiusAndShadow(8.dp, 0, 5.dp, Color.BLACK, 0.35f)
        }

        contentView?.findViewById<ImageView>(R.id.ivArrow)?.apply {
            // translationZ and elevation only exist from API 21, so older devices skip the arrow's
            // raised look.
            if (Build.VERSION.SDK_INT >= 21) {
                translationZ = 6.dp.toFloat()
                elevation = 1f
            }
        }

        contentView?.findViewById<RecyclerView>(R.id.rvOpenTime)?.let {
            it.layoutManager = LinearLayoutManager(context)
            val timeAdapter = GoldGuardOpenTimeAdapter(selectList)
            // The initial highlight comes from selectIndex; an index outside the list highlights
            // no row.
            timeAdapter.selectedPosition = selectIndex
            it.adapter = timeAdapter
            timeAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                AppMethodBeat.i(13974)
                timeAdapter.selectedPosition = position
                // A full rebind clears the old highlight along with drawing the new one.
                timeAdapter.notifyDataSetChanged()
                selectCallback.invoke(adapter.data[position] as CRoomBuyGuardGoldSelectModel)
                // selectCallback has already run, and the 100 ms delay keeps the new highlight on
                // screen briefly before the popup closes.
                handler.postDelayed({
                    AppMethodBeat.i(13973)
                    popupWindow?.dismiss()
                    AppMethodBeat.o(13973)
                }, 100)
                AppMethodBeat.o(13974)
            })
        }
        AppMethodBeat.o(13976)
    }

    fun show(view: View, onDismissListener: PopupWindow.OnDismissListener) {
        AppMethodBeat.i(13977)
        popupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                AppMethodBeat.i(13975)
                // Removing pending posts stops a queued delayed dismiss from running after the
                // popup has already closed another way.
                handler.removeCallbacksAndMessages(null)
                onDismissListener.onDismiss()
                AppMethodBeat.o(13975)
            }
        })
        popupWindow?.contentView?.let {
            // The content has not been laid out yet, so it is measured first; otherwise
            // measuredWidth and measuredHeight would be 0 and the offsets below would be wrong.
            it.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // The offsets centre the popup horizontally on the anchor and lift it above the
            // anchor. For example, a content 146 wide and 200 tall over an anchor 100 wide and 40
            // tall gives x = -23 and y = -240.
            popupWindow?.showAsDropDown(
                view,
                (view.width - it.measuredWidth) / 2,
                -(it.measuredHeight + view.height),
                Gravity.START
            )
        }
        AppMethodBeat.o(13977)
    }

    /**
     * This only dismisses while the popup is showing, so calling it before show or a second time
     * does nothing.
     */
    fun dismiss() {
        AppMethodBeat.i(13976)
        popupWindow?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        AppMethodBeat.o(13976)
    }

}
