/*
 * Shows a gift customization panel as a dialog whose gift id, tab id and source come from the
 * arguments Bundle that newInstance fills. When the view is ready, three layout helpers are bound
 * to the same container view. Then the gift info is fetched and passed to the bottom and core
 * layouts. On start the core layout sets up the dialog window. On view destruction the panel open
 * is reported and all three helpers are torn down, and an optional dismiss callback fires when the
 * dialog is dismissed.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.CustomizationGiftInfo
import com.ixrovio.live.liveroom.giftcontainer.custommade.bottom.BottomLayout
import com.ixrovio.live.liveroom.giftcontainer.custommade.core.CoreLayout
import com.ixrovio.live.liveroom.giftcontainer.custommade.preview.PreviewLayout
import com.ixrovio.network.XxqResultSubscriber

class CustomizationGiftPanel : ManagedDialogFragment() {

    private val coreLayout: CoreLayout by lazy { CoreLayout() }
    private val previewLayout: PreviewLayout by lazy { PreviewLayout() }
    private val bottomLayout: BottomLayout by lazy { BottomLayout() }

    /**
     * Bundle.getInt returns 0 for a missing key, and a null arguments Bundle gives null here
     * before intOrZero, so the key strings must match the ones newInstance writes.
     */
    private val giftId: Int by lazy { arguments?.getInt("giftId").intOrZero() }
    private val tabId: Int by lazy { arguments?.getInt("tabId").intOrZero() }
    val source: String by lazy { arguments?.getString("source").stringOrEmpty() }

    private var dismissCallback: (() -> Unit)? = null
    override fun getLayoutId() = R.layout.live_dialog_customization_gift_panel

    override fun initView2() {
        // The layouts get their root view before the fetch starts, so the response handler can
        // bind into views that are already attached.
        setupLayouts()
        initData()

        // 点击空白区域关闭面板
        requireView().findViewById<View>(R.id.touchView).setOnClickListener { dismiss() }
    }

    fun initData() {
        loadGiftInfo(giftId)
    }

    private fun loadGiftInfo(giftId: Int) {
        // The subscription is passed to addDisposable, and only onSuccess is overridden, so a
        // failed fetch leaves the layouts unbound.
        addDisposable(LiveApiNew.instance.fetchCustomizationGift(giftId)
            .subscribeWith(object : XxqResultSubscriber<CustomizationGiftInfo>() {
                fun handleGiftInfo(model: CustomizationGiftInfo?) {
                    // A null model binds nothing, and a real one goes to the bottom layout first,
                    // then the core layout.
                    val giftInfo = model ?: return
                    bottomLayout.setGiftInfo(giftInfo)
                    coreLayout.bindGiftInfo(giftInfo)
                }

                override fun onSuccess(model: CustomizationGiftInfo) {
                    handleGiftInfo(model)
                }
            }))
    }

    private fun setupLayouts() {
        // All three helpers share the same container view, and only the bottom layout also gets a
        // reference to this fragment.
        previewLayout.setRootView(requireView().findViewById(R.id.container))

        bottomLayout.setDialogFragment(this)
        bottomLayout.setRootView(requireView().findViewById(R.id.container))

        coreLayout.setRootView(requireView().findViewById(R.id.container))
        // Click tracking sends the gift id as a string and runs each time the view is set up.
        coreLayout.trackGiftClick(giftId.toString(), source)
    }

    fun setDismissCallback(block: () -> Unit) {
        dismissCallback = block
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The callback is cleared after it runs, so a repeated onDismiss does not call it a second
        // time.
        dismissCallback?.invoke()
        dismissCallback = null
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // The dialog is handed over in onStart, which runs on every start of the fragment.
        coreLayout.configureDialogWindow(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The open report uses the same giftId, tabId and source read from the arguments, and it
        // is sent before the helpers are destroyed.
        coreLayout.postOpenGiftPanel(source, giftId, tabId)
        bottomLayout.onDestroy()
        coreLayout.onDestroy()
        previewLayout.onDestroy()
    }

    /**
     * With no dim, the content behind the panel stays fully visible, and tapping touchView
     * dismisses the panel.
     */
    override fun getDimAmount(): Float = 0f

    companion object {
        // 创建礼物面板实例
        fun newInstance(giftId: Int, tabId: Int, source: String): CustomizationGiftPanel {
            // The keys written here are the ones the lazy properties read back.
            val panel = CustomizationGiftPanel()
            val args = Bundle()
            args.putInt("giftId", giftId)
            args.putInt("tabId", tabId)
            args.putString("source", source)
            panel.arguments = args
            return panel
        }
    }
}
