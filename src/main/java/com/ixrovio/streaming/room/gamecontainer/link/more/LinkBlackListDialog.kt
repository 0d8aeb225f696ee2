/*
 * Shows a bottom-anchored paged list of blocked link-mic anchors, using the
 * StmMenuLeftDialogAnimation window style. The paged-list base class gets its adapter from
 * createAdapter and its view model from createViewModel. initView2 sets up the back icon and
 * title, then starts the first load. Tapping a child view in a row opens a confirmation dialog,
 * and confirming asks AVLinkBlackListVM to remove that row's uid. In most methods PatchDispatcher
 * is asked first, and a supported result replaces the local body.
 */
package com.ixrovio.streaming.room.gamecontainer.link.more

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.AVLinkBlackList
import com.ixrovio.streaming.data.bean.AVLinkBlackPageResult
import com.ixrovio.streaming.room.gamecontainer.avlink.more.adapter.AVLinkBlackListAdapter
import com.ixrovio.streaming.room.gamecontainer.avlink.more.viewmodel.AVLinkBlackListVM
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel

/**
 * 连麦黑名单弹层
 */
class LinkBlackListDialog : BaseDialogPageResultFragment<AVLinkBlackPageResult, AVLinkBlackList>() {

    companion object {
        fun newInstance(): LinkBlackListDialog {
            // A supported dispatch result is cast and returned instead of a new instance. The
            // dialog takes no arguments.
            val result = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2011, 0)
            if (result.isSupported) {
                return result.result as LinkBlackListDialog
            }
            // Each AppMethodBeat.i call is paired with an o call using the same number before the
            // method returns normally.
            AppMethodBeat.i(91548)
            val fragment = LinkBlackListDialog()
            AppMethodBeat.o(91548)
            return fragment
        }

    }

    override fun windowAnimations(): Int {
        return R.style.StmMenuLeftDialogAnimation
    }

    /**
     * A dim amount of zero leaves the screen behind the dialog undimmed.
     */
    override fun getDimAmount(): Float = 0f

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_link_more_blacklist
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * Touches outside the dialog do not close it, so the ifBack icon is the on-screen way to
     * dismiss it.
     */
    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun initView2() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2015, 0).isSupported) {
            return
        }
        AppMethodBeat.i(91555)
        // super runs first, so the base list setup is complete before the footer is changed and
        // loading starts.
        super.initView2()
        IconFontUtils.applyIconFont(requireView().findViewById<TextView>(R.id.ifBack))
        requireView().findViewById<TextView>(R.id.ifBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 2014, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(91552)
                dismiss()
                AppMethodBeat.o(91552)
            }
        })
        val tvTitle = requireView().findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "连麦黑名单"
        setShowFooter(false)
        // The load starts here, after the view exists, rather than when the view model is created.
        viewModel.loadData(false)
        AppMethodBeat.o(91555)
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        val result = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2015, 2)
        if (result.isSupported) {
            return result.result as BaseQuickAdapter<*, *>
        }
        AppMethodBeat.i(91557)
        // The adapter shares the items list that the click handler indexes, so a click position
        // refers to that list.
        val adapter = AVLinkBlackListAdapter(items)
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(baseAdapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(baseAdapter, view, position), this, false, 2013, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(91550)
                // Positions at or beyond the list size are ignored, and no dialog is shown.
                if (items.size > position) {
                    // The row is captured now. Confirming later acts on this item and this
                    // position, even if the list changes while the dialog is open.
                    val item = items[position]
                    LuxAlertDialog.Builder(context)
                        .setMessage("是否确认将该主播从连麦黑名单中删除")
                        .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface?, i: Int) {
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(di, i), this, false, 2012, 0).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(91549)
                                // A row with a null uid does nothing. Otherwise the uid and the
                                // original position are passed to the view model. The cast holds
                                // only while createViewModel returns AVLinkBlackListVM.
                                item.uid?.let {
                                    (viewModel as AVLinkBlackListVM).removeFromBlackList(it, position)
                                }
                                AppMethodBeat.o(91549)
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show()
                }
                AppMethodBeat.o(91550)
            }
        })
        AppMethodBeat.o(91557)
        return adapter
    }

    override fun createViewModel(): BasePageResultViewModel<AVLinkBlackPageResult, AVLinkBlackList>? {
        val result = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2015, 1)
        if (result.isSupported) {
            return result.result as BasePageResultViewModel<AVLinkBlackPageResult, AVLinkBlackList>?
        }
        AppMethodBeat.i(91556)
        // Getting the view model through ViewModelProvider(this) scopes it to this fragment, so it
        // survives configuration changes.
        val viewModel = ViewModelProvider(this).get(AVLinkBlackListVM::class.java)
        AppMethodBeat.o(91556)
        return viewModel
    }

    override fun onDestroyView() {
        AppMethodBeat.i(91561)
        // Unlike the other overrides, this method has no PatchDispatcher check before its body.
        super.onDestroyView()
        AppMethodBeat.o(91561)
    }

}
