/*
 * Contract for reading a remote or local badge by tagId, saving a local badge and fetching the
 * remote badge list. Both getters may return null.
 */
package com.velvatra.lib.reddot.repo;

import androidx.annotation.Nullable;

import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import java.util.List;

public interface IRedDotRepository {
    @Nullable
    Badge getRemoteBadge(String tagId);

    @Nullable
    Badge getLocalBadge(String tagId);

    void saveLocalBadge(Badge badge);

    Flowable<ResponseResult<List<Badge>>> fetchRemoteBadges(String tagId);

}
