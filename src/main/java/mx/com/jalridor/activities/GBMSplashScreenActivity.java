/*
 * Runs app startup: onCreate turns on crash reporting and feature flags, stores the push token,
 * fixes portrait orientation, starts the trackers and reads any deep-link activation token. The
 * rest of startup waits until the tag-manager container finishes loading, which calls initApp. On
 * API levels above LOLLIPOP_MR1, initApp first checks or requests storage access, and every path,
 * granted or denied, ends in loadConfigurationView. That method picks the server, fetches the view
 * configuration and, on success or failure, hands off to showLoginActivity, which opens login or
 * maintenance after a delay.
 */
package mx.com.jalridor.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMUserAccount;
import com.gallavan.webapi.GBMWebApiSetup;
import com.gallavan.webapi.dataModel.GBMDataModelHelper;
import com.google.firebase.iid.FirebaseInstanceId;

import io.fabric.sdk.android.Fabric;
import io.rollout.android.Rox;

import java.util.Timer;
import java.util.TimerTask;

import mx.com.belratix.coreview.GBMViewResponse;
import mx.com.belratix.coreview.GBMViewSettings;
import mx.com.jalridor.ContainerFeature;
import mx.com.jalridor.R;
import mx.com.jalridor.tracking.GBMGeneralTracker;

public class GBMSplashScreenActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not compare it,
     * so any permission result continues startup.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Both storage permissions are requested together, and grantResults follows this order, so
     * grantResults[0] is the read permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Rox.register("", ContainerFeature.containerFeature);
        GBMUserAccount.sharedInstance().currentToken = FirebaseInstanceId.getInstance().getToken();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_splash_screen);


        GBMGeneralTracker.shareInstance().init(this);
        // initApp is not called directly; startup moves past the splash screen only when this
        // callback runs, after the splash event is tracked.
        GBMGeneralTracker.shareInstance().initGTM(new GBMGeneralTracker.GBMGeneralTrackerInterface() {
            @Override
            public void finishLoadContainer() {
                GBMGeneralTracker.shareInstance().GTMSplashScreen();
                initApp();
            }
        });
        GBMGeneralTracker.shareInstance().initFacebook(this);

        // Runs on every creation of this activity, so a token from an earlier launch is dropped
        // unless the new intent carries one.
        handlerDeepLink();

    }


    public void initApp() {
        // Runtime checks apply only above LOLLIPOP_MR1 (API 22); older versions grant storage at
        // install time, so configuration loads at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            verifyStoragePermissions(this);
        } else {
            loadConfigurationView();
        }
    }

    public void verifyStoragePermissions(Activity activity) {
        // Check if we have write and read permissions
        int writePermission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE);

        // Both permissions must already be granted to skip the dialog; if either is missing, both
        // are requested and the answer arrives in onRequestPermissionsResult.
        if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
            loadConfigurationView();
        } else {
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    private void handlerDeepLink() {
        GBMUserAccount.sharedInstance().activationToken = null;
        Uri uri = getIntent().getData();
        if (uri != null && uri.getQuery() != null) {
            // The value after the first "token=" is kept, up to the next parameter:
            // "a=1&token=ab&x=2" gives "ab". With "token=" and nothing after it, split drops
            // the trailing empty part, so the length is 1 and the token stays null.
            String[] parts = uri.getQuery().split("token=");
            if (parts.length > 1) {
                GBMUserAccount.sharedInstance().activationToken = parts[1].split("&")[0];
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only the first result is read. A denial, or a request cancelled with no results, shows a
        // toast but startup still goes on, so configuration never depends on storage access.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadConfigurationView();
        } else {
            Toast.makeText(this, "Permisos Denegados", Toast.LENGTH_SHORT).show();
            loadConfigurationView();
        }
    }

    private static final long SPLASH_SCREEN_DELAY = 2000;

    public void loadConfigurationView() {
        // initConfigs runs first so the web-api environment is chosen before the configuration
        // request is made.
        initConfigs();
        // Success and failure lead to the same handoff and the returned object is ignored, so a
        // failed fetch never holds startup.
        GBMViewSettings.getConfiguration(true, this, new GBMViewResponse.reponse() {
            @Override
            public void success(Object obj) {
                GBMSplashScreenActivity.this.showLoginActivity();
            }

            @Override
            public void fail(GBMError error) {
                GBMSplashScreenActivity.this.showLoginActivity();
            }
        });
    }

    public void initConfigs() {
        GBMDataModelHelper.shareInstance(this);
        configServer();
    }

    public void configServer() {

        // The switch value is the literal "prod", so the production setup runs; "uat" and "uatqa"
        // share the UAT setup, and any unlisted value also falls back to UAT.
        switch ("prod") {
            case "prod":
                GBMWebApiSetup.setupFondosAppPROD();
                break;
            case "dev":
                GBMWebApiSetup.setupFondosAppDEV();
                break;
            case "sit":
                GBMWebApiSetup.setupFondosAppSIT();
                break;
            case "uat":
            case "uatqa":
                GBMWebApiSetup.setupFondosAppUAT();
                break;
            default:
                GBMWebApiSetup.setupFondosAppUAT();
                break;
        }
    }

    /**
     * Waits SPLASH_SCREEN_DELAY (2000 ms) after configuration has answered, then opens login (the
     * maintenance screen while the maintenance flag is on) and finishes the splash screen.
     */
    public void showLoginActivity() {

        // The maintenance flag is read when the timer fires, so the destination reflects the flag
        // 2000 ms after configuration answered.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Intent mainIntent = new Intent().setClass(
                        GBMSplashScreenActivity.this, ContainerFeature.containerFeature.maintenance.isEnabled() ? MaintenanceActivity.class : GBMLoginActivity.class);
                mainIntent.addFlags((Intent.FLAG_ACTIVITY_CLEAR_TASK));
                mainIntent.addFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // Finishing removes the splash screen, so Back from the destination does not
                // return here.
                finish();
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, SPLASH_SCREEN_DELAY);
    }

}
