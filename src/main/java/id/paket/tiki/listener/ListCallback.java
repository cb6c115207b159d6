/*
 * A one-method callback that delivers a whole list in one call.
 */
package id.paket.tiki.listener;

import java.util.List;

/**
 * Receives a list of items, e.g. the result of a filter.
 */
public interface ListCallback<T> {
    void onItems(List<T> data);
}
