/*
 * Stores and loads single badges, keyed by tagId.
 */
package com.velvatra.lib.reddot.repo.cache;

import com.velvatra.lib.reddot.repo.Badge;

public interface IBadgeCache {
    void save(Badge badge);

    Badge load(String tagId);
}
