/*
 * Turns an EnterAttachment into the view model that EnterAnimationView draws for a chat-room
 * entrance banner, and builds the animators that move that view. buildResourceModel picks a style
 * by effectType and starts from createBaseModel. createBaseModel calls parseIconList to load and
 * size icon drawables from files. Some styles also call bindEffect, which attaches side effects
 * and a background bitmap decoded from a file. The animator factories read the view's measured
 * width when they are called, so the view should be measured first; none of them starts the
 * animation.
 */
package com.elralix.chatroom.widget.enter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator

import com.elralix.chatroom.R
import com.elralix.chatroom.entity.EnterEffectEntity
import com.elralix.chatroom.entity.EnterIconEntity
import com.elralix.chatroom.im.attachment.EnterAttachment
import com.elralix.chatroom.kotlin.chooseLazy
import com.elralix.chatroom.kotlin.isCollectionEmpty
import com.elralix.chatroom.util.DiamondUtil
import com.velvatra.lux.Lux
import com.velvatra.lux.utils.getDrawable
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * describe：自定义进场播放工具
 */
object EnterResourceUtil {

    /**
     * 214dp converted to pixels once, when the object is first used. createExitAnimator slides the
     * view this far, then starts its final slide from here.
     */
    val exitOffset: Float = LuxScreenUtil.dp2px(214f).toFloat()

    /**
     * 构建进场动画数据模型
     */
    fun buildResourceModel(enterAttachment: EnterAttachment): EnterAnimationView.ResourceViewModel? {
        // Stays null for any effectType without a branch below, including a null effectType, so
        // callers must handle a null model.
        var resourceViewModel: EnterAnimationView.ResourceViewModel? = null

        when (enterAttachment.effectType) {
            1 -> {
                resourceViewModel = createBaseModel(enterAttachment, bkgDrawableRes = R.drawable.chatroom_shape_bg_enter_rank_one)
                //设置文本颜色
                resourceViewModel.textDisplayInfo.tailTextColor = "#CCFFFFFF"
                //设置文本padding
                resourceViewModel.insidePadding = Rect(8, 0, 36, 0)
                // Only type 1 turns on the rank-one icon flag.
                resourceViewModel.iconDisplayInfo.isShowRankOne = true
            }
            2 -> {
                resourceViewModel = createBaseModel(enterAttachment, bkgDrawableRes = R.drawable.chatroom_shape_bg_enter_guard)
                resourceViewModel.textDisplayInfo.tailTextColor = "#E6FFCF38"
            }
            3 -> {
                // Types 3, 4 and 20 pass no background resource, so their bgDrawable comes only
                // from bindEffect. A null effectInfoEntity leaves the background at the model's
                // default.
                resourceViewModel = createBaseModel(enterAttachment)
                resourceViewModel.textDisplayInfo.tailTextColor = "#CCFFFFFF"

                //设置外边距
                resourceViewModel.outsidePadding = Rect(0, 10, 0, 10)
                //设置文本padding
                resourceViewModel.insidePadding = Rect(8, 0, 38, 0)
                //绑定效果图片
                enterAttachment.effectInfoEntity?.bindEffect(resourceViewModel, 80, 40, 144)
                //设置最小宽度
                resourceViewModel.minWidth = 124f
            }
            4 -> {
                resourceViewModel = createBaseModel(enterAttachment)
                resourceViewModel.textDisplayInfo.tailTextColor = "#FFFFFF"
                //设置外边距
                resourceViewModel.outsidePadding = Rect(6, 12, 6, 12)
                //设置文本padding
                resourceViewModel.insidePadding = Rect(6, 0, 42, 0)
                //设置内容高度
                resourceViewModel.insideHeight = 36f

                //绑定效果图片
                enterAttachment.effectInfoEntity?.bindEffect(resourceViewModel, 124, 48, 216)
                //绑定cp的头像和文案
                resourceViewModel.apply {
                    // The two avatar paths and two nicknames are copied as they stand from
                    // cpInfoEntity fields, so a null cpInfoEntity leaves all four null.
                    // bottomTailText repeats the content that createBaseModel already put in
                    // tailText.
                    firstAvatarPath = enterAttachment.cpInfoEntity?.cpDesc
                    textDisplayInfo.apply {
                        firstNickname = enterAttachment.cpInfoEntity?.cpSubtitle
                    }
                    secondAvatarPath = enterAttachment.cpInfoEntity?.cpScheme
                    avatarSize = 24
                    textDisplayInfo.secondNickname = enterAttachment.cpInfoEntity?.cpLeftAvatar
                    textDisplayInfo.bottomTailText = enterAttachment.enterContentEntity?.content
                }
                //设置最小宽度
                resourceViewModel.minWidth = 176f
            }
            11 -> {
                resourceViewModel = createBaseModel(enterAttachment, bkgDrawableRes = R.drawable.chatroom_shape_bg_enter_grade0)
                //设置文字大小
                resourceViewModel.textDisplayInfo.textSize = 10
                // Type 11 is the compact style. parseIconList also picks the smaller icon sizes
                // (16dp squares, 10dp heights) when effectType is 11.
                resourceViewModel.textDisplayInfo.textMaxWidth = 50f
                //设置文本padding
                resourceViewModel.insidePadding = Rect(6, 0, 6, 0)
                //设置内容高度
                resourceViewModel.insideHeight = 20f

            }
            12 -> {
                resourceViewModel = createBaseModel(enterAttachment, bkgDrawableRes = R.drawable.chatroom_shape_bg_enter_grade1)
                resourceViewModel.textDisplayInfo.tailTextColor = "#CCFFFFFF"
            }
            13 -> {
                resourceViewModel = createBaseModel(enterAttachment, bkgDrawableRes = R.drawable.chatroom_shape_bg_enter_grade2)
                resourceViewModel.textDisplayInfo.tailTextColor = "#CCFFFFFF"
            }
            14 -> {
                resourceViewModel = createBaseModel(enterAttachment, bkgDrawableRes = R.drawable.chatroom_bg_enter_grade_3)
                resourceViewModel.textDisplayInfo.tailTextColor = "#E6FFF385"
                //设置最小宽度
                resourceViewModel.minWidth = 138f
            }
            20 -> {
                // Below, the avatar set by createBaseModel from userInfoEntity.icon is replaced by
                // userInfoEntity.schema, and bindEffect is called without extraWidth.
                resourceViewModel = createBaseModel(enterAttachment)
                resourceViewModel.textDisplayInfo.textMaxWidth = 85f
                resourceViewModel.textDisplayInfo.tailTextColor = "#CCFFFFFF"
                //设置外边距
                resourceViewModel.outsidePadding = Rect(5, 8, 26, 8)
                //设置文本padding
                resourceViewModel.insidePadding = Rect(3, 0, 32, 0)
                //设置内容高度
                resourceViewModel.insideHeight = 32f

                //绑定用户头像
                resourceViewModel.firstAvatarPath = enterAttachment.userInfoEntity?.schema
                //绑定效果图片
                enterAttachment.effectInfoEntity?.bindEffect(resourceViewModel, 120, 72)
                //设置最小宽度
                resourceViewModel.minWidth = 196f
            }
        }
        return resourceViewModel
    }

    /**
     * The left model takes effectIcon and effectText and the right takes effectColor and
     * effectSubtext, each with the width passed in. The decoded background replaces any bgDrawable
     * already on the model.
     */
    private fun EnterEffectEntity.bindEffect(resourceViewModel: EnterAnimationView.ResourceViewModel,
                                             leftEffectWidth: Int, rightEffectWidth: Int,
                                             extraWidth: Int? = null) {
        //绑定左侧效果图
        resourceViewModel.leftEffectVM = EnterAnimationView.EffectViewModel(effectIcon, effectText, leftEffectWidth)
        //绑定右侧效果图
        resourceViewModel.rightEffectVM = EnterAnimationView.EffectViewModel(effectColor, effectSubtext, rightEffectWidth)
        //设置背景图
        val opts = BitmapFactory.Options()
        // A sample size of 1 decodes the file at full resolution, with no downscaling.
        opts.inSampleSize = 1
        val res = Lux.getAppContext().resources
        // effectTag is read as a file path. If decoding fails, BitmapFactory returns null and the
        // drawable is still built around that null bitmap.
        val bitmap = BitmapFactory.decodeFile(effectTag, opts)
        resourceViewModel.bgDrawable = BitmapDrawable(res, bitmap)
    }


    /**
     * Builds the fields every style shares: the icon list, a size-12 text model with the entrance
     * content as tail text and the user title as first nickname, and the user icon as first
     * avatar. buildResourceModel then adjusts these per effectType.
     */
    private fun createBaseModel(enterAttachment: EnterAttachment, bkgDrawableRes: Int? = null): EnterAnimationView.ResourceViewModel {
        //构建ICON列表模型
        val iconModel = parseIconList(enterAttachment.iconArray, enterAttachment.effectType)
        // superKindNo is set only when parseIconList loaded a type-six icon. It falls back to 0
        // when the content entity or its type is null.
        if (iconModel.isShowSuperKind) {
            val type = enterAttachment.enterContentEntity?.type
            iconModel.superKindNo = if (enterAttachment.enterContentEntity != null && type != null) {
                type
            } else {
                0
            }
        }
        //构建文本模型
        val textDisplayInfo = EnterAnimationView.TextDisplayInfo(
                tailText = enterAttachment.enterContentEntity?.content,
                firstNickname = enterAttachment.userInfoEntity?.title,
                textSize = 12
        )
        // A resource background is applied only when a resource id is passed; otherwise bgDrawable
        // keeps the model's default.
        return EnterAnimationView.ResourceViewModel(iconDisplayInfo = iconModel, textDisplayInfo = textDisplayInfo, firstAvatarPath = enterAttachment.userInfoEntity?.icon).apply {
            bkgDrawableRes?.let { bgDrawable = getDrawable(it) }
        }
    }


    /**
     * 创建左移动画
     */
    fun createSlideAnimator(view: View, delay: Boolean, duration: Long = 1000L, justFadeOut: Boolean = false): AnimatorSet {
        // The slide distance is the measured width plus a 6dp gap. An unmeasured view has width 0
        // and moves only 6dp.
        val fullWidth: Float = view.measuredWidth.toFloat() + LuxScreenUtil.dp2px(6f)

        var valueAnimator = ObjectAnimator.ofFloat(view, "translationX", 0.0f, -fullWidth)
        valueAnimator.interpolator = AccelerateInterpolator()
        valueAnimator.duration = 200L

        // Has no target and changes no property, so it only holds the view still for the given
        // duration.
        var valueAnimator1 = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator1.duration = duration

        var objectAnimator4 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        objectAnimator4.interpolator = LinearInterpolator()
        objectAnimator4.duration = 300L

        // No duration is set on this animator, so it runs for the Android default of 300ms.
        var valueAnimator3 = createTranslateAnimator(view, -fullWidth)
        // This assignment leaves the alpha fade at 1ms, so the view turns transparent almost at
        // once after sliding back.
        objectAnimator4.duration = 1L

        // With justFadeOut, the slide starts from the view's current translationX instead of 0.
        // The replacement gets neither the accelerate interpolator nor the 200ms duration, so it
        // uses the defaults.
        if (justFadeOut) {
            valueAnimator = ObjectAnimator.ofFloat(view, "translationX", view.translationX, -fullWidth)
        }

        val animatorSet = AnimatorSet()
        // Without delay, the view slides out, waits, slides back to 0 and then turns transparent.
        // With the default 1000ms wait, that totals 200 + 1000 + 300 + 1 = 1501ms. With delay,
        // only the slide out and the wait are played.
        if (!delay) {
            animatorSet.playSequentially(valueAnimator, valueAnimator1, valueAnimator3, objectAnimator4)
        } else {
            animatorSet.play(valueAnimator).before(valueAnimator1)
        }
        return animatorSet
    }


    //退场动画控制
    fun createExitAnimator(view: View, duration: Long = 2000L): AnimatorSet {
        //左移214dp
        var oa1 = ObjectAnimator.ofFloat(view, "translationX", 0f, -exitOffset)
        // With the default 2000ms hold, oa1 and the 50ms spacer start together. The fade-in then
        // runs from 50ms to 400ms, ending as oa1 does. The hold b2 lasts until 2400ms, and oa2
        // then slides a further 12dp plus the view width.
        oa1.interpolator = AccelerateInterpolator()
        oa1.duration = 400L

        //再左移自身宽度加12dp
        var oa2 = ObjectAnimator.ofFloat(view, "translationX", -exitOffset,
                -exitOffset - LuxScreenUtil.dp2px(12f) - view.measuredWidth)
        // oa2 has no duration set, so it uses the 300ms default. Its end point uses measuredWidth
        // as read at creation, not when it plays.
        oa2.interpolator = LinearInterpolator()
        var valueAnimator = ValueAnimator.ofFloat(0f, 1.0f)
        valueAnimator.duration = 50L

        var b2 = ValueAnimator.ofFloat(0f, 1.0f)
        b2.apply {
            this.duration = duration
        }

        var oa4 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        oa4.interpolator = AccelerateInterpolator()
        oa4.duration = 350L

        var animatorSet = AnimatorSet()
        // These calls build one graph in the set: the spacer starts with oa1, and each before()
        // makes the next animator wait until the previous one ends.
        animatorSet.play(oa1).with(valueAnimator)
        animatorSet.play(valueAnimator).before(oa4)
        animatorSet.play(oa4).before(b2)
        animatorSet.play(b2).before(oa2)
        return animatorSet
    }

    /**
     * 创建平移到复位的动画
     */
    fun createTranslateAnimator(view: View, fromX: Float): ObjectAnimator {
        // Callers decide the duration; createSlideAnimator leaves it at the default.
        val translate2StartAnimator = ObjectAnimator.ofFloat(view, "translationX", fromX, 0f)
        translate2StartAnimator.interpolator = LinearInterpolator()
        return translate2StartAnimator
    }

    //构建等级列表
    private fun parseIconList(iconEntityList: List<EnterIconEntity>?, effectType: Int?): EnterAnimationView.IconDisplayInfo {
        val iconDisplayInfo = EnterAnimationView.IconDisplayInfo()
        // When isCollectionEmpty reports empty, iconInfoList keeps IconDisplayInfo's default.
        // Otherwise a fresh mutable list is made, which the cast when adding relies on. The !!
        // below depends on isCollectionEmpty treating null as empty.
        if (iconEntityList.isCollectionEmpty().not()) {
            iconDisplayInfo.iconInfoList = arrayListOf()
            iconEntityList!!.forEach {
                // jumpUrl is used as a local file path for the icon image. Entries with an empty
                // path, or whose drawable fails to load, are skipped without error.
                if (!TextUtils.isEmpty(it.jumpUrl)) {
                    val iconDrawable = DiamondUtil.loadDrawableFromFile(Lux.getAppContext(), it.jumpUrl)
                    iconDrawable?.let { drawable ->
                        if (it.isTypeSix()) {
                            // A type-six icon is not added to the list; it becomes the single
                            // super-kind icon, sized 16dp for effectType 11 and 18dp otherwise. A
                            // later type-six entry overwrites an earlier one.
                            iconDisplayInfo.isShowSuperKind = true
                            iconDisplayInfo.superKindDrawable = EnterAnimationView.ChildIconInfo(drawable,
                                    (effectType == 11).chooseLazy({ LuxScreenUtil.dp2px(16f) }, { LuxScreenUtil.dp2px(18f) }))
                            return@forEach
                        }
                        var iconWidth: Int
                        var iconHeight: Int
                        // Fixed sizes: type one is 20x10dp, type five a 16dp or 18dp square
                        // depending on effectType 11, and type three a 20dp square. List order
                        // follows input order.
                        if (it.isTypeOne()) {
                            iconWidth = LuxScreenUtil.dp2px(20f)
                            iconHeight = LuxScreenUtil.dp2px(10f)
                        } else if (it.isTypeFive()) {
                            iconWidth = (effectType == 11).chooseLazy({ LuxScreenUtil.dp2px(16f) }, { LuxScreenUtil.dp2px(18f) })
                            iconHeight = iconWidth
                        } else if (it.isTypeThree()) {
                            iconWidth = LuxScreenUtil.dp2px(20f)
                            iconHeight = iconWidth
                        } else {
                            // Other types keep the drawable's aspect ratio. For example, a 60x30
                            // drawable gives ratio 2; if dp2px(14f) returns 42, the width is (42 *
                            // 2 + 0.5).toInt() = 84, the 0.5 rounding to the nearest pixel. A zero
                            // minimum height makes the ratio infinite or NaN.
                            val scaleRatio: Float = drawable.minimumWidth / drawable.minimumHeight.toFloat()
                            iconHeight = (effectType == 11).chooseLazy({ LuxScreenUtil.dp2px(10f) }, { LuxScreenUtil.dp2px(14f) })
                            iconWidth = (iconHeight * scaleRatio + 0.5f).toInt()
                        }
                        (iconDisplayInfo.iconInfoList as MutableList<EnterAnimationView.ChildIconInfo>).add(EnterAnimationView.ChildIconInfo(drawable, iconWidth, iconHeight))
                    }
                }
            }
        }

        // Always returns a model, even for a null or empty list. isShowSuperKind keeps its default
        // unless a type-six icon loaded.
        return iconDisplayInfo
    }



}
