/*
 * Builds an image view for an activity dialog and reports readiness once the image has been
 * fetched. preload creates the view at once and subscribes to a drawable load of the URL; when the
 * drawable arrives, the view shows the URL and preloadSuccess is called. A tap opens the activity
 * URL and calls doClose. The subscription is kept in a CompositeDisposable so destroy can stop a
 * pending load before it releases the view's animation.
 */
package com.ixrovio.live.pages.common.dialog.preload

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.pages.api.bean.res.ActiveInfo
import com.mivomex.common.util.ImageLoaderNew
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.CompositeDisposable

class ActivityDialogImgContent(var activity: FragmentActivity, var doClose: () -> Unit) : ActivityDialogContent() {

    init {
        AppMethodBeat.i(103509);
        AppMethodBeat.o(103509);
    }

    lateinit var imageView: YppImageView

    /**
     * Collects the load subscription; clear() in destroy disposes it while leaving the container
     * usable again.
     */
    private val disposables = CompositeDisposable()

    override fun preload(url: String, activeInfo: ActiveInfo, preloadSuccess: () -> Unit) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(url, activeInfo, preloadSuccess), this, false, 7436, 2)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(103508);
        super.preload(url, activeInfo, preloadSuccess)
        try {
            LogUtil.i("ActivityDialog preloadImageView")
            val imageView = YppImageView(activity)
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER)
            // The fetched drawable itself is not used: when it arrives, the view loads the same
            // URL through its own loader, and then readiness is reported.
            val disposable = ImageLoaderNew.loadDrawableDefault(url, false)
                    .subscribe {
                        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 7434, 0)
                        if (patchResult.isSupported) {
                            return@subscribe
                        }
                        AppMethodBeat.i(103504);
                        imageView.loadString(url)
                        preloadSuccess()
                        AppMethodBeat.o(103504);
                    }
            disposables.add(disposable)
            // Assigned synchronously, before the image arrives, so getContentView returns the view
            // as soon as preload returns, even if loading is still pending.
            this.imageView = imageView
            this.imageView.setOnClickListener {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 7435, 0)
                if (patchResult.isSupported) {
                    return@setOnClickListener
                }
                AppMethodBeat.i(103505);
                // Uses the activeInfo passed to this preload call, which the listener captures.
                RouterUtils.openPushUrl(activeInfo.activityUrl)
                doClose()
                AppMethodBeat.o(103505);
            }
        } catch (e: Exception) {
            // On failure the field may stay unset, and preloadSuccess is not called.
            LogUtil.d("ActivityDialog preloadImageView = ${e.message}")
        }
        AppMethodBeat.o(103508);
    }

    override fun destroy() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7436, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(103507);
        disposables.clear()
        if (::imageView.isInitialized) {
            imageView.releaseAnimation()
        }
        AppMethodBeat.o(103507);
    }

    /**
     * Throws if preload failed before imageView was assigned, since the field is lateinit.
     */
    override fun getContentView(): View {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7436, 0)
        if (patchResult.isSupported) {
            return patchResult.result as View
        }
        AppMethodBeat.i(103506);
        val view = imageView
        AppMethodBeat.o(103506);
        return view;
    }
}
