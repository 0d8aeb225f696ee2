/*
 * Page of RewardLikesInfo rows; LikesFragment shows a nonzero count in its title.
 */
package com.ixrovio.moments.data.response;

import com.ixrovio.basemoments.data.response.BaseListBean;

public class RewardLikesList extends BaseListBean<RewardLikesInfo> {
    /** 点赞或打赏的总数 */
    public int count;
}
