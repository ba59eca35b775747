// Part of the stand-in for the app's server (see HealthServer): the content only a server holds (articles,
// foods, sports, questionnaires, doctors, texts), loaded from the one small data file content.json.
package healthserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Content {
    private final Map<String, Object> data;

    Content() {
        try (Reader in = new InputStreamReader(Content.class.getResourceAsStream("content.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
        } catch (java.io.IOException e) {
            throw new IllegalStateException("content.json", e);
        }
    }

    /** A section of the file (an object), e.g. section("information"). */
    @SuppressWarnings("unchecked")
    public Map<String, Object> section(String name) {
        Object value = data.get(name);
        return value == null ? new LinkedHashMap<>() : (Map<String, Object>) value;
    }

    /** A list inside a section, e.g. list("information", "articles"); empty when absent. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String section, String name) {
        Object value = section(section).get(name);
        return value == null ? new ArrayList<>() : (List<Map<String, Object>>) value;
    }
}
