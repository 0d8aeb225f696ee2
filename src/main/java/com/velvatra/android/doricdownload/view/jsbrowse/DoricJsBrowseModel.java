package com.velvatra.android.doricdownload.view.jsbrowse;

import com.velvatra.adapter.entity.SectionEntity;
import com.velvatra.android.doricdownload.utils.ComponentCacheData;

/**
 * A row of the script browser: a header with the component name, or the component's cache entry.
 */
public class DoricJsBrowseModel extends SectionEntity<ComponentCacheData> {
    public ComponentCacheData cacheData;

    public DoricJsBrowseModel(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public DoricJsBrowseModel(ComponentCacheData cacheData) {
        super(cacheData);
        this.cacheData = cacheData;
    }
}
