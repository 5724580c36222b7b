/*
 * Loads a CSV resource once per instance into a map keyed by configuration, spectral element and
 * catalog, and answers every later question from that map. Each row carries the band whose
 * magnitude is read, a zero point, a field background and one local and one global limit.
 * isSupported, getResponseTypes and getSeverityLevels only test whether a row exists or filter its
 * limits. getTargetResponse converts a magnitude to a rate with the row's zero point.
 */
package edu.belsavel.bot.brightobjects;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The limits and responses of each supported configuration, spectral element and catalog, read
 * from lookup-table.csv beside this class. Rates are in counts/s.
 */
public class HstBrightObjectLookupTable {

    /**
     * Units given to every limit built from the table.
     */
    private static final String UNITS = "counts/s";

    /**
     * Keyed by config, spectral element and catalog joined with commas, with config and element
     * trimmed. A later line with the same key replaces the earlier one.
     */
    private final Map<String, Row> fRows = new HashMap<String, Row>();

    /**
     * One line of the table.
     */
    private static final class Row {
        String fBand;
        double fZeropoint;
        double fBackground;
        SeverityLevelParameters[] fLevels;
    }

    /**
     * Reads the table.
     */
    public HstBrightObjectLookupTable() {
        try (BufferedReader lReader = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("lookup-table.csv"), StandardCharsets.UTF_8))) {
            // Skips the header line. Each data line needs at least eight comma-separated fields:
            // config, spectral element, catalog, band, zero point, local limit, global limit,
            // background.
            lReader.readLine();
            for (String lLine = lReader.readLine(); lLine != null; lLine = lReader.readLine()) {
                // A plain split on commas. A line with fewer than eight fields throws
                // ArrayIndexOutOfBoundsException, and a non-numeric value throws
                // NumberFormatException; either one fails the constructor.
                String[] l = lLine.split(",");
                Row lRow = new Row();
                lRow.fBand = l[3];
                lRow.fZeropoint = Double.parseDouble(l[4]);
                lRow.fBackground = Double.parseDouble(l[7]);
                // Each row holds exactly one local and one global limit, so for a supported row
                // and a known response type getSeverityLevels returns a one-element array.
                lRow.fLevels = new SeverityLevelParameters[]{
                    new SeverityLevelParameters("Local Limit", SeverityLevelParameters.ResponseType.LOCAL, UNITS, Double.parseDouble(l[5])),
                    new SeverityLevelParameters("Global Limit", SeverityLevelParameters.ResponseType.GLOBAL, UNITS, Double.parseDouble(l[6]))};
                fRows.put(key(l[0], l[1], l[2]), lRow);
            }
        } catch (IOException iEx) {
            // Read failures surface as an unchecked exception, so constructing the table, and so
            // an Analyzer, can throw.
            throw new UncheckedIOException(iEx);
        }
    }

    private static String key(String iConfig, String iSpectralElement, String iCatalog) {
        // The catalog is not trimmed, so it must match the CSV text exactly, as with the GSC2 or
        // GALEX strings produced by getCatalogType.
        return iConfig.trim() + "," + iSpectralElement.trim() + "," + iCatalog;
    }

    private Row getRow(HstExposureDescription iDescription, String iCatalog) {
        return fRows.get(key(iDescription.getConfig(), iDescription.getSpectralElement(), iCatalog));
    }

    /**
     * @return true when the table has limits for the exposure with the catalog
     */
    public boolean isSupported(HstExposureDescription iDescription, String iCatalog) {
        return getRow(iDescription, iCatalog) != null;
    }

    /**
     * @return null when supported, else why not
     */
    public String getSupportedMessage(HstExposureDescription iDescription, String iCatalog) {
        if (isSupported(iDescription, iCatalog)) {
            return null;
        }
        // Relies on HstExposureDescription.toString, which gives the config and spectral element
        // separated by a space.
        return "No limits for " + iDescription + " with the " + iCatalog + " catalog";
    }

    /**
     * @return the limits of that response type, the same instances on every call; none when
     * unsupported
     */
    public SeverityLevelParameters[] getSeverityLevels(HstExposureDescription iDescription, String iResponseType, String iCatalog) {
        Row lRow = getRow(iDescription, iCatalog);
        List<SeverityLevelParameters> lLevels = new ArrayList<SeverityLevelParameters>();
        if (lRow != null) {
            for (SeverityLevelParameters l : lRow.fLevels) {
                // Compares against the lowercase names local or global; any other string matches
                // nothing and gives an empty array.
                if (l.getResponseType().equals(iResponseType)) {
                    lLevels.add(l);
                }
            }
        }
        return lLevels.toArray(new SeverityLevelParameters[0]);
    }

    /**
     * @return the response types for a target of that catalog type, or null when the table has
     * no row for it
     */
    public String[] getResponseTypes(HstExposureDescription iDescription, String iCatalogType) {
        // The catalog type serves as the catalog part of the key, so a GALEX target is looked up
        // under the GALEX row.
        if (getRow(iDescription, iCatalogType) == null) {
            return null;
        }
        // The order is fixed: local, then global.
        return new String[]{SeverityLevelParameters.ResponseType.LOCAL.getCannoncalName(),
                SeverityLevelParameters.ResponseType.GLOBAL.getCannoncalName()};
    }

    /**
     * @return the field background rate for the global response, else 0
     */
    public double getFieldBackgroundRate(HstExposureDescription iDescription, String iCatalog, String iResponseType) {
        Row lRow = getRow(iDescription, iCatalog);
        // The row must exist when the response type is global, since only that branch reads it;
        // any other type returns 0 without touching the row.
        return SeverityLevelParameters.ResponseType.GLOBAL.getCannoncalName().equals(iResponseType) ? lRow.fBackground : 0.0;
    }

    /**
     * @return the response to the target, from its magnitude in the band of its catalog type;
     * NaN rates when it has no magnitude there
     */
    public HstTargetResponse getTargetResponse(BrightObjectTarget iTarget, HstExposureDescription iDescription) {
        Row lRow = getRow(iDescription, iTarget.getCatalogType());
        // Magnitude-to-rate conversion. A magnitude five below the zero point gives 10^2 = 100
        // counts/s, one equal to it gives 1, and a NaN magnitude gives a NaN rate. The row is
        // found by the target's catalog type and must exist.
        double lRate = Math.pow(10.0, -0.4 * (iTarget.getMagnitude(lRow.fBand) - lRow.fZeropoint));
        // The background is passed along so the response can add it for the global type.
        return new HstTargetResponse(lRate, lRow.fBackground);
    }
}
