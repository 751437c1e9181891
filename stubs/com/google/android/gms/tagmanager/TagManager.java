// Stand-in for Google Tag Manager's TagManager (play-services-tagmanager): loads a container asynchronously and hands out the data layer.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TagManager {

    public interface ContainerLoadedCallback {
        void onContainerLoaded(String containerId, boolean success);
    }

    private static TagManager instance;

    private final DataLayer dataLayer = new DataLayer();

    /**
     * One instance per process; the context is not kept.
     */
    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager();
        }
        return instance;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    /**
     * The answer is posted to the main looper, so it always arrives after the caller returns.
     * An empty container id cannot be loaded and is answered with success false.
     */
    public void loadContainer(final String containerId, final ContainerLoadedCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean success = containerId != null && !containerId.isEmpty();
                callback.onContainerLoaded(containerId, success);
            }
        });
    }
}
