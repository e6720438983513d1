package http;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import rxhttp.wrapper.exception.ParseException;

/**
 * A failed request as the screens show it: the server's state and message for a refused answer,
 * else a network message.
 */
public class ErrorInfo {
    public final Throwable throwable;
    public final String code;
    public final String errorMsg;

    public ErrorInfo(Throwable throwable) {
        this.throwable = throwable;
        // A refused answer keeps the server's own code and message.
        if (throwable instanceof ParseException) {
            code = ((ParseException) throwable).getErrorCode();
            errorMsg = throwable.getMessage();
        } else if (throwable instanceof IOException || throwable instanceof TimeoutException) {
            code = "-1";
            errorMsg = "网络连接失败，请稍后重试";
        } else {
            code = "-1";
            // Other failures get code -1 and the throwable's own message, which may be null.
            errorMsg = throwable.getMessage();
        }
    }

    public String getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
