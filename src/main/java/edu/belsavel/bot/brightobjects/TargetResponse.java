package edu.belsavel.bot.brightobjects;

/**
 * How a detector responds to a target.
 */
public interface TargetResponse {

    /**
     * @return the rates the target gives
     */
    Response getResponse();

    /**
     * The rates a target gives, by response type.
     */
    interface Response {

        /**
         * @return the signal rate of that response type, in counts/s
         */
        double getSignalRate(String iResponseType);

        /**
         * @return the target's own signal, in counts/s
         */
        double getTotalSignal(String iResponseType);
    }
}
