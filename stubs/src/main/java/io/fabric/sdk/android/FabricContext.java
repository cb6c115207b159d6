// Stands in for Fabric's io.fabric.sdk.android.FabricContext, the context a kit runs with. The real one keeps the kit's
// files under its path; nothing here stores files, so it only wraps the base context.
package io.fabric.sdk.android;

import android.content.Context;
import android.content.ContextWrapper;

class FabricContext extends ContextWrapper {

    FabricContext(Context base, String identifier, String path) {
        super(base);
    }
}
