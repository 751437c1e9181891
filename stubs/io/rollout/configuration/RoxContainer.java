// Stand-in for Rox's RoxContainer (io.rollout.rox SDK): a class whose public RoxFlag fields are the app's flags.
package io.rollout.configuration;

public interface RoxContainer {
}
