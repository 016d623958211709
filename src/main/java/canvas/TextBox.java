/*
 * Draws a text label as a filled, outlined box with the string inside. The box Rectangle is held
 * by reference, so translate and resizeX change the same object that getBoundingBox returns.
 */
package canvas;

import java.awt.Graphics;
import java.awt.Rectangle;

public class TextBox extends Grob {
	public String text;
	Rectangle r;

	public TextBox(String text, Rectangle r) {
		this.text = text;
		this.r = r;
	}

	public Rectangle getBoundingBox() {
		return r;
	}
	
	public TextBox(int x, int y, String s) {
		// Width is 10 plus 9 per character and height is fixed at 25, so "abc" gives a 37 by 25
		// box.
		this(s, new Rectangle(x,y, 10+9*s.length(), 25));
	}
	
	public void paint(Graphics g) {
		g.setColor(background);
		g.fillRect(r.x, r.y, r.width, r.height);
		g.setColor(foreground);
		g.drawRect(r.x, r.y, r.width, r.height);
		g.setColor(foreground);
		g.drawString(text, r.x+5, r.y+r.height-5);
	
	}

	public void translate(int dx, int dy) {
		r.translate(dx, dy);	
	}

	@Override
	public void resizeX(int width) {
		r.setSize(width, r.height);
		
	}
	
}
