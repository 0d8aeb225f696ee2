/*
 * Runs a bottom sheet that hosts a navigation graph for picking a time range. Its own arguments,
 * start_time and is_start_page, are handed to the graph's start destination. The sheet posts
 * ShowSettingEvent(false) when it is created and ShowSettingEvent(true) when it is destroyed, so
 * the setting dialog animates out and back in around it. Any DialogPopEvent closes the sheet.
 */
package com.ixrovio.anchorcenter.livevideo

import android.os.Bundle

import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.anchorcenter.R
import com.ixrovio.anchorcenter.data.event.ShowSettingEvent
import com.ixrovio.doric.event.DialogPopEvent
import com.mivomex.common.view.BaseBottomSheetFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveVideoTimeSelectDialog : BaseBottomSheetFragment() {

    override fun getLayoutId() = R.layout.anchorcenter_dialog_time_select_wrapper

    companion object {
        /**
         * Stores the start time and the start-page flag under the keys the navigation destinations
         * receive through setGraph.
         */
        fun newInstance(startTime: Long, isStartPage: Boolean): LiveVideoTimeSelectDialog {
            val dialog = LiveVideoTimeSelectDialog()
            dialog.arguments = Bundle().apply {
                putLong("start_time", startTime)
                putBoolean("is_start_page", isStartPage)
            }
            return dialog
        }
    }

    override fun initView() {
        AppMethodBeat.i(86729)
        getNavController()?.apply {
            val graph = navInflater.inflate(R.navigation.anchorcenter_time_select_navigation)
            // Setting the graph with the fragment arguments makes start_time and is_start_page
            // available to the first destination.
            setGraph(graph, arguments)
        }
        AppMethodBeat.o(86729)
    }

    fun getNavController(): NavController? {
        AppMethodBeat.i(86735)
        // Finds the navigation host declared in the wrapper layout among the child fragments.
        val fragment = childFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val controller = fragment.navController
        AppMethodBeat.o(86735)
        return controller
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(86725)
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Paired with the post in onDestroy, so the setting dialog stays hidden exactly while this
        // sheet exists.
        EventBus.getDefault().post(ShowSettingEvent(false))
        AppMethodBeat.o(86725)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePopEvent(event: DialogPopEvent) {
        AppMethodBeat.i(86731)
        // Every DialogPopEvent closes the sheet, whatever its contents.
        dismissAllowingStateLoss()
        AppMethodBeat.o(86731)
    }

    override fun onDestroy() {
        AppMethodBeat.i(86726)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Posted after unregistering; it brings the setting dialog back with its in animation.
        EventBus.getDefault().post(ShowSettingEvent(true))
        super.onDestroy()
        AppMethodBeat.o(86726)
    }
}
