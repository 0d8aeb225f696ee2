/*
 * Shows a publish overlay with three entries: mood, dubbing and video publish. A blur view behind
 * the entries closes the overlay when tapped. initView wires the clicks, fills itemLayouts from
 * the bound views, builds one animator set per entry and starts the sets staggered by 100 ms
 * through handler. Each entry click first reports its index (0, 1 or 2) to the listener, then
 * navigates and pops the back stack to close the overlay. onPause cancels pending starts and drops
 * both the handler and the listener.
 */
package com.elralix.zedui.widget.pubover;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elralix.ui.base.BaseFragment;
import com.elralix.zedui.R;
import com.elralix.zedui.R2;
import com.elralix.zedui.widget.utils.AudioVideoMutexHelper;
import com.velvatra.storage.cache.SPCacheUtil;
import com.velvatra.android.luxalbum.helper.ImagePicker;
import com.velvatra.android.luxalbum.helper.MimeType;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.ScreenUtil;

public class YuerHomePubOverFragment extends BaseFragment {

    public interface Listener {
        void onItemSelected(int index);
    }

    /**
     * Set through setListener and cleared in onPause; the null checks in the click handlers skip
     * notification once it is gone.
     */
    private Listener listener;

    //模糊View
    @BindView(R2.id.blur_view)
    View mRealtimeBlurView;
    @BindView(R2.id.mood_lt)
    LinearLayout moodLt;
    @BindView(R2.id.dub_lt)
    LinearLayout dubLt;
    @BindView(R2.id.amway_lt)
    LinearLayout amwayLt;
    public Animation upDownAnimation;

    /**
     * Indexed by entry position: 0 mood, 1 dubbing, 2 video publish, the same indices passed to
     * onItemSelected.
     */
    public AnimatorSet[] animatorSets = new AnimatorSet[4];
    public ObjectAnimator[] translateInAnimators = new ObjectAnimator[4];
    public ObjectAnimator[] translateOutAnimators = new ObjectAnimator[4];
    public LinearLayout[] itemLayouts = new LinearLayout[4];

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * onCreate overwrites this with the value stored under dubbingVideoScheme in the appsetting
     * cache, defaulting to an empty string; an empty value turns the dubbing click into a listener
     * notification only.
     */
    String dubbingScheme = "bixin://webpage/push?yppHideNavBar=1&url=https://h5.app.example/dubbing/index#/material";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dubbingScheme = new SPCacheUtil(getContext(), "appsetting").get("dubbingVideoScheme", "");
    }

    @Override
    protected void initView() {
        super.initView();
        // Loaded here so that chainAnimation has an animation to start on each entry.
        upDownAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.up_down_shape);

        moodLt.setOnClickListener(v -> onMoodClick(v));
        amwayLt.setOnClickListener(v -> onPublishClick(v));
        dubLt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(1);
                }
                // If the scheme is empty, index 1 has already been reported but the overlay stays
                // open.
                if (!TextUtils.isEmpty(dubbingScheme)) {
                    ARouter.getInstance().build(dubbingScheme).navigation();
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });
        mRealtimeBlurView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        // Order matters: the animators target itemLayouts, so the layouts must be filled first,
        // and startAnimations needs the animator sets to exist.
        initItemLayouts();
        initAnimators();
        startAnimations();
    }

    private void onMoodClick(View view) {
        if (listener != null) {
            listener.onItemSelected(0);
        }
        ARouter.getInstance().build("yuer://npage/doric/container?bundle=YuerPersonalCenter_Mood&hideNavBar=1").navigation();
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void onPublishClick(View view) {
        if (listener != null) {
            listener.onItemSelected(2);
        }

        // In a chat room the listener has already received 2, but the picker is not opened and the
        // overlay is not popped.
        if (AudioVideoMutexHelper.getInstance().isInChatRoom()) {
            LuxToast.show("当前在聊天室中，请关闭聊天室后继续操作");
            return;
        }

        // Opens the picker for video types with request code 0, allowing up to 4 selections.
        ImagePicker.from(this)
                .createSelection(MimeType.ofVideo(), true) // 类型
                .setShowGif(true) // 是否显示gif
                .maxSelectable(4) // 设置最多选择几张图
                .setCropRatio(10) // 设置图片剪裁比例
                .forResult(0);
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void initItemLayouts() {
        itemLayouts[0] = moodLt;
        itemLayouts[1] = dubLt;
        itemLayouts[2] = amwayLt;
    }

    public void initAnimators() {
        // Example: each entry moves from 0 to -104 dp over 200 ms, decelerating, then settles from
        // -104 dp to -89 dp (-104 + 15) over 300 ms, accelerating.
        int height = ScreenUtil.dpToPx(104f);//子view向上移动的距离
        int deltaY = ScreenUtil.dpToPx(15f);//速度变化改变下y
        // Uses the field index as the loop counter, so it holds 3 after this runs.
        for (index = 0; index < 3; index++) {
            translateInAnimators[index] = ObjectAnimator.ofFloat(itemLayouts[index], "translationY", 0f, -height);
            translateInAnimators[index].setDuration(200);
            translateInAnimators[index].setInterpolator(new DecelerateInterpolator());

            translateOutAnimators[index] = ObjectAnimator.ofFloat(itemLayouts[index], "translationY", -height, -height + deltaY);
            translateOutAnimators[index].setDuration(300);
            translateOutAnimators[index].setInterpolator(new AccelerateInterpolator());

            animatorSets[index] = new AnimatorSet();
            // Builds a two-phase motion: the slide up first, then the settle back down.
            animatorSets[index].play(translateOutAnimators[index]).after(translateInAnimators[index]);
        }
    }


    /**
     * Adds a listener so that when the set ends, the given layout starts upDownAnimation; the
     * start, cancel and repeat callbacks do nothing.
     */
    public void chainAnimation(AnimatorSet animatorSet, final LinearLayout layout) {
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                layout.startAnimation(upDownAnimation);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_pubover;
    }

    private int index = 0;

    /**
     * Staggers the entries: mood starts at once, dubbing after 100 ms, and video publish after 200
     * ms.
     */
    private void startAnimations() {
        animatorSets[0].start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animatorSets[1].start();
            }
        }, 100);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animatorSets[2].start();
            }
        }, 200);
    }

    /**
     * Posts the delayed starts; onPause nulls it after clearing its queue.
     */
    Handler handler = new Handler();

    @Override
    public void onPause() {
        if (handler != null) {
            // Passing null removes every pending runnable, so any entry whose start has not yet
            // fired stays still after pause.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        listener = null;
        super.onPause();
    }
}
