package edu.belsavel.bot.tool;

/**
 * The provider for COS exposures.
 */
public class CosComputationComponentProvider extends ComputationComponentProvider {

    /** The one instance. */
    public static final CosComputationComponentProvider COS_PROVIDER = new CosComputationComponentProvider();
}
