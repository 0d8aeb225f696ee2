/*
 * Base for bricks, giving empty lifecycle callbacks and access to the hosting Fragment.
 * Registration and the MainBoard go through the fragment only when it implements IDriverBridge.
 * Disposables are handed to the fragment only when it is a BaseFragment. setBrickView must be
 * called before getBrickView.
 */
package com.velvatra.brick.core.brick

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.elralix.ui.base.BaseFragment
import com.velvatra.brick.core.IDriverBridge
import com.velvatra.brick.core.brickview.IBrickView
import com.velvatra.brick.util.MainBoard
import io.reactivex.disposables.Disposable

abstract class BaseBrick constructor(private val mFragment: Fragment) : IBrick {

    /**
     * Each call returns a new, empty Bundle.
     */
    override fun getBundle(): Bundle {
        return Bundle()
    }

    /**
     * Calling getBrickView before this is set throws, even though the return type is nullable.
     */
    private lateinit var mBrickView: IBrickView

    override fun onStart() {

    }

    override fun onResume() {

    }

    override fun getBrickView(): IBrickView? {
        return mBrickView
    }

    open fun setBrickView(brickView: IBrickView) {
        this.mBrickView = brickView
    }

    open fun registerBrick() {
        // If the host is not an IDriverBridge, the brick is silently not registered.
        if (mFragment is IDriverBridge) {
            mFragment.registerBrick(this)
        }
    }

    fun getHostContext(): Context? {
        // Null while the fragment is not attached to a context.
        return mFragment.context
    }

    fun getHostActivity(): Activity? {
        return mFragment.activity
    }

    fun getFragment(): Fragment {
        return mFragment
    }

    open fun getMainBoard(): MainBoard {
        if (mFragment is IDriverBridge) {
            return mFragment.getMainBoard()
        }
        // Fallback creates a fresh MainBoard on every call, so nothing is shared between calls or
        // with other bricks.
        return MainBoard()
    }

    fun addDisposable(subscription: Disposable) {
        // With any other host, the subscription is not tracked here and the caller must dispose
        // it.
        if (mFragment is BaseFragment) {
            mFragment.addDisposable(subscription)
        }
    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }
}
