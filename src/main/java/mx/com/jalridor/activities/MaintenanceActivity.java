/*
 * Shows a maintenance screen and rechecks the maintenance flag on every resume; once the flag is
 * off it restarts the splash screen, which reruns the whole startup, and finishes itself.
 */
package mx.com.jalridor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import mx.com.jalridor.ContainerFeature;
import mx.com.jalridor.R;

public class MaintenanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkFlag();
    }

    private void checkFlag() {
        // While the flag stays on, nothing happens until the next resume.
        if (ContainerFeature.containerFeature.maintenance.isEnabled()) {
            // En mantenimiento
        }else{
            startActivity(new Intent(this, GBMSplashScreenActivity.class));
            finish();
        }
    }

}
