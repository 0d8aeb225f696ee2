/*
 * Frame view that inflates the push-state layout and is shown only for video live types. It
 * displays the current bitrate in Mbps, with text colour, arrow image and background chosen by a
 * stability level. updateRate is the entry point: it formats curRate, then either derives the
 * level or forces level 3, and applyRateStyle paints it. The level compares the average rate with
 * the saved quality rate, using the ordered thresholds in StreamingModule.stabilizeConfigs. Views
 * are found through a lazily created cache keyed by resource id, and the init block must inflate
 * before initViews looks up ratePanel.
 */
package com.ixrovio.streaming.room.popupcontainer.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.streaming.R
import com.ixrovio.streaming.StreamingModule
import com.velvatra.avenger.base.PatchDispatcher
import java.text.DecimalFormat
import java.util.HashMap

class PushStateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set once in initViews. If it is null, updateRate finds no text or image and applyRateStyle
     * has nothing to paint.
     */
    private var ratePanel: LinearLayout? = null

    /**
     * Created on the first getCachedView call; it maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * A missing view is stored as null, so the next call misses the cache and runs findViewById
     * again.
     */
    private fun <T: View> getCachedView(resId: Int): T? {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(resId), this, false, 2515, 5)
        if (dispatch.isSupported) {
            return dispatch.result as T?
        }
        AppMethodBeat.i(95473);
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view =  viewCache!![resId]
        if (view == null) {
            view =  findViewById<View>(resId)
            viewCache!![resId] = view
        }
        AppMethodBeat.o(95473);
        return  view as? T
    }

    private fun applyRateStyle(
        rateTexv: TextView?, stabilizeLevel: Int, avageRateImgv: ImageView?, ratePanel: LinearLayout?
    ) {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any?>(rateTexv,stabilizeLevel,avageRateImgv,ratePanel), this, false, 2515, 2)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(95461);
        // Level 1 gives red, 2 yellow and 3 white. Any other level leaves the text colour and
        // arrow unchanged but still gets the normal background below.
        when (stabilizeLevel) {
            1 -> {
                rateTexv?.setTextColor(Color.parseColor("#FFFF5071"))
                avageRateImgv?.setBackgroundResource(R.drawable.stm_speed_arrow_red)
            }

            2 -> {
                rateTexv?.setTextColor(Color.parseColor("#FFFFC140"))
                avageRateImgv?.setBackgroundResource(R.drawable.stm_speed_arrow_yellow)
            }

            3 -> {
                rateTexv?.setTextColor(Color.WHITE)
                avageRateImgv?.setBackgroundResource(R.drawable.stm_speed_arrow_white)
            }
        }
        (ratePanel ?: rateTexv)?.also {
            if (stabilizeLevel == 1) {
                it.setBackgroundResource(R.drawable.stm_bg_speed_show_alert)
            } else {
                it.setBackgroundResource(R.drawable.stm_bg_speed_show)
            }
        }
        AppMethodBeat.o(95461);
    }

    private fun getStabilizeLevel(avageRate: Float, pushType: Int): Int {
        val dispatch = PatchDispatcher.dispatch(arrayOf(avageRate,pushType), this, false, 2515, 1)
        if (dispatch.isSupported) {
            return dispatch.result as Int
        }
        AppMethodBeat.i(95460);
        // The saved quality rate string, defaulting to "1200", is divided by 1000; for example,
        // "1200" becomes 1.2, the same unit as avageRate.
        val rate = (StreamingModule.getSavedQuality(pushType)?.rate ?: "1200").toFloat() / 1000f
        val stabilizeLevel =
            StreamingModule.stabilizeConfigs?.firstOrNull { avageRate / rate < (it?.encoderRate ?: 0) / 100f }?.level
                ?: 3
        AppMethodBeat.o(95460);
        return stabilizeLevel
    }

    private fun formatBitrate(curRate: Float): String {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(curRate), this, false, 2515, 0)
        if (dispatch.isSupported) {
            return dispatch.result as String
        }
        AppMethodBeat.i(95458);
        // The pattern keeps at least one integer digit and exactly two decimals: 1.5 becomes
        // "1.50" and 0.256 becomes "0.26". The separator follows the default locale.
        val format = DecimalFormat("##0.00")
        val result = format.format(curRate)
        AppMethodBeat.o(95458);
        return result
    }

    private fun initViews() {
        val dispatch = PatchDispatcher.dispatch(arrayOf(), this, false, 2515, 4)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(95468);

        // Visibility is decided only here at construction; no code here changes it afterwards.
        visibility =
            if (!LiveRepository.getInstanceLazy().getLiveTypeEnum().isVideo) View.GONE else View.VISIBLE

        ratePanel = getCachedView(R.id.ratePanel)
        AppMethodBeat.o(95468);
    }

    fun updateRate(
        avageRate: Float, curRate: Float, updateStabilize: Boolean, pushType: Int
    ) {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(avageRate,curRate,updateStabilize,pushType), this, false, 2515, 3)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(95464);
            var rateTexv: TextView? = ratePanel?.findViewById<TextView>(R.id.rateTex)
            // The text shows curRate with a unit suffix; for example, 1.5 becomes "1.50Mbps".
            rateTexv?.text = "${formatBitrate(curRate)}Mbps"
            val avageRateImgv = ratePanel?.findViewById<ImageView>(R.id.rateImg)
            // Without updateStabilize the style is forced to level 3: white text, white arrow and
            // the normal background.
            if (updateStabilize) {
                applyRateStyle(
                    rateTexv, getStabilizeLevel(avageRate, pushType), avageRateImgv, ratePanel
                )
            } else {
                applyRateStyle(rateTexv, 3, avageRateImgv, ratePanel)
            }
        AppMethodBeat.o(95464);
    }

    init {
        AppMethodBeat.i(95469);
        // attachToRoot true adds the layout as children of this view. This must happen before
        // initViews so ratePanel can be found.
        LayoutInflater.from(context).inflate(R.layout.stm_view_push_state, this, true)
        initViews()
        AppMethodBeat.o(95469);
    }

}
