// Stand-in for JPush Android (cn.jpush.android) (not served by any registry reachable here), written for this app's calls.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The push client calls. There is no push server here: alias, tags and mobile number are checked,
 * kept in this app's SharedPreferences ({@link #PREFS}), and the outcome is broadcast to the app's
 * JPushMessageReceiver (action {@link #ACTION_RECEIVE_MESSAGE}), as the push service would report
 * it. The same action, with the extras named here, delivers messages and notifications to the
 * receiver (event {@link #EXTRA_EVENT}; a message when no event is given).
 */
public final class JPushInterface {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    /** Which callback the intent is for: one of the EVENT_ values. */
    public static final String EXTRA_EVENT = "event";
    public static final String EVENT_MESSAGE = "message";
    public static final String EVENT_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String EVENT_NOTIFICATION_OPENED = "notification_opened";
    public static final String EVENT_ALIAS = "alias_result";
    public static final String EVENT_TAGS = "tags_result";
    public static final String EVENT_MOBILE_NUMBER = "mobile_number_result";

    /** Custom message fields. */
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_EXTRA = "extra";
    public static final String EXTRA_MSG_ID = "msg_id";
    public static final String EXTRA_CONTENT_TYPE = "content_type";
    /** Notification fields (title and extra as above). */
    public static final String EXTRA_NOTIFICATION_ID = "notification_id";
    public static final String EXTRA_ALERT = "alert";
    /** Operation result fields. */
    public static final String EXTRA_SEQUENCE = "sequence";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_MOBILE_NUMBER = "mobile_number";

    /** Error code of a rejected alias, tag set or mobile number. */
    public static final int ERROR_INVALID = 6001;

    /** Where the values are kept, under the keys EXTRA_ALIAS, EXTRA_TAGS (comma-joined), EXTRA_MOBILE_NUMBER. */
    public static final String PREFS = "jpush_stand_in";

    private static final Pattern VALID_NAME = Pattern.compile("[\\p{L}\\p{N}_!@#$&*+=.|]{1,40}");
    private static final Pattern VALID_MOBILE = Pattern.compile("\\d{3,20}");

    private JPushInterface() {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        boolean ok = alias != null && VALID_NAME.matcher(alias).matches();
        if (ok) {
            prefs(context).edit().putString(EXTRA_ALIAS, alias).apply();
        }
        Intent result = resultIntent(context, EVENT_ALIAS, sequence, ok);
        result.putExtra(EXTRA_ALIAS, alias);
        context.sendBroadcast(result);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        boolean ok = tags != null && tags.size() <= 1000 && filterValidTags(tags).size() == tags.size();
        if (ok) {
            prefs(context).edit().putString(EXTRA_TAGS, TextUtils.join(",", tags)).apply();
        }
        Intent result = resultIntent(context, EVENT_TAGS, sequence, ok);
        result.putStringArrayListExtra(EXTRA_TAGS, tags != null ? new ArrayList<>(tags) : null);
        context.sendBroadcast(result);
    }

    /** An empty number clears the stored one. */
    public static void setMobileNumber(Context context, int sequence, String mobileNumber) {
        String number = mobileNumber != null ? mobileNumber : "";
        boolean ok = number.isEmpty() || VALID_MOBILE.matcher(number).matches();
        if (ok) {
            prefs(context).edit().putString(EXTRA_MOBILE_NUMBER, number).apply();
        }
        Intent result = resultIntent(context, EVENT_MOBILE_NUMBER, sequence, ok);
        result.putExtra(EXTRA_MOBILE_NUMBER, number);
        context.sendBroadcast(result);
    }

    /** The tags that are valid (letters, digits and _!@#$&*+=.| up to 40 characters), in order. */
    public static Set<String> filterValidTags(Set<String> tags) {
        Set<String> valid = new LinkedHashSet<>();
        if (tags != null) {
            for (String tag : tags) {
                if (tag != null && VALID_NAME.matcher(tag).matches()) {
                    valid.add(tag);
                }
            }
        }
        return valid;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Intent resultIntent(Context context, String event, int sequence, boolean ok) {
        return new Intent(ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .addCategory(context.getPackageName())
                .putExtra(EXTRA_EVENT, event)
                .putExtra(EXTRA_SEQUENCE, sequence)
                .putExtra(EXTRA_ERROR_CODE, ok ? 0 : ERROR_INVALID);
    }
}
