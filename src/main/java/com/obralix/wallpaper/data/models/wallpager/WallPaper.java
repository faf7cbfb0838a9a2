/*
 * A wallpaper moves between screens as a Parcelable, field by field, or through Java
 * serialization. The parcel constructor and writeToParcel must use the same field order and types,
 * so a new field goes in at the same spot in both. equals and hashCode use only id and url_image,
 * so differences in flags, size or local file never make two copies unequal.
 */
package com.obralix.wallpaper.data.models.wallpager;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.Serializable;

/**
 * One wallpaper: a remote image (id, urls, size from the API), a bundled drawable (idDrawable) or
 * a local file (downloads, crops, gallery). Two wallpapers are equal when id and url_image match.
 */
public class WallPaper implements Parcelable, Serializable {
    public String id;
    public String url_image;
    public String url_thumb;
    public int width;
    public int height;
    public int idDrawable;
    public boolean isFavorite;
    public boolean isDownload;
    public boolean isCrop;
    public File local_file;
    public String path_local_file;
    public long timeTimeMillis;

    public WallPaper() {
    }

    /**
     * This reads in exactly the order writeToParcel writes; one mismatch shifts every field after
     * it.
     */
    protected WallPaper(Parcel in) {
        id = in.readString();
        url_image = in.readString();
        url_thumb = in.readString();
        width = in.readInt();
        height = in.readInt();
        idDrawable = in.readInt();
        isFavorite = in.readByte() != 0;
        isDownload = in.readByte() != 0;
        isCrop = in.readByte() != 0;
        // local_file travels as its path string, and a null file is written and read back as null.
        String localPath = in.readString();
        local_file = localPath == null ? null : new File(localPath);
        path_local_file = in.readString();
        timeTimeMillis = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url_image);
        dest.writeString(url_thumb);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(idDrawable);
        // Each boolean takes one byte, 1 for true; on reading, any non-zero byte counts as true.
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeByte((byte) (isDownload ? 1 : 0));
        dest.writeByte((byte) (isCrop ? 1 : 0));
        dest.writeString(local_file == null ? null : local_file.getPath());
        dest.writeString(path_local_file);
        dest.writeLong(timeTimeMillis);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WallPaper> CREATOR = new Creator<WallPaper>() {
        @Override
        public WallPaper createFromParcel(Parcel in) {
            return new WallPaper(in);
        }

        @Override
        public WallPaper[] newArray(int size) {
            return new WallPaper[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WallPaper)) return false;
        WallPaper other = (WallPaper) o;
        return same(id, other.id) && same(url_image, other.url_image);
    }

    /**
     * This compare allows null, so two null ids count as equal.
     */
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // This mixes the same two fields that equals compares, with a null counted as 0, so equal
        // wallpapers get equal hashes; with both fields null the hash is 0.
        return 31 * (id == null ? 0 : id.hashCode()) + (url_image == null ? 0 : url_image.hashCode());
    }
}
