/*
 * Lets an entity give the string it is indexed by, and take back that string and a pinyin form of
 * it.
 */
package com.velvatra.indexable.layout;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
