package com.elralix.imdb.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import java.util.List;

/**
 * Description： Entity的基础操作类, Dao接口
 */
@Dao
public interface BaseDao<T> {
    /**
     * 根据主键插入数据,主键冲突时忽略
     * @param entity entity
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(T entity);

    /**
     * 插入多条数据
     * @param entities entities
     */
    @Insert
    void insertAll(List<T> entities);

}
