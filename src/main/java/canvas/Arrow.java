package canvas;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Set;

/**
 * The Arrow class represents an arrow between two points.
 */
public class Arrow extends Grob implements Listener {
	
	/**
	 * returns x position for intersection of line and rectangle. 
	 * @param r Rectangle
	 * @param code outcode of the other end relative to the rectangle
	 * @return double x-axis
	 */
	public static double getX(Rectangle r, int code) {
		// Outcode bits can combine, so a point above and to the left gives the top-left corner.
		// With no horizontal bit the centre x is used.
		if ((code & Rectangle.OUT_LEFT) != 0) return r.getMinX();
		if ((code & Rectangle.OUT_RIGHT) != 0) return r.getMaxX();
		return r.getCenterX();
	}

	/**
	 * Returns y position for intersection of line and rectangle.
	 * @param r rectangle
	 * @param code outcode of the other end relative to the rectangle
	 * @return double y-axis 
	 */
	public static double getY(Rectangle r, int code) {
		if ((code & Rectangle.OUT_TOP) != 0) return r.getMinY();
		if ((code & Rectangle.OUT_BOTTOM) != 0) return r.getMaxY();
		return r.getCenterY();
		
	}
	/**
	 * calcul position beginning and end of arrow
	 */
	public void makePath() {
		Rectangle bb1 = from.getBoundingBox();
		Rectangle bb2 = to.getBoundingBox();
		
		
		// The side of bb1 facing bb2's centre becomes the start. Example: bb1 at (0,0,10,10) and
		// bb2 centred at (50,5) give OUT_RIGHT, so source is (10,5).
		int code = bb1.outcode(bb2.getCenterX(), bb2.getCenterY());
		source = new Point((int) getX(bb1, code),(int) getY(bb1, code));
		
		
		code = bb2.outcode(bb1.getCenterX(), bb1.getCenterY());
		dest = new Point((int) getX(bb2, code),(int) getY(bb2, code));
		
		r = new Rectangle(source);
		r.add(dest);    
		// The box is a 2x2 square at the middle of the line, so only a click near the midpoint
		// hits the arrow.
		r = new Rectangle((int)r.getCenterX()-1, (int)r.getCenterY()-1, 2, 2);
		
		// The head is built once and re-aimed afterwards. It reads source and dest, so both must
		// be set first.
		if( head == null) {
			head = new ArrowHead(this, 16);
			head.addListener(this);
		} else {
			head.makeHead();
		}
		
	}
	
	
	/**
	 * init new arrow between two grob
	 * @param from source
	 * @param to destination
	 */
	public Arrow(Grob from, Grob to) {
		
		super();

		this.from = from;
		this.to = to;
		
		// makePath reads both ends' boxes, so from and to must be set before it runs.
		makePath();
		
		if (from != null) {
			from.addListener(this);
		}
		to.addListener(this);
	}
	
	
	/**
	 * the paint method should draw a simple representation of the
	 * grob on the given graphics object.
	 * @param g the graphics object in which to draw the representation.
	 */
	public void paint(Graphics g) {
	}
	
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
		g.setColor(this.foreground);
		g.drawLine(source.x, source.y, dest.x, dest.y);
		head.paint(g);
		// Putting the head in the transient set lets the canvas pick and drag it.
		transientElement.add(head);
	}
	
	
	/**
	 * Returns the boundingbox for the object, a small box around the
	 * middle of the path.
	 * @return the rectangle of bounding box.
	 */
	public Rectangle getBoundingBox() {
		return this.r;
	}
	
	@Override
	public void hasMoved(Grob grob) {
		// This runs when either end or the head moves. Recomputing resets dest to the edge of to's
		// box.
		makePath();
	}
	
	public Grob from;
	public Grob to;
	Point source;   
	public Point dest;
	ArrowHead head;
	Rectangle r;
	public MovedArrowAction movedArrowAction;
	
	
	public Grob getFrom() {
		return from;
	}


	public Grob getTo() {
		return to;
	}
		
	
}
