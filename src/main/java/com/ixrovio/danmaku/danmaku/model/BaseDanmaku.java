/*
 * A mutable record: only type is fixed at construction, and every other value is a public field
 * set by callers. DanmakuView moves a danmaku from waiting to on screen once the play time reaches
 * its time field, read through getTime.
 */
package com.ixrovio.danmaku.danmaku.model;

import android.util.SparseArray;

/**
 * One danmaku: its type, show time, measured size and the objects its drawing needs, kept as tags.
 */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public final int type;
    public long time;
    public int paintWidth;
    public int paintHeight;
    public int priority;
    public boolean isLive;
    public CharSequence text;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int padding;
    public Object tag;
    private final SparseArray<Object> tags = new SparseArray<>();

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Object getTag(int key) {
        return tags.get(key);
    }

    /**
     * Tags are keyed by int; a second put with the same key replaces the earlier tag, and getTag
     * gives null for a key never set.
     */
    public void setTag(int key, Object tag) {
        tags.put(key, tag);
    }
}
