package edu.belsavel.bot.brightobjects;

import edu.belsavel.apt.model.toolinterfaces.bot.BotExternalPredefinedTarget;
import edu.belsavel.apt.model.toolinterfaces.bot.BotFixedTarget;
import edu.belsavel.apt.model.toolinterfaces.bot.BotSolarSystemTarget;
import edu.belsavel.apt.model.toolinterfaces.bot.BotTarget;
import edu.belsavel.util.angle.Angle;
import edu.belsavel.util.coords.Coords;

import gov.nasa.gsfc.util.resources.DataContainer;
import gov.nasa.gsfc.util.resources.InvalidTypeConversionException;

/**
 * Target whose name and coordinates are only meaningful while isInitialized is true; both init
 * methods clear or set that flag on every call.
 */
public class HstBrightObjectTarget implements HstBrightObjectDataModelInterface {
    
    public static final String DEC_J2000_DEGREES_TAG_NAME = "DecJ2000Degrees".intern();
    
    public static final String NAME_TAG_NAME = "Name".intern();
    
    public static final String RA_J2000_DEGREES_TAG_NAME = "RaJ2000Degrees".intern(); 
    
    Coords fCoordinates = null;
    
    boolean fInitialized = false;
    
    String fName = null;
    
    String fNumber = null;
    
    public HstBrightObjectTarget() {}
    
    public HstBrightObjectTarget(BotTarget botTarget) {
    	initFromProposal(botTarget);
    }
    
    @Override
    public String toString() {
        return getNumber() + " (" + getName() + ")";
    }

	/**
	 *  getCoordinates
	 *  <p>
	 *  Returns the coordinates
	 *
	 *@return    The coordinates
	 */
	public final Coords getCoordinates() {return fCoordinates;}

	/**
	 *  getName
	 *  <p>
	 *  Returns the name 
	 *
	 *@return    The name 
	 */
	public final String getName() {return fName;}


	/**
	 *  Sets the coordinates 
	 *
	 *@param  newCoords  The new coordinates 
	 */
	public final void setCoordinates(Coords newCoords) {fCoordinates = newCoords;}
	/**
	 *  Sets the name 
	 *
	 *@param  name  The new name 
	 */
	public final void setName(String name) {fName = name;}
	
	/**
	 *  getNumber
	 *  <p>
	 *  Returns the number
	 *
	 *@return   The number
	 */
	public final String getNumber() {return fNumber;}


	/**
	 *  isInitialized
	 *  <p>
	 *  Returns true if the Target is initialized 
	 *
	 *@return   true if initialized 
	 */
	public final boolean isInitialized() {return fInitialized;}

	/**
	 *  setInitialized
	 *  <p>
	 *  Sets the init flag
	 *
	 *@param    initFlag   True if we are to say we are initialized.
	 */
	public final void setInitialized(boolean initFlag) {fInitialized = initFlag;}
	/**
	 *  setNumber
	 *  <p>
	 *  Sets the number
	 *
	 *@param    n  The new number
	 */
	public final void setNumber(String n) {fNumber = n;}
	// Setup from resources
	/////////////////////////////
	 /**
	  *  initFromResources
	  *  <p>
	  *  Initializes this Target from the resources. 
	  */
	 public void initFromResources(DataContainer resources) {
        boolean initFlag = false;
        // The flag is cleared first so that a conversion failure leaves the target marked
        // uninitialized, even if it was initialized before.
        setInitialized(false);
        
        try 
        {
			// The name is stored before RA and Dec are read, so a failed conversion leaves the new
			// name paired with the previous coordinates.
			setName(resources.getDataValueAsString(
                    HstBrightObjectTarget.NAME_TAG_NAME));
		
		
			double ra = resources.getDataValueAsDouble(RA_J2000_DEGREES_TAG_NAME);
			double dec = resources.getDataValueAsDouble(DEC_J2000_DEGREES_TAG_NAME);
			Coords coord = new Coords(Angle.degrees(ra), Angle.degrees(dec));
            setCoordinates(coord);
            initFlag = true;
		} 
        catch (InvalidTypeConversionException e) 
        {
            initFlag = false;
			// The failure is only printed and not rethrown, so callers must check isInitialized.
			e.printStackTrace();
		}
        
        setInitialized(initFlag); 
	}
	
    public void initFromProposal(BotTarget target) {
        boolean initialized = false;
        
        // A null target or a null name keeps the earlier name and coordinates but always ends with
        // the flag false.
        if (target != null && target.getName() != null) {
            setName(target.getName());
        
            if (target instanceof BotFixedTarget) {
                BotFixedTarget fixedTarget = (BotFixedTarget) target;
                // A fixed target without a position or without coordinates stays uninitialized.
                if ((fixedTarget.getBotTargetPosition() != null) && (fixedTarget.getBotTargetPosition().getCoordinates() != null)) {
                    setCoordinates(
                            fixedTarget.getBotTargetPosition().getCoordinates());
                    initialized = true;
                }
            } else if (target instanceof BotSolarSystemTarget) {
                // Solar system targets are not treated as initialized
            } else if (target instanceof BotExternalPredefinedTarget) {
                // Predefined targets are treated as initialized
                initialized = true;
            }
        }
        
        // Predefined targets count as initialized without setting coordinates, so getCoordinates
        // may be null or left from earlier.
        setInitialized(initialized);
    }

}
