/*
 * Overlay for a photo preview pager that shows a like toggle, a "current of total" counter and a
 * spacer tied to the soft keyboard. initView inflates the layout and routes taps on the like
 * container through onClick to onLikeClicked. setData or setLikeStates installs a per-page like
 * list. onPageChanged moves currentPosition, and refreshLikeIcon, getIsLike and onLikeClicked all
 * read or flip the entry at that index. onPageChanged also preloads the neighbouring page URLs,
 * and the counter appears only after setTotalCount has stored a total above one.
 */
package com.ixrovio.basemoments.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.imageloader.glide.GlideApp;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.R;
import com.ixrovio.lego.widget.XxqLikeToastView;
import com.ixrovio.userinfo.provider.LoginManager;
import com.mivomex.common.util.ResourceUtil;
import com.mivomex.common.util.ViewUtils;
import com.velvatra.animation.FrameAnimationDrawable;
import com.velvatra.animation.apng.APNGDrawable;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.perviewphoto.PreviewPageChangeListener;

import java.util.List;

/**
 * 画廊浮层View
 */
public class GalleryFloatView extends LinearLayout implements View.OnClickListener, PreviewPageChangeListener {
    public LinearLayout likeContainer;
    public ImageView likeIcon;
    /**
     * Index of the shown page into likeStates and pageUrls; it starts at 0 and changes only in
     * onPageChanged.
     */
    public int currentPosition;
    /**
     * Holds the caller's list by reference, so the flips made in onLikeClicked are visible to the
     * caller.
     */
    public List<Boolean> likeStates;
    /**
     * May be null; onPageChanged then skips preloading.
     */
    public List<String> pageUrls;
    public XxqLikeToastView likeToastView;
    public TextView countView;
    /**
     * Stays 0 until setTotalCount is called, which keeps the counter hidden.
     */
    public long totalCount;
    public View emptyView;
    public Context context;
    /**
     * onLikeClicked calls this without a null check, so it must be set before the first like tap.
     */
    public IPerviewInterface listener;

    /**
     * Chains down to the three-argument constructor, the only one that runs initView.
     */
    public GalleryFloatView(Context context) {
        this(context, null);
    }

    public GalleryFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void initView(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 10142, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(18119);
        this.context = context;
        // Attaches the inflated children to this layout, so the findViewById calls below can
        // resolve them.
        LayoutInflater.from(context).inflate(R.layout.basemoments_widgets_gallery_user_bottom, this, true);
        likeToastView = findViewById(R.id.viewLikeToast);
        likeContainer = findViewById(R.id.perviewLikeView);
        countView = findViewById(R.id.tvCount);
        emptyView = findViewById(R.id.emptyView);
        likeIcon = findViewById(R.id.ivLike);
        likeContainer.setOnClickListener(this);
        AppMethodBeat.o(18119);
    }

    public GalleryFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(18117);
        initView(context);
        AppMethodBeat.o(18117);
    }

    public void updateEmptyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10142, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(18127);
        // The cast requires this view to be built with an Activity context. The spacer is shown
        // while the keyboard is up and removed otherwise.
        if (ViewUtils.isKeyboardShowing((Activity) context)) {
            emptyView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(GONE);
        }
        AppMethodBeat.o(18127);
    }

    public void setLikeContainerVisible(boolean isVisible) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(isVisible)}, this, false, 10142, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(18135);
        if (null != likeContainer) {
            likeContainer.setVisibility(isVisible ? VISIBLE : GONE);
        }
        AppMethodBeat.o(18135);
    }


    public void onLikeClicked() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10142, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(18130);
        // A user who is not logged in gets no toggle, animation or listener call.
        if (!LoginManager.checkLogin(null)) {
            AppMethodBeat.o(18130);
            return;
        }
        // Guards against a like list shorter than the current page.
        if (currentPosition >= likeStates.size()) {
            AppMethodBeat.o(18130);
            return;
        }
        boolean islike = likeStates.get(currentPosition);
        FrameAnimationDrawable animationDrawable;
        // A liked page plays the dislike animation. An unliked page shows the toast and plays the
        // like animation.
        if (islike) {
            animationDrawable = APNGDrawable.fromResource(context, R.raw.basemoments_dislike_white);
        } else {
            likeToastView.showRandomMessage();
            animationDrawable = APNGDrawable.fromResource(context, R.raw.basemoments_like_white);
        }

        // Limits the animation to one play, so it ends on its last frame rather than looping.
        animationDrawable.setLoopLimit(1);
        likeIcon.setImageDrawable(animationDrawable);
        // Flips the entry in place. For example, states [false, true] at position 0 become [true,
        // true] and the listener receives 0.
        likeStates.set(currentPosition, !islike);
        listener.onLikeToggled(currentPosition);
        AppMethodBeat.o(18130);
    }

    public void refreshLikeIcon() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10142, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(18123);
        // Expects currentPosition to be within likeStates; both callers leave it there only if the
        // list covers the new page.
        likeIcon.setImageResource(likeStates.get(currentPosition) ? R.drawable.basemoments_like_state : R.drawable.moments_unlike_white_state);
        AppMethodBeat.o(18123);
    }

    public void setLikeStates(List<Boolean> likeState) {
        if (PatchDispatcher.dispatch(new Object[]{likeState}, this, false, 10142, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(18121);
        // If the new list does not reach the current page, it is ignored and the previous list
        // stays in use. For example, position 3 with a two-entry list keeps the old list.
        if (currentPosition >= likeState.size()) {
            AppMethodBeat.o(18121);
            return;
        }
        likeStates = likeState;
        refreshLikeIcon();
        AppMethodBeat.o(18121);
    }

    public boolean getIsLike() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 10142, 11);
        if (proxy.isSupported) return ((Boolean) proxy.result).booleanValue();
        AppMethodBeat.i(18137);
        if (currentPosition >= likeStates.size()) {
            AppMethodBeat.o(18137);
            return false;
        }
        boolean like = likeStates.get(currentPosition);
        AppMethodBeat.o(18137);
        return like;
    }

    public void setData(List<Boolean> likeState, List<String> watermarks) {
        if (PatchDispatcher.dispatch(new Object[]{likeState, watermarks}, this, false, 10142, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(18120);
        // Runs setLikeStates first, so a list that is too short is dropped while the URLs are
        // still stored.
        setLikeStates(likeState);
        this.pageUrls = watermarks;
        AppMethodBeat.o(18120);
    }

    @Override
    public void onClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 10142, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(18128);
        if (v.getId() == R.id.perviewLikeView) {
            onLikeClicked();
        }
        AppMethodBeat.o(18128);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, false, 10142, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(18132);
        // The pager position is zero-based, so page 0 is shown as 1.
        setTvCount(position + 1);
        AppMethodBeat.o(18132);
    }

    @Override
    public void onPageChanged(int newPosition, int oldPosition) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(newPosition), new Integer(oldPosition)}, this, false, 10142, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(18134);
        // Only the immediate neighbours are preloaded. At page 0, left is -1 and is skipped, and
        // page 1 is fetched if the list has two or more URLs.
        int left = newPosition - 1;
        int right = newPosition + 1;

        if(null != pageUrls && left >= 0 && left < pageUrls.size()) {
            GlideApp.with(this)
                    .load(pageUrls.get(left))
                    .preload();
        }

        if(null != pageUrls && right >= 0 && right < pageUrls.size()) {
            GlideApp.with(this)
                    .load(pageUrls.get(right))
                    .preload();
        }

        // The index changes only after preloading, and then the icon is redrawn for the new page.
        this.currentPosition = newPosition;
        refreshLikeIcon();
        AppMethodBeat.o(18134);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setIPerviewInterface(IPerviewInterface listener) {
        this.listener = listener;
    }

    public interface IPerviewInterface {
        void onLikeToggled(int position);
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public void setTvCount(int count) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(count)}, this, false, 10142, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(18124);
        // When the total is 1 or less the counter is left untouched. With a count of 2 and a total
        // of 5, the count_number string is formatted with 2 and 5.
        if (totalCount > 1) {
            countView.setVisibility(VISIBLE);
            countView.setText(ResourceUtil.getFormattedString(R.string.count_number, count, totalCount));
        }
        AppMethodBeat.o(18124);
    }
}
