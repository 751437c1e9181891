// Stand-in for Rox's RemoteConfigurationModel (io.rollout.rox SDK): a remote variable's name and the condition the server sends for it.
package io.rollout.remoteconfiguration;

public class RemoteConfigurationModel {

    private final String name;
    private final String condition;

    public RemoteConfigurationModel(String name, String condition) {
        this.name = name;
        this.condition = condition;
    }

    public String getName() {
        return name;
    }

    public String getCondition() {
        return condition;
    }
}
