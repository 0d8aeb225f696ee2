/*
 * Activity at the route "/verification/start" that starts a verification flow from its intent
 * extras and closes when that flow ends. In onCreate, ARouter fills scene, verifyType and ext, ext
 * is read as JSON into VerifyExtra, and the values go to VerifyService.instance.verify. The
 * subscription is kept so onDestroy can dispose it. Each override first asks PatchDispatcher and
 * returns early when its result isSupported.
 */
package com.elralix.verification

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsBase
import com.kanyun.kace.AndroidExtensionsImpl
import com.elralix.net.util.JsonUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxStatusBarHelper
import io.reactivex.disposables.Disposable

@Route(path = "/verification/start")
class StartVerifyActivity : AppCompatActivity(), AndroidExtensions {

    /**
     * Filled by the inject call in onCreate; all three stay raw strings until onCreate converts
     * them.
     */
    @Autowired(name = "scene")
    @JvmField
    var scene: String? = null

    @Autowired(name = "verifyType")
    @JvmField
    var verifyType: String? = null

    @Autowired(name = "ext")
    @JvmField
    var ext: String? = null

    private var disposable: Disposable? = null
    private val androidExtensions: AndroidExtensionsImpl = AndroidExtensionsImpl()

    override fun <T : View?> E(base: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T? {
        // When the patch result isSupported, its result is returned instead of the lookup in
        // androidExtensions.
        var patchResult = PatchDispatcher.dispatch(arrayOf<Any>(base, id, viewClass), this, false, 14419, 2)
        if (patchResult.isSupported) {
            return patchResult.result as T?
        }
        return androidExtensions.E(base, id, viewClass)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        var patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 14419, 0)
        if (patchResult.isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        LuxStatusBarHelper.setStatusBarLightMode(this)
        // Must run before scene, verifyType and ext are read below, or they would still be null.
        ARouter.getInstance().inject(this)
        // A null or blank ext skips JSON parsing, so verifyExtra and the traceId passed below are
        // null.
        val verifyExtra =
            if (ext.isNullOrBlank()) null else JsonUtil.fromJson(ext, VerifyExtra::class.java)
        val flowable =
            VerifyService.instance.verify(
                this,
                scene?.toIntOrNull(),
                verifyType?.toIntOrNull(),
                verifyExtra?.traceId,
                verifyExtra
            )
        if (flowable != null) {
            // The first emitted item and an error both close the activity.
            disposable = flowable.subscribe({
                finish()
            }, {
                finish()
            })
        } else {
            // A null flowable means there is nothing to wait for, so the activity closes at once.
            finish()
        }
    }

    override fun onDestroy() {
        var patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 14419, 1)
        if (patchResult.isSupported) {
            return
        }
        super.onDestroy()
        // Stops the subscription if the activity is destroyed before the flow finishes.
        disposable?.dispose()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        var patchResult = PatchDispatcher.dispatch(arrayOf<Any>(hasFocus), this, false, 14419, 5)
        if (patchResult.isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
