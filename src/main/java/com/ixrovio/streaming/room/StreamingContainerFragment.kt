/*
 * Hosts the push flow of a room in one container view. initData2 reads the kind and category from
 * the arguments and attaches a personal room preview when SonaSingleton reports privacy disabled.
 * It then tries to show the streaming page, which is ScreenFragment for the fallback type and
 * StreamingFragment for any other kind. That page is attached either at init, when the saved live
 * type matches the kind, or later, when an EventBus push result reports success for that kind. A
 * hidden logReport view uploads logs after five quick taps.
 */
package com.ixrovio.streaming.room

import android.os.Bundle
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.LogUploadUtil
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.ixrovio.streaming.room.previewcontainer.room.PersonalRoomPreviewFragment
import com.ixrovio.streaming.screen.room.ScreenFragment
import com.mivomex.common.util.ActivityUtils
import com.elralix.ui.base.BaseFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StreamingContainerFragment : BaseFragment() {

    /** 直播类型 */
    private var useStmKind: Int = PushStmType.getDefaultType()

    /** 推流类别 */
    private var pushCateType: Int = 1

    companion object {
        /**
         * The bundle keys must match the ones read in initData2, or both values fall back to their
         * defaults.
         */
        fun newInstance(useStmKind: Int, pushCateType: Int): StreamingContainerFragment {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(useStmKind, pushCateType), this, false, 1294, 0)
            if (result.isSupported) {
                return result.result as StreamingContainerFragment
            }
            AppMethodBeat.i(75320)
            val bundle = Bundle()
            bundle.putInt("useStmKind", useStmKind)
            bundle.putInt("pushCateType", pushCateType)
            val streamingContainerFragment = StreamingContainerFragment()
            streamingContainerFragment.arguments = bundle
            AppMethodBeat.o(75320)
            return streamingContainerFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_fragment_back
    }

    override fun initData2() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1296, 0).isSupported) {
            return
        }
        AppMethodBeat.i(75331)
        super.initData2()
        // A missing key yields VIDEO_LIVE's id, but a missing arguments bundle yields 0, not the
        // field's initial default.
        useStmKind = arguments?.getInt("useStmKind", LiveType.VIDEO_LIVE.typeId) ?: 0
        // Without arguments the category becomes 0, even though both the key default and the field
        // start at 1.
        pushCateType = arguments?.getInt("pushCateType", 1) ?: 0
        // With privacy enabled no preview is attached here, and showStreamingPageIfNeeded below
        // decides what fills the container.
        if (!SonaSingleton.isPrivacyEnabled()) {
            val previewFragment = PersonalRoomPreviewFragment.newInstance(useStmKind)
            ActivityUtils.attachFragment(childFragmentManager, previewFragment, R.id.container)
        }
        // 间隔不超过 1 秒连续点击 5 次上传日志，只上传一次
        var clickCount = 0
        var lastClickTime: Long = 0
        var reported = false
        requireView().findViewById<View>(R.id.logReport).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(v), this, false, 1295, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(75325)
                if (reported) {
                    AppMethodBeat.o(75325)
                    return
                }
                val current = System.currentTimeMillis()
                var interval = current - lastClickTime
                // A gap over one second restarts the count, so taps at 0, 500, 1000, 1400 and 1900
                // ms upload, while a 1001 ms gap drops the count back to 1.
                if (interval > 1000) {
                    clickCount = 0
                }
                lastClickTime = current
                clickCount++
                if (clickCount >= 5) {
                    clickCount = 0
                    // Stays true for this listener, so every later tap returns at once and logs
                    // are uploaded at most once per view.
                    reported = true
                    LogUploadUtil.upload(requireContext(), LiveUserManager.getInstance().liveUserInfo.universeNo)
                }

                AppMethodBeat.o(75325)
            }

        })
        // Runs after the optional preview, so an enabled privacy flag with a matching saved type
        // puts the streaming page straight into the container.
        showStreamingPageIfNeeded()
        AppMethodBeat.o(75331)
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun isImmersive(): Boolean {
        return true
    }

    /** 展示直播间页面 */
    fun showStreamingPageIfNeeded() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1296, 1).isSupported) {
            return
        }
        AppMethodBeat.i(75333)
        // If StreamPreference.getInstance() is null, the comparison fails and nothing is attached.
        if (SonaSingleton.isPrivacyEnabled() && useStmKind == StreamPreference.getInstance()?.getUsedLiveType()) {
            val fragment = when (useStmKind) {
                PushStmType.getFallbackType() -> ScreenFragment.newInstance()
                else -> StreamingFragment.newInstance()
            }
            if (!fragment.isAdded) {
                LogUtil.i("[LiveRoom][Push] show streaming page")
                ActivityUtils.attachFragment(childFragmentManager, fragment, R.id.container)
            }
        }
        AppMethodBeat.o(75333)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePushResult(event: LiveEvent.PushStreamResultEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 1296, 3).isSupported) {
            return
        }
        AppMethodBeat.i(75338)
        // Events for a different push type, or failed pushes, leave the container unchanged.
        if (event.success && event.pushType == useStmKind) {
            val fragment = when (useStmKind) {
                PushStmType.getFallbackType() -> ScreenFragment.newInstance()
                else -> StreamingFragment.newInstance()
            }
            // Compares by class, so a repeated success event does not re-attach the same page,
            // while a preview in the container gets replaced.
            if (childFragmentManager.findFragmentById(R.id.container)?.javaClass != fragment.javaClass) {
                LogUtil.i("[LiveRoom][Push] show streaming page")
                ActivityUtils.attachFragment(childFragmentManager, fragment, R.id.container)
            }
        }
        AppMethodBeat.o(75338)
    }


    fun removeChildFragments() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1296, 2).isSupported) {
            return
        }
        AppMethodBeat.i(75335)
        for (fragment in childFragmentManager.fragments) {
            ActivityUtils.removeFragment(childFragmentManager, fragment)
        }
        AppMethodBeat.o(75335)
    }

    /**
     * Holds 1 until initData2 has read the arguments.
     */
    fun getPushCateType(): Int {
        return pushCateType
    }


    override fun onDestroyView() {
        AppMethodBeat.i(75350)
        super.onDestroyView()
        AppMethodBeat.o(75350)
    }
}
