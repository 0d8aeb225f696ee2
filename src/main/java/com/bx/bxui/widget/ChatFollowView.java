/*
 * A two-button row with a chat button and a follow button, whose widths and follow styling change
 * with a follow state. The constructor reads sizes and flags from XML attributes and inflates a
 * layout. It then gives the two inflated views the chat and follow roles and applies base sizes.
 * applyFollowState stores the flag, notifies the change listener, restyles the follow item, then
 * sets both widths at once or animates them. Clicks are only forwarded to ChatFollowListener; the
 * view does not change its own state on click.
 */
package com.bx.bxui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bx.bxui.R;
import com.bx.bxui.common.IconfontTextView;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.base.ScreenUtil;
import com.velvatra.util.log.LogUtil;

public class ChatFollowView extends FrameLayout {
    private int itemHeight;
    private int chatWidth;
    private int followWidth;
    private int unfollowWidth;
    /**
     * Holds unfollowWidth minus followWidth and is recomputed in updateLayoutSizes; with the
     * defaults, 74dp - 44dp = 30dp, the width that the followed state moves from the follow item
     * to the chat item.
     */
    private int extraWidth;

    private IconfontTextView chatItem;
    private IconfontTextView followItem;
    private boolean followed = false;
    private float textSize;
    private float selectedTextSize;
    private ChatFollowListener chatFollowListener;
    /**
     * When false, applyFollowState sets final widths directly, even if an animation is requested.
     */
    private boolean normalShape = true;

    public boolean isNormalShape() {
        return normalShape;
    }

    public void setNormalShape(boolean normalShape) {
        this.normalShape = normalShape;
    }

    public void setChatFollowListener(ChatFollowListener chatFollowListener) {
        this.chatFollowListener = chatFollowListener;
    }

    private FollowChangeListener followChangeListener;

    public void setOnFollowChangedListener(FollowChangeListener listener) {
        followChangeListener = listener;
    }

    public ChatFollowView(Context context) {
        this(context, null);
    }

    public ChatFollowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChatFollowView);
        // getLayoutDimension also accepts layout constants such as match_parent or wrap_content
        // and returns their negative values; the defaults are converted from dp.
        itemHeight = typedArray.getLayoutDimension(R.styleable.ChatFollowView_chat_follow_height, ScreenUtil.dp2px(36.0F));
        chatWidth = typedArray.getLayoutDimension(R.styleable.ChatFollowView_chat_width, ScreenUtil.dp2px(104.0F));
        followWidth = typedArray.getLayoutDimension(R.styleable.ChatFollowView_is_follow_width, ScreenUtil.dp2px(44.0F));
        unfollowWidth = typedArray.getLayoutDimension(R.styleable.ChatFollowView_no_follow_width, ScreenUtil.dp2px(74.0F));
        // Text sizes are kept in pixels and applied with COMPLEX_UNIT_PX, so they are not scaled a
        // second time.
        textSize = typedArray.getDimension(R.styleable.ChatFollowView_text_size, spToPx(14));
        selectedTextSize = typedArray.getDimension(R.styleable.ChatFollowView_selected_text_size, spToPx(18));
        boolean show = typedArray.getBoolean(R.styleable.ChatFollowView_is_show_chat, true);
        boolean chatRight = typedArray.getBoolean(R.styleable.ChatFollowView_chat_right, false);
        int margin = typedArray.getLayoutDimension(R.styleable.ChatFollowView_chat_follow_margin, ScreenUtil.dp2px(10.0F));

        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.view_chat_follow_layout, this, true);

        IconfontTextView chatView = findViewById(R.id.chat);
        IconfontTextView followView = findViewById(R.id.follow);

        // The margin goes to the view with id follow, whatever role chatRight gives it below; the
        // cast holds only if the layout places that view in a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) followView.getLayoutParams();
        layoutParams.leftMargin = margin;
        followView.setLayoutParams(layoutParams);

        // chatRight swaps the roles, so the view with id follow becomes the chat button and the
        // view with id chat becomes the follow button; later code works only through chatItem and
        // followItem.
        chatItem = chatRight ? followView : chatView;
        followItem = !chatRight ? followView : chatView;

        // updateLayoutSizes reads chatItem and followItem, so it must run after the roles are
        // assigned.
        updateLayoutSizes();
        // INVISIBLE keeps the chat item's space in the layout, unlike GONE.
        chatItem.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        chatItem.setOnClickListener(this::onChatViewClick);
        followItem.setOnClickListener(this::onFollowViewClick);

        followItem.setBackgroundResource(R.drawable.chat_follow_view_follow_bg);
        // The follow item starts in its selected look, while the followed field stays false until
        // setFollowed or applyFollowState runs.
        updateFollowItem(true);

        chatItem.getPaint().setFakeBoldText(true);
        chatItem.setText("聊天");
        chatItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        chatItem.setTextColor(Color.parseColor("#ffffff"));
        chatItem.setBackgroundResource(R.drawable.chat_follow_view_chat_bg);
        chatItem.setSelected(false);
    }

    private void onChatViewClick(View view) {
        if (chatFollowListener != null) {
            chatFollowListener.onChatClicked();
        }
    }

    private void onFollowViewClick(View view) {
        if (chatFollowListener != null) {
            chatFollowListener.onFollowClicked();
        }
    }

    /**
     * 更新关注view样式
     */
    private void updateFollowItem(boolean followItemSelected) {
        // Selected means followed: it shows an icon string at the larger selectedTextSize in grey
        // and not bold. Unselected shows the follow label at textSize in white and bold.
        followItem.getPaint().setFakeBoldText(!followItemSelected);
        followItem.setSelected(followItemSelected);
        int resId = followItemSelected ? R.string.iconfont_user_follow : R.string.follow;
        followItem.setText(ResourceUtils.getString(resId));
        followItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, followItemSelected ? selectedTextSize : textSize);
        String colorStr = followItemSelected ? "#999999" : "#ffffff";
        followItem.setTextColor(Color.parseColor(colorStr));
    }

    private void updateLayoutSizes() {
        // Recomputed on each call, so setDimensions and setWidthPair keep extraWidth in step with
        // the new widths; layout params are changed in place, and callers after construction
        // follow with requestLayout.
        extraWidth = unfollowWidth - followWidth;

        ((View) followItem.getParent()).getLayoutParams().height = itemHeight;
        followItem.getLayoutParams().height = itemHeight;
        chatItem.getLayoutParams().height = itemHeight;

        // These base widths ignore the follow state; the next applyFollowState replaces them.
        followItem.getLayoutParams().width = followWidth;
        chatItem.getLayoutParams().width = chatWidth;
    }

    public void setChatVisibility(int chatVisibility) {
        chatItem.setVisibility(chatVisibility);
    }

    public void setFollowed(boolean f) {
        applyFollowState(f, false);
    }

    /**
     * The listener fires and the follow item is restyled on every call, even when f equals the
     * current state. Followed sets chat to unfollowWidth + extraWidth and follow to followWidth;
     * unfollowed sets both to unfollowWidth. With the defaults that gives 104dp and 44dp versus
     * 74dp and 74dp, so the total stays 148dp.
     */
    public void applyFollowState(boolean f, boolean anim) {
        followed = f;
        if (followChangeListener != null) {
            followChangeListener.onFollowChanged(f);
        }
        updateFollowItem(f);

        if (f) {
            if (anim && normalShape) {
                postWidthAnimation(0, 1);
            } else {
                setViewWidth(chatItem, unfollowWidth + extraWidth);
                setViewWidth(followItem, followWidth);
            }
        } else {
            if (anim && normalShape) {
                postWidthAnimation(1, 0);
            } else {
                setViewWidth(chatItem, unfollowWidth);
                setViewWidth(followItem, unfollowWidth);
            }
        }
    }

    /**
     * Returns without a change, logging at debug level, when the view has no layout params yet;
     * otherwise the width takes effect on the next layout pass.
     */
    private void setViewWidth(View view, int width) {
        if (view.getLayoutParams() == null) {
            LogUtil.d("ChatFollowView", "layoutParams is null");
            return;
        }
        view.getLayoutParams().width = width;
        view.requestLayout();
    }

    private void postWidthAnimation(int start, int end) {
        // The animator starts from a message posted to chatItem, so it begins after the current
        // call returns and after work already queued.
        chatItem.post(() -> animateWidths(start, end));
    }

    private void animateWidths(int start, int end) {
        // Animates a fraction t from start to end over 500 ms with deceleration; the int arguments
        // 0 and 1 become floats.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end).setDuration(500);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(this::onAnimationUpdate);
        valueAnimator.start();
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        float t = (float) animation.getAnimatedValue();
        // Both widths move by extraWidth * t in opposite directions, so their sum stays 2 *
        // unfollowWidth. With 74dp and 30dp, t = 0.5 gives chat 89dp and follow 59dp, and at t = 1
        // follow reaches followWidth; the int casts truncate.
        setViewWidth(chatItem, (int) (unfollowWidth + extraWidth * t));
        setViewWidth(followItem, (int) (unfollowWidth - extraWidth * t));
    }

    public TextView getChatItem() {
        return chatItem;
    }

    public IconfontTextView getFollowItem() {
        return followItem;
    }

    public boolean isFollowed() {
        return followed;
    }

    /**
     * A non-positive argument keeps the current value. Only the base widths are reapplied here,
     * not the follow-state widths, which only applyFollowState sets.
     */
    public void setDimensions(int unfollowedWidth, int followedWidth, int chatWidth) {
        if (unfollowedWidth > 0) {
            this.unfollowWidth = unfollowedWidth;
        }
        if (followedWidth > 0) {
            this.followWidth = followedWidth;
        }
        if (chatWidth > 0) {
            this.chatWidth = chatWidth;
        }
        updateLayoutSizes();
        requestLayout();
    }

    /**
     * Unlike setDimensions, the chat width is always derived here rather than passed in.
     */
    public void setWidthPair(int unfollowedWidth, int followWidth) {
        if (unfollowedWidth > 0) {
            this.unfollowWidth = unfollowedWidth;
        }
        if (followWidth > 0) {
            this.followWidth = followWidth;
        }
        // Sets chat to the followed total minus the follow width, e.g. 74 * 2 - 44 = 104. This
        // uses the fields updated above, so a non-positive argument keeps its current width.
        this.chatWidth = this.unfollowWidth * 2 - this.followWidth;

        updateLayoutSizes();
        requestLayout();
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, and rounds by adding 0.5 before
     * truncating; 14sp at 2.75 is 38.5, plus 0.5 is 39.
     */
    public int spToPx(float sp) {
        float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * Both methods are called only from the items' click listeners; with no listener set, clicks
     * do nothing.
     */
    public interface ChatFollowListener {
        void onChatClicked();

        void onFollowClicked();
    }

    /**
     * Called from applyFollowState with the new state, before the follow item is restyled.
     */
    public interface FollowChangeListener {
        void onFollowChanged(boolean f);
    }
}
