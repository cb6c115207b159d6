/*
 * A one-method callback, typed by the value it delivers.
 */
package id.paket.tiki.listener;

/**
 * Receives one value once it is ready.
 */
public interface Callback2<T> {
    void onValue(T value);
}
