/*
 * A chained builder that fills an ActivityConfig with image URLs, a start position and the
 * on-screen bounds of source views. It then opens ImageMojitoActivity with that config as an
 * intent extra. The indicator and listener go into static fields of ImageMojitoActivity, not into
 * the config, so they apply to whichever viewer opens next. start() finds an Activity by
 * unwrapping the context and does nothing if it finds none.
 */
package net.lanrorel.mojito

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import net.lanrorel.mojito.bean.ActivityConfig
import net.lanrorel.mojito.bean.ViewParams
import net.lanrorel.mojito.interfaces.IIndicator
import net.lanrorel.mojito.interfaces.OnMojitoListener
import net.lanrorel.mojito.ui.ImageMojitoActivity

class MojitoWrapper(context: Context?) {

    private fun prepare() {
    }

    val context: Context?

    val config: ActivityConfig = ActivityConfig()

    init {
        this.context = context
    }

    /**
     * 当前位置
     */
    fun withPosition(position: Int, headerSize: Int = 0): MojitoWrapper {
        config.headerSize = headerSize
        // The position is stored without the headers: position 5 with headerSize 2 is stored as 3.
        config.position = position - headerSize
        return this
    }

    /**
     * 所有URl表单
     */
    fun setImageUrls(imageUrls: List<String>?): MojitoWrapper {
        this.config.originImageUrls = imageUrls
        return this
    }

    fun withViews(views: Array<out View?>): MojitoWrapper {
        val result = mutableListOf<ViewParams>()
        for (view in views) {
            val viewParams = ViewParams()
            // A null view gets all-zero bounds, so the list still holds one entry per input, in
            // input order.
            if (view == null) {
                viewParams.left = 0
                viewParams.top = 0
                viewParams.width = 0
                viewParams.height = 0
            } else {
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                viewParams.left = location[0]
                viewParams.top = location[1]
                viewParams.width = view.width
                viewParams.height = view.height
            }
            result.add(viewParams)
        }
        config.viewParams = result
        return this
    }

    /**
     * 启动跳转
     */
    fun start() {
        this.prepare()
        // This is reset before the activity lookup, even when start() then returns early.
        ImageMojitoActivity.hasShowedAnim = false
        val activity = findActivity(context) ?: return
        val intent = Intent(activity, ImageMojitoActivity::class.java)
        intent.putExtra("KEY_ACTIVITY_PARAMS", config)
        activity.startActivity(intent)
        // Passing zero for both animations turns off the system window transition.
        activity.overridePendingTransition(0, 0)
    }

    private fun findActivity(context: Context?): Activity? {
        return when (context) {
            null -> null
            is Activity -> context
            is ContextWrapper -> findActivity(context.baseContext)
            else -> null
        }
    }

    fun setIndicator(on: IIndicator?): MojitoWrapper {
        ImageMojitoActivity.iIndicator = on
        return this
    }

    fun setMojitoListener(onMojitoListener: OnMojitoListener): MojitoWrapper {
        ImageMojitoActivity.onMojitoListener = onMojitoListener
        return this
    }


}
