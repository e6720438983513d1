package rxhttp.wrapper.parse;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Stand-in for RxHttp's AbstractParser (not served): keeps the type to parse (given, or the type
 * argument of a subclass) and converts a JSON body to a type with Gson.
 */
public abstract class AbstractParser<T> implements Parser<T> {
    public static final Gson GSON = new Gson();
    protected Type mType;

    public AbstractParser() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
    }

    public AbstractParser(Type type) {
        mType = type;
    }

    /**
     * This stub always uses Gson, while RxHttp converts with the converter set for it.
     */
    protected <R> R convert(Response response, Type type) throws IOException {
        return GSON.fromJson(response.body().string(), type);
    }
}
