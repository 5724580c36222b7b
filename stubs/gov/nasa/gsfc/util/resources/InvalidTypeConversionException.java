/*
 * Stand-in for the resources library's conversion error: not the real thing.
 */
package gov.nasa.gsfc.util.resources;

/**
 * A value could not be had as the type asked for.
 */
public class InvalidTypeConversionException extends Exception {

    /**
     * Makes the error with its message.
     */
    public InvalidTypeConversionException(String iMessage) {
        super(iMessage);
    }
}
