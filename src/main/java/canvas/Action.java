package canvas;

/**
 * The Action interface represents an action associated with a grob
 * on a canvas.
 *
 */
public interface Action {
	
	/**
	 * The act method should cause the associated action to be
	 * carried out.
	 */
	public void act();
}
