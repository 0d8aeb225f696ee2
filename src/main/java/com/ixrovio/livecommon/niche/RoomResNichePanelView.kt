package com.ixrovio.livecommon.niche

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.ixrovio.baselive.callback.IRoomResNicheNativeCallBack

/**
 * 直播间资源位面板：按挂件列表竖排展示宿主给出的挂件视图；
 * 原生挂件（type 3）由业务方通过 setItemVisible 按 scheme 放入或移出
 */
class RoomResNichePanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), LifecycleObserver {

    private var panelListener: IRoomResNichePanelView? = null
    private var isCreator = false
    private var items: List<ResNichePendantItemBean> = emptyList()
    private val cellViews = mutableMapOf<ResNichePendantItemBean, View>()
    private val showRunnable = Runnable { showItems() }

    init {
        orientation = VERTICAL
    }

    fun setIRoomResNichePanelView(listener: IRoomResNichePanelView?) {
        panelListener = listener
    }

    fun setCreator(creator: Boolean) {
        isCreator = creator
    }

    fun setLifecycleOwner(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onOwnerDestroy() {
        resetViews()
    }

    /**
     * 延时 delay 毫秒后展示挂件
     */
    fun setPendantData(model: ResNichePendantBean, delay: Long) {
        items = model.opPendantVOList.orEmpty()
        removeCallbacks(showRunnable)
        postDelayed(showRunnable, delay)
    }

    private fun showItems() {
        val nativeViews = cellViews.filterKeys { it.type == 3 }
        removeAllViews()
        cellViews.clear()
        val listener = panelListener ?: return
        items.filter { it.type != 3 }.forEach {
            val view = listener.getCellView(it, null)
            cellViews[it] = view
            addView(view)
        }
        nativeViews.forEach { (old, view) ->
            val item = items.firstOrNull { it.type == 3 && it.scheme == old.scheme } ?: return@forEach
            cellViews[item] = view
            addView(view)
        }
        visibility = if (childCount > 0) View.VISIBLE else View.GONE
    }

    fun setItemVisible(bizScene: String, visible: Boolean, scheme: String, callBack: IRoomResNicheNativeCallBack?) {
        val item = items.firstOrNull { it.type == 3 && it.scheme == scheme } ?: return
        cellViews.remove(item)?.let { removeView(it) }
        if (visible && callBack != null) {
            val view = panelListener?.getCellView(item, callBack) ?: return
            (view.parent as? android.view.ViewGroup)?.removeView(view)
            cellViews[item] = view
            addView(view)
            visibility = View.VISIBLE
        }
        callBack?.setVisible(visible && cellViews.containsKey(item))
        Log.i(TAG, "setItemVisible $bizScene $visible")
    }

    fun trackMatchingItem(bizScene: String, pendantId: String?) {
        if (items.any { it.pendantId == pendantId }) {
            Log.i(TAG, "item click $bizScene $pendantId creator=$isCreator")
        }
    }

    fun resetViews() {
        removeCallbacks(showRunnable)
        removeAllViews()
        cellViews.clear()
        items = emptyList()
    }

    fun hideViews() {
        visibility = View.GONE
    }

    companion object {
        private const val TAG = "RoomResNichePanel"
    }
}
