/*
 * A dialog for creating or editing a custom barrage message with a repeat interval in minutes.
 * newInstance stores the optional BarrageInfo in the arguments and sets the result callback.
 * initView2 then registers the keyboard observer, rounds the container, fills the fields and wires
 * the listeners. intervalMinutes is the shared interval state: intervalLimit's callback or
 * fillEditFields sets it, keyboardBlock writes it back into the field when the keyboard hides, and
 * getRequestParams converts it to seconds. FilterKeyboardEvent(true) is posted when the view is
 * created and FilterKeyboardEvent(false) when it is destroyed.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout
import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.android.keyboard.util.KeyboardUtil
import org.greenrobot.eventbus.EventBus

/**
 * @Description：自定义和编辑自定义弹幕弹框
 * 1. 自定义输入 时间间隔
 *
 */
class RedactCustomBarrageDialog : BaseBarrageDialog() {

    /**
     * Bound to the interval field in initListeners with range 1 to 99, and released in
     * onDestroyView.
     */
    private val intervalLimit = BarrageIntervalLimit()

    /**
     * Stays 5 for a new barrage unless the limit callback changes it; getRequestParams sends 5 as
     * 300 seconds.
     */
    private var intervalMinutes: Int = 5// 分钟数

    /**
     * Only an Enter key-down is consumed and hides the keyboard; Enter key-up and every other key
     * return false, so the field handles them normally.
     */
    private val keyListener: (View, Int, KeyEvent) -> Boolean = { v, keyCode, event ->
        var isConsume = false
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
            // 关闭软键盘
            KeyboardUtil.hideKeyboard(v)
            isConsume = true
        }
        isConsume
    }

    /**
     * Receives keyboard visibility from observeKeyboard and does nothing while the fragment has no
     * activity.
     */
    private val keyboardBlock: (Boolean) -> Unit = { isShow ->
        activity?.let {
            if (isShow) {
                val keyboardHeight = KeyboardUtil.getKeyboardHeight(it)
                // 找到整个布局底部与编辑框的间隙
                val gap =
                    requireView().findViewById<LinearLayout>(R.id.containerView).height - requireView().findViewById<QMUIRoundRelativeLayout>(
                        R.id.rlEditLayout
                    ).bottom
                // 键盘高度 - gap + 额外间距
                val offset =
                    keyboardHeight - gap + ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_16)

                requireView().findViewById<LinearLayout>(R.id.containerView).animate()
                    .translationY(-offset.toFloat())
                    .setDuration(200L)
                    .start()
            } else {
                // After sliding back, the interval field is overwritten with intervalMinutes, so
                // text the limit callback did not accept is replaced by the last accepted value.
                requireView().findViewById<LinearLayout>(R.id.containerView).animate()
                    .translationY(0f)
                    .setDuration(200L)
                    .start()

                requireView().findViewById<AppCompatEditText>(R.id.edtCustomInterval)
                    .setText("$intervalMinutes")
            }
        }
    }

    companion object {
        /**
         * @param barrageInfo 弹幕信息 非null代表编辑，null代表新建
         */
        fun newInstance(
            barrageInfo: BarrageInfo?,
            resultCallBack: (BarrageInfo) -> Unit
        ): RedactCustomBarrageDialog {
            val instance = RedactCustomBarrageDialog()
            instance.setResultCallback(resultCallBack)
            val bundle = Bundle()
            // A null barrageInfo is stored too, which marks the create case.
            bundle.putParcelable("barrage_info", barrageInfo)
            instance.arguments = bundle
            return instance
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_redact_custom_barrage
    }

    /**
     * fillEditFields runs before initListeners, so its setText calls happen before intervalLimit
     * is bound to the interval field.
     */
    override fun initView2() {
        super.initView2()
        registerKeyboardListener()
        applyContainerPadding()
        fillEditFields()
        initListeners()
        IconFontUtils.applyIconFontRes(
            requireView().findViewById<TextView>(R.id.tvIntervalArrow),
            R.string.llux_xe6ab
        )
    }

    override fun getBarrageContent(): String {
        // A null Editable text is passed to stringOrEmpty as null.
        val content = requireView().findViewById<AppCompatEditText>(R.id.edtCustomBarrageDesc).text?.toString()
        return stringOrEmpty(content)
    }

    override fun getBarrageType(): BarrageType {
        return BarrageType.CUSTOM
    }

    fun initListeners() {
        intervalLimit.bind(
            requireView().findViewById(R.id.edtCustomInterval),
            minValue = 1,
            maxValue = 99,
        ) { number ->
            intervalMinutes = number
        }

        requireView().findViewById<AppCompatEditText>(R.id.edtCustomBarrageDesc)
            .setOnKeyListener(keyListener)

        // Tapping the whole interval row focuses the interval field and opens the keyboard on it.
        requireView().findViewById<ConstraintLayout>(R.id.clInterval).setOnClickListener {
            requireView().findViewById<AppCompatEditText>(R.id.edtCustomInterval).requestFocus()
            KeyboardUtil.showKeyboard(requireView().findViewById<AppCompatEditText>(R.id.edtCustomInterval))
        }
    }

    /**
     * The helper and intervalLimit are released before super tears the view down.
     */
    override fun onDestroyView() {
        getDialogHelper().release()
        intervalLimit.release()
        EventBus.getDefault().post(FilterKeyboardEvent(false))
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().post(FilterKeyboardEvent(true))
    }

    private fun applyContainerPadding() {
        requireView().findViewById<LinearLayout>(R.id.containerView).easyRoundView(R.dimen.qb_px_16)
    }

    @SuppressLint("SetTextI18n")
    fun fillEditFields() {
        // Create case: the length hint gets null, and the caret moves to the end of the interval
        // field's layout text.
        if (getBarrageInfo() == null) {
            updateLengthHint(null)
            requireView().findViewById<AppCompatEditText>(R.id.edtCustomInterval).setSelection(requireView().findViewById<AppCompatEditText>(
                R.id.edtCustomInterval).editableText.length)
        } else {
            getBarrageInfo()?.let {
                // Edit case: intervalMinutes and the field both take calculateIntervalTime(), so
                // they match until the user edits.
                intervalMinutes = it.calculateIntervalTime()
                requireView().findViewById<AppCompatEditText>(R.id.edtCustomInterval).setText("${it.calculateIntervalTime()}")
                requireView().findViewById<AppCompatEditText>(R.id.edtCustomBarrageDesc).setText(it.content)

                requireView().findViewById<AppCompatEditText>(R.id.edtCustomInterval).setSelection(requireView().findViewById<AppCompatEditText>(
                    R.id.edtCustomInterval).editableText.length)
            }
        }
    }

    fun registerKeyboardListener() {
        // With ADJUST_NOTHING the window neither resizes nor pans, and keyboardBlock shifts the
        // container itself. If dialog is null, the mode is not set.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        getDialogHelper().observeKeyboard(this, keyboardBlock)
    }

    override fun getRequestParams(): MutableMap<String, Any> {
        val params = mutableMapOf<String, Any>()

        val content = requireView().findViewById<AppCompatEditText>(R.id.edtCustomBarrageDesc).text?.toString()
        params["intervalTime"] = intervalMinutes * 60// 秒
        params["content"] = stringOrEmpty(content)
        params["status"] = pickValue(isStatusEnabled(), 1, 0)

        return params
    }

    /**
     * Uses view? rather than requireView, so it returns null before the view exists or after it is
     * destroyed.
     */
    override fun getContentView(): View? = view?.findViewById<LinearLayout>(R.id.containerView)

    override fun getInputEditText(): AppCompatEditText? = view?.findViewById<AppCompatEditText>(R.id.edtCustomBarrageDesc)

    override fun getTitleBar(): BarrageTitleBar? = view?.findViewById(R.id.titleBar)
}
