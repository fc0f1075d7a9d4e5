package com.sollaza.doctor.home.dao;

import java.util.List;

/**
 * 定义数据库基本操作方法
 */
public interface BaseDao<T> {
    //删除一条数据 根据提供的ID 进行删除
    public boolean delectById(int id);

    //更新一条数据，根据提供的数据ID，进行更新
    public boolean updateById(int id, T m);

    //获取数据，通过ID
    public T findById(int id);

    //查找全部
    public List<T> findALL();

    //清空
    public boolean dort();

}
