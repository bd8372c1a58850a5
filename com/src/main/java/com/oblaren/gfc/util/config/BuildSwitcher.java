/*
 * Holds switches fixed at build time; changing a returned constant requires a rebuild, as there is
 * no runtime override.
 */
package com.oblaren.gfc.util.config;

/**
 * Build-time switches.
 */
public final class BuildSwitcher {

    private BuildSwitcher() {
    }

    /** Whether downloads show their progress in a notification. */
    public static final boolean isDownloadNotificationEnabled() {
        return true;
    }

}
