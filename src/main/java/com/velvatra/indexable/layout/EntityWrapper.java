/*
 * Carries one row of an indexed list: its data, a sort index and a position, index, pinyin and
 * header key strings, a title and an item type, all in public fields with plain getters and
 * setters.
 */
package com.velvatra.indexable.layout;

public class EntityWrapper<T> {
    public T data;
    public int index;
    public String indexKey;
    public int itemType;
    public String pinyinKey;
    public int position;
    public String headerKey;
    public String title;

    /**
     * index starts at Integer.MAX_VALUE, which AbstractHeaderFooterAdapter.getEntityWrappers
     * treats as not yet set and replaces; position starts at -1.
     */
    public EntityWrapper() {
        this.position = -1;
        this.index = Integer.MAX_VALUE;
    }

    public T getData() {
        return this.data;
    }

    public int getItemType() {
        return this.itemType;
    }

    public String getIndexKey() {
        return this.indexKey;
    }

    public String getTitle() {
        return this.title;
    }

    public String getPinyinKey() {
        return this.pinyinKey;
    }

    public int getIndex() {
        return this.index;
    }

    public int getPosition() {
        return this.position;
    }

    public String getHeaderKey() {
        return this.headerKey;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setIndexKey(String indexKey) {
        this.indexKey = indexKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPinyinKey(String pinyinKey) {
        this.pinyinKey = pinyinKey;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setHeaderKey(String headerKey) {
        this.headerKey = headerKey;
    }

    /**
     * One key fills indexKey, pinyinKey and headerKey at once; data and title stay null and
     * itemType stays 0.
     */
    public EntityWrapper(String key, int index) {
        this.position = -1;
        this.indexKey = key;
        this.pinyinKey = key;
        this.headerKey = key;
        this.index = index;
    }
}
