// Stand-in for JPush Android (cn.jpush.android) (not served by any registry reachable here), written for this app's calls.
package cn.jpush.android.api;

/** A custom (pass-through) push message. */
public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    public String contentType;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', title='" + title + "', message='" + message
                + "', contentType='" + contentType + "', extra='" + extra + "'}";
    }
}
