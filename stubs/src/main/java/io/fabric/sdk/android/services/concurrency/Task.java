// Stands in for Fabric's io.fabric.sdk.android.services.concurrency.Task; only the type is used.
package io.fabric.sdk.android.services.concurrency;

public interface Task {
}
