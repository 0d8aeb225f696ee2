/*
 * Hosts the edit-profile screen and opens it at the router path in the `@Route` annotation.
 * `onCreate` injects router arguments, inflates a layout with a `contentFl` container and puts an
 * `EditUserInfoFragment` into it. Activity results are passed on to that fragment. Each override
 * first calls `PatchDispatcher.dispatch` and returns at once when the result reports
 * `isSupported`. Most overrides wrap their work in `AppMethodBeat.i`/`AppMethodBeat.o` calls that
 * share one number.
 */
package com.ixrovio.usercenter.personal.edit.activity

import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.personal.edit.fragment.EditUserInfoFragment
import com.elralix.ui.base.BaseAppCompatActivity
import com.elralix.ui.util.ActivityUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.annotation.PageId

@Route(path = "/userCenter/editUser")
@PageId(name = "e48b96eb-22b4-41e4-be32-954165615d7e")
class EditUserInfoActivity : BaseAppCompatActivity() {

    /**
     * Assigned in `onCreate` and read by `onActivityResult`, so it must be set before any result
     * is forwarded, or the `lateinit` access throws.
     */
    lateinit var fragment: EditUserInfoFragment

    override fun getLayoutId(): Int {
        return R.layout.uc_activity_common
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 8810, 2).isSupported) {
            return
        }
        AppMethodBeat.i(79880)
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager already holds the restored fragment, so looking it
        // up by container id reuses it. A new instance with an empty `Bundle` is built only when
        // nothing of this type is found.
        fragment = supportFragmentManager.findFragmentById(R.id.contentFl) as? EditUserInfoFragment
            ?: EditUserInfoFragment.newInstance(Bundle())
        // The fragment is placed only on first creation; on restore it is already in the
        // container, and replacing again would swap in a second, fresh copy.
        if (savedInstanceState == null) {
            ActivityUtils.replaceFragmentInContainer(supportFragmentManager, fragment, R.id.contentFl)
        }
        AppMethodBeat.o(79880)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(requestCode, resultCode, data), this, false, 8810, 3).isSupported) {
            return
        }
        AppMethodBeat.i(79886)
        super.onActivityResult(requestCode, resultCode, data)
        // The result is passed to the fragment by hand so that its `onActivityResult` sees every
        // result this activity gets.
        fragment.onActivityResult(requestCode, resultCode, data)
        AppMethodBeat.o(79886)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 8810, 6).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        // Focus changes are reported to `AppMethodBeat` after the normal handling.
        AppMethodBeat.at(this, hasFocus)
    }
}
