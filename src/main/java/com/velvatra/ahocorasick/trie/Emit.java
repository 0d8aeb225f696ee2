package com.velvatra.ahocorasick.trie;

/**
 * A keyword found in a text, with its start and end positions (both inclusive).
 */
public class Emit {

    private final int start;
    private final int end;
    private final String keyword;

    public Emit(int start, int end, String keyword) {
        this.start = start;
        this.end = end;
        this.keyword = keyword;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public String toString() {
        return start + ":" + end + "=" + keyword;
    }
}
