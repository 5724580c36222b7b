package edu.belsavel.bot.brightobjects;

/**
 * A part of the bright object model that may lack what it needs to be checked.
 */
public interface HstBrightObjectDataModelInterface {

    /**
     * @return true when the part holds all it needs
     */
    boolean isInitialized();
}
