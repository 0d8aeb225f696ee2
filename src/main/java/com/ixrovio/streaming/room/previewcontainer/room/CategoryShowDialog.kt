/*
 * Shows a dialog with a title, a content text and a check box, and reports the check box state
 * through a listener when the cancel button is clicked. setTitleAndContent and setListener store
 * values in fields, and initView2 reads title and content once when it binds the view. So the text
 * must be set before the view is built, while the listener is read at click time.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.streaming.R

/**
 * 分类展示弹窗
 */
class CategoryShowDialog : ManagedDialogFragment() {

    private var listener12: OnDialogClickListener? = null
    /**
     * Mirrors the check box; it stays false unless the user toggles it, and it is what the click
     * handler reports.
     */
    private var checked = false
    private var title: String? = null
    private var content: String? = null

    override fun initView2() {
        requireView().findViewById<CheckBox>(R.id.checkBnt).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                checked = isChecked
            }

        })
        // If setTitleAndContent was never called, title is null and the text view is left empty.
        requireView().findViewById<TextView>(R.id.titleTex).setText(title)
        requireView().findViewById<TextView>(R.id.contentTex).setText(content)
        requireView().findViewById<TextView>(R.id.cancelBnt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Passes the flag as it stands at click time; with no listener set, the click has
                // no effect in this code.
                listener12?.onResult(checked)
            }

        })
    }

    override fun windowAnimations(): Int {
        return R.style.MenuCenterDialogAnimation
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_category_show
    }

    override fun getPriorityOverride(): Int? {
        return 3
    }

    /**
     * 设置回调
     */
    fun setListener(listener: OnDialogClickListener?) {
        this.listener12 = listener
    }


    fun setTitleAndContent(title: String, content: String) {
        this.title = title
        this.content = content
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
    }

    interface OnDialogClickListener {
        fun onResult(hasKnow: Boolean)
    }
}
