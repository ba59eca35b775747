// Stand-in for JPush Android (cn.jpush.android) (not served by any registry reachable here), written for this app's calls.
package cn.jpush.android.api;

import java.util.Set;

/** Result of an alias, tags or mobile-number call; errorCode 0 means it was taken. */
public class JPushMessage {
    private int sequence;
    private int errorCode;
    private String alias;
    private Set<String> tags;
    private String mobileNumber;

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", errorCode=" + errorCode + ", alias='" + alias
                + "', tags=" + tags + ", mobileNumber='" + mobileNumber + "'}";
    }
}
