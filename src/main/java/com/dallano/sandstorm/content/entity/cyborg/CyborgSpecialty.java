package com.dallano.sandstorm.content.entity.cyborg;

/**
 * What a cyborg is built for; the renderers draw the tool of its specialty.
 */
public enum CyborgSpecialty {
    BUILDER
}
