/*
 * Stand-in for the ad SDK, which no registry serves here; not the SDK itself. Only the members
 * that the app calls. See the README.
 */
package com.anythink.core.api;

public class ATAdStatusInfo {

    private final boolean loading;

    public ATAdStatusInfo(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
