/*
 * Wraps an exposure copy for the bright object check. It reduces the copy to an
 * HstExposureDescription of configuration and spectral element, plus an HstBrightObjectTarget
 * built from the copy's target. Both are built once in the constructor, and readiness for checking
 * is decided by the target alone.
 */
package edu.belsavel.bot.brightobjects;

import edu.belsavel.apt.model.toolinterfaces.bot.BotExposureCopy;

/**
 * An exposure copy as the check sees it: its description and its target.
 */
public class HstBrightObjectExposure implements HstBrightObjectDataModelInterface {

    private final HstExposureDescription fDescription;
    private final HstBrightObjectTarget fTarget;

    /**
     * Creates the exposure of a copy.
     */
    public HstBrightObjectExposure(BotExposureCopy iCopy) {
        fDescription = new HstExposureDescription(iCopy.getConfig(), iCopy.getBotExposureSpec().getSpectralElement());
        fTarget = new HstBrightObjectTarget(iCopy.getBotExposureSpec().getBotTarget());
    }

    /**
     * @return the configuration and spectral element
     */
    public HstExposureDescription getDescription() {
        return fDescription;
    }

    /**
     * @return null: no instrument here takes a secondary exposure
     */
    public HstBrightObjectExposure getSecondaryExposure() {
        return null;
    }

    @Override
    public boolean isInitialized() {
        // Only the target is consulted; the description plays no part in readiness.
        return fTarget.isInitialized();
    }
}
