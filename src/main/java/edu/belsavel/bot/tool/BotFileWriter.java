/*
 * Builds an entire VOTable document in memory and writes it to the file in one step. Both entry
 * points share write. It puts the status and any GALEX field checks in INFO elements, declares the
 * nine columns, then emits a row for each result whose concern matches the filter. Field checks
 * are written whatever the filter.
 */
package edu.belsavel.bot.tool;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/**
 * Writes a summary as a VOTable: its status, a row per result and, for GALEX, the field checks.
 */
final class BotFileWriter {

    /**
     * The cell order in write must match this order; ra, dec and signal are declared double, the
     * rest as strings.
     */
    private static final String[] COLUMNS = {"id", "ra", "dec", "survey", "responseType", "signal", "level", "concern", "message"};

    private BotFileWriter() {
    }

    /**
     * Writes a GSC2 summary, keeping only results of that concern (all for null).
     */
    static void writeVotFile(File iFile, BotResultSummary iSummary, BotCatalogResult.Concern iConcern) {
        // GSC2 summaries have no field checks, so an empty list is passed.
        write(iFile, iSummary, iConcern, Collections.<GalexFieldResult>emptyList());
    }

    /**
     * Writes a GALEX summary, keeping only results of that concern (all for null).
     */
    static void writeGalexVotFile(File iFile, BotGalexResultSummary iSummary, BotCatalogResult.Concern iConcern) {
        write(iFile, iSummary, iConcern, iSummary.getFieldResults());
    }

    private static void write(File iFile, BotCatalogResultSummary<?> iSummary, BotCatalogResult.Concern iConcern,
                              List<GalexFieldResult> iFieldResults) {
        StringBuilder l = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        l.append("<VOTABLE version=\"1.3\" xmlns=\"http://www.ivoa.net/xml/VOTable/v1.3\">\n");
        l.append("<RESOURCE name=\"").append(escape(iSummary.getExposureParams())).append("\">\n");
        l.append("<INFO name=\"status\" value=\"").append(escape(iSummary.getStatus())).append("\"/>\n");
        for (GalexFieldResult lField : iFieldResults) {
            l.append("<INFO name=\"fieldCheck\" value=\"").append(lField.getLevel())
                    .append("\">").append(escape(lField.getFieldCheckReason())).append("</INFO>\n");
        }
        l.append("<TABLE name=\"BOT results\">\n");
        for (String lColumn : COLUMNS) {
            l.append("<FIELD name=\"").append(lColumn).append("\" datatype=\"")
                    .append(lColumn.matches("ra|dec|signal") ? "double" : "char\" arraysize=\"*").append("\"/>\n");
        }
        l.append("<DATA><TABLEDATA>\n");
        for (BotCatalogResult lResult : iSummary.getResults()) {
            if (iConcern == null || lResult.getConcern() == iConcern) {
                // Missing parts become null cells. A message-only result has no limit, level or
                // signal, and a NaN signal is mapped to null so its cell stays empty.
                Object[] lCells = {lResult.getTarget().getName(),
                    lResult.getTarget().getCoords().getRa().getDegrees(),
                    lResult.getTarget().getCoords().getDec().getDegrees(),
                    lResult.getTarget().getSurvey(),
                    lResult.getSeverityLevelParams() == null ? null : lResult.getSeverityLevelParams().getResponseType(),
                    Double.isNaN(lResult.getSignal()) ? null : lResult.getSignal(),
                    lResult.getLevel(), lResult.getConcern(), lResult.getMessage()};
                l.append("<TR>");
                for (Object lCell : lCells) {
                    // Null is checked here because String.valueOf would otherwise write the text
                    // null.
                    l.append("<TD>").append(lCell == null ? "" : escape(lCell)).append("</TD>");
                }
                l.append("</TR>\n");
            }
        }
        l.append("</TABLEDATA></DATA>\n</TABLE>\n</RESOURCE>\n</VOTABLE>\n");
        try {
            // Files.writeString uses UTF-8, matching the declared encoding, and replaces any
            // existing content.
            Files.writeString(iFile.toPath(), l);
        } catch (IOException iEx) {
            throw new UncheckedIOException(iEx);
        }
    }

    private static String escape(Object iValue) {
        // The ampersand is replaced first, so the entities added by later replacements are not
        // escaped again. Apostrophes are left as they are, since all attributes use double quotes.
        return String.valueOf(iValue).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
