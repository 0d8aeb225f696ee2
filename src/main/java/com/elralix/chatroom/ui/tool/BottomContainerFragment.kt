/*
 * Hosts a four-column grid of BottomContainerModel items and routes taps either to an
 * AuthManageListener or to a BottomMoreListener. The two factories differ only in which listener
 * they register. Both append the given list to the fragment's models before any view exists, and
 * initData later builds the adapter over that list. A tap on an item whose text equals one of
 * eight fixed labels calls the matching AuthManageListener method; any other text calls
 * onMoreClick with the item position and -1.
 */
package com.elralix.chatroom.ui.tool

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.BottomContainerModel
import com.elralix.chatroom.ui.base.BaseChatRoomFragment
import com.elralix.chatroom.util.ViewUtil
import com.velvatra.adapter.BaseViewHolder

open class BottomContainerFragment : BaseChatRoomFragment() {

    /**
     * Filled only through addModels, and handed to the adapter in setupRecyclerView.
     */
    private val models: MutableList<BottomContainerModel> = mutableListOf()
    @JvmField
    protected var adapter: BottomContainerAdapter? = null
    private var authListener: AuthManageListener? = null
    @JvmField
    protected var moreListener: BottomMoreListener? = null

    companion object {
        fun newInstance(moreManageModels: List<BottomContainerModel>, listener: AuthManageListener): BottomContainerFragment {
            AppMethodBeat.i(14486)
            val args = Bundle()
            val fragment = BottomContainerFragment()
            // The models are added before the view exists, so setupRecyclerView finds them when
            // initData runs.
            fragment.addModels(moreManageModels)
            fragment.setAuthListener(listener)
            fragment.arguments = args
            AppMethodBeat.o(14486)
            return fragment
        }

        /**
         * A null list is accepted; addModels skips it and the grid stays empty.
         */
        fun newMoreInstance(list: List<BottomContainerModel>?, listener: BottomMoreListener): BottomContainerFragment {
            AppMethodBeat.i(14487)
            val args = Bundle()
            val fragment = BottomContainerFragment()
            fragment.addModels(list)
            fragment.registerMoreListener(listener)
            fragment.arguments = args
            AppMethodBeat.o(14487)
            return fragment
        }
    }

    protected fun getModels(): List<BottomContainerModel> {
        return this.models
    }

    protected fun setAdapter(adapter: BottomContainerAdapter?) {
        this.adapter = adapter
    }

    protected fun getAdapter(): BottomContainerAdapter? {
        return this.adapter
    }

    protected fun setMoreListener(listener: BottomMoreListener?) {
        AppMethodBeat.i(14490)
        this.moreListener = listener
        AppMethodBeat.o(14490)
    }

    protected fun getMoreListener(): BottomMoreListener? {
        return this.moreListener
    }

    open fun setAuthListener(listener: AuthManageListener) {
        AppMethodBeat.i(14489)
        this.authListener = listener
        AppMethodBeat.o(14489)
    }

    open fun registerMoreListener(listener: BottomMoreListener) {
        AppMethodBeat.i(14490)
        this.moreListener = listener
        AppMethodBeat.o(14490)
    }

    /**
     * Appends rather than replaces, so calling it twice with the same list shows each item twice;
     * null is ignored.
     */
    open fun addModels(list: List<BottomContainerModel>?) {
        AppMethodBeat.i(14491)
        if (list != null) {
            models.addAll(list)
        }
        AppMethodBeat.o(14491)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_bottom_container
    }

    override fun initData() {
        AppMethodBeat.i(14492)
        setupRecyclerView()
        AppMethodBeat.o(14492)
    }

    private fun setupRecyclerView() {
        AppMethodBeat.i(14492)
        // Lays the grid out in 4 columns.
        ViewUtil.setupGrid(mRootView.findViewById(R.id.rvMoreManage), 4)
        adapter = BottomContainerAdapter(models)
        mRootView.findViewById<RecyclerView>(R.id.rvMoreManage).adapter = adapter
        adapter?.setOnClickListener(object : BottomContainerAdapter.OnClickListener {
            override fun onItemClick(holder: BaseViewHolder?, item: BottomContainerModel, position: Int) {
                AppMethodBeat.i(14488)
                // Matching uses the exact label text. Each match calls its listener method through
                // ?., so on a fragment from newMoreInstance, which has no authListener, tapping
                // one of these labels does nothing.
                when (item.text) {
                    "上麦模式" -> {
                        authListener?.onMicMode()
                    }
                    "设置主播" -> {
                        authListener?.onSetHost()
                    }
                    "黑名单" -> {
                        authListener?.onBlacklist()
                    }
                    "设置管理" -> {
                        authListener?.onManageSettings()
                    }
                    "房间隐私" -> {
                        authListener?.onPrivacy()
                    }
                    "房间密码" -> {
                        authListener?.onPassword()
                    }
                    "编辑房间" -> {
                        authListener?.onEditRoom()
                    }
                    "关闭房间" -> {
                        authListener?.onCloseRoom()
                    }
                    else -> {
                        // The fragment passes -1 as subIndex every time; index is the tapped
                        // item's layout position.
                        getMoreListener()?.onMoreClick(position, -1)
                    }
                }
                AppMethodBeat.o(14488)
            }
        })
        AppMethodBeat.o(14492)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(14492)
        super.onDestroyView()
        AppMethodBeat.o(14492)
    }

    /**
     * Holds one callback for each of the eight fixed labels matched in setupRecyclerView.
     */
    public interface AuthManageListener {
        fun onSetHost()
        fun onBlacklist()
        fun onCloseRoom()
        fun onEditRoom()
        fun onPassword()
        fun onMicMode()
        fun onManageSettings()
        fun onPrivacy()
    }

    /**
     * This fragment only calls onMoreClick for items whose text matches none of the fixed labels.
     */
    public interface BottomMoreListener {
        fun onMoreClick(index: Int, subIndex: Int)
    }

}
