/*
 * Shows a floating panel that reports a moments post being published: one inflated layout holds a
 * publishing panel with a circular progress bar, a success panel and a failure panel. Callers push
 * a state number through setState into a LiveData. The observer registered by setLifeOwner turns
 * each value into the panel that is visible, or hides the whole view, and draws the stored image
 * entity into that panel's image view. setImage can arrive before or after the state, because both
 * paths call loadImage. setLifeOwner must be called before state changes show up on screen.
 */
package com.ixrovio.lego.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.R
import com.ixrovio.lego.entity.XxqPublishMomentsImageEntity
import com.ixrovio.lego.iconfont.IconFontUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

class XxqPublishMomentsFloatView : ConstraintLayout {
    /**
     * Holds the latest requested state and starts with no value. Only the observer added in
     * setLifeOwner acts on it, so a setState call made before any owner is given changes nothing
     * on screen until an observer becomes active and receives the latest value.
     */
    private val stateLiveData: MutableLiveData<Int?>
    /**
     * Kept so that a later state change can draw the same image into the newly shown panel; while
     * it is null, the observer skips loading.
     */
    private var imageEntity: XxqPublishMomentsImageEntity? = null

    fun setCloseClickListener(onClickListener: OnClickListener) {
        // When PatchDispatcher.dispatch reports isSupported, the method returns at once and none
        // of its own body runs; most methods in this class open with the same guard.
        if (PatchDispatcher.dispatch(
                arrayOf(
                    onClickListener
                ), this, false, 12485, 7
            ).isSupported
        ) {
            return
        }
        // The AppMethodBeat.i and o calls in a method share one number and bracket its body, and
        // each return after an i call in this file makes the matching o call first.
        AppMethodBeat.i(47401)
        // The close listener goes on the ifClose view, which the constructor has already given the
        // close glyph.
        findViewById<View>(R.id.ifClose).setOnClickListener(onClickListener)
        AppMethodBeat.o(47401)
    }

    fun setImage(imageEntity: XxqPublishMomentsImageEntity) {
        if (PatchDispatcher.dispatch(
                arrayOf(
                    imageEntity
                ), this, false, 12485, 3
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(47390)
        // The entity is stored for later states and, if a publishing, success or fail panel has
        // already been set, drawn into it now.
        this.imageEntity = imageEntity
        // With no state set yet there is no panel to fill, so this returns after the matching
        // trace call, and the observer loads the image once a state arrives.
        if (stateLiveData.value == null) {
            AppMethodBeat.o(47390)
            return
        }
        // Hidden, or any value other than the three panel states, matches no branch, so the entity
        // is only stored. Example: with state 2 (success) already set, a new image goes straight
        // into ivSuccess.
        when (stateLiveData.value) {
            publishingState -> loadImage(imageEntity, findViewById<YppImageView>(R.id.ivPublishing))
            successState -> loadImage(imageEntity, findViewById<YppImageView>(R.id.ivSuccess))
            failState -> loadImage(imageEntity, findViewById<YppImageView>(R.id.ivFail))
        }
        AppMethodBeat.o(47390)
    }

    // Loads the entity's image into the given view according to its type
    private fun loadImage(
        imageEntity: XxqPublishMomentsImageEntity,
        yppImageView: YppImageView
    ) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    imageEntity,
                    yppImageView
                ), this, false, 12485, 4
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(47392)
        // URL and net types both load a string with 4 dp corners. The file type loads a resource
        // id and leaves the radius as the view already had it. Any other type loads nothing, so
        // the view keeps its previous image.
        val type = imageEntity.getType()
        if (type == XxqPublishMomentsImageEntity.getUrlType()) {
            yppImageView.setRadius(LuxScreenUtil.dp2px(4f))
            yppImageView.loadString(imageEntity.getUrl())
        } else if (type == XxqPublishMomentsImageEntity.getNetType()) {
            yppImageView.setRadius(LuxScreenUtil.dp2px(4f))
            yppImageView.loadString(imageEntity.getNetUrl())
        } else if (type == XxqPublishMomentsImageEntity.getFileType()) {
            yppImageView.loadResourceId(imageEntity.getResourceId())
        }
        AppMethodBeat.o(47392)
    }

    fun setLifeOwner(owner: LifecycleOwner) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(owner), this, false, 12485, 0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(47381)
        // Each call adds another observer bound to the owner's lifecycle: it runs only while the
        // owner is active and is removed when the owner is destroyed. Calling this twice runs
        // updateState twice per change.
        stateLiveData.observe(owner, object : Observer<Int?> {
            private fun updateState(integer: Int?) {
                if (PatchDispatcher.dispatch(
                        arrayOf(
                            integer
                        ), this, false, 12484, 0
                    ).isSupported
                ) {
                    return
                }
                AppMethodBeat.i(47376)
                // State numbers are read through the companion getters on each call, so the
                // comparisons use whatever those getters return. The checks run hidden,
                // publishing, success, fail in turn. A null or unmatched value passes every test
                // without any branch firing, so visibility stays as it was. Example: 3 is not 0, 1
                // or 2, it equals failState, and only the failure panel is shown.
                val hide: Int = hiddenState
                if (integer == null || integer != hide) {
                    val publishing: Int = publishingState
                    if (integer == null || integer != publishing) {
                        val success: Int = successState
                        if (integer == null || integer != success) {
                            val fail: Int = failState
                            // Each visible branch sets the whole view VISIBLE and exactly one of
                            // the three panels VISIBLE, with the other two GONE, so a switch
                            // between states never leaves two panels showing.
                            if (integer != null && integer == fail) {
                                visibility = VISIBLE
                                findViewById<RelativeLayout>(R.id.rlPublishing).visibility = GONE
                                findViewById<ConstraintLayout>(R.id.clPublishSuccess).visibility =
                                    GONE
                                findViewById<LinearLayout>(R.id.clPublishFail).visibility = VISIBLE
                                val entity: XxqPublishMomentsImageEntity? = imageEntity
                                if (entity != null) {
                                    loadImage(
                                        entity,
                                        findViewById<YppImageView>(R.id.ivFail)
                                    )
                                }
                            }
                        } else {
                            visibility = VISIBLE
                            findViewById<RelativeLayout>(R.id.rlPublishing).visibility = GONE
                            findViewById<ConstraintLayout>(R.id.clPublishSuccess).visibility =
                                VISIBLE
                            findViewById<LinearLayout>(R.id.clPublishFail).visibility = GONE
                            val entity: XxqPublishMomentsImageEntity? = imageEntity
                            if (entity != null) {
                                loadImage(
                                    entity,
                                    findViewById<YppImageView>(R.id.ivSuccess)
                                )
                            }
                        }
                    } else {
                        // The progress bar is reset to 0 before the publishing panel appears, so a
                        // new upload does not start from the previous upload's value.
                        findViewById<XxqCircleProgressBar>(R.id.progressBar).setProgress(0f)
                        visibility = VISIBLE
                        findViewById<RelativeLayout>(R.id.rlPublishing).visibility = VISIBLE
                        findViewById<ConstraintLayout>(R.id.clPublishSuccess).visibility = GONE
                        findViewById<LinearLayout>(R.id.clPublishFail).visibility = GONE
                        val entity: XxqPublishMomentsImageEntity? = imageEntity
                        if (entity != null) {
                            loadImage(
                                entity,
                                findViewById<YppImageView>(R.id.ivPublishing)
                            )
                        }
                    }
                } else {
                    // The hidden state only sets this view GONE; panel visibility and progress
                    // stay as they were until the next visible state sets them.
                    visibility = GONE
                }
                AppMethodBeat.o(47376)
            }

            // LiveData calls this on the main thread for each value delivered while the owner is
            // active; it only forwards the value to updateState between trace calls.
            override fun onChanged(integer: Int?) {
                AppMethodBeat.i(47375)
                updateState(integer)
                AppMethodBeat.o(47375)
            }
        })
        AppMethodBeat.o(47381)
    }

    fun setOnRetryListener(onClickListener: OnClickListener) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    onClickListener
                ), this, false, 12485, 5
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(47396)
        findViewById<View>(R.id.tvRetry).setOnClickListener(onClickListener)
        AppMethodBeat.o(47396)
    }

    fun setPublishingProgress(currentProgressPercent: Float) {
        if (PatchDispatcher.dispatch(
                arrayOf(
                    currentProgressPercent
                ), this, false, 12485, 2
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(47387)
        // The value goes straight to XxqCircleProgressBar without clamping. Calls made while
        // another panel is shown still update the hidden bar, and entering the publishing state
        // resets it to 0.
        findViewById<XxqCircleProgressBar>(R.id.progressBar).setProgress(currentProgressPercent)
        AppMethodBeat.o(47387)
    }

    fun setState(state: Int) {
        if (PatchDispatcher.dispatch(
                arrayOf(
                    state
                ), this, false, 12485, 1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(47384)
        // Assigning value goes through LiveData.setValue, which must run on the main thread; the
        // observer, not this method, changes what is shown. Setting the same number again notifies
        // the observer again, and for publishing that resets the progress.
        stateLiveData.value = state
        AppMethodBeat.o(47384)
    }

    fun setSuccessClickListener(onClickListener: OnClickListener) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(onClickListener), this, false, 12485, 6
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(47398)
        // The listener sits on the whole success panel container, so a tap anywhere on that panel
        // fires it.
        findViewById<View>(R.id.clPublishSuccess)
            .setOnClickListener(onClickListener)
        AppMethodBeat.o(47398)
    }

    companion object {
        /**
         * Fixed numbers for the four states; outside the companion they are reached only through
         * the getters below.
         */
        private val stateHidden: Int = 0
        private var statePublishing = 1
        private var stateSuccess = 2
        private var stateFail = 3

        init {
            AppMethodBeat.i(47407)
            AppMethodBeat.o(47407)
        }

        val hiddenState: Int
            get() {
                // Each getter returns the dispatched result when isSupported, and otherwise the
                // matching private field: hidden 0, publishing 1, success 2, fail 3.
                val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 12483, 0)
                return if (result.isSupported) {
                    result.result as Int
                } else {
                    AppMethodBeat.i(47370)
                    val state: Int = stateHidden
                    AppMethodBeat.o(47370)
                    state
                }
            }

        val publishingState: Int
            get() {
                val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 12483, 1)
                return if (result.isSupported) {
                    result.result as Int
                } else {
                    AppMethodBeat.i(47371)
                    val state: Int = statePublishing
                    AppMethodBeat.o(47371)
                    state
                }
            }

        val failState: Int
            get() {
                val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 12483, 3)
                return if (result.isSupported) {
                    result.result as Int
                } else {
                    AppMethodBeat.i(47373)
                    val state: Int = stateFail
                    AppMethodBeat.o(47373)
                    state
                }
            }

        val successState: Int
            get() {
                val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 12483, 2)
                return if (result.isSupported) {
                    result.result as Int
                } else {
                    AppMethodBeat.i(47372)
                    val state: Int = stateSuccess
                    AppMethodBeat.o(47372)
                    state
                }
            }
    }

    /**
     * This is the only constructor and it takes attributes, so the view is built from layout XML
     * or with explicit attrs. The layout is inflated into this view itself, which is why later
     * findViewById calls find the panels. ifClose and ifFail must be TextViews or the casts throw.
     * stateLiveData is a val and is assigned here, after inflation and icon setup.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        AppMethodBeat.i(47404)
        inflate(getContext(), R.layout.lego_layout_publish_moments, this)
        IconFontUtils.applyIconFontRes(this.findViewById<View>(R.id.ifClose) as TextView, R.string.lego_font_close)
        IconFontUtils.applyIconFontRes(this.findViewById<View>(R.id.ifFail) as TextView, R.string.lego_font_fail)
        stateLiveData = MutableLiveData()
        AppMethodBeat.o(47404)
    }
}
