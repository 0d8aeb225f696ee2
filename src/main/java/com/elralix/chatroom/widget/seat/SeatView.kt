/*
 * Renders one chat-room seat as a RelativeLayout. It shows the occupant's avatar, name, charm,
 * badges, frame, voice ripple, mute icon, emoji and gift overlays. Construction inflates
 * layout_seat into this view, starts parsing the bundled ripple SVGA and wires a throttled avatar
 * click. bindConfig stores the static seat config, which getSeatUiStyle, getSeatRole, seatID and
 * the empty-seat label later read, so it should run before bindModel; without it these fall back
 * to GUEST, an empty id and "等待上麦". bindModel then pushes one seat model through a fixed chain of
 * setters and ends with the intimate-mode overrides. The other public methods update single parts
 * on demand and share rippleDrawable, lastVoiceWaveUrl and isIntiMateMode with that chain.
 */
package com.elralix.chatroom.widget.seat

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomSeatConfig
import com.elralix.chatroom.entity.CRoomSeatModel
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.getPlayType
import com.elralix.chatroom.main.isGangUpPlay
import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.model.SeatRole
import com.elralix.chatroom.model.SeatUIStyle
import com.elralix.chatroom.util.CacheDirUtil
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.SvgaUtil
import com.elralix.chatroom.util.imgload.ImageLoader
import com.elralix.chatroom.widget.CircleProgressView
import com.elralix.chatroom.widget.SimpleViewGroup
import com.elralix.chatroom.widget.SquareConstraintLayout
import com.elralix.chatroom.widget.SquareSVGAImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.apng.decode.APNGParser
import com.velvatra.animation.gif.GifDrawable
import com.velvatra.animation.gif.decode.GifParser
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil

import java.net.URL
import java.util.concurrent.TimeUnit

class SeatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the return value of inflate(R.layout.layout_seat, this). With a non-null parent,
     * inflate attaches the layout and returns that parent, so this is the SeatView itself and
     * rootView.findViewById searches the same tree as findViewById.
     */
    private lateinit var rootView: View
    /**
     * Null until bindConfig runs; every reader falls back through ?. or ?: instead of failing.
     */
    private var seatConfig: CRoomSeatConfig? = null
    /**
     * Set asynchronously once the bundled ripple SVGA parses, and stays null if that parse reports
     * an error. setSoundWave reuses it whenever a custom voice-wave URL is cleared or fails to
     * parse.
     */
    private var rippleDrawable: SVGADrawable? = null

    /** 是否为亲密状态 */
    var isIntiMateMode: Boolean = false

    /**
     * Kept as a Lazy object so the font asset is read from assets once, on the first access by
     * bindConfig or setCharm, and then shared by both seat-number and charm text.
     */
    private val typeFaceLazy = lazy {
        AppMethodBeat.i(15527); Typeface.createFromAsset(
        context.assets,
        "fonts/DINAlternate-Bold.ttf"
    ).also { AppMethodBeat.o(15527); }
    }

    private val typeFace: Typeface by typeFaceLazy

    /**
     * Notified with this SeatView, so one listener can serve several seats and tell them apart
     * with seatID or getSeatConfig.
     */
    interface SeatClickedListener {
        fun onSeatClicked(view: SeatView)
    }

    /**
     * Only one listener is kept; setSeatClickedListener replaces it, and while it is null avatar
     * clicks are dropped.
     */
    private var clickedListener: SeatClickedListener? = null
    /**
     * Starts empty so that a first bind whose model has no voice-wave URL returns early in
     * setSoundWave and keeps the bundled ripple.
     */
    private var lastVoiceWaveUrl = ""

    /**
     * Property initializers above run before this block, so typeFaceLazy, lastVoiceWaveUrl and the
     * rest already exist when initView uses them.
     */
    init {
        AppMethodBeat.i(15543)
        initView()
        AppMethodBeat.o(15543)
    }

    private fun initView() {
        AppMethodBeat.i(15528)
        // The layout must be inflated before the three steps below, because each of them looks up
        // a view inside it.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_seat, this)
        loadRippleSvga()
        inflateEmojiStub()
        bindSeatClick()
        AppMethodBeat.o(15528)
    }

    @SuppressLint("CheckResult")
    private fun bindSeatClick() {
        AppMethodBeat.i(15528)
        // throttleFirst lets the first click through and drops any further click that arrives
        // within the next second. Only the avatar image ivSeatIcon is clickable here, not the
        // whole seat.
        RxView.clicks(rootView.findViewById(R.id.ivSeatIcon)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                AppMethodBeat.i(15510)
                clickedListener?.onSeatClicked(this)
                AppMethodBeat.o(15510)
            }
        AppMethodBeat.o(15528)
    }

    private fun loadRippleSvga() {
        AppMethodBeat.i(15528)
        // Parsing completes asynchronously; until onComplete runs, svgaRipple has no drawable and
        // playRippleOnce animates nothing visible.
        SvgaUtil.parseFromString("svga/ripple_common.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                AppMethodBeat.i(15511)
                val drawable = SVGADrawable(videoItem)
                rippleDrawable = drawable
                rootView.findViewById<SquareSVGAImageView>(R.id.svgaRipple).setImageDrawable(drawable)
                AppMethodBeat.o(15511)
            }

            // A failed parse leaves rippleDrawable null, so the later fallbacks in setSoundWave
            // have nothing to restore.
            override fun onError() {
            }
        })
        AppMethodBeat.o(15528)
    }

    private fun inflateEmojiStub() {
        AppMethodBeat.i(15528)
        // A ViewStub can be inflated only once and replaces itself in the hierarchy, so this
        // happens exactly once at construction rather than on each showEmoji call.
        findViewById<ViewStub>(R.id.vsEmoji).inflate()
        AppMethodBeat.o(15528)
    }

    /**
     * Resets the seat to its empty look for the given config: empty label, style-based placeholder
     * avatar, cleared mute icon, tag image, seat number, and for BOSS seats the progress ring
     * stub.
     */
    fun bindConfig(cRoomSeatConfig: CRoomSeatConfig) {
        AppMethodBeat.i(15530)
        seatConfig = cRoomSeatConfig
        rootView.findViewById<TextView>(R.id.txvName).text =
            seatConfig?.seatEmptyDesc ?: "等待上麦"
        // With a null model, the closed-seat and occupied branches in setAvatar both fail. For
        // example, a BOSS seat gets the animated empty image, a GANG_UP seat the invite image and
        // any other style the default one.
        setAvatar(null)
        // With a null model, neither mute condition matches, so the icon becomes resource 0 and
        // ivMute is cleared.
        updateMuteIcon(null, false)
        seatConfig?.identifierScheme?.let {
            ImageLoader.loadBitmapWithListener(
                rootView.findViewById(R.id.ivSeatTag), it,
                object : RequestListener<Bitmap> {
                    override
                    fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        AppMethodBeat.i(15512)
                        resource?.let { bitmap ->
                            rootView.findViewById<ImageView>(R.id.ivSeatTag).setImageBitmap(bitmap)
                            // The tag view is sized to the bitmap's pixel dimensions, for example
                            // 60 by 24 pixels for a 60x24 bitmap, regardless of screen density.
                            rootView.findViewById<ImageView>(R.id.ivSeatTag).layoutParams.width =
                                bitmap.width
                            rootView.findViewById<ImageView>(R.id.ivSeatTag).layoutParams.height =
                                bitmap.height
                        }
                        AppMethodBeat.o(15512)
                        // Returning false tells Glide the listener did not consume the event, so
                        // the request's target still receives the bitmap as well.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets the target's own failure handling run; ivSeatTag
                        // keeps whatever it showed before.
                        return false
                    }

                }
            )
        }
        rootView.findViewById<TextView>(R.id.txSeatNo).text =
            seatConfig?.seatNo ?: ""
        rootView.findViewById<TextView>(R.id.txSeatNo).typeface = typeFace
        // The seat number is hidden when the config has none, as both a null and an empty seatNo
        // count as empty here.
        rootView.findViewById<TextView>(R.id.txSeatNo).setViewVisible(
            !TextUtils.isEmpty(
                seatConfig?.seatNo
            )
        )
        // The raw seatUI value is compared with BOSS.type here, whereas the other methods compare
        // the mapped SeatUIStyle from getSeatUiStyle. cvBossProgress, used by setBossProgress,
        // only exists after this stub is inflated.
        if (cRoomSeatConfig.seatUI == SeatUIStyle.BOSS.type) {
            rootView.findViewById<ViewStub>(R.id.vsProgress).inflate()
        }

        AppMethodBeat.o(15530)
    }

    /**
     * The setters run in this order because several of them write the same views. For example,
     * setCharm sets ivSeatTag after bindConfig loaded it, and applyIntimateVisibility must come
     * last so its GONE values are not undone.
     */
    fun bindModel(cRoomSeatModel: CRoomSeatModel) {
        AppMethodBeat.i(15531)
        setSeatName(cRoomSeatModel)
        setCharm(cRoomSeatModel)
        setRightTag(cRoomSeatModel)
        setCrown(cRoomSeatModel)
        setAvatar(cRoomSeatModel)
        setSeatFrame(cRoomSeatModel)
        setBossProgress(cRoomSeatModel)
        setSoundWave(cRoomSeatModel)
        setNetError(cRoomSeatModel)
        
        // 亲密状态下隐藏不需要的组件（在所有设置完成后执行，确保优先级最高）
        applyIntimateVisibility()
        AppMethodBeat.o(15531)
    }

    private fun setNetError(cRoomSeatModel: CRoomSeatModel) {
        AppMethodBeat.i(15531)
        // takeIf keeps the driver only when the seat's user is offline and the room is in gang-up
        // play. The ?: branch runs when there is no driver instance or either condition fails.
        ChatRoomDriver.getInstance()?.takeIf {
            cRoomSeatModel.isUserOffline && it.isGangUpPlay()
        }?.run {
            rootView.findViewById<TextView>(R.id.tvNetError).visibility = View.VISIBLE
            // Dims the avatar to 60% while the offline label shows; the other branch restores full
            // opacity, so an earlier dimming never lingers.
            rootView.findViewById<ImageView>(R.id.ivSeatIcon).alpha = 0.6f
            CommonUtils.applyIconTypefaceWithText(
                rootView.findViewById<TextView>(R.id.tvNetError),
                R.string.chatroom_iconfont_net_error
            )
        } ?: let {
            rootView.findViewById<TextView>(R.id.tvNetError).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.ivSeatIcon).alpha = 1f
        }
        AppMethodBeat.o(15531)
    }

    private fun setSoundWave(cRoomSeatModel: CRoomSeatModel) {
        AppMethodBeat.i(15531)
        // 没有声浪更新就不更新
        val voiceWaveUrl = cRoomSeatModel.userInfo.voiceWaveUrl ?: ""
        // Example: on consecutive binds with "a.svga", "a.svga", "" the first parses a.svga, the
        // second stops here, and the third restores the bundled ripple.
        if (TextUtils.equals(lastVoiceWaveUrl, voiceWaveUrl)) {
            // The early return still calls AppMethodBeat.o so the i/o pair stays matched.
            AppMethodBeat.o(15531)
            return
        }
        if (TextUtils.isEmpty(voiceWaveUrl)) {
            // Reaching this point with an empty URL means the previous one was not empty, so the
            // bundled ripple is put back and the remembered URL cleared.
            lastVoiceWaveUrl = ""
            rippleDrawable?.let {
                rootView.findViewById<SquareSVGAImageView>(R.id.svgaRipple).setImageDrawable(it)
            }
            AppMethodBeat.o(15531)
            return
        }
        // The URL is recorded before the asynchronous parse. A repeat bind with the same URL
        // during the download starts no second parse, and after an onError the same URL is not
        // retried until a different one has arrived.
        lastVoiceWaveUrl = voiceWaveUrl
        SvgaUtil.parseUrl(URL(voiceWaveUrl), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                AppMethodBeat.i(15518)
                val drawable = SVGADrawable(videoItem)
                rootView.findViewById<SquareSVGAImageView>(R.id.svgaRipple).let { view ->
                    if (view.isAnimating) {
                        view.stopAnimation()
                    }
                    view.setImageDrawable(drawable)
                }
                AppMethodBeat.o(15518)
            }

            override fun onError() {
                AppMethodBeat.i(15519)
                // Falls back to the bundled ripple, or to no drawable if that one never parsed.
                rootView.findViewById<SquareSVGAImageView>(R.id.svgaRipple)
                    .setImageDrawable(rippleDrawable)
                AppMethodBeat.o(15519)
            }

        })
        AppMethodBeat.o(15531)
    }

    private fun setSeatName(cRoomSeatModel: CRoomSeatModel) {
        AppMethodBeat.i(15531)
        val name = cRoomSeatModel.userInfo.nickname

        rootView.findViewById<TextView>(R.id.txvName).apply {
            // A seat counts as empty here when the nickname or uid is empty or the seat is closed.
            // For example, uid "123" with an empty nickname on an open seat still shows the empty
            // label in the dimmed color. The text color is set inside the if-expression as a side
            // effect, before the branch value becomes the text.
            text = if (TextUtils.isEmpty(name) || TextUtils.isEmpty(cRoomSeatModel.uid) || !cRoomSeatModel.isOpened) {
                setTextColor(ResourceUtils.getColor(R.color.color_80FFFFFF))
                seatConfig?.seatEmptyDesc ?: "等待上麦"
            } else {
                if (getSeatUiStyle() == SeatUIStyle.BOSS) {
                    // Occupied BOSS seats show the name in a gold color; every other style uses
                    // plain white.
                    setTextColor(Color.parseColor("#FFFFCF38"))
                } else {
                    setTextColor(ResourceUtils.getColor(R.color.white))
                }
                name
            }
        }
        AppMethodBeat.o(15531)
    }

    private fun setCharm(cRoomSeatModel: CRoomSeatModel) {
        AppMethodBeat.i(15531)
        rootView.findViewById<TextView>(R.id.txvCharm).typeface = typeFace
        rootView.findViewById<TextView>(R.id.txvCharm).text = cRoomSeatModel.charm ?: ""

        // hide is true unless the seat is open, occupied and has a non-empty charm value.
        val hide =
            !(cRoomSeatModel.isOpened && !TextUtils.isEmpty(cRoomSeatModel.uid) && !TextUtils.isEmpty(
                cRoomSeatModel.charm
            ))
        rootView.findViewById<TextView>(R.id.txvCharm).setViewGone(hide)

        // The charm text and the config tag image are mutually exclusive: the tag shows exactly
        // when the charm is hidden, for example on an empty or closed seat.
        rootView.findViewById<ImageView>(R.id.ivSeatTag).setViewGone(!hide)

        // Only MALE and FEMALE seats set a heart icon. Any other seat type keeps whatever compound
        // drawable this TextView last had.
        if (cRoomSeatModel.seatType == SeatRole.MALE.seatType) {
            rootView.findViewById<TextView>(R.id.txvCharm).setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.chatroom_charm_man_love,
                0,
                0,
                0
            )
        } else if (cRoomSeatModel.seatType == SeatRole.FEMALE.seatType) {
            rootView.findViewById<TextView>(R.id.txvCharm).setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.chatroom_charm_woman_love,
                0,
                0,
                0
            )
        }
        AppMethodBeat.o(15531)
    }

    private fun setRightTag(cRoomSeatModel: CRoomSeatModel) {
        AppMethodBeat.i(15531)
        // A closed seat never shows a right-side badge, whatever the model's flags say.
        if (!cRoomSeatModel.isOpened) {
            rootView.findViewById<ImageView>(R.id.ivHonor).visibility = View.GONE
            AppMethodBeat.o(15531)
            return
        }
        when {
            // The when branches set priority: the firepower image beats the buff-mic icon, which
            // beats the honor icon. Only the first matching branch runs.
            cRoomSeatModel.canShowFirepower() -> {
                // The badge size depends on the avatar's current height, so it is recomputed
                // before each show.
                adjustHonorLayout()
                rootView.findViewById<ImageView>(R.id.ivHonor).visibility = View.VISIBLE
                GlideApp.with(rootView.findViewById<ImageView>(R.id.ivHonor).context)
                    .load(cRoomSeatModel.buffActivityImg)
                    .into(rootView.findViewById<ImageView>(R.id.ivHonor))
            }
            cRoomSeatModel.canShowBuffMic() -> {
                adjustHonorLayout()
                rootView.findViewById<ImageView>(R.id.ivHonor).visibility = View.VISIBLE
                rootView.findViewById<ImageView>(R.id.ivHonor)
                    .setImageDrawable(
                        ResourceUtils.getDrawable(
                            R.drawable.chatroom_seat_micro
                        )
                    )
            }
            cRoomSeatModel.canShowHonor() -> {
                adjustHonorLayout()
                rootView.findViewById<ImageView>(R.id.ivHonor).visibility = View.VISIBLE
                rootView.findViewById<ImageView>(R.id.ivHonor).setImageDrawable(
                    ResourceUtils.getDrawable(
                        R.drawable.chatroom_seat_honor
                    )
                )
            }
            else -> {
                rootView.findViewById<ImageView>(R.id.ivHonor).visibility = View.GONE
            }
        }
        AppMethodBeat.o(15531)

    }

    private fun setCrown(cRoomSeatModel: CRoomSeatModel) {
        AppMethodBeat.i(15531)
        rootView.findViewById<ImageView>(R.id.ivCrown).setImageResource(
            if (getSeatUiStyle() == SeatUIStyle.FEMALE) {
                R.drawable.chatroom_voiceroom_date_crown_woman
            } else {
                R.drawable.chatroom_voiceroom_date_crown_man
            }
        )
        // The crown is visible only in BLIND_DATE play on an open, occupied seat whose model
        // reports isTop(); every other case hides it.
        rootView.findViewById<ImageView>(R.id.ivCrown).setViewGone(
            !(getPlayType() == PlayType.BLIND_DATE && cRoomSeatModel.isOpened && !TextUtils.isEmpty(
                cRoomSeatModel.uid
            ) && cRoomSeatModel.isTop())
        )
        AppMethodBeat.o(15531)
    }

    private fun setAvatar(cRoomSeatModel: CRoomSeatModel?) {
        AppMethodBeat.i(15531)
        when {
            // This is true only for a non-null model whose seat is closed. That case wins even
            // when a uid is present, so a locked seat always shows the lock.
            cRoomSeatModel?.isOpened == false -> {
                rootView.findViewById<ImageView>(R.id.ivSeatIcon)
                    .setImageResource(R.drawable.chatroom_room_seat_lock)
            }
            // An occupied seat loads the user's avatar as a circle with a 0.5dp semi-transparent
            // white border, showing the loading icon until it arrives.
            !TextUtils.isEmpty(cRoomSeatModel?.uid) -> {
                ImageLoader.loadCircleBorderUrlWithPlaceholder(
                    cRoomSeatModel?.userInfo?.avatar,
                    rootView.findViewById<ImageView>(R.id.ivSeatIcon), ScreenUtil.dp2px(0.5f).toFloat(),
                    Color.parseColor("#66FFFFFF"), R.drawable.chatroom_icon_seat_loading
                )
            }
            // Empty-seat placeholders depend on the configured style; the BOSS one is an animated
            // APNG read from raw resources.
            getSeatUiStyle() == SeatUIStyle.BOSS -> {
                val drawable =
                    APNGDrawable.fromResource(context, R.raw.chatroom_icon_chating_boss_null)
                rootView.findViewById<ImageView>(R.id.ivSeatIcon).setImageDrawable(drawable)
            }
            getSeatUiStyle() == SeatUIStyle.GANG_UP -> {
                rootView.findViewById<ImageView>(R.id.ivSeatIcon)
                    .setImageResource(R.drawable.chatroom_bg_open_seat_invite)
            }
            else -> {
                rootView.findViewById<ImageView>(R.id.ivSeatIcon)
                    .setImageResource(R.drawable.chatroom_bg_open_seat_default)
            }
        }
        AppMethodBeat.o(15531)
    }

    fun updateMuteIcon(model: CRoomSeatModel?, showUser: Boolean) {
        AppMethodBeat.i(15532)
        // Example: a muted model always gets the mute icon. An unmuted model gets the same icon
        // only when showUser is true, the seat is open and its uid equals the current user's uid.
        // Every other case, including a null model, yields 0.
        val icon = when {
            model?.isMute() == true -> getMuteIcon(model)
            model?.isMute() == false && showUser -> {
                when {
                    !TextUtils.isEmpty(model.uid) && TextUtils.equals(
                        model.uid,
                        ChatRoomDriver.getInstance()?.getCurrentUid()
                    ) && model?.isOpened == true -> {
                        getMuteIcon(model)
                    }
                    else -> 0
                }
            }
            else -> 0
        }
        // Passing resource 0 to setImageResource clears the image, which is how the icon is hidden
        // without changing visibility.
        rootView.findViewById<ImageView>(R.id.ivMute).setImageResource(icon)
        AppMethodBeat.o(15532)


    }

    /**
     * A non-empty effectSeatUrl takes priority and is always shown. Otherwise the plain seatFrame
     * is used and the frame view is hidden on closed or empty seats, or when there is no frame.
     */
    private fun setSeatFrame(cRoomSeatModel: CRoomSeatModel) {
        AppMethodBeat.i(15531)
        if (TextUtils.isEmpty(cRoomSeatModel.effectSeatUrl)) {
            val hide = (
                    !cRoomSeatModel.isOpened || TextUtils.isEmpty(cRoomSeatModel.seatFrame) || TextUtils.isEmpty(
                        cRoomSeatModel.uid
                    ))
            rootView.findViewById<ImageView>(R.id.ivSeatFrame).setViewGone(hide)
            // The frame file is still downloaded and set whenever seatFrame is non-null, even when
            // the view was just hidden, so it is ready for the next visible bind.
            cRoomSeatModel.seatFrame?.let {
                // PreloadService downloads getUrl() into getCacheDir() and calls onLoadSuccess
                // with the local file path. All PreloadTasks in this class share the common cache
                // directory.
                PreloadService.getInstance().addTask(object : PreloadTask() {
                    override fun getUrl(): String {
                        AppMethodBeat.i(15516)
                        // Returns the seatFrame captured by the enclosing let; the inner it of
                        // also is the same string.
                        return it.also {
                            AppMethodBeat.o(15516)
                        }
                    }

                    override fun getCacheDir(): String {
                        AppMethodBeat.i(15516)
                        return CacheDirUtil.commonCacheDir(context).also {
                            AppMethodBeat.o(15516)
                        }
                    }

                    override fun onLoadSuccess(file: String?) {
                        AppMethodBeat.i(15517)
                        super.onLoadSuccess(file)
                        // Animated PNG frames are decoded straight into an APNGDrawable. Any other
                        // file goes through ImageLoader with a 0 placeholder.
                        if (APNGParser.isAPNG(file)) {
                            val drawable =
                                APNGDrawable.fromFile(file)
                            rootView.findViewById<ImageView>(R.id.ivSeatFrame)
                                .setImageDrawable(drawable)
                        } else {
                            ImageLoader.loadWithPlaceholderArgb(
                                file, rootView.findViewById<ImageView>(R.id.ivSeatFrame), 0
                            )
                        }
                        AppMethodBeat.o(15517)
                    }

                })
            }
        } else {
            // An effect frame is made visible before its file arrives, regardless of whether the
            // seat is open or occupied.
            rootView.findViewById<ImageView>(R.id.ivSeatFrame).setViewGone(false)
            val effectSeatUrl = cRoomSeatModel.effectSeatUrl
            PreloadService.getInstance().addTask(object : PreloadTask() {
                override fun getUrl(): String {
                    AppMethodBeat.i(15514)
                    return effectSeatUrl.also {
                        AppMethodBeat.o(15514)
                    }
                }

                override fun getCacheDir(): String {
                    AppMethodBeat.i(15514)
                    return CacheDirUtil.commonCacheDir(context).also {
                        AppMethodBeat.o(15514)
                    }
                }

                override fun onLoadSuccess(file: String?) {
                    AppMethodBeat.i(15515)
                    super.onLoadSuccess(file)
                    if (APNGParser.isAPNG(file)) {
                        val drawable =
                            APNGDrawable.fromFile(file)
                        rootView.findViewById<ImageView>(R.id.ivSeatFrame)
                            .setImageDrawable(drawable)
                    } else {
                        ImageLoader.loadWithPlaceholderArgb(
                            file, rootView.findViewById<ImageView>(R.id.ivSeatFrame), 0
                        )
                    }
                    AppMethodBeat.o(15515)
                }
            })

        }
        AppMethodBeat.o(15531)

    }

    private fun setBossProgress(cRoomSeatModel: CRoomSeatModel) {
        AppMethodBeat.i(15531)
        // Only BOSS seats touch cvBossProgress, which exists only after bindConfig inflated
        // vsProgress for a BOSS config.
        if (getSeatUiStyle() == SeatUIStyle.BOSS) {
            rootView.findViewById<CircleProgressView>(R.id.cvBossProgress)
                .setViewVisible(cRoomSeatModel.isOpened && !TextUtils.isEmpty(cRoomSeatModel.uid))
            // The ring is drawn without its text label.
            rootView.findViewById<CircleProgressView>(R.id.cvBossProgress).setNeedDrawText(false)
        }
        AppMethodBeat.o(15531)
    }

    /**
     * Only the image changes here. Visibility is controlled by applyIntimateVisibility, which
     * hides the mask in intimate mode and shows it otherwise on each bindModel.
     */
    fun setSeatMask(@DrawableRes iconRes: Int) {
        AppMethodBeat.i(15533)
        rootView.findViewById<ImageView>(R.id.ivSeatMask).setImageResource(iconRes)
        AppMethodBeat.o(15533)
    }

    /**
     * Returns this SeatView itself as a plain View.
     */
    val seatView: View
        get() {
            AppMethodBeat.i(15540)
            return this.also {
                AppMethodBeat.o(15540)
            }
        }

    /**
     * Returns the configured seatIndex, or "" before bindConfig has run.
     */
    val seatID: String
        get() {
            AppMethodBeat.i(15534)
            return (seatConfig?.seatIndex ?: "").also {
                AppMethodBeat.o(15534)
            }
        }

    /**
     * Maps the configured seatUI value through SeatUIStyle.fromType, and returns GUEST while no
     * config has been bound.
     */
    fun getSeatUiStyle(): SeatUIStyle {
        AppMethodBeat.i(15535)
        return seatConfig?.run {
            SeatUIStyle.fromType(seatUI).also {
                AppMethodBeat.o(15535)
            }
        } ?: SeatUIStyle.GUEST.also {
            AppMethodBeat.o(15535)
        }
    }

    /**
     * Inside this class, this private member hides the imported top-level getPlayType. The call on
     * the driver still resolves to the ChatRoomDriver extension, because only that one takes a
     * receiver. FUN is returned when no driver instance exists.
     */
    private fun getPlayType(): PlayType {
        AppMethodBeat.i(15536)
        return ChatRoomDriver.getInstance()?.getPlayType().also {
            AppMethodBeat.o(15536)
        } ?: PlayType.FUN
    }

    fun getSeatRole(): SeatRole {
        AppMethodBeat.i(15537)
        // Passes null to SeatRole.getSeatRole when no config has been bound.
        return SeatRole.getSeatRole(seatConfig?.seatType).also {
            AppMethodBeat.o(15537)
        }
    }

    fun getSeatConfig(): CRoomSeatConfig? = seatConfig

    fun playRippleOnce() {
        AppMethodBeat.i(15528)
        // A ripple already running is left alone. Example: calls at 0 ms and 1000 ms produce one
        // ripple, and the second call returns here.
        if (findViewById<SquareSVGAImageView>(R.id.svgaRipple).isAnimating) {
            AppMethodBeat.o(15528)
            return
        }
        // The start is posted to the message queue, so it runs after the current frame of work
        // rather than synchronously.
        post {
            AppMethodBeat.i(15524)
            findViewById<SquareSVGAImageView>(R.id.svgaRipple).startAnimation()
            AppMethodBeat.o(15524)
        }
        // The stop is scheduled 1600 ms after this call, not after the posted start, so one
        // trigger plays at most about 1.6 seconds of the ripple.
        postDelayed({
            AppMethodBeat.i(15525)
            findViewById<SquareSVGAImageView>(R.id.svgaRipple).stopAnimation()
            AppMethodBeat.o(15525)
        }, 1600)
        AppMethodBeat.o(15528)
    }

    /**
     * A null url does nothing. Otherwise the emoji file is downloaded and, if it is a GIF, played
     * up to four loops in gfEmotion. After that, results decide the follow-up: none hides the
     * emoji, one image replaces it, and several show in vgResult. Any result display is cleared 2
     * seconds later.
     */
    fun showEmoji(url: String?, results: List<String>) {
        AppMethodBeat.i(15538)
        url?.let { eUrl ->
            PreloadService.getInstance().addTask(object : PreloadTask() {
                override fun getUrl(): String {
                    AppMethodBeat.i(15522)
                    return eUrl.also {
                        AppMethodBeat.o(15522)
                    }
                }

                override fun getCacheDir(): String {
                    AppMethodBeat.i(15522)
                    return CacheDirUtil.commonCacheDir(context).also {
                        AppMethodBeat.o(15522)
                    }
                }

                override fun onLoadSuccess(file: String?) {
                    AppMethodBeat.i(15523)
                    super.onLoadSuccess(file)
                    // gfEmotion is made visible as soon as the file arrives, even when the file is
                    // not a GIF and nothing is then set on it.
                    rootView.findViewById<ImageView>(R.id.gfEmotion).setViewGone(false)
                    if (GifParser.isGif(file)) {
                        GifDrawable.fromFile(file)?.apply {
                            // The GIF stops after four loops, and onAnimationEnd then drives the
                            // result display.
                            setLoopLimit(4)
                            registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                                override fun onAnimationEnd(drawable: Drawable) {
                                    AppMethodBeat.i(15521)
                                    (rootView.findViewById<ImageView>(R.id.gfEmotion).drawable as? GifDrawable)?.stop()
                                    rootView.findViewById<ImageView>(R.id.gfEmotion)
                                        .setImageDrawable(null)
                                    if (results.isEmpty()) {
                                        rootView.findViewById<ImageView>(R.id.gfEmotion)
                                            .setViewGone(true)
                                    } else if (results.size > 1) {
                                        rootView.findViewById<SimpleViewGroup>(R.id.vgResult)
                                            .setViewGone(false)
                                        rootView.findViewById<SimpleViewGroup>(R.id.vgResult)
                                            .setData(results)
                                        postDelayed({
                                            AppMethodBeat.i(15520)
                                            rootView.findViewById<SimpleViewGroup>(R.id.vgResult)
                                                .clearItems()
                                            rootView.findViewById<SimpleViewGroup>(R.id.vgResult)
                                                .setViewGone(true)
                                            rootView.findViewById<ImageView>(R.id.gfEmotion)
                                                .setViewGone(true)
                                            AppMethodBeat.o(15520)
                                        }, 2000)
                                    } else {
                                        // With exactly one result, that image is shown in the same
                                        // gfEmotion slot, with the default gift image as
                                        // placeholder while loading.
                                        ImageLoader.loadWithPlaceholderArgb(
                                            results[0], rootView.findViewById<ImageView>(
                                                R.id.gfEmotion
                                            ),
                                            R.drawable.chatroom_img_gift_default
                                        )
                                        // Same 2-second cleanup as the multi-result branch.
                                        // Clearing vgResult here is harmless even though this
                                        // branch never showed it.
                                        postDelayed({
                                            AppMethodBeat.i(15520)
                                            rootView.findViewById<SimpleViewGroup>(R.id.vgResult)
                                                .clearItems()
                                            rootView.findViewById<SimpleViewGroup>(R.id.vgResult)
                                                .setViewGone(true)
                                            rootView.findViewById<ImageView>(R.id.gfEmotion)
                                                .setViewGone(true)
                                            AppMethodBeat.o(15520)
                                        }, 2000)
                                    }
                                    AppMethodBeat.o(15521)
                                }

                                override fun onAnimationStart(drawable: Drawable) {
                                    AppMethodBeat.i(15521)
                                    AppMethodBeat.o(15521)
                                }

                            })
                        }.also {
                            // Runs even when GifDrawable.fromFile returned null, in which case the
                            // view is simply cleared and start() is skipped.
                            rootView.findViewById<ImageView>(R.id.gfEmotion)
                                .setImageDrawable(it)
                            it?.start()
                        }
                    }
                    AppMethodBeat.o(15523)
                }

            })
        }
        AppMethodBeat.o(15538)
    }

    fun setSeatClickedListener(seatClickedListener: SeatClickedListener) {
        AppMethodBeat.i(15539)
        this.clickedListener = seatClickedListener
        AppMethodBeat.o(15539)
    }

    /**
     * Returns the avatar image, whose measured height sizes the honor badge in adjustHonorLayout.
     */
    val seatAvatar: View
        get() {
            AppMethodBeat.i(15540)
            return findViewById<ImageView>(R.id.ivSeatIcon).also {
                AppMethodBeat.o(15540)
            }
        }

    /**
     * Only HOST seats are resized: the avatar container, the ripple and this view's own width all
     * switch to the host dimensions. The view must already have layout params, for example from
     * being added to a parent, because its own params are modified in place.
     */
    fun adjustHostLayout() {
        AppMethodBeat.i(15528)
        if (getSeatUiStyle() == SeatUIStyle.HOST) {
            rootView.findViewById<SquareConstraintLayout>(R.id.layoutAvatar)
                .layoutParams.let {
                    (it as LayoutParams).width =
                        ResourceUtils.getDimensionPixelSize(R.dimen.chatroom_fm_host_seat_frame_width)

                    rootView.findViewById<SquareConstraintLayout>(R.id.layoutAvatar)
                        .layoutParams = it
                }
            rootView.findViewById<SquareSVGAImageView>(R.id.svgaRipple).run {
                layoutParams = layoutParams.apply {
                    width = ResourceUtils.getDimensionPixelSize(R.dimen.chatroom_fm_host_sound_wave_width)
                }
            }
            layoutParams.also {
                it.width = ResourceUtils.getDimensionPixelSize(R.dimen.chatroom_fm_seat_root_width)
                layoutParams = it
            }
        }
        AppMethodBeat.o(15528)
    }

    private fun getMuteIcon(model: CRoomSeatModel?): Int {
        AppMethodBeat.i(15541)
        // In intimate mode the icon is gendered: the woman variant is passed for isGirl == true,
        // and the man variant otherwise. That condition is also false when the model or userInfo
        // is null. Outside intimate mode, every seat uses the same mic-off icon.
        return if (isIntiMateMode) {
            chooseValue(
                model?.userInfo?.isGirl == true,
                R.drawable.chatroom_ic_intimate_silence_woman,
                R.drawable.chatroom_ic_intimate_silence_man
            )
        } else {
            R.drawable.chatroom_icon_seat_mic_off_local
        }.also {
            AppMethodBeat.o(15541)
        }
    }

    /**
     * 在角色设置完成后执行亲密模式可见性控制，确保优先级最高
     */
    private fun applyIntimateVisibility() {
        AppMethodBeat.i(15528)
        // Only the ripple and the seat mask are restored when intimate mode is off; the other views
        // hidden here come back only when the individual setters set them visible again on the
        // next bindModel.
        if (isIntiMateMode) {
            // ivMute, txvName and ivSeatIcon are not touched, so the mute icon (gendered by
            // getMuteIcon), the name and the avatar stay visible in intimate mode.
            rootView.findViewById<SquareSVGAImageView>(R.id.svgaRipple)?.visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.ivCrown)?.visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.ivSeatFrame)?.visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.ivSeatMask)?.visibility = View.GONE
            rootView.findViewById<TextView>(R.id.txvCharm)?.visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.ivHonor)?.visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.ivSeatTag)?.visibility = View.GONE
        } else {
            rootView.findViewById<SquareSVGAImageView>(R.id.svgaRipple)?.visibility = View.VISIBLE
            // The mask is shown on every non-intimate bind; what it displays is whatever
            // setSeatMask last set.
            rootView.findViewById<ImageView>(R.id.ivSeatMask)?.visibility = View.VISIBLE
        }
        AppMethodBeat.o(15528)
    }

    fun setGiftImage(isReceived: Boolean, img: String?) {
        AppMethodBeat.i(15542)
        // Example: isReceived true with an empty img first makes the view visible here, then the
        // else branch hides it again. The gift image shows only when both conditions hold.
        rootView.findViewById<ImageView>(R.id.ivSeatGiftImg).setViewVisible(isReceived)
        if (isReceived && !TextUtils.isEmpty(img)) {
            rootView.findViewById<ImageView>(R.id.ivSeatGiftImg).setViewVisible(true)
            // The image is loaded with -1 as the placeholder argument.
            ImageLoader.loadWithPlaceholderArgb(
                img,
                rootView.findViewById<ImageView>(R.id.ivSeatGiftImg),
                -1
            )
        } else {
            rootView.findViewById<ImageView>(R.id.ivSeatGiftImg).setViewVisible(false)
        }
        AppMethodBeat.o(15542)
    }

    /**
     * Sizes the honor badge from the avatar's current height. With an avatar 99 pixels high, the
     * badge is 158 high (99 × 1.6 truncated), 177 wide (158 × 9 / 8 in integer math) and has a top
     * margin of 29 (half of 59, truncated) minus the chatroom_honor_frame_top_margin dimension.
     * Before the avatar is laid out, its height is 0 and so is the badge.
     */
    private fun adjustHonorLayout() {
        AppMethodBeat.i(15528)
        rootView.findViewById<ImageView>(R.id.ivHonor).let {
            val lp = it.layoutParams as LayoutParams
            val avatarHeight = seatAvatar.height
            lp.height = (avatarHeight * 1.6f).toInt()
            lp.width = lp.height * 9 / 8
            lp.topMargin =
                (lp.height - avatarHeight) / 2 -
                        ResourceUtils.getDimensionPixelSize(R.dimen.chatroom_honor_frame_top_margin)
            it.layoutParams = lp
        }
        AppMethodBeat.o(15528)
    }
}
