/*
 * Plays a paired-profile reveal: two user panels slide toward each other from opposite sides while
 * names, title image and background fade in, then the whole layout fades out and the caller is
 * notified. The constructor reads the screen width, inflates the layout and builds one AnimatorSet
 * whose offsets depend on that width, so the distances are fixed when the view is created. show
 * fills in avatars and names, stores the listener and starts the set; when it ends, the root is
 * hidden and the listener is called.
 */
package com.elralix.chatroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.elralix.chatroom.entity.local.BlindDateAnimationModel;
import com.elralix.chatroom.util.imgload.ImageLoader;
import com.velvatra.util.base.ScreenUtil;

/**
 * 心动牵手成功 动画
 *
 */
public class TogetherSuccessView extends RelativeLayout {

    /**
     * Set by show and called once per finished animation; it must be non-null by then, since the
     * end callback calls it without a check.
     */
    public TogetherAnimationListener listener;

    public interface TogetherAnimationListener {
        /**
         * 动画完成
         */
        void onAnimationFinished();
    }

    private RelativeLayout rootLayout;

    private ImageView loveTitle;

    private ImageView background;

    private RelativeLayout womanLayout;

    private RelativeLayout manLayout;

    private ImageView womanAvatar;

    private ImageView manAvatar;

    private RelativeLayout userNameLayout;

    private TextView manName;

    private TextView womanName;

    /**
     * Screen width in px, read once in the constructor; the slide distances are computed from it
     * only then.
     */
    public int screenWidth = 0;

    private AnimatorSet animatorSet;

    public TogetherSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(9978);
        screenWidth = ScreenUtil.getScreenWidth();
        inflate(context, R.layout.layout_blind_date_success, this);
        setupAnimations();
        AppMethodBeat.o(9978);
    }

    public TogetherSuccessView(Context context) {
        this(context, null);
    }

    public TogetherSuccessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    private void setupAnimations() {
        AppMethodBeat.i(9979);
        rootLayout = findViewById(R.id.rlRoot);

        loveTitle = findViewById(R.id.ivLoveTitle);

        background = findViewById(R.id.ivBackground);

        womanLayout = findViewById(R.id.rlWomanUser);

        manLayout = findViewById(R.id.rlManUser);

        womanAvatar = findViewById(R.id.ivWomanAvatar);

        manAvatar = findViewById(R.id.ivManAvatar);

        userNameLayout = findViewById(R.id.rlUserName);

        manName = findViewById(R.id.tvManName);

        womanName = findViewById(R.id.tvWomanName);

        float loveTitleWidth = getResources().getDimensionPixelSize(R.dimen.dp_140);

        float avatarWidth = getResources().getDimensionPixelSize(R.dimen.dp_130);

        float avatarDistance = getResources().getDimensionPixelSize(R.dimen.dp_25);

        float loveTitleDistance = getResources().getDimensionPixelSize(R.dimen.dp_15);

        // Horizontal space left after the title, one avatar and two gaps. If the four dimensions
        // resolve to 420, 390, 75 and 45 px on a 1080 px screen, translateX is 1080 - (420 + 390 +
        // 150) = 120 and distance is 120 / 2 + 45 = 105 px.
        float translateX = screenWidth - (loveTitleWidth + avatarWidth + 2 * avatarDistance);

        float distance = translateX / 2 + loveTitleDistance;

        int nameDistance = getResources().getDimensionPixelSize(R.dimen.dp_28);

        // The man's panel moves right and the woman's left by the same distance, so the two panels
        // move symmetrically.
        ObjectAnimator manTransX = ObjectAnimator.ofFloat(manLayout, "translationX", 0f, distance);

        ObjectAnimator womanTransX = ObjectAnimator.ofFloat(womanLayout, "translationX", 0f, -distance);

        ObjectAnimator nameTransY = ObjectAnimator.ofFloat(userNameLayout, "translationY", 0f, -nameDistance);

        // 25f is in raw px, unlike the dimension-based offsets above, so this shift looks
        // different at each screen density.
        ObjectAnimator loveTransY = ObjectAnimator.ofFloat(loveTitle, "translationY", 0f, 25f);

        ObjectAnimator manAlpha = ObjectAnimator.ofFloat(manLayout, "alpha", 0f, 1f);

        ObjectAnimator womanAlpha = ObjectAnimator.ofFloat(womanLayout, "alpha", 0f, 1f);

        ObjectAnimator nameAlpha = ObjectAnimator.ofFloat(userNameLayout, "alpha", 0f, 1f);

        ObjectAnimator loveAlpha = ObjectAnimator.ofFloat(loveTitle, "alpha", 0f, 1f);

        ObjectAnimator backgroundAlpha = ObjectAnimator.ofFloat(background, "alpha", 0f, 1f);

        animatorSet = new AnimatorSet();
        // All nine animators start together; their shared 2000 ms duration is set in
        // startAnimation.
        animatorSet.playTogether(manTransX, womanTransX, nameTransY, loveTransY, manAlpha, womanAlpha, nameAlpha, loveAlpha, backgroundAlpha);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(9977);
                // The fade-out lasts 400 ms, but the root is set GONE and the listener called
                // after 300 ms, before the fade completes.
                rootLayout.animate().alpha(0f).setDuration(400).start();
                rootLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(9976);
                        rootLayout.setVisibility(GONE);
                        listener.onAnimationFinished();
                        AppMethodBeat.o(9976);
                    }
                }, 300);
                AppMethodBeat.o(9977);
            }

        });
        AppMethodBeat.o(9979);
    }

    public void show(BlindDateAnimationModel data, TogetherAnimationListener listener) {
        AppMethodBeat.i(9980);
        // Makes the root visible again after a previous run left it GONE; its alpha is brought
        // back to 1 in startAnimation.
        rootLayout.setVisibility(VISIBLE);
        this.listener = listener;

        // As read here, data.text and data.name hold the two avatar URLs and data.subText and
        // data.imageUrl the two display names.
        ImageLoader.loadUrl(data.text, manAvatar);
        ImageLoader.loadUrl(data.name, womanAvatar);
        manName.setText(data.subText);
        womanName.setText(data.imageUrl);
        startAnimation();
        AppMethodBeat.o(9980);
    }

    private void startAnimation() {
        AppMethodBeat.i(9979);
        // The root fades in over 400 ms while the 2000 ms set runs.
        rootLayout.animate().alpha(1f).setDuration(400).start();
        animatorSet.setDuration(2000).start();
        AppMethodBeat.o(9979);
    }
}
