package com.velvatra.pinyin.core;

import java.util.Map;

/**
 * A pinyin dictionary backed by a map from a word to its syllables.
 */
public abstract class PinyinMapDict {

    public abstract Map<String, String[]> getMap();
}
