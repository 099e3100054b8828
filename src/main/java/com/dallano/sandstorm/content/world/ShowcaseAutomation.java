package com.dallano.sandstorm.content.world;

/**
 * The showcase's automated side: a showcase is running while a camera tour flies.
 */
public final class ShowcaseAutomation {
    private ShowcaseAutomation() {
    }

    public static boolean isShowcaseActive() {
        return ShowcaseCinematicManager.isTourActive();
    }
}
