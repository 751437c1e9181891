// Stand-in for Rox (io.rollout.rox:rox-android): names the flags of registered containers and holds the flag values, which setFlagValue sets by flag name.
package io.rollout.android;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import io.rollout.configuration.RoxContainer;
import io.rollout.flags.RoxFlag;

public class Rox {

    private static final Map<String, RoxFlag> flags = new HashMap<>();
    private static final Map<String, Boolean> values = new HashMap<>();

    /**
     * Each public RoxFlag field of the container is a flag named after the field, prefixed with
     * the namespace and a dot when the namespace is not empty.
     */
    public static void register(String namespace, RoxContainer container) {
        for (Field field : container.getClass().getFields()) {
            if (!RoxFlag.class.isAssignableFrom(field.getType())) {
                continue;
            }
            try {
                RoxFlag flag = (RoxFlag) field.get(container);
                String name = namespace == null || namespace.isEmpty() ? field.getName() : namespace + "." + field.getName();
                flag.setName(name);
                flags.put(name, flag);
                if (values.containsKey(name)) {
                    flag.setValue(values.get(name));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Sets the value of the flag with this name, now if it is registered, or when it is.
     */
    public static void setFlagValue(String name, boolean enabled) {
        values.put(name, enabled);
        RoxFlag flag = flags.get(name);
        if (flag != null) {
            flag.setValue(enabled);
        }
    }
}
