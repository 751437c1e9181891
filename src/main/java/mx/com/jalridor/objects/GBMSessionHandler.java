/*
 * Keeps the server session alive while the app is in the foreground by asking the server to slide
 * it every three minutes from a repeating Handler runnable. If the app is in the background, the
 * foreground check fails or the server refuses, the loop stops and a local "sessionDidExpire"
 * broadcast is sent. The shared instance holds the Activity from the latest startSession call and
 * uses it for both the check and the broadcast.
 */
package mx.com.jalridor.objects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMLog;
import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMUserAccount;

import java.util.concurrent.ExecutionException;

public class GBMSessionHandler {

    public static GBMSessionHandler instace;
    /**
     * 180000 ms is three minutes between slides.
     */
    private long sileSissionTimeInterval = 180000;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that first builds
     * the shared instance. Runs and slideSession execute on that thread.
     */
    private Handler handler = new Handler();
    private Activity context;

    /**
     * The runnable reschedules itself before each slide, so slides repeat until removeCallbacks
     * stops the loop, also when the slide itself ends the session.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(runnable,sileSissionTimeInterval);
            slideSession();
        }
    };

    public static GBMSessionHandler sharedInstance(){
        if(instace== null){
            instace = new GBMSessionHandler();
        }
        return instace;
    }

    /**
     * Each call restarts the loop with an immediate run; postNotification and logOut remove every
     * queued run of this runnable.
     */
    public void startSession(Activity context){
        this.context = context;
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    /**
     * Slide session if the app is in foreground
     */

    public void slideSession(){

        GBMForeground foreground = new GBMForeground();

        try {

            // get() blocks the handler's thread until the foreground check finishes. An
            // interruption or a failure inside the check is handled below as an expired session.
            Boolean isForegroundApp = foreground.execute(context).get();

            if(isForegroundApp){
                GBMUserAccount.slideSessionWithBlock(new GBMResponse.serverObjectHandler() {
                    @Override
                    public void success(Object object) {
                        GBMLog.logInfo("succes: slideSession");
                    }

                    @Override
                    public void fail(GBMError error) {
                        postNotification();
                    }
                });
            }else{

                postNotification();

            }

        } catch (InterruptedException e) {

            e.printStackTrace();
            postNotification();

        } catch (ExecutionException e) {

            e.printStackTrace();
            postNotification();

        }
    }

    private void postNotification() {
        handler.removeCallbacks(runnable);
        Intent intent = new Intent("sessionDidExpire");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void logOut() {
        // Only stops the pending runs. Unlike postNotification, it sends no broadcast.
        if(handler != null && runnable !=null){
            handler.removeCallbacks(runnable);
        }
    }
}
