/*
 * Holds one paged load request: a timestamp, a page index and the callback that receives the page.
 */
package com.elralix.imdb.im.task;

import com.elralix.imdb.im.PageResult;
import com.elralix.imdb.im.ResponseCallback;

/**
 * 通用的数据加载任务
 */
public class DataTask<T> {
    public long timestamp;

    public int pageIndex;


    public ResponseCallback<PageResult<T>> callback;


}
