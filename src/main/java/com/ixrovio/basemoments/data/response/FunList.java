package com.ixrovio.basemoments.data.response;

import java.util.List;

/**
 * One page of moments (FunInfo), the count of new ones the follow list reports, and the anchors
 * it recommends when the user follows nobody yet.
 */
public class FunList extends BaseListBean<FunInfo> {

    public int count;
    public List<RecommendAnchor> recommendAnchor;

    public int getCount() {
        return count;
    }

    public List<RecommendAnchor> getRecommendAnchor() {
        return recommendAnchor;
    }
}
