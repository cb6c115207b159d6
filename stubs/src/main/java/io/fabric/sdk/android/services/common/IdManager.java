// Stands in for Fabric's io.fabric.sdk.android.services.common.IdManager (device ids); only the type is used.
package io.fabric.sdk.android.services.common;

public class IdManager {
}
