/*
 * Builds a user profile screen whose data comes from a UserDetailViewModel shared at activity
 * scope, keyed by the uid in the fragment arguments. initData2 wires everything in order: it sizes
 * and fills two toolbars, prepares the follow-button animator, starts observing the view model,
 * attaches click handlers and asks the view model to refresh. Each userInfo update derives
 * bottomStatus, which switches the bottom action bar, and redraws the header by the user's status
 * code. The tab pager is built once on the first normal-status update. A ChangeUcTabEvent then
 * picks the first tab and reveals the content.
 */
package com.ixrovio.usercenter.personal.fragment

import android.animation.ValueAnimator
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.android.material.appbar.AppBarLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.basemoments.data.ChangeUcTabEvent
import com.ixrovio.basemoments.manager.PublishMomentsManager
import com.ixrovio.basemoments.widget.GalleryFloatView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lego.widget.XxqPublishMomentsFloatView
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.BasicUserInfo
import com.ixrovio.usercenter.data.response.UcUserInfo
import com.ixrovio.usercenter.personal.viewmodel.UserDetailViewModel
import com.ixrovio.usercenter.personal.widget.UserInfoBottomFollowTextView
import com.ixrovio.usercenter.personal.widget.UserInfoBottomReleaseTextView
import com.ixrovio.usercenter.util.UcViewUtils
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.toastview.SnackBarUtil
import com.ixrovio.basemoments.util.GlideSimpleLoaderUtils
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.XYZUserInfoService
import com.elralix.ui.base.BaseFragment
import com.elralix.ui.base.BaseFragmentPagerAdapter
import com.elralix.ui.widget.viewpager.ViewPagerFixed
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.message.data.P2PChatExt
import com.velvatra.debugservice.DebugService
import com.velvatra.lux.component.tab.CommonNavigatorAdapter
import com.velvatra.lux.component.tab.LuxNavigatorAdapter
import com.velvatra.lux.component.tab.LuxTabLayout
import com.velvatra.lux.component.tab.ViewPagerHelper
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.setVisibleOrGone
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.perviewphoto.ImageWatcher
import com.velvatra.perviewphoto.ImageWatcherHelper
import com.velvatra.tracker.YppTracker
import com.velvatra.util.log.LogUtil
import io.reactivex.subscribers.ResourceSubscriber
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap
import kotlin.jvm.internal.Ref

/**
 * Profile fragment whose UI is driven by LiveData on UserDetailViewModel. The uid is kept in
 * viewModel.message. Most UI work looks views up again through requireView(), so those paths need
 * the fragment's view to exist.
 */
class UserDetailFragment : BaseFragment() {
    companion object {
        /**
         * Holds only a matched AppMethodBeat.i/o pair with the same number. Nearly every method in
         * this class brackets its body the same way, and early returns call o before leaving.
         */
        init {
            AppMethodBeat.i(81460)
            AppMethodBeat.o(81460)
        }

        /**
         * Attaches args unchanged as the fragment arguments. initData2 and setupViewPager read the
         * "uid" key from them, and setupViewPager passes the whole bundle on to UserInfoFragment
         * and TimeLineListFragment.
         */
        fun newInstance(args: Bundle): UserDetailFragment {
            AppMethodBeat.i(81244)
            val fragment = UserDetailFragment()
            fragment.arguments = args
            AppMethodBeat.o(81244)
            return fragment
        }
    }

    /**
     * Obtained in initData2 from the hosting activity's ViewModelProvider. It stays null if the
     * fragment has no activity at that point, and every use goes through a safe call.
     */
    private var viewModel: UserDetailViewModel? = null

    /**
     * Gives other code in the module access to the same activity-scoped view model instance.
     */
    internal fun getViewModel(): UserDetailViewModel? = viewModel
    /**
     * Pages for the ViewPager, in the same order as the tab titles built in setupViewPager. Its
     * emptiness is the guard that keeps the pager from being built twice.
     */
    private val mFragmentList by lazy { arrayListOf<Fragment>() }
    /**
     * Loading dialog shown in initData2. It is dismissed by updateBasicUserInfo (statuses 1 and 2)
     * or by updateUcTab.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Built lazily on the first avatar tap and reused for later previews.
     */
    private var imageWatcherHelper: ImageWatcherHelper? = null
    /**
     * Drives the follow button's horizontal weight. startOffsetAnimation sets the real start and
     * end values before each run. setupOffsetAnimator gives it a 300 ms duration and the listener
     * that applies each value.
     */
    private val offsetAnimator = ValueAnimator.ofInt(0)
    /**
     * Makes updateUcTab act only on the first event it receives. Nothing in this class sets it
     * back to false.
     */
    private var ucTabChanged = false

    /**
     * Both XxqLuxToolbar instances get the same height and a left back item that tracks a click
     * and calls onBackPressed. The status toolbar has white items plus a live-room entry. The
     * float toolbar has black items and a header showing avatar and nickname, and fades in as the
     * app bar collapses. isMyPage only decides which right-hand text resource is shown and what
     * showMoreMenu does.
     */
    private fun setupToolbars(isMyPage: Boolean) {
        AppMethodBeat.i(81436)

        // Status bar height plus 48 dp, so the toolbar content sits below the status bar. For
        // example, a 72 px status bar plus 144 px (48 dp at density 3) gives 216 px.
        val toolbarHeight = QMUIStatusBarHelper.getStatusbarHeight(context) + QMUIDisplayHelper.dpToPx(48)

        val statusParams = requireView().findViewById<XxqLuxToolbar>(R.id.statusLuxToolbar).layoutParams
        statusParams.height = toolbarHeight
        requireView().findViewById<XxqLuxToolbar>(R.id.statusLuxToolbar).layoutParams = statusParams

        val floatParams = requireView().findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).layoutParams
        floatParams.height = toolbarHeight
        requireView().findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).layoutParams = floatParams

        // Both right items start with the same resource and are overwritten just below according
        // to isMyPage. They differ only in colour: white for the status toolbar, black for the
        // float toolbar.
        val titleItemWhite = ToolbarItem(
            1, R.string.llux_xe6bc
        ).textColor(
            ContextCompat.getColor(
                requireView().findViewById<XxqLuxToolbar>(R.id.statusLuxToolbar).context, R.color.white
            )
        ).setClickListener(View.OnClickListener {
            AppMethodBeat.i(81386)
            showMoreMenu(isMyPage)
            AppMethodBeat.o(81386)
        })

        val titleItemBlack = ToolbarItem(
            1, R.string.llux_xe6bc
        ).textColor(
            ContextCompat.getColor(
                requireView().findViewById<XxqLuxToolbar>(R.id.statusLuxToolbar).context, R.color.black
            )
        ).setClickListener(View.OnClickListener {
            AppMethodBeat.i(81384)
            showMoreMenu(isMyPage)
            AppMethodBeat.o(81384)
        })

        // The first text resource is used on one's own page and the second on another user's page.
        // Either way the click goes to showMoreMenu(isMyPage).
        if (isMyPage) {
            titleItemWhite.textRes = R.string.llux_xe6bc
            titleItemBlack.textRes = R.string.llux_xe6bc
        } else {
            titleItemWhite.textRes = R.string.llux_xe6ad
            titleItemBlack.textRes = R.string.llux_xe6ad
        }

        // Inflated with no parent so it can be handed to a ToolbarItem as a custom view. The
        // live-entry clicks and updateUserInfo later reach its layLiveToolbar and ivLiveTag
        // through the status toolbar.
        val liveView = layoutInflater.inflate(R.layout.uc_fragment_live_enterance_view, null)
        IconFontUtils.applyIconFont(liveView?.findViewById(R.id.tvLiveIcon))

        // setImmersionType(1) is applied only to this toolbar, which sits over the header image.
        // The float toolbar is the one that fades in above it.
        requireView().findViewById<XxqLuxToolbar>(R.id.statusLuxToolbar).apply {
            addLeftItem(
                ToolbarItem(1, R.string.llux_xe6af).textColor(
                    ContextCompat.getColor(
                        requireView().findViewById<XxqLuxToolbar>(R.id.statusLuxToolbar).context, R.color.white
                    )
                ).setClickListener(View.OnClickListener {
                    AppMethodBeat.i(81363)
                    viewModel?.let {
                        YppTracker.trackClickLegacy("ElementId-F5EB2FD5", "user_id", it.message.value)
                    }
                    onBackPressed()
                    AppMethodBeat.o(81363)
                })
            ).addRightItem(
                titleItemWhite
            ).addRightItem(
                ToolbarItem(
                    2, liveView
                ).setClickListener(View.OnClickListener {
                    AppMethodBeat.i(81370)
                    // The live entry is clickable only while layLiveToolbar or ivLiveTag is
                    // visible. updateUserInfo shows one or the other depending on showRoom and the
                    // live state, and if neither is visible the click is ignored.
                    if (requireView().findViewById<XxqLuxToolbar>(R.id.statusLuxToolbar).findViewById<LinearLayout>(R.id.layLiveToolbar).visibility != View.VISIBLE && requireView().findViewById<XxqLuxToolbar>(
                            R.id.statusLuxToolbar
                        ).findViewById<YppImageView>(
                            R.id.ivLiveTag
                        ).visibility != View.VISIBLE
                    ) {
                        AppMethodBeat.o(81370)
                        return@OnClickListener
                    }
                    // Prefers userStatusInfo.scheme while the user is living, linking or in
                    // playback, and otherwise uses liveRoomInfo.scheme. An empty or null result
                    // skips navigation, but the click is still tracked below.
                    var scheme = viewModel?.userInfo?.value?.liveRoomInfo?.scheme
                    if (viewModel?.userInfo?.value?.isLivingOrLinkingOrPlayBack() == true) {
                        scheme = viewModel?.userInfo?.value?.userStatusInfo?.scheme
                    }
                    if (!TextUtils.isEmpty(scheme)) {
                        ARouter.getInstance().build(Uri.parse(scheme)).navigation()
                    }
                    // Encodes the live state for tracking. For example, a living user gives 2, a
                    // linking-type user who is not living gives 3, playback gives 4, and anything
                    // else stays 1.
                    var buttonType = 1
                    if (viewModel?.userInfo?.value?.isLivingOrLinkingOrPlayBack() == true) {
                        if (viewModel?.userInfo?.value?.typeIsLivingOrLinking() == true) {
                            if (viewModel?.userInfo?.value?.userStatusInfo?.isLiving() == true) {
                                buttonType = 2
                            } else {
                                buttonType = 3
                            }
                        } else if (viewModel?.userInfo?.value?.typeIsPlayBack() == true) {
                            buttonType = 4
                        }
                    }
                    val uid = viewModel?.message?.value
                    val map = HashMap<String, String?>()
                    map["targetUid"] = uid
                    map["btnType"] = buttonType.toString()
                    YppTracker.trackClickWithParams(
                        "ElementId-8D5C6244", "PageId-265D929D", map
                    )
                    AppMethodBeat.o(81370)
                })
            ).setImmersionType(1)
        }
        // The float toolbar's centre is the uc_view_userdetail_header layout. updateUserInfo fills
        // its ivHeaderAvatar and tvHeaderNickname.
        requireView().findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).apply {
            addLeftItem(
                ToolbarItem(1, R.string.llux_xe6af).textColor(
                    ContextCompat.getColor(
                        requireView().findViewById<XxqLuxToolbar>(R.id.statusLuxToolbar).context, R.color.black
                    )
                ).setClickListener(View.OnClickListener {
                    AppMethodBeat.i(81378)
                    viewModel?.let {
                        YppTracker.trackClickLegacy("ElementId-F5EB2FD5", "user_id", it.message.value)
                    }
                    onBackPressed()
                    AppMethodBeat.o(81378)
                })
            ).addRightItem(
                titleItemBlack
            ).setTitleBold(true).inflateCustomCenterView(R.layout.uc_view_userdetail_header)
        }
        // Fades the float toolbar in as the app bar scrolls up, using the ratio described inside.
        requireView().findViewById<AppBarLayout>(R.id.ablUserInfo).addOnOffsetChangedListener(object : AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                AppMethodBeat.i(81383)
                // The listener can fire after the fragment's view is gone, so it bails out before
                // any requireView() call below could throw.
                if (appBarLayout == null || view?.findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar) == null) {
                    AppMethodBeat.o(81383)
                    return
                }

                // verticalOffset is 0 when the app bar is fully expanded and grows negative as it
                // collapses. The float toolbar reaches full opacity after the distance given by
                // QMUIDisplayHelper.dpToPx(50). For example, with a divisor of 100 px, an offset of -50
                // gives alpha 0.5.
                val toolbarAlpha = -verticalOffset.toFloat() / QMUIDisplayHelper.dpToPx(50)

                // The ratio is clamped to 0..1. At 0 the toolbar is set GONE rather than left
                // transparent, so it stops taking touches meant for the status toolbar underneath.
                // Any positive ratio makes it VISIBLE again.
                if (toolbarAlpha >= 1) {
                    requireView().findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).alpha = 1f

                    // Visibility is only written when it actually changes, because this callback
                    // runs on every scroll offset.
                    if (requireView().findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).visibility != View.VISIBLE) {
                        requireView().findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).visibility = View.VISIBLE
                    }
                } else if (toolbarAlpha <= 0) {
                    requireView().findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).alpha = 0f

                    if (requireView().findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar)?.visibility != View.GONE) {
                        requireView().findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).visibility = View.GONE
                    }
                } else {
                    requireView().findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).alpha = toolbarAlpha

                    if (requireView().findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).visibility != View.VISIBLE) {
                        requireView().findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).visibility = View.VISIBLE
                    }
                }
                AppMethodBeat.o(81383)
            }

        })
        // Round placeholder shown until updateUserInfo or updateBasicUserInfo loads the real
        // avatar.
        requireView().findViewById<YppImageView>(R.id.ivAvatar).setImageResource(R.drawable.uc_round_avatar)
        AppMethodBeat.o(81436)
    }

    /**
     * Both observers are bound to the activity's lifecycle, not the fragment view's. userInfo
     * drives bottomStatus and the header redraw, and bottomStatus drives which bottom buttons
     * show.
     */
    private fun observeViewModel() {
        AppMethodBeat.i(81434)
        activity?.let { activity ->
            viewModel?.userInfo?.observe(activity, Observer { info ->
                info?.also { userInfo ->
                    if (UserManager.isRefreshToken(viewModel?.message?.value)) {
                        viewModel?.bottomStatus?.value = 0
                    } else if (info.isBlacked) {  //我被对方拉黑
                        viewModel?.bottomStatus?.value = 0
                    } else if (info.isBlack) {    //我拉黑对方
                        viewModel?.bottomStatus?.value = 3
                    } else {
                        viewModel?.bottomStatus?.value = 1
                    }
                    updateUserInfo(userInfo)
                } ?: run {
                    activity.finish()
                }
            })

            // 0 hides the bar. 1 shows message and follow. 2 shows only the publish entry, unless
            // hidePublishEntry hides it too. 3 shows only the blacklist button. Any other value
            // leaves the views as they are.
            viewModel?.bottomStatus?.observe(activity, Observer { status ->
                status?.also {
                    if (status == 0) {
                        requireView().findViewById<ConstraintLayout>(R.id.clBottom).visibility = View.GONE
                    } else if (status == 1) {
                        requireView().findViewById<ConstraintLayout>(R.id.clBottom).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.llMsg).visibility = View.VISIBLE
                        requireView().findViewById<UserInfoBottomFollowTextView>(R.id.llFollow).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.llBlackList).visibility = View.GONE
                        requireView().findViewById<UserInfoBottomReleaseTextView>(R.id.llRelease).visibility = View.GONE
                    } else if (status == 2) {
                        requireView().findViewById<ConstraintLayout>(R.id.clBottom).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.llMsg).visibility = View.GONE
                        requireView().findViewById<UserInfoBottomFollowTextView>(R.id.llFollow).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.llBlackList).visibility = View.GONE
                        // Status 2 is set only on one's own page, by setupViewPager's page
                        // listener when the second tab is selected.
                        requireView().findViewById<UserInfoBottomReleaseTextView>(R.id.llRelease).visibility = if (ProjectConfigServiceImpl.hidePublishEntry(false)) View.GONE else View.VISIBLE
                    } else if (status == 3) {  // 拉黑
                        requireView().findViewById<ConstraintLayout>(R.id.clBottom).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.llMsg).visibility = View.GONE
                        requireView().findViewById<UserInfoBottomFollowTextView>(R.id.llFollow).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.llBlackList).visibility = View.VISIBLE
                        requireView().findViewById<UserInfoBottomReleaseTextView>(R.id.llRelease).visibility = View.GONE
                    }
                }
            })
        }
        AppMethodBeat.o(81434)
    }

    /**
     * On one's own page this opens the edit-profile route. On another user's page it shows an
     * action sheet with the report text first and then a block or unblock entry.
     */
    private fun showMoreMenu(isMyPage: Boolean) {
        AppMethodBeat.i(81450)
        if (isMyPage) {
            viewModel?.let {
                YppTracker.trackClickLegacy("ElementId-4853FGG7", "user_id", it.message.value)
            }
            // A right-slide-in transition is used, and the current page stays in place underneath.
            ARouter.getInstance()
                .build("/userCenter/editUser")
                .withTransition(R.anim.activity_in_from_right, R.anim.activity_hold).navigation(context)
        } else {
            viewModel?.let { model ->
                YppTracker.trackClickLegacyMap("ElementId-B62A666B", null)
                val options = arrayListOf<ActionSheetModel>()
                val builder = LuxActionSheet.Builder()
                options.add(ActionSheetModel(getString(R.string.uc_report_text)))
                // The isBlack flag decides which label is offered. onItemSelected matches that
                // same literal text to call unblockUser or blockUser.
                if (model.userInfo.value?.isBlack == true) {
                    options.add(ActionSheetModel("移出黑名单"))
                } else {
                    options.add(ActionSheetModel("加入黑名单"))
                }
                // The listener needs a handle to the sheet, but the sheet only exists once
                // builder.show returns, so it is passed through a mutable reference that starts
                // null.
                val sheet = Ref.ObjectRef<LuxActionSheet>()
                sheet.element = null
                builder.setModels(options)
                builder.setListener(object : ActionSheetListener {
                    override fun onItemSelected(index: Int) {
                        // The index is mapped back to the options list, so options and the
                        // displayed models must stay in the same order. Nothing happens when the
                        // view model has no uid.
                        val itemText = options[index].title
                        model.message.value?.let { uid ->
                            when (itemText) {
                                "移出黑名单" -> {
                                    model.unblockUser(uid)
                                }

                                "加入黑名单" -> {
                                    model.blockUser(uid)
                                }
                            }
                        }
                        // Any selection dismisses the sheet once it has been assigned.
                        sheet.element?.dismiss()
                    }

                    override fun onCancel() {
                    }
                })
                // The sheet is shown through the child fragment manager, and its instance is
                // stored for the listener above.
                sheet.element = builder.show(childFragmentManager)
                model.message.value?.let { uid ->
                    YppTracker.trackClickLegacy("ElementId-278H3E42", "user_id", uid)
                }
            }
        }
        AppMethodBeat.o(81450)
    }

    /**
     * Does nothing when the user has no avatar URL. Otherwise it opens a single-image viewer on
     * that URL, starting from ivAvatar.
     */
    private fun showPreview() {
        AppMethodBeat.i(81437)
        viewModel?.userInfo?.value?.basicUserInfo?.avatar?.also { url ->
            if (imageWatcherHelper == null) {
                val galleryFloatView = GalleryFloatView(requireContext())
                galleryFloatView.setIPerviewInterface(PreviewLikeListener(galleryFloatView, this))
                val urlList = ArrayList<String>().also { it.add(url) }
                val likeList = ArrayList<Boolean>().also { it.add(viewModel?.userInfo?.value?.avatarHasLike ?: false) }
                galleryFloatView.setTotalCount(urlList.size.toLong())
                galleryFloatView.setData(likeList, urlList)

                // Long-pressing the image saves it through UcViewUtils when a URL is passed.
                // PreviewWatcherListener receives the viewer's state changes.
                imageWatcherHelper = ImageWatcherHelper.with(activity, GlideSimpleLoaderUtils()).setOtherView(galleryFloatView).addOnPageChangeListener(galleryFloatView).setLoadingImageRes(R.drawable.img_loading).setDefaultConfig().setOnPictureLongPressListener(object : ImageWatcher.OnPictureLongPressListener {
                    override fun onPictureLongPress(view: ImageView?, s: String?, i: Int) {
                        AppMethodBeat.i(81419)
                        s?.also { UcViewUtils.instance.longPressSaveImage(activity, s) }
                        AppMethodBeat.o(81419)
                    }
                }).setOnStateChangedListener(PreviewWatcherListener())
            }
            LogUtil.log("[UserCenter][${UserDetailFragment::class.java.simpleName}] showPreview $url")
            // Passing ivAvatar lets the viewer start from that view's on-screen position.
            imageWatcherHelper?.show(requireView().findViewById<YppImageView>(R.id.ivAvatar), url)
        }
        AppMethodBeat.o(81437)
    }

    /**
     * Checks the chat restriction, then opens the /p2p/entry route with a P2PChatExt built from
     * basicUserInfo.
     */
    private fun startPrivateChat() {
        AppMethodBeat.i(81452)
        val targetUid = viewModel?.userInfo?.value?.basicUserInfo?.uid
        val ownerUid = viewModel?.userInfo?.value?.basicUserInfo?.uid
        YppTracker.trackClickLegacyMap("ElementId-99564CH6", null)
        // A different fixed uid is compared depending on whether DebugService reports debug mode.
        val officialUid = if (DebugService.getInstance().isDebugMode()) {
            "193160975015840026"
        } else {
            "1833900883500081"
        }
        // Private chat with this account needs user level 51 or above
        if (officialUid == targetUid && XYZUserInfoService.getInstance().getLevel() < 51) {
            SnackBarUtil.showErrorToast("抱歉，当前等级不能发起私聊")
            AppMethodBeat.o(81452)
            return
        }
        // Every field comes from the current userInfo value, so any of them can be null if no info
        // has loaded yet.
        val p2pChatExt = P2PChatExt()
        p2pChatExt.name = viewModel?.userInfo?.value?.basicUserInfo?.username
        p2pChatExt.userId = targetUid
        p2pChatExt.uid = ownerUid
        p2pChatExt.contactId = viewModel?.userInfo?.value?.basicUserInfo?.accId
        p2pChatExt.avatar = viewModel?.userInfo?.value?.basicUserInfo?.avatar
        // The chat parameters travel as a Serializable extra under the key "p2pChatExt".
        ARouter.getInstance().build("/p2p/entry").withSerializable("p2pChatExt", p2pChatExt).navigation()
        AppMethodBeat.o(81452)
    }

    /**
     * Restarts the shared animator over the new range. The update listener from
     * setupOffsetAnimator applies each step through setFollowButtonWeight.
     */
    private fun startOffsetAnimation(
        fromValue: Int, toValue: Int
    ) {
        AppMethodBeat.i(81444)
        offsetAnimator.setIntValues(fromValue, toValue)
        offsetAnimator.start()
        AppMethodBeat.o(81444)
    }

    /**
     * A followed user gets weight 50 and an unfollowed user 270, animated when isAnim is set. For
     * example, after following, weights run from 270 to 50 over 300 ms. With the default
     * accelerate-decelerate interpolator, the midpoint at 150 ms gives (270+50)/2 = 160.
     */
    private fun updateFollowButton(isAnim: Boolean) {
        AppMethodBeat.i(81442)
        if (isAnim) {
            if (viewModel?.userInfo?.value?.isFollow == true) {
                startOffsetAnimation(270, 50)
            } else {
                startOffsetAnimation(50, 270)
            }
        } else {
            if (viewModel?.userInfo?.value?.isFollow == true) {
                setFollowButtonWeight(50)
            } else {
                setFollowButtonWeight(270)
            }
        }
        // The button's own followed state is set straight away, even while its width is still
        // animating.
        requireView().findViewById<UserInfoBottomFollowTextView>(R.id.llFollow).setFollow(
            viewModel?.userInfo?.value?.isFollow == true
        )
        AppMethodBeat.o(81442)
    }

    /**
     * Returns quietly once the view is gone. This matters because animator frames can still arrive
     * after teardown.
     */
    private fun setFollowButtonWeight(weight: Int) {
        AppMethodBeat.i(81440)
        if (view?.findViewById<UserInfoBottomFollowTextView>(R.id.llFollow) == null) {
            AppMethodBeat.o(81440)
            return
        }
        // The current constraints are cloned from clBottom, only llFollow's horizontal weight is
        // changed, and the result is applied back. A new ConstraintSet is built on every animation
        // frame.
        val set = ConstraintSet()
        set.clone(requireView().findViewById<ConstraintLayout>(R.id.clBottom))
        set.setHorizontalWeight(R.id.llFollow, weight.toFloat())
        set.applyTo(requireView().findViewById<ConstraintLayout>(R.id.clBottom))
        AppMethodBeat.o(81440)
    }

    /**
     * Switches on userStatus. 0 is the normal full profile. 1 and 2 show a reduced header with a
     * status message, hide tabs and pager, and reveal content through updateBasicUserInfo. Other
     * values change nothing.
     */
    private fun updateUserInfo(userInfo: UcUserInfo) {
        AppMethodBeat.i(81445)
        // Only the 0 branch builds the pager, updates the follow button or shows live state. The 1
        // and 2 branches require basicUserInfo to be non-null.
        when (userInfo.userStatus) {
            0 -> {
                val ivLiveTag = requireView().findViewById<XxqLuxToolbar>(R.id.statusLuxToolbar).findViewById<YppImageView>(R.id.ivLiveTag)
                val layLiveToolbar = requireView().findViewById<XxqLuxToolbar>(R.id.statusLuxToolbar).findViewById<LinearLayout>(R.id.layLiveToolbar)
                // The live entry defaults to showRoom here. The live/playback branch below may
                // then hide it in favour of ivLiveTag.
                setVisibleOrGone(layLiveToolbar, userInfo.showRoom)
                requireView().findViewById<TextView>(R.id.tvNickName).setTextColor(getResColor(R.color.lux_c2))
                requireView().findViewById<LinearLayout>(R.id.llMedal).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvIntro).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llFans).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvTopId).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llOtherStatus).visibility = View.GONE
                requireView().findViewById<LuxTabLayout>(R.id.tabUserDetail).visibility = View.VISIBLE
                requireView().findViewById<ViewPagerFixed>(R.id.userInfoViewPager).visibility = View.VISIBLE
                requireView().findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).apply {
                    findViewById<YppImageView>(R.id.ivHeaderAvatar)?.setCircleType(1)?.loadString(userInfo.basicUserInfo?.avatar)
                    findViewById<TextView>(R.id.tvHeaderNickname)?.text = userInfo.basicUserInfo?.username
                }

                LogUtil.log("[UserCenter][${UserDetailFragment::class.java.simpleName}] updateUserInfo ${userInfo.basicUserInfo?.avatar}")

                // Same avatar URL as the float header, loaded as a circle.
                requireView().findViewById<YppImageView>(R.id.ivAvatar)!!.setCircleType(1).loadString(userInfo.basicUserInfo?.avatar)
                // The decoration is shown and aligned to ivAvatar only when there is a frame URL.
                if (!TextUtils.isEmpty(userInfo.basicUserInfo?.avatarFrame)) {
                    requireView().findViewById<XxqAvatarDecorationView>(R.id.viewDecoration).visibility = View.VISIBLE
                    requireView().findViewById<XxqAvatarDecorationView>(R.id.viewDecoration).alignWithAvatar(requireView().findViewById<YppImageView>(R.id.ivAvatar))
                    requireView().findViewById<XxqAvatarDecorationView>(R.id.viewDecoration).loadString(userInfo.basicUserInfo?.avatarFrame)
                }

                // Living or linking uses the live background with an animated or static tag.
                // Playback uses its own tag. Otherwise the normal background is used and ivLiveFg
                // is hidden.
                if (userInfo.isLivingOrLinkingOrPlayBack()) {
                    if (userInfo.typeIsLivingOrLinking()) {
                        requireView().findViewById<View>(R.id.viewImageBg).setBackgroundResource(R.drawable.uc_header_live_bg)
                        if (userInfo.userStatusInfo?.isLiving() == true) {
                            ivLiveTag?.loadResourceId(R.raw.llux_living)
                        } else {
                            ivLiveTag.loadResourceId(R.drawable.llux_linking)
                        }
                        ivLiveTag.visibility = View.VISIBLE
                        layLiveToolbar.visibility = View.GONE
                    } else if (userInfo.typeIsPlayBack()) {
                        requireView().findViewById<View>(R.id.viewImageBg).setBackgroundResource(R.drawable.uc_header_live_bg)
                        ivLiveTag.loadResourceId(R.drawable.llux_play_back)
                        ivLiveTag.visibility = View.VISIBLE
                        layLiveToolbar.visibility = View.GONE
                    } else {
                        requireView().findViewById<View>(R.id.viewImageBg).setBackgroundResource(R.drawable.uc_bg_userinfo_avatar)
                        requireView().findViewById<YppImageView>(R.id.ivLiveFg).visibility = View.GONE
                    }
                } else {
                    requireView().findViewById<View>(R.id.viewImageBg).setBackgroundResource(R.drawable.uc_bg_userinfo_avatar)
                    requireView().findViewById<YppImageView>(R.id.ivLiveFg).visibility = View.GONE
                }

                requireView().findViewById<TextView>(R.id.tvNickName).text = userInfo.basicUserInfo?.username
                // Both label rows are cleared before refilling so repeated updates do not stack
                // duplicate labels. Null entries in the lists are skipped.
                requireView().findViewById<LinearLayout>(R.id.llIdentityList).removeAllViews()
                userInfo.identityLabelList?.forEach {
                    if (it != null) {
                        requireView().findViewById<LinearLayout>(R.id.llIdentityList).addView(createLabelView(it))
                    }
                }
                // Only gender 1 picks the male icon. Any other value, including null, shows the
                // female icon.
                requireView().findViewById<ImageView>(R.id.ivGender).setImageResource(
                    if (userInfo.basicUserInfo?.gender == 1) {
                        R.drawable.uc_male
                    } else {
                        R.drawable.uc_female
                    }
                )
                requireView().findViewById<LinearLayout>(R.id.llLevelList).removeAllViews()
                userInfo.levelLabelList?.forEach {
                    if (it != null) {
                        requireView().findViewById<LinearLayout>(R.id.llLevelList).addView(createLabelView(it))
                    }
                }
                if (!TextUtils.isEmpty(userInfo.basicUserInfo?.signature)) {
                    requireView().findViewById<TextView>(R.id.tvIntro).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvIntro).text = userInfo.basicUserInfo?.signature
                } else {
                    requireView().findViewById<TextView>(R.id.tvIntro).visibility = View.GONE
                }
                requireView().findViewById<TextView>(R.id.tvFans).text = userInfo.fanCount.toString()
                requireView().findViewById<TextView>(R.id.tvLike).text = userInfo.bePraised.toString()
                // When the other user has blocked this one, a status message replaces the tabs and
                // pager. The follow button is then not updated, and on one's own page it is not
                // updated either.
                if (userInfo.isBlacked) {
                    requireView().findViewById<TextView>(R.id.tvBang).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvOtherStatus).text = "抱歉，你已被对方拉黑"
                    requireView().findViewById<TextView>(R.id.tvOtherStatus).setTextColor(getResColor(R.color.lux_c5))
                    requireView().findViewById<LinearLayout>(R.id.llOtherStatus).visibility = View.VISIBLE
                    requireView().findViewById<LuxTabLayout>(R.id.tabUserDetail).visibility = View.GONE
                    requireView().findViewById<ViewPagerFixed>(R.id.userInfoViewPager).visibility = View.GONE
                } else if (!UserManager.isRefreshToken(viewModel?.message?.value)) {
                    updateFollowButton(userInfo.isAnim)
                }
                // Called on every normal-status update, but it returns early after the first
                // build. The isAnchor value seen first therefore decides whether the playback tab
                // exists.
                setupViewPager(
                    isAnchor = userInfo.isAnchor
                )
            }
            // Shows the public ID from showNo in tvTopId and a status message in lux_c7, with an
            // icon-font glyph in tvBang.
            1 -> {
                requireView().findViewById<LinearLayout>(R.id.llMedal).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvIntro).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llFans).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvTopId).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvTopId).text = "ID ${userInfo.basicUserInfo?.showNo}"

                requireView().findViewById<TextView>(R.id.tvBang).visibility = View.VISIBLE
                IconFontUtils.applyIconFont(requireView().findViewById<TextView>(R.id.tvBang))
                requireView().findViewById<TextView>(R.id.tvOtherStatus).text = "该账号已被冻结"
                requireView().findViewById<TextView>(R.id.tvOtherStatus).setTextColor(getResColor(R.color.lux_c7))
                requireView().findViewById<LinearLayout>(R.id.llOtherStatus).visibility = View.VISIBLE
                requireView().findViewById<LuxTabLayout>(R.id.tabUserDetail).visibility = View.GONE
                requireView().findViewById<ViewPagerFixed>(R.id.userInfoViewPager).visibility = View.GONE
                // Throws if basicUserInfo is null for this status.
                updateBasicUserInfo(userInfo.basicUserInfo!!)
            }
            // Same reduced layout as status 1 but without tvTopId, and with a different message.
            2 -> {
                requireView().findViewById<LinearLayout>(R.id.llMedal).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvIntro).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llFans).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvTopId).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvBang).visibility = View.VISIBLE
                IconFontUtils.applyIconFont(requireView().findViewById<TextView>(R.id.tvBang))
                requireView().findViewById<TextView>(R.id.tvOtherStatus).text = "该账号已注销"
                requireView().findViewById<TextView>(R.id.tvOtherStatus).setTextColor(getResColor(R.color.lux_c7))
                requireView().findViewById<LinearLayout>(R.id.llOtherStatus).visibility = View.VISIBLE
                requireView().findViewById<LuxTabLayout>(R.id.tabUserDetail).visibility = View.GONE
                requireView().findViewById<ViewPagerFixed>(R.id.userInfoViewPager).visibility = View.GONE
                updateBasicUserInfo(userInfo.basicUserInfo!!)
            }
            else -> {
            }
        }
        AppMethodBeat.o(81445)
    }

    /**
     * Greys the nickname with lux_c4, loads avatar and name, then closes the loading dialog and
     * reveals clContent. This is how statuses 1 and 2 end the loading state.
     */
    private fun updateBasicUserInfo(userInfo: BasicUserInfo) {
        AppMethodBeat.i(81446)
        requireView().findViewById<TextView>(R.id.tvNickName).setTextColor(getResColor(R.color.lux_c4))
        requireView().findViewById<YppImageView>(R.id.ivAvatar).setCircleType(1).loadString(userInfo.avatar)
        requireView().findViewById<TextView>(R.id.tvNickName).text = userInfo.username
        // For status 0 this class reveals clContent only in updateUcTab, so the dialog stays open
        // until that event arrives.
        loadingDialog?.dismiss()
        requireView().findViewById<CoordinatorLayout>(R.id.clContent).visibility = View.VISIBLE
        AppMethodBeat.o(81446)
    }

    /**
     * The steps run in a fixed order. The uid must be in viewModel.message before setupToolbars
     * reads it, the toolbars must exist before the observers redraw them, and the animator
     * listener is attached before any follow update can start it.
     */
    override fun initData2() {
        AppMethodBeat.i(81430)
        super.initData2()
        // Scoped to the activity, so other users of the same ViewModelProvider on that activity
        // get this same instance and its uid.
        viewModel = activity?.let { ViewModelProvider(it).get(UserDetailViewModel::class.java) }
        // A missing "uid" argument leaves message null. In that case no loading dialog is shown
        // and no refresh is requested.
        viewModel?.message?.value = arguments?.getString("uid")
        // The isRefreshToken result on the uid is what the toolbar receives as isMyPage.
        setupToolbars(UserManager.isRefreshToken(viewModel?.message?.value))
        setupOffsetAnimator()
        observeViewModel()
        initClickListener()
        // The loading dialog can be cancelled by the user. It is normally closed by
        // updateBasicUserInfo or updateUcTab.
        viewModel?.message?.value?.let { uid ->
            context?.let {
                loadingDialog = LuxToast.showLoading(it)
                loadingDialog?.setCancelable(true)
                loadingDialog?.show()
            }
            // Passes false as the second argument. The result comes back through the userInfo
            // observer.
            viewModel?.refreshUserInfo(uid, false)
        }
        AppMethodBeat.o(81430)
    }

    /**
     * Runs on the main thread because it touches views. usesEventBus returning true is what makes
     * this subscriber receive events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUcTab(changeUcTabEvent: ChangeUcTabEvent) {
        AppMethodBeat.i(81443)
        // Only the first event counts. It dismisses loading, reports the page with the chosen
        // tabType, selects a tab without animation and reveals the content.
        if (!ucTabChanged) {
            loadingDialog?.dismiss()
            ucTabChanged = true
            // Check user's Tab
            if (changeUcTabEvent.visible == true) {
                if (activity != null) {
                    YppTracker.setActivityParams(activity!!, "targetUid", viewModel?.message?.value)
                    YppTracker.setActivityParams(activity!!, "tabType", "0")
                    YppTracker.trackActivityPage(activity!!, "PageId-265D929D")
                }
                // visible == true selects page 0, the first tab, and reports tabType "0".
                requireView().findViewById<ViewPagerFixed>(R.id.userInfoViewPager).setCurrentItem(0, false)
            } else {
                if (activity != null) {
                    YppTracker.setActivityParams(activity!!, "targetUid", viewModel?.message?.value)
                    YppTracker.setActivityParams(activity!!, "tabType", "1")
                    YppTracker.trackActivityPage(activity!!, "PageId-265D929D")
                }
                // false or null selects page 1, the moments tab, and reports tabType "1". This
                // index must match the order in setupViewPager.
                requireView().findViewById<ViewPagerFixed>(R.id.userInfoViewPager).setCurrentItem(1, false)
            }

            // This is the only place in this class that reveals clContent for a normal-status
            // profile.
            requireView().findViewById<CoordinatorLayout>(R.id.clContent).visibility = View.VISIBLE
            loadingDialog?.dismiss()
        }
        AppMethodBeat.o(81443)
    }

    /**
     * Enables updateUcTab's subscription.
     */
    override fun usesEventBus(): Boolean {
        return true
    }

    /**
     * Lets the layout draw under the status bar. setupToolbars sizes the toolbars to include its
     * height.
     */
    override fun isImmersive(): Boolean {
        return true
    }

    /**
     * The layout that holds every view id looked up in this class.
     */
    override fun getLayoutId(): Int {
        return R.layout.uc_fragment_userdetail
    }

    /**
     * Stops the animator before teardown so no further weight updates are attempted.
     */
    override fun onDestroy() {
        AppMethodBeat.i(81456)
        offsetAnimator.cancel()
        super.onDestroy()
        AppMethodBeat.o(81456)
    }

    /**
     * Releases the publish float view while paused. onResume binds it again.
     */
    override fun onPause() {
        AppMethodBeat.i(81432)
        PublishMomentsManager.instance.clearFloatView()
        super.onPause()
        AppMethodBeat.o(81432)
    }

    /**
     * Binds the fvPublishMoment view with this fragment as its lifecycle owner on every resume,
     * after super.onResume.
     */
    override fun onResume() {
        AppMethodBeat.i(81431)
        super.onResume()
        val publishMomentsFloatView = requireView().findViewById<XxqPublishMomentsFloatView>(R.id.fvPublishMoment)
        publishMomentsFloatView.setLifeOwner(this)
        PublishMomentsManager.instance
            .bindFloatView(publishMomentsFloatView)
        AppMethodBeat.o(81431)
    }

    /**
     * Does nothing without a uid. Following is immediate, while unfollowing goes through a
     * one-item confirmation sheet. The click is tracked either way, before the user confirms.
     */
    private fun follow() {
        AppMethodBeat.i(81455)
        viewModel?.let { model ->
            model.message.value?.let { uid ->
                val trackParams = HashMap<String, String>()
                trackParams["targetUid"] = uid
                // The current isFollow flag decides the action. "switch" is "1" when the user
                // starts out following and "0" otherwise.
                if (model.userInfo.value?.isFollow == true) {
                    val builder = LuxActionSheet.Builder()
                    val unfollowSheetModel = ActionSheetModel("取消关注").apply {
                        titleColor = Color.parseColor("#FE3824")
                    }
                    builder.setModels(arrayListOf(unfollowSheetModel))
                    // As in showMoreMenu, the sheet reference is filled only after builder.show,
                    // so the listener can dismiss it.
                    val sheet = Ref.ObjectRef<LuxActionSheet>()
                    sheet.element = null
                    builder.setListener(object : ActionSheetListener {
                        override fun onItemSelected(index: Int) {
                            if (index == 0) {
                                model.unfollowUser(uid)
                            }
                            sheet.element?.dismiss()
                        }

                        override fun onCancel() {
                        }
                    })
                    sheet.element = builder.show(childFragmentManager)
                    // Recorded when the sheet opens, so it is tracked even if the user then
                    // cancels.
                    trackParams["switch"] = "1"
                } else {
                    trackParams["switch"] = "0"
                    model.followUser(uid)
                }
                // Sent with the targetUid and switch values for both branches.
                YppTracker.trackClickLegacyMap("ElementId-6EEGFH3C", trackParams)
            }
        }
        AppMethodBeat.o(81455)
    }

    /**
     * Returns the list itself, not a copy, so setupViewPager's adds fill mFragmentList.
     */
    private fun getFragments(): ArrayList<Fragment> {
        AppMethodBeat.i(81427)
        val result = mFragmentList
        AppMethodBeat.o(81427)
        return result
    }

    /**
     * Builds tabs and pages once. It also pads llOtherStatus, and on one's own page it maps the
     * selected page to bottomStatus.
     */
    private fun setupViewPager(isAnchor: Boolean) {

        AppMethodBeat.i(81438)
        // A non-empty list means the pager already exists, so a later refresh cannot rebuild it or
        // add the playback tab.
        if (getFragments().isNotEmpty()) {
            AppMethodBeat.o(81438)
            return
        }
        // The padding pushes the blocked/frozen message to about 55% of the height computed from
        // the two QMUIDisplayHelper values, less QMUIDisplayHelper.dpToPx(10).
        val totalHeight = ((QMUIDisplayHelper.getScreenHeight(context) - QMUIDisplayHelper.getScreenWidth(context)) * 0.55f)
        // For example, a 2340×1080 px screen gives (2340−1080)×0.55 = 693. With dpToPx(10) = 30
        // px, the bottom padding is 663 px.
        val padding = totalHeight - QMUIDisplayHelper.dpToPx(10)
        requireView().findViewById<LinearLayout>(R.id.llOtherStatus).setPadding(0, 0, 0, padding.toInt())

        // Titles and fragments are added in step, so tab i shows page i: 0 profile info, 1
        // moments, and 2 playback when present.
        val titles = arrayListOf<String>().apply { add("资料") }
        titles.add("动态")
        getFragments().add(UserInfoFragment.newInstance(arguments))
        getFragments().add(UserMomentsListFragment.newInstance(arguments?.getString("uid"), "user_detail_moment_Type"))
        // The playback tab exists only for anchors, and only when the project config does not hide
        // it.
        if (!ProjectConfigServiceImpl.hidePlaybackTab(false) && isAnchor) {
            titles.add("回放")
            getFragments().add(TimeLineListFragment.newInstance(arguments))
        }

        // The adapter uses childFragmentManager, so the pages are nested fragments of this one.
        val adapter = BaseFragmentPagerAdapter<Fragment>(childFragmentManager, getFragments())

        requireView().findViewById<ViewPagerFixed>(R.id.userInfoViewPager).adapter = adapter

        // Keeps every page alive, so switching tabs does not recreate them.
        requireView().findViewById<ViewPagerFixed>(R.id.userInfoViewPager).offscreenPageLimit = getFragments().size
        // Listeners are cleared before the single page listener is added.
        requireView().findViewById<ViewPagerFixed>(R.id.userInfoViewPager).clearOnPageChangeListeners()
        requireView().findViewById<ViewPagerFixed>(R.id.userInfoViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                AppMethodBeat.i(81289)
                if (UserManager.isRefreshToken(viewModel?.message?.value)) {
                    // Only on one's own page, the moments tab (position 1) shows the publish bar
                    // and any other tab hides it.
                    viewModel?.bottomStatus?.value = if (position == 1) 2 else 0
                }
                AppMethodBeat.o(81289)
            }
        })

        // Tapping a tab reports its position and switches the pager to it. ViewPagerHelper below
        // keeps the tab indicator in sync when the pager is swiped.
        val mCommonNavigatorAdapter: CommonNavigatorAdapter = LuxNavigatorAdapter(titles)
        mCommonNavigatorAdapter.addOnTabClickListener(object : CommonNavigatorAdapter.OnTabClickListener {
            override fun onTabClick(position: Int) {
                AppMethodBeat.i(81299)
                val likeParams = HashMap<String, String>()
                viewModel?.let { likeParams["targetUid"] = it.message.value.toString() }
                likeParams["tabType"] = position.toString()
                YppTracker.trackClickLegacyMap("ElementId-7EDCB4DE", likeParams)
                requireView().findViewById<ViewPagerFixed>(R.id.userInfoViewPager).setCurrentItem(position)
                AppMethodBeat.o(81299)
            }
        })
        requireView().findViewById<LuxTabLayout>(R.id.tabUserDetail).setAdapter(mCommonNavigatorAdapter)
        // A gradient indicator with four semi-transparent colours, 16 sp high.
        requireView().findViewById<LuxTabLayout>(R.id.tabUserDetail).indicatorBuilder().setColors(
            Color.parseColor("#9950B4FF"),
            Color.parseColor("#999B7BFF"),
            Color.parseColor("#99FF4FDE"),
            Color.parseColor("#99FF8922")
        ).setHeight(QMUIDisplayHelper.sp2px(context, 16)).build()

        // Links the tab layout to the pager so both move together.
        ViewPagerHelper.bind(requireView().findViewById<LuxTabLayout>(R.id.tabUserDetail), requireView().findViewById<ViewPagerFixed>(R.id.userInfoViewPager))

        AppMethodBeat.o(81438)
    }

    /**
     * 设置Offset动画
     */
    private fun setupOffsetAnimator() {
        AppMethodBeat.i(81439)
        // Every follow-button animation started through startOffsetAnimation runs for 300 ms.
        offsetAnimator.duration = 300
        offsetAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                AppMethodBeat.i(81309)
                // The animator was built with ofInt, so each animated value is an Int weight and
                // the cast holds.
                val relValue = animator.animatedValue as Int
                setFollowButtonWeight(relValue)
                AppMethodBeat.o(81309)
            }

        })
        AppMethodBeat.o(81439)
    }

    /**
     * Attaches the avatar preview, follow, chat, publish and unblock handlers. These act on
     * whatever userInfo is current at click time.
     */
    private fun initClickListener() {
        AppMethodBeat.i(81435)
        requireView().findViewById<YppImageView>(R.id.ivAvatar).setOnClickListener {
            AppMethodBeat.i(81318)
            showPreview()
            AppMethodBeat.o(81318)
        }
        requireView().findViewById<UserInfoBottomFollowTextView>(R.id.llFollow).setOnClickListener {
            AppMethodBeat.i(81328)
            follow()
            AppMethodBeat.o(81328)
        }
        requireView().findViewById<LinearLayout>(R.id.llMsg).setOnClickListener {
            AppMethodBeat.i(81336)
            startPrivateChat()
            AppMethodBeat.o(81336)
        }
        requireView().findViewById<UserInfoBottomReleaseTextView>(R.id.llRelease).setOnClickListener {
            PublishMomentsManager.instance.openPublishPage(it.context)
        }
        // The only button shown in bottomStatus 3. It unblocks the uid stored in message.
        requireView().findViewById<LinearLayout>(R.id.llBlackList).setOnClickListener {
            AppMethodBeat.i(81355)
            viewModel?.message?.value?.let { id ->
                viewModel?.unblockUser(id)
            }
            AppMethodBeat.o(81355)
        }
        AppMethodBeat.o(81435)
    }

    /**
     * Builds one label view from userLabel.type: fixed sizes for 1, 2, 11 and the default case,
     * and an aspect-fitted size for 13 and 16. A fresh LayoutParams is created for each call.
     */
    private fun createLabelView(userLabel: UserLabel): View {
        AppMethodBeat.i(81448)
        // Starts as WRAP_CONTENT. labelSubscriber later overwrites the height and, when it can,
        // the width for types 13 and 16.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val labelView: View = when (userLabel.type) {
            // Types 1 and 2 get a fixed 40×16 dp slot with a placeholder while the image loads.
            1, 2 -> {
                YppImageView(requireContext()).apply {
                    params.width = resources.getDimensionPixelOffset(R.dimen.dp_40)
                    params.height = resources.getDimensionPixelOffset(R.dimen.dp_16)
                    params.rightMargin = resources.getDimensionPixelOffset(R.dimen.dp_8)
                    layoutParams = params
                    noAnimation().setPlaceholderRes(R.drawable.uc_bg_level).loadString(userLabel.param?.url)
                }
            }

            // nobleLevel 8 gets a wider 72 dp slot, and other levels 52 dp. Tapping opens the
            // label's scheme when it is non-empty.
            11 -> {
                YppImageView(requireContext()).apply {
                    if (userLabel.param?.nobleLevel == 8) {
                        params.width = resources.getDimensionPixelOffset(R.dimen.dp_72)
                    } else {
                        params.width = resources.getDimensionPixelOffset(R.dimen.dp_52)
                    }
                    params.height = resources.getDimensionPixelOffset(R.dimen.dp_22)
                    params.rightMargin = resources.getDimensionPixelOffset(R.dimen.dp_8)
                    layoutParams = params
                    loadString(userLabel.param?.url)
                    setOnClickListener {
                        val scheme = userLabel.param?.scheme
                        if (!TextUtils.isEmpty(scheme)) {
                            ARouter.getInstance().build(Uri.parse(scheme)).navigation()
                        }
                    }
                }
            }

            // When the config hides this type, the view is still returned, added to the row and
            // set gone.
            13 -> {
                YppImageView(requireContext()).apply {
                    if (ProjectConfigServiceImpl.hideEmotionLabel(false)) {
                        visibleOrGone(this, false)
                    } else {
                        val labelHeight = resources.getDimensionPixelOffset(R.dimen.dp_22)
                        params.rightMargin = resources.getDimensionPixelOffset(R.dimen.dp_8)
                        layoutParams = params
                        scaleType = ImageView.ScaleType.FIT_XY
                        // The size is known only after the drawable loads, so the subscription is
                        // handed to addDisposable and sizes the view in onNext.
                        addDisposable(ImageLoaderNew.instance.loadDrawableDefault(userLabel.param?.url, false).subscribeWith(labelSubscriber(labelHeight, params, this)))
                    }
                }
            }

            // Same flow as type 13, but with a 16 dp height and its own hide switch.
            16 -> {
                YppImageView(requireContext()).apply {
                    if (ProjectConfigServiceImpl.hideStarLabel(false)) {
                        visibleOrGone(this, false)
                    } else {
                        val labelHeight = resources.getDimensionPixelOffset(R.dimen.dp_16)
                        params.rightMargin = resources.getDimensionPixelOffset(R.dimen.dp_8)
                        layoutParams = params
                        scaleType = ImageView.ScaleType.FIT_XY
                        addDisposable(ImageLoaderNew.instance.loadDrawableDefault(userLabel.param?.url, false).subscribeWith(labelSubscriber(labelHeight, params, this)))
                    }
                }
            }

            else -> {
                // Any other type is a 22 dp square with a narrower 5 dp right margin.
                YppImageView(requireContext()).apply {
                    params.width = resources.getDimensionPixelOffset(R.dimen.dp_22)
                    params.height = resources.getDimensionPixelOffset(R.dimen.dp_22)
                    params.rightMargin = resources.getDimensionPixelOffset(R.dimen.dp_5)
                    layoutParams = params
                    loadString(userLabel.param?.url)
                }
            }
        }
        AppMethodBeat.o(81448)
        return labelView
    }

    // Sizes the label to the loaded drawable's aspect ratio at the given height
    private fun labelSubscriber(
        labelHeight: Int, params: LinearLayout.LayoutParams, labelView: YppImageView
    ): ResourceSubscriber<Drawable> {
        // Errors and completion are ignored, so a failed load leaves the label at its initial
        // WRAP_CONTENT size with no image.
        return object : ResourceSubscriber<Drawable>() {
            override fun onNext(drawable: Drawable) {
                // The height is fixed to labelHeight even when the width cannot be derived.
                params.height = labelHeight
                if (drawable.intrinsicHeight > 0) {
                    // Integer math, and skipped when the intrinsic height is zero or negative to
                    // avoid dividing by zero. For example, labelHeight 66 with a 120×40 drawable
                    // gives a width of 66×120/40 = 198.
                    params.width = labelHeight * drawable.intrinsicWidth / drawable.intrinsicHeight
                }
                labelView.layoutParams = params
                labelView.setImageDrawable(drawable)
            }

            /**
             * Empty, so the label keeps any earlier image and size.
             */
            override fun onError(t: Throwable) {
            }

            override fun onComplete() {
            }
        }
    }

}
