/*
 * Checks that an Arrow's source and dest points follow its two end grobs, land on the sides facing
 * each other, and that moving the head moves dest and reshapes the barbs. getX and getY are
 * checked against one rectangle for each outcode side and for the centre.
 */
package canvas;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

class ArrowTest {

	@Test
	void anArrowFollowsEitherEndWhenItMoves() {
		TextBox from = new TextBox(0, 0, "from");
		Enregistrement to = new Enregistrement(200, 0);
		to.addStringRecord("a", "b");
		Arrow arrow = new Arrow(from, to);

		// No moved() call follows this translate, yet dest is expected to follow the record down
		// by 100.
		to.translate(0, 100);
		assertEquals(new Point(199, 99), arrow.dest);

		from.translate(0, 200);
		// A TextBox is only expected to update the arrow after moved() tells its listeners.
		from.moved();
		assertEquals(new Point(46, 200), arrow.source);
		assertEquals(new Point(199, 126), arrow.dest);
	}

	@Test
	void getXAndGetYTakeTheSideOfTheOutcodeOrTheCentre() {
		Rectangle r = new Rectangle(10, 20, 30, 40);
		int topLeft = Rectangle.OUT_LEFT | Rectangle.OUT_TOP;
		// With r = (10,20,30,40), left is 10 and top is 20, right is 10+30 = 40 and bottom is
		// 20+40 = 60. An outcode of 0 gives the centre, (25,40).
		assertEquals(10, Arrow.getX(r, topLeft));
		assertEquals(20, Arrow.getY(r, topLeft));
		int bottomRight = Rectangle.OUT_RIGHT | Rectangle.OUT_BOTTOM;
		assertEquals(40, Arrow.getX(r, bottomRight));
		assertEquals(60, Arrow.getY(r, bottomRight));
		assertEquals(25, Arrow.getX(r, 0));
		assertEquals(40, Arrow.getY(r, 0));
	}

	@Test
	void makePathStartsAndEndsOnTheFacingSides() {
		TextBox from = new TextBox("from", new Rectangle(0, 0, 10, 10));
		TextBox to = new TextBox("to", new Rectangle(45, 0, 10, 10));
		Arrow arrow = new Arrow(from, to);
		// The target lies to the right, so the arrow leaves from the middle of from's right side
		// and ends at the middle of to's left side.
		assertEquals(new Point(10, 5), arrow.source);
		assertEquals(new Point(45, 5), arrow.dest);

		to.translate(-45, 50);
		to.moved();
		// to now sits at (0,50), below from, so both points switch to the vertical sides: from's
		// bottom middle (5,10) and to's top middle (5,50).
		assertEquals(new Point(5, 10), arrow.source);
		assertEquals(new Point(5, 50), arrow.dest);
	}

	@Test
	void makeHeadPutsTheBarbsBackFromTheTip() {
		TextBox from = new TextBox("from", new Rectangle(0, 0, 10, 10));
		TextBox to = new TextBox("to", new Rectangle(20, 0, 10, 10));
		Arrow arrow = new Arrow(from, to);
		// dx = 10, dy = 0, size 16: barbs at dest + (-11, -11) and dest + (-11, 11)
		assertEquals(new Rectangle(9, -6, 11, 22), arrow.head.getBoundingBox());

		// Moving the head by 10 down moves dest from (20,5) to (20,15).
		arrow.head.translate(0, 10);
		assertEquals(new Point(20, 15), arrow.dest);
		// dx = dy = 10: barbs at dest + (0, -16) and dest + (-16, 0)
		assertEquals(new Rectangle(4, -1, 16, 16), arrow.head.getBoundingBox());
	}
}
