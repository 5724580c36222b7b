/*
 * Stand-in for the logging library: not the real thing. Debug lines go to stderr when
 * -Ddebug=true.
 */
package gov.nasa.gsfc.util;

/**
 * Writes messages.
 */
public final class MessageLogger {

    private static final MessageLogger sInstance = new MessageLogger();

    /** @return the logger */
    public static MessageLogger getInstance() {
        return sInstance;
    }

    /** Writes a debug line from the source. */
    public void writeDebug(Object iSource, String iMessage) {
        if (Boolean.getBoolean("debug")) {
            System.err.println(iSource.getClass().getSimpleName() + ": " + iMessage);
        }
    }
}
