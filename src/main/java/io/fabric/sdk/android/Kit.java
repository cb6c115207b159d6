/*
 * Base class for a unit that a Fabric instance sets up in the background. injectParameters must
 * run before anything else: it stores the Fabric, the callback and the IdManager, and wraps the
 * given Context in a FabricContext scoped by getIdentifier and getPath. After that, initialize
 * hands the InitializationTask to Fabric's executor. compareTo reads the DependsOn annotation so
 * that sorting puts a kit after the kits it names. Subclasses supply the version, the identifier
 * and doInBackground, and may override the other protected hooks.
 */
package io.fabric.sdk.android;

import android.content.Context;

import io.fabric.sdk.android.services.common.IdManager;
import io.fabric.sdk.android.services.concurrency.DependsOn;
import io.fabric.sdk.android.services.concurrency.Task;

import java.io.File;
import java.util.Collection;

public abstract class Kit<Result> implements Comparable<Kit> {
    Fabric fabric;
    Context context;
    InitializationCallback<Result> initializationCallback;
    IdManager idManager;
    /**
     * The task is created together with the kit, so getDependencies can be read both before and
     * after initialize.
     */
    InitializationTask<Result> initializationTask = new InitializationTask<>(this);
    /**
     * Read once from the runtime class, so the annotation on the concrete subclass is the one that
     * counts; null when the subclass has none.
     */
    final DependsOn dependsOnAnnotation = getClass().getAnnotation(DependsOn.class);

    void injectParameters(Context context, Fabric fabric, InitializationCallback<Result> callback, IdManager idManager) {
        this.fabric = fabric;
        // getIdentifier is called here, so a subclass's identifier must already be usable when
        // parameters are injected.
        this.context = new FabricContext(context, getIdentifier(), getPath());
        initializationCallback = callback;
        this.idManager = idManager;
    }

    final void initialize() {
        // fabric is null until injectParameters has run, so calling this earlier fails on
        // getExecutorService.
        initializationTask.executeOnExecutor(fabric.getExecutorService(), new Void[]{null});
    }

    protected IdManager getIdManager() {
        return idManager;
    }

    public Context getContext() {
        return context;
    }

    public Fabric getFabric() {
        return fabric;
    }

    public String getPath() {
        // With identifier "x" and a "/" separator this gives ".Fabric/x".
        return ".Fabric" + File.separator + getIdentifier();
    }

    public int compareTo(Kit other) {
        if (containsAnnotatedDependency(other)) {
            return 1;
        }
        if (other.containsAnnotatedDependency(this)) {
            return -1;
        }
        if (hasAnnotatedDependency() && !other.hasAnnotatedDependency()) {
            return 1;
        }
        if (!hasAnnotatedDependency() && other.hasAnnotatedDependency()) {
            return -1;
        }
        return 0;
    }

    // True when the annotation lists a dependency class that the other instance is assignable to
    boolean containsAnnotatedDependency(Kit other) {
        if (hasAnnotatedDependency()) {
            for (Class dependency : dependsOnAnnotation.value()) {
                // isAssignableFrom also matches subclasses of a listed dependency.
                if (dependency.isAssignableFrom(other.getClass())) {
                    return true;
                }
            }
        }
        return false;
    }

    boolean hasAnnotatedDependency() {
        return dependsOnAnnotation != null;
    }

    protected Collection<Task> getDependencies() {
        return initializationTask.getDependencies();
    }

    public abstract String getVersion();

    protected void onPostExecute(Result result) {}

    public abstract String getIdentifier();

    protected void onCancelled(Result result) {}

    protected boolean onPreExecute() {
        return true;
    }

    protected abstract Result doInBackground();
}
