// Stand-in for Rox's Freeze (io.rollout.rox SDK): names the freeze that RemoteConfigurationBase.unfreeze lifts.
package io.rollout.client;

public class Freeze {
}
