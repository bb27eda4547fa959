/*
 * Stores intruder capture records in one lazily created xUtils database named intruder.db, and
 * wraps the ORM calls that save, delete, query and update IntruderEntity rows. Every helper first
 * calls getIntruderDbUtils, so one database handle is shared across the process. The Context only
 * matters on the very first call. The helpers catch DbException, and several also catch
 * NullPointerException, then print the stack trace instead of rethrowing. Callers therefore see a
 * failure only as a null result, a false flag or an operation that silently did nothing.
 */
package com.ixtavik.boost.cleaner.applock.db;

import android.content.Context;

import com.ixtavik.boost.cleaner.applock.entity.IntruderEntity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class IntruderDBUtils {
    /**
     * Shared handle for every helper; it stays null until the first getIntruderDbUtils call
     * creates it.
     */
    private static DbUtils mIntruderDbUtils = null;

    /**
     * Double-checked creation: the outer null test skips locking once the handle exists, and the
     * inner test inside the lock stops two threads that both saw null from each creating a
     * DbUtils. The name and schema version 2 are applied only at creation, so the Context passed
     * on later calls is ignored.
     */
    public static DbUtils getIntruderDbUtils(Context mContext) {
        if (mIntruderDbUtils == null) {
            synchronized (String.class) {
                if (mIntruderDbUtils == null) {
                    DbUtils.DaoConfig config = new DbUtils.DaoConfig(mContext);
                    config.setDbName("intruder.db");
                    config.setDbVersion(2);
                    mIntruderDbUtils = DbUtils.create(config);
                }
            }
        }
        return mIntruderDbUtils;
    }

    //保存
    public static void saveIntruder(Context mContext, IntruderEntity mIntruderEntity) {
        try {
            // Inserts the entity as a new row; the outcome goes only to standard output, never
            // back to the caller.
            getIntruderDbUtils(mContext).save(mIntruderEntity);
            System.out.println("保存----------->成功");
        } catch (DbException e) {
            System.out.println("保存----------->失败");
            e.printStackTrace();
        } catch (NullPointerException mNull) {
            System.out.println("保存----------->失败");
            mNull.printStackTrace();
        }
    }

    //根据ID删除
    public static void deleteIntruderById(Context mContext, int rowId) {
        try {
            // Deletes the row whose row_id primary key equals rowId; an id that is not stored
            // deletes nothing.
            getIntruderDbUtils(mContext).deleteById(IntruderEntity.class, rowId);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NullPointerException mNull) {
            mNull.printStackTrace();
        }
    }

    //根据实例删除
    public static void deleteIntruderByEntity(Context mContext, IntruderEntity mIntruderEntity) {
        try {
            // Matches on the entity's id value, so the entity must carry the rowId of a stored
            // row.
            getIntruderDbUtils(mContext).delete(mIntruderEntity);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NullPointerException mNull) {
            mNull.printStackTrace();
        }
    }

    //清空
    public static void clearIntruder(Context mContext) {
        try {
            // Removes every intruder row while keeping the table itself.
            getIntruderDbUtils(mContext).deleteAll(IntruderEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NullPointerException mNull) {
            mNull.printStackTrace();
        }
    }

    //根据包名和读取状态查找
    public static IntruderEntity findIntruderByPackageNameAndReadFlag(Context mContext, String packageName, String readFlag) {
        IntruderEntity mIntruderEntity = null;
        try {
            // The true flag sorts row_id descending, so findFirst returns the matching row with
            // the highest row_id; the result stays null when nothing matches or the query throws.
            mIntruderEntity = getIntruderDbUtils(mContext).findFirst(Selector
                    .from(IntruderEntity.class).where("intruder_package_name", "=", packageName).and("read_flag", "=", readFlag).orderBy
                            ("row_id", true));
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NullPointerException mNull) {
            mNull.printStackTrace();
        }
        return mIntruderEntity;
    }

    //根据包名查找
    public static IntruderEntity findIntruderByPackageName(Context mContext, String packageName) {
        IntruderEntity mIntruderEntity = null;
        try {
            // Same lookup without the read_flag filter; only DbException is caught here.
            mIntruderEntity = getIntruderDbUtils(mContext).findFirst(Selector
                    .from(IntruderEntity.class).where("intruder_package_name", "=", packageName)
                    .orderBy("row_id", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return mIntruderEntity;
    }

    //查找出所有的
    public static List<IntruderEntity> findAllIntruder(Context mContext) {
        List<IntruderEntity> mList = null;
        try {
            // Sorts by date_taken descending, newest first; mList stays null if the query throws.
            mList = getIntruderDbUtils(mContext).findAll(Selector.from(IntruderEntity.class).orderBy
                    ("date_taken", true));
        } catch (DbException mExce) {
            mExce.printStackTrace();
        } catch (NullPointerException mNull) {
            mNull.printStackTrace();
        }
        return mList;
    }

    //查询大于某个时间的数据
    public static List<IntruderEntity> findAllIntruderForToDay(Context mContext, long startTime) {
        List<IntruderEntity> mList = null;
        try {
            // The comparison is strict: with startTime 1000, a row with date_taken 1000 is left
            // out and one with 1001 is included.
            mList = getIntruderDbUtils(mContext).findAll(Selector.from(IntruderEntity.class).where
                    ("date_taken", ">", startTime).orderBy("date_taken", true));
        } catch (DbException mExce) {
            mExce.printStackTrace();
        }
        return mList;
    }

    //是否没有找到
    public static boolean noFindIntruder(Context mContext) {
        try {
            // A count of zero or less means no rows; if counting throws, control falls through to
            // return false, the same answer as when records exist.
            if (getIntruderDbUtils(mContext).count(IntruderEntity.class) <= 0) {
                return true;
            }
        } catch (DbException mExce) {
            mExce.printStackTrace();
        }
        return false;
    }

    //更新数据库记录
    public static void updateIntruder(Context mContext, IntruderEntity mIntruderEntity) {
        try {
            // Rewrites the mapped columns of the row whose id matches the entity; if no row has
            // that id, nothing changes.
            getIntruderDbUtils(mContext).update(mIntruderEntity);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NullPointerException mNull) {
            mNull.printStackTrace();
        }
    }

}
