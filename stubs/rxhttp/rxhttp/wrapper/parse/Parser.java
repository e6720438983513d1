package rxhttp.wrapper.parse;

import okhttp3.Response;

/** Stand-in for RxHttp's Parser (not served): turns an OkHttp response into a value. */
public interface Parser<T> {
    T onParse(Response response) throws Exception;
}
