// Stand-in for Rox's RoxFlag (io.rollout.rox SDK): an on/off flag with a default, named and set through Rox.
package io.rollout.flags;

public class RoxFlag {

    private final boolean defaultValue;
    private String name;
    private Boolean value;

    public RoxFlag() {
        this(false);
    }

    public RoxFlag(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isEnabled() {
        return value != null ? value : defaultValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
