package com.ixrovio.basemoments.data.response;

import java.io.Serializable;
import java.util.List;

/**
 * The body of the hot, nearby and followed lists: the page of moments it carries, the count of
 * new ones and the anchors recommended beside it.
 */
public class FunListInfo implements Serializable {

    public FunList funList;
    public int count;
    public List<RecommendAnchor> recommendAnchor;

    public FunList getFunList() {
        return funList;
    }

    public int getCount() {
        return count;
    }

    public List<RecommendAnchor> getRecommendAnchor() {
        return recommendAnchor;
    }
}
