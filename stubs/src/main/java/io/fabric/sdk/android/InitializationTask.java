// Stands in for Fabric's io.fabric.sdk.android.InitializationTask: runs a kit's start-up hooks on the given executor.
package io.fabric.sdk.android;

import io.fabric.sdk.android.services.concurrency.Task;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ExecutorService;

class InitializationTask<Result> {

    private final Kit<Result> kit;

    InitializationTask(Kit<Result> kit) {
        this.kit = kit;
    }

    void executeOnExecutor(ExecutorService executor, Void... params) {
        executor.execute(() -> {
            if (kit.onPreExecute()) {
                kit.onPostExecute(kit.doInBackground());
            }
        });
    }

    // Kits are started one after another, so no task waits on another.
    Collection<Task> getDependencies() {
        return Collections.emptyList();
    }
}
