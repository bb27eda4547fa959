/*
 * Stores one cached fingerprint per photo path for SimilarPhoto: id is the primary key, set by the
 * caller rather than generated; URL is the lookup column; a digst of null or 0 forces the
 * fingerprint to be computed again.
 */
package com.ixtavik.boost.cleaner.cleanphoto.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class PhotoTableItem implements Serializable {
    @DatabaseField(id = true)
    public long id;//照片的id
    @DatabaseField
    public String URL;//照片的路径
    @DatabaseField
    public String isCompressed;//照片是否已压缩
    @DatabaseField
    public Long digst;//照片的指纹值

    @Override
    public String toString() {
        return "PhotoTableItem{" +
                "id=" + id +
                ", URL='" + URL + '\'' +
                ", isCompressed='" + isCompressed + '\'' +
                ", digst=" + digst +
                '}';
    }
}
