/*
 * Immutable record of one keyword match: start and end positions, the matched keyword and the
 * payload stored with it, plus a short text form for logs.
 */
package com.velvatra.ahocorasick.trie;

/**
 * A keyword found in a text together with the payload stored for it.
 */
public class PayloadEmit<T> {

    private final int start;
    private final int end;
    private final String keyword;
    private final T payload;

    public PayloadEmit(int start, int end, String keyword, T payload) {
        this.start = start;
        this.end = end;
        this.keyword = keyword;
        this.payload = payload;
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

    public T getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        // Gives for example "3:5=cat->7"; a null payload drops the arrow part and gives "3:5=cat".
        return start + ":" + end + "=" + keyword + (payload != null ? "->" + payload : "");
    }
}
