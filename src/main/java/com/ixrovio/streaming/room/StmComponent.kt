/*
 * Base class for streaming-room components: it leaves the room lifecycle hooks empty, and reads
 * room state from RoomSingleton and host state from a StreamingActivity context. View lookups go
 * through the ViewPager2 holding the push pages. findUseBackFragment picks an added page by index,
 * and the back-panel helpers read that page's backPanel. Dialogs and bottom sheets are shown
 * either on currentFragmentManager or on a manager found among the running activities.
 * updateVideoLayoutSeiData turns the stored push kind into an SEI layout update.
 */
package com.ixrovio.streaming.room

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.live.liveroom.common.dialog.LiveHalfWebActivity
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.data.bean.IntentDataBean
import com.ixrovio.streaming.room.previewcontainer.KindChangeUtils
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.ixrovio.streaming.sei.SEIPushManager
import com.ixrovio.streaming.sei.StmSEIUtils
import com.ixrovio.streaming.view.ViewPager2Adapter
import com.mivomex.common.view.BaseBottomSheetFragment
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.base.BaseFragment
import com.velvatra.util.app.AppLifecycleManager
import io.reactivex.disposables.Disposable

abstract class StmComponent : BaseComponent() {
    /**
     * The room lifecycle hooks are empty here, so subclasses override only the ones they need.
     */
    override fun onRoomExit(type: WhereType) {}

    override fun onRoomEnter(type: WhereType) {}

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {}

    override fun onRoomReset(type: WhereType) {}

    override fun onChangeOrientation(isVertical: Boolean) {}

    fun findActivityRootView(): ViewGroup? {
        // Looks up fl_container through getView and gives null when it is absent.
        return getView(R.id.fl_container) as ViewGroup?
    }

    fun hostActivity(): StreamingActivity? {
        // A context of any other type yields null rather than an exception.
        return context as? StreamingActivity
    }

    fun getIntentData(): IntentDataBean? {
        return hostActivity()?.intentData
    }

    /**
     * JvmName renames the getter so it does not clash on the JVM with the getIntentData function
     * above, which has the same signature.
     */
    @get:JvmName("intentDataValue")
    val intentData: IntentDataBean?
        get() = getIntentData()

    val isRoundRoom: Boolean
        get() = RoomSingleton.getInstance().roomData.roomType == RoomType.ROUND.type

    fun hostRootView(): View? {
        return rootView
    }

    val nowPushType: Int
        get() = RoomSingleton.getInstance().roomData.nowPushType

    val isAudioLinkType: Boolean
        get() = nowPushType == PushStmType.instance.audioLiveTypeId
    val isScreenType: Boolean
        get() = nowPushType == PushStmType.instance.fallbackType
    /**
     * Counts fallbackType as video as well, so a fallbackType push is true here and in
     * isScreenType; isRealVideoLinkType leaves it out.
     */
    val isVideoLinkType: Boolean
        get() = ((nowPushType == PushStmType.instance.videoLiveTypeId)
                || (nowPushType == PushStmType.instance.fallbackType))
    val isRealVideoLinkType: Boolean
        get() = nowPushType == PushStmType.instance.videoLiveTypeId

    fun findBackView(tabIndex: Int): ViewGroup? {
        // Null when the page at tabIndex is missing or not added, or when its view has not been
        // created.
        val baseFragment: BaseFragment = findUseBackFragment(tabIndex) ?: return null
        val view = baseFragment.view ?: return null
        return view.findViewById<ViewGroup>(R.id.backPanel)
    }

    fun findStreamingBackView(): ViewGroup? {
        // The tab index comes from KindChangeUtils.mapRoundPushType, given the current push type
        // and whether the room is round.
        return findBackView(
            KindChangeUtils.mapRoundPushType(
                RoomSingleton.getInstance().roomData.nowPushType,
                RoomSingleton.getInstance().roomData.roomType == RoomType.ROUND.type
            )
        )
    }

    /**
     * Returns the fragment at position tabIndex in the ViewPager2Adapter's list only if it is
     * added. A missing pager, another adapter type, a null list or an out-of-range index all give
     * null.
     */
    fun findUseBackFragment(tabIndex: Int): BaseFragment? {
        val viewPager: ViewPager2? = getView(R.id.viewPager) as ViewPager2?
        val adapter: RecyclerView.Adapter<*>? = viewPager?.adapter
        if (adapter is ViewPager2Adapter) {
            val fragments = adapter.fragmentList
            if (fragments != null) {
                for ((index, baseFragment) in ((fragments).withIndex())) {
                    if ((index == tabIndex) && baseFragment.isAdded) {
                        return baseFragment
                    }
                }
            }
        }
        return null
    }

    val currentVideo: View?
        get() {
            // 固定取下标为2的页面
            val rightPushVideoFragment: BaseFragment =
                findUseBackFragment(2) ?: return null
            val streamBackPanel: ViewGroup?
            streamBackPanel = rightPushVideoFragment.view?.findViewById<FrameLayout>(R.id.backPanel) ?: return null
            // First child of the back panel, or null when the panel has no children.
            return streamBackPanel?.getChildAt(0)
        }

    /**
     * Prefers the current activity when its simple class name matches one of the two hosts.
     * Otherwise it scans all activities, taking any LiveHalfWebActivity before any
     * StreamingActivity, and returns null if neither exists.
     */
    private fun getCanShowFragmentManager(): FragmentManager? {
        //实现一下，找到当前顶层可以展示的fragmentmanager
        val instance = AppLifecycleManager.getInstance()
        val activity = instance.currentActivity
        val activityName: String = activity.javaClass.simpleName
        var fragmentManager: FragmentManager? = null
        if (activityName == "StreamingActivity" || activityName == "LiveHalfWebActivity") {
            // The name match alone does not guarantee a support fragment manager, so the type is
            // checked too.
            if (activity is FragmentActivity) {
                fragmentManager = activity.supportFragmentManager
            }
        }
        if (fragmentManager != null) {
            return fragmentManager
        }
        //找到LiveHalfWebActivity
        for (tempActivity in AppLifecycleManager.getInstance().allActivities) {
            if (tempActivity is LiveHalfWebActivity) {
                return tempActivity.supportFragmentManager
            }
        }
        //找到StreamingActivity
        for (tempActivity in AppLifecycleManager.getInstance().allActivities) {
            if (tempActivity is StreamingActivity) {
                return tempActivity.supportFragmentManager
            }
        }
        return null
    }

    // Show dialog
    fun BaseDialogFragment.showOnStmActivity(): BaseDialogFragment {
        // If currentFragmentManager is null the dialog is not shown, but it is still returned for
        // chaining.
        currentFragmentManager?.let {
            this.show(it)
        }
        return this
    }

    fun BaseDialogFragment.showOnStmRoom(): BaseDialogFragment {
        // Uses the manager picked by getCanShowFragmentManager, so the dialog may open over
        // LiveHalfWebActivity rather than the streaming screen.
        getCanShowFragmentManager()?.let {
            this.show(it)
        }
        return this
    }

    /**
     * JvmName is needed because this wrapper and the member extension above both compile to
     * showOnStmActivity taking a BaseDialogFragment, which would clash on the JVM.
     */
    @JvmName("showDialogOnStmActivity") fun showOnStmActivity(dialog: BaseDialogFragment) = dialog.showOnStmActivity()

    @JvmName("showDialogOnStmRoom") fun showOnStmRoom(dialog: BaseDialogFragment) = dialog.showOnStmRoom()

    /**
     * Renamed for the same JVM clash with the bottom-sheet extension below.
     */
    @JvmName("showSheetOnStmActivity") fun showOnStmActivity(dialog: BaseBottomSheetFragment) = dialog.showOnStmActivity()

    fun addToCompositeDisposable(dis: Disposable) {
        // Delegates to addToComposite from the base class.
        addToComposite(dis)
    }

    /**
     * Each of the three known push kinds maps to one updateVideoLayout call with a ratio slot from
     * getVideoRatio. A kind matching none of them sends nothing.
     */
    fun updateVideoLayoutSeiData() {
        // 根据当前推流类型更新SEI中的画面布局
        var kind = StreamPreference.instance?.getUsedLiveType()
            ?: PushStmType.instance.videoLiveTypeId
        // The kind falls back to videoLiveTypeId when StreamPreference has no instance or no
        // stored type, so the video layout is the default.
        if (kind == PushStmType.instance.videoLiveTypeId) {
            SEIPushManager.instance.updateVideoLayout(true, false,
                StmSEIUtils.instance.getVideoRatio(0)
            )
        } else {
            if (kind == PushStmType.instance.audioLiveTypeId) {
                SEIPushManager.instance.updateVideoLayout(false, false,
                    StmSEIUtils.instance.getVideoRatio(1)
                )
            } else if (kind == PushStmType.instance.fallbackType) {
                // Example: when the kind equals fallbackType and screenStmKind is 1, the call is
                // (true, false, getVideoRatio(2)). Any other screenStmKind sends (false, true,
                // getVideoRatio(2)).
                if (RoomSingleton.getInstance().roomData.screenStmKind == 1) {
                    SEIPushManager.instance.updateVideoLayout(
                        true, false, StmSEIUtils.instance.getVideoRatio(
                            2
                        )
                    )
                } else {
                    SEIPushManager.instance.updateVideoLayout(
                        false, true, StmSEIUtils.instance.getVideoRatio(
                            2
                        )
                    )
                }
            }
        }
    }

    fun BaseBottomSheetFragment.showOnStmActivity(): BaseBottomSheetFragment {
        // As with the dialog version, nothing is shown without currentFragmentManager.
        currentFragmentManager?.let {
            this.show(it)
        }
        return this
    }

    fun BaseBottomSheetFragment.showOnStmRoom(): BaseBottomSheetFragment {
        // Bottom sheets follow the same activity search as dialogs.
        getCanShowFragmentManager()?.let {
            this.show(it)
        }
        return this
    }
}
