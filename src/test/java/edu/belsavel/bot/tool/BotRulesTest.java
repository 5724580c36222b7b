/*
 * Checks, in isolation, the rules the checks rest on: how a value compares with a limit, which
 * GALEX band serves a detector and a target, the GALEX non-linearity correction, and what the
 * lookup table returns for known and unknown combinations. Targets are built from band and
 * magnitude pairs at position 0, 0.
 */
package edu.belsavel.bot.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.belsavel.apt.model.toolinterfaces.bot.BotFixedTarget;
import edu.belsavel.apt.model.toolinterfaces.bot.BotTargetPosition;
import edu.belsavel.bot.brightobjects.Analyzer;
import edu.belsavel.bot.brightobjects.BrightObjectTarget;
import edu.belsavel.bot.brightobjects.HstBrightObjectLookupTable;
import edu.belsavel.bot.brightobjects.HstExposureDescription;
import edu.belsavel.bot.brightobjects.SeverityLevel;
import edu.belsavel.bot.brightobjects.SeverityLevelParameters;
import edu.belsavel.util.angle.Angle;
import edu.belsavel.util.coords.Coords;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The rules the checks rest on: levels, GALEX bands and non-linearity, the lookup table.
 */
public class BotRulesTest {

    private static final HstExposureDescription NUV_MAMA = new HstExposureDescription("STIS/NUV-MAMA", "F25SRF2");

    /**
     * Arguments alternate band and magnitude, e.g. "FUV", "15" gives a single FUV magnitude of 15.
     */
    private static BrightObjectTarget target(String... iBandsAndMagnitudes) {
        Map<String, Double> l = new HashMap<String, Double>();
        for (int i = 0; i < iBandsAndMagnitudes.length; i += 2) {
            l.put(iBandsAndMagnitudes[i], Double.parseDouble(iBandsAndMagnitudes[i + 1]));
        }
        return BrightObjectTarget.createBrightObjectTarget(new BotFixedTarget("BOT-TEST-1",
                new BotTargetPosition(new Coords(Angle.degrees(0), Angle.degrees(0))), 0, 0, l));
    }

    @Test
    public void levelsFollowTheLimit() {
        SeverityLevelParameters l = new SeverityLevelParameters("Local Limit", SeverityLevelParameters.ResponseType.LOCAL, "counts/s", 75);
        // NaN gives UNKNOWN, a value equal to the limit of 75 is still OKAY, and 75.5 exceeds it
        // and is kept as the compared value.
        assertEquals(SeverityLevel.SEVERITY_LEVEL_UNKNOWN, Analyzer.checkLevel(l, 0, 0, Double.NaN).getLevel());
        assertEquals(SeverityLevel.SEVERITY_LEVEL_OKAY, Analyzer.checkLevel(l, 0, 0, 75).getLevel());
        Analyzer.LevelCheckResult lAbove = Analyzer.checkLevel(l, 0, 0, 75.5);
        assertEquals(SeverityLevel.SEVERITY_LEVEL_EXCEEDED, lAbove.getLevel());
        assertEquals(75.5, lAbove.getValueComparedAgainst(), 0.0);
    }

    @Test
    public void galexBandFollowsTheDetectorAndTheTarget() {
        // NUV-MAMA prefers NUV and falls back to FUV, SBC takes FUV even when NUV exists, FUV-MAMA
        // falls back to NUV, and with neither band the result is null.
        assertEquals(BotGalexResult.UvMag.NUV, BotGalexResult.getUvMagForComputations("NUV-MAMA", target("FUV", "15", "NUV", "15")));
        assertEquals(BotGalexResult.UvMag.FUV, BotGalexResult.getUvMagForComputations("NUV-MAMA", target("FUV", "15")));
        assertEquals(BotGalexResult.UvMag.FUV, BotGalexResult.getUvMagForComputations("SBC", target("FUV", "15", "NUV", "15")));
        assertEquals(BotGalexResult.UvMag.NUV, BotGalexResult.getUvMagForComputations("FUV-MAMA", target("NUV", "15")));
        assertNull(BotGalexResult.getUvMagForComputations("FUV-MAMA", target("V", "15")));
    }

    @Test
    public void nonLinearityBrightensOrRefuses() {
        BrightObjectTarget l = target("FUV", "13.0", "NUV", "10.0");
        // FUV 13.0 returns false and is brightened to 12.7634, while NUV 10.0 returns true and is
        // left unchanged. A target with UV bands reports GALEX and AIS, and a V-only one reports
        // GSC2.
        assertFalse(BotGalexResult.UvMag.FUV.correctTargetMagsForGalexNonLinearity(l));
        assertEquals(12.7634, l.getMagnitude("FUV"), 1e-4);
        assertTrue(BotGalexResult.UvMag.NUV.correctTargetMagsForGalexNonLinearity(l));
        assertEquals(10.0, l.getMagnitude("NUV"), 0.0);
        assertEquals("GALEX", l.getCatalogType());
        assertEquals("AIS", l.getSurvey());
        assertEquals("GSC2", target("V", "9").getCatalogType());
    }

    @Test
    public void lookupTableRows() {
        HstBrightObjectLookupTable l = new Analyzer().getLookupTable();
        // The same instance comes back twice, so the table hands out shared parameter objects. An
        // unknown catalog gives an empty array of levels but null response types, which
        // Gsc2Computer turns into an UNKNOWN result.
        assertSame(l.getSeverityLevels(NUV_MAMA, "global", "GALEX")[0], l.getSeverityLevels(NUV_MAMA, "global", "GALEX")[0]);
        assertEquals(0, l.getSeverityLevels(NUV_MAMA, "global", "USNO").length);
        assertNull(l.getResponseTypes(NUV_MAMA, "USNO"));
        // A null supported message marks a supported mode; an unsupported one gets text starting
        // "No limits".
        assertNull(l.getSupportedMessage(NUV_MAMA, "GSC2"));
        assertTrue(l.getSupportedMessage(new HstExposureDescription("STIS/CCD", "F28X50LP"), "GSC2").startsWith("No limits"));
        // This mode's global GALEX background rate is 20 counts/s.
        assertEquals(20.0, l.getFieldBackgroundRate(NUV_MAMA, "GALEX", "global"), 0.0);
        // An FUV-only target has no local rate on NUV-MAMA, only NaN, while NUV 15.5 gives a
        // global rate of 120 counts/s.
        assertTrue(Double.isNaN(l.getTargetResponse(target("FUV", "14"), NUV_MAMA).getSignalRate("local")));
        assertEquals(120.0, l.getTargetResponse(target("NUV", "15.5"), NUV_MAMA).getSignalRate("global"), 1e-9);
    }
}
