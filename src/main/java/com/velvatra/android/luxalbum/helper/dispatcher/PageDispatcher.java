package com.velvatra.android.luxalbum.helper.dispatcher;

import com.velvatra.android.luxalbum.model.AlbumItem;

/**
 * 相册多选页面 reuse 分发器
 */
public interface PageDispatcher {

    /**
     *
     * @param item 实现此接口的目的是在不同自定义的 PageGroup 里的自定义 Page item 初始化过程的选择
     */
    PageWrapper createPage(AlbumItem item);

}
