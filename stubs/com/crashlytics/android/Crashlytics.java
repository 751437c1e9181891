// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics): the crash-reporting kit handed to Fabric.with.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
