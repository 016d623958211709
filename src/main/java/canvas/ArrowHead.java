package canvas;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Tete de fleche
 *
 */
public class ArrowHead extends Grob {
	
	/**
	 * 
	 * @param arrow arrow to add its head
	 * @param size size of the head
	 */
	public ArrowHead(Arrow arrow, int size) {
		this.arrow = arrow;
		this.size = size;
		makeHead();
	}
	
	
	@Override
	public Rectangle getBoundingBox() {
		return bb;
	}

	
	/**
	 * the paint method should draw a simple representation of the
	 * grob on the given graphics object.
	 * @param g the graphics object in which to draw the representation.
	 */
	public void paint(Graphics g) {
		g.drawLine(this.arrow.dest.x, arrow.dest.y, arrowHeadLeft.x, arrowHeadLeft.y);
		g.drawLine(this.arrow.dest.x, arrow.dest.y, arrowHeadRight.x, arrowHeadRight.y);
	}
	
	
	/**
	 * define tip location of arrow head
	 */
	public void makeHead() {
		int dx = arrow.dest.x - arrow.source.x;
		int dy = arrow.dest.y - arrow.source.y;

		// v is the reversed direction turned 45 degrees, and the right barb (vy,-vx) is v turned
		// 90 degrees. Example: dx=10, dy=0 and size 16 give v=(-11,-11), so the barbs are at
		// dest+(-11,-11) and dest+(-11,11). If source equals dest, n is 0 and both barbs fall on
		// dest, since NaN casts to 0.
		int vx = -dx + dy;
		int vy = -dy - dx;
		double n = Math.sqrt(vx * vx + vy * vy);
		vx = (int) (size * vx / n);
		vy = (int) (size * vy / n);

		arrowHeadLeft = new Point(arrow.dest.x + vx, arrow.dest.y + vy);
		arrowHeadRight = new Point(arrow.dest.x + vy, arrow.dest.y - vx);
	
		bb = new Rectangle();
		bb.setLocation(arrow.dest);
		bb.add(arrowHeadLeft);
		bb.add(arrowHeadRight);
	}
	
	

	@Override
	public void translate(int dx, int dy) {
		// This moves the arrow's own dest point, so the line follows the head.
		arrow.dest.translate(dx, dy);
		makeHead();
	}
	
	/**
	 * Passe a l'action de la fleche le grob se trouvant sous le point
	 * ou la tete a ete relachee.
	 */
	public void stopDrag(Point dest, Canvas canvas) {
		// newDest is null when nothing lies under the release point. moved() makes the arrow
		// recompute its path, so the head snaps back to to's box unless the action changes
		// arrow.to.
		Grob newDest = canvas.getElementAt(dest);

		if(arrow.movedArrowAction != null) {
			arrow.movedArrowAction.moved(arrow, newDest);
		}
		moved();
	}

	private Arrow arrow;
	private Point arrowHeadLeft;
	private Point arrowHeadRight;
	private int size;
	private Rectangle bb;   
	
}
