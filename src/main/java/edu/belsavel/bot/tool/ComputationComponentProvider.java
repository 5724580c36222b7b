/*
 * Supplies the instrument-dependent pieces of a check: how one exposure copy becomes bright-object
 * exposures, and which circle of sky is searched for sources. The default gives one exposure per
 * copy and the host's extent, widened by a fixed padding while the padding property is on.
 * Instrument providers extend this class.
 */
package edu.belsavel.bot.tool;

import edu.belsavel.apt.model.toolinterfaces.ExposureExtent;
import edu.belsavel.apt.model.toolinterfaces.bot.BotExposureCopy;
import edu.belsavel.bot.brightobjects.Analyzer;
import edu.belsavel.bot.brightobjects.HstBrightObjectExposure;

import java.util.List;

/**
 * The parts of a computation that vary between instruments: the exposures a copy expands into
 * and the area of the sky searched.
 */
public class ComputationComponentProvider {

    /** The provider of the instruments that need nothing of their own. */
    public static final ComputationComponentProvider DEFAULT_PROVIDER = new ComputationComponentProvider();

    /** The padding added to an extent's radius, in degrees. */
    protected static final double PADDING_DEGREES = 0.01;

    /**
     * @return the exposures of the copy: one here
     */
    public List<HstBrightObjectExposure> expandExposureCopy(BotExposureCopy iCopy) {
        // List.of returns an immutable list holding exactly one exposure.
        return List.of(new HstBrightObjectExposure(iCopy));
    }

    /**
     * @return the area to search, the host's extent of the copy, padded unless bot.padding is off
     */
    public ExposureExtent getExposureExtent(Analyzer iAnalyzer, BotExposureCopy iCopy, HstBrightObjectExposure iExposure) {
        ExposureExtent lExtent = BotTool.getSingleInstance().getExtentProvider().getExposureExtent(iCopy);
        // Padding changes only the radius and keeps the centre, so a 0.05° radius becomes 0.06°.
        // The batch tests show an edge source dropping out once bot.padding is false.
        if (BotTool.getBotPaddingProperty()) {
            lExtent = new ExposureExtent(lExtent.getExtentCenter(), lExtent.getRadius() + PADDING_DEGREES);
        }
        return lExtent;
    }
}
