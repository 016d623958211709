/*
 * Callback that receives a Grob once that Grob has moved.
 */
package canvas;

public interface Listener {
	public void hasMoved(Grob grob);
}
