/*
 * Shows a blocking tip over a player, with a checkbox row that can hide the tip for a while. The
 * constructor inflates the layout and wires the clicks in initViews. The host calls
 * refreshVisibility to decide whether to show the tip, and dismiss hands control back through the
 * ResumePlayerListener. The selected flag is saved, as a timestamp, only in dismiss;
 * refreshVisibility reads that timestamp and keeps the tip hidden for 302400000 ms (3.5 days)
 * afterwards.
 */
package com.ixrovio.basemoments.widget

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.R
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lego.video.IPlayerGPRSTipView
import com.ixrovio.lego.video.ResumePlayerListener
import com.ixrovio.live.player.common.GprsTipToastHelper
import com.mivomex.common.util.ResourceUtil
import com.velvatra.lux.widget.button.LuxButton

class PlayerGprsTipsViewBig @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), IPlayerGPRSTipView {

    /**
     * Set through setOnResumePlayListener, where a later call replaces the earlier listener; while
     * it is null, dismiss hides the tip without resuming anything.
     */
    private var resumeListener: ResumePlayerListener? = null

    private var rootView: View? = null
    private var backView: TextView? = null
    private var selectView: TextView? = null
    private var keepPlayButton: LuxButton? = null

    private var closeButton: ImageButton? = null
    /**
     * Checkbox state from toggleSelect; it starts false and is stored only when dismiss runs.
     */
    private var selected = false

    init {
        AppMethodBeat.i(21437);
        // This must run before initViews, which finds its children through rootView. View.inflate
        // with this as root returns this view, so hiding rootView hides the whole tip.
        rootView = View.inflate(context, R.layout.basemoment_player_gprs_layout, this)
        initViews()
        AppMethodBeat.o(21437);
    }

    override fun refreshVisibility() {
        AppMethodBeat.i(21425);
        // A null stored value falls back to 0L, which puts preTime far in the past, so the tip
        // shows.
        val lastContinuedPlayTime =
            SharePreferenceUtils.getInstance(context).getString("timeStamp")?.toLong() ?: 0L
        // Example: a stamp T written by dismiss keeps the tip hidden while currentTimeMillis is
        // below T + 302400000.
        val preTime = lastContinuedPlayTime + 302400000
        val currentTime = System.currentTimeMillis()
        if (preTime > currentTime) {
            rootView?.visibility = GONE
            AppMethodBeat.o(21425);
            return
        }
        rootView?.visibility = VISIBLE

        // Portrait shows the close button and landscape shows the back button; the back button's
        // click handler repeats the same swap.
        if (isPortrait()) {
            backView?.visibility = GONE
            closeButton?.visibility = VISIBLE
        } else {
            closeButton?.visibility = GONE
            backView?.visibility = VISIBLE
        }
        AppMethodBeat.o(21425);
    }

    /**
     * Unlike dismiss, this stores no timestamp, resumes no playback and shows no toast.
     */
    fun hide() {
        AppMethodBeat.i(21427);
        rootView?.visibility = GONE
        AppMethodBeat.o(21427);
    }

    fun initViews() {
        AppMethodBeat.i(21422);
        closeButton = rootView?.findViewById(R.id.btnClose)
        backView = rootView?.findViewById(R.id.btnBack)
        selectView = rootView?.findViewById(R.id.tvSelect)
        keepPlayButton = rootView?.findViewById(R.id.keepPlay)

        // The whole row toggles the checkbox, not only the icon text.
        rootView?.findViewById<LinearLayout>(R.id.tips_select_layout)?.setOnClickListener {
            AppMethodBeat.i(21404);
            toggleSelect()
            AppMethodBeat.o(21404);
        }
        // 设置字体
        IconFontUtils.applyIconFont(selectView)
        IconFontUtils.applyIconFont(backView)

        keepPlayButton?.setOnClickListener {
            AppMethodBeat.i(21407);
            dismiss()
            AppMethodBeat.o(21407);
        }

        closeButton?.setOnClickListener {
            AppMethodBeat.i(21412);
            (context as? Activity)?.run {
                if (!isFinishing) {
                    finish()
                }
            }
            AppMethodBeat.o(21412);
        }

        backView?.setOnClickListener {
            AppMethodBeat.i(21417);
            (context as? Activity)?.run {
                // 横切竖
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                // The buttons are swapped at once instead of waiting for refreshVisibility after
                // the orientation change.
                backView?.visibility = View.GONE
                closeButton?.visibility = View.VISIBLE
            }
            AppMethodBeat.o(21417);

        }
        AppMethodBeat.o(21422);

    }

    fun isPortrait(): Boolean {
        AppMethodBeat.i(21419);
        // Falls back to portrait when context is null.
        val portrait = context?.let {
            it.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        } ?: true
        AppMethodBeat.o(21419);
        return portrait
    }

    fun dismiss() {
        AppMethodBeat.i(21430);
        // Writing the stamp before hiding is what makes later refreshVisibility calls inside the
        // window keep the tip hidden.
        if (selected) {
            SharePreferenceUtils.getInstance(context)
                .putString2("timeStamp", System.currentTimeMillis().toString())
        }
        resumeListener?.onResumePlay()
        rootView?.visibility = GONE
        showGprsToast()

        AppMethodBeat.o(21430);
    }

    fun toggleSelect() {
        AppMethodBeat.i(21433);
        // Flips the flag and swaps the icon glyph and colour to match; nothing is saved until
        // dismiss.
        selected = if (selected) {

            //取消选择
            IconFontUtils.applyIconFontString(
                selectView,
                context.getString(R.string.basemoments_icon_btn_unselect)
            )

            selectView?.setTextColor(ResourceUtil.getColor(R.color.xxqui_C9C9C9))
            false
        } else {
            IconFontUtils.applyIconFontString(
                selectView,
                context.getString(R.string.basemoments_icon_btn_select)
            )

            selectView?.setTextColor(ResourceUtil.getColor(R.color.lux_c40))
            true
        }
        AppMethodBeat.o(21433);
    }

    fun showGprsToast() {
        AppMethodBeat.i(21436);
        val gprsTipToastHelper = GprsTipToastHelper.getInstanceLazy()
        gprsTipToastHelper.showWithLimit(1)
        AppMethodBeat.o(21436);
    }

    /**
     * Consuming every touch keeps taps on the tip from reaching the views behind it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    override fun setOnResumePlayListener(listener: ResumePlayerListener) {
        AppMethodBeat.i(21429);
        this.resumeListener = listener
        AppMethodBeat.o(21429);
    }
}
