/*
 * Shows a bottom-anchored dialog with a horizontal list of the ambients held by the shared
 * MixAmbientPlayer, and plays the one the user taps. initViews must run first: it sets up the
 * player, the list and the adapter, and playAmbient relies on all three. A tap calls playAmbient,
 * which asks the player to start the item. On success it moves the isSelect flag from the old item
 * to the new one, refreshes the list, and posts a PLayRunnable that clears the flag two seconds
 * later. On failure it retries once, then shows a toast.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.panel

import android.app.Application
import android.graphics.Rect
import android.os.Handler
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.Ambient
import com.ixrovio.streaming.room.soundcontainer.mixture.mixplayer.MixAmbientPlayer
import com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter.EffectsChoiceAdapter
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.stm_dialog_effects_choice.*

class  EffectsChoiceDialog : ManagedDialogFragment() {
    // This is the list the player exposes, so isSelect changes made here are the same ones the
    // adapter and PLayRunnable read.
    private var ambients: List<Ambient>? = null
    // Holds the index of the last item that loaded successfully, or -1 before any success; it is
    // used to clear the previous highlight.
    private var selectedIndex = -1
    private var adapter: EffectsChoiceAdapter? = null
    private var player: MixAmbientPlayer? = null
    // Handler() binds to the looper of the thread that creates the dialog; the delayed deselect
    // runs there.
    private var handler = Handler()

    // Returns a fresh dialog and copies none of this instance's state.
    fun newInstance(): EffectsChoiceDialog {
        AppMethodBeat.i(1582)
        val fragment = EffectsChoiceDialog()
        AppMethodBeat.o(1582)
        return fragment
    }

    /**
     * 这里可以替换成自己的布局文件，引入要显示的视图
     * @return 布局文件
     */
    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_effects_choice
    }

    /**
     * 控制dialog的边距
     */
    fun getDialogMargin(): Int? {
        AppMethodBeat.i(1583)
        val dialogMargin = 10
        AppMethodBeat.o(1583)
        return dialogMargin
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * 这里需要初始化View，传递数据等等
     */
    override fun initViews() {
        AppMethodBeat.i(1584)
        // If the fragment has no context, player stays null, nothing is listed and taps can't
        // happen.
        player = context?.let { MixAmbientPlayer.getInstance(it.applicationContext as Application) }
        ambients = player?.ambientList
        if (ambients != null) {
            adapter = ambients?.let { EffectsChoiceAdapter(it) }
            adapter?.bindToRecyclerView(effectsList)
            effectsList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            effectsList.adapter = adapter
            // The item count is fixed here, so the last-item margin follows the size at setup
            // time.
            effectsList.addItemDecoration(ItemDecoration(ambients!!.size))
            // Each tap starts at retryCount 0, which allows one automatic retry.
            adapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
                AppMethodBeat.i(1580)
                playAmbient(position, 0)
                AppMethodBeat.o(1580)
            })
        }
        AppMethodBeat.o(1584)
    }

    /**
     * 播放指定位置对应的音乐
     */
    fun playAmbient(index: Int, retryCount: Int) {
        AppMethodBeat.i(1585)
        // With no player, the call does nothing and no callback fires.
        if (player != null) {
            player!!.startAmbient(index, object : MixAmbientPlayer.LoadInterface {
                override fun onLoadState(result: Int) {
                    AppMethodBeat.i(1581)
                    if (result == 0) {
                        //加载数据成功，播放
                        if (selectedIndex != -1 && ambients != null) ambients!![selectedIndex]?.isSelect = false
                        selectedIndex = index
                        if (ambients != null) ambients!![index]?.isSelect = true
                        if (adapter != null) adapter!!.notifyDataSetChanged()

                        //播放2秒后取消选中状态
                        handler.removeCallbacksAndMessages(null)
                        handler.postDelayed(
                            PLayRunnable(index, ambients, adapter),
                            2000
                        )
                    } else {
                        //播放失败，重新播放或提示错误
                        if (retryCount == 0) {
                            // A failure at retryCount 0 tries again with 1; if that also fails,
                            // the toast is shown, so each tap makes at most two attempts.
                            playAmbient(index, retryCount + 1)
                        } else {
                            ToastUtil.show("播放失败，请再次点击")
                        }
                    }
                    AppMethodBeat.o(1581)
                }
            })
        }
        AppMethodBeat.o(1585)
    }

    // Captures the position, list and adapter when posted; it never changes selectedIndex.
    class PLayRunnable constructor(
            val position: Int,
            private val ambients: List<Ambient>?,
            private val adapter: EffectsChoiceAdapter?
    ) : Runnable {
        override fun run() {
            AppMethodBeat.i(1579)
            val selected = ambients?.get(position)?.isSelect
            // The item is reset and the list refreshed only if the flag is still set.
            if (selected!!) {
                ambients!![position].isSelect = false
                if (adapter != null) adapter.notifyDataSetChanged()
            }
            AppMethodBeat.o(1579)
        }

    }

    // Every item gets a 15dp left offset, and the item at itemCount-1 also gets 15dp on the right;
    // with 5 items, position 4 gets both.
    class ItemDecoration constructor(var itemCount: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            AppMethodBeat.i(1578)
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildAdapterPosition(view) == itemCount - 1) {
                outRect.right = ScreenUtil.dpToPx(15f)
            }
            outRect.left = ScreenUtil.dpToPx(15f)
            AppMethodBeat.o(1578)
        }

    }
}
