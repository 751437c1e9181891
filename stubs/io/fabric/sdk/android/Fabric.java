// Stand-in for Fabric (io.fabric.sdk.android:fabric): keeps the context it is started with.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private final Context context;

    private Fabric(Context context) {
        this.context = context;
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric(context);
    }

    public Context getContext() {
        return context;
    }
}
