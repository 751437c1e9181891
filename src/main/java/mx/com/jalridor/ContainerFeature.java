package mx.com.jalridor;

import io.rollout.configuration.RoxContainer;
import io.rollout.flags.RoxFlag;

/**
 * Remote feature flags. Registered with Rox, each flag takes the name of its field.
 */
public class ContainerFeature implements RoxContainer {

    public static final ContainerFeature containerFeature = new ContainerFeature();

    // On while the servers are under maintenance; MaintenanceActivity stays open until it is off.
    public RoxFlag maintenance = new RoxFlag();
}
