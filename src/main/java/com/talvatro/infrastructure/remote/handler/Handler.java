/*
 * Callback pair for a result: onSuccess gets the value, onFail gets the exception.
 */
package com.talvatro.infrastructure.remote.handler;

public interface Handler<T> {

    void onSuccess(T object);

    void onFail(Exception error);
}
