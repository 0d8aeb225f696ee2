/*
 * Shows a bottom sheet with an optional title and a list of tappable text rows, each routed to its
 * own click listener. BottomMenuBuilder collects Item objects and listeners keyed by each row's
 * 1-based position as a string, then hands the title, list and map to a new BottomMenuDialog. When
 * the dialog is created, buildContent turns them into a vertical LinearLayout of TextViews tagged
 * with that same position. onClick maps the tag back to a listener and then dismisses. The
 * container is built once per instance and detached in onDestroy so it can be attached again.
 */
package com.velvatra.android.h5ext.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velvatra.h5container.R
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * 底部操作列表弹窗
 */
class BottomMenuDialog : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Shared text colors: primaryTextColor is the default for items added through
     * addItemWithDefaultColor or addEnabledItem, secondaryTextColor colors the title, and
     * disabledTextColor replaces an item's own color when it is disabled.
     */
    companion object {
        val primaryTextColor = Color.parseColor("#222222")
        val secondaryTextColor = Color.parseColor("#9F9F9F")
        val disabledTextColor = Color.parseColor("#C9C9C9") //不可用状态的颜色
        private val hintTextColor = Color.parseColor("#9F9F9F") //提示文案颜色

    }

    /**
     * Set in onAttach and used as the context for every view buildContent creates, so content must
     * be built after attach.
     */
    private var mContext: Context? = null

    /**
     * 列表各项
     */
    private var items = ArrayList<Item>()

    /**
     * 标题
     */
    private var title: String? = null

    /**
     * 事件监听器
     */
    private var listeners: Map<String, View.OnClickListener>? = null

    /**
     * 主要组成
     */
    private var container: LinearLayout? = null

    /**
     * 判断是否横屏模式
     */
    private fun isLandscape(): Boolean{
        // Reading resources on a fragment that is not attached throws, so a detached fragment
        // reports portrait.
        if (!isAdded) return false
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Items and their listeners are not kept across recreation, so a recreated sheet closes itself.
        if (savedInstanceState != null && items.isEmpty()) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Both states share one corner pattern with a 14dp radius, so a pressed row keeps the same
     * outline as its normal state.
     */
    private fun createPressedBackground(leftTop: Boolean, rightTop: Boolean, rightBottom: Boolean, leftBottom: Boolean): StateListDrawable {
        val drawable: StateListDrawable = StateListDrawable()
        // The pressed color differs from the normal one only in its alpha byte, dd instead of ff.
        val pressedColorDrawable: Drawable = createRoundRectDrawable(14, Color.parseColor("#ddE7E7E7"), leftTop, rightTop, rightBottom, leftBottom)
        val normalColorDrawable: Drawable = createRoundRectDrawable(14, Color.parseColor("#ffE7E7E7"), leftTop, rightTop, rightBottom, leftBottom)
        drawable.addState(intArrayOf(android.R.attr.state_pressed), pressedColorDrawable)
        // The empty state set matches every state and StateListDrawable picks the first match, so
        // it must be added after the pressed entry.
        drawable.addState(intArrayOf(), normalColorDrawable)
        return drawable
    }
    /**
     * 通过参数，创建圆角及矩形背景
     *
     * @param leftTop     左上角是否圆角
     * @param rightTop    右上角是否圆角
     * @param rightBottom 右下角是否圆角
     * @param leftBottom  左下角是否圆角
     * @param radius      圆角弧度，单位dp
     * @return Drawable
     */
    private fun createRoundRectDrawable(radius: Int, @ColorInt bgColor: Int, leftTop: Boolean, rightTop: Boolean, rightBottom: Boolean, leftBottom: Boolean): Drawable {
        val radiusPx: Float = LuxScreenUtil.dp2pxFloat(radius.toFloat())
        // RoundRectShape reads eight values as x and y radius pairs for top-left, top-right,
        // bottom-right and bottom-left; leftTop and rightTop true give [r, r, r, r, 0, 0, 0, 0],
        // rounding only the top edge.
        val radii = floatArrayOf(
            if (leftTop) radiusPx else 0f, (if (leftTop) radiusPx else 0).toFloat(),
            if (rightTop) radiusPx else 0f, (if (rightTop) radiusPx else 0).toFloat(),
            if (rightBottom) radiusPx else 0f, (if (rightBottom) radiusPx else 0).toFloat(),
            if (leftBottom) radiusPx else 0f, (if (leftBottom) radiusPx else 0).toFloat()
        )
        // Null inset and inner radii make a filled shape with no hole.
        val shape = RoundRectShape(radii, null, null)
        val dr = ShapeDrawable(shape)
        val p: Paint = dr.paint
        p.color = bgColor
        return dr
    }

    /**
     * 组装弹窗container内部content
     */
    private fun buildContent(){
        // A new container on each call; onCreateDialog calls this only while container is null, so
        // rows are built once per instance.
        container = LinearLayout(mContext)
        container!!.setOrientation(LinearLayout.VERTICAL)
        container!!.setPadding(
            LuxScreenUtil.dp2px(10f), 0, LuxScreenUtil.dp2px(10f),
            LuxScreenUtil.dp2px(10f)
        )
        // With zero or one item the container keeps only its padding and no title or rows are
        // added.
        if (0 == items.size || 1 == items.size) {
            return
        }

        var hasTitle = false
        if (!TextUtils.isEmpty(title)) {
            hasTitle = true
            // The title takes the rounded top corners, which is why the first item drops its top
            // rounding when a title exists.
            addTitleView(title!!).background = createPressedBackground(true, true, false, false)
        }

        // Backgrounds round the corners on the edge of each visual group: the title or first row
        // opens the top group, the second-to-last row closes it with rounded bottom corners and a
        // 6dp gap, and the last row stands alone, fully rounded. Position i + 1 becomes the row's
        // tag.
        for (i in items.indices) {
            // With exactly two items, index 0 takes this branch before the second-to-last check,
            // so it keeps its bottom line and gets neither the gap nor rounded bottom corners.
            if (i == 0) {
                addItemView(items[0], i + 1, true, false).background = createPressedBackground(!hasTitle, !hasTitle, false, false)
            } else if (i == items.size - 2) { //倒数第二个条目
                addItemView(items[i], i + 1, false, true).background = createPressedBackground(false, false, true, true)
            } else if (i == items.size - 1) { //最后一个条目
                addItemView(items[i], i + 1, false, false).background = createPressedBackground(true, true, true, true)
            } else {
                addItemView(items[i], i + 1, true, false).background = createPressedBackground(false, false, false, false)
            }
        }
    }

    private fun addTitleView(title: String): View {
        val textView = TextView(mContext)
        textView.text = title
        textView.textSize = 14f
        textView.setTextColor(secondaryTextColor)
        textView.gravity = Gravity.CENTER
        val textLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, LuxScreenUtil.dp2px(40f)
        )
        container?.addView(textView, textLayoutParams)
        val line = View(mContext)
        line.setBackgroundColor(Color.LTGRAY)
        // The separator's height of 1 is in pixels, not dp.
        container?.addView(
            line,
            ViewGroup.LayoutParams.MATCH_PARENT,
            1
        )
        return textView
    }

    private fun addItemView(item: Item, index: Int, hasBottomLine: Boolean, hasBottomGap: Boolean): View{
        val textView = TextView(mContext)
        textView.text = item.title
        textView.textSize = 16f
        textView.setTextColor(if (item.isEnabled) item.textColor else disabledTextColor)
        // A disabled TextView does not perform its click, so onClick is reached only for enabled
        // rows.
        textView.isEnabled = item.isEnabled
        // onClick turns this Int tag back into the listener key with toString, so tag 3 becomes
        // key "3".
        textView.tag = index
        textView.gravity = Gravity.CENTER

        textView.setOnClickListener(this)

        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LuxScreenUtil.dp2px(50f))
        if (hasBottomGap) {
            layoutParams.bottomMargin = LuxScreenUtil.dp2px(6f) //底部间隙
        }
        container?.addView(textView, layoutParams)


        if (hasBottomLine) {
            val line = View(mContext)
            line.setBackgroundColor(Color.LTGRAY)
            container?.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1)
        }
        return textView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (container == null) { //创建内容
            buildContent()
        }
        container?.let {
            dialog.setContentView(it)
            val behavior: BottomSheetBehavior<*> =
                BottomSheetBehavior.from(it.getParent() as View)
            (it.getParent() as? View)?.setBackgroundColor(0)
            // The container's height is only known after layout, so the peek height is set in a
            // posted runnable.
            it.post(Runnable {
                behavior.setPeekHeight(it.getHeight())
            })
        }
        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        // This instance reuses the same container if it creates another dialog; removing it from
        // its old parent keeps the next addView from failing because the view already has a
        // parent.
        val parent: ViewGroup? = container?.getParent() as? ViewGroup
        parent?.removeView(container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val params = window.attributes
                params.dimAmount = 0.2f //设置蒙板暗度
                // A transparent window background leaves only the rows and the dim layer visible.
                window.setBackgroundDrawableResource(R.color.transparent)
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                // Both orientations give the window full width and height.
                if (isLandscape()){ //横屏模式
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }else{
                    window.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            }
        }
    }

    override fun onClick(v: View) {
        val tag: Any? = v.getTag()
        // A view without a tag neither calls a listener nor dismisses; a tag with no matching
        // listener still dismisses.
        if (tag != null) {
            val key = tag.toString()
            val listenerMap = listeners
            if (listenerMap != null) {
                val listener: View.OnClickListener? = listenerMap[key]
                listener?.onClick(v)
            }
            dismiss()
        }
    }

    fun show(fragmentManager: FragmentManager?) {
        // Skips a null manager and an instance that is already added, so repeated calls do not add
        // the fragment twice.
        if (fragmentManager != null && !this.isAdded) {
            this.show(fragmentManager, "BOTTOM_MENU")
        }
    }


    /**
     * 列表单项
     */
    class Item internal constructor(title: String, enable: Boolean, @ColorInt textColor: Int) {
        /**
         * Plain holder read by addItemView for a row's text, color and enabled state.
         */
        var title: String
        var isEnabled: Boolean
        var textColor: Int

        init {
            this.title = title
            this.isEnabled = enable
            this.textColor = textColor
        }
    }

    /**
     * 构造器
     */
    class BottomMenuBuilder{

        private val items = ArrayList<Item>()

        /**
         * Keyed by the item's 1-based position as a string, matching the tag that addItemView
         * sets.
         */
        private val listeners: HashMap<String, View.OnClickListener> = HashMap()
        private var title:String? = null

        fun setTitle(title:String?): BottomMenuBuilder {
            this.title = title
            return this
        }

        fun addItemWithDefaultColor(title: String, enable: Boolean, listener: View.OnClickListener): BottomMenuBuilder{
            return addItem(title, enable, primaryTextColor, listener)
        }

        fun addEnabledItem(title: String, listener: View.OnClickListener): BottomMenuBuilder{
            return addItemWithDefaultColor(title, true, listener)
        }

        fun addItem(title: String, enable: Boolean, @ColorInt textColor: Int, listener: View.OnClickListener): BottomMenuBuilder{
            // Empty titles are dropped before either collection changes, so keys stay in step with
            // item positions.
            if (TextUtils.isEmpty(title)) {
                return this
            }
            items.add(Item(title, enable, textColor))
            // items.size after the add is the new item's 1-based position; the third accepted item
            // gets key "3".
            listeners[items.size.toString()] = listener
            return this
        }

        /**
         * The dialog receives this builder's own list and map, not copies.
         */
        fun build(): BottomMenuDialog {
            val menuDialog = BottomMenuDialog()
            menuDialog.title = title
            menuDialog.items = items
            menuDialog.listeners = listeners
            return menuDialog
        }

    }



}
