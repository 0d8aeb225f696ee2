/*
 * Settings for how unread counts are shown: session type ints to include and to exclude, a
 * deprecated sessionTypes set, and includeFreeDisturb.
 */
package com.velvatra.imservice.model;

import java.util.Set;

// 未读数显示配置
public class UnreadConfig {

    public Set<Integer> includeSessionTypes;

    public Set<Integer> excludeSessionTypes;

    @Deprecated
    public Set<Integer> sessionTypes;

    /**
     * Defaults to false when not set.
     */
    public boolean includeFreeDisturb = false;
}
