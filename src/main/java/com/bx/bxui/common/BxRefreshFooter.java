/*
 * Supplies a SmartRefreshLayout footer whose only content is a BxProgressBar, 40 dp square and
 * centred by the CENTER_IN_PARENT rule.
 */
package com.bx.bxui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bx.bxui.widget.BxProgressBar;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.velvatra.util.base.ScreenUtil;

public class BxRefreshFooter extends InternalAbstract implements RefreshFooter {

    public BxRefreshFooter(Context context) {
        this(context, null);
    }

    public BxRefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain to this one, so the progress bar is added however the footer
     * is created.
     */
    public BxRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(26062);
        // 居中显示的进度条
        BxProgressBar bxProgressBar = new BxProgressBar(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtil.dp2px(40.0F), ScreenUtil.dp2px(40.0F));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        bxProgressBar.setLayoutParams(params);
        addView(bxProgressBar);
        AppMethodBeat.o(26062);
    }

    @Override
    public boolean setNoMoreData(boolean success) {
        // Returns false for either argument and changes nothing on screen.
        return false;
    }
}
