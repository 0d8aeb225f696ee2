/*
 * Maps follow, fan and visitor responses onto one UcCommonUserInfo shape, then binds that shape
 * into a user list row. The row shows the avatar and its frame, a living or linking badge, a
 * gender icon, label images, and either a visit time or a follow button. The converters and
 * bindUserItem work as a pair: only the visitor converter sets date, and bindUserItem uses date to
 * choose between the time text and the follow button. Label views are sized from the type
 * constants held on the object. The object also offers a one-item action sheet that downloads an
 * image, and a two-line date display.
 */
package com.ixrovio.usercenter.util

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.FansInfo
import com.ixrovio.usercenter.data.response.FollowInfo
import com.ixrovio.usercenter.data.response.UcCommonUserInfo
import com.ixrovio.usercenter.data.response.VisitResponseDo
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.download.DownloadImage
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.LiveCommonUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.FrameAnimationDrawable
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.LuxAvatarView
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel

object UcViewUtils {
    @JvmField
    val instance = this

    /**
     * Label type codes matched by createLabelView. They are vars, so reassigning one changes which
     * labels get which size everywhere.
     */
    var labelTypeOne = 1
    var labelTypeTwo = 2
    var labelTypeSeven = 7
    var labelTypeEight = 8
    //贵族勋章
    var labelTypeNoble = 11

    /**
     * Copies the fields a follow row needs, including userStatusInfo and liveInfo, which the fan
     * and visit converters leave unset. Any field not copied keeps whatever a new UcCommonUserInfo
     * starts with.
     */
    fun followInfoToCommonUser(followInfo: FollowInfo): UcCommonUserInfo {
        val followUsers = UcCommonUserInfo()
        followUsers.uid = followInfo.uid
        followUsers.userId = followInfo.userId
        followUsers.username = followInfo.username
        followUsers.avatar = followInfo.avatar
        followUsers.isFollow = followInfo.isFollow
        followUsers.levelIcon = followInfo.levelIcon
        followUsers.anchorLevelIcon = followInfo.anchorLevelIcon
        followUsers.userMedal = followInfo.userMedal
        followUsers.anchorMedal = followInfo.anchorMedal
        followUsers.gender = followInfo.gender
        followUsers.userStatusInfo = followInfo.userStatusInfo
        followUsers.liveInfo = followInfo.liveInfo
        followUsers.avatarFrame = followInfo.avatarFrame
        followUsers.labelList = followInfo.labelList
        return followUsers
    }

    /**
     * Same copy as for follows, but without userStatusInfo and liveInfo.
     */
    fun fansInfoToCommonUser(fansInfo: FansInfo): UcCommonUserInfo {
        val fansUsers = UcCommonUserInfo()
        fansUsers.uid = fansInfo.uid
        fansUsers.userId = fansInfo.userId
        fansUsers.username = fansInfo.username
        fansUsers.avatar = fansInfo.avatar
        fansUsers.isFollow = fansInfo.isFollow
        fansUsers.levelIcon = fansInfo.levelIcon
        fansUsers.anchorLevelIcon = fansInfo.anchorLevelIcon
        fansUsers.userMedal = fansInfo.userMedal
        fansUsers.anchorMedal = fansInfo.anchorMedal
        fansUsers.gender = fansInfo.gender
        fansUsers.avatarFrame = fansInfo.avatarFrame
        fansUsers.labelList = fansInfo.labelList
        return fansUsers
    }

    /**
     * Setting date makes bindUserItem show the visit time instead of the follow button. userId and
     * isFollow are not copied.
     */
    fun visitInfoToCommonUser(visitResponseDo: VisitResponseDo): UcCommonUserInfo {
        val visitUsers = UcCommonUserInfo()
        visitUsers.uid = visitResponseDo.uid
        visitUsers.username = visitResponseDo.username
        visitUsers.avatar = visitResponseDo.avatar
        visitUsers.levelIcon = visitResponseDo.levelIcon
        visitUsers.anchorLevelIcon = visitResponseDo.anchorLevelIcon
        visitUsers.userMedal = visitResponseDo.userMedal
        visitUsers.anchorMedal = visitResponseDo.anchorMedal
        visitUsers.gender = visitResponseDo.gender
        visitUsers.date = visitResponseDo.date
        visitUsers.avatarFrame = visitResponseDo.avatarFrame
        visitUsers.labelList = visitResponseDo.labelList
        return visitUsers
    }


    /**
     * Looks up every child view on each call rather than caching them, then fills each one from
     * item. The follow button is registered with the holder for clicks at the end, after its
     * visibility is settled.
     */
    fun bindUserItem(helper: BaseViewHolder, item: UcCommonUserInfo) {
        val ivAvatar = helper.itemView.findViewById<LuxAvatarView>(R.id.ivAvatar)
        val viewDecoration: XxqAvatarDecorationView = helper.itemView.findViewById(R.id.viewDecoration)
        val tvNickName = helper.itemView.findViewById<TextView>(R.id.tvNickName)
        val ivLivingTag = helper.itemView.findViewById<ImageView>(R.id.ivLivingTag)
        val ifGender = helper.itemView.findViewById<TextView>(R.id.ifGender)
        val llLabelList = helper.itemView.findViewById<LinearLayout>(R.id.llLabelList)
        val tvFollowState = helper.itemView.findViewById<TextView>(R.id.tvFollowState)
        val tvTime = helper.itemView.findViewById<TextView>(R.id.tvTime)
        ivAvatar.scaleType = ImageView.ScaleType.CENTER_CROP
        ivAvatar.circleType(1).loadString(item.avatar)
        // The decoration is attached to the avatar view before loading. It is hidden outright when
        // there is no frame, so a reused row does not keep an earlier frame.
        if (!TextUtils.isEmpty(item.avatarFrame)) {
            viewDecoration.visibility = View.VISIBLE
            viewDecoration.attachToAvatar(ivAvatar)
            viewDecoration.loadString(item.avatarFrame)
        } else {
            viewDecoration.visibility = View.GONE
        }

        tvNickName.text = item.username
        if (item.isLivingOrLinking()) {
            // Living takes priority over linking. If neither flag is true, result stays null, the
            // badge view is made visible with no drawable, and nothing is started.
            var result: FrameAnimationDrawable<*>? = null
            if (booleanOrFalse(item.userStatusInfo?.isLiving)) {
                result = APNGDrawable.fromResource(helper.context, R.raw.llux_living)
            } else if (booleanOrFalse(item.userStatusInfo?.isLinking)) {
                result = APNGDrawable.fromResource(helper.context, R.raw.llux_linking)
            }
            ivLivingTag.setImageDrawable(result)
            ivLivingTag.visibility = View.VISIBLE
            result?.start()
        } else {
            ivLivingTag.setImageDrawable(null)
            ivLivingTag.visibility = View.GONE
        }

        // Any gender that LiveCommonUtils.isMale rejects gets the female icon and color, including
        // unknown values.
        IconFontUtils.applyIconFontRes(ifGender, if (LiveCommonUtils.isMale(item.gender)) R.string.uc_icon_font_male else R.string.uc_icon_font_female)
        ifGender.setTextColor(ResourceUtil.getColor(if (LiveCommonUtils.isMale(item.gender)) R.color.uc_4a90e2 else R.color.uc_ff2d55))
        // Cleared first because bindUserItem may run again on the same row; without this, labels
        // would pile up. A null labelList leaves the row with no labels.
        llLabelList.removeAllViews()
        item.labelList?.let {
            for (label in it) {
                llLabelList.addView(createLabelView(label, helper.context))
            }
        }
        // An empty date marks a non-visit row. It shows the follow button unless item.userId
        // equals UserManager.getUserId2(), in which case the button is hidden.
        if (TextUtils.isEmpty(item.date)) {
            tvTime.visibility = View.GONE
            tvFollowState.visibility = View.VISIBLE
            if (UserManager.getUserId2() == item.userId) {
                tvFollowState.visibility = View.GONE
            } else {
                tvFollowState.visibility = View.VISIBLE
                // Shows "已关注" (followed) when isFollow is true and "+ 关注" (follow) otherwise.
                // isSelected is true exactly when the user is not followed.
                tvFollowState.text = if (item.isFollow) "已关注" else "+ 关注"
                tvFollowState.isSelected = !item.isFollow
            }
        } else {
            tvTime.visibility = View.VISIBLE
            tvFollowState.visibility = View.GONE
            tvTime.text = item.date
        }
        helper.addOnClickListener(R.id.tvFollowState)
    }


    /**
     * Builds one fixed-size image per label, sized by type. Types 1 or 2 give 30x12dp, 7 or 8 give
     * 16x16dp, noble gives 39dp wide by 16dp high, and any other type falls back to 16x16dp. Every
     * branch loads param url, which may be null.
     */
    private fun createLabelView(userLabel: UserLabel, context: Context): View {
        var view: YppImageView
        if (userLabel.type == labelTypeOne || userLabel.type == labelTypeTwo) {
            view = YppImageView(context)
            view.scaleType = ImageView.ScaleType.FIT_XY
            view.layoutParams = createLabelLayoutParams(
                ResourceUtil.getDimensionPixelSize2(R.dimen.dp_30),
                ResourceUtil.getDimensionPixelSize2(R.dimen.dp_12)
            )
            view.loadString(userLabel.param?.url)
        } else if (userLabel.type == labelTypeSeven || userLabel.type == labelTypeEight) {
            view = YppImageView(context)
            view.scaleType = ImageView.ScaleType.FIT_XY
            view.layoutParams = createLabelLayoutParams(
                ResourceUtil.getDimensionPixelSize2(R.dimen.dp_16),
                ResourceUtil.getDimensionPixelSize2(R.dimen.dp_16)
            )
            view.loadString(userLabel.param?.url)
        } else if (userLabel.type == labelTypeNoble) {
            view = YppImageView(context)
            view.scaleType = ImageView.ScaleType.FIT_XY

            // A null param gives a null level, which takes the 1x width. Example: level 8 gives 39
            // * 1.3846154 ≈ 54dp wide.
            val nobleLevel = userLabel.param?.nobleLevel
            //贵族等级 8 的标签更宽
            val scale = if (nobleLevel == 8) 1.3846154F else 1f
            view.layoutParams = createLabelLayoutParams(
                LuxScreenUtil.dp2px(39f * scale),
                ResourceUtil.getDimensionPixelSize2(R.dimen.dp_16)
            )
            view.loadString(userLabel.param?.url)
        } else {
            view = YppImageView(context)
            view.scaleType = ImageView.ScaleType.FIT_XY
            view.layoutParams = createLabelLayoutParams(
                ResourceUtil.getDimensionPixelSize2(R.dimen.dp_16),
                ResourceUtil.getDimensionPixelSize2(R.dimen.dp_16)
            )
            view.loadString(userLabel.param?.url)
        }
        return view
    }

    /**
     * Wraps a pixel width and height with a 4dp right margin, so adjacent labels in the row are
     * spaced apart.
     */
    private fun createLabelLayoutParams(
        width: Int,
        height: Int
    ): LinearLayout.LayoutParams {
        val layoutParams = LinearLayout.LayoutParams(width, height)
        layoutParams.rightMargin = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_4)
        return layoutParams
    }

    /**
     * Offers a single save-image entry. Choosing it dismisses the sheet, shows a snack-bar
     * message, and starts DownloadImage for imageUrl with ctx.
     */
    fun longPressSaveImage(ctx: Context?, imageUrl: String) {
        // Declared before the listener so the callback can dismiss it. It is assigned only once
        // show returns, and stays null if the sheet is never shown.
        var actionSheet: LuxActionSheet? = null
        val builder = LuxActionSheet.Builder()
        val models: MutableList<ActionSheetModel> = ArrayList<ActionSheetModel>()
        val model = ActionSheetModel(ResourceUtil.getString2(R.string.uc_save_image_text))
        models.add(model)
        builder.setModels(models)
        builder.setListener(object : ActionSheetListener {
            override fun onCancel() {}
            override fun onItemSelected(position: Int) {
                actionSheet?.dismiss()
                // Position 0 is the only model added, the save-image entry.
                if (position == 0) {
                    SnackBarUtil.showErrorToast("下载到本地")
                    DownloadImage().download(ctx, imageUrl)
                }
            }
        })
        // Nothing is shown when ctx is null or not a FragmentActivity, or when its fragment
        // manager has already saved state.
        if (ctx is FragmentActivity) {
            val fragmentManager = ctx.supportFragmentManager
            if (!fragmentManager.isStateSaved) {
                actionSheet = builder.show(fragmentManager)
            }
        }
    }

    /**
     * Splits time across up to three nullable text views. A time of 0 leaves all three untouched,
     * so they keep their earlier text. When UcDateUtils.isSameDay is true, the top shows the day
     * of month and the bottom a Chinese month, with the right view hidden. Otherwise the top shows
     * the month, the right view shows "月", and the bottom shows the year.
     */
    fun bindTimeViews(
        tvUpTime: TextView?,
        tvDownTime: TextView?,
        tvUpRightTime: TextView?,
        time: Long
    ) {
        if (time != 0L) {
            if (UcDateUtils.isSameDay(time)) {
                tvUpTime?.text = UcDateUtils.formatDayOfMonth(time)
                tvUpRightTime?.visibility = View.GONE
                tvDownTime?.text = UcDateUtils.formatChineseMonth(time)
            } else {
                tvUpTime?.text = UcDateUtils.formatMonth(time)
                tvUpRightTime?.visibility = View.VISIBLE
                tvUpRightTime?.text = "月"
                tvDownTime?.text = UcDateUtils.formatYear(time)
            }
        }
    }
}
