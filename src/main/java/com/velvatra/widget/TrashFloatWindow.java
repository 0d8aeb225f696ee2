/*
 * Slides a panel in and out with one shared translationY animator, and restyles it as a dragged
 * item gets closer. show() animates from the window height up to 0, and hide() animates from 0
 * back down. The listener makes the view VISIBLE when an animation starts in the shown state and
 * GONE when one ends in the hidden state. setScale() switches colour, text and icon at
 * SCALE_THRESHOLD, and plays the APNG icon only when crossing upward. The window params are
 * created empty and handed out through getWindowParams().
 */
package com.velvatra.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatra.animation.apng.APNGDrawable;
import com.velvatra.animation.decode.DecodeOption;
import com.velvatra.animation.loader.ResourceStreamLoader;
import com.velvatra.floatwindow.util.FloatWindowUtils;
import com.velvatra.floatwindow.widget.R;

public class TrashFloatWindow extends LinearLayout {

    /**
     * setScale() treats values at or above this as the armed state: 0.5 and 0.9 both get the
     * second text and darker colour, while 0.49 gets the first.
     */
    public static final float SCALE_THRESHOLD = 0.5f;
    private View              rootView;
    private TextView          trashText;
    private ImageView         trashIcon;

    private boolean              shown;
    private int                  windowHeight;
    private WindowManager.LayoutParams windowParams;
    private ObjectAnimator       animator;
    /**
     * Starts at 0, so a first setScale(0) is dropped as unchanged and the layout's own look stays
     * until a non-zero value arrives.
     */
    private float            scale;
    private APNGDrawable     apngDrawable;

    public TrashFloatWindow(Context context) {
        this(context, null);
    }

    public TrashFloatWindow(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TrashFloatWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // show() and hide() overwrite these float values before every start, so only the 400 ms
        // duration and the listener carry over between runs.
        animator = ObjectAnimator.ofFloat(this, "translationY", 0, 1f);
        animator.setDuration(400);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (shown) setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is read when the animation ends, not when it was started, so a hide()
                // during a running show animation only clears the flag and this callback then sets
                // GONE.
                if (!shown) setVisibility(View.GONE);
            }
        });

        inflate(context, R.layout.trash_float_window, this);
        rootView = findViewById(R.id.root_view);
        // Taken from the inflated root's declared layout params rather than a measured height, and
        // used as the distance the panel translates out.
        windowHeight = rootView.getLayoutParams().height;
        trashText = (TextView) findViewById(R.id.trash_tv);
        trashIcon = (ImageView) findViewById(R.id.trash_iv);
        windowParams = new WindowManager.LayoutParams();

        ResourceStreamLoader rsl = new ResourceStreamLoader(context, R.raw.floatwindow_delete_a);
        apngDrawable = new APNGDrawable(rsl, new DecodeOption());
    }

    /**
     * 显示删除框
     */
    public void show() {
        Log.d(getClass().getSimpleName(), "show from:" +
                (FloatWindowUtils.getScreenHeight(getContext()) - FloatWindowUtils.getStatusBarHeight(getContext())));
        Log.d(getClass().getSimpleName(), "show to:" +
                (FloatWindowUtils.getScreenHeight(getContext()) - FloatWindowUtils.getStatusBarHeight(getContext()) - getWindowHeight()));
        // Set before cancel() below because cancelling fires onAnimationEnd, which would set GONE
        // if shown were still false.
        shown = true;
        // A call made while the animator is running cancels that animation and slides up from
        // the current translation instead.
        if (animator != null) {
            float from = getWindowHeight();
            // Example: with a height of 200, a hide cancelled at translation 100 restarts as 100
            // to 0 instead of jumping to 200 first.
            if (animator.isRunning()) {
                from = getTranslationY();
                animator.cancel();
            }
            animator.setFloatValues(from, 0f);
            animator.start();
        }
    }

    /**
     * 隐藏删除框
     */
    public void hide() {
        Log.d(getClass().getSimpleName(), "hide from:" +
                (FloatWindowUtils.getScreenHeight(getContext()) - FloatWindowUtils.getStatusBarHeight(getContext()) - getWindowHeight()));
        Log.d(getClass().getSimpleName(), "hide to:" +
                (FloatWindowUtils.getScreenHeight(getContext()) - FloatWindowUtils.getStatusBarHeight(getContext())));
        shown = false;
        // If an animation is running, nothing new starts here; the end listener sees shown as
        // false and sets GONE when it finishes.
        if (animator != null && !animator.isRunning()) {
            animator.setFloatValues(0f, getWindowHeight());
            animator.start();
        }
    }

    public void setScale(float scale) {
        // Values outside 0..1 and repeats of the current scale return before any view work.
        if (scale > 1 || scale < 0 || this.scale == scale) return;

        if (scale < SCALE_THRESHOLD) {
            trashIcon.setImageDrawable(getResources().getDrawable(R.drawable.floatwindow_delete_default));
            rootView.setBackgroundColor(Color.parseColor("#FF6C6C"));
            trashText.setText("拖到这里关闭");
        } else {
            rootView.setBackgroundColor(Color.parseColor("#FF4D4D"));
            trashText.setText("松手即可关闭");
            // The APNG is started and set only when crossing from below the threshold, e.g. 0.3
            // then 0.7; a later 0.8 leaves it as is.
            if (this.scale < SCALE_THRESHOLD) {
                apngDrawable.start();
                trashIcon.setImageDrawable(apngDrawable);
            }
        }
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }
}
