/*
 * Shows one list row for a user as a ConstraintLayout that inflates a fixed layout into itself.
 * The row holds an avatar, a name, level and medal icons, and a gift with a diamond amount. Each
 * setter finds its child by id, updates it and returns this for chaining, while getGenderView only
 * hands back the gender icon for the caller to fill. Every method except the initializer first
 * offers its arguments to PatchDispatcher.dispatch and returns that result when it reports
 * isSupported. The constructor needs a non-null AttributeSet.
 */
package com.ixrovio.lux.moments

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.ixrovio.lux.util.LuxIconFontUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.LuxAvatarView

/**
 * 点赞人相关信息
 */
class RewardLikesItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        AppMethodBeat.i(79953)
        // Passing attachToRoot as true makes the inflated children part of this view, so the later
        // findViewById lookups find them.
        LayoutInflater.from(context).inflate(R.layout.llux_item_reward_likes, this, true)
        AppMethodBeat.o(79953)
    }

    fun getGenderView(): ImageView {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11762, 2)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as ImageView
        }
        AppMethodBeat.i(79941)
        // The icon is found as a YppImageView but returned typed as ImageView.
        var findViewById = findViewById<YppImageView>(R.id.ivGender)
        AppMethodBeat.o(79941)
        return findViewById
    }

    fun setAvatar(url: String): RewardLikesItemView {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf(url), this, false, 11762, 0)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as RewardLikesItemView
        }
        AppMethodBeat.i(79936)
        // The circle type and placeholder are set on the avatar before the url loads.
        findViewById<LuxAvatarView>(R.id.ivAvatar).setCircleType(1).setPlaceholderRes(R.drawable.img_loading_circle).loadString(url)
        AppMethodBeat.o(79936)
        return this
    }

    fun setName(s: String): RewardLikesItemView {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf(s), this, false, 11762, 1)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as RewardLikesItemView
        }
        AppMethodBeat.i(79938)
        findViewById<TextView>(R.id.tvName).text = s
        AppMethodBeat.o(79938)
        return this
    }

    fun setLevelIcon(url: String?): RewardLikesItemView {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf(url), this, false, 11762, 3)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as RewardLikesItemView
        }
        AppMethodBeat.i(79944)
        // A null or empty url hides the level icon with GONE, so it takes no space; otherwise the
        // icon is shown and the url is loaded.
        if (!TextUtils.isEmpty(url)) {
            findViewById<YppImageView>(R.id.ivLevel).visibility = View.VISIBLE
            findViewById<YppImageView>(R.id.ivLevel).loadString(url)
        } else {
            findViewById<YppImageView>(R.id.ivLevel).visibility = View.GONE
        }
        AppMethodBeat.o(79944)
        return this
    }

    fun setMedalIcon(url: String?): RewardLikesItemView {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf(url), this, false, 11762, 4)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as RewardLikesItemView
        }
        AppMethodBeat.i(79946)
        // The medal icon follows the same rule.
        if (!TextUtils.isEmpty(url)) {
            findViewById<YppImageView>(R.id.ivMedal).visibility = View.VISIBLE
            findViewById<YppImageView>(R.id.ivMedal).loadString(url)
        } else {
            findViewById<YppImageView>(R.id.ivMedal).visibility = View.GONE
        }
        AppMethodBeat.o(79946)
        return this
    }

    fun setGift(url: String?, diamond: Long?): RewardLikesItemView {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf(url, diamond), this, false, 11762, 5)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as RewardLikesItemView
        }
        AppMethodBeat.i(79949)
        // The gift row needs both a non-empty url and a non-null diamond; a url with a null
        // diamond hides the whole row.
        if (!TextUtils.isEmpty(url) && diamond != null) {
            findViewById<LinearLayout>(R.id.giftRoot).visibility = View.VISIBLE
            // The diamond count is formatted through the lego_font_diamond_format string and then
            // set on tvDiamond through LuxIconFontUtils.
            LuxIconFontUtils
                .setIconFontString(findViewById<TextView>(R.id.tvDiamond), context.getString(R.string.lego_font_diamond_format, diamond))
            findViewById<YppImageView>(R.id.ivGift).loadString(url)
        } else {
            // Nothing is cleared here, so a hidden row keeps the text and image from earlier
            // calls.
            findViewById<LinearLayout>(R.id.giftRoot).visibility = View.GONE
        }
        AppMethodBeat.o(79949)
        return this
    }
}
