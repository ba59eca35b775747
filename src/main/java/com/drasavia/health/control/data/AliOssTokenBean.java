/*
 * Holds four string credential fields (key id, key secret, expiration and security token) and lets
 * them cross Android Parcel boundaries between components. Setters return the instance so calls
 * can be chained. writeToParcel writes the four strings in a fixed order, and the Parcel
 * constructor reads them back in that same order, so the two must be changed together.
 */
package com.drasavia.health.control.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AliOssTokenBean implements Parcelable {

    private String accessKeyId;
    private String accessKeySecret;
    private String expiration;
    private String securityToken;

    public AliOssTokenBean(String accessKeyId, String accessKeySecret, String expiration, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.expiration = expiration;
        this.securityToken = securityToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    /**
     * Each setter returns this, so calls chain, for example new
     * AliOssTokenBean().setAccessKeyId(id).setSecurityToken(token).
     */
    public AliOssTokenBean setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
        return this;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public AliOssTokenBean setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
        return this;
    }

    public String getExpiration() {
        return expiration;
    }

    public AliOssTokenBean setExpiration(String expiration) {
        this.expiration = expiration;
        return this;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public AliOssTokenBean setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
        return this;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor needing special marshalling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire order; the Parcel constructor reads id, secret, expiration,
        // token in the same sequence, or values land in the wrong fields.
        dest.writeString(this.accessKeyId);
        dest.writeString(this.accessKeySecret);
        dest.writeString(this.expiration);
        dest.writeString(this.securityToken);
    }

    /**
     * Leaves all four fields null until setters fill them.
     */
    public AliOssTokenBean() {
    }

    protected AliOssTokenBean(Parcel in) {
        this.accessKeyId = in.readString();
        this.accessKeySecret = in.readString();
        this.expiration = in.readString();
        this.securityToken = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild instances; createFromParcel
     * defers to the protected constructor.
     */
    public static final Parcelable.Creator<AliOssTokenBean> CREATOR = new Parcelable.Creator<AliOssTokenBean>() {
        @Override
        public AliOssTokenBean createFromParcel(Parcel source) {
            return new AliOssTokenBean(source);
        }

        @Override
        public AliOssTokenBean[] newArray(int size) {
            return new AliOssTokenBean[size];
        }
    };
}
