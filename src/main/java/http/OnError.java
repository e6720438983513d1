package http;

import io.reactivex.functions.Consumer;

/**
 * An Rx error consumer that hands the failure on as an ErrorInfo.
 */
public interface OnError extends Consumer<Throwable> {

    @Override
    default void accept(Throwable throwable) throws Exception {
        onError(new ErrorInfo(throwable));
    }

    void onError(ErrorInfo error) throws Exception;
}
