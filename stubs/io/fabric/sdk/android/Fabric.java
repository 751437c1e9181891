// Stand-in for Fabric (io.fabric.sdk.android:fabric): takes the kits it is started with and starts none of them.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
