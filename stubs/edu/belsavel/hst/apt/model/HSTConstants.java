/*
 * Stand-in for the host's HST constants: not the real thing. Names the configurations whose
 * detectors bright objects can damage.
 */
package edu.belsavel.hst.apt.model;

import java.util.Set;

/**
 * HST facts the tools share.
 */
public final class HSTConstants {

    private static final Set<String> BRIGHT_OBJECT_SENSITIVE_CONFIGS = Set.of(
            "STIS/FUV-MAMA", "STIS/NUV-MAMA", "ACS/SBC", "COS/FUV", "COS/NUV");

    private HSTConstants() {
    }

    /** @return true when bright objects can damage the configuration's detector */
    public static boolean isBrightObjectSensitiveConfig(String iConfig) {
        return iConfig != null && BRIGHT_OBJECT_SENSITIVE_CONFIGS.contains(iConfig.trim());
    }
}
