/*
 * Converts Retrofit HTTP bodies to and from JSON, using one Gson instance that the factory hands
 * to every converter it creates. For responses, the whole body is read as a string. It is then
 * either bound to the declared type or, when the JSON "status" field signals an error, replaced by
 * an ErrBean. For requests, the value is written through a Gson TypeAdapter into an in-memory
 * UTF-8 JSON body.
 */
package com.midenor.lltg.base;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.StatusBean;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {

    /**
     * Set once in the constructor and never null, because the constructor rejects null.
     */
    private final Gson gson;

    public static GsonConverterFactory createDefault() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    private GsonConverterFactory(Gson gson) {
        // Failing here means neither converter needs its own null check.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }


    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // The converter's output type is Object rather than T, which is what lets readResponse
        // return an ErrBean in place of the declared type.
        return new GsonResponseBodyConverter<>(gson, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        // The adapter is looked up once per declared request type when Retrofit asks for a
        // converter, not on every call.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, Object> {
        private final Gson gson;
        private final Type type;

        GsonResponseBodyConverter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        @Override
        public Object convert(ResponseBody value) throws IOException {
            return readResponse(value);
        }

        public Object readResponse(ResponseBody value) throws IOException {
            try {
                // string() consumes the body in one read, so the same string is reused for both
                // the tree parse and the typed parse below.
                String response = value.string();

                //解析判断结果
                if (((Class) type).getName().equals(StatusBean.class.getName())) {//一般接口
                    // StatusBean responses are bound directly and skip the status check, whatever
                    // status they carry.
                    return gson.fromJson(response, type);
                } else {//有可能出现错误的接口
                    // The tree parse only serves to peek at "status"; the typed result comes from
                    // parsing the string again.
                    JsonObject result = new JsonParser().parse(response).getAsJsonObject();
                    JsonPrimitive statusJP = result.getAsJsonPrimitive("status");
                    // The default of -1 sends a body without a "status" field to the last branch,
                    // where it becomes an ErrBean.
                    int status = -1;
                    if (statusJP != null) status = statusJP.getAsInt();
                    // Worked example: status 200 binds to the declared type, 1001 builds an
                    // ErrBean carrying "message", and 404 or a missing status parses the whole
                    // JSON as an ErrBean.
                    if (status == 0 || status == 200) {
                        return gson.fromJson(response, type);
                    } else if (status >= 1000) {
                        // The message is read from a generic map, while the status comes from the
                        // int already parsed above, because Gson reads map numbers as doubles.
                        Map fields = gson.fromJson(response, Map.class);
                        ErrBean bean = new ErrBean();
                        bean.setStatus(status);
                        bean.setMsg((String) fields.get("message"));
                        return bean;
                    } else {//有可能有其他的status码
                        return gson.fromJson(response, ErrBean.class);
                    }
                }
            } finally {
                // Closing in finally releases the body even when parsing throws.
                value.close();
            }
        }
    }

    final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;
        private final MediaType mediaType;
        private final Charset charset = Charset.forName("UTF-8");

        GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
            mediaType = MediaType.parse("application/json; charset=UTF-8");
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            // The writer encodes in the same UTF-8 charset that the media type declares, so the
            // bytes and the header agree.
            Writer writer = new OutputStreamWriter(buffer.outputStream(), charset);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing flushes the writer into the buffer, which must happen before readByteString
            // or the body could come out short.
            jsonWriter.close();
            return RequestBody.create(mediaType, buffer.readByteString());
        }
    }
}
