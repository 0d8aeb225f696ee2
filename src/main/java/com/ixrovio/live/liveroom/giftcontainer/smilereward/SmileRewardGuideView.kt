/*
 * Shows a reward guide overlay in a live room. Once the avatar image for a RewardGuide loads, the
 * view becomes visible and starts one AnimatorSet of pre-built child animators. Their own start
 * delays and durations spread the entry over roughly 0 to 2700 ms. The reward container's pop-in
 * ends by starting a RewardCountDownView. When the countdown finishes, or the close icon is
 * tapped, a 400 ms dismiss plays, resets the views and calls the finish block. bindRewardGuide
 * stores the guide and showCloseIcon, and the animation, typing and tracing code read them later;
 * the child animators are built once in the constructor and reused on every run, while the main,
 * dismiss and click sets are rebuilt per run.
 */
package com.ixrovio.live.liveroom.giftcontainer.smilereward

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuide
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.mivomex.common.view.RewardCountDownView
import com.elralix.ui.widget.yppmageview.YppImageView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlin.math.max
import kotlin.math.min

/**
 * The JvmOverloads constructor lets the view be created both from code and from XML inflation with
 * attrs and a default style attribute.
 */
class SmileRewardGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    //<editor-fold desc="属性定义">

    /**
     * 出场动画完成回调
     */
    private var outAnimFinishBlock: (() -> Unit)? = null

    /**
     * 点击事件监听器
     */
    private var smileRewardListener: View.OnClickListener? = null

    /**
     * 关闭按钮点击监听器
     */
    private var closeClickListener: View.OnClickListener? = null
    //</editor-fold>

    //<editor-fold desc="内部状态属性">
    // 当前表情奖励引导数据
    private var _rewardGuide: RewardGuide? = null

    // 是否显示关闭ICON
    private var showCloseIcon = false

    // 主动画组集合，包含所有并行执行的入场动画
    private var mainAnimatorSet: AnimatorSet? = null

    // 退场动画集合
    private var dismissAnimatorSet: AnimatorSet? = null

    // 底部提示区域透明度动画
    private var bottomTipAlphaAnimator: ObjectAnimator? = null

    // 底部提示区域位移动画
    private var bottomTipTranslateAnimator: ObjectAnimator? = null

    // 点击提示脉冲动画集合
    private var clickAnimatorSet: AnimatorSet? = null

    // 闪光效果淡出动画：透明度 0.7→0，500ms
    private var splashAlphaAnimator: ObjectAnimator? = null

    // Rahmen边框淡入动画：透明度 0→1，200ms
    private var rahmenFadeInAnimator: ObjectAnimator? = null

    // Rahmen边框淡出动画：透明度 1→0，1200ms延迟
    private var rahmenFadeOutAnimator: ObjectAnimator? = null

    // 头像淡入动画：透明度 0→1，200ms
    private var avatarFadeInAnimator: ObjectAnimator? = null

    // 头像X轴缩放动画：1→0.1493，450ms
    private var avatarScaleXAnimator: ValueAnimator? = null

    // 头像Y轴缩放动画：1→0.1493，450ms
    private var avatarScaleYAnimator: ValueAnimator? = null

    // 头像路径动画：向锚点位置平移
    private var avatarPathAnimator: ValueAnimator? = null

    // 表情图标X轴缩放弹性动画：0→1.06→1
    private var smilePhotoScaleXAnimator: ObjectAnimator? = null

    // 表情图标Y轴缩放弹性动画：0→1.06→1
    private var smilePhotoScaleYAnimator: ObjectAnimator? = null

    // 表情图标透明度动画：透明度 1→0，200ms
    private var smilePhotoAlphaAnimator: ObjectAnimator? = null

    // 描述图标X轴缩放弹性动画：0→1.06→1
    private var smileIconScaleXAnimator: ObjectAnimator? = null

    // 描述图标Y轴缩放弹性动画：0→1.06→1
    private var smileIconScaleYAnimator: ObjectAnimator? = null

    // 描述图标透明度动画：透明度 1→0，200ms
    private var smileIconAlphaAnimator: ObjectAnimator? = null

    // 微笑脸X轴缩放弹性动画：0→1.1→1，1800ms延迟，400ms时长
    private var smilingFaceScaleXAnimator: ObjectAnimator? = null

    // 微笑脸Y轴缩放弹性动画：0→1.1→1，1800ms延迟，400ms时长
    private var smilingFaceScaleYAnimator: ObjectAnimator? = null

    // 关闭ICON X轴缩放弹性动画：0→1.1→1，1800ms延迟，400ms时长
    private var closeIconScaleXAnimator: ObjectAnimator? = null

    // 关闭ICON Y轴缩放弹性动画：0→1.1→1，1800ms延迟，400ms时长
    private var closeIconScaleYAnimator: ObjectAnimator? = null

    // 主容器X轴缩放弹性动画：0→1.06→1，1200ms延迟，500ms时长
    private var rewardContainerScaleXAnimator: ObjectAnimator? = null

    // 主容器Y轴缩放弹性动画：0→1.06→1，1200ms延迟，500ms时长
    private var rewardContainerScaleYAnimator: ObjectAnimator? = null

    // 礼物图标X轴缩放弹性动画：0→1.06→1，1400ms延迟，500ms时长
    private var giftImgScaleXAnimator: ObjectAnimator? = null

    // 礼物图标Y轴缩放弹性动画：0→1.06→1，1400ms延迟，500ms时长
    private var giftImgScaleYAnimator: ObjectAnimator? = null

    // 文字打字机动画：从0到文字长度，900ms时长
    private var typingAnimator: ValueAnimator? = null

    // 进度条动画：从0到1，1400ms延迟开始，400ms时长
    private var progressAnimator: ValueAnimator? = null

    // 底部提示区域位移偏移量
    private val bottomTipOffset = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_100).toFloat()

    // Disposable容器，用于CompositeDisposable管理
    private val disposables = CompositeDisposable()
    //</editor-fold>

    //<editor-fold desc="私有属性">
    // 尺寸 qb_px_40，用于计算头像路径偏移
    private val avatarSize = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_40)

    // 尺寸 qb_px_268，用于计算头像路径偏移
    private val anchorSize = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_268)

    // 路径动画位置数组，用于存储PathMeasure计算的坐标
    private val pathPosition = FloatArray(2)

    // 路径测量器，用于头像路径动画
    private val pathMeasure = PathMeasure()
    //</editor-fold>

    //<editor-fold desc="初始化">
    init {
        // Inflation has to come first: setupClickListeners, initAnimators and
        // initProgressBackground all look views up by id, and each ObjectAnimator keeps the view
        // it was given here for the life of this instance.
        View.inflate(context, R.layout.live_smile_reward_layout, this)
        setupClickListeners()
        initAnimators()
        // The progress background bitmap is decoded and scaled once per instance, not on each
        // bind.
        initProgressBackground()
    }
    //</editor-fold>

    //<editor-fold desc="公开方法">
    /**
     * 设置出场动画完成回调
     */
    fun setOutAnimFinishBlock(block: () -> Unit) {
        // The block is invoked only from the dismiss set's end listener, after resetViews, and is
        // cleared again on detach.
        outAnimFinishBlock = block
    }

    /**
     * 设置点击事件监听器
     */
    fun setSmileRewardListener(listener: View.OnClickListener) {
        // This listener is called on each tap of clRewardView, after the countdown has been
        // restarted and the pulse started; it is cleared on detach.
        smileRewardListener = listener
    }

    /**
     * 设置关闭按钮点击监听器
     */
    fun setCloseClickListener(listener: View.OnClickListener) {
        // This listener is called before the close button cancels the countdown and starts the
        // dismiss animation.
        closeClickListener = listener
    }

    /**
     * 绑定表情奖励引导数据
     * @param rewardGuide 奖励引导数据，包含头像URL、礼物信息和描述文本
     * @param showCloseIcon 是否显示关闭按钮
     */
    fun bindRewardGuide(rewardGuide: RewardGuide, showCloseIcon: Boolean) {
        // 步骤1: 记录是否显示关闭ICON，用于后续动画和埋点
        this.showCloseIcon = showCloseIcon
        // The guide is stored before the image load so that startTypingAnimation,
        // applyAvatarDrawable and updateTypingText, which run from the load callback, can read it;
        // a later bind replaces it for any load still pending.
        this._rewardGuide = rewardGuide

        // 步骤2: 设置关闭ICON的可见性
        findViewById<YppImageView>(R.id.ivCloseIcon).visibleOrGone(showCloseIcon)

        // 步骤3: 加载头像图片并注册回调
        val subscriber = ImageLoaderNew.loadDrawableDefault(rewardGuide.imgUrl).subscribeWith(object : SimpleSubscriber<Drawable>() {
            // On a failed load or a null drawable nothing happens: no visibility change and no
            // animation, so the guide only ever appears once its avatar is available.
            override fun onResult(success: Boolean, result: Drawable?) {
                // 处理图片加载结果
                if (success && result != null) {
                    // loadAvatarBlock makes the view visible, fills the avatar, anchor and gift
                    // views, then builds and starts the entry set, in that order.
                    loadAvatarBlock(result)
                }
            }
        })

        // 步骤4: 将订阅关系添加到CompositeDisposable中进行管理
        addDisposable(subscriber)
    }

    /**
     * 停止所有动画
     */
    fun stopAnimations() {
        // 步骤1: 取消倒计时
        findViewById<RewardCountDownView>(R.id.rewardCountDown)?.cancelAnimation()

        // 步骤2: 取消所有动画集合
        clickAnimatorSet?.cancel()
        dismissAnimatorSet?.cancel()
        // Cancelling the entry set stops its children, but the child animators themselves are kept
        // and reused by the next startTypingAnimation.
        mainAnimatorSet?.cancel()
        findViewById<RewardCountDownView>(R.id.rewardCountDown)?.cancelAnimation()

        // 步骤3: 重置视图状态到动画前的原始状态
        resetViews()
    }

    /**
     * 添加Disposable到管理容器中
     * @param disposable 需要管理的Disposable
     * @return 返回原Disposable，支持链式调用
     */
    private fun addDisposable(disposable: Disposable): Disposable {
        // Subscriptions from every bind accumulate here until onDetachedFromWindow clears them.
        disposables.add(disposable)
        return disposable
    }
    //</editor-fold>

    //<editor-fold desc="回调方法">
    private val loadAvatarBlock: (Drawable) -> Unit = { drawable ->
        // 步骤1: 显示根视图，确保整个表情奖励视图可见
        visibleOrGone(true)

        // 步骤2: 应用头像Drawable到相关视图
        applyAvatarDrawable(drawable)

        // 步骤3: 启动入场动画
        startTypingAnimation()
    }
    //</editor-fold>

    //<editor-fold desc="私有方法-动画执行">
    /**
     * 初始化所有动画属性
     * 创建并配置所有用于表情奖励引导视图的动画效果
     */
    private fun initAnimators() {
        // ==================== 基础点击动画初始化 ====================
        // 创建点击动画集合，用于实现轻微的按下效果
        clickAnimatorSet = AnimatorSet().apply {
            // This initial set is replaced by a freshly built one in playClickPulse on each tap.
            duration = 100
        }

        // ==================== 底部提示区域动画初始化 ====================
        // 底部提示区淡出透明度动画
        bottomTipAlphaAnimator = ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.bottomTip), "alpha", 1f, 0f)

        // 底部提示区位移动画，向下移出
        bottomTipTranslateAnimator =
            ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.bottomTip), "translationY", 0f, bottomTipOffset)

        // ==================== 闪光效果动画初始化 ====================
        // 闪光动画
        splashAlphaAnimator = ObjectAnimator.ofFloat(findViewById<YppImageView>(R.id.ivSplash), "alpha", 0.7f, 0f).apply { duration = 500 }
        // Rahmen边框动画
        // 边框先淡入，1.2秒后开始淡出
        rahmenFadeInAnimator = ObjectAnimator.ofFloat(findViewById<YppImageView>(R.id.ivRahmen), "alpha", 0f, 1f).apply { duration = 200 }
        // No duration is set on this fade-out, so it uses the ValueAnimator default of 300 ms,
        // running from 1200 to 1500 ms; the fade-in on the same view and property covers 0 to 200
        // ms.
        rahmenFadeOutAnimator =
            ObjectAnimator.ofFloat(findViewById<YppImageView>(R.id.ivRahmen), "alpha", 1f, 0f).apply { startDelay = 1200 }
        // ==================== 头像动画初始化 ====================
        // 头像淡入动画，与Rahmen边框同步显示
        avatarFadeInAnimator = ObjectAnimator.ofFloat(findViewById<YppImageView>(R.id.ivAvatar), "alpha", 0f, 1f).apply { duration = 200 }
        // 头像X轴缩放动画，从正常大小缩小到锚点大小，模拟飞向锚点的效果
        avatarScaleXAnimator = ObjectAnimator.ofFloat(
            findViewById<YppImageView>(R.id.ivAvatar),
            "scaleX",
            1f,
            0.14925373f  // 40/268 的比例
        ).apply {
            // 0.14925373 equals 40 divided by 268, matching the two sizes used for the centre
            // correction in updatePathMeasure; scaling happens about the view's pivot while the
            // path animator moves it.
            startDelay = 1200  // 与Rahmen边框淡出同时开始
            duration = 450
        }
        // 头像Y轴缩放动画，与X轴保持一致的缩放比例
        avatarScaleYAnimator = ObjectAnimator.ofFloat(
            findViewById<YppImageView>(R.id.ivAvatar), "scaleY",
            1f,
            0.14925373f  // 40/268 的比例
        ).apply {
            startDelay = 1200  // 与X轴动画同时开始

            duration = 450     // 与X轴动画保持相同时长
        }

        // 头像路径动画，计算从当前位置到锚点的移动轨迹
        // 使用贝塞尔曲线创建自然的移动路径
        avatarPathAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            // The 0 to 1 range given here is replaced in updatePathMeasure by 0 to the path
            // length, so the animated value is a distance along the path, not a fraction.
            startDelay = 1200  // 与Rahmen边框淡出同时开始
            duration = 450     // 与其他动画保持相同时长

            // 实时更新头像位置，沿计算出的贝塞尔曲线路径移动
            addUpdateListener { animation ->
                if (!isAttachedToWindow) { return@addUpdateListener }
                // 获取动画当前值（路径上的距离）
                val progress = animation.animatedValue as Float
                // 根据当前距离在路径上获取对应位置
                pathMeasure.getPosTan(progress, pathPosition, null)
                // 更新头像的X和Y坐标，实现平滑的路径移动
                findViewById<YppImageView>(R.id.ivAvatar).translationX = pathPosition[0]
                // Only translation changes, never layout position, so resetViews can return the
                // avatar to its start by zeroing translationX and translationY.
                findViewById<YppImageView>(R.id.ivAvatar).translationY = pathPosition[1]
            }

            // 动画结束时切换显示效果：隐藏头像，显示锚点图标
            addListener(object : AnimatorListenerAdapter() {
                // When the avatar finishes shrinking and moving, ivAnchorView, which shows the
                // same drawable set in applyAvatarDrawable, is revealed and the avatar hidden, so
                // the avatar appears to land as the anchor icon.
                override fun onAnimationEnd(animation: Animator?) {
                    if (!isAttachedToWindow) { return }
                    // 头像动画完成后，锚点图标完全显示

                    findViewById<YppImageView>(R.id.ivAnchorView).alpha = 1f
                    // 头像完全隐藏
                    findViewById<YppImageView>(R.id.ivAvatar).alpha = 0f
                }
            })

        }
        // ==================== 表情图标动画初始化 ====================
        // 表情图标X轴缩放动画，采用弹性效果，从0放大到1.06再缩小到1
        smilePhotoScaleXAnimator =
            ObjectAnimator.ofFloat(findViewById<YppImageView>(R.id.ivSmilePhotoIcon), "scaleX", 0f, 1.06f, 1f).apply {
                duration = 400
                // The photo and icon pops run from 300 to 700 ms; keyframes 0, 1.06 and 1 give a
                // small overshoot before settling at full size.
                startDelay = 300  // 延迟300ms开始
                // 动画开始时设置为可见状态
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        if (!isAttachedToWindow) { return }
                        // Alpha is raised to 1 only when the delayed pop begins, so during the 300
                        // ms delay the icon keeps its earlier alpha and then grows from scale 0
                        // fully opaque.
                        findViewById<YppImageView>(R.id.ivSmilePhotoIcon).alpha = 1f
                    }
                })
            }

        // 表情图标Y轴缩放动画，与X轴保持一致的弹性效果
        smilePhotoScaleYAnimator =
            ObjectAnimator.ofFloat(findViewById<YppImageView>(R.id.ivSmilePhotoIcon), "scaleY", 0f, 1.06f, 1f).apply {
                startDelay = 300  // 与X轴动画同时开始
                duration = 400    // 与X轴动画保持相同时长
            }

        // 表情图标透明度动画，从完全显示到完全透明
        smilePhotoAlphaAnimator =
            ObjectAnimator.ofFloat(findViewById<YppImageView>(R.id.ivSmilePhotoIcon), "alpha", 1f, 0f).apply {
                // This fade leaves the photo at alpha 0 after 1400 ms; on the next run its scale
                // listener sets alpha back to 1 when the pop starts.
                startDelay = 1200  // 1200ms后开始淡出
                duration = 200     // 快速淡出效果
            }
        // ==================== 描述图标动画初始化 ====================
        // 描述图标X轴缩放动画，采用弹性效果，与表情图标保持一致的入场动画
        smileIconScaleXAnimator =
            ObjectAnimator.ofFloat(findViewById<YppImageView>(R.id.ivSmileIcon), "scaleX", 0f, 1.06f, 1f).apply {
                // 动画开始时设置为可见状态
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        if (!isAttachedToWindow) { return }
                        findViewById<YppImageView>(R.id.ivSmileIcon).alpha = 1f
                    }
                })
                // The listener and timing mirror ivSmilePhotoIcon, so both icons pop together at
                // 300 ms and fade together from 1200 to 1400 ms.
                startDelay = 300  // 延迟300ms开始，与表情图标同时开始
                duration = 400    // 与其他图标动画保持相同时长
            }

        // 描述图标Y轴缩放动画，与X轴保持一致的弹性效果
        smileIconScaleYAnimator =
            ObjectAnimator.ofFloat(findViewById<YppImageView>(R.id.ivSmileIcon), "scaleY", 0f, 1.06f, 1f).apply {
                duration = 400    // 与X轴动画保持相同时长
                startDelay = 300  // 与X轴动画同时开始
            }

        // 描述图标透明度动画，与表情图标同时淡出
        smileIconAlphaAnimator =
            ObjectAnimator.ofFloat(findViewById<YppImageView>(R.id.ivSmileIcon), "alpha", 1f, 0f).apply {
                startDelay = 1200  // 1200ms后开始淡出
                duration = 200     // 快速淡出效果
            }

        // ==================== 微笑脸动画初始化 ====================
        // 微笑脸X轴缩放动画，采用弹性效果，延迟1800ms开始
        smilingFaceScaleXAnimator =
            ObjectAnimator.ofFloat(findViewById<YppImageView>(R.id.ivSmilingFace), "scaleX", 0f, 1.1f, 1f).apply {
                duration = 400
                // The smiling face and close icon pop from 1800 to 2200 ms with a larger 1.1
                // overshoot, at the same moment the typing text starts.
                startDelay = 1800  // 延迟1800ms开始
                // 动画开始时设置为可见状态
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        if (!isAttachedToWindow) { return }
                        findViewById<YppImageView>(R.id.ivSmilingFace).alpha = 1f
                    }
                })
            }

        // 微笑脸Y轴缩放动画，与X轴保持一致的弹性效果
        smilingFaceScaleYAnimator =
            ObjectAnimator.ofFloat(findViewById<YppImageView>(R.id.ivSmilingFace), "scaleY", 0f, 1.1f, 1f).apply {
                startDelay = 1800  // 与X轴动画同时开始
                duration = 400     // 与X轴动画保持相同时长
            }

        // ==================== 关闭ICON动画初始化 ====================
        // 关闭ICON X轴缩放动画，采用弹性效果，与微笑脸动画同步入场
        closeIconScaleXAnimator =
            ObjectAnimator.ofFloat(findViewById<YppImageView>(R.id.ivCloseIcon), "scaleX", 0f, 1.1f, 1f).apply {
                duration = 400
                // These close-icon animators join the entry set only when showCloseIcon is true;
                // otherwise the icon is gone through visibleOrGone in bindRewardGuide.
                startDelay = 1800  // 延迟1800ms开始
                // 动画开始时设置为可见状态
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        if (!isAttachedToWindow) { return }
                        findViewById<YppImageView>(R.id.ivCloseIcon).alpha = 1f
                    }
                })
            }

        // 关闭ICON Y轴缩放动画，与X轴保持一致的弹性效果
        closeIconScaleYAnimator =
            ObjectAnimator.ofFloat(findViewById<YppImageView>(R.id.ivCloseIcon), "scaleY", 0f, 1.1f, 1f).apply {
                startDelay = 1800  // 与X轴动画同时开始
                duration = 400     // 与X轴动画保持相同时长
            }

        // ==================== 礼物图标动画初始化 ====================
        // 礼物图标X轴缩放动画，采用弹性效果，延迟1400ms开始
        giftImgScaleXAnimator =
            ObjectAnimator.ofFloat(findViewById<YppImageView>(R.id.ivGiftImg), "scaleX", 0f, 1.06f, 1f).apply {
                duration = 500
                // The gift pop runs from 1400 to 1900 ms, starting 200 ms into the container's
                // pop, so the gift grows inside an already expanding container.
                startDelay = 1400  // 延迟1400ms开始，在描述图标动画后入场
                // 动画开始时设置为可见状态
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        if (!isAttachedToWindow) { return }
                        findViewById<YppImageView>(R.id.ivGiftImg).alpha = 1f
                    }
                })
            }

        // 礼物图标Y轴缩放动画，与X轴保持一致的弹性效果
        giftImgScaleYAnimator =
            ObjectAnimator.ofFloat(findViewById<YppImageView>(R.id.ivGiftImg), "scaleY", 0f, 1.06f, 1f).apply {
                duration = 500    // 与X轴动画保持相同时长
                startDelay = 1400 // 与X轴动画同时开始
            }

        // ==================== 主容器动画初始化 ====================
        // 主容器X轴缩放动画，采用弹性效果，延迟1200ms开始
        rewardContainerScaleXAnimator =
            ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.clRewardContainer), "scaleX", 0f, 1.06f, 1f)
                .apply {
                    // 动画开始时设置为可见状态，动画结束后启动倒计时
                    addListener(object : AnimatorListenerAdapter() {
                        // Only the X animator carries this listener, so the countdown starts once
                        // per run, at about 1700 ms when the container pop finishes.
                        override fun onAnimationEnd(animation: Animator?) {
                            if (!isAttachedToWindow) { return }
                            findViewById<RewardCountDownView>(R.id.rewardCountDown)?.startCountdown()
                        }

                        // The container becomes opaque when its pop starts; resetViews puts it
                        // back to alpha 0 so it stays hidden until this point on the next run.
                        override fun onAnimationStart(animation: Animator?) {
                            if (!isAttachedToWindow) { return }
                            findViewById<ConstraintLayout>(R.id.clRewardContainer).setAlpha(1f)
                        }
                    })

                    duration = 500
                    startDelay = 1200  // 延迟1200ms开始
                }

        // 主容器Y轴缩放动画，与X轴保持一致的弹性效果
        rewardContainerScaleYAnimator =
            ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.clRewardContainer), "scaleY", 0f, 1.06f, 1f)
                .apply {
                    duration = 500    // 与X轴动画保持相同时长
                    // The Y animator has no listener, which keeps the alpha change and countdown
                    // start to a single call per run.
                    startDelay = 1200 // 与X轴动画同时开始
                }
        // 进度条动画执行器
        progressAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            // 设置启动延迟
            startDelay = 1400
            // 设置动画时长
            duration = 400
            // 添加动画更新监听器
            addUpdateListener { animator ->
                // 检查是否已经附加到窗口
                if(!isAttachedToWindow){ return@addUpdateListener }
                // 获取当前进度值并更新进度条
                findViewById<SmileProgressView>(R.id.ivSmileRewardBg).setProgress(animator.animatedValue as Float)
            }
        }

        // ==================== 打字机动画初始化 ====================
        // 打字机动画，从0到文字长度，创造逐字显示效果
        typingAnimator = ValueAnimator.ofInt(0, 0).apply {
            // The range given at creation is 0 to 0; startTypingAnimation calls setIntValues with
            // the text length before each run, and this 900 ms span then runs from 1800 to about
            // 2700 ms, the last step of the entry.
            duration = 900      // 动画持续时间
            startDelay = 1800   // 延迟1800ms开始

            // 动画更新监听器，实时更新显示的文字
            addUpdateListener { animator ->
                if (!isAttachedToWindow) { return@addUpdateListener }
                // The update listener runs on every frame, not only when the integer changes, so
                // the span is rebuilt each frame.
                updateTypingText(animator)
            }
        }
    }


    /**
     * 重置视图到初始状态
     */
    private fun resetViews() {
        // 重置根视图可见性
        visibleOrGone(false)
        // 重置底部提示区域
        findViewById<ConstraintLayout>(R.id.bottomTip).translationY = 0f
        // The dismiss set leaves bottomTip at alpha 0 and moved down by bottomTipOffset; both
        // values are restored here so the next entry shows it in place.
        findViewById<ConstraintLayout>(R.id.bottomTip).alpha = 1f
        // 重置进度条
        findViewById<SmileProgressView>(R.id.ivSmileRewardBg).resetProgress()
        // 重置提示文本
        findViewById<TextView>(R.id.tvSmileRewardContent).text = ""
        // 重置主容器
        findViewById<ConstraintLayout>(R.id.clRewardContainer).alpha = 0f
        // 重置礼物图标
        findViewById<YppImageView>(R.id.ivGiftImg).alpha = 0f
        // 重置关闭ICON
        findViewById<YppImageView>(R.id.ivCloseIcon).alpha = 0f
        // The pop listeners only ever raise alpha to 1, so these views must be set back to 0 here
        // to stay hidden through the next run's start delays.
        findViewById<YppImageView>(R.id.ivSmilingFace).alpha = 0f
        // 重置锚点图标
        findViewById<YppImageView>(R.id.ivAnchorView).alpha = 0f
        // 重置头像
        findViewById<YppImageView>(R.id.ivAvatar).alpha = 1f
        // The avatar must be back at scale 1 and zero translation before the next
        // updatePathMeasure, because getLocationInWindow includes view transforms and the path is
        // measured from where the avatar currently sits.
        findViewById<YppImageView>(R.id.ivAvatar).scaleX = 1f
        findViewById<YppImageView>(R.id.ivAvatar).scaleY = 1f
        findViewById<YppImageView>(R.id.ivAvatar).translationX = 0f
        findViewById<YppImageView>(R.id.ivAvatar).translationY = 0f
    }
    //</editor-fold>

    //<editor-fold desc="私有方法-属性方法">


    /**
     * 启动入场动画（包含打字机文字动画）
     */
    private fun startTypingAnimation() {
        // Without a bound guide there is no text to type or trace, so no set is built.
        if (null == _rewardGuide) { return }
        // A new AnimatorSet is created per run while its children are reused; play().with() starts
        // every child together, so ordering comes only from each child's startDelay, and since the
        // set has no duration of its own each child keeps its own.
        mainAnimatorSet = AnimatorSet()
        // The typing end value is the length plus one because the int evaluator truncates: for a
        // 9-character text the range 0 to 10 reaches 9, the full text, at 90% of the interpolated
        // progress instead of only on the final frame, and updateTypingText clamps the extra step
        // with min.
        val guideText = _rewardGuide!!.guideDepict.stringOrEmpty()
        // 设置头像移动路径
        updatePathMeasure()
        // 设置文本动画参数
        typingAnimator?.setIntValues(0, guideText.length + 1)
        // 组合所有动画
        val builder = mainAnimatorSet?.play(splashAlphaAnimator)
            ?.with(rahmenFadeInAnimator)
            ?.with(rahmenFadeOutAnimator)
            ?.with(avatarFadeInAnimator)
            ?.with(avatarScaleXAnimator)
            ?.with(avatarScaleYAnimator)
            ?.with(avatarPathAnimator)
            ?.with(smilePhotoScaleXAnimator)
            ?.with(smilePhotoScaleYAnimator)
            ?.with(smilePhotoAlphaAnimator)
            ?.with(smileIconScaleXAnimator)
            ?.with(smileIconScaleYAnimator)
            ?.with(smileIconAlphaAnimator)
            ?.with(smilingFaceScaleXAnimator)
            ?.with(smilingFaceScaleYAnimator)
            ?.with(rewardContainerScaleXAnimator)
            ?.with(rewardContainerScaleYAnimator)
            ?.with(giftImgScaleXAnimator)
            ?.with(giftImgScaleYAnimator)
            ?.with(typingAnimator)
            ?.with(progressAnimator)

        // Adding the close-icon animators to the same builder gives them the same start moment as
        // the smiling face, so both appear at 1800 ms.
        if (showCloseIcon) {
            builder?.with(closeIconScaleXAnimator)?.with(closeIconScaleYAnimator)
        }
        // The start follows immediately after loadAvatarBlock made the view visible and after
        // updatePathMeasure set the path animator's end value, all in the same call.
        mainAnimatorSet?.start()
    }

    /**
     * 应用头像Drawable到相关视图
     * 将加载完成的头像图片应用到礼物信息、头像、锚点图标等视图中
     *
     * @param drawable 头像图片Drawable
     */
    private fun applyAvatarDrawable(drawable: Drawable) {
        // This check is what the later !! in the trace call depends on.
        if (null == _rewardGuide) { return }
        // 设置礼物图标
        findViewById<YppImageView>(R.id.ivGiftImg).loadString(_rewardGuide?.rewardGift?.giftImg)
        // 设置礼物价格
        findViewById<IconFontDrawableView>(R.id.giftDiamond).setContentText(_rewardGuide?.rewardGift?.giftPrice?.toString().stringOrEmpty())
        // 设置头像
        findViewById<YppImageView>(R.id.ivAvatar).setImageDrawable(drawable)
        // 设置锚点图标
        findViewById<YppImageView>(R.id.ivAnchorView).setImageDrawable(drawable)
        // 打点上报
        LiveTraceUtil.reportContentClose(_rewardGuide!!.guideDepict.stringOrEmpty(), pickValue(showCloseIcon, "1", "0"))
    }

    /**
     * 初始化进度条背景
     * 加载背景图片，并根据预设尺寸进行缩放，最后应用到进度条视图上
     */
    private fun initProgressBackground() {
        // 加载原始背景图片
        val originalBitmap = BitmapFactory.decodeResource(resources, R.drawable.live_smile_reward_bg)

        // 获取原始图片尺寸
        val originalWidth = originalBitmap.width
        // The scale factors are computed independently, so the bitmap is stretched to the target
        // size without keeping its aspect ratio; for example, a 584 by 90 source with a 292 by 36
        // target gives factors 0.5 and 0.4.
        val originalHeight = originalBitmap.height

        // 定义目标宽度和高度
        val targetWidth = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_292)
        val targetHeight = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_36)

        // 计算宽高缩放比例
        val scaleX = targetWidth.toFloat() / originalWidth
        val scaleY = targetHeight.toFloat() / originalHeight

        // 创建缩放矩阵
        val matrix = Matrix()
        // postScale on an identity matrix is the only transform, and createBitmap with filter set
        // to true applies it with bilinear filtering, giving a bitmap of about targetWidth by
        // targetHeight.
        matrix.postScale(scaleX, scaleY)

        // 创建缩放后的Bitmap并应用到进度条视图
        findViewById<SmileProgressView>(R.id.ivSmileRewardBg).setProgressBitmap(
            Bitmap.createBitmap(originalBitmap, 0, 0, originalWidth, originalHeight, matrix, true)
        )
    }

    /**
     * 设置点击事件监听器
     * 绑定各个UI元素的点击事件，实现用户交互功能
     */
    private fun setupClickListeners() {
        // 奖励主容器点击事件
        findViewById<ConstraintLayout>(R.id.clRewardView).setOnClickListener { view ->
            // 开始倒计时
            findViewById<RewardCountDownView>(R.id.rewardCountDown).startCountdown()
            // 执行点击反馈动画
            playClickPulse()
            // 如果设置了自定义点击监听器，则回调给上层
            smileRewardListener?.onClick(view)
            // 打点
            LiveTraceUtil.reportContent(_rewardGuide?.guideDepict.stringOrEmpty())
        }

        // 倒计时结束监听器
        findViewById<RewardCountDownView>(R.id.rewardCountDown).setCountDownListener(object : RewardCountDownView.OnFinishCountDown {
            // The end of the countdown drives the dismiss; the attach check keeps a late finish
            // from animating a detached view.
            override fun finish() {
                // 倒计时结束后，检查是否仍附加在窗口上
                if (!isAttachedToWindow) { return }
                // 执行退场动画，隐藏视图
                playDismissAnimation()
            }
        })

        // 关闭按钮点击事件
        findViewById<YppImageView>(R.id.ivCloseIcon).setOnClickListener { view ->
            // 触发关闭点击回调
            closeClickListener?.onClick(view)
            // 取消倒计时，防止倒计时继续执行
            findViewById<RewardCountDownView>(R.id.rewardCountDown)?.cancelAnimation()
            // 执行退场动画
            playDismissAnimation()
            // 打点
            LiveTraceUtil.reportContentAlt(_rewardGuide?.guideDepict.stringOrEmpty())
        }
    }


    /**
     * 执行点击反馈脉冲动画
     * 当用户点击表情奖励区域时，播放轻微的缩放动画作为视觉反馈
     */
    private fun playClickPulse() {
        // A fresh set is built on every tap, scaling clRewardView from 1 to 0.8 and back to 1; no
        // duration is set on it, so both animators use the ValueAnimator default of 300 ms.
        clickAnimatorSet = AnimatorSet().apply {
            // 创建X轴缩放动画：正常大小 -> 缩小到80% -> 恢复正常大小
            val scaleXAnimator = ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.clRewardView), "scaleX", 1f, 0.8f, 1f)
            // 创建Y轴缩放动画：与X轴保持相同的缩放比例
            val scaleYAnimator = ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.clRewardView), "scaleY", 1f, 0.8f, 1f)

            // 将两个动画同时执行，实现统一缩放
            playTogether(scaleXAnimator, scaleYAnimator)
        }
        clickAnimatorSet?.start()
    }


    /**
     * 执行退场动画
     * 当奖励引导视图需要隐藏时，播放退场动画效果
     * 主要包括底部提示区域的透明度和位移动画
     */
    private fun playDismissAnimation() {
        // 创建退场动画集合，控制底部提示区域的隐藏动画
        dismissAnimatorSet = AnimatorSet().apply {
            // 添加动画监听器，监听退场动画的完成事件
            addListener(object : AnimatorListenerAdapter() {
                // 动画结束时执行清理和回调操作
                override fun onAnimationEnd(animation: Animator?) {
                    // The set's 400 ms duration overrides both children's, and the two bottomTip
                    // animators are the same instances on every dismiss. After detach, the reset
                    // and callback are skipped; onDetachedFromWindow has already cancelled this
                    // set and nulled the finish block.
                    if (!isAttachedToWindow) { return }
                    // 重置所有视图状态到初始状态，为下次显示做准备
                    resetViews()
                    // 通知外部退场动画已完成，可以执行后续操作
                    outAnimFinishBlock?.invoke()
                }
            })
            // 设置退场动画时长为400ms
            duration = 400
            // 并行执行透明度动画和位移动画，实现平滑的隐藏效果
            play(bottomTipAlphaAnimator)?.with(bottomTipTranslateAnimator)

        }
        // 启动退场动画，开始隐藏过程
        dismissAnimatorSet?.start()
    }

    /**
     * 更新路径测量信息
     * 计算头像移动路径的起点和终点位置，为路径动画提供必要的数据
     */
    private fun updatePathMeasure() {
        // 获取头像在窗口中的位置坐标
        val avatarLocation = IntArray(2)
        // getLocationInWindow gives window coordinates that include current translation and scale,
        // so both views must be laid out, and the avatar untransformed, for the offset to be
        // measured from its resting place.
        findViewById<YppImageView>(R.id.ivAvatar).getLocationInWindow(avatarLocation)

        // 获取锚点视图在窗口中的位置坐标
        val destLocation = IntArray(2)
        // Example with avatarSize 40 and anchorSize 268: half sizes 20 and 134 give a correction
        // of 114, so an avatar at (100, 300) and an anchor at (400, 800) give xOffset = -(100 -
        // 400 + 114) = 186 and yOffset = 800 - 300 + (20 - 134) = 386; the quadratic control point
        // (xOffset / 2, 0) makes the curve leave horizontally before bending toward the target.
        findViewById<YppImageView>(R.id.ivAnchorView).getLocationInWindow(destLocation)

        // 计算从头像到锚点的水平偏移量
        // 包含位置差值和尺寸差值的补偿
        val xOffset = -(avatarLocation[0] - destLocation[0] + (anchorSize / 2 - avatarSize / 2).toFloat())
        // 计算从头像到锚点的垂直偏移量
        // 包含位置差值和尺寸差值的补偿
        val yOffset = destLocation[1] - avatarLocation[1] + (avatarSize / 2f - anchorSize / 2)

        // 创建贝塞尔曲线路径，实现头像的弧形移动
        val path = Path().apply {
            // 设置起点为原点（相对于当前位置）
            moveTo(0f, 0f)
            // 创建二次贝塞尔曲线：
            // - 控制点：(xOffset/2, 0) 创建弧度
            // - 终点：(xOffset, yOffset) 到达锚点位置
            quadTo(xOffset / 2, 0f, xOffset, yOffset)
        }

        // 将路径数据设置到测量器中，为动画提供精确的位置信息
        pathMeasure.setPath(path, false)

        // 更新头像路径动画的结束值为路径总长度
        // 这样可以根据动画进度精确计算路径上的位置
        avatarPathAnimator?.setFloatValues(0f, pathMeasure.length)
    }

    /**
     * 更新打字机文字显示
     * 根据动画进度逐字显示文字内容，实现打字机效果
     * 已显示部分为白色，其余部分为透明
     *
     * @param animator 打字机动画执行器，包含当前动画进度值
     */
    private fun updateTypingText(animator: ValueAnimator) {
        // 获取要显示的完整文字内容
        val guideText = _rewardGuide?.guideDepict.stringOrEmpty()
        // With empty text nothing is written, so the TextView keeps whatever it currently shows.
        if (guideText.isEmpty()) return

        // 获取当前动画进度，确保至少显示1个字符
        val currentIndex = max(1, animator.animatedValue as Int)
        // 确保显示的字符数不超过文字总长度
        val actualIndex = min(guideText.length, currentIndex)

        // 使用SpanUtils构建富文本，实现左右颜色不同的效果
        val spannable = SpanUtils()

        // 已显示的文字 - 高亮颜色（白色）
        spannable
            .append(guideText.substring(0, actualIndex))
            .setForegroundColor(Color.WHITE)

        // 未显示的文字 - 透明

        if (actualIndex < guideText.length) {
            // The untyped remainder is appended in transparent colour rather than left out, so the
            // TextView lays out the full text from the first frame and typed characters do not
            // shift or rewrap as they appear.
            spannable.append(guideText.substring(actualIndex)).setForegroundColor(Color.TRANSPARENT)
        }

        // 更新文本视图显示结果
        findViewById<TextView>(R.id.tvSmileRewardContent).text = spannable.create()
    }

    /**
     * 视图从窗口分离时的清理操作
     * 取消所有正在执行的动画和异步任务，释放资源
     */
    override fun onDetachedFromWindow() {
        // 调用父类方法，确保基础清理工作完成
        super.onDetachedFromWindow()

        // 取消倒计时动画，停止倒计时逻辑
        findViewById<RewardCountDownView>(R.id.rewardCountDown)?.cancelAnimation()

        // 取消所有动画集合，停止正在执行的动画效果
        clickAnimatorSet?.cancel()
        // Setting the sets to null is survivable because every use goes through safe calls, and
        // startTypingAnimation, playDismissAnimation and playClickPulse build new sets, so the
        // view works again if it is re-attached and re-bound.
        clickAnimatorSet = null

        mainAnimatorSet?.cancel()
        mainAnimatorSet = null

        dismissAnimatorSet?.cancel()
        dismissAnimatorSet = null

        // 清理RxJava订阅关系
        disposables.clear()

        // 清理回调和监听器引用
        outAnimFinishBlock = null
        // disposables.clear() above disposes pending image loads but, unlike dispose(), leaves the
        // container usable for later binds; the references cleared here come back only through the
        // public setters.
        smileRewardListener = null
    }
    //</editor-fold>

}
