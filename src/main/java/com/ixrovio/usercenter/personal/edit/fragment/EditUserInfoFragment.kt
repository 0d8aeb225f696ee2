/*
 * Shows the edit-profile page as a vertical `RecyclerView` of two bricks, avatar and info, hosted
 * by this fragment. `initData2` sets up the toolbar, whose left item leaves the page, and then
 * starts two requests at the same time. The avatar-privilege result is put on the main board under
 * `"userDynamicAvatarInfo"`. The basic-info result is set under `"userInfo"`, and the first
 * successful load calls `initBricks`. A null basic-info result or a reported error leaves the page
 * through `exitPage`. Both subscriptions are passed to `addDisposable`.
 */
package com.ixrovio.usercenter.personal.edit.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.api.EditUserInfoApi
import com.ixrovio.usercenter.data.response.UserBasicInfoResponse.AuditStatus
import com.ixrovio.usercenter.data.response.DynamicAvatarPrivilegeResult
import com.ixrovio.usercenter.data.response.UserBasicInfoResponse
import com.ixrovio.usercenter.personal.edit.brick.EditUserAvatarBrick
import com.ixrovio.usercenter.personal.edit.brick.EditUserInfoBrick
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.brick.core.BrickInfo
import com.velvatra.brick.fragment.BaseBrickFragment
import com.velvatra.brick.manager.IBrickViewManager
import com.velvatra.brick.manager.VerticalBrickViewManager
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.YppTracker

class EditUserInfoFragment : BaseBrickFragment<RecyclerView>() {

    companion object {
        /**
         * The host activity calls this with an empty `Bundle`.
         */
        fun newInstance(args: Bundle): EditUserInfoFragment {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(args), this, false, 8838, 0)
            if (result.isSupported) {
                return result.result as EditUserInfoFragment
            }
            AppMethodBeat.i(80273)
            val fragment = EditUserInfoFragment()
            fragment.arguments = args
            AppMethodBeat.o(80273)
            return fragment
        }

        /**
         * Returns whatever `onBackPressed` returns. It is used for the toolbar back item and for
         * leaving after a failed or empty info load.
         */
        private fun EditUserInfoFragment.exitPage(): Boolean {
            AppMethodBeat.i(80888)
            val h0 = onBackPressed()
            AppMethodBeat.o(80888)
            return h0
        }
    }

    /**
     * Makes sure `initBricks` runs only once per fragment instance. Later successful loads only
     * replace the `"userInfo"` data.
     */
    private var infoLoaded: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.uc_activity_edit_userinfo
    }

    override fun initData2() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8842, 0).isSupported) {
            return
        }
        AppMethodBeat.i(80312)
        super.initData2()
        // `requireView` throws `IllegalStateException` if the fragment's view does not exist yet,
        // so this step depends on `initData2` running after view creation.
        requireView().findViewById<XxqLuxToolbar>(R.id.editUserinfoToolbar)
            .addLeftItem(
                ToolbarItem(
                    1,
                    R.string.llux_xe6af
                ).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 8840, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(80290)
                        exitPage()
                        AppMethodBeat.o(80290)
                    }
                })
            )
            .setTitleBold(true)
            .setTitleText("编辑资料")

        // Neither request waits for the other, so privilege data may reach the board before or
        // after the bricks are set up.
        loadAvatarPrivilege()
        loadUserInfo()
        AppMethodBeat.o(80312)
    }

    override fun getBrickInfos(): MutableList<out BrickInfo> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8842, 3)
        if (result.isSupported) {
            return result.result as MutableList<out BrickInfo>
        }
        AppMethodBeat.i(80874)
        val brickList = ArrayList<BrickInfo>()
        // Both bricks get this fragment as their host.
        brickList.add(BrickInfo("edit_user_avatar", EditUserAvatarBrick(this)))
        brickList.add(BrickInfo("edit_user_info", EditUserInfoBrick(this)))
        AppMethodBeat.o(80874)
        return brickList
    }

    override fun createBrickViewManager(): IBrickViewManager<RecyclerView> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8842, 4)
        if (result.isSupported) {
            return result.result as IBrickViewManager<RecyclerView>
        }
        AppMethodBeat.i(80878)
        // The list comes from the `rvEditUser` view in `uc_activity_edit_userinfo`, so the view
        // must already exist here.
        val recyclerView: RecyclerView = requireView().findViewById(R.id.rvEditUser)
        val brickViewManager = VerticalBrickViewManager(recyclerView)
        AppMethodBeat.o(80878)
        return brickViewManager
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8842, 5).isSupported) {
            return
        }
        AppMethodBeat.i(80881)
        // The tracking event is sent before the base class tears the fragment down.
        YppTracker.trackClickLegacyMap("ElementId-2745E956", null)
        super.onDestroy()
        AppMethodBeat.o(80881)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(80899)
        super.onDestroyView()
        AppMethodBeat.o(80899)
    }

    fun loadAvatarPrivilege() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8842, 2).isSupported) {
            return
        }
        AppMethodBeat.i(80319)
        addDisposable(EditUserInfoApi.fetchAvatarPrivilege().subscribeWith(object :
            XxqResultSubscriber<DynamicAvatarPrivilegeResult>() {
            override fun onSuccesses(model: DynamicAvatarPrivilegeResult?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 8839, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(80282)
                super.onSuccesses(model)
                // Only a non-null model is stored. A null result leaves the key unset, and
                // failures get the subscriber's default handling because only `onSuccesses` is
                // overridden here.
                model?.let {
                    getMainBoard().putData("userDynamicAvatarInfo", it)
                }
                AppMethodBeat.o(80282)
            }
        }))
        AppMethodBeat.o(80319)
    }

    fun loadUserInfo() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8842, 1).isSupported) {
            return
        }
        AppMethodBeat.i(80316)
        addDisposable(EditUserInfoApi.fetchBasicInfo().subscribeWith(object :
            XxqResultSubscriber<UserBasicInfoResponse>() {
            override fun onSuccesses(model: UserBasicInfoResponse?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 8841, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(80297)
                super.onSuccesses(model)
                if (model != null) {
                    // A missing `auditStatus` is replaced with a default instance before storing,
                    // so readers of `"userInfo"` get a non-null status from this path.
                    if (model.auditStatus == null) model.auditStatus = AuditStatus()
                    getMainBoard().setData("userInfo", model)
                    if (!infoLoaded) {
                        initBricks()
                        infoLoaded = true
                    }
                } else {
                    // A null model is treated like a failure, and the page is closed.
                    exitPage()
                }
                AppMethodBeat.o(80297)
            }

            override fun reportError(reason: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 8841, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(80303)
                super.reportError(reason)
                // After the base error handling, the page is left, so the user is not kept on a
                // screen with no data.
                exitPage()
                AppMethodBeat.o(80303)
            }
        }))
        AppMethodBeat.o(80316)
    }
}
