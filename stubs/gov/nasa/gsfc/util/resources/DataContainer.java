/*
 * Stand-in for the resources library's data container: not the real thing. Named values.
 */
package gov.nasa.gsfc.util.resources;

import java.util.HashMap;
import java.util.Map;

/**
 * Values by name.
 */
public class DataContainer {

    private final Map<String, Object> fValues = new HashMap<String, Object>();

    /** Sets the value of that name. */
    public void setDataValue(String iName, Object iValue) {
        fValues.put(iName, iValue);
    }

    /** @return the value as text, or null when missing */
    public String getDataValueAsString(String iName) {
        Object l = fValues.get(iName);
        return l == null ? null : l.toString();
    }

    /**
     * @return the value as a number
     * @throws InvalidTypeConversionException when it is missing or not a number
     */
    public double getDataValueAsDouble(String iName) throws InvalidTypeConversionException {
        try {
            return Double.parseDouble(getDataValueAsString(iName));
        } catch (NumberFormatException | NullPointerException iEx) {
            throw new InvalidTypeConversionException(iName + " is not a number: " + fValues.get(iName));
        }
    }
}
