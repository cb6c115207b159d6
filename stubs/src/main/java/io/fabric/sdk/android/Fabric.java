// Stands in for Fabric's io.fabric.sdk.android.Fabric: starts the given kits once, on a background executor.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Fabric {

    private static Fabric singleton;

    // A daemon thread, so an idle executor never keeps the process alive.
    private final ExecutorService executorService = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Fabric");
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            // Kits start in the order given, because @DependsOn is not read here, unlike Fabric,
            // which orders kit start-up by it.
            for (Kit kit : kits) {
                // No one listens for the result and no device ids are collected, so both are null.
                kit.injectParameters(context, singleton, null, null);
                kit.initialize();
            }
        }
        return singleton;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }
}
