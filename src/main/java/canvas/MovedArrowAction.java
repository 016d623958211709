package canvas;

/**
 * Callback run after an arrow end is moved onto a Grob.
 */
public interface MovedArrowAction {
	/**
	 * action performed when one of the two ends of an arrow is moved to a new location
	 * @param arrow the Arrow with it's end moved to the new location
	 * @param newLocation the Grob at the new location
	 */
	public abstract void  moved(Arrow arrow, Grob newLocation);
		
	
}
