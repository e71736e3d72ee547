/*
 * Holds the version record from the server: numeric code, version name, change notes, package URL
 * and the forced-update flag. It is Parcelable so it can be passed between components, and it
 * offers getters only.
 */
package com.cl.yldangjian.updateabout;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器app.json中的版本信息
 */
public class ServerAppversion implements Parcelable {

    private long code;//版本号
    private String version;//版本名
    private String content;//更新内容
    private String url;//安装包地址
    private int qzgx;//1 强制更新

    public long getCode() {
        return code;
    }

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getQzgx() {
        return qzgx;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: one long, three strings,
     * one int. Changing one side without the other shifts every later field.
     */
    protected ServerAppversion(Parcel in) {
        code = in.readLong();
        version = in.readString();
        content = in.readString();
        url = in.readString();
        qzgx = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(code);
        dest.writeString(version);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeInt(qzgx);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays when unparcelling.
     */
    public static final Creator<ServerAppversion> CREATOR = new Creator<ServerAppversion>() {
        @Override
        public ServerAppversion createFromParcel(Parcel in) {
            return new ServerAppversion(in);
        }

        @Override
        public ServerAppversion[] newArray(int size) {
            return new ServerAppversion[size];
        }
    };
}
