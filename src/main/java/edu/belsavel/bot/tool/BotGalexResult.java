/*
 * Adds GALEX band handling to a catalog result. UvMag pairs each band with its detector's zero
 * point and dead time, and can rewrite a target's magnitude to undo dead-time losses, flagging
 * sources too bright to recover. getUvMagForComputations picks which band's magnitude to use for a
 * given HST detector.
 */
package edu.belsavel.bot.tool;

import edu.belsavel.bot.brightobjects.BrightObjectTarget;
import edu.belsavel.bot.brightobjects.HstExposureDescription;
import edu.belsavel.bot.brightobjects.SeverityLevel;
import edu.belsavel.bot.brightobjects.SeverityLevelParameters;

/**
 * A result of the GALEX check.
 */
public class BotGalexResult extends BotCatalogResult {

    /**
     * The GALEX bands, with the zero point and dead time of their detectors.
     */
    public enum UvMag {
        FUV(18.82, 9.2e-4),
        NUV(20.08, 3.2e-4);

        private final double fZeropoint;
        private final double fDeadTime;

        UvMag(double iZeropoint, double iDeadTime) {
            fZeropoint = iZeropoint;
            fDeadTime = iDeadTime;
        }

        /**
         * @return the other band
         */
        public UvMag other() {
            return this == FUV ? NUV : FUV;
        }

        /**
         * Corrects the target's magnitude in this band for the dead time of the GALEX detector.
         *
         * @return true when the target is too bright for GALEX to measure in this band
         */
        public boolean correctTargetMagsForGalexNonLinearity(BrightObjectTarget iTarget) {
            // Uses the enum name as the magnitude key, so the target's bands must be named FUV and
            // NUV.
            double lMag = iTarget.getMagnitude(name());
            if (Double.isNaN(lMag)) {
                return false;
            }
            double lRate = Math.pow(10.0, -0.4 * (lMag - fZeropoint));
            // When rate times dead time reaches 1 the correction would divide by zero or a
            // negative, so the source is reported as too bright instead. Example: NUV magnitude 10
            // gives about 10765 counts/s, and times 3.2e-4 that is about 3.4.
            if (lRate * fDeadTime >= 1.0) {
                return true;
            }
            // Changes the target in place, and each call corrects the stored value again. Example:
            // NUV magnitude 14 gives about 270 counts/s, corrected to 270/(1-0.087) ≈ 296 and
            // stored as about 13.90.
            iTarget.setMagnitude(name(), fZeropoint - 2.5 * Math.log10(lRate / (1.0 - lRate * fDeadTime)));
            return false;
        }
    }

    /**
     * Creates the result of a check.
     */
    public BotGalexResult(BrightObjectTarget iTarget, HstExposureDescription iDescription, SeverityLevel iLevel,
                          SeverityLevelParameters iParameters, double iSignal) {
        super(iTarget, iDescription, iLevel, iParameters, iSignal);
    }

    /**
     * Creates a result that only carries a message.
     */
    public BotGalexResult(BrightObjectTarget iTarget, HstExposureDescription iDescription, String iMessage, Concern iConcern) {
        super(iTarget, iDescription, iMessage, iConcern);
    }

    /**
     * @return NUV for a detector whose name holds NUV, else FUV; the other band when the target
     * lacks that magnitude; null when it has neither
     */
    public static UvMag getUvMagForComputations(String iDetector, BrightObjectTarget iTarget) {
        // Example: NUV-MAMA picks NUV; if the target has only FUV, the fallback gives FUV; a
        // target with neither band gives null.
        UvMag l = iDetector.contains("NUV") ? UvMag.NUV : UvMag.FUV;
        if (Double.isNaN(iTarget.getMagnitude(l.name()))) {
            l = l.other();
        }
        return Double.isNaN(iTarget.getMagnitude(l.name())) ? null : l;
    }
}
