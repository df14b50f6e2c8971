package i.a.a.g;

/**
 * Replacement for RxJava's observer (not served by any registry): receives one result, then
 * completion, or an error.
 */
public abstract class a<T> {

    public abstract void d(T value);

    public abstract void onError(Throwable e);

    public abstract void onComplete();
}
