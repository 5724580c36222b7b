/*
 * Fetches the catalog sources around an exposure by forwarding the catalog name and the search
 * extent to MultiMagCatalogClient.
 */
package edu.belsavel.bot.tool;

import edu.belsavel.apt.model.toolinterfaces.ExposureExtent;
import edu.belsavel.apt.multimagcatalogclients.MultiMagCatalogClient;
import edu.belsavel.apt.multimagcatalogclients.MultiMagTarget;
import edu.belsavel.bot.brightobjects.HstBrightObjectExposure;

import java.io.IOException;

/**
 * Asks a catalog for the sources near an exposure.
 */
public class BotTargetRetriever {

    /**
     * @return the sources of the catalog inside the extent
     * @throws IOException when the catalog can't be queried
     */
    public MultiMagTarget[] getRealTargets(String iCatalog, HstBrightObjectExposure iExposure, ExposureExtent iExtent) throws IOException {
        // Only the catalog name and the extent reach the query. An IOException from the client
        // passes straight to the caller, who reports the failure.
        return MultiMagCatalogClient.query(iCatalog, iExtent);
    }
}
