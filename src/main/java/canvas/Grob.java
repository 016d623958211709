package canvas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A graphic object (grob) that can be placed on a canvas. Listeners are
 * told through moved() when its position changes.
 */
public abstract class Grob {

	/**
	 * Returns the boundingbox for the object
	 * @return the rectangle of bounding box.
	 */
	public abstract Rectangle getBoundingBox();

	/**
	 * the paint method should draw a simple representation of the
	 * grob on the given graphics object.
	 * @param g the graphics object in which to draw the representation.
	 */
	public abstract void paint(Graphics g);

	/**
	 * paintAfter has the same functionality as the paint method,
	 *   except that the drawing should appear over the top of the
	 *   representations of other elements. This effect may be
	 *   realised by adding any images for the transient element to
	 *   the transient set.
	 * @param g the graphics object in which to draw the representation.
	 * @param transientElement the set of grobs to be drawn in a
	 * foreground layer.
	 */
	public void paintAfter(Graphics g, Set<Grob> transientElement) {
	}

	/**
	 * the translate method should translate the position of
	 * this object by the given amounts.
	 * @param dx the horizontal translation distance.
	 * @param dy the vertical translation distance.
	 */
	public void translate(int dx, int dy) {
	}

	/**
	 * Sets the width of the object, used to line up the columns of a record.
	 * @param width the new width.
	 */
	public void resizeX(int width) {
	}

	/**
	 * Called by the canvas when a drag of this object ends.
	 * @param dest the point where the mouse was released.
	 * @param canvas the canvas the object was dragged on.
	 */
	public void stopDrag(Point dest, Canvas canvas) {
	}

	/**
	 * Adds a listener told of every move; a listener already there is kept once.
	 * @param l the listener to add.
	 */
	public void addListener(Listener l) {
		listener.add(l);
	}

	/**
	 * Tells every listener that this object has moved.
	 */
	public void moved() {
		for (Listener l : listener) {
			l.hasMoved(this);
		}
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	protected Color foreground = Color.BLACK;
	protected Color background = Color.WHITE;
	private Set<Listener> listener = new LinkedHashSet<Listener>();
}
