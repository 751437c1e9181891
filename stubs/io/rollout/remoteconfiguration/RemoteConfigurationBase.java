// Stand-in for Rox's RemoteConfigurationBase (io.rollout.rox SDK): a remote variable with a default value, the parser and condition applied to it, and a value frozen at first read.
package io.rollout.remoteconfiguration;

import io.rollout.client.Freeze;
import io.rollout.com.google.common.base.Optional;
import io.rollout.roxx.Parser;

public class RemoteConfigurationBase {

    private final String name;
    private final String defaultValue;
    private String value;
    private String frozenValue;
    private Parser parser;
    private Optional<String> condition = Optional.absent();

    public RemoteConfigurationBase(String name, String defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public String getName() {
        return name;
    }

    /**
     * The first read freezes the value; later changes show after unfreeze.
     */
    public String getValue() {
        if (frozenValue == null) {
            frozenValue = value;
        }
        return frozenValue;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void resetToDefault() {
        value = defaultValue;
    }

    public void unfreeze(Freeze freeze) {
        frozenValue = null;
    }

    public Parser getParser() {
        return parser;
    }

    public void setParser(Parser parser) {
        this.parser = parser;
    }

    public Optional<String> getCondition() {
        return condition;
    }

    public void setCondition(Optional<String> condition) {
        this.condition = condition;
    }
}
