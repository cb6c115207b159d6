// Stands in for Fabric's io.fabric.sdk.android.InitializationCallback; Kit only holds one, nothing calls it.
package io.fabric.sdk.android;

public interface InitializationCallback<T> {
}
