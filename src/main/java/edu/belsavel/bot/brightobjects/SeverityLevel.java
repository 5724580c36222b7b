/*
 * Outcomes of Analyzer.checkLevel, which BotCatalogResult maps to concerns.
 */
package edu.belsavel.bot.brightobjects;

/**
 * How a rate stands against a limit.
 */
public enum SeverityLevel {
    SEVERITY_LEVEL_OKAY,
    SEVERITY_LEVEL_EXCEEDED,
    SEVERITY_LEVEL_UNKNOWN
}
