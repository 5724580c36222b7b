/*
 * Serves as both the TargetResponse and its Response by returning itself, so one object carries
 * the two rates. The global signal adds the field background to the source rate; the local signal
 * and the total signal are the source rate alone.
 */
package edu.belsavel.bot.brightobjects;

/**
 * The response of an HST detector to one source: the source's rate, and for the field the rate
 * with the background added.
 */
public class HstTargetResponse implements TargetResponse, TargetResponse.Response {

    private final double fSourceRate;
    private final double fBackgroundRate;

    /**
     * Creates the response from the source's rate and the field background, in counts/s.
     */
    public HstTargetResponse(double iSourceRate, double iBackgroundRate) {
        fSourceRate = iSourceRate;
        fBackgroundRate = iBackgroundRate;
    }

    @Override
    public Response getResponse() {
        return this;
    }

    @Override
    public double getSignalRate(String iResponseType) {
        if (SeverityLevelParameters.ResponseType.GLOBAL.getCannoncalName().equals(iResponseType)) {
            // Example: a source rate of 40 and a background of 5 give 45 for global and 40 for
            // local.
            return fSourceRate + fBackgroundRate;
        }
        return fSourceRate;
    }

    @Override
    public double getTotalSignal(String iResponseType) {
        return fSourceRate;
    }
}
