/*
 * Holds the brick list for one screen and fans lifecycle events out to every brick in list order.
 * init replaces the list and calls each brick's onCreate with its saved sub-bundle. It then gives
 * the non-null brick views to the view manager and refreshes it. The other methods only loop over
 * the stored list, so before init they reach no brick. Each method returns early when
 * PatchDispatcher reports support, and AppMethodBeat.i and o calls with the same number bracket
 * the rest of the body.
 */
package com.velvatra.brick.manager

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.brick.core.BrickInfo
import com.velvatra.brick.core.brickview.IBrickView

class BrickLifeCycleManager(private val brickViewManager: IBrickViewManager<out ViewGroup?>) : IBrickLifeCycleManager {

    /**
     * Init blocks and property initializers run in source order, so these two init blocks bracket
     * the creation of bricks.
     */
    init {
        AppMethodBeat.i(1906)
    }

    private val bricks = ArrayList<BrickInfo>()

    init {
        AppMethodBeat.o(1906)
    }

    fun init(savedInstanceState: Bundle?, bricks: List<BrickInfo>) {
        PatchDispatcher.dispatch(arrayOf(savedInstanceState, bricks), this, false, 15851, 0).isSupported.let {
            if (it) {
                return
            }
        }
        AppMethodBeat.i(1898)
        // Clearing and then copying keeps a private list: a second init replaces the earlier
        // bricks, and later changes to the caller's list are not seen.
        this.bricks.clear()
        this.bricks.addAll(bricks)
        val brickViews = ArrayList<IBrickView>()
        for (brickInfo in this.bricks) {
            // The key format matches onSaveInstanceState; for example, key chat reads the
            // sub-bundle brick/chat. A null savedInstanceState gives null to every onCreate.
            val bundle = savedInstanceState?.getBundle("brick/${brickInfo.key}")
            brickInfo.brick.onCreate(bundle)
            val brickView = brickInfo.brick.getBrickView()
            // Bricks without a view still receive onCreate and later lifecycle calls but take no
            // slot in the view manager.
            if (brickView != null) {
                brickViews.add(brickView)
            }
        }
        // setBrickViews must come before refresh, since PlaneBrickViewManager's refresh reads the
        // list this call stores.
        brickViewManager.setBrickViews(brickViews)
        brickViewManager.refresh()
        AppMethodBeat.o(1898)
    }


    fun onDestroy() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 15851, 5).isSupported.let {
            if (it) {
                return
            }
        }
        AppMethodBeat.i(1903)
        for (brickInfo in bricks) {
            brickInfo.brick.onDestroy()
        }
        AppMethodBeat.o(1903)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        PatchDispatcher.dispatch(arrayOf(requestCode, resultCode, data), this, false, 15851, 6).isSupported.let {
            if (it) {
                return
            }
        }
        AppMethodBeat.i(1904)
        for (brickInfo in bricks) {
            brickInfo.brick.onActivityResult(requestCode, resultCode, data)
        }
        AppMethodBeat.o(1904)
    }

    fun onSaveInstanceState(outState: Bundle) {
        PatchDispatcher.dispatch(arrayOf(outState), this, false, 15851, 7).isSupported.let {
            if (it) {
                return
            }
        }
        AppMethodBeat.i(1905)
        for (brickInfo in bricks) {
            val bundle = brickInfo.brick.getBundle()
            // Bricks that share a key write to the same entry, so the last one in list order wins.
            outState.putBundle("brick/${brickInfo.key}", bundle)
        }
        AppMethodBeat.o(1905)
    }

    fun onPause() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 15851, 3).isSupported.let {
            if (it) {
                return
            }
        }
        AppMethodBeat.i(1901)
        for (brickInfo in bricks) {
            brickInfo.brick.onPause()
        }
        AppMethodBeat.o(1901)
    }

    fun onResume() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 15851, 2).isSupported.let {
            if (it) {
                return
            }
        }
        AppMethodBeat.i(1900)
        for (brickInfo in bricks) {
            brickInfo.brick.onResume()
        }
        AppMethodBeat.o(1900)
    }

    fun onStart() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 15851, 1).isSupported.let {
            if (it) {
                return
            }
        }
        AppMethodBeat.i(1899)
        for (brickInfo in bricks) {
            brickInfo.brick.onStart()
        }
        AppMethodBeat.o(1899)
    }

    fun onStop() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 15851, 4).isSupported.let {
            if (it) {
                return
            }
        }
        AppMethodBeat.i(1902)
        for (brickInfo in bricks) {
            brickInfo.brick.onStop()
        }
        AppMethodBeat.o(1902)
    }
}
