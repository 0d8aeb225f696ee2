/*
 * Builds the streamer center screen: a header with avatar, name, guild and an animated experience
 * bar, plus menu rows that route to web pages or in-app screens. initView wires every row's click
 * handler, reads remote config to show or hide config-driven rows, then asks AnchorViewModel to
 * load streamer data and activity data. LiveData observers in observeViewModel push the results
 * back into the header, the highlight row, the toolbar badge and the activity row. Most navigation
 * rows first pass checkAnchorAuth, which opens a certification dialog instead when the stored auth
 * status does not match. onResume re-requests data so badges refresh after returning from a child
 * screen.
 */
package com.ixrovio.usercenter.personal.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.network.ApiConfig
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.ActivityState
import com.ixrovio.usercenter.data.response.AnchorInfo
import com.ixrovio.usercenter.personal.view.MineItemView
import com.ixrovio.usercenter.personal.viewmodel.AnchorViewModel
import com.ixrovio.usercenter.tools.UserPreference
import com.ixrovio.userinfo.api.AuthInfoStore
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.util.ImageLoader
import com.velvatra.accountservice.AccountService
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.widget.RedDotBadgeItem
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

@PageId(name = "PageId-GE857E5A")
@Route(path = "/userCenter/personal/anchorCenter")
class AnchorCenterActivity : UniverseBaseActivity() {

    /**
     * Null until initView creates it; every later use goes through safe calls, so calls made
     * before then are silently skipped.
     */
    private var viewModel: AnchorViewModel? = null
    /**
     * Latest activity state from the observer, kept so the activity row's click handler can redraw
     * the row's right side without a reload; null means no state has arrived yet.
     */
    private var activityState: ActivityState? = null
    /**
     * One badge instance is reused by every setupToolbar call, so hiding it on click affects the
     * badge currently shown.
     */
    private val redDotBadgeItem: RedDotBadgeItem = RedDotBadgeItem()

    override fun getLayoutId(): Int {
        return R.layout.uc_activity_anchor
    }

    override fun initView() {
        super.initView()
        // The view model must exist before observeViewModel runs, because the observers are
        // attached through this field.
        viewModel = ViewModelProvider(this).get(AnchorViewModel::class.java)
        observeViewModel()
        findViewById<MineItemView>(R.id.mivLivePerformance).setOnClickListener {
            YppTracker.trackClickWithParams("ElementId-988CAC59", "PageId-GE857E5A", null)
            if (checkAnchorAuth()) {
                ARouter.getInstance().build("/webpage/entry").withString("url", ApiConfig.getLivePerformanceUrl()).navigation()
            }
        }
        // The activity URL is read from remote config once here and captured by the click handler
        // below; a config change takes effect only when initView runs again.
        val url = ConfigService.getInstance().getString("xxqAnchorActivityUrl", "")
        if (!TextUtils.isEmpty(url)) {
            findViewById<MineItemView>(R.id.miMyActivity).visibility = View.VISIBLE
        } else {
            findViewById<MineItemView>(R.id.miMyActivity).visibility = View.GONE
        }
        findViewById<MineItemView>(R.id.miMyActivity).setOnClickListener {
            if (checkAnchorAuth()) {
                ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation()
                UserPreference.getInstance()?.setPromptTodayAppeared()
                // After the visit is recorded, the "new" prompt is dropped: if something still
                // ends today the row keeps only the ending-soon text without a red dot, otherwise
                // the whole right side is hidden.
                if (activityState?.thereAreActivitiesEndToday == true) {
                    findViewById<MineItemView>(R.id.miMyActivity).setRightContent("有活动即将结束")
                    findViewById<MineItemView>(R.id.miMyActivity).setRightContentVisible(true)
                    findViewById<MineItemView>(R.id.miMyActivity).setShowRedPoint(false)
                } else {
                    findViewById<MineItemView>(R.id.miMyActivity).setRightViewVisible(false)
                }
                YppTracker.trackClickWithParams("ElementId-HDFB287C", "PageId-GE857E5A", null)
            }
        }
        findViewById<MineItemView>(R.id.mivLevelIntroduce).setOnClickListener {
            YppTracker.trackClickWithParams("ElementId-AAC9GD3G", "PageId-GE857E5A", null)
            ARouter.getInstance().build("/webpage/entry").withString("url", ApiConfig.getAnchorLevelUrl()).navigation()
        }
        findViewById<MineItemView>(R.id.miLiveVideoManager).setOnClickListener {
            YppTracker.trackClickWithParams("ElementId-5BF5F9D8", "PageId-GE857E5A", null)
            if (checkAnchorAuth()) {
                ARouter.getInstance().build("/userCenter/personal/liveVideo").navigation()
            }
        }
        findViewById<MineItemView>(R.id.mivLiveManager).setOnClickListener {
            YppTracker.trackClickWithParams("ElementId-DHD8DB9F", "PageId-GE857E5A", null)
            if (checkAnchorAuth()) {
                ARouter.getInstance().build("/userCenter/personal/liveManager").navigation()
            }
        }
        findViewById<MineItemView>(R.id.miHighLight).setOnClickListener {
            YppTracker.trackClickWithParams("ElementId-A7BA7629", "PageId-GE857E5A", null)
            if (checkAnchorAuth()) {
                ARouter.getInstance().build("/userCenter/personal/anchorHighLight").navigation()
            }
        }
        val tutorialUrl = ConfigService.getInstance().getString("xxqAnchorTutorialUrl", "")
        if (!TextUtils.isEmpty(tutorialUrl)) {
            findViewById<MineItemView>(R.id.mivLiveTutorial).visibility = View.VISIBLE
        } else {
            findViewById<MineItemView>(R.id.mivLiveTutorial).visibility = View.GONE
        }
        // Opening the tutorial stores a viewed flag and then calls refreshTutorialItem, which
        // reads that flag and clears the row's red dot and right view.
        findViewById<MineItemView>(R.id.mivLiveTutorial).setOnClickListener {
            YppTracker.trackClickWithParams("ElementId-B6C79FAC", "PageId-GE857E5A", null)
            ARouter.getInstance().build("/webpage/entry").withString("url", tutorialUrl).navigation()
            GeneralPreference.getInstance().setAnchorTutorialViewed(true)
            refreshTutorialItem()
        }
        findViewById<MineItemView>(R.id.miAdventure).setOnClickListener {
            YppTracker.trackClickWithParams("ElementId-8DDBA9CD", "PageId-GE857E5A", null)
            // A missing account service or user provider yields level 0, which takes the toast
            // branch; for example level 4 shows the toast and level 5 opens the adventure page.
            val anchorLevel = AccountService.getInstance()?.getProvider(UserInfo::class.java)?.anchorLevel ?: 0
            if (anchorLevel >= 5) {
                val url = ApiConfig.getH5Host() + "/xxq/adventure/index.html"
                ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation()
            } else {
                LuxToast.show("主播等级达到5级后可开启")
            }
        }
        findViewById<MineItemView>(R.id.miLiveLearn).setOnClickListener {
            YppTracker.trackClickWithParams("ElementId-AB662BGB", "PageId-GE857E5A", null)
            // Unlike the other config URLs, this one is read at click time and used directly as
            // the router path; an empty value makes the click do nothing.
            val liveUrl = ConfigService.getInstance().getString("xxqLiveCourseUrl", "")
            if (TextUtils.isEmpty(liveUrl)) return@setOnClickListener
            ARouter.getInstance().build(liveUrl).navigation()
            viewModel?.refreshData()
        }
        // Sets the tutorial badge from the stored flag before any data arrives, then starts both
        // loads whose results reach the observers registered above.
        refreshTutorialItem()
        viewModel?.loadAnchorData()
        viewModel?.loadActivityData()
    }

    private fun observeViewModel() {
        // Null emissions are ignored, so the header keeps its previous content until a non-null
        // AnchorInfo arrives.
        viewModel?.anchorInfoData?.observe(this, Observer { anchorInfo ->
            anchorInfo?.run {
                bindAnchorInfo(this)
            }
        })
        viewModel?.authInfoData?.observe(this, Observer { identityAuthInfo ->
            identityAuthInfo?.run {
                // Status "1" shows the highlight row and starts its load; any other non-null
                // status hides the row, and a null value leaves it unchanged.
                if (TextUtils.equals(this.status, "1")) {
                    findViewById<MineItemView>(R.id.miHighLight).visibility = View.VISIBLE
                    viewModel?.loadHighLight()
                } else {
                    findViewById<MineItemView>(R.id.miHighLight).visibility = View.GONE
                }
            }
        })
        viewModel?.unreadCountData?.observe(this, Observer { unreadCount ->
            setupToolbar(unreadCount)
        })
        // Decision order: an activity beginning today whose prompt has not yet appeared today wins
        // with a red dot; otherwise an activity ending today shows the ending text without a dot.
        // If something begins today, the prompt has already appeared and nothing ends today, the
        // row is left as it was; with nothing beginning or ending, the right side is hidden.
        viewModel?.activityStateData?.observe(this, Observer { state ->
            activityState = state
            if (state?.thereAreActivitiesBeginToday == true) {
                val isPromptTodayNeverAppear = UserPreference.getInstance()?.isPromptTodayNeverAppear() ?: false
                if (isPromptTodayNeverAppear) {
                    findViewById<MineItemView>(R.id.miMyActivity).setRightContent("活动上新啦")
                    findViewById<MineItemView>(R.id.miMyActivity).setRightContentVisible(true)
                    findViewById<MineItemView>(R.id.miMyActivity).setShowRedPoint(true)
                } else if (state.thereAreActivitiesEndToday == true) {
                    findViewById<MineItemView>(R.id.miMyActivity).setRightContent("有活动即将结束")
                    findViewById<MineItemView>(R.id.miMyActivity).setRightContentVisible(true)
                    findViewById<MineItemView>(R.id.miMyActivity).setShowRedPoint(false)
                }
            } else if (state?.thereAreActivitiesEndToday == true) {
                findViewById<MineItemView>(R.id.miMyActivity).setRightContent("有活动即将结束")
                findViewById<MineItemView>(R.id.miMyActivity).setRightContentVisible(true)
                findViewById<MineItemView>(R.id.miMyActivity).setShowRedPoint(false)
            } else {
                findViewById<MineItemView>(R.id.miMyActivity).setRightViewVisible(false)
            }
        })
    }

    /**
     * Runs on each unread-count emission and rebuilds the toolbar; only a positive count attaches
     * the shared badge showing that number and a click that hides it.
     */
    private fun setupToolbar(unreadCount: Int) {
        if (unreadCount > 0) {
            findViewById<XxqLuxToolbar>(R.id.anchorCenterToolbar)
                .addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setClickListener {
                    onBackPressed()
                })
                .addRightItem(ToolbarItem(1, R.string.uc_anchor_center_toolbar_right)
                    .setClickListener {
                        YppTracker.trackClick("ElementId-7G6E84GC", "PageId-GE857E5A",
                                "unreadMessages", unreadCount.toString())
                        ARouter.getInstance().build("/notify/anchor").navigation()
                        redDotBadgeItem.hide()
                    }.setBadge(redDotBadgeItem.setBadgeText(unreadCount.toString()).setGravity(2).show()))
                .setShowShadow(true).setTitle(R.string.uc_anchor_center)
        } else {
            findViewById<XxqLuxToolbar>(R.id.anchorCenterToolbar)
                .addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setClickListener {
                    onBackPressed()
                })
                .addRightItem(ToolbarItem(1, R.string.uc_anchor_center_toolbar_right).setClickListener {
                    ARouter.getInstance().build("/notify/anchor").navigation()
                })
                .setShowShadow(true).setTitle(R.string.uc_anchor_center)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume lets the unread count and activity badges pick up changes made
        // on screens opened from here.
        viewModel?.refreshData()
    }

    /**
     * 刷新主播教学
     */
    private fun refreshTutorialItem() {
        // Both the right view and red dot stay visible until the viewed flag is stored by the
        // tutorial row's click.
        findViewById<MineItemView>(R.id.mivLiveTutorial).setRightViewVisible(!GeneralPreference.getInstance().isAnchorTutorialViewed())
        findViewById<MineItemView>(R.id.mivLiveTutorial).setShowRedPoint(!GeneralPreference.getInstance().isAnchorTutorialViewed())
    }

    /**
     * 判断是否是主播身份
     */
    private fun checkAnchorAuth(): Boolean {
        // Passes only when stored auth info exists and its status equals
        // AuthInfoStore.statusPending; a null record or any other status shows the dialog and
        // returns false, so callers skip navigation.
        val info = AuthInfoStore.getAuthInfo()
        if (info != null && TextUtils.equals(AuthInfoStore.statusPending, info.status)) {
            return true
        }
        showAuthDialog()
        return false
    }

    /**
     * 显示未成为主播的弹窗
     */
    private fun showAuthDialog() {
        // The positive button opens the certification page through the web entry route; the
        // negative button just dismisses the dialog.
        LuxAlertDialog.Builder(this)
                .setMessage("你还不是主播身份，快去认证吧～")
                .setNegativeButton("取消", DialogInterface.OnClickListener({ dialog, _ ->
                    dialog.dismiss()
                }))
                .setPositiveButton("去认证", DialogInterface.OnClickListener({ _, _ ->
                    ARouter.getInstance().build("/webpage/entry").withString("url", ApiConfig.getAnchorAuthUrl()).navigation()
                })).show()
    }

    /**
     * 绑定主播信息
     */
    @SuppressLint("SetTextI18n")
    private fun bindAnchorInfo(anchorInfo: AnchorInfo) {
        ImageLoader.loadCircleImage(anchorInfo.avatar, findViewById(R.id.ivAvatar))
        findViewById<TextView>(R.id.tvName).text = anchorInfo.username
        ImageLoader.loadImage(anchorInfo.levelIcon, findViewById(R.id.ivLevel))
        // A null guild name falls back to a default label; an empty string is shown as is.
        val unionname = anchorInfo.unionName ?: "暂无公会"
        findViewById<TextView>(R.id.tvGuild).text = "公会：$unionname"
        findViewById<TextView>(R.id.tvLevel).text = "Lv.${anchorInfo.level}"
        findViewById<TextView>(R.id.tvNextLevel).text =
            "Lv.${anchorInfo.nextLevel}"
        // Progress within the current level as a whole percent, computed in Long through the 100L
        // factor to avoid Int overflow; for example empiric 150, fromEmp 100, toEmp 300 gives (50
        // × 100) / 200 = 25. A range with toEmp not above fromEmp also avoids division by zero,
        // showing an infinite next level and 0%.
        var percent = if (anchorInfo.toEmp <= anchorInfo.fromEmp) {
            findViewById<TextView>(R.id.tvNextLevel).text = "Lv.∞"
            0
        } else {
            ((anchorInfo.empiric - anchorInfo.fromEmp) * 100L / (anchorInfo.toEmp - anchorInfo.fromEmp)).toInt()
        }
        // Experience below fromEmp gives a negative value, clamped here to 0; values above 100 are
        // capped when passed to animateEmpiric.
        if (percent < 0) {
            percent = 0
        }
        animateEmpiric(if (percent > 100) 100 else percent)
        updateUnionItem(anchorInfo.unionflag, anchorInfo.unionScheme, anchorInfo.unionName)
    }

    /**
     * 更新公会入口信息
     *
     * @param isUnionFlag true：已加入公会；false,未加入
     */
    private fun updateUnionItem(isUnionFlag: Boolean, scheme: String?, unionName: String?) {
        // The guild name is shown only when the flag is true and a name exists; every other case
        // shows the join prompt.
        val rightContent = if (isUnionFlag) {
            unionName ?: "去加入"
        } else {
            "去加入"
        }
        findViewById<MineItemView>(R.id.miMyUnion).setRightContent(rightContent)
        findViewById<MineItemView>(R.id.miMyUnion).setRightViewVisible(true)
        findViewById<MineItemView>(R.id.miMyUnion).setShowRedPoint(false)
        // A new listener replaces the old one on each bind, so the click always uses the latest
        // scheme; an empty or null scheme makes the click do nothing.
        findViewById<MineItemView>(R.id.miMyUnion).setOnClickListener {
            if (TextUtils.isEmpty(scheme)) return@setOnClickListener
            ARouter.getInstance().build(scheme).navigation(this)
            YppTracker.trackClickWithParams("ElementId-2CH8E53F", "PageId-GE857E5A", null)
        }
    }

    /**
     * 加载自己的经验进度
     */
    @SuppressLint("SetTextI18n")
    private fun animateEmpiric(percent: Int) {
        // The percent label stays hidden while the bar fills and appears only when the fill
        // animation ends.
        findViewById<TextView>(R.id.tvEmpiric).visibility = View.GONE
        // Duration grows with the value, 10 ms per percent, so 25% fills in 250 ms and 0% ends at
        // once.
        val progressValueAnim = ValueAnimator.ofInt(0, percent).setDuration(percent * 10L)
        progressValueAnim.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            findViewById<ProgressBar>(R.id.pbEmpiric).progress = value
        }
        progressValueAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                findViewById<TextView>(R.id.tvEmpiric).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvEmpiric).text = "$percent%"
                // Moves the label along the bar to the fill end, for example 40% of a 500 px bar
                // shifts it 200 px.
                findViewById<TextView>(R.id.tvEmpiric).translationX =
                    findViewById<ProgressBar>(R.id.pbEmpiric).width.toFloat() * percent / 100f
            }
        })
        val circleAnimatorSet = AnimatorSet()
        // The label's 150 ms scale-in from zero is sequenced after the fill, so starting this set
        // also starts the fill animation.
        circleAnimatorSet.play(
            ObjectAnimator.ofFloat(
                findViewById<TextView>(R.id.tvEmpiric),
                "scaleX", 0f, 1f
            ).setDuration(150)
        )
            .with(
                ObjectAnimator.ofFloat(
                    findViewById<TextView>(R.id.tvEmpiric),
                    "scaleY", 0f, 1f
                ).setDuration(150)
            ).after(progressValueAnim)
        circleAnimatorSet.start()
    }

}
