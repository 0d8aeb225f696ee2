/*
 * Load-more footer for a SmartRefreshLayout that shows a progress bar while more data can load and
 * a no-more-data text once it cannot. initView inflates both views from the footer layout, and
 * setNoMoreData switches which one is visible.
 */
package com.elralix.zedui.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.elralix.zedui.R;

public class CommonRefreshFoot extends InternalAbstract implements RefreshFooter {
    private ProgressBar progressBar;
    private TextView noMoreText;

    public CommonRefreshFoot(Context context) {
        this(context,null);
        AppMethodBeat.i(23431);
        AppMethodBeat.o(23431);
    }

    public CommonRefreshFoot(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CommonRefreshFoot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(23430);
        initView(context);
        AppMethodBeat.o(23430);
    }

    private void initView(Context context) {
        AppMethodBeat.i(23431);
        // Inflates directly into this view, so the findViewById calls below search the new
        // children.
        LayoutInflater.from(context).inflate(R.layout.zedui_common_refresh_foot,this);
        progressBar = findViewById(R.id.progressBar);
        noMoreText = findViewById(R.id.tvNoMore);
        AppMethodBeat.o(23431);
    }

    @Override
    public boolean setNoMoreData(boolean noMore) {
        AppMethodBeat.i(23432);
        // 判断是否显示没有更多数据
        if (noMore) {
            noMoreText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            noMoreText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(23432);
        return true;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        AppMethodBeat.i(23433);
        int superValue = super.onFinish(layout, success);
        AppMethodBeat.o(23433);
        return superValue;
    }
}
