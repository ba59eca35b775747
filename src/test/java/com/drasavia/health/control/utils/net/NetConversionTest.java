/*
 * Calls DataConverterFactory's converters directly, as Retrofit would, and checks the bytes and
 * objects they return. mergeGetUrl either joins or encrypts GET queries. Request bodies are
 * encrypted only when they are a Map. Replies are parsed by the return type of a ServiceApi
 * method.
 */
package com.drasavia.health.control.utils.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drasavia.health.control.data.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** The request and reply conversion of utils/net, as Retrofit reaches it through DataConverterFactory. */
@RunWith(RobolectricTestRunner.class)
public class NetConversionTest {

    private final DataConverterFactory factory = new DataConverterFactory();
    /**
     * Retrofit.Builder will not build without a base URL; here the instance is only passed to the
     * converter methods, and no request is made.
     */
    private final Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/").build();

    /**
     * A LinkedHashMap keeps userPid before deviceFlag, which is the order the unencrypted URL is
     * expected to show.
     */
    private static Map<String, Object> query() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("userPid", 7L);
        map.put("deviceFlag", "e");
        return map;
    }

    @Test
    public void mergeGetUrlJoinsTheMapInOrderOrEncryptsIt() {
        assertEquals("home/x?userPid=7&deviceFlag=e", NetToolsKt.mergeGetUrl("home/x", query(), false));
        // A null map leaves the path unchanged, even when encryption is asked for.
        assertEquals("home/x", NetToolsKt.mergeGetUrl("home/x", null, true));

        String first = NetToolsKt.mergeGetUrl("home/x", query(), true);
        String second = NetToolsKt.mergeGetUrl("home/x", query(), true);
        assertTrue(first.startsWith("home/x?") && first.length() > "home/x?".length());
        // The encrypted query still starts with the path and a question mark, but the key names no
        // longer appear.
        assertFalse(first.contains("userPid"));
        assertNotEquals("hybrid encryption is randomized", first, second);
    }

    @SuppressWarnings("unchecked")
    private String body(Object value) throws Exception {
        // The converter is always asked for Map.class with no annotations; the runtime type of the
        // value then decides whether it is encrypted, as the next test shows.
        Converter<Object, RequestBody> converter = (Converter<Object, RequestBody>)
                factory.requestBodyConverter(Map.class, new Annotation[0], new Annotation[0], retrofit);
        RequestBody body = converter.convert(value);
        // The content type is compared in lower case, so the spelling of the charset does not
        // matter.
        assertEquals("application/json; charset=utf-8", body.contentType().toString().toLowerCase());
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readUtf8();
    }

    @Test
    public void aMapBodyIsSentEncryptedAndAnythingElseAsText() throws Exception {
        String encrypted = body(query());
        assertFalse(encrypted.isEmpty());
        assertFalse(encrypted.contains("userPid"));
        // A String body is written out exactly as given.
        assertEquals("plain", body("plain"));
    }

    @SuppressWarnings("unchecked")
    private BaseData<Object> reply(String methodName, String json) throws Exception {
        Method method = ServiceApi.class.getMethod(methodName, String.class);
        // The first type argument of the method's generic return type, together with the method's
        // annotations, is what the reply converter is built for.
        Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, method.getAnnotations(), retrofit);
        return (BaseData<Object>) converter.convert(ResponseBody.create(json, MediaType.get("application/json")));
    }

    @Test
    public void aReplyWithoutDataKeepsItsCodeAndMessage() throws Exception {
        // With data null, the code and message are still read, and those are the fields
        // BaseObserver acts on.
        BaseData<Object> data = reply("APIgetUserInfo", "{\"code\":\"20000\",\"msg\":\"登录过期\",\"data\":null}");
        assertEquals("20000", data.getCode());
        assertEquals("登录过期", data.getMsg());
        assertNull(data.getData());
    }

    @Test
    public void aReplyThatIsNotEncryptedFallsBackToAnUntypedParse() throws Exception {
        BaseData<Object> data = reply("APIgetUserInfo", "{\"code\":\"200\",\"msg\":\"\",\"data\":{\"pid\":3}}");
        assertEquals("200", data.getCode());
        // Data sent as plain JSON is still parsed, but not into a UserInfoBean.
        assertFalse(data.getData() instanceof UserInfoBean);
    }
}
