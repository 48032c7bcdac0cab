/*
 * Formats the build type and version code from BuildConfig, e.g. "(release 42)".
 */
package de.lorvenix.gba;

import de.tellavio.project.voehringer.BuildConfig;

public class Build {

    public static String getBuildInfo() {
        return "(" + BuildConfig.BUILD_TYPE + " " + BuildConfig.VERSION_CODE + ")";
    }
}
