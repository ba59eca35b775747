// Part of the stand-in for the app's server (see HealthServer): what the endpoint classes share for reading
// parsed JSON (Gson reads every number as a Double) and stored records, and for the app's page shape.
package healthserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Records {
    static final long DAY = 24L * 60 * 60 * 1000;

    private Records() {
    }

    // ---- values ----

    /** A number, or a number text; null when absent, empty or not a number. */
    static Double num(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value == null) return null;
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A whole number, or a number text cut to a whole number; 0 when absent or not a number. */
    static long lng(Object value) {
        if (value instanceof Number) return ((Number) value).longValue();
        Double number = num(value);
        return number == null ? 0 : number.longValue();
    }

    /** A value as text: "" for none, a whole number without ".0". */
    static String text(Object value) {
        if (value == null) return "";
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) return String.valueOf(((Double) value).longValue());
        return String.valueOf(value);
    }

    /** A JSON object, or an empty one for anything else. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    /** The objects of a JSON list (anything else in it is left out); empty for anything but a list. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        if (value instanceof List) for (Object item : (List<Object>) value) if (item instanceof Map) found.add((Map<String, Object>) item);
        return found;
    }

    // ---- pages ----

    /** One page (pageNum from 1, pageSize else defaultSize) as the app's page beans read it. */
    static Map<String, Object> page(List<Map<String, Object>> all, HealthServer.Call call, int defaultSize) {
        int pageNum = (int) Math.max(1, call.number("pageNum", 1));
        int pageSize = (int) Math.max(1, call.number("pageSize", defaultSize));
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("current", pageNum);
        page.put("pages", (all.size() + pageSize - 1) / pageSize);
        page.put("records", new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize))));
        page.put("searchCount", true);
        page.put("size", pageSize);
        page.put("total", all.size());
        return page;
    }

    // ---- stored records by time: the app sends "yyyy-MM-dd HH:mm[:ss]", "yyyy-MM-dd" and unpadded "yyyy-M-d" ----

    /** Newest first by a time field; records stored later come first among equal times. */
    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> records, String timeKey) {
        List<Map<String, Object>> sorted = new ArrayList<>(records);
        Collections.reverse(sorted);
        sorted.sort((a, b) -> Long.compare(time(String.valueOf(b.get(timeKey)), false), time(String.valueOf(a.get(timeKey)), false)));
        return sorted;
    }

    /** The newest record by a time field, or null. */
    static Map<String, Object> newest(List<Map<String, Object>> records, String timeKey) {
        List<Map<String, Object>> sorted = newestFirst(records, timeKey);
        return sorted.isEmpty() ? null : sorted.get(0);
    }

    /** A time text in milliseconds (-1 when empty or not a time); endOfDay takes a date's or minute's last moment. */
    static long time(String text, boolean endOfDay) {
        if (text == null || text.trim().isEmpty() || "null".equals(text)) return -1;
        String value = text.trim();
        try {
            return strict("yyyy-M-d H:m:s").parse(value).getTime() + (endOfDay ? 999 : 0);
        } catch (ParseException ignored) {
            // no seconds
        }
        try {
            return strict("yyyy-M-d H:m").parse(value).getTime() + (endOfDay ? 59999 : 0);
        } catch (ParseException ignored) {
            // a date only
        }
        try {
            long day = strict("yyyy-M-d").parse(value).getTime();
            return endOfDay ? day + DAY - 1 : day;
        } catch (ParseException e) {
            return -1;
        }
    }

    private static SimpleDateFormat strict(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        return format;
    }
}
