/*
 * Holds the configuration and spectral element strings that key the lookup table, and derives the
 * detector name from the configuration.
 */
package edu.belsavel.bot.brightobjects;

/**
 * What an exposure observes with: configuration and spectral element.
 */
public class HstExposureDescription {

    private final String fConfig;
    private final String fSpectralElement;

    /**
     * Creates the description.
     */
    public HstExposureDescription(String iConfig, String iSpectralElement) {
        fConfig = iConfig;
        fSpectralElement = iSpectralElement;
    }

    /**
     * @return the configuration, such as STIS/NUV-MAMA
     */
    public String getConfig() {
        return fConfig;
    }

    /**
     * @return the detector, the configuration after its '/'
     */
    public String getDetector() {
        // indexOf returns -1 when there is no slash, so then the whole configuration is returned;
        // STIS/NUV-MAMA gives NUV-MAMA.
        return fConfig.substring(fConfig.indexOf('/') + 1);
    }

    /**
     * @return the spectral element
     */
    public String getSpectralElement() {
        return fSpectralElement;
    }

    @Override
    public String toString() {
        // Used in the lookup table's unsupported message.
        return fConfig + " " + fSpectralElement;
    }
}
