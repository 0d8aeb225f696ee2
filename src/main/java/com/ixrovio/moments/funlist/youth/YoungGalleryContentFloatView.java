/*
 * Overlay panel for a gallery preview that shows the post text, a page counter, a progress bar and
 * a report button, and reacts to preview page changes. initView inflates
 * moments_widgets_gallery_bottom and wires up the report click. bindData stores the image URLs
 * along with the post's uid and funId, which onReportClick later adds to the report route. Call
 * setTotalCount before setTvCount or setPlayProgress, because both read totalCount. Page scrolls
 * update the one-based counter, and page changes preload the neighbouring images.
 */
package com.ixrovio.moments.funlist.youth;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.imageloader.glide.GlideApp;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.basemoments.widget.XxqExpandableTextView;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.ixrovio.moments.R;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.configservice.ConfigService;
import com.velvatra.perviewphoto.PreviewPageChangeListener;

import java.util.List;

public class YoungGalleryContentFloatView extends LinearLayout implements PreviewPageChangeListener {
    public Context context;
    public XxqExpandableTextView contentText;
    public TextView backView;
    /**
     * Stays zero until setTotalCount is called. While it is zero, progress updates are skipped,
     * and any value of one or less hides the counter.
     */
    public long totalCount;
    public TextView countView;
    public ProgressBar progressBar;
    public List<String> imageUrls;
    public View emptyView;
    /**
     * uid and funId stay null until bindData runs. onReportClick appends them to the report URL as
     * they are.
     */
    public String uid;
    public String funId;

    public YoungGalleryContentFloatView(Context context) {
        this(context, null);
    }

    public YoungGalleryContentFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YoungGalleryContentFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(2128);
        initView(context);
        AppMethodBeat.o(2128);
    }

    public final void initView(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 9241, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(2129);
        this.context = context;
        // The layout is inflated with this view as root and attachToRoot true, so the findViewById
        // calls below find its children directly in this layout.
        LayoutInflater.from(context).inflate(R.layout.moments_widgets_gallery_bottom, this, true);
        contentText = findViewById(R.id.etvAbleContent);
        backView = findViewById(R.id.ifBack);
        TextView reportView = findViewById(R.id.tvReport);
        countView = findViewById(R.id.tvCount);
        progressBar = findViewById(R.id.progressBar);
        emptyView = findViewById(R.id.emptyView);
        IconFontUtils.applyIconFont(backView);
        reportView.setOnClickListener(this::onReportClick);
        AppMethodBeat.o(2129);
    }

    public void bindData(String contentText, List<String> imageUrls, FunInfo funInfo) {
        if (PatchDispatcher.dispatch(new Object[]{contentText, imageUrls, funInfo}, this, false, 9241, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(2132);
        // INVISIBLE rather than GONE keeps the text's space in the layout even when there is no
        // content.
        if (TextUtils.isEmpty(contentText)) {
            this.contentText.setVisibility(INVISIBLE);
        } else {
            this.contentText.setVisibility(VISIBLE);
            this.contentText.setText(contentText);
        }
        // Stored by reference for preloading in onPageChanged, which checks it for null.
        this.imageUrls = imageUrls;
        uid = funInfo.getUid();
        funId = funInfo.getFunId();
        AppMethodBeat.o(2132);
    }

    public void setPlayProgress(long currentProgress) {
        if (PatchDispatcher.dispatch(new Object[]{new Long(currentProgress)}, this, false, 9241, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(2138);
        // This check guards the division. With totalCount 10 and currentProgress 3, the bar gets
        // (int)(3 * 10.0) = 30.
        if (totalCount != 0) {
            progressBar.setVisibility(VISIBLE);
            progressBar.setProgress((int) ((int) currentProgress * (100f / totalCount)));
        }
        AppMethodBeat.o(2138);
    }

    public void setTotalCount(long count) {
        this.totalCount = count;
    }

    public void setTvCount(int current) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(current)}, this, false, 9241, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(2135);
        // The counter shows only when there is more than one image. For example, current 2 of 5 is
        // formatted through count_number with both numbers.
        if (totalCount > 1) {
            countView.setVisibility(VISIBLE);
            countView.setText(ResourceUtil.getString(R.string.count_number, current, totalCount));
        } else {
            countView.setVisibility(GONE);
        }
        AppMethodBeat.o(2135);
    }

    /**
     * 举报被点击
     */
    private void onReportClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 9241, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(2152);
        // An empty config value turns the report tap into a no-op.
        String reportUrl = ConfigService.getInstance().getString("xxqReportUrl", "");
        if (!TextUtils.isEmpty(reportUrl)) {
            // The query carries source, targetId from uid and bizId from funId. The built string
            // goes straight to ARouter as a path.
            reportUrl += "?source=dongtai&targetId=" + uid + "&bizId=" + funId;
            ARouter.getInstance().build(reportUrl).navigation();
        }
        AppMethodBeat.o(2152);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, false, 9241, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(2145);
        // position is zero-based, so the counter shows position + 1. Scrolling on the first page
        // displays 1, and this runs on every scroll callback.
        int currentIndex = position + 1;
        setTvCount(currentIndex);
        AppMethodBeat.o(2145);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageChanged(int left, int right) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(left), new Integer(right)}, this, false, 9241, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(2147);
        // Preloads the images on either side of left. With left 3 and five URLs, Glide fetches
        // indexes 2 and 4. Neighbours outside the list, such as index -1 on the first page, are
        // skipped by the bounds checks.
        int position = left - 1;
        int position1 = left + 1;
        if (imageUrls != null && position >= 0 && position < imageUrls.size()) {
            GlideApp.with(this).load(imageUrls.get(position)).preload();
        }
        if (imageUrls != null && position1 >= 0 && position1 < imageUrls.size()) {
            GlideApp.with(this).load(imageUrls.get(position1)).preload();
        }
        AppMethodBeat.o(2147);
    }
}
