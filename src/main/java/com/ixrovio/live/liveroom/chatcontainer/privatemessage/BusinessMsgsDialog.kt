/*
 * Shows a dialog that lists business messages fetched from LiveApi in a RecyclerView backed by
 * CMsgAdapter, and switches between an empty-state layout and a list layout depending on the
 * result. initViews wires the close and jump buttons, sets up the list, then calls loadMsgs. The
 * subscription that loadMsgs stores is disposed in onDestroyView, and the view cache is cleared
 * there too. Views are found through an id-keyed cache that findViewById fills lazily from the
 * fragment's root view. Dismissing the dialog notifies the one optional listener.
 */
package com.ixrovio.live.liveroom.chatcontainer.privatemessage

import android.content.DialogInterface
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.BusinessMsgs
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.network.ApiSubscriber
import com.velvatra.tracker.YppTracker
import io.reactivex.disposables.Disposable

class BusinessMsgsDialog : ManagedDialogFragment() {

    /**
     * Only one listener is kept, so a later call replaces the earlier one; onDismiss calls it
     * after the superclass has handled the dismiss.
     */
    fun setDismissListener(dismissListener: DissmissListener) {
        this.dismissListener = dismissListener
    }

    private var adapter: CMsgAdapter? = null

    override fun getLayoutId(): Int = R.layout.live_dialog_im_msgs_business

    override fun initViews() {
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.msgCancel))
        findViewById<TextView>(R.id.msgCancel)!!.setOnClickListener{
            dismiss()
        }

        // The tracker event fires on every click, even when context is null and the dialog
        // therefore stays open.
        findViewById<TextView>(R.id.jumpToApp)!!.setOnClickListener {
            context?.let { it1 ->
                JumpUtils.jumpToApp(it1)
                dismiss()
            }
            YppTracker.trackEvent("ElementId-29F97A7D", "PageId-H89A69BG", null)
        }
        findViewById<RecyclerView>(R.id.msgList)!!.layoutManager = LinearLayoutManager(mContext)
        // The adapter starts empty and loadMsgs fills it; load-more and up-fetch are off, so the
        // list only ever shows the single fetched batch.
        adapter = CMsgAdapter(null)
        findViewById<RecyclerView>(R.id.msgList)!!.adapter = adapter
        adapter?.setEnableLoadMore(false)
        adapter?.setUpFetchEnable(false)
        // This must come after the adapter is assigned, because onSuccess writes the data to it.
        this.loadMsgs()
    }

    /**
     * This holds only the most recent loadMsgs subscription.
     */
    private var msgsDisposable: Disposable? = null

    companion object {
        fun newInstance(): BusinessMsgsDialog {
            val dia = BusinessMsgsDialog()
            return dia
        }
    }

    interface DissmissListener {
        fun onDismissed()
    }

    private var dismissListener: DissmissListener? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismissed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops a late onSuccess from reaching the views of a destroyed layout; clearing
        // the cache drops the old views so a recreated layout is looked up afresh.
        msgsDisposable?.dispose()
        clearViewCache()
    }

    fun loadMsgs() {
        msgsDisposable = LiveApi.getBusinessMsgs().subscribeWith(object : ApiSubscriber<List<BusinessMsgs>>() {
            override fun onSuccess(t: List<BusinessMsgs>?) {
                // A null or empty list shows noMsg and hides hasMsg; with 3 items, the adapter
                // gets them and hasMsg is shown instead.
                if ((t?.size ?: 0) > 0) {
                    adapter?.setNewData(t)
                    adapter?.notifyDataSetChanged()
                    findViewById<RelativeLayout>(R.id.noMsg)!!.visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.hasMsg)!!.visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.noMsg)!!.visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.hasMsg)!!.visibility = View.GONE
                }
            }

            // Errors are swallowed, so both layouts keep the visibility set in XML.
            override fun onErrorExtra(e: Throwable?) {
            }
        })
    }

    override fun getDialogHeight(): Int = 80

    override fun clearViewCache() {
        viewCache?.clear()
    }

    private var viewCache: java.util.HashMap<Int, View>? = null

    /**
     * On a cache hit the stored view is returned; on a miss it is read from the root view and
     * stored; null is returned without caching when the fragment has no view yet. The cast to T is
     * unchecked.
     */
    override fun <T : View?> findViewById(id: Int): T? {
        if (this.viewCache == null) {
            this.viewCache = java.util.HashMap()
        }
        var currentView: android.view.View? = this.viewCache!![id]
        return if (currentView == null) {
            val rootView: android.view.View = view
                    ?: return null
            currentView = rootView.findViewById<android.view.View>(id)
            this.viewCache!![id] = currentView
            currentView as T
        } else {
            currentView as T
        }
    }
}
