/*
 * Hosts at most one Doric panel as its only child and swaps it whenever a new bundle alias is
 * loaded. loadBundle replaces the child at once and configures it only when the script arrives.
 * sendMove and changeOrientation forward calls into that panel's script. releasePanel, also run on
 * detach, destroys and removes it. Each entry point checks that the view is still attached before
 * touching the panel.
 */
package com.ixrovio.live.liveroom.gamecontainer.adventure

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import org.json.JSONObject
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class AdventureMapView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * True as soon as loadBundle adds a panel, even before its script has loaded.
     */
    val hasContent: Boolean
        get() = childCount > 0

    /**
     * Destroys any previous panel before removing it, so only the new panel stays alive.
     */
    fun loadBundle(alias: String, data: String?) {
        (getChildAt(0) as? DoricPanel)?.onActivityDestroy()
        removeAllViews()
        val panel = DoricPanel(context)
        addView(panel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val doricUrl = "bundle://Live_$alias"
        DoricJSLoaderManager.getInstance().loadJSBundle(doricUrl)
                .setCallback(object : AsyncResult.Callback<String> {
                    override fun onResult(result: String) {
                        // If the view has detached, the panel stays unconfigured.
                        if (!isAttachedToWindow) return
                        // Drops stale loads: loadBundle("A") then loadBundle("B") before A returns
                        // leaves B's panel at index 0, so A's result is ignored.
                        if (getChildAt(0) !== panel) return
                        panel.config(result, alias, data)
                        panel.onActivityResume()
                    }

                    override fun onError(throwable: Throwable?) {
                    }

                    override fun onFinish() {
                    }

                })
    }

    fun sendMove(data: JSONObject) {
        if (!isAttachedToWindow) {
            return
        }
        val child = getChildAt(0)
        if (child is DoricPanel) {
            val doricContext = child.doricContext
            // The script must define a "move" entity function. With no context yet, the call is
            // skipped.
            doricContext?.callEntity("move", data)
        }
    }

    /**
     * 换横竖屏
     */
    fun changeOrientation(islandscape: Boolean) {
        if (!isAttachedToWindow) {
            return
        }
        val child = getChildAt(0)
        if (child is DoricPanel) {
            val doricContext = child.doricContext
            // Passes true for landscape and false for portrait into the script's
            // "onChangeOrientation" function.
            doricContext?.callEntity("onChangeOrientation", islandscape)
        }
    }

    fun releasePanel() {
        if (!isAttachedToWindow) {
            return
        }
        val child = getChildAt(0)
        if (child is DoricPanel) {
            child.onActivityDestroy()
        }
        // Leaves the view empty, so hasContent becomes false.
        removeAllViews()
    }


    override fun onDetachedFromWindow() {
        // Runs before super, while the view still counts as attached, so the attached check inside
        // releasePanel passes.
        releasePanel()
        super.onDetachedFromWindow()
    }
}
