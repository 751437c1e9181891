// Stand-in for Rox's RemoteConfigurationRepository (io.rollout.rox SDK): the remote variables by name; adding one publishes remoteVariableAddedEvent.
package io.rollout.remoteconfiguration;

import java.util.Hashtable;

import io.rollout.events.Pubsub;

public class RemoteConfigurationRepository {

    public static final String remoteVariableAddedEvent = "remoteVariableAdded";

    private final Hashtable<String, RemoteConfigurationBase> remoteVariables = new Hashtable<>();
    private final Pubsub pubsub;

    public RemoteConfigurationRepository(Pubsub pubsub) {
        this.pubsub = pubsub;
    }

    public void addRemoteVariable(RemoteConfigurationBase remoteVariable) {
        remoteVariables.put(remoteVariable.getName(), remoteVariable);
        pubsub.publish(remoteVariableAddedEvent, remoteVariable);
    }

    public RemoteConfigurationBase getRemoteVariableByName(String name) {
        return remoteVariables.get(name);
    }

    public Hashtable<String, RemoteConfigurationBase> getAllRemoteVariables() {
        return remoteVariables;
    }
}
