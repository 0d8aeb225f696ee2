/*
 * A dialog fragment, opened through an ARouter route or newInstance, that hosts an H5HalfFragment
 * using the chat-room view page. Route arguments are injected in onCreateView. initViews passes
 * url to the H5 fragment and optionally sets the content height, and onStart makes the window
 * full-screen and dimmed and adds the fragment into the content frame. A click on the root layout
 * dismisses the dialog, and so does a WebDialogCloseEvent delivered on the main thread, which may
 * also route to a scheme. onDismiss can ask the room to refresh its gift panel and always releases
 * the H5 fragment.
 */
package com.elralix.chatroom.h5

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.ui.util.ActivityUtils
import com.velvatra.android.h5container.H5HalfFragment
import com.velvatra.android.h5container.plugin.page.WebDialogCloseEvent
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.JvmField

@Route(path = "/h5/popup/dialog")
class PopupH5Dialog : BaseKotlinDialogFragment() {

    @JvmField
    @Autowired(name = "windowHeight")
    var windowHeight: Int = 0
    @JvmField
    @Autowired(name = "url")
    var url: String? = null
    /**
     * Only compared against "presentPanel" in onDismiss; any other value, null or empty, skips the
     * gift-panel refresh.
     */
    @JvmField
    @Autowired(name = "params")
    var params: String? = null

    private var rootLayout: RelativeLayout? = null

    companion object {
        /**
         * Sets only windowHeight and url, and params is left unset.
         */
        fun newInstance(windowHeight: Int, url: String): PopupH5Dialog {
            AppMethodBeat.i(10561)
            val dialog = PopupH5Dialog()
            dialog.windowHeight = windowHeight
            dialog.url = url
            AppMethodBeat.o(10561)
            return dialog
        }
    }

    /**
     * One H5 fragment per dialog: configured in initViews, added in onStart and released in
     * onDismiss.
     */
    private val halfFragment: H5HalfFragment = H5HalfFragment()
    override fun getLayoutResId(): Int {
        return R.layout.h5_container_popup_activity

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppMethodBeat.i(10563)
        // Injection runs before super.onCreateView so the route fields are already filled when the
        // base class builds the view.
        ARouter.getInstance().inject(this)
        val view = super.onCreateView(inflater, container, savedInstanceState)
        AppMethodBeat.o(10563)
        return view
    }

    override fun initViews() {
        AppMethodBeat.i(10564)
        val contentLayout = getRootView().findViewById<FrameLayout>(R.id.content)
        rootLayout = getRootView().findViewById<RelativeLayout>(R.id.root_layout)
        rootLayout?.setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(v: View?) {
                AppMethodBeat.i(10562)
                dismiss()
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(10562)
            }
        })
        val bundle = Bundle()
        bundle.putString("url", url)
        halfFragment.setArguments(bundle)
        halfFragment.setViewPage(ChatRoomH5HalfViewPage(true, false))
        // A height of 0 keeps the layout's own height
        if (windowHeight != 0) {
            // The content frame sits in a RelativeLayout, hence the cast; windowHeight 800 gives
            // the frame a height of 800 pixels.
            val params = contentLayout.layoutParams as RelativeLayout.LayoutParams
            params?.height = windowHeight
            contentLayout.layoutParams = params
        }
        AppMethodBeat.o(10564)
    }

    override fun onStart() {
        AppMethodBeat.i(10564)
        super.onStart()
        val window = dialog?.window
        // FLAG_TRANSLUCENT_STATUS is only available from API 19, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 19) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // Zero decor padding plus MATCH_PARENT width and height let the root layout cover the
        // whole window, with the background dimmed to 0.3.
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lpParams = window?.attributes
        lpParams?.dimAmount = 0.3f
        lpParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        lpParams?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lpParams
        // The fragment goes through childFragmentManager into the content frame, so it lives
        // inside this dialog's own fragment lifecycle.
        ActivityUtils.addFragment(childFragmentManager, halfFragment as Fragment, R.id.content)
        AppMethodBeat.o(10564)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(10565)
        // Results are passed straight on, so pages started from the web content report back to the
        // H5 fragment.
        halfFragment?.onActivityResult(requestCode, resultCode, data)
        AppMethodBeat.o(10565)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeDialog(event: WebDialogCloseEvent?) {
        AppMethodBeat.i(10566)
        // The dialog closes first; routing then happens only when the event and a non-empty scheme
        // are present, and otherwise the call only dismisses.
        dismiss()
        event?.apply {
            if (event.scheme?.isNotEmpty() == true) {
                ARouter.getInstance().build(event.scheme).navigation()
            }
        }
        AppMethodBeat.o(10566)
    }


    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(10567)
        super.onDismiss(dialog)
        // Opened from the gift panel: ask the room to refresh it
        if (!TextUtils.isEmpty(params) && TextUtils.equals("presentPanel", params)) {
            // The safe calls mean no message is sent when the driver or its container is null.
            ChatRoomDriver.getInstance()?.container?.dispatchMessage(BoardMessage.MSG_REFRESH_GIFT_PANEL)
        }
        // Runs on every dismiss, whichever path closed the dialog.
        halfFragment.release()
        AppMethodBeat.o(10567)
    }

    /**
     * Returns true so that this fragment takes part in the event bus, which closeDialog needs to
     * receive close events.
     */
    override val isEventBusEnabled: Boolean
        get() = true
}
