/*
 * Shows a bottom dialog where the minimum anchor level and the myfollow and sameunion switches for
 * links are edited. Settings come from an AVLinkPrivacyVM scoped to this fragment, and its
 * LiveData observer fills the rows. The switch listeners and level events do not post a new
 * setting; they write straight into the current setting object. Level changes arrive over EventBus
 * in updateLevel, so the bus is registered in initView2 and released in onDestroy. Edits are sent
 * through saveSetting only when the back icon or back key calls saveAndDismiss.
 */
package com.ixrovio.streaming.room.gamecontainer.link.more

import android.content.DialogInterface
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.widget.grouplist.CoupleListItemView
import com.ixrovio.lux.widget.grouplist.SingleListItemView
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.AVLinkPrivacySetting
import com.ixrovio.streaming.room.gamecontainer.avlink.more.event.AVLinkLimitLevelEvent
import com.ixrovio.streaming.room.gamecontainer.avlink.more.viewmodel.AVLinkPrivacyVM
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LinkPrivacyDialog : BaseDialogFragment() {

    /**
     * Assigned in initView2 and null before that, so every use goes through safe calls.
     */
    private var viewModel: AVLinkPrivacyVM? = null

    companion object {
        init {
            AppMethodBeat.i(91602)
            AppMethodBeat.o(91602)
        }

        fun newInstance(): LinkPrivacyDialog {
            // When the dispatcher reports the call as supported, its result is returned instead of
            // a new dialog; the same early-return check opens most methods below and skips the
            // whole body.
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2016, 0)
            if (patchResult.isSupported) {
                return patchResult.result as LinkPrivacyDialog
            }
            AppMethodBeat.i(91562)
            val linkPrivacyDialog = LinkPrivacyDialog()
            AppMethodBeat.o(91562)
            return linkPrivacyDialog
        }

        /**
         * Shared by the back icon and the back key, so both ways out save before closing.
         */
        private fun onBackClick(linkPrivacyDialog: LinkPrivacyDialog) {
            AppMethodBeat.i(91604)
            linkPrivacyDialog.saveAndDismiss()
            AppMethodBeat.o(91604)
        }

        /**
         * Gives code outside the class, such as LinkPrivacyLevelPickerListener, access to the
         * private view model; it returns null until initView2 has run.
         */
        fun getViewModel(linkPrivacyDialog: LinkPrivacyDialog): AVLinkPrivacyVM? {
            return linkPrivacyDialog.viewModel
        }
    }

    /**
     * Taps outside do not close the dialog, so they cannot skip the save that the back paths
     * perform.
     */
    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_link_more_privacy
    }

    override fun windowAnimations(): Int {
        return R.style.StmMenuLeftDialogAnimation
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView2() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2024, 4).isSupported) {
            return
        }
        AppMethodBeat.i(91598)
        // Registered before anything else so that level events sent while the dialog is open reach
        // updateLevel; the guard in registerEventBus prevents a second registration.
        registerEventBus(true)

        val limitRoot = View.inflate(context, R.layout.stm_view_privacy_level_limit, null)
        requireView().findViewById<CoupleListItemView>(R.id.swhLimitLevel).addAccessoryView(limitRoot)

        // Scoped to this fragment, so the same instance is returned for as long as the fragment
        // lives.
        viewModel = ViewModelProvider(this).get(AVLinkPrivacyVM::class.java)
        viewModel?.settingLiveData?.observe(this, object : Observer<AVLinkPrivacySetting?> {
            override fun onChanged(setting: AVLinkPrivacySetting?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(setting), this, false, 2017, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(91570)
                // Null values are ignored and leave the rows as they were; the three rows are made
                // visible only once a setting has arrived.
                if (setting != null) {
                    val level = view?.findViewById<TextView>(R.id.tvLevelLimit)
                    // Level 0 gets its own fixed label; any other level shows the number with a
                    // suffix, for example 30 becomes "30级".
                    level?.text = if (setting.anchorLevel == 0) "不限制" else setting.anchorLevel.toString() + "级"
                    // Null flags count as off. Setting isChecked here can also fire the switch
                    // listeners below, which write the same value back.
                    view?.findViewById<SingleListItemView>(R.id.swhLimitFollow)?.switch?.isChecked = setting.myfollow == true
                    view?.findViewById<SingleListItemView>(R.id.swhLimitSociety)?.switch?.isChecked = setting.sameunion == true

                    view?.findViewById<CoupleListItemView>(R.id.swhLimitLevel)?.visibility = View.VISIBLE
                    view?.findViewById<SingleListItemView>(R.id.swhLimitFollow)?.visibility = View.VISIBLE
                    view?.findViewById<SingleListItemView>(R.id.swhLimitSociety)?.visibility = View.VISIBLE
                }
                AppMethodBeat.o(91570)
            }
        })

        requireView().findViewById<TextView>(R.id.tvTitle).text = "隐私设置"
        requireView().findViewById<TextView>(R.id.ifBack).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 2018, 0).isSupported) {
                            return
                        }

                        AppMethodBeat.i(91573)
                        onBackClick(this@LinkPrivacyDialog)
                        AppMethodBeat.o(91573)
                    }
                }
        )
        requireView().findViewById<CoupleListItemView>(R.id.swhLimitLevel).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 2019, 0).isSupported) {
                            return
                        }

                        AppMethodBeat.i(91574)
                        // Reads the live value at click time; if no setting or no level list is
                        // loaded, the click does nothing.
                        val anchorLevelList = getViewModel(this@LinkPrivacyDialog)?.settingLiveData?.value?.anchorLevelList
                        if (anchorLevelList != null) {
                            // Opened as a child dialog, given the current level and the list of
                            // allowed levels.
                            LinkPrivacyLimitLevelDialog.newInstance(getViewModel(this@LinkPrivacyDialog)?.settingLiveData?.value?.anchorLevel, anchorLevelList).show(childFragmentManager)
                        }
                        AppMethodBeat.o(91574)
                    }
                }
        )

        IconFontUtils.applyIconFont(requireView().findViewById(R.id.ifBack))
        IconFontUtils.applyIconFont(requireView().findViewById(R.id.ifArrow))

        requireView().findViewById<SingleListItemView>(R.id.swhLimitFollow).switch?.setOnCheckedChangeListener(
                object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(buttonView, isChecked), this, false, 2020, 0).isSupported) {
                            return
                        }

                        AppMethodBeat.i(91576)
                        // Changes the current setting object in place without posting it, so no
                        // observer runs and the change is sent only by saveAndDismiss; if nothing
                        // is loaded yet, the toggle is not stored.
                        getViewModel(this@LinkPrivacyDialog)?.settingLiveData?.value?.myfollow = isChecked
                        AppMethodBeat.o(91576)
                    }
                }
        )
        requireView().findViewById<SingleListItemView>(R.id.swhLimitSociety).switch?.setOnCheckedChangeListener(
                object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(buttonView, isChecked), this, false, 2021, 0).isSupported) {
                            return
                        }

                        AppMethodBeat.i(91578)
                        // Same in-place write as the follow switch, here for sameunion.
                        getViewModel(this@LinkPrivacyDialog)?.settingLiveData?.value?.sameunion = isChecked
                        AppMethodBeat.o(91578)
                    }
                }
        )
        // Requested only after every listener is attached.
        viewModel?.loadSetting()
        AppMethodBeat.o(91598)
    }

    fun registerEventBus(register: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(register), this, false, 2024, 3).isSupported) {
            return
        }

        AppMethodBeat.i(91597)
        // The isRegistered check stops repeated register calls from registering twice; unregister
        // runs without a check.
        if (register && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        } else if (!register) {
            EventBus.getDefault().unregister(this)
        }
        AppMethodBeat.o(91597)
    }

    fun saveAndDismiss() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2024, 5).isSupported) {
            return
        }

        AppMethodBeat.i(91600)
        // Saves only when a setting has been loaded; the dialog is dismissed either way.
        viewModel?.settingLiveData?.value?.let { setting ->
            viewModel?.saveSetting(setting.anchorLevel, setting.sameunion, setting.myfollow)
        }
        dismiss()
        AppMethodBeat.o(91600)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2024, 1).isSupported) {
            return
        }

        AppMethodBeat.i(91595)
        // Unregistered here rather than in onDestroyView, so the subscription lasts for the whole
        // life of the fragment.
        registerEventBus(false)
        super.onDestroy()
        AppMethodBeat.o(91595)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(91607)
        super.onDestroyView()
        AppMethodBeat.o(91607)
    }

    override fun onStart() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2024, 2).isSupported) {
            return
        }

        AppMethodBeat.i(91596)
        super.onStart()
        // Set in onStart because the dialog object exists by then; it is set again on each start.
        dialog?.setOnKeyListener(
                object : DialogInterface.OnKeyListener {
                    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
                        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(dialog, keyCode, event), this, false, 2022, 0)
                        if (patchResult.isSupported) {
                            return patchResult.result as Boolean
                        }

                        AppMethodBeat.i(91580)
                        // Only the down action of the back key is consumed and routed to the save
                        // path; its up action and all other keys return false.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (event.action == KeyEvent.ACTION_DOWN) {
                                onBackClick(this@LinkPrivacyDialog)
                                AppMethodBeat.o(91580)
                                return true
                            }
                        }
                        AppMethodBeat.o(91580)
                        return false
                    }
                }
        )
        AppMethodBeat.o(91596)
    }

    /**
     * Delivered on the main thread because the handler changes a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateLevel(levelEvent: AVLinkLimitLevelEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(levelEvent), this, false, 2024, 0).isSupported) {
            return
        }

        AppMethodBeat.i(91593)
        // Writes the level into the current object and updates the label by hand, because a change
        // made in place does not trigger the LiveData observer; the label follows the same
        // 0-or-number rule as the observer.
        viewModel?.settingLiveData?.value?.anchorLevel = levelEvent.level
        view?.findViewById<TextView>(R.id.tvLevelLimit)?.text = if (viewModel?.settingLiveData?.value?.anchorLevel == 0) "不限制" else viewModel?.settingLiveData?.value?.anchorLevel.toString() + "级"
        AppMethodBeat.o(91593)
    }
}
