package rxhttp;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;

/**
 * Replacement for the RxHttp request base (not served by any registry): turns a request into an
 * Observable that runs it on an IO thread once an observer subscribes and parses its JSON answer
 * into the given class.
 */
public abstract class BaseRxHttp {

    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> call(type)).subscribeOn(Schedulers.io());
    }

    /**
     * Runs the request on the calling thread and parses the answer.
     */
    protected abstract <T> T call(Class<T> type) throws IOException;
}
