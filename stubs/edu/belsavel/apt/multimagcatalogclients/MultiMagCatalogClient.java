/*
 * Stand-in for the catalog server and its client: not the real thing. Reads the catalog from a
 * local file, <bot.catalog.dir>/<CATALOG>.csv (default dir "catalogs"), with the header
 * id,ra,dec,survey, then a column per band; a blank is no magnitude.
 */
package edu.belsavel.apt.multimagcatalogclients;

import edu.belsavel.apt.model.toolinterfaces.ExposureExtent;
import edu.belsavel.util.angle.Angle;
import edu.belsavel.util.coords.Coords;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queries a catalog for the sources in an area.
 */
public final class MultiMagCatalogClient {

    private MultiMagCatalogClient() {
    }

    /**
     * @return the sources of the catalog inside the extent
     * @throws IOException when the catalog can't be read
     */
    public static MultiMagTarget[] query(String iCatalog, ExposureExtent iExtent) throws IOException {
        File lFile = new File(System.getProperty("bot.catalog.dir", "catalogs"), iCatalog + ".csv");
        List<String> lLines = Files.readAllLines(lFile.toPath());
        String[] lHeader = lLines.get(0).split(",", -1);
        List<MultiMagTarget> lTargets = new ArrayList<MultiMagTarget>();
        for (String lLine : lLines.subList(1, lLines.size())) {
            if (lLine.isBlank()) {
                continue;
            }
            String[] lCells = lLine.split(",", -1);
            Coords lCoords = new Coords(Angle.degrees(Double.parseDouble(lCells[1])), Angle.degrees(Double.parseDouble(lCells[2])));
            Map<String, Double> lMagnitudes = new HashMap<String, Double>();
            for (int i = 4; i < lHeader.length; i++) {
                if (i < lCells.length && !lCells[i].isBlank()) {
                    lMagnitudes.put(lHeader[i].trim(), Double.parseDouble(lCells[i]));
                }
            }
            if (iExtent.contains(lCoords)) {
                lTargets.add(new MultiMagTarget(lCells[0], lCoords, lCells[3].isBlank() ? null : lCells[3], lMagnitudes));
            }
        }
        return lTargets.toArray(new MultiMagTarget[0]);
    }
}
