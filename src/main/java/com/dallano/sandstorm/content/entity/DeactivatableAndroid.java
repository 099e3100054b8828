/*
 * Interface for machines that can be switched off and on.
 */
package com.dallano.sandstorm.content.entity;

public interface DeactivatableAndroid {
    boolean isDeactivated();

    void setDeactivated(boolean deactivated);
}
