// Stand-in for Fabric (io.fabric.sdk.android), which no registry here serves: the kind of kit
// Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
