package com.ixrovio.moments.data.response;

import com.ixrovio.basemoments.data.response.BaseListBean;

public class RewardLikesList extends BaseListBean<RewardLikesInfo> {
}
