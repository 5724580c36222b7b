package edu.belsavel.bot.tool;

/**
 * The provider for WFC3 exposures.
 */
public class Wfc3ComputationComponentProvider extends ComputationComponentProvider {

    /** The one instance. */
    public static final Wfc3ComputationComponentProvider WFC3_PROVIDER = new Wfc3ComputationComponentProvider();
}
