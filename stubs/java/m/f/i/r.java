package m.f.i;

import com.rxjava.rxlife.f_2;

import java.io.IOException;

/**
 * Replacement for the RxHttp request base (not served by any registry): turns a request into a
 * deferred call whose JSON answer is parsed into the given class.
 */
public abstract class r {

    /**
     * The request as a call that runs once an observer subscribes.
     */
    public <T> f_2<T> b(Class<T> type) {
        return new f_2<>(() -> call(type));
    }

    /**
     * Runs the request on the calling thread and parses the answer.
     */
    protected abstract <T> T call(Class<T> type) throws IOException;
}
