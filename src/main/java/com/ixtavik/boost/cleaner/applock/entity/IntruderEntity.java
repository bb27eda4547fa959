/*
 * Describes one captured intruder record in two forms: xUtils maps it to the intruder_selfie table
 * through the @Table, @Column and @Id annotations, and Parcelable lets it travel between Android
 * components in an Intent or Bundle. IntruderDBUtils builds its queries from the
 * intruder_package_name, read_flag, row_id and date_taken column names, so renaming a column here
 * means changing those query strings too. The public no-argument constructor lets the ORM create
 * instances when reading rows. The protected Parcel constructor must read the fields in exactly
 * the order writeToParcel writes them.
 */
package com.ixtavik.boost.cleaner.applock.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 闯入者相关参数
 */
@Table(name = "intruder_selfie")
public class IntruderEntity implements Parcelable {
    /**
     * Primary key used by deleteById, delete(entity) and update to find the stored row.
     */
    @Column(column = "row_id")
    @Id
    private int rowId;
    @Column(column = "intruder_id")
    private String intruderId;
    @Column(column = "intruder_package_name")
    private String intruderPackageName;
    /**
     * The column name is spelled tilte, so any query string on this column must use that spelling,
     * not title.
     */
    @Column(column = "tilte")
    private String title;
    @Column(column = "file_path")
    private String filePath;
    @Column(column = "file_size")
    private long fileSize;
    @Column(column = "album_name")
    private String albumName;
    @Column(column = "date_modify")
    private long dateModify;
    /**
     * findAllIntruder sorts on this column, and findAllIntruderForToDay filters on it with a
     * strict greater-than.
     */
    @Column(column = "date_taken")
    private long dateTaken;
    /**
     * Stored as a String, so IntruderDBUtils matches it by string equality against its readFlag
     * argument.
     */
    @Column(column = "read_flag")
    private String readFlag;
    private int type;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getIntruderId() {
        return intruderId;
    }

    public void setIntruderId(String intruderId) {
        this.intruderId = intruderId;
    }

    public String getIntruderPackageName() {
        return intruderPackageName;
    }

    public void setIntruderPackageName(String intruderPackageName) {
        this.intruderPackageName = intruderPackageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public long getDateModify() {
        return dateModify;
    }

    public void setDateModify(long dateModify) {
        this.dateModify = dateModify;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public String getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    /**
     * 必须写一个空的构造方法
     */
    public IntruderEntity() {

    }


    @Override
    public String toString() {
        return "IntruderEntity{" +
                "rowId=" + rowId +
                ", intruderId='" + intruderId + '\'' +
                ", intruderPackageName='" + intruderPackageName + '\'' +
                ", title='" + title + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileSize=" + fileSize +
                ", albumName='" + albumName + '\'' +
                ", dateModify=" + dateModify +
                ", dateTaken=" + dateTaken +
                ", readFlag='" + readFlag + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is int, four strings, long, string, two longs, string, int; any new field
        // must be added at the same position here and in IntruderEntity(Parcel).
        dest.writeInt(this.rowId);
        dest.writeString(this.intruderId);
        dest.writeString(this.intruderPackageName);
        dest.writeString(this.title);
        dest.writeString(this.filePath);
        dest.writeLong(this.fileSize);
        dest.writeString(this.albumName);
        dest.writeLong(this.dateModify);
        dest.writeLong(this.dateTaken);
        dest.writeString(this.readFlag);
        dest.writeInt(this.type);
    }

    protected IntruderEntity(Parcel in) {
        this.rowId = in.readInt();
        this.intruderId = in.readString();
        this.intruderPackageName = in.readString();
        this.title = in.readString();
        this.filePath = in.readString();
        this.fileSize = in.readLong();
        this.albumName = in.readString();
        this.dateModify = in.readLong();
        this.dateTaken = in.readLong();
        this.readFlag = in.readString();
        this.type = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild single objects and arrays from
     * a Parcel.
     */
    public static final Parcelable.Creator<IntruderEntity> CREATOR = new Parcelable.Creator<IntruderEntity>() {
        @Override
        public IntruderEntity createFromParcel(Parcel source) {
            return new IntruderEntity(source);
        }

        @Override
        public IntruderEntity[] newArray(int size) {
            return new IntruderEntity[size];
        }
    };
}
