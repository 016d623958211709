/*
 * Drives a Canvas without a display: grobs are added, mouse events are built at screen points and
 * passed straight to its listener methods, and painting goes into an offscreen image. The mouse
 * helper reads the canvas's transform so each test can give model coordinates. Selection,
 * arrow-head hits, snapping after a drop, re-targeting arrows, zoom, tree layout and removal are
 * each checked through these helpers.
 */
package canvas;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The canvas as a calling program uses it: grobs added, mouse events handed to its listener
 * methods at the model point mapped through the canvas's zoom and offset.
 */
class CanvasTest {

	/**
	 * Takes a model point, maps it through the canvas's current transform to the screen point the
	 * canvas would receive, then calls the listener method matching id.
	 */
	static void mouse(Canvas c, int id, int x, int y) {
		Point p = new Point(x, y);
		try {
			// The transform field is read by reflection. A missing or unreadable field becomes an
			// AssertionError, so the test fails instead of erroring.
			java.lang.reflect.Field f = Canvas.class.getDeclaredField("transform");
			f.setAccessible(true);
			((AffineTransform) f.get(c)).transform(p, p);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// No modifiers and a click count of 1; the event's time is 0.
		MouseEvent e = new MouseEvent(c, id, 0, 0, p.x, p.y, 1, false);
		switch (id) {
		case MouseEvent.MOUSE_PRESSED: c.mousePressed(e); break;
		case MouseEvent.MOUSE_DRAGGED: c.mouseDragged(e); break;
		// MOUSE_RELEASED and any other id land here.
		default: c.mouseReleased(e);
		}
	}

	/**
	 * Calls paintComponent directly on a 400x300 offscreen image; anything drawn outside that area
	 * is lost.
	 */
	static BufferedImage paint(Canvas c) {
		BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		c.paintComponent(img.createGraphics());
		return img;
	}

	/**
	 * A pixel counts as dark when every channel is below 100, which tolerates anti-aliased text
	 * and lines.
	 */
	static boolean dark(int rgb) {
		Color c = new Color(rgb);
		return c.getRed() < 100 && c.getGreen() < 100 && c.getBlue() < 100;
	}

	@Test
	void showsGrobsAndGrowsToFitThem() {
		Canvas c = new Canvas(100, 100);
		TextBox box = new TextBox(200, 150, "hello");
		c.add(box);
		assertEquals(new Dimension(265, 185), c.getPreferredSize());

		BufferedImage img = paint(c);
		// The box spans x 200 to 255 and y 150 to 175. (250,153) lies inside it and is expected to
		// be white, and (200,160) lies on its left edge and is expected to be dark.
		assertEquals(Color.WHITE.getRGB(), img.getRGB(250, 153));
		assertTrue(dark(img.getRGB(200, 160)));
	}

	@Test
	void extendToGrowsForAGrobOutsideAndShrinksToTheGrobsOtherwise() {
		Canvas c = new Canvas(400, 300);
		TextBox box = new TextBox(20, 20, "hello");
		c.add(box);
		// the box grown by minSpacing, then by 1
		assertEquals(new Dimension(77, 47), c.getPreferredSize());

		// The preferred size is checked only after moved() has told listeners of the translate.
		box.translate(100, 0);
		box.moved();
		assertEquals(new Dimension(176, 47), c.getPreferredSize());
	}

	@Test
	void pressSelectsTheGrobUnderItAndTellsListeners() {
		Canvas c = new Canvas(0, 0);
		TextBox box = new TextBox(20, 20, "hello");
		c.add(box);
		List<Grob> told = new ArrayList<Grob>();
		// told::add records each selection change, including a change to null.
		c.addSelectionListener(told::add);

		mouse(c, MouseEvent.MOUSE_PRESSED, 30, 30);
		assertSame(box, c.getSelection());
		// The selected box is outlined in red one pixel left of its edge at x 20.
		assertEquals(Color.RED.getRGB(), paint(c).getRGB(19, 30));

		// (5,5) lies outside the box, so the press clears the selection and listeners are told
		// null.
		mouse(c, MouseEvent.MOUSE_PRESSED, 5, 5);
		assertNull(c.getSelection());
		assertEquals(List.of(box), told.subList(0, 1));
		assertNull(told.get(1));
	}

	@Test
	void anArrowHeadWinsOverTheGrobUnderIt() {
		Canvas c = new Canvas(0, 0);
		TextBox from = new TextBox(20, 20, "from");
		TextBox to = new TextBox(200, 20, "to");
		Arrow arrow = new Arrow(from, to);
		Rectangle head = arrow.head.getBoundingBox();
		// The box is placed 5 pixels left of the head and overlaps it, so both lie under the
		// press.
		TextBox under = new TextBox(head.x - 5, head.y, "x");
		c.add(from);
		c.add(to);
		c.add(arrow);
		c.add(under);
		paint(c);

		mouse(c, MouseEvent.MOUSE_PRESSED, head.x + 2, head.y + 2);
		assertSame(arrow.head, c.getSelection());
	}

	@Test
	void aDroppedGrobSnapsToTheNearestFreeSpotMinSpacingAway() {
		Canvas c = new Canvas(0, 0);
		c.setMinSpacing(20);
		TextBox a = new TextBox(20, 20, "hello");
		TextBox b = new TextBox(200, 20, "hello");
		c.add(a);
		c.add(b);

		mouse(c, MouseEvent.MOUSE_PRESSED, 30, 30);
		// While dragging, a follows the mouse: a delta of 180 puts it exactly on b at (200,20).
		mouse(c, MouseEvent.MOUSE_DRAGGED, 210, 30);
		assertEquals(new Rectangle(200, 20, 55, 25), a.getBoundingBox());
		mouse(c, MouseEvent.MOUSE_RELEASED, 210, 30);

		// straight below b (as near as above, and the tree's later half wins a tie)
		assertEquals(new Rectangle(200, 45 + 20, 55, 25), a.getBoundingBox());
		// After snapping, a is still one of the canvas's elements.
		assertTrue(c.element.contains(a));
	}

	@Test
	void aDroppedArrowHeadCallsTheRecordsActionAndTheArrowIsRedrawn() {
		Canvas c = new Canvas(0, 0);
		TextBox target = new TextBox(200, 20, "target");
		TextBox other = new TextBox(200, 150, "other");
		List<Grob> dropped = new ArrayList<Grob>();
		Enregistrement record = new Enregistrement(20, 20);
		// Records each drop target, null included, and re-targets the arrow as Example does.
		record.arrowMovedAction = (arrow, newLocation) -> {
			dropped.add(newLocation);
			if (newLocation != null) {
				arrow.to = newLocation;
				newLocation.addListener(arrow);
			}
		};
		record.addFieldRecord("next", target);
		// A pointer field's value is an ArrowValue that owns the arrow.
		Arrow arrow = ((ArrowValue) record.field.get(0).value).arrow;
		c.add(record);
		c.add(target);
		c.add(other);

		// over empty space: the action gets null and the head goes back to the target
		paint(c);
		Rectangle head = arrow.head.getBoundingBox();
		// y + 11 is halfway down the 22-pixel-tall head of a horizontal arrow.
		mouse(c, MouseEvent.MOUSE_PRESSED, head.x + 2, head.y + 11);
		mouse(c, MouseEvent.MOUSE_DRAGGED, head.x + 2, head.y + 90);
		mouse(c, MouseEvent.MOUSE_RELEASED, head.x + 2, head.y + 90);
		// The drop found no grob, so dest stays on the target's left edge at x 200.
		assertEquals(200, arrow.dest.x);

		paint(c);
		head = arrow.head.getBoundingBox();
		mouse(c, MouseEvent.MOUSE_PRESSED, head.x + 2, head.y + 11);
		// (230,160) lies inside other, which spans x 200 to 255 and y 150 to 175.
		mouse(c, MouseEvent.MOUSE_DRAGGED, 230, 160);
		mouse(c, MouseEvent.MOUSE_RELEASED, 230, 160);
		assertEquals(List.of(other), dropped.subList(1, 2));
		assertNull(dropped.get(0));
		// After re-targeting, dest ends on other's top edge at y 150.
		assertEquals(150, arrow.dest.y);
	}

	@Test
	void zoomScalesTheCanvasAndMousePointsAreMappedBack() {
		Canvas c = new Canvas(0, 0);
		TextBox box = new TextBox(20, 20, "hello");
		c.add(box);
		c.setScale(2);
		// Unscaled, the size would be 85x55, so scale 2 gives 170x110, and multScale(1.5) gives
		// scale 3 and 255x165.
		assertEquals(new Dimension(170, 110), c.getPreferredSize());
		c.multScale(1.5);
		assertEquals(new Dimension(255, 165), c.getPreferredSize());

		// the canvas's origin is still (0,0): a mouse point is the model point times 3
		c.mousePressed(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 30, 1, false));
		// At scale 3, screen (30,30) is model (10,10), outside the box at (20,20). Screen (90,90)
		// is model (30,30), inside it.
		assertNull(c.getSelection());
		c.mousePressed(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 90, 90, 1, false));
		assertSame(box, c.getSelection());
	}

	@Test
	void treeLayoutPutsTheRootsInARowAndChildrenUnderTheirParent() {
		Canvas c = new Canvas(0, 0);
		TextBox root = new TextBox(300, 300, "root");
		TextBox alone = new TextBox(50, 200, "alone");
		TextBox kidOne = new TextBox(10, 10, "kid one");
		TextBox kidTwo = new TextBox(150, 80, "kid two");
		TextBox grandkid = new TextBox(400, 20, "grandkid");
		// The arrows make root the parent of both kids and kidOne the parent of grandkid. alone
		// has no arrows, so root and alone are the two roots.
		for (Grob g : new Grob[] { root, alone, kidOne, kidTwo, grandkid,
				new Arrow(root, kidOne), new Arrow(root, kidTwo), new Arrow(kidOne, grandkid) }) {
			c.add(g);
		}

		c.doTreeLayout();

		Rectangle first = root.getBoundingBox(), second = alone.getBoundingBox();
		// The test doesn't fix the order of the roots in the row, so first is swapped to be the
		// leftmost.
		if (second.x < first.x) {
			first = alone.getBoundingBox();
			second = root.getBoundingBox();
		}
		assertEquals(first.y, second.y);
		assertEquals(first.x + first.width + 11, second.x);
		assertTrue(kidOne.getBoundingBox().y > root.getBoundingBox().getMaxY());
		assertTrue(kidTwo.getBoundingBox().y > root.getBoundingBox().getMaxY());
		assertTrue(grandkid.getBoundingBox().y > kidOne.getBoundingBox().getMaxY());
	}

	@Test
	void treeLayoutEndsWhenEveryGrobIsPointedTo() {
		Canvas c = new Canvas(0, 0);
		TextBox a = new TextBox(0, 0, "a");
		TextBox b = new TextBox(100, 0, "b");
		// The two arrows form a cycle, so no grob is left unpointed-to.
		for (Grob g : new Grob[] { a, b, new Arrow(a, b), new Arrow(b, a) }) {
			c.add(g);
		}

		// The layout runs in another thread and is aborted after 5 seconds, so an endless loop
		// fails the test instead of hanging it.
		assertTimeoutPreemptively(Duration.ofSeconds(5), c::doTreeLayout);

		assertTrue(c.element.contains(a) && c.element.contains(b));
		Rectangle top = a.getBoundingBox(), bottom = b.getBoundingBox();
		assertTrue(bottom.y > top.getMaxY() || top.y > bottom.getMaxY());
	}

	@Test
	void getElementAtFindsTheGrobAndRemoveTakesItOff() {
		Canvas c = new Canvas(0, 0);
		TextBox box = new TextBox(20, 20, "hello");
		c.add(box);
		assertSame(box, c.getElementAt(new Point(30, 30)));
		assertNull(c.getElementAt(new Point(5, 5)));

		// Selecting the box first checks that remove also clears the selection.
		mouse(c, MouseEvent.MOUSE_PRESSED, 30, 30);
		c.remove(box);
		assertNull(c.getElementAt(new Point(30, 30)));
		assertNull(c.getSelection());
	}
}
