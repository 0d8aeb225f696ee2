/*
 * Shows a media preview's bottom bar with a caption, a page counter, play progress and reward,
 * comment and like buttons. The layout is inflated once in the constructor, and clicks on the
 * buttons and the like view go to a listener chosen by view id. As a page-change listener, it
 * updates the one-based counter while scrolling and sends a tracking event with the blog id and
 * direction when the page changes. A single totalCount, set from outside, drives both the counter
 * and the progress display, so it should be set before either is shown.
 */
package com.mivomex.common.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivomex.common.R;
import com.mivomex.common.util.DateUtil;
import com.mivomex.common.util.ResourceUtil;
import com.mivomex.common.view.expandabletextview.ExpandableTextView;
import com.velvatra.perviewphoto.PreviewPageChangeListener;
import com.velvatra.tracker.YppTracker;

import java.util.HashMap;
import java.util.Map;

public class PreviewBottomView extends LinearLayout implements View.OnClickListener, PreviewPageChangeListener {

    public Context context;
    public DrawableCenterTextView rewardButton, commentButton;
    public ExpandableTextView contentText;//播放简介
    public TextView countText;//展示多张图片页面，显示当前第几张
    public TextView progressText;//展示视频播放进度条
    public ProgressBar progressBar;
    public String blogId;//用于统计
    public View emptyView;
    public long totalCount;//总数，用于进度与计数显示
    public LikeView likeView;

    public PreviewBottomView(Context context) {
        this(context, null);
    }

    public PreviewBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        this.context = context;
        // The layout is attached to this view, so the lookups below search its inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_preview_bottom_view, this, true);
        contentText = findViewById(R.id.etvAbleContent);
        rewardButton = findViewById(R.id.dctvReward);
        commentButton = findViewById(R.id.dctvComment);
        likeView = findViewById(R.id.perviewLikeView);
        countText = findViewById(R.id.tvCount);
        progressText = findViewById(R.id.playProgress);
        progressBar = findViewById(R.id.progressBar);
        emptyView = findViewById(R.id.emptyView);
        rewardButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        likeView.setOnClickListener(this);
    }

    /**
     * perviewListener is called without a null check, so setIPerviewInterface must be called
     * before any of these views can be clicked.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dctvReward) {
            perviewListener.onRewardClick(v);
        } else if (id == R.id.dctvComment) {
            perviewListener.onCommentClick(v);
        } else if (id == R.id.perviewLikeView) {
            perviewListener.onLikeClick(v);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Page positions start at 0, so the first page is shown as 1.
        setTvCount(position+1);
    }

    @Override
    public void onPageChanged(int position, int direction) {
        // blogId is sent as it is, and the direction int is converted to its decimal string.
        Map<String, String> map = new HashMap<>();
        map.put("blog_id", blogId);
        map.put("direction", "" + direction);
        YppTracker.k("224050", map);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public interface IPerviewInterface {
        void onRewardClick(View v);

        void onCommentClick(View v);

        void onLikeClick(View v);
    }

    /**
     * Receives the three button clicks; it stays null until setIPerviewInterface is called.
     */
    public IPerviewInterface perviewListener;

    public void setIPerviewInterface(IPerviewInterface listener) {
        this.perviewListener = listener;
    }

    /**
     * 展示视频播放进度
     */
    public void setPlayProgress(long position) {
        progressText.setVisibility(View.VISIBLE);
        // With no total, position is multiplied by 1000 and shown as elapsed time. With a total,
        // the remaining value totalCount - position is multiplied by 1000 the same way.
        if (totalCount == 0) {
            //无总数时显示已播放时长
            progressText.setText(DateUtil.formatMinuteSecond(position * 1000));
        } else {
            progressText.setText(DateUtil.formatMinuteSecond((totalCount - position) * 1000));
        }
        //视频进度
        if (totalCount != 0) {
            progressBar.setVisibility(View.VISIBLE);
            // Progress is a percentage of the total: position 30 with totalCount 120 gives 30 *
            // (100 / 120) = 25.
            int progress = (int) ((int) position * (100f / (float) totalCount));
            progressBar.setProgress(progress);
        }
    }

    /**
     * Not pushed to the views right away; it takes effect on the next setPlayProgress or
     * setTvCount call.
     */
    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public void setTvCount(int position) {
        countText.setVisibility(View.VISIBLE);
        // Formats position and totalCount through the count_number string resource.
        SpannableString spString = new SpannableString(ResourceUtil.getFormattedString(R.string.count_number, position, totalCount));
        // Only the first character keeps full size; everything from index 1 to the end is drawn at
        // 60%.
        spString.setSpan(new RelativeSizeSpan(0.6f), 1, spString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        countText.setText(spString);
    }
}
