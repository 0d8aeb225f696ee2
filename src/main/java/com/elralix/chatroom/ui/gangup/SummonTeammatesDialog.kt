/*
 * This bottom-anchored dialog fragment hosts a quick-match fragment, which it resolves through
 * ARouter by route path and places in flContainer. Before placing it, the dialog passes that
 * fragment its origin and the current room's id and title. onStart stretches the window to full
 * width and sets its height from the screen size, initViews builds the content and wires the close
 * view, and a lazily filled view-id cache is emptied in onDestroyView.
 */
package com.elralix.chatroom.ui.gangup

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomCreateModel
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.util.CommonUtils
import com.elralix.ui.util.ActivityUtils
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dp2px
import com.velvatra.util.base.ScreenUtil

/**
 * 召唤组队Dialog
 */
class SummonTeammatesDialog : BaseKotlinDialogFragment() {

    companion object {
        fun newInstance(): SummonTeammatesDialog {
            AppMethodBeat.i(13889)
            val dialog = SummonTeammatesDialog()
            AppMethodBeat.o(13889)
            return dialog
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.chatroom_dialog_summon_teammates
    }

    override fun onStart() {
        AppMethodBeat.i(13891)
        super.onStart()
        // The dialog or its window may still be null, and then each safe call skips the sizing.
        val params: WindowManager.LayoutParams? = dialog?.window?.attributes
        // For example, with a 2000px screen, 88dp at density 3 (264px) and a 72px status bar, the
        // height is 2000 - 264 + 72 = 1808px.
        params?.height =
            LuxScreenUtil.getScreenHeight() - 88.dp2px() + ScreenUtil.getStatusBarHeight(getContext())
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The attributes are assigned back so the window applies the changed height and width.
        dialog?.window?.attributes = params
        AppMethodBeat.o(13891)
    }

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getWindowSizeMode(): Int = 1

    override fun initViews() {
        AppMethodBeat.i(13891)
        // The typeface is applied to tvClose before the view is shown.
        CommonUtils.applyIconTypeface(getRootView().findViewById(R.id.tvClose))
        // This wires tvClose to dismiss the dialog.
        getMatchParentSize()
        val fragment =
            ARouter.getInstance().build("/chatRoomHome/fragment/quickMatch").navigation();
        // navigation() returns an untyped result; if the route gives nothing or a non-Fragment, no
        // arguments are built and the container stays empty.
        if (fragment is Fragment) {
            val bundle = Bundle()
            bundle.putString("from", "chatRoom")
            bundle.putString(
                "roomId",
                ChatRoomDriver.getInstance()?.getRoomId2() ?: ""
            )
            bundle.putString(
                "roomName",
                ChatRoomDriver.getInstance()?.getRoomCreateModel()?.roomTitle ?: ""
            )
            fragment.arguments = bundle;
            // The child fragment manager keeps the hosted fragment inside this dialog's lifecycle.
            ActivityUtils.addFragment(
                this.getChildFragmentManager(),
                fragment, R.id.flContainer
            )
        }
        AppMethodBeat.o(13891)
    }

    private fun getMatchParentSize() {
        AppMethodBeat.i(13891)
        getRootView().findViewById<View>(R.id.tvClose).setOnClickListener {
            AppMethodBeat.i(13890)
            dismiss()
            AppMethodBeat.o(13890)
        }
        AppMethodBeat.o(13891)
    }

    private var `_$_findViewCache`: HashMap<Int, View?>? = null

    fun clearViewCache() {
        AppMethodBeat.i(13891)
        `_$_findViewCache`?.clear()
        AppMethodBeat.o(13891)
    }

    /**
     * Looks a view up by id once and reuses it afterwards. It returns null when the fragment has
     * no view yet; a null lookup result is stored, but because a null entry counts as a miss, it
     * is looked up again on the next call.
     */
    fun findCachedView(i: Int): View? {
        AppMethodBeat.i(13892)
        // Lazily initialize the cache when it is first accessed.
        if (null == `_$_findViewCache`) {
            `_$_findViewCache` = HashMap()
        }
        val map: HashMap<Int, View?> = `_$_findViewCache` as HashMap<Int, View?>
        var view1: View? = map[i]
        if (view1 == null) {
            val view: View? = this.view
            if (view == null) {
                AppMethodBeat.o(13892)
                return null
            }
            view1 = view.findViewById(i)
            map[i] = view1
        }
        AppMethodBeat.o(13892)
        return view1
    }

    /**
     * Clearing after the view is destroyed stops views from the old hierarchy being returned if
     * the view is recreated.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(13891)
        super.onDestroyView()
        clearViewCache()
        AppMethodBeat.o(13891)
    }
}
