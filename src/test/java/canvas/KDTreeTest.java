package canvas;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

class KDTreeTest {

	@Test
	void removeLeavesTheRestFreeAndClosestFindsItsNearestPoint() {
		KDTree tree = new KDTree(new Rectangle(0, 0, 100, 100));
		tree.remove(new Rectangle(20, 0, 80, 100));

		// a 4x4 box centred at (62,52): the nearest free point is on the strip's right edge
		KDTree.PointD p = tree.closest(new Rectangle(60, 50, 4, 4));
		assertEquals(20, p.x);
		assertEquals(52, p.y);
		assertEquals(42 * 42, p.d2);

		// a box already in free space stays where it is
		p = tree.closest(new Rectangle(5, 5, 4, 4));
		assertEquals(7, p.x);
		assertEquals(7, p.y);
		assertEquals(0, p.d2);
	}

	@Test
	void closestIsNullOnceEverythingIsRemoved() {
		KDTree tree = new KDTree(new Rectangle(0, 0, 100, 100));
		tree.remove(new Rectangle(0, 0, 50, 100));
		tree.remove(new Rectangle(50, 0, 50, 100));
		assertNull(tree.closest(new Rectangle(10, 10, 4, 4)));
	}
}
