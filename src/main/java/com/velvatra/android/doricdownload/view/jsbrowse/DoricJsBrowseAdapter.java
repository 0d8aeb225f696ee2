/*
 * Binds rows of a sectioned list that browses cached component scripts. Header rows show a model's
 * header text. Item rows show the cached version and an in-use status that names the cache source.
 * The section base calls convertHead or convert, and each wraps bindHeader or bindItem between
 * trace enter and exit marks.
 */
package com.velvatra.android.doricdownload.view.jsbrowse;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseSectionQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.android.doricdownload.R;
import com.velvatra.android.doricdownload.utils.ComponentCacheData;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

public class DoricJsBrowseAdapter extends BaseSectionQuickAdapter<DoricJsBrowseModel, BaseViewHolder> {

    /**
     * The item layout and the header layout both go to the section base, and data holds the models
     * for both row kinds.
     */
    public DoricJsBrowseAdapter(List data) {
        super(R.layout.doric_item_browse_layout, R.layout.doric_header_browse_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DoricJsBrowseModel item) {
        AppMethodBeat.i(77368);
        bindItem(helper, item);
        AppMethodBeat.o(77368);
    }

    @Override
    public void convertHead(BaseViewHolder helper, DoricJsBrowseModel item) {
        AppMethodBeat.i(77366);
        bindHeader(helper, item);
        AppMethodBeat.o(77366);
    }

    public void bindItem(BaseViewHolder helper, DoricJsBrowseModel item) {
        // If the dispatcher reports the call as supported, binding is skipped, and so are the
        // trace marks.
        if (PatchDispatcher.dispatch(new Object[]{helper, item}, this, false, 15703, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(77364);
        ComponentCacheData cacheData = item.cacheData;
        // An item without cache data gets no setText calls, so the row's views keep their previous
        // text.
        if (cacheData != null) {
            helper.setText(R.id.tv_msg, cacheData.version);
            // For an internal cache the status reads 使用中.内置, otherwise 使用中.存储卡.
            helper.setText(R.id.tv_status, "使用中" + getSourceLabel(cacheData.isInternal));
        }
        AppMethodBeat.o(77364);
    }

    public void bindHeader(BaseViewHolder helper, DoricJsBrowseModel item) {
        if (PatchDispatcher.dispatch(new Object[]{helper, item}, this, false, 15703, 0).isSupported) {
            return;
        }

        AppMethodBeat.i(77362);

        // Header rows read only item.header and ignore cacheData.
        helper.setText(R.id.tv_title, item.header);
        AppMethodBeat.o(77362);
    }

    public final String getSourceLabel(boolean isInternal) {
        return isInternal ? ".内置" : ".存储卡";
    }
}
