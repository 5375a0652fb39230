/*
 * Stand-in for the ad SDK, which no registry serves here; not the SDK itself. Only the members
 * that the app calls. See the README.
 */
package com.anythink.core.api;

/**
 * What one show of an ad is: its show id is new for each show.
 */
public class ATAdInfo {

    private final String showId;

    public ATAdInfo(String showId) {
        this.showId = showId;
    }

    public String getShowId() {
        return showId;
    }
}
