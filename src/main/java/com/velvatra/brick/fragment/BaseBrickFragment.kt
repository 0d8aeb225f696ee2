/*
 * A fragment base that drives bricks through the fragment lifecycle. onCreate gives the saved
 * Bundle to mainBoard, and onActivityCreated asks the subclass for a view manager and wraps it in
 * a BrickLifeCycleManager. initBricks then feeds getBrickInfos into that manager, so bricks are
 * created and their views shown. Later callbacks forward start, resume, pause, stop, results,
 * state saving and destroy to the same manager, and onDestroy also clears mainBoard. Each method
 * that calls PatchDispatcher does so first and, if it reports support, returns without running
 * super or the forwarding.
 */
package com.velvatra.brick.fragment

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.elralix.ui.base.BaseFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.brick.core.BrickInfo
import com.velvatra.brick.core.IDriverBridge
import com.velvatra.brick.core.brick.IBrick
import com.velvatra.brick.manager.BrickLifeCycleManager
import com.velvatra.brick.manager.IBrickViewManager
import com.velvatra.brick.util.MainBoard

/**
 * 驱动砖块的初始化，装配
 */

/**
 *  生命周期做驱动，mainBoard做通信，brickViewManager做UI，BrickInfo管理砖块
 */
abstract class BaseBrickFragment<T : ViewGroup?> : BaseFragment(), IDriverBridge {

    /**
     * Created with the fragment and exposed to bricks through getMainBoard; onDestroy clears it.
     */
    private val mainBoard = MainBoard()

    /**
     * Null until onActivityCreated, so registerBrick calls made before then are dropped by the
     * safe call.
     */
    private var brickViewManager: IBrickViewManager<T>? = null

    /**
     * Also null until onActivityCreated. Every forwarding call uses a safe call and does nothing
     * before then, so initBricks must run after onActivityCreated.
     */
    private var lifeCycleManager: BrickLifeCycleManager? = null

    /**
     * 创建砖块视图管理器
     */
    abstract fun createBrickViewManager(): IBrickViewManager<T>

    /**
     * 承接砖块的信息
     */
    abstract fun getBrickInfos(): List<BrickInfo>

    override fun getMainBoard(): MainBoard {
        return mainBoard
    }

    override fun registerBrick(brick: IBrick) {
        PatchDispatcher.dispatch(arrayOf(brick), this, false, 15850, 9).isSupported.let {
            if (it) {
                return
            }
        }
        brickViewManager?.addBrick(brick)
    }

    /**
     * 驱动view层展示数据，生命周期管理
     */
    fun initBricks() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 15850, 2).isSupported.let {
            if (it) {
                return
            }
        }
        // Passes a null state, so each brick's onCreate receives a null bundle on this path.
        lifeCycleManager?.init(null, getBrickInfos())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        PatchDispatcher.dispatch(arrayOf(savedInstanceState), this, false, 15850, 1).isSupported.let {
            if (it) {
                return
            }
        }
        super.onActivityCreated(savedInstanceState)
        brickViewManager = createBrickViewManager()
        // createBrickViewManager returns a non-null type, so the lifecycle manager is always built
        // here and shares the same view manager instance.
        brickViewManager?.let {
            lifeCycleManager = BrickLifeCycleManager(it)
        }
    }

    /**
     * Activity成功启动某个界面，而在启动界面在返回前调用了 setResult
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        PatchDispatcher.dispatch(arrayOf(requestCode, resultCode, data), this, false, 15850, 10).isSupported.let {
            if (it) {
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
        lifeCycleManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 创建成功回调
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        PatchDispatcher.dispatch(arrayOf(savedInstanceState), this, false, 15850, 0).isSupported.let {
            if (it) {
                return
            }
        }
        super.onCreate(savedInstanceState)
        mainBoard.setBundle(savedInstanceState)
    }

    /**
     * 销毁
     */
    override fun onDestroy() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 15850, 7).isSupported.let {
            if (it) {
                return
            }
        }
        // Bricks are destroyed before mainBoard is cleared and before the base fragment's
        // onDestroy runs.
        lifeCycleManager?.onDestroy()
        mainBoard.clear()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 页面失去焦点---PAUSED，快到Stopped了！
     */
    override fun onPause() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 15850, 5).isSupported.let {
            if (it) {
                return
            }
        }
        // Bricks pause before super.onPause runs, the mirror of onResume, where super runs first.
        lifeCycleManager?.onPause()
        super.onPause()
    }

    /**
     * 页面恢复展示回调---resume
     */
    override fun onResume() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 15850, 4).isSupported.let {
            if (it) {
                return
            }
        }
        super.onResume()
        lifeCycleManager?.onResume()
    }

    /**
     * 页面保存数据，配合[Bundle] savedInstanceState;
     */
    override fun onSaveInstanceState(outState: Bundle) {
        PatchDispatcher.dispatch(arrayOf(outState), this, false, 15850, 8).isSupported.let {
            if (it) {
                return
            }
        }
        // Each brick's bundle is written to outState under brick/<key> before mainBoard adds its
        // own state.
        super.onSaveInstanceState(outState)
        lifeCycleManager?.onSaveInstanceState(outState)
        mainBoard.saveState(outState)
    }

    override fun onStart() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 15850, 3).isSupported.let {
            if (it) {
                return
            }
        }
        super.onStart()
        lifeCycleManager?.onStart()
    }

    override fun onStop() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 15850, 6).isSupported.let {
            if (it) {
                return
            }
        }
        // Same order as onPause: bricks stop before the base fragment does.
        lifeCycleManager?.onStop()
        super.onStop()
    }

}
/**
 * 周期驱动，展示，数据承接，解耦，View间通信
 */
