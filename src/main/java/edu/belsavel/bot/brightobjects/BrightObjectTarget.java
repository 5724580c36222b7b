/*
 * Holds a named source with its position, survey and a per-band magnitude map, built either from
 * catalog query results or from a proposal's fixed test target. The catalog type is derived from
 * which bands are present rather than stored. Adding an FUV or NUV magnitude through setMagnitude
 * therefore turns a GSC2 target into a GALEX one. Magnitudes are held in a private copy, so
 * corrections made through setMagnitude stay with this target.
 */
package edu.belsavel.bot.brightobjects;

import edu.belsavel.apt.model.toolinterfaces.bot.BotFixedTarget;
import edu.belsavel.apt.multimagcatalogclients.MultiMagTarget;
import edu.belsavel.util.coords.Coords;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A source near an exposure, from a catalog or from a proposal's test target, with its
 * magnitudes by band.
 */
public class BrightObjectTarget {

    /**
     * Names starting with this exact, case-sensitive text are treated as test targets by
     * isTestTarget.
     */
    private static final String TEST_TARGET_PREFIX = "BOT-TEST";

    private final String fName;
    private final Coords fCoords;
    /**
     * Not final, because createBrightObjectTarget sets it after construction: the catalog type can
     * only be read once the magnitude map is in place.
     */
    private String fSurvey;
    private final Map<String, Double> fMagnitudes;

    private BrightObjectTarget(String iName, Coords iCoords, String iSurvey, Map<String, Double> iMagnitudes) {
        fName = iName;
        fCoords = iCoords;
        fSurvey = iSurvey;
        // The HashMap copy keeps later setMagnitude calls from changing the caller's map.
        fMagnitudes = new HashMap<String, Double>(iMagnitudes);
    }

    /**
     * @return a target for each catalog source, in order
     */
    public static List<BrightObjectTarget> createBrightObjectTargets(List<MultiMagTarget> iSources) {
        List<BrightObjectTarget> lTargets = new ArrayList<BrightObjectTarget>();
        for (MultiMagTarget l : iSources) {
            // Order and count follow the source list; an empty list gives an empty result.
            lTargets.add(new BrightObjectTarget(l.getId(), l.getCoords(), l.getSurvey(), l.getMagnitudes()));
        }
        return lTargets;
    }

    /**
     * @return the target for a proposal's test target; of GALEX type it counts as an AIS source
     */
    public static BrightObjectTarget createBrightObjectTarget(BotFixedTarget iTestTarget) {
        BrightObjectTarget l = new BrightObjectTarget(iTestTarget.getName(),
                iTestTarget.getBotTargetPosition().getCoordinates(), null, iTestTarget.getMagnitudes());
        // Example: a test target with an NUV magnitude gets survey AIS, while one with neither FUV
        // nor NUV keeps a null survey.
        if ("GALEX".equals(l.getCatalogType())) {
            l.fSurvey = "AIS";
        }
        return l;
    }

    /**
     * @return true when the name is that of a test target
     */
    public static boolean isTestTarget(String iName) {
        return iName.startsWith(TEST_TARGET_PREFIX);
    }

    /**
     * @return the name or catalog id
     */
    public String getName() {
        return fName;
    }

    /**
     * @return the position
     */
    public Coords getCoords() {
        return fCoords;
    }

    /**
     * @return the survey the source comes from, or null
     */
    public String getSurvey() {
        return fSurvey;
    }

    /**
     * @return "GALEX" when the target has an FUV or NUV magnitude, else "GSC2"
     */
    public String getCatalogType() {
        return fMagnitudes.containsKey("FUV") || fMagnitudes.containsKey("NUV") ? "GALEX" : "GSC2";
    }

    /**
     * @return the magnitude in the band, NaN when there is none
     */
    public double getMagnitude(String iBand) {
        Double l = fMagnitudes.get(iBand);
        // A NaN magnitude gives a NaN rate in the lookup table's response, and so an UNKNOWN level
        // in Analyzer.checkLevel.
        return l == null ? Double.NaN : l;
    }

    /**
     * Replaces the magnitude in the band.
     */
    public void setMagnitude(String iBand, double iMagnitude) {
        // Overwrites any earlier value; adding FUV or NUV here also changes getCatalogType.
        fMagnitudes.put(iBand, iMagnitude);
    }
}
