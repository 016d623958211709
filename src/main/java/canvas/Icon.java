package canvas;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * A GUI icon object that can be drawn onto a graphics object.
 */
public class Icon extends Grob {

	/**
	 * Creates an icon from an image.
	 * @param image an image representing the icon style.
	 * @param x the horizontal position of the icon.
	 * @param y the vertical position of the icon.
	 * @param name name of icon
	 */
	public Icon(Image image, int x, int y, String name) {
		this.image = image;
		this.x = x;
		this.y = y;
		this.name = name;
		textBounds = null;
		
		// Painting once on an offscreen graphics measures the caption, so the bounding box
		// includes it from the start.
		paint(dummyGraphics());
	}
	
	
	private static Graphics dummyGraphics () {
        // One offscreen graphics is shared by all icons and made on first use. Its size only
        // matters for measuring.
        if (dummy != null) return dummy;
        BufferedImage image =
            new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        dummy = image.getGraphics();
        return dummy;
	}
	
	
	/**
	 * the paint method should draw a simple representation of the
	 * grob on the given graphics object.
	 * @param g the graphics object in which to draw the representation.
	 */
	public void paint(Graphics g) {
		g.setColor(this.background);
		g.fillRect(x, y, image.getWidth(null), image.getHeight(null));
		
		g.setColor(this.foreground);
		if(name!=null) {
			if(textBounds == null) {
				// The caption is measured once with the first graphics' font, so later font
				// changes do not resize the box.
				textBounds = g.getFontMetrics().getStringBounds(name, g);
			}
			// The caption sits under the image, its baseline one text height below the image's
			// bottom.
			g.drawString(name, x, (int)(y + textBounds.getHeight() + image.getHeight(null)));
		}
		g.drawImage(image, x, y, null);
		
		g.drawRect(x, y, image.getWidth(null), image.getHeight(null));
	}
	
	/**
	 * Returns the boundingbox for the object
	 * @return the rectangle of bounding box.
	 */
	public Rectangle getBoundingBox() {
		Rectangle r = null;
		// Width is the larger of image and caption, and height adds the caption once it has been
		// measured. Image sizes read as -1 while the image is not yet loaded.
		if (textBounds == null) {
			r = new Rectangle(x, y, image.getWidth(null), image.getHeight(null));
		} else if (image.getWidth(null) > textBounds.getWidth()) {
			r = new Rectangle(x, y,image.getWidth(null), (int)
					(textBounds.getHeight() + image.getHeight(null)));
		} else {
			r = new Rectangle(x, y,(int) textBounds.getWidth(), (int)
					(textBounds.getHeight() + image.getHeight(null)));
		}
		return r;
	}

	/**
	 * the translate method should translate the position of
	 * this object by the given amounts.
	 * @param dx the horizontal translation distance.
	 * @param dy the vertical translation distance.
	 */
	public void translate(int dx, int dy) {
		x += dx;
		y += dy;
		this.moved();
	}
	
	Image image;
	private int x;
	private int y;
	private static Graphics dummy;
	public String name;
	private Rectangle2D textBounds;
}
