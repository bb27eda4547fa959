/*
 * Wraps the ORMLite Dao for PhotoTableItem rows, taken from the shared PhotoDaoHelper, so that
 * each create, delete, update or query logs and swallows SQLException instead of throwing. Callers
 * learn of a failed query only through the return value: null from queryForId, an empty list from
 * the list queries.
 */
package com.ixtavik.boost.cleaner.cleanphoto.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PhotoDao {
    //面向对象的 数据库操作
    private Dao<PhotoTableItem, Integer> photoDao;
    private PhotoDaoHelper dbHelper;

    public PhotoDao(Context context) {
        try {
            //获得dbHelper对象
            dbHelper = PhotoDaoHelper.getHelper(context);
            //获得Dao对象
            photoDao = dbHelper.getDao(PhotoTableItem.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加一个对象
     */
    public void add(PhotoTableItem photoTableItem) {
        try {
            photoDao.create(photoTableItem);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除一个对象
     */
    public void delete(PhotoTableItem photoTableItem) {
        try {
            photoDao.delete(photoTableItem);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新一个对象
     */
    public void update(PhotoTableItem photoTableItem) {
        try {
            photoDao.update(photoTableItem);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询某一个对象
     */
    public PhotoTableItem queryForId(int id) {
        PhotoTableItem post = null;
        try {
            post = photoDao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return post;
    }

    /**
     * 查询匹配项
     */
    public List<PhotoTableItem> queryForURL(String URL) {
        List<PhotoTableItem> posts = new ArrayList<PhotoTableItem>();
        try {
            // Matches on the URL column, named after the PhotoTableItem field; an SQLException or
            // OutOfMemoryError leaves posts as the empty list made above, so null comes back only
            // if queryForEq itself returns null.
            posts = photoDao.queryForEq("URL", URL);
        } catch (SQLException e) {
            e.printStackTrace();

        } catch (OutOfMemoryError out) {
        }
        if (posts == null) {
            return null;
        }
        return posts;
    }

    /**
     * 查询所有入库对象
     */
    public List<PhotoTableItem> queryForAll() {
        // Starts as an empty list so that a failed query returns empty rather than null.
        List<PhotoTableItem> accounts = new ArrayList<>();
        try {
            accounts = photoDao.queryForAll();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return accounts;
    }
}
