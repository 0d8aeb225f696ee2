/*
 * Drives a registration card where the user picks a gender and an avatar. A tap on viewMale or
 * viewFemale runs selectGender, which animates the card into its compact state: the two gender
 * targets fade out, and the avatar frame, the switch track and the knob fade in. applyGender sets
 * that same end state at once with no animation, and bindRegInfo relies on it. switchGender then
 * flips the choice by sliding the knob and cross-fading label and icon colors. The shared gender
 * field decides every color, offset and the avatar fallback image, and the animating flag drops
 * taps until the running AnimatorSet ends or is cancelled.
 */
package com.ixrovio.login.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.login.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.getResColor
import java.io.Serializable

class RegInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Durations in milliseconds for the AnimatorSets below; ANIM_DURATION_SWITCH is used only
         * by switchGender.
         */
        private const val ANIM_DURATION_BG = 160L
        private const val ANIM_DURATION_TOTAL = 320L
        private const val ANIM_DURATION_SWITCH = 300L

        /**
         * Codes stored in gender, passed to onGenderChanged and carried in RegInfo; the field
         * starts at -1, which matches neither code and means nothing has been chosen yet.
         */
        private const val GENDER_MALE = 1
        private const val GENDER_FEMALE = 0
    }

    /**
     * Read once at construction; the selected gender's icon gets its own accent color and the
     * other icon gets iconInactiveColor.
     */
    private val iconMaleActiveColor = getResColor(R.color.lux_c21)
    private val iconFemaleActiveColor = Color.parseColor("#FF5E76")
    private val iconInactiveColor = getResColor(R.color.lux_c6)

    private val textActiveColor = getResColor(R.color.lux_c2)
    private val textInactiveColor = getResColor(R.color.lux_c5)

    /**
     * Every color, knob offset and avatar fallback below reads this field, so it must be written
     * before any animator or drawable choice is built.
     */
    private var gender = -1

    /**
     * Set to true just before each AnimatorSet starts and cleared on end or cancel; selectGender
     * and switchGender return early while it is true, so taps during an animation are dropped.
     */
    internal var animating = false

    interface RegInfoListener {
        fun onAvatarClicked()
        fun onGenderChanged(gender: Int)
    }

    /**
     * Serializable lets it travel through Java serialization, for example in a Bundle; bindRegInfo
     * ignores a null or unknown gender and treats a null or empty avatar as none.
     */
    data class RegInfo(var gender: Int?, var avatar: String?) : Serializable

    var regInfoListener: RegInfoListener? = null

    init {
        // Attaches the layout to this FrameLayout; every findCachedView lookup below depends on
        // this having run first.
        View.inflate(context, R.layout.login_widget_reg_info_view, this)

        // The two gender targets; each gets a solid shape background and, on tap, starts the
        // animated selection for its gender.
        findCachedView(R.id.viewMale)!!.run {
            background = LuxShapeBuilder().solid(Color.parseColor("#f4faff")).shapeType(1).build()
            setOnClickListener {
                selectGender(
                    GENDER_MALE
                )
            }
        }
        findCachedView(R.id.viewFemale)!!.run {
            background = LuxShapeBuilder().solid(Color.parseColor("#fff3f6")).shapeType(1).build()
            setOnClickListener {
                selectGender(
                    GENDER_FEMALE
                )
            }
        }
        // A safe call, so a layout without ivAvatar is tolerated, unlike the !! lookups, which
        // throw if the id is absent.
        findCachedView(R.id.ivAvatar)?.setOnClickListener { onAvatarViewClicked() }
        findCachedView(R.id.tvAdd)!!.run {
            background = LuxShapeBuilder().solid(getResColor(R.color.lux_c1_50)).shapeType(1).build()
        }

        // The track flips the current gender on tap through switchGender.
        findCachedView(R.id.viewSwitchBg)!!.run {
            background = LuxShapeBuilder().solid(getResColor(R.color.lux_c10))
                .corners(255, LuxScreenUtil.dp2px(15f)).build()
            setOnClickListener { switchGender() }
        }

        findCachedView(R.id.viewSwitchSelected)!!.run {
            background = LuxShapeBuilder().solid(getResColor(R.color.lux_c12))
                .corners(255, LuxScreenUtil.dp2px(13f)).build()
            // An empty listener still makes the knob clickable, so it consumes its own taps
            // instead of letting them fall through to views behind it.
            setOnClickListener { }
        }
        // Renders the text of these views as icon-font glyphs; each cast throws if the view is not
        // an AppCompatTextView.
        IconFontUtils.applyIconFont(findCachedView(R.id.tvAdd) as AppCompatTextView)
        IconFontUtils.applyIconFont(findCachedView(R.id.itvMale) as AppCompatTextView)
        IconFontUtils.applyIconFont(findCachedView(R.id.itvFemale) as AppCompatTextView)
    }

    /**
     * Chosen from the gender field at call time. For example, after applyGender(GENDER_FEMALE) it
     * returns login_girls_select, and while gender is still -1 it returns ic_default_avatar.
     */
    private fun getAvatarErrorDrawable(): Int {
        return when (gender) {
            GENDER_FEMALE -> R.drawable.login_girls_select
            GENDER_MALE -> R.drawable.login_boy_select
            else -> R.drawable.ic_default_avatar
        }
    }

    fun onAvatarViewClicked() {
        regInfoListener?.onAvatarClicked()
    }

    /**
     * Gender is applied before the avatar, so getAvatarErrorDrawable already sees the bound
     * gender; a null or unknown gender keeps whatever state the view had.
     */
    fun bindRegInfo(regInfo: RegInfo) {
        when (regInfo.gender) {
            GENDER_MALE -> applyGender(GENDER_MALE)
            GENDER_FEMALE -> applyGender(GENDER_FEMALE)
        }
        // With no avatar, tvAdd shows and tvUpload hides; any non-empty string gives the reverse.
        if (regInfo.avatar.isNullOrEmpty()) {
            (findCachedView(R.id.tvAdd) as AppCompatTextView).visibility = View.VISIBLE
            (findCachedView(R.id.tvUpload) as AppCompatTextView).visibility = View.GONE
        } else {
            (findCachedView(R.id.tvAdd) as AppCompatTextView).visibility = View.GONE
            (findCachedView(R.id.tvUpload) as AppCompatTextView).visibility = View.VISIBLE
        }
        (findCachedView(R.id.ivAvatar) as YppImageView).setErrorDrawableRes(
            getAvatarErrorDrawable()
        ).loadString(regInfo.avatar)
    }

    /**
     * Unlike bindRegInfo, the safe cast leaves the image untouched if ivAvatar is not a
     * YppImageView. The add/upload toggle follows recommendAvatar, not whether bxAvatar is empty:
     * true shows tvAdd.
     */
    fun bindAvatar(bxAvatar: String?, recommendAvatar: Boolean) {
        (findCachedView(R.id.ivAvatar) as? YppImageView)?.setErrorDrawableRes(
            getAvatarErrorDrawable()
        )?.loadString(bxAvatar)
        if (recommendAvatar) {
            (findCachedView(R.id.tvAdd) as AppCompatTextView).visibility = View.VISIBLE
            (findCachedView(R.id.tvUpload) as AppCompatTextView).visibility = View.GONE
        } else {
            (findCachedView(R.id.tvAdd) as AppCompatTextView).visibility = View.GONE
            (findCachedView(R.id.tvUpload) as AppCompatTextView).visibility = View.VISIBLE
        }
    }

    /**
     * Jumps straight to the same end values that selectGender animates toward, so an offset or
     * color changed in one must be changed in the other. It neither checks animating nor calls the
     * listener.
     */
    fun applyGender(gender: Int) {
        this.gender = gender

        // Hides the gender targets at once, where selectGender fades them and hides them only when
        // the animation ends.
        findCachedView(R.id.viewMale)?.visibility = View.GONE
        findCachedView(R.id.viewFemale)?.visibility = View.GONE
        findCachedView(R.id.viewSwitchBg)?.visibility = View.VISIBLE
        findCachedView(R.id.viewSwitchSelected)?.visibility = View.VISIBLE

        findCachedView(R.id.avatarFl)?.also {
            it.visibility = View.VISIBLE
            it.scaleX = 1f
            it.scaleY = 1f
            it.alpha = 1f
        }

        findCachedView(R.id.viewSwitchBg)?.also {
            it.alpha = 1f
            it.isEnabled = true
            it.visibility = View.VISIBLE
        }

        findCachedView(R.id.viewSwitchSelected)?.also {
            it.alpha = 1f
            // The knob sits 34 dp left of its layout position for male and 34 dp right for female,
            // so a switch between the two moves it 68 dp.
            it.translationX =
                LuxScreenUtil.dp2pxFloat(if (GENDER_MALE == this@RegInfoView.gender) -34f else 34f)
            it.visibility = View.VISIBLE
        }

        // Labels sit below the switch; only their colors differ by gender, and their offsets are
        // the same in both cases.
        findCachedView(R.id.tvMale)?.also {
            it as TextView
            it.translationX = LuxScreenUtil.dp2pxFloat(-26f)
            it.translationY = LuxScreenUtil.dp2pxFloat(22f)

            it.setTextColor(if (GENDER_MALE == this@RegInfoView.gender) textActiveColor else textInactiveColor)
        }

        findCachedView(R.id.tvFemale)?.also {
            it as TextView
            it.translationX = LuxScreenUtil.dp2pxFloat(42f)
            it.translationY = LuxScreenUtil.dp2pxFloat(22f)

            it.setTextColor(if (GENDER_MALE == this@RegInfoView.gender) textInactiveColor else textActiveColor)
        }

        // Icons are shrunk to 30% and offset the same way for either gender, so only their colors
        // show the choice.
        findCachedView(R.id.itvMale)?.also {
            it as AppCompatTextView
            it.translationX = LuxScreenUtil.dp2pxFloat(-52f)
            it.translationY = LuxScreenUtil.dp2pxFloat(83f)
            it.scaleX = 0.3f
            it.scaleY = 0.3f
            it.setTextColor(if (GENDER_MALE == this@RegInfoView.gender) iconMaleActiveColor else iconInactiveColor)
        }

        findCachedView(R.id.itvFemale)?.also {
            it as AppCompatTextView
            it.translationX = LuxScreenUtil.dp2pxFloat(18f)
            it.translationY = LuxScreenUtil.dp2pxFloat(83f)
            it.scaleX = 0.3f
            it.scaleY = 0.3f
            it.setTextColor(if (GENDER_MALE == this@RegInfoView.gender) iconInactiveColor else iconFemaleActiveColor)
        }

        // Resets the tips text to its layout position, matching the end value of selectGender's
        // last animator.
        findCachedView(R.id.tvTips)?.translationY = 0f

    }

    /**
     * ObjectAnimator.ofArgb, used through createTextColorAnimator, needs API 21; the NewApi lint
     * check is suppressed here.
     */
    @SuppressLint("NewApi")
    fun selectGender(gender: Int) {
        // Drops the tap if an animation is still running, so two AnimatorSets never fight over the
        // same views.
        if (animating) return

        this.gender = gender

        (findCachedView(R.id.avatarFl) as CardView).visibility = View.VISIBLE
        findCachedView(R.id.viewSwitchBg)?.visibility = View.VISIBLE
        findCachedView(R.id.viewSwitchSelected)?.also {
            it.translationX =
                LuxScreenUtil.dp2pxFloat(if (GENDER_MALE == this@RegInfoView.gender) -34f else 34f)
            it.visibility = View.VISIBLE
        }

        // Raised before start(); the listener below is the only place that lowers it.
        animating = true

        // Each animator gets a single end value, so ObjectAnimator starts it from the property's
        // current value, and the set works from whatever state the views are in.
        AnimatorSet().setDuration(ANIM_DURATION_TOTAL)
            .apply {
                playTogether(
                    //隐藏另一边背景
                    createAlphaAnimator(findCachedView(R.id.viewMale) as View, 0f).setDuration(
                        ANIM_DURATION_BG
                    ),
                    createTranslationXAnimator(findCachedView(R.id.viewMale) as View, 0f),

                    createAlphaAnimator(findCachedView(R.id.viewFemale) as View, 0f).setDuration(
                        ANIM_DURATION_BG
                    ),
                    createTranslationXAnimator(findCachedView(R.id.viewFemale) as View, 0f),

                    //显示头像和 Switch
                    createAlphaAnimator(findCachedView(R.id.avatarFl) as CardView, 1f),
                    createScaleXAnimator(findCachedView(R.id.avatarFl) as CardView, 1f),
                    createScaleYAnimator(findCachedView(R.id.avatarFl) as CardView, 1f),

                    createAlphaAnimator(findCachedView(R.id.viewSwitchBg) as View, 1f),
                    createAlphaAnimator(findCachedView(R.id.viewSwitchSelected) as View, 1f),

                    createTranslationXAnimator(
                        findCachedView(R.id.tvMale) as TextView,
                        LuxScreenUtil.dp2pxFloat(-26f)
                    ),
                    createTranslationYAnimator(
                        findCachedView(R.id.tvMale) as TextView,
                        LuxScreenUtil.dp2pxFloat(22f)
                    ),
                    createTextColorAnimator(
                        findCachedView(R.id.tvMale) as TextView,
                        if (GENDER_MALE == this@RegInfoView.gender) textActiveColor else textInactiveColor
                    ),

                    createTranslationXAnimator(
                        findCachedView(R.id.tvFemale) as TextView,
                        LuxScreenUtil.dp2pxFloat(42f)
                    ),
                    createTranslationYAnimator(
                        findCachedView(R.id.tvFemale) as TextView,
                        LuxScreenUtil.dp2pxFloat(22f)
                    ),
                    createTextColorAnimator(
                        findCachedView(R.id.tvFemale) as TextView,
                        if (GENDER_MALE == this@RegInfoView.gender) textInactiveColor else textActiveColor
                    ),

                    createScaleXAnimator(findCachedView(R.id.itvMale) as AppCompatTextView, 0.3f),
                    createScaleYAnimator(findCachedView(R.id.itvMale) as AppCompatTextView, 0.3f),
                    createTranslationXAnimator(
                        findCachedView(R.id.itvMale) as AppCompatTextView,
                        LuxScreenUtil.dp2pxFloat(-52f)
                    ),
                    createTranslationYAnimator(
                        findCachedView(R.id.itvMale) as AppCompatTextView,
                        LuxScreenUtil.dp2pxFloat(83f)
                    ),
                    createTextColorAnimator(
                        findCachedView(R.id.itvMale) as AppCompatTextView,
                        if (GENDER_MALE == this@RegInfoView.gender) iconMaleActiveColor else iconInactiveColor
                    ),

                    createScaleXAnimator(findCachedView(R.id.itvFemale) as AppCompatTextView, 0.3f),
                    createScaleYAnimator(findCachedView(R.id.itvFemale) as AppCompatTextView, 0.3f),
                    createTranslationXAnimator(
                        findCachedView(R.id.itvFemale) as AppCompatTextView,
                        LuxScreenUtil.dp2pxFloat(18f)
                    ),
                    createTranslationYAnimator(
                        findCachedView(R.id.itvFemale) as AppCompatTextView,
                        LuxScreenUtil.dp2pxFloat(83f)
                    ),
                    createTextColorAnimator(
                        findCachedView(R.id.itvFemale) as AppCompatTextView,
                        if (GENDER_MALE == this@RegInfoView.gender) iconInactiveColor else iconFemaleActiveColor
                    ),

                    createTranslationYAnimator(findCachedView(R.id.tvTips) as TextView, 0f)
                )
                // On end, the faded gender targets are set GONE so they stop taking taps; cancel
                // only clears the flag so later taps are accepted.
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                        animating = true
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        animating = false
                        findCachedView(R.id.viewMale)?.visibility = View.GONE
                        findCachedView(R.id.viewFemale)?.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        animating = false
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }

                })
            }
            .start()

        // Called right after start(), so the listener learns the new gender while the animation is
        // still running.
        regInfoListener?.onGenderChanged(this.gender)
    }

    /**
     * Any gender other than female becomes female. For example, -1 becomes GENDER_FEMALE,
     * GENDER_FEMALE becomes GENDER_MALE, and GENDER_MALE becomes GENDER_FEMALE.
     */
    fun switchGender() {
        if (animating) return

        gender =
            if (GENDER_FEMALE == this.gender) GENDER_MALE else GENDER_FEMALE

        animating = true

        // The knob is disabled for the length of the slide and enabled again in both
        // onAnimationEnd and onAnimationCancel.
        findCachedView(R.id.viewSwitchSelected)?.also {
            it.isEnabled = false

            // Only the knob position and the four colors animate here; label and icon offsets and
            // scales stay as applyGender or selectGender left them.
            AnimatorSet().setDuration(ANIM_DURATION_SWITCH)
                .apply {
                    playTogether(
                        createTranslationXAnimator(
                            it,
                            LuxScreenUtil.dp2pxFloat(if (GENDER_MALE == gender) -34f else 34f)
                        ),

                        createTextColorAnimator(
                            (findCachedView(R.id.itvMale) as AppCompatTextView),
                            if (GENDER_MALE == gender) iconMaleActiveColor else iconInactiveColor
                        ),
                        createTextColorAnimator(
                            (findCachedView(R.id.itvFemale) as AppCompatTextView),
                            if (GENDER_MALE == gender) iconInactiveColor else iconFemaleActiveColor
                        ),

                        createTextColorAnimator(
                            (findCachedView(R.id.tvMale) as TextView),
                            if (GENDER_MALE == gender) textActiveColor else textInactiveColor
                        ),
                        createTextColorAnimator(
                            (findCachedView(R.id.tvFemale) as TextView),
                            if (GENDER_MALE == gender) textInactiveColor else textActiveColor
                        )
                    )
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {
                            animating = true
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            findCachedView(R.id.viewSwitchSelected)?.isEnabled = true
                            animating = false
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                            findCachedView(R.id.viewSwitchSelected)?.isEnabled = true
                            animating = false
                        }

                        override fun onAnimationStart(animation: Animator?) {
                        }

                    })
                }
                .start()
            // Fired inside the also block right after start(), with the already-flipped value.
            regInfoListener?.onGenderChanged(gender)
        }
    }


    /**
     * ofArgb blends the color channels rather than the raw int. The "textColor" property is
     * resolved by reflection to TextView.setTextColor(int), and the start color is
     * currentTextColor, taken when the animator is created.
     */
    @SuppressLint("NewApi")
    fun createTextColorAnimator(
        textView: TextView,
        @ColorInt toColor: Int
    ): Animator {
        return ObjectAnimator.ofArgb(
            textView,
            "textColor",
            textView.currentTextColor,
            toColor
        )
    }

    /**
     * This helper and the four below wrap ObjectAnimator.ofFloat with a single end value named
     * varargs, so each animation starts from the property's value when it begins.
     */
    fun createTranslationXAnimator(
        view: View, varargs: Float
    ): Animator {
        return ObjectAnimator.ofFloat(
            view,
            "translationX",
            varargs
        )
    }

    fun createTranslationYAnimator(
        view: View, varargs: Float
    ): Animator {
        return ObjectAnimator.ofFloat(
            view,
            "translationY",
            varargs
        )
    }

    fun createScaleXAnimator(
        view: View, varargs: Float
    ): Animator {
        return ObjectAnimator.ofFloat(
            view,
            "scaleX",
            varargs
        )
    }

    fun createScaleYAnimator(
        view: View, varargs: Float
    ): Animator {
        return ObjectAnimator.ofFloat(
            view,
            "scaleY",
            varargs
        )
    }

    fun createAlphaAnimator(
        view: View, varargs: Float
    ): Animator {
        return ObjectAnimator.ofFloat(
            view,
            "alpha",
            varargs
        )
    }

    /**
     * Creates the map on first use. A hit returns the stored view; a miss, including a stored
     * null, calls findViewById and stores the result, so a null is looked up again on the next
     * call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Keyed by view id; it stays null until the first findCachedView call creates it.
     */
    var viewCache: HashMap<Int, View?>? = null

}
