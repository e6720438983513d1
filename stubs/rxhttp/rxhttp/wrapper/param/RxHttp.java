package rxhttp.wrapper.param;

import com.lanteto.spot.App;
import com.lanteto.spot.net.entity.ResponseParser;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.wrapper.parse.Parser;

/**
 * Stand-in for RxHttp (liujingxing), which is not served: the RxHttp class its compiler would
 * generate for this app. PostAppApiForm posts a form through OkHttp; a relative path is resolved
 * on the app's server (the base URL of assets/app_cfg.dat, App.getBaseUrl). As in RxHttp, the
 * request runs on an IO thread; asResponse parses with the app's @Parser(name = "Response").
 */
public class RxHttp {
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public final String url;
    public final FormBody.Builder form = new FormBody.Builder();

    public RxHttp(String url) {
        this.url = url;
    }

    /**
     * RxHttp sends the form only when the request is subscribed; the same applies here.
     */
    public static RxHttp PostAppApiForm(String url) {
        return new RxHttp(url);
    }

    public RxHttp add(String key, Object value) {
        form.add(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    public RxHttp addAll(Map<String, ?> params) {
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            add(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public String getUrl() {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = App.getInstance().getBaseUrl();
        return base.replaceAll("/+$", "") + "/" + url.replaceAll("^/+", "");
    }

    public Observable<String> asString() {
        return asParser(response -> response.body().string());
    }

    public <T> Observable<T> asResponse(Class<T> type) {
        return asParser(new ResponseParser<>(type));
    }

    public <T> Observable<T> asParser(Parser<T> parser) {
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(getUrl()).post(form.build()).build();
            try (Response response = client.newCall(request).execute()) {
                // A non-2xx status throws a plain IOException here, while RxHttp throws its
                // HttpStatusCodeException.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                return parser.onParse(response);
            }
        }).subscribeOn(Schedulers.io());
    }
}
