/*
 * Lets the user edit profile fields (nickname, gender, birthday, area and signature) on a brick
 * whose view is built from one layout. The user data comes from the main board's "userInfo" event
 * and is stored in one shared object; each click handler reads that object to open a screen, date
 * dialog, city dialog or gender dialogs. Birthday, area and gender changes are sent to the server,
 * and only a successful response writes the new value back into the shared object. Nickname and
 * signature edits come back through onActivityResult instead. Each write is followed by
 * registerBrick, and clicks need the "userInfo" event to have arrived first, because the lateinit
 * field is read on every click.
 */
package com.ixrovio.usercenter.personal.edit.brick

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.api.EditUserInfoApi
import com.ixrovio.usercenter.data.api.EditUserInfoService
import com.ixrovio.usercenter.data.api.UserCenterUserApi
import com.ixrovio.usercenter.data.api.UserCenterUserNewApi
import com.ixrovio.usercenter.data.response.CityBean
import com.ixrovio.usercenter.data.response.UserBasicInfoResponse
import com.ixrovio.usercenter.personal.edit.brickview.EditUserInfoBrickView
import com.ixrovio.usercenter.personal.edit.sex.SexConfirmDialog
import com.ixrovio.usercenter.personal.edit.sex.SexSwitchDialog
import com.ixrovio.usercenter.personal.view.SelectCityDialog
import com.mivomex.common.dialog.selectdate.SelectDateDialog
import com.mivomex.common.util.DateUtil
import com.velvatra.brick.core.brick.BaseBrick
import com.velvatra.brick.core.brickview.IBrickView
import com.velvatra.brick.core.brickview.OnItemChildClickListener
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker

import io.reactivex.functions.Consumer

import java.util.Date

/**
 * @Description 编辑个人资料的Brick
 */
class EditUserInfoBrick(mFragment: Fragment) : BaseBrick(mFragment) {

    /**
     * Request code for the nickname screen; onActivityResult compares against it to know which
     * field the returned intent carries.
     */
    private val requestNicknameCode = 1001

    /**
     * Request code for the signature screen, handled the same way as the nickname code in
     * onActivityResult.
     */
    private val requestSignatureCode = 1002

    /**
     * One object shared by every handler in this brick; it is mutated in place after each
     * successful edit, and is replaced whenever the main board emits a new "userInfo" value.
     */
    lateinit var userInfo: UserBasicInfoResponse

    lateinit var brickView: EditUserInfoBrickView

    /**
     * Builds and installs the view, wires the row clicks, then starts listening for user data; the
     * click handlers work only once that data has arrived.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(80156);
        brickView = EditUserInfoBrickView(R.layout.uc_brick_edit_user_info)
        brickView.addChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(brickView: IBrickView, view: View, position: Int) {
                AppMethodBeat.i(80078);
                // Dispatches on the clicked row's view id; an id not listed here does nothing.
                when (view.id) {
                    R.id.yclNickname -> {
                        YppTracker.trackClickLegacyMap("ElementId-6E9G5G36", null)
                        // Opens the nickname screen for a result, passing the current username
                        // under the "nikename" key; the answer comes back in onActivityResult
                        // under requestNicknameCode.
                        ARouter.getInstance().build("/userCenter/editNikename")
                                .withString("nikename", userInfo.username)
                                .navigation(getHostActivity(), requestNicknameCode)
                    }

                    // 性别修改次数大于等于1时可修改，为0时不允许修改
                    R.id.yclGender -> {
                        // editGenderTime is the number of gender changes left; at 0 the click is
                        // dropped without a toast or a tracking event, unlike the other rows.
                        if (userInfo.editGenderTime >= 1) {
                            showGenderDialog()
                        }
                    }

                    R.id.yclBirthday -> {
                        YppTracker.trackClickLegacyMap("ElementId-8GBBB99E", null)
                        showBirthdayPicker()
                    }

                    R.id.yclArea -> {
                        YppTracker.trackClickLegacyMap("ElementId-6B89HH8G", null)
                        showAreaPicker()
                    }

                    R.id.yclSign -> {
                        YppTracker.trackClickLegacyMap("ElementId-8CBH7F2A", null)
                        // Opens the signature screen for a result with the current signature under
                        // "signText"; the new text returns with requestSignatureCode.
                        ARouter.getInstance().build("/userCenter/personal/signature")
                                .withString("signText", userInfo.signature)
                                .navigation(getHostActivity(), requestSignatureCode)
                    }

                }
                AppMethodBeat.o(80078);
            }

        })
        setBrickView(brickView)
        // Only emissions that are UserBasicInfoResponse are used; any other payload on the
        // "userInfo" key is ignored, and each accepted one replaces the stored object and
        // refreshes the view.
        getMainBoard().observe<Any>("userInfo").subscribe(Consumer {
            AppMethodBeat.i(80083);
            if (it is UserBasicInfoResponse) {
                userInfo = it
                brickView.setEntity(it)
                registerBrick()
            }
            AppMethodBeat.o(80083);
        })
        AppMethodBeat.o(80156);
    }

    /**
     * Treats userInfo.birthday as epoch milliseconds, shows it as a "yyyy-MM-dd" start date, and
     * hands the picked millisecond value to updateBirthday.
     */
    private fun showBirthdayPicker() {
        AppMethodBeat.i(80159);
        val birthday = userInfo.birthday
        val dialog = SelectDateDialog.newInstance(DateUtil.fomatforDate(Date(birthday), "yyyy-MM-dd"))
        dialog.setOnSelectDateListener(object : SelectDateDialog.OnSelectDateListener {
            override fun onDateSelected(date: Long) {
                AppMethodBeat.i(80089);
                updateBirthday(date)
                AppMethodBeat.o(80089);
            }
        })
        dialog.show(getFragment().childFragmentManager)
        AppMethodBeat.o(80159);
    }

    /**
     * Downloads the city list each time the area row is clicked; the dialog appears only after the
     * request succeeds, so a failed request shows no picker.
     */
    private fun showAreaPicker() {
        AppMethodBeat.i(80163);
        addDisposable(UserCenterUserApi.getCityList().subscribeWith(object : XxqResultSubscriber<ArrayList<CityBean>?>() {
            override fun onSuccesses(data: ArrayList<CityBean>?) {
                AppMethodBeat.i(80100);
                showCityPicker(data)
                AppMethodBeat.o(80100);

            }

            private fun showCityPicker(data: ArrayList<CityBean>?) {
                AppMethodBeat.i(80098);
                // The base success handling runs here rather than in onSuccesses, which only
                // forwards the list.
                super.onSuccesses(data)

                // Requires a non-null list; the result always holds two entries, province index
                // then city index.
                val cityProvince = findCityIndices(data!!)

                val provinceIndex = cityProvince[0]
                val cityIndex = cityProvince[1]

                SelectCityDialog.newInstance(data, provinceIndex, cityIndex).apply {
                    setOnSelectCityListener(object : SelectCityDialog.OnSelectCityListener {
                        override fun onCitySelected(province: String?, city: String?) {
                            AppMethodBeat.i(80094);
                            // City and province go out as two separate requests, each with its own
                            // success handler, so one field can be saved while the other is not;
                            // the picked values must be non-null.
                            updateCity(city!!)
                            updateProvince(province!!)
                            AppMethodBeat.o(80094);
                        }
                    })
                }.apply { show(this@EditUserInfoBrick.getFragment().childFragmentManager) }

                AppMethodBeat.o(80098);

            }
        })
        )
        AppMethodBeat.o(80163);
    }

    /**
     * Finds the dialog's start position from the stored area: a province matches when
     * userInfo.province contains the list name, and a city matches only on an exact name. Example:
     * stored "Guangdong Province" and "Shenzhen", list entry 2 named "Guangdong" whose city 5 is
     * "Shenzhen", gives [2, 5].
     */
    private fun findCityIndices(data: ArrayList<CityBean>): ArrayList<Int> {
        AppMethodBeat.i(80180);
        val indices = ArrayList<Int>()
        // 遍历第一层列表，查找省份
        for ((index, cityBean) in data.withIndex()) {
            val provinceName = userInfo.province
            if (provinceName?.contains(cityBean.name) == true) {
                // Drops an index left by an earlier province that matched by name but had no
                // matching city.
                indices.clear()
                indices.add(index)
                // 找到省份后，遍历其对应的城市列表，查找城市
                for ((subIndex, city) in cityBean.cities.withIndex()) {
                    if (userInfo.city != null && userInfo.city == city.name) {
                        indices.add(subIndex)
                        AppMethodBeat.o(80180);
                        return indices
                    }
                }
            }
        }
        // Reached when no province and city pair matched both names, even if some province did
        // match; the picker then opens at the first province and first city.
        val arrayList = arrayListOf(0, 0)
        AppMethodBeat.o(80180);
        return arrayList
    }

    /**
     * Sends the picked date to the server as a "yyyy-MM-dd" string but stores the raw millisecond
     * value locally, and only after a successful response.
     */
    private fun updateBirthday(value: Long) {
        AppMethodBeat.i(80176);
        val string = DateUtil.fomatforDate(Date(value), "yyyy-MM-dd")
        addDisposable(
            EditUserInfoApi.updateProfile(EditUserInfoService.birthdayType(), string).subscribeWith(object : XxqResultSubscriber<Any?>(showLoading = true) {
                override fun onSuccesses(data: Any?) {
                    AppMethodBeat.i(80104);
                    super.onSuccesses(data)
                    userInfo.birthday = value
                    registerBrick()
                    LuxToast.showIconToast("修改成功")
                    AppMethodBeat.o(80104);
                }
            })
        )
        AppMethodBeat.o(80176);
    }

    /**
     * Saves the city on the server and copies it into userInfo only on success; a loading
     * indicator is shown while the request runs.
     */
    private fun updateCity(city: String) {
        AppMethodBeat.i(80168);
        addDisposable(
            EditUserInfoApi.updateProfile(EditUserInfoService.cityType(), city).subscribeWith(object : XxqResultSubscriber<Any>(showLoading = true) {
                override fun onSuccesses(data: Any?) {
                    AppMethodBeat.i(80107);
                    super.onSuccesses(data)
                    userInfo.city = city
                    registerBrick()
                    LuxToast.showIconToast("修改成功")
                    AppMethodBeat.o(80107);
                }
            })
        )
        AppMethodBeat.o(80168);
    }

    /**
     * Same flow as updateCity, for the province field.
     */
    private fun updateProvince(province: String) {
        AppMethodBeat.i(80170);
        addDisposable(
            EditUserInfoApi.updateProfile(EditUserInfoService.provinceType(), province).subscribeWith(object : XxqResultSubscriber<Any>(showLoading = true) {
                override fun onSuccesses(data: Any?) {
                    AppMethodBeat.i(80131);
                    super.onSuccesses(data)
                    userInfo.province = province
                    registerBrick()
                    LuxToast.showIconToast("修改成功")
                    AppMethodBeat.o(80131);
                }
            })
        )
        AppMethodBeat.o(80170);
    }

    /**
     * Uses two dialogs: the switch dialog picks a gender, its save opens a confirm dialog, and
     * only confirming sends the request; true from the switch dialog sends "1" and false sends
     * "0".
     */
    private fun showGenderDialog() {
        AppMethodBeat.i(80173);
        val switchDialog = SexSwitchDialog()
        switchDialog.setOnSaveListener { boy ->
            AppMethodBeat.i(80129);
            val confirmDialog = SexConfirmDialog()
            confirmDialog.setOnConfirmListener {
                AppMethodBeat.i(80124);
                val gender = if (boy) 1 else 0
                addDisposable(UserCenterUserNewApi.updateGender(gender.toString())
                    .subscribeWith(object : XxqResultSubscriber<Boolean?>(showLoading = true) {
                        override fun onSuccesses(data: Boolean?) {
                            AppMethodBeat.i(80113);
                            handleGenderResult(data)
                            AppMethodBeat.o(80113);
                        }

                        // Shows the server's message as a toast only for code "8020"; any other
                        // failure code gets just the base class handling.
                        override fun onFailure(code: String?, msg: String?) {
                            AppMethodBeat.i(80117);
                            super.onFailure(code, msg)
                            if (8020.toString() == code) {
                                LuxToast.showIconToast(msg)
                            }
                            AppMethodBeat.o(80117);
                        }

                        // Closes both dialogs when an error is reported, so the user is returned
                        // to the edit page.
                        override fun reportError(reason: String) {
                            AppMethodBeat.i(80115);
                            super.reportError(reason)
                            confirmDialog.dismiss()
                            switchDialog.dismiss()
                            AppMethodBeat.o(80115);
                        }

                        // Applies the change only when the server returns true, then lowers
                        // editGenderTime by one, so after the last allowed change the gender row
                        // stops opening dialogs; both dialogs close whether the result is true or
                        // false.
                        private fun handleGenderResult(data: Boolean?) {
                            AppMethodBeat.i(80111);
                            super.onSuccesses(data);
                            if (data == true) {
                                LuxToast.showIconToast("修改成功")
                                userInfo.gender = gender
                                userInfo.editGenderTime -= 1
                                registerBrick()
                            }
                            confirmDialog.dismiss()
                            switchDialog.dismiss()
                            AppMethodBeat.o(80111);
                        }

                    }))
                AppMethodBeat.o(80124);
            }
            confirmDialog.show(this.getFragment().childFragmentManager)
            AppMethodBeat.o(80129);
        }
        switchDialog.show(this.getFragment().childFragmentManager)
        AppMethodBeat.o(80173);
    }

    /**
     * Acts only on RESULT_OK, and sends no request of its own: the returned text is stored
     * locally, and the matching audit status is set to 0. A missing extra stores null, because
     * getStringExtra returns null for an absent key.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(80182);
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestNicknameCode) {
                userInfo.username = data?.getStringExtra("KEY_NICKNAME")
                userInfo.auditStatus.name = 0
                registerBrick()
                LuxToast.showIconToast("修改成功")
            } else if (requestCode == requestSignatureCode) {
                userInfo.signature = data?.getStringExtra("KEY_SIGNTEXT")
                userInfo.auditStatus.sign = 0
                registerBrick()
                LuxToast.showIconToast("修改成功")
            }
        }
        AppMethodBeat.o(80182);
    }
}
