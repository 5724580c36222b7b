/*
 * Stand-in for the catalog client's source: not the real thing. One catalog source with its
 * magnitudes.
 */
package edu.belsavel.apt.multimagcatalogclients;

import edu.belsavel.util.coords.Coords;

import java.util.Map;

/**
 * A catalog source with magnitudes in several bands.
 */
public class MultiMagTarget {

    private final String fId;
    private final Coords fCoords;
    private final String fSurvey;
    private final Map<String, Double> fMagnitudes;

    /**
     * Makes the source.
     */
    public MultiMagTarget(String iId, Coords iCoords, String iSurvey, Map<String, Double> iMagnitudes) {
        fId = iId;
        fCoords = iCoords;
        fSurvey = iSurvey;
        fMagnitudes = iMagnitudes;
    }

    /** @return the catalog id */
    public String getId() {
        return fId;
    }

    /** @return the position */
    public Coords getCoords() {
        return fCoords;
    }

    /** @return the survey the source comes from, or null */
    public String getSurvey() {
        return fSurvey;
    }

    /** @return the magnitudes by band */
    public Map<String, Double> getMagnitudes() {
        return fMagnitudes;
    }
}
