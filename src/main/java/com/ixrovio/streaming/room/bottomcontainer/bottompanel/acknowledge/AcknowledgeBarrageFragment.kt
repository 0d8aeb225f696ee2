/*
 * Loads and edits the settings for automatic thank-you barrages, covering gift thanks,
 * new-follower thanks and the interval between barrages. The config comes from the shared Provider
 * when the fragment is opened with from_threshold, and otherwise from StreamApi, in which case the
 * fetched copy is stored in Provider. Every edit (the switches, the chosen thanks content, the
 * interval) acquires the Provider's config, changes it and provides it back, so Provider holds the
 * working state. The fragment registers on EventBus for FilterKeyboardEvent and moves the parent
 * AutoSendBarrageDialog up while the keyboard is open. The EventBus registration and both helpers
 * are released in onDestroyView.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.base.BaseFragment
import com.velvatra.util.log.LogUtil
import kotlinx.android.synthetic.main.stm_fragment_acknowledge_barrage.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 自动回复 礼物感谢/新增关注感谢
 */
class AcknowledgeBarrageFragment : BaseFragment() {
    /**
     * Observes the parent dialog's keyboard and hides the keyboard for the interval input;
     * released in onDestroyView.
     */
    private val dialogHelper = BarrageDialogHelper()
    /**
     * Bound to edtBarrageInterval with the arguments 1 and 99 and a save callback; released in
     * onDestroyView.
     */
    private val intervalLimit = BarrageIntervalLimit()

    /**
     * Listeners are installed before loadConfig, so the values that renderConfig sets on the
     * switches reach the checked-change listeners.
     */
    override fun initData3() {
        AppMethodBeat.i(77474)
        initKeyboardListener()
        bindClickListeners()
        initIntervalInput()
        loadConfig()
        IconFontUtils.applyIconFontRes(tvIntervalArrow, R.string.llux_xe6ab)
        IconFontUtils.applyIconFontRes(tvAcknowledgeArrow, R.string.llux_xe6ab)
        IconFontUtils.applyIconFontRes(tvDescArrow, R.string.llux_xe6ab)
        AppMethodBeat.o(77474)
    }

    override fun getLayoutId(): Int = R.layout.stm_fragment_acknowledge_barrage

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppMethodBeat.i(77477)
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this)
        AppMethodBeat.o(77477)
    }

    /**
     * While the event's filter is true, keyboardCallback ignores keyboard changes, and the parent
     * dialog is not moved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun filterKeyboardEvent(event: FilterKeyboardEvent) {
        AppMethodBeat.i(78134)
        isKeyboardShown = event.filter
        AppMethodBeat.o(78134)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(78141)
        dialogHelper.release()
        intervalLimit.release()
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        AppMethodBeat.o(78141)
    }

    override fun needToolBar(): Boolean = false

    private fun initIntervalInput() {
        AppMethodBeat.i(78136)
        // Each text the callback receives goes through saveInterval, which skips empty text.
        intervalLimit.bind(edtBarrageInterval, 1, 99) {
            AppMethodBeat.i(77123)
            saveInterval(it.toString())
            AppMethodBeat.o(77123)
        }
        AppMethodBeat.o(78136)
    }

    /**
     * Set only from FilterKeyboardEvent, never from keyboard callbacks.
     */
    private var isKeyboardShown = false

    private fun initKeyboardListener() {
        AppMethodBeat.i(78140)
        // The window is told not to resize for the keyboard, because keyboardCallback moves the
        // dialog's container itself. Without a parent AutoSendBarrageDialog, both calls do
        // nothing.
        autoSendDialog?.dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialogHelper.observeKeyboard(autoSendDialog, keyboardCallback)
        AppMethodBeat.o(78140)
    }

    private fun bindClickListeners() {
        AppMethodBeat.i(78151)
        rlThreshold.setOnClickListener {
            AppMethodBeat.i(77125)
            // The parent dialog is dismissed first, and the threshold dialog goes on the
            // activity's fragment manager, so it does not depend on the dismissed parent.
            autoSendDialog?.dismiss()
            activity?.supportFragmentManager?.let {
                AcknowledgeThresholdDialog().show(it)
            }
            AppMethodBeat.o(77125)
        }
        rlDesc.setOnClickListener {
            AppMethodBeat.i(77128)
            // The keyboard is closed before the content picker opens. The chosen BarrageInfo comes
            // back through resultCallback.
            hideKeyboard(true)
            AcknowledgeBarrageDialog.create(resultCallback).show(childFragmentManager)
            AppMethodBeat.o(77128)
        }
        acknowledgeBarrageSwitch.setOnCheckedChangeListener { _, isChecked ->
            AppMethodBeat.i(77130)
            // If Provider holds no config, for example after a failed fetch, toggling changes only
            // the switch and nothing is saved.
            val config = Provider.INSTANCE.acquire(BarrageConfig::class.java)
                    ?: run {
                        AppMethodBeat.o(77130)
                        return@setOnCheckedChangeListener
                    }
            config.apply {
                thanksGiftStatus = isChecked
                Provider.INSTANCE.provide(this)
                updateSwitchLayout(this)
            }
            AppMethodBeat.o(77130)
        }
        followSwitch.setOnCheckedChangeListener { _, isChecked ->
            AppMethodBeat.i(77132)
            val config = Provider.INSTANCE.acquire(BarrageConfig::class.java)
                    ?: run {
                        AppMethodBeat.o(77132)
                        return@setOnCheckedChangeListener
                    }
            config.apply {
                newFansThanksStatus = isChecked
                Provider.INSTANCE.provide(this)
                updateSwitchLayout(this)
            }
            AppMethodBeat.o(77132)
        }
        clBarrageInterval.setOnClickListener {
            AppMethodBeat.i(77135)
            edtBarrageInterval.requestFocus()
            KeyboardUtil.showKeyboard(edtBarrageInterval)
            AppMethodBeat.o(77135)
        }
        AppMethodBeat.o(78151)
    }

    private fun loadConfig() {
        AppMethodBeat.i(78142)
        // A missing argument counts as false, which means a network fetch.
        val fromThreshold = arguments?.getBoolean("from_threshold") ?: false
        if (fromThreshold) {
            val config = Provider.INSTANCE.acquire(BarrageConfig::class.java)
                    ?: run {
                        AppMethodBeat.o(78142)
                        return
                    }
            renderConfig(config)
        } else {
            // A successful result is normalized, stored in Provider and rendered. An error or a
            // null body disables the threshold and content rows.
            addDisposable(StreamApi.barrageConfig.subscribeWith(object : XxqResultSubscriber<BarrageConfig>() {
                override fun reportError(reason: String) {
                    AppMethodBeat.i(77152)
                    super.reportError(reason)
                    disableEntryViews()
                    AppMethodBeat.o(77152)
                }

                override fun onSuccesses(t: BarrageConfig?) {
                    AppMethodBeat.i(77145)
                    if (t == null) {
                        disableEntryViews()
                        AppMethodBeat.o(77145)
                        return
                    }

                    // This runs before provide, so the stored copy already has a selected
                    // threshold.
                    ensureThresholdChecked(t.giftThresholds)
                    Provider.INSTANCE.provide(t)
                    renderConfig(t)
                    AppMethodBeat.o(77145)
                }
            }))
        }
        AppMethodBeat.o(78142)
    }

    // 没有选中的感谢门槛时默认选中第一个
    private fun ensureThresholdChecked(thresholdArray: List<ThanksThreshold>) {
        AppMethodBeat.i(78143)
        // Example: with [A unchecked, B unchecked], A becomes checked. [A unchecked, B checked]
        // stays as it is. An empty list is only logged.
        if (thresholdArray.isEmpty()) {
            LogUtil.d("[AutoBarrage][thresholdArray is empty]")
            AppMethodBeat.o(78143)
            return
        }
        if (thresholdArray.find { it.checkStatus } == null) {
            thresholdArray[0].checkStatus = true
        }
        AppMethodBeat.o(78143)
    }

    private fun disableEntryViews() {
        AppMethodBeat.i(78144)
        rlThreshold.isEnabled = false
        rlDesc.isEnabled = false
        AppMethodBeat.o(78144)
    }

    /**
     * Null when the fragment is not hosted by AutoSendBarrageDialog; every use goes through a safe
     * call.
     */
    private val autoSendDialog
        get() = parentFragment as? AutoSendBarrageDialog

    private fun updateSwitchLayout(barrageConfig: BarrageConfig) {
        AppMethodBeat.i(78147)
        // The threshold and content rows show only while gift thanks is on.
        val isThresholdEnable = barrageConfig.thanksGiftStatus
        rlThreshold.visibleOrGone(isThresholdEnable)
        rlDesc.visibleOrGone(isThresholdEnable)

        // Example: if both switches are off, the flag is false, the keyboard is hidden and the
        // interval row follows the same flag. If either switch is on, the keyboard is left as it
        // is.
        val isShowKeyboard = isThresholdEnable || barrageConfig.newFansThanksStatus
        hideKeyboard(!isShowKeyboard)
        clBarrageInterval.goneOrVisible(!isShowKeyboard)
        AppMethodBeat.o(78147)
    }

    private fun renderConfig(barrageConfig: BarrageConfig) {
        AppMethodBeat.i(78146)
        // With no checked threshold, or a null desc, the label is set to empty text.
        tvAcknowledgeThreshold.text = barrageConfig.giftThresholds.find { it.checkStatus }?.run { desc }.stringOrEmpty()
        tvAcknowledgeDesc.text = barrageConfig.thanksContent?.content.stringOrEmpty()
        // A CompoundButton fires its listener only when the checked state actually changes. So
        // from here, updateSwitchLayout runs only for a switch whose value differs from its
        // current state.
        acknowledgeBarrageSwitch.isChecked = barrageConfig.thanksGiftStatus
        followSwitch.isChecked = barrageConfig.newFansThanksStatus
        tvFollowThanksDesc.text = barrageConfig.newFansThanksContent
        edtBarrageInterval.apply {
            // The cursor is placed after the last digit.
            setText(barrageConfig.intervalTime.toString())
            setSelection(editableText.length)
        }
        AppMethodBeat.o(78146)
    }

    private val keyboardCallback: (Boolean) -> Unit = block@{
        AppMethodBeat.i(77142)
        if (isKeyboardShown) {
            AppMethodBeat.o(77142)
            return@block
        }
        if (it) {
            // 键盘弹出时上移弹窗，露出间隔输入框
            val keyboardHeight = KeyboardUtil.getKeyboardHeight(EnvironmentService.getInstance().context)
            // The lift is the keyboard height minus the space below the interval row inside this
            // fragment's container. Example: keyboard 800, container height 1000, interval bottom
            // 900, giving 800 − 100 = 700 px upward.
            val translationY = keyboardHeight - (containerView.height - clBarrageInterval.bottom)
            autoSendDialog?.containerView?.animate()
                    ?.translationY(-translationY.toFloat())
                    ?.setDuration(200L)
                    ?.start()

        } else {
            // On close, the dialog returns to its resting position over 200 ms. The field is then
            // reset to the stored intervalTime, so an emptied or half-typed value shows the last
            // saved number again.
            autoSendDialog?.containerView?.animate()
                    ?.translationY(0f)
                    ?.setDuration(200L)
                    ?.start()
            val config = Provider.INSTANCE.acquire(BarrageConfig::class.java)
                    ?: run {
                        AppMethodBeat.o(77142)
                        return@block
                    }
            edtBarrageInterval.setText(config.intervalTime.toString())
        }
        AppMethodBeat.o(77142)
    }

    private fun hideKeyboard(isHide: Boolean) {
        AppMethodBeat.i(78148)
        // With false, the keyboard is left untouched.
        if (isHide) dialogHelper.hideKeyboard(activity, edtBarrageInterval)
        AppMethodBeat.o(78148)
    }

    /**
     * Shows the picked content and saves its id into the stored config.
     */
    private val resultCallback: (BarrageInfo) -> Unit = {
        AppMethodBeat.i(77121)
        tvAcknowledgeDesc.text = it.content
        saveThanksContentId(it)
        AppMethodBeat.o(77121)
    }

    private fun saveThanksContentId(it: BarrageInfo) {
        AppMethodBeat.i(78150)
        Provider.INSTANCE.acquire(BarrageConfig::class.java)?.apply {
            // If the config has no thanksContent, the id is not saved, although the label already
            // shows the text.
            thanksContent?.id = it.id
            Provider.INSTANCE.provide(this)
        }
        AppMethodBeat.o(78150)
    }

    private fun saveInterval(interval: CharSequence?) {
        AppMethodBeat.i(78138)
        // Empty text is skipped, so clearing the field does not change the stored interval.
        if (TextUtils.isEmpty(interval)) {
            AppMethodBeat.o(78138)
            return
        }

        val value = interval.toString().toInt()
        Provider.INSTANCE.acquire(BarrageConfig::class.java)?.apply {
            intervalTime = value
            Provider.INSTANCE.provide(this)
        }
        AppMethodBeat.o(78138)
    }

    companion object {
        /**
         * With true, loadConfig renders the config already in Provider instead of fetching it
         * again.
         */
        fun newInstance(fromThreshold: Boolean): AcknowledgeBarrageFragment {
            AppMethodBeat.i(77115)
            val fragment = AcknowledgeBarrageFragment()
            val bundle = Bundle()
            bundle.putBoolean("from_threshold", fromThreshold)
            fragment.arguments = bundle
            AppMethodBeat.o(77115)
            return fragment
        }
    }
}
