/*
 * Covers three start-up concerns: the remote maintenance flag, push-notification registration, and
 * how remote configuration models attach conditions to variables. The maintenance test follows the
 * activities that the splash and maintenance screens start, through the application shadow's queue
 * of started intents. The push tests log in, then call the push API directly with small handlers
 * that set a flag the tests wait on, and compare the results with the registrations the test
 * server records. The configuration test builds the repository, setter and parser by hand, with no
 * server.
 */
package mx.com.jalridor.signup;

import android.app.Application;

import com.gallavan.webapi.GBMPushNotifications;
import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMTypes.GBMNotification;
import com.gallavan.webapi.GBMUserAccount;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.rollout.android.Rox;
import io.rollout.com.google.common.base.Optional;
import io.rollout.events.Pubsub;
import io.rollout.remoteconfiguration.RemoteConfigurationBase;
import io.rollout.remoteconfiguration.RemoteConfigurationModel;
import io.rollout.remoteconfiguration.RemoteConfigurationRepository;
import io.rollout.remoteconfiguration.RemoteConfigurationSetter;
import io.rollout.roxx.Parser;
import mx.com.jalridor.FundsTestCase;
import mx.com.jalridor.activities.GBMLoginActivity;
import mx.com.jalridor.activities.GBMMainActivity;
import mx.com.jalridor.activities.GBMSplashScreenActivity;
import mx.com.jalridor.activities.MaintenanceActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MaintenancePushAndConfigTest extends FundsTestCase {

    @After
    public void maintenanceOff() {
        // Clears the flag after every test, so a failing maintenance test does not leave later
        // starts blocked.
        Rox.setFlagValue("maintenance", false);
    }

    @Test
    public void maintenanceFlagHoldsTheStartUntilItIsOff() {
        Rox.setFlagValue("maintenance", true);
        // With the flag on, the splash screen starts the maintenance screen instead of login.
        Robolectric.buildActivity(GBMSplashScreenActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<MaintenanceActivity> maintenance =
                Robolectric.buildActivity(MaintenanceActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertTrue(screenTexts(maintenance.get()).contains("Estamos en mantenimiento"));
        // Resuming while the flag is still on starts nothing.
        maintenance.pause().resume();
        assertNull(shadowOf(app).peekNextStartedActivity());

        Rox.setFlagValue("maintenance", false);
        // After the flag goes off, the next resume finishes the screen and restarts the splash,
        // which then goes on to login.
        maintenance.pause().resume();
        assertTrue(maintenance.get().isFinishing());
        follow(GBMSplashScreenActivity.class);
        follow(GBMLoginActivity.class);
    }

    @Test
    public void loginRegistersTheDeviceTokenAndNotificationsComeFromTheContract() {
        loginAsSeededUser();
        List<Map<String, Object>> registrations = server.pushRegistrations();
        // Exactly one registration after login.
        assertEquals(1, registrations.size());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), registrations.get(0).get("token"));
        // The contract id the server received, compared as text.
        assertEquals("4021873", String.valueOf(registrations.get(0).get("contractId")));
        assertEquals("Android", registrations.get(0).get("deviceType"));

        boolean[] done = {false};
        // Fetches the notifications; handler sets done[0] on success, which the wait below polls.
        GBMPushNotifications.getPushNotificationsByContract(0L, 1, 10, handler(done));
        waitFor(() -> done[0]);
        List<String> titles = new ArrayList<>();
        // The results land on the shared account in the order the server sent them.
        for (GBMNotification notification : GBMUserAccount.sharedInstance().notifications) {
            titles.add(notification.title);
        }
        assertEquals(Arrays.asList("Depósito recibido", "Retiro liquidado"), titles);
    }

    @Test
    public void tokenIsSentOncePerContractAndPushCallsChangeTheRegistration() {
        loginAsSeededUser();
        // A second sign-in of the same user on the same contract.
        signIn(openLogin(null), SEEDED_EMAIL, SEEDED_PASSWORD);
        follow(GBMMainActivity.class);
        // Still only one registration request in the log.
        assertEquals(1, server.requests().stream().filter("POST api/v1/contracts/push-notification"::equals).count());

        boolean[] done = {false, false, false};
        GBMPushNotifications.addUserPushNotifications(handler(done));
        waitFor(() -> done[0]);
        // Adding sets the registration's user flag to true; deleting sets it to false, and
        // deleting the token removes the registration.
        assertEquals(true, server.pushRegistrations().get(0).get("user"));
        // This callback type sets its own slot, done[1], so it does not reuse the done[0] the add
        // call already set.
        GBMPushNotifications.deleteUserPushNotifications(new GBMResponse.server() {
            @Override
            public void success() {
                done[1] = true;
            }

            @Override
            public void fail() {
            }
        });
        waitFor(() -> done[1]);
        assertEquals(false, server.pushRegistrations().get(0).get("user"));
        // Its handler array is never polled; the wait watches the server's registrations instead.
        GBMPushNotifications.deleteTokenPushNotifications(handler(new boolean[1]));
        waitFor(() -> server.pushRegistrations().isEmpty());
    }

    @Test
    public void remoteConfigurationConditionsFollowTheModels() {
        Pubsub pubsub = new Pubsub();
        RemoteConfigurationRepository repository = new RemoteConfigurationRepository(pubsub);
        Parser parser = new Parser();
        RemoteConfigurationSetter setter = new RemoteConfigurationSetter(repository, parser, pubsub);
        // A variable that has a matching model.
        RemoteConfigurationBase named = new RemoteConfigurationBase("banner", "off");
        // A variable with no model; its value and condition are changed first to see what the
        // setter does to it.
        RemoteConfigurationBase unnamed = new RemoteConfigurationBase("color", "azul");
        repository.addRemoteVariable(named);
        repository.addRemoteVariable(unnamed);
        unnamed.setValue("rojo");
        unnamed.setCondition(Optional.of("previa"));

        // Only banner and later have models, and later has no variable yet.
        setter.setForRemoteVariables(Arrays.asList(new RemoteConfigurationModel("banner", "isInPercentage(50)"),
                new RemoteConfigurationModel("later", "isInPercentage(10)")));
        assertEquals("isInPercentage(50)", named.getCondition().get());
        assertSame(parser, named.getParser());
        // The unmatched variable loses its condition and goes back to its default, azul.
        assertFalse(unnamed.getCondition().isPresent());
        assertEquals("azul", unnamed.getValue());

        RemoteConfigurationBase later = new RemoteConfigurationBase("later", "0");
        repository.addRemoteVariable(later);
        // A model that arrived before its variable is applied when the variable is added.
        assertEquals("isInPercentage(10)", later.getCondition().get());
    }

    /**
     * Marks done[0] on success; failure sets nothing, so after a failed call the caller's wait is
     * never satisfied.
     */
    private static GBMResponse.serverHandler handler(boolean[] done) {
        return new GBMResponse.serverHandler() {
            @Override
            public void success() {
                done[0] = true;
            }

            @Override
            public void fail(String messageError, int numberError, int eventId) {
            }
        };
    }
}
