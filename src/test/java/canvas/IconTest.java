/*
 * Checks that an Icon's bounding box covers both its image and its caption, and that painting
 * draws the image at the icon's position with caption pixels below it.
 */
package canvas;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class IconTest {

	@Test
	void anIconDrawsItsImageWithTheCaptionUnderneath() {
		BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D ig = image.createGraphics();
		ig.setColor(Color.BLUE);
		ig.fillRect(0, 0, 20, 10);
		Icon icon = new Icon(image, 5, 5, "a long caption");

		Rectangle bb = icon.getBoundingBox();
		assertEquals(5, bb.x);
		// The caption is wider than the 20-pixel image and sits below it, so the box is wider and
		// taller than the image.
		assertTrue(bb.width > 20, bb.toString());
		assertTrue(bb.height > 10, bb.toString());

		BufferedImage out = new BufferedImage(200, 60, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 200, 60);
		icon.paint(g);
		// The image covers (5,5) to (25,15), so (10,10) is inside it.
		assertEquals(Color.BLUE.getRGB(), out.getRGB(10, 10));
		boolean caption = false;
		for (int x = 5; x < bb.getMaxX(); x++) {
			// Scanning starts at y 16, below the image's bottom at 15, so any non-white pixel
			// found belongs to the caption.
			for (int y = 16; y < bb.getMaxY(); y++) {
				caption |= out.getRGB(x, y) != Color.WHITE.getRGB();
			}
		}
		assertTrue(caption);
	}
}
