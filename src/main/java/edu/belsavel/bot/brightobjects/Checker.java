/*
 * Owns one Analyzer, built together with this Checker, so every computation using getAnalyzer
 * shares a single read of the lookup table.
 */
package edu.belsavel.bot.brightobjects;

/**
 * Entry to the bright object checks: holds the analyzer that the computations share.
 */
public class Checker {

    private final Analyzer fAnalyzer = new Analyzer();

    /**
     * @return the shared analyzer
     */
    public Analyzer getAnalyzer() {
        return fAnalyzer;
    }
}
