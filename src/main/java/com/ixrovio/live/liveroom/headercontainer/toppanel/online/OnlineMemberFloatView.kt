/*
 * Shows the current viewer's noble status in a floating panel and routes its buttons to the
 * matching scheme pages. Either setFloatData overload fills the views from a NobleAudienceInfo or
 * a CurrentUserInfo and stores nobleScheme, upgradeScheme and nobleLevel. The click handlers set
 * by setOnButtonClickListener read those fields when tapped, so they always use the values from
 * the latest setFloatData call. The main button's visible text also decides which click event is
 * tracked.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel.online

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.CurrentUserInfo
import com.ixrovio.live.liveroom.common.data.bean.NobleAudienceInfo
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.mivomex.common.util.ActivityUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.apng.APNGDrawableSubscribe
import com.velvatra.lux.utils.resString
import com.velvatra.lux.widget.LuxAvatarView
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.YppTracker

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 在线成员浮层，展示当前用户的贵族信息及开通/续费/升级入口
 */
class OnlineMemberFloatView(context: Context, attr: AttributeSet?) : FrameLayout(context, attr) {

    /**
     * Scheme opened by the main button: the renew scheme when nobleType is 1, otherwise the open
     * scheme; null when no data was given.
     */
    private var nobleScheme: String? = null
    /**
     * Scheme opened by the upgrade button; only the branch for a non-zero nobleType assigns it.
     */
    private var upgradeScheme: String? = null
    /**
     * Noble level reported in tracking params and passed to the click listener; 0 when the data or
     * its level is null.
     */
    private var nobleLevel = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.live_dialog_online_member_float_view, this)
    }

    /**
     * Fills the panel from a NobleAudienceInfo. A null info or nobleType 0 shows the hint and
     * hides the user row and discount icon; any other type shows avatar, name, level icon, expiry
     * and discount. Expiry arrives here as a yyyy-MM-dd string.
     */
    fun setFloatData(nobleAudienceInfo: NobleAudienceInfo?) {
        nobleScheme = if (nobleAudienceInfo?.nobleType == 1) nobleAudienceInfo.renewScheme
        else nobleAudienceInfo?.openScheme
        val hide = View.GONE
        // For example, nobleType 1 shows the "continue" text and uses renewScheme, while nobleType
        // 2 shows the "open" text and the experience-validity string.
        if (nobleAudienceInfo != null && nobleAudienceInfo.nobleType != 0) {
            findViewById<TextView>(R.id.onlineMemberFloatHint).visibility = hide
            findViewById<ConstraintLayout>(R.id.onlineMemberFloatUser).visibility = View.VISIBLE
            findViewById<LuxButton>(R.id.onlineMemberFloatButton).text =
                if (nobleAudienceInfo.nobleType == 1)
                    resString(R.string.live_online_member_noble_continue)
                else
                    resString(R.string.live_online_member_noble_open)
            val nobleView = findViewById<YppImageView>(R.id.onlineMemberFloatNoble)
            nobleView.loadString(nobleAudienceInfo.levelIcon)
            val avatarView = findViewById<LuxAvatarView>(R.id.onlineMemberFloatAvatar)
            avatarView.setCircleType(1).loadString(nobleAudienceInfo.avatar)
            val nameView = findViewById<TextView>(R.id.onlineMemberFloatName)
            nameView.text = nobleAudienceInfo.username
            val expireView = findViewById<TextView>(R.id.onlineMemberFloatValid)
            expireView.text =
                resources.getString(
                    if (nobleAudienceInfo.nobleType == 2)
                        R.string.live_noble_experience_valid
                    else
                        R.string.live_online_member_noble_valid,
                    formatExpireDate(nobleAudienceInfo.expireDate)
                )
            val discountView = findViewById<YppImageView>(R.id.onlineMemberFloatDiscount)
            discountView.visibility = View.VISIBLE
            discountView.loadString(nobleAudienceInfo.discountIcon)
            // Loads the animated background asynchronously, so each setFloatData call starts a new
            // load and the callback may run after this method returns.
            APNGDrawable.fromResourceAsync(context, R.raw.live_noble_open_bg)
                .subscribe(object : APNGDrawableSubscribe() {
                    override fun onDrawableNext(apngDrawable: APNGDrawable?) {
                        super.onDrawableNext(apngDrawable)
                        // The callback may arrive after the hosting activity is gone, so it skips
                        // the view work in that case.
                        if (ActivityUtils.isActivityDestroyed(context)) return
                        findViewById<LuxButton>(R.id.onlineMemberFloatButton).background =
                            apngDrawable
                        // Restarts the animation from its first frame each time it is attached.
                        apngDrawable?.let {
                            it.reset()
                            it.start()
                        }
                    }
                })
            // Treats a null isHighestLevel as not highest, so the upgrade button stays visible
            // unless the flag is explicitly true.
            findViewById<LuxButton>(R.id.onlineMemberFloatButtonUpgrade).visibility =
                if (nobleAudienceInfo.isHighestLevel != true) View.VISIBLE else View.GONE
            upgradeScheme = nobleAudienceInfo.upgradeScheme
        } else {
            findViewById<TextView>(R.id.onlineMemberFloatHint).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.onlineMemberFloatUser).visibility = hide
            findViewById<YppImageView>(R.id.onlineMemberFloatDiscount).visibility = hide
            findViewById<LuxButton>(R.id.onlineMemberFloatButton).text =
                resString(R.string.live_online_member_noble_open)
        }
        // Runs after both branches, so nobleLevel is refreshed even when the hint is shown.
        this.nobleLevel = nobleAudienceInfo?.level ?: 0
    }

    /**
     * Same layout logic as the other overload, but the noble data and the user's avatar and name
     * come from separate objects. Both must be non-null to show the user row. Expiry here is epoch
     * milliseconds rather than a date string.
     */
    fun setFloatData(currentUserInfo: CurrentUserInfo?) {
        val noble = currentUserInfo?.noble
        val user = currentUserInfo?.user
        nobleScheme = if (noble?.nobleType == 1) noble.renewScheme
        else noble?.openScheme
        val hide = View.GONE
        if (noble != null && user != null && noble.nobleType != 0) {
            findViewById<TextView>(R.id.onlineMemberFloatHint).visibility = hide
            findViewById<ConstraintLayout>(R.id.onlineMemberFloatUser).visibility = View.VISIBLE
            findViewById<LuxButton>(R.id.onlineMemberFloatButton).text =
                if (noble.nobleType == 1) resString(R.string.live_online_member_noble_continue)
                else resString(R.string.live_online_member_noble_open)
            val nobleView = findViewById<YppImageView>(R.id.onlineMemberFloatNoble)
            nobleView.loadString(noble.levelIcon)
            val avatarView = findViewById<LuxAvatarView>(R.id.onlineMemberFloatAvatar)
            avatarView.setCircleType(1).loadString(user.avatar)
            val nameView = findViewById<TextView>(R.id.onlineMemberFloatName)
            nameView.text = user.username
            val expireView = findViewById<TextView>(R.id.onlineMemberFloatValid)
            expireView.text =
                resources.getString(
                    if (noble.nobleType == 2)
                        R.string.live_noble_experience_valid
                    else
                        R.string.live_online_member_noble_valid,
                    formatMillisDate(noble.expireDate)
                )
            val discountView = findViewById<YppImageView>(R.id.onlineMemberFloatDiscount)
            discountView.visibility = View.VISIBLE
            discountView.loadString(noble.discountIcon)
            APNGDrawable.fromResourceAsync(context, R.raw.live_noble_open_bg)
                .subscribe(object : APNGDrawableSubscribe() {
                    override fun onDrawableNext(apngDrawable: APNGDrawable?) {
                        super.onDrawableNext(apngDrawable)
                        if (ActivityUtils.isActivityDestroyed(context)) return
                        findViewById<LuxButton>(R.id.onlineMemberFloatButton).background =
                            apngDrawable
                        apngDrawable?.let {
                            it.reset()
                            it.start()
                        }
                    }
                })
            findViewById<LuxButton>(R.id.onlineMemberFloatButtonUpgrade).visibility =
                if (noble.isHighestLevel != true) View.VISIBLE else View.GONE
            upgradeScheme = noble.upgradeScheme
        } else {
            findViewById<TextView>(R.id.onlineMemberFloatHint).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.onlineMemberFloatUser).visibility = hide
            findViewById<YppImageView>(R.id.onlineMemberFloatDiscount).visibility = hide
            findViewById<LuxButton>(R.id.onlineMemberFloatButton).text =
                resString(R.string.live_online_member_noble_open)
        }
        this.nobleLevel = noble?.level ?: 0
    }

    /**
     * Attaches the main and upgrade click handlers; the listener gets nobleLevel and whether the
     * upgrade button was tapped. A null listener still keeps tracking and navigation.
     */
    fun setOnButtonClickListener(listener: ((type: Int, isUpGrade: Boolean) -> Unit)?) {
        findViewById<LuxButton>(R.id.onlineMemberFloatButton).setOnClickListener {
            // Picks the tracking event by comparing the button's current text with the open and
            // continue strings. Text set by setFloatData is therefore the state here; any other
            // text sends no event.
            if (it is LuxButton) {
                if (TextUtils.equals(
                        resString(R.string.live_online_member_noble_open),
                        it.text?.toString()
                    )
                ) {
                    YppTracker.trackClickWithParams(
                        "ElementId-73A77F6A",
                        "PageId-EEC46G9A",
                        mapOf("nobleLevel" to "$nobleLevel")
                    )
                } else if (
                    TextUtils.equals(
                        resString(R.string.live_online_member_noble_continue),
                        it.text?.toString()
                    )
                ) {
                    YppTracker.trackClickWithParams(
                        "ElementId-78CH23F2",
                        "PageId-EEC46G9A",
                        mapOf("nobleLevel" to "$nobleLevel")
                    )
                }
            }
            // With no nobleScheme, the tap is tracked but neither navigation nor the listener
            // runs.
            nobleScheme?.let { scheme ->
                RouterUtils.navigate(scheme)
                listener?.invoke(nobleLevel, false)
            }
        }
        findViewById<LuxButton>(R.id.onlineMemberFloatButtonUpgrade).setOnClickListener {
            YppTracker.trackClickWithParams(
                "ElementId-C9FGGEAH",
                "PageId-EEC46G9A",
                mapOf("nobleLevel" to "$nobleLevel")
            )
            // With no upgradeScheme, only the tracking call happens for this tap.
            upgradeScheme?.let { scheme ->
                RouterUtils.navigate(scheme)
                listener?.invoke(nobleLevel, true)
            }
        }
    }

    /**
     * Reformats a yyyy-MM-dd string by parsing it and printing the same date as yyyy.MM.dd, so
     * dashes become dots with the digits unchanged.
     */
    private fun formatExpireDate(dateString: String): String {
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dateString)
        val formatter = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
        return date?.let {
            formatter.format(date)
        } ?: ""
    }

    /**
     * Converts epoch milliseconds to a yyyy.MM.dd string; SimpleDateFormat uses the device's
     * default time zone, so the shown day can differ between zones for the same instant.
     */
    private fun formatMillisDate(milSecond: Long): String {
        val date = Date(milSecond)
        return SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(date)
    }

}
