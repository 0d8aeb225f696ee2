/*
 * A FrameLayout that inflates a layout holding an XxqDoricPanel, loads a JS bundle into it through
 * the Doric loader, and carries calls and intents between host code and the script. loadDoric
 * gives a LoadDoricCallback this view; the callback configures the panel, wires intents to
 * intentListeners, and on finish sets ready and replays the call stored in pendingMethod and
 * pendingArgs. callPanelMethod reaches the panel only once ready is true.
 */
package com.ixrovio.doric.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ixrovio.doric.R
import com.velvatra.util.base.JsonUtil
import org.json.JSONObject
import pub.doric.DoricSingleton

open class XxqCustomDoricView : FrameLayout {

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Set to true by the constructor; setClearIfDetach can turn it off before the view is
     * detached.
     */
    private var clearIfDetach = false

    // 脚本加载完成后才可调用面板方法
    internal var ready = false

    /**
     * One listener per intent name, so adding a second one under the same name replaces the first.
     */
    internal val intentListeners = HashMap<String, (String?) -> Unit>()

    // 未就绪时暂存的调用，加载完成后补发
    internal var pendingMethod: String? = null
    internal var pendingArgs: Any? = null

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        // Attaching to this view puts the inflated panel directly under it, which lets
        // findCachedViewById locate it by id.
        inflater.inflate(R.layout.xxq_doric_custom_view, this, true)
        clearIfDetach = true // 启用自动清理
    }

    fun clearListeners() {
        intentListeners.clear()
    }

    fun loadDoric(source: String, args: Any?) {
        val jsLoaderManager = DoricSingleton.getInstance().jsLoaderManager
        jsLoaderManager.loadJSBundle(source).setCallback(LoadDoricCallback(this, source, args))
    }

    fun destroyPanel() {
        val doricPanel = findCachedViewById(R.id.xxqDoricPanel) as XxqDoricPanel?
        if (doricPanel != null) {
            doricPanel.onActivityDestroy()
        }
    }

    fun addIntentListener(intentName: String, intentObs: (String?) -> Unit) {
        intentListeners[intentName] = intentObs
    }

    /**
     * The cache is created on first use. An id that resolves to null is looked up again on every
     * call, because a cached null counts as a miss.
     */
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    fun updateData(args: Any?) {
        callPanelMethod("updateData", args)
    }

    fun callPanelMethod(methodName: String, args: Any?) {
        if (ready) {
            // Null, String, JSONObject and Int pass through unchanged; any other value is written
            // to JSON by JsonUtil and parsed back into a JSONObject.
            val transformedArgs = if (args == null || args is String || args is JSONObject || args is Int) {
                args
            } else {
                JSONObject(JsonUtil.toJsonString(args))
            }
            val doricPanel = findCachedViewById(R.id.xxqDoricPanel) as XxqDoricPanel?
            doricPanel?.let {
                val doricContext = it.doricContext
                // Null args call the entity method with the method name only.
                if (transformedArgs == null) {
                    doricContext?.callEntity(methodName)
                } else {
                    doricContext?.callEntity(methodName, transformedArgs)
                }
            }
        } else {
            // Only the latest call is kept: updateData(a) followed by callPanelMethod("x", b)
            // before loading finishes replays only "x" with b.
            pendingMethod = methodName
            pendingArgs = args
        }
    }

    // 重写onDetachedFromWindow方法，实现自动清理
    override fun onDetachedFromWindow() {
        // Listeners are dropped on detach, so a reattached view needs them added again unless
        // setClearIfDetach(false) was called.
        if (clearIfDetach) {
            clearListeners()
        }
        super.onDetachedFromWindow()
    }

    fun setClearIfDetach(clear: Boolean) {
        clearIfDetach = clear
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

}
