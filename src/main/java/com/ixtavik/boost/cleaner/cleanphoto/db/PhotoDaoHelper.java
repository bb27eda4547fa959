/*
 * Opens the SQLite database through ORMLite as one process-wide instance, creates the
 * PhotoTableItem table on first open, rebuilds it on a version change, and hands out Dao objects
 * cached per entity class. PhotoDao gets both the helper and its Dao here, so every PhotoDao
 * shares one connection source.
 */
package com.ixtavik.boost.cleaner.cleanphoto.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class PhotoDaoHelper extends OrmLiteSqliteOpenHelper {
    private Map<String, Dao> daos = new HashMap<>();
    private static final String DB_NAME = "BSC.db";
    private static PhotoDaoHelper instance;
    // 2: fingerprints are packed in long arithmetic; onUpgrade drops the ones made before.
    private static final int DB_VERSION = 2;

    private PhotoDaoHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    //单例模式
    public static synchronized PhotoDaoHelper getHelper(Context context) {
        // The application context is kept so the singleton does not hold on to an Activity passed
        // in by a caller.
        context = context.getApplicationContext();
        if (instance == null) {

            synchronized (PhotoDaoHelper.class) {
                if (instance == null) {
                    instance = new PhotoDaoHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource cs) {
        try {
            //新建table
            TableUtils.createTable(cs, PhotoTableItem.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource cs, int oldVersion, int newVersion) {
        try {
            //删表
            TableUtils.dropTable(cs, PhotoTableItem.class, true);
            onCreate(database, cs);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //获得操作表的Dao对象
    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        // The first call for a class builds the Dao through ORMLite and stores it under the
        // class's simple name; later calls return that same object.
        String className = clazz.getSimpleName();
        if (daos.containsKey(className)) {
            dao = daos.get(className);
        } else {
            dao = super.getDao(clazz);
            daos.put(className, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();
        for (String key : daos.keySet()) {
            Dao dao = daos.get(key);
            dao = null;
        }
    }
}
