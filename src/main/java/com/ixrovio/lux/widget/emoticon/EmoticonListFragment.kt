/*
 * Shows one tab of emoticons as a vertical grid and reports taps and previews to its host.
 * newInstance stores the tab data, column count and an emoticon id in the arguments, and initView
 * reads them back to build the grid, the adapter and the touch handling. A tap stamps the tab's
 * groupId onto the item and passes it to itemClickListener. The move-preview touch listener opens
 * or dismisses a preview popup and reports the state through previewStateListener. Both listeners
 * are read when an event fires, so the host may set them before or after initView.
 */
package com.ixrovio.lux.widget.emoticon

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixrovio.lux.R
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.lux.base.BaseFragment
import com.velvatra.util.log.LogUtil

class EmoticonListFragment : BaseFragment() {
    private var tabInfo: EmoticonTabInfo? = null
    private var adapter: EmoticonListAdapter? = null
    private var previewStateListener: ((isPreview: Boolean) -> Unit)? = null
    private var itemClickListener: ((data: EmoticonInfo) -> Unit)? = null
    private var previewPopup: EmoticonPreviewPop? = null

    override fun getLayoutId(): Int = R.layout.llux_emoticon_list_fragment

    override fun initView() {
        arguments?.let {
            // If the arguments or the "emotion_data" parcelable are missing, nothing is built:
            // tabInfo and adapter stay null, so updateEmoticonList and getGroupId do nothing or
            // return null.
            it.getParcelable<EmoticonTabInfo>("emotion_data")?.let { tabInfo ->
                this.tabInfo = tabInfo

                LogUtil.log("EmoticonPanel,加载表情列表")

                // Defaults are 5 columns and an id of -1, which matches no item unless an emoticon
                // actually has id -1, so there is no initial scroll.
                val girdSize = arguments?.getInt("grid_size", 5) ?: 5
                val emoticonId = arguments?.getInt("emoticon_id", -1) ?: -1

                val layoutManager = GridLayoutManager(context, girdSize)
                layoutManager.orientation = RecyclerView.VERTICAL
                requireView().findViewById<RecyclerView>(R.id.rvEmoticon).apply {
                    this.layoutManager = layoutManager
                    // Turning off change animations and setting their duration to zero stops grid
                    // cells from cross-fading when items are updated.
                    itemAnimator?.run {
                        (this as? SimpleItemAnimator)?.run {
                            this.supportsChangeAnimations = false
                        }
                    }
                    itemAnimator?.run {
                        (this as? SimpleItemAnimator)?.run {
                            this.setChangeDuration(0L)
                        }
                    }


                    // Orientation is read once here, so this adapter keeps the layout it was built
                    // for until the view is recreated.
                    this@EmoticonListFragment.adapter = EmoticonListAdapter(tabInfo.emojiList, isLandscape())
                    this@EmoticonListFragment.adapter?.run {
                        this.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                                // getOrNull ignores positions outside the data. groupId is written
                                // onto the list's own item before the callback, so the change
                                // stays on that item.
                                data.getOrNull(position)?.apply {
                                    this.groupId = tabInfo.groupId
                                    itemClickListener?.invoke(this)
                                }
                            }
                        }
                    }
                    setAdapter(this@EmoticonListFragment.adapter)

                    addOnItemTouchListener(SimpleMovePreviewListener(this).apply {
                        setOnMovePreviewListener(object : SimpleMovePreviewListener.OnMovePreviewListener {
                            override fun onChildSelected(targetView: View, targetPosition: Int) {
                                // A position that yields no EmoticonInfo gives a null URL, which
                                // is still passed on to the popup.
                                val item = this@EmoticonListFragment.adapter?.getItem(targetPosition) as? EmoticonInfo
                                val emoticonUrl = item?.gifUrl
                                // This runs on every newly selected child, so the host can receive
                                // true several times before a single false.
                                previewStateListener?.invoke(true)
                                showPreviewPopup(targetView, emoticonUrl)
                            }

                            override fun onPreviewCleared() {
                                previewStateListener?.invoke(false)
                                previewPopup?.dismiss()
                            }
                        })
                    })

                }

                // Scroll to the emoticon given in the arguments, if it is in the list
                adapter?.data?.let {
                    // The inner it is each EmoticonInfo. For example, a match at index 12 in a
                    // 5-column grid scrolls to row 3.
                    val index = it.indexOfFirst { emoticonId == it.emojiId }
                    if (index != -1) {
                        requireView().findViewById<RecyclerView>(R.id.rvEmoticon).scrollToPosition(index)
                    }
                }
            }
        }
    }

    fun getGroupId(): Int? = tabInfo?.groupId

    fun isLandscape(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    fun updateEmoticonList(emoticonList: ArrayList<EmoticonInfo>?) {
        // A null or empty list is ignored, so this method can never clear the grid.
        if (emoticonList == null || emoticonList.isEmpty()) {
            return
        }

        LogUtil.log("EmoticonPanel,刷新表情列表")
        adapter?.setNewData(emoticonList)
    }

    fun setPreviewStateListener(block: ((isPreview: Boolean) -> Unit)?) {
        previewStateListener = block
    }

    fun setItemClickListener(block: ((data: EmoticonInfo) -> Unit)?) {
        itemClickListener = block
    }

    override fun needToolBar(): Boolean = false

    fun showPreviewPopup(targetView: View, emoticonUrl: String?) {
        // The old popup is dismissed and a new one is built for each selection, so at most one
        // preview is showing.
        previewPopup?.dismiss()
        previewPopup = EmoticonPreviewPop(this).apply {
            setEmoticonUrl(emoticonUrl)
        }
        previewPopup?.alignToTarget(targetView)
        previewPopup?.showPopupWindow(targetView)
    }

    companion object {
        /**
         * These keys must match the keys that initView reads.
         */
        fun newInstance(data: EmoticonTabInfo, gridSize: Int, emoticonId: Int): EmoticonListFragment {
            val args = Bundle()
            args.putParcelable("emotion_data", data)
            args.putInt("grid_size", gridSize)
            args.putInt("emoticon_id", emoticonId)
            val fragment = EmoticonListFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
