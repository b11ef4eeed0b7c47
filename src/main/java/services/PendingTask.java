package services;

/** A task whose outcome is taken once as a state holding either an exception or a value. */
public interface PendingTask<T> {
    Object takeState();

    Throwable exceptionOf(Object state);

    T successOf(Object state);
}
