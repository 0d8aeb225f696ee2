/*
 * Hands a caller an Activity to work with. start checks whether the current process is the one
 * whose name H5WebProcessApi returns. If it is, start stores the block in the static callback and
 * launches this activity as a new task from the application context, and onCreate then passes
 * itself to that block. If it is not, the block runs at once with the caller's activity. The
 * callback is process-wide shared state: registerCallback sets it, onDestroy clears it, and only
 * one pending block is held at a time.
 */
package com.velvatra.android.h5container.ipc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.util.H5ProcessUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxStatusBarHelper

class H5IPCPresentActivity : FragmentActivity() {

    companion object {
        /**
         * This is static so the launched activity, which receives no reference to the block, can
         * still reach it. A second start made before onCreate overwrites the first pending block.
         */
        private var callback: ((activity: Activity, isPreventAnima: Boolean) -> Unit)? = null

        fun start(activity: Activity, preventAnima: Boolean, block: (activity: Activity, isPreventAnima: Boolean) -> Unit) {
            // When the patch dispatcher reports the call as handled, the method returns before
            // doing any work. Every method in this class begins with this check.
            if (PatchDispatcher.dispatch(arrayOf(activity, preventAnima, block), this, false, 14044, 2).isSupported) {
                return
            }
            AppMethodBeat.i(60248);
            val application = H5Manager.getApplication()
            val webProcessName = H5WebProcessApi.getWebProcessName(application)
            val isIndependentH5Process = H5ProcessUtils.isCurrentProcess(application, webProcessName)
            if (isIndependentH5Process) {
                // 支持独立进程
                registerCallback(block)
                val intent = Intent(application, H5IPCPresentActivity::class.java)
                intent.putExtra("preventAnima", preventAnima)
                // The flag is needed because the intent is started from the application context
                // rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                application.startActivity(intent)
            } else {
                // On this path preventAnima is ignored, and the block always receives false.
                block(activity, false);
            }
            AppMethodBeat.o(60248);
        }

        fun registerCallback(block: ((activity: Activity, isPreventAnima: Boolean) -> Unit)?) {
            if (PatchDispatcher.dispatch(arrayOf(block), this, false, 14044, 1).isSupported) {
                return
            }
            AppMethodBeat.i(60246);
            callback = block
            AppMethodBeat.o(60246);
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf(savedInstanceState), this, false, 14045, 0).isSupported) {
            return
        }
        AppMethodBeat.i(60256);
        // getBoolean defaults to true, so an intent without the extra also suppresses the enter
        // transition. The transition is overridden before super.onCreate runs.
        if (intent?.extras?.getBoolean("preventAnima", true) == true) {
            overridePendingTransition(0, 0);
        }
        super.onCreate(savedInstanceState)
        LuxStatusBarHelper.setupStatusBar(this);
        // The block always receives this activity and true. If the callback has already been
        // cleared, nothing runs.
        callback?.invoke(this, true)
        AppMethodBeat.o(60256);
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 14045, 1).isSupported) {
            return
        }
        AppMethodBeat.i(60258);
        // This clears the shared slot regardless of who filled it, so a block registered by
        // another start before this destroy is dropped as well.
        callback = null
        super.onDestroy()
        AppMethodBeat.o(60258);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(hasFocus), this, false, 14045, 4).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus);
    }
}
