/*
 * Shows a full-screen image pager fed by the ActivityConfig in the intent, with an optional
 * indicator and long-press listener read from companion statics during onCreate. onCreate builds a
 * black FrameLayout around a ViewPager whose adapter makes one Glide-loaded ImageView per url,
 * then attaches the indicator. While hasShowedAnim is false, it grows the viewer from the page's
 * thumbnail bounds. Taps finish without an exit transition, and onDestroy clears the statics once
 * the activity is truly finishing.
 */
package net.lanrorel.mojito.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import net.lanrorel.mojito.bean.ActivityConfig
import net.lanrorel.mojito.interfaces.IIndicator
import net.lanrorel.mojito.interfaces.OnMojitoListener

/**
 * Full-screen image viewer: one page per url on a black background. A tap closes it, a long press
 * goes to the listener, and on first opening it zooms out of the thumbnail it was opened from.
 */
class ImageMojitoActivity : FragmentActivity() {

    private var config = ActivityConfig()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or wrong-typed extra falls back to an empty config, which has no urls and so
        // finishes at the next step.
        config = intent.getSerializableExtra("KEY_ACTIVITY_PARAMS") as? ActivityConfig ?: ActivityConfig()
        val urls = config.originImageUrls.orEmpty()
        // Nothing to show: close at once.
        if (urls.isEmpty()) {
            finish()
            return
        }
        val root = FrameLayout(this)
        root.setBackgroundColor(Color.BLACK)
        val viewPager = ViewPager(this)
        viewPager.adapter = ImagePagerAdapter(urls)
        // Clamps the page into range: with 3 urls, position 5 opens page 2 and position -1 opens
        // page 0.
        viewPager.currentItem = config.position.coerceIn(0, urls.size - 1)
        root.addView(viewPager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setContentView(root)
        // The indicator is attached only after setContentView and after the adapter and current
        // item are set, which is the state onShow expects.
        iIndicator?.let {
            it.attach(root)
            it.onShow(viewPager)
        }
        // Played once per start, not again when the activity is recreated.
        if (!hasShowedAnim) {
            hasShowedAnim = true
            playEnterAnimation(root, viewPager.currentItem)
        }
    }

    /**
     * Grows the viewer out of the thumbnail's bounds; without bounds for that page it fades in.
     */
    private fun playEnterAnimation(root: View, position: Int) {
        // getOrNull gives null when viewParams is null or shorter than the page index, and that
        // selects the plain fade.
        val params = config.viewParams?.getOrNull(position)
        root.alpha = 0f
        // post defers the work until after layout, because root.width and root.height are still
        // zero during onCreate.
        root.post {
            if (params == null || params.width <= 0 || params.height <= 0 || root.width <= 0 || root.height <= 0) {
                root.animate().alpha(1f).setDuration(ANIM_DURATION).start()
                return@post
            }
            root.alpha = 1f
            val location = IntArray(2)
            root.getLocationOnScreen(location)
            // The pivot sits at the top-left corner, so scaling and translation together place the
            // root exactly over the thumbnail rectangle.
            root.pivotX = 0f
            root.pivotY = 0f
            // Example: a 270x480 thumbnail at (100, 300) over a 1080x1920 root at (0, 0) starts at
            // scale 0.25 with offset (100, 300), then animates to scale 1 and offset 0.
            root.scaleX = params.width.toFloat() / root.width
            root.scaleY = params.height.toFloat() / root.height
            root.translationX = (params.left - location[0]).toFloat()
            root.translationY = (params.top - location[1]).toFloat()
            root.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(ANIM_DURATION).start()
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so that no exit transition plays. This also applies to every
        // tap that closes the viewer.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The indicator and listener belong to this viewing only.
        if (isFinishing) {
            iIndicator = null
            onMojitoListener = null
        }
    }

    private inner class ImagePagerAdapter(private val urls: List<String>) : PagerAdapter() {

        override fun getCount(): Int = urls.size

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        @SuppressLint("ClickableViewAccessibility")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            // Holds each page's touch point, updated on every ACTION_DOWN, so the long-press
            // callback receives the spot where the press began.
            var touchX = 0f
            var touchY = 0f
            imageView.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    touchX = event.x
                    touchY = event.y
                }
                // Returning false leaves the event unconsumed, so the click and long-click
                // listeners still fire.
                false
            }
            imageView.setOnClickListener { finish() }
            imageView.setOnLongClickListener { view ->
                val listener = onMojitoListener ?: return@setOnLongClickListener false
                listener.onLongClick(this@ImageMojitoActivity, view, touchX, touchY, position)
                true
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The page stays empty until the load completes, because no placeholder is set.
            Glide.with(imageView).load(urls[position]).into(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    companion object {
        private const val ANIM_DURATION = 250L

        /**
         * Whether the enter animation of the current start has played; MojitoWrapper.start clears
         * it.
         */
        @JvmStatic
        var hasShowedAnim = false

        /**
         * These statics outlive the activity, so callers must set them before each launch;
         * onDestroy clears both once finishing.
         */
        @JvmStatic
        var iIndicator: IIndicator? = null

        @JvmStatic
        var onMojitoListener: OnMojitoListener? = null
    }
}
