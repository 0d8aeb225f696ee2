/*
 * Registers app-wide default header and footer factories for SmartRefreshLayout, so any layout
 * without its own header or footer gets CommonRefreshHead and CommonRefreshFoot.
 */
package com.mivomex.common.util;

import android.content.Context;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.mivomex.common.view.CommonRefreshFoot;
import com.mivomex.common.view.CommonRefreshHead;

public class SmartRefreshLayoutUtil {

    /**
     * Both setters are static and global, so call this once before any SmartRefreshLayout is
     * created.
     */
    public static void setupRefreshCreators() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(SmartRefreshLayoutUtil::createHeader);
        SmartRefreshLayout.setDefaultRefreshFooterCreator(SmartRefreshLayoutUtil::createFooter);
    }

    /**
     * Builds a new header for each layout; the refreshLayout argument is not used.
     */
    private static RefreshHeader createHeader(Context context, RefreshLayout refreshLayout) {
        CommonRefreshHead header = new CommonRefreshHead(context);
        return header;
    }

    private static RefreshFooter createFooter(Context context, RefreshLayout refreshLayout) {
        CommonRefreshFoot foot = new CommonRefreshFoot(context);
        return foot;
    }

}
