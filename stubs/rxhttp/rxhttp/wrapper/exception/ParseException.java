package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

/**
 * Stand-in for RxHttp's ParseException (not served): a response the parser refused, with the
 * server's error code and message.
 */
public class ParseException extends IOException {
    public final String errorCode;

    public ParseException(String code, String message, Response response) {
        super(message);
        errorCode = code;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
