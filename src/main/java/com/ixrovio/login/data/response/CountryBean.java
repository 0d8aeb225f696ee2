/*
 * A country entry for the indexed list, and the index field is the country name: getFieldIndexBy
 * returns it and setFieldIndexBy replaces it. setFieldPinyinIndexBy ignores its argument, so no
 * separate pinyin value is ever stored.
 */
package com.ixrovio.login.data.response;

import com.velvatra.indexable.layout.IndexableEntity;

import java.io.Serializable;

public class CountryBean implements IndexableEntity, Serializable {
    public String countryCode;
    public String countryName;

    @Override // com.velvatra.indexable.layout.IndexableEntity
    public void setFieldPinyinIndexBy(String filed) {
    }

    /**
     * The arguments are name first and code second, so swapping them shows the code as the index
     * title.
     */
    public CountryBean(String countryName, String countryCode) {
        this.countryName = countryName;
        this.countryCode = countryCode;
    }

    @Override // com.velvatra.indexable.layout.IndexableEntity
    public String getFieldIndexBy() {
        return this.countryName;
    }

    @Override // com.velvatra.indexable.layout.IndexableEntity
    public void setFieldIndexBy(String countryName) {
        this.countryName = countryName;
    }
}
