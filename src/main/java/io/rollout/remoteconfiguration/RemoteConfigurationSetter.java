/*
 * Binds remote variables to rule conditions from configuration models and keeps variables
 * registered later in step. setForRemoteVariables stores the model list, gives each matching
 * repository variable the parser and its model's condition, then clears the condition and restores
 * the default of every repository variable no model matched. The constructor's listener handles
 * variables added afterwards: it looks up the stored list by name and applies that condition, or
 * an absent one. Models must be set before a variable is added for it to pick up a condition.
 */
package io.rollout.remoteconfiguration;

import io.rollout.client.Freeze;
import io.rollout.com.google.common.base.Optional;
import io.rollout.events.Pubsub;
import io.rollout.roxx.Parser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

public class RemoteConfigurationSetter {

    RemoteConfigurationRepository repository;
    private Parser parser;
    /**
     * Last list given to setForRemoteVariables and read by the listener; empty until then.
     */
    List<RemoteConfigurationModel> remoteConfigurationModels;

    public RemoteConfigurationSetter(RemoteConfigurationRepository repository, Parser parser, final Pubsub pubsub) {
        this.repository = repository;
        this.parser = parser;
        remoteConfigurationModels = new ArrayList<RemoteConfigurationModel>();
        pubsub.addListener(RemoteConfigurationRepository.remoteVariableAddedEvent, new Pubsub.Listener() {
            @Override
            public void onEventReceived(String eventName, Object args) {

                RemoteConfigurationBase remoteConfigurationBase = (RemoteConfigurationBase) args;
                RemoteConfigurationModel model = null;
                Optional<String> ruleCondition = Optional.absent();
                if(remoteConfigurationModels!=null) {

                    for (RemoteConfigurationModel configurationModel : remoteConfigurationModels) {
                        if (configurationModel.getName().equals(remoteConfigurationBase.getName())) {
                            model = configurationModel;
                            break;
                        }
                    }
                    if (model != null) {
                            ruleCondition = Optional.of(model.getCondition());
                    }
                }
                // Runs even without a match, so every added variable gets the parser, with an
                // absent condition.
                applyToVariable(remoteConfigurationBase, ruleCondition);

            }
        });
    }

    public void setForRemoteVariables(List<RemoteConfigurationModel> models) {

        List<String> newModelsNames = new ArrayList<String>();
        // Stored before the loop so a variable added during it already sees the new list.
        remoteConfigurationModels = models;
        for (RemoteConfigurationModel model : models) {
            RemoteConfigurationBase remoteConfigurationBase = repository.getRemoteVariableByName(model.getName());
            if (remoteConfigurationBase != null) {
                applyToVariable(remoteConfigurationBase, Optional.of(model.getCondition()));
                newModelsNames.add(model.getName());
            }
        }

        resetUnlisted(newModelsNames);
    }

    private void resetUnlisted(List<String> newKeys) {

        Enumeration<String> keys = repository.getAllRemoteVariables().keys();

        while (keys.hasMoreElements()) {

            String key = keys.nextElement();

            RemoteConfigurationBase rolloutVariableBase = repository.getRemoteVariableByName(key);

            // Example: the repository holds a and b and models name only a, so b gets an absent
            // condition and its default value.
            if (!newKeys.contains(key)) {
                if (rolloutVariableBase != null) {
                    this.applyToVariable(rolloutVariableBase, Optional.<String>absent());
                    rolloutVariableBase.resetToDefault();
                }
            }
        }
    }

    public void unfreeze(Collection<RemoteConfigurationBase> allRemoteVariables, Freeze freeze) {

        for (RemoteConfigurationBase rolloutVariableBase : allRemoteVariables) {
            rolloutVariableBase.unfreeze(freeze);
        }
    }

    private void applyToVariable(RemoteConfigurationBase remoteConfigurationBase, Optional<String> ruleCondition) {

        // Every path sets the parser before the condition.
        remoteConfigurationBase.setParser(parser);
        remoteConfigurationBase.setCondition(ruleCondition);
    }
}
