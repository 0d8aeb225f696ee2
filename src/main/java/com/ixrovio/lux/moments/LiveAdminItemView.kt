/*
 * Shows one list row as a ConstraintLayout that inflates a fixed layout into itself. It offers
 * setters that fill the avatar, the name, the level and medal icons and a text button, and the
 * setters can be chained in any order after construction. Each setter and getGenderView first
 * offer their arguments to PatchDispatcher.dispatch and, when it reports isSupported, return its
 * result without touching the views. The two id getters skip that step. The constructor takes a
 * non-null AttributeSet, so the view cannot be built from a Context alone.
 */
package com.ixrovio.lux.moments

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.LuxAvatarView
import com.velvatra.lux.widget.button.LuxButton

/**
 * 房管信息
 */
class LiveAdminItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        AppMethodBeat.i(79918)
        // Passing attachToRoot as true puts the layout's children inside this view, and every
        // later findViewById lookup depends on that.
        LayoutInflater.from(context).inflate(R.layout.llux_item_live_admin, this, true)
        AppMethodBeat.o(79918)
    }

    /**
     * Returns the resource id rather than the view, so callers must look the avatar up themselves.
     */
    fun getAvatarViewId(): Int {
        return R.id.ivLiveAvatar
    }

    fun getRightBtnViewId(): Int {
        return R.id.tvRelieve
    }

    /**
     * Only returns the gender icon; nothing in this class sets its image or visibility.
     */
    fun getGenderView(): ImageView {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11761, 2)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as ImageView
        }
        AppMethodBeat.i(79902)
        var findViewById = findViewById<ImageView>(R.id.ivGender)
        AppMethodBeat.o(79902)
        return findViewById
    }

    /**
     * Each setter returns this so calls can be chained, and it looks its child up by id again on
     * every call.
     */
    fun setAvatar(url: String): LiveAdminItemView {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf(url), this, false, 11761, 0)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as LiveAdminItemView
        }
        AppMethodBeat.i(79896)
        findViewById<LuxAvatarView>(R.id.ivLiveAvatar).setPlaceholderRes(R.drawable.img_loading_circle).loadString(url)
        AppMethodBeat.o(79896)
        return this
    }

    fun setName(s: String): LiveAdminItemView {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf(s), this, false, 11761, 1)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as LiveAdminItemView
        }
        AppMethodBeat.i(79899)
        findViewById<TextView>(R.id.tvName).text = s
        AppMethodBeat.o(79899)
        return this
    }

    fun setLevelIcon(url: String?): LiveAdminItemView {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf(url), this, false, 11761, 3)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as LiveAdminItemView
        }
        AppMethodBeat.i(79904)
        // A null or empty url hides the level icon with GONE, so it takes no layout space;
        // otherwise the icon is shown and the url is loaded.
        if (!TextUtils.isEmpty(url)) {
            findViewById<YppImageView>(R.id.ivLevel).visibility = View.VISIBLE
            findViewById<YppImageView>(R.id.ivLevel).loadString(url)
        } else {
            findViewById<YppImageView>(R.id.ivLevel).visibility = View.GONE
        }
        AppMethodBeat.o(79904)
        return this
    }

    fun setMedalIcon(url: String?): LiveAdminItemView {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf(url), this, false, 11761, 4)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as LiveAdminItemView
        }
        AppMethodBeat.i(79908)
        // The medal icon follows the same rule as the level icon: a null or empty url hides it.
        if (!TextUtils.isEmpty(url)) {
            findViewById<YppImageView>(R.id.ivMedal).visibility = View.VISIBLE
            findViewById<YppImageView>(R.id.ivMedal).loadString(url)
        } else {
            findViewById<YppImageView>(R.id.ivMedal).visibility = View.GONE
        }
        AppMethodBeat.o(79908)
        return this
    }

    fun setRelieveText(content: String?): LiveAdminItemView {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf(content), this, false, 11761, 5)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as LiveAdminItemView
        }
        AppMethodBeat.i(79911)
        // The button is hidden for null or empty content, but the text is assigned either way.
        findViewById<LuxButton>(R.id.tvRelieve).visibility = if (TextUtils.isEmpty(content)) View.GONE else View.VISIBLE
        findViewById<LuxButton>(R.id.tvRelieve).text = content
        AppMethodBeat.o(79911)
        return this
    }
}
