/*
 * Checks an Enregistrement's layout: labels in one column and values in the next, rows stacked 25
 * pixels apart, and narrower cells widened to their column. Pointer fields are checked to hold an
 * ArrowValue whose arrow follows its target or ends on a "null" box. clear is checked to empty the
 * record but keep its position for new rows.
 */
package canvas;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

class EnregistrementTest {

	@Test
	void stringFieldsLineUpInTwoColumns() {
		Enregistrement record = new Enregistrement(10, 20);
		record.addStringRecord("id", "7");
		record.addStringRecord("name", "Alice");

		Rectangle l0 = record.field.get(0).label.getBoundingBox();
		Rectangle v0 = record.field.get(0).value.getBoundingBox();
		Rectangle l1 = record.field.get(1).label.getBoundingBox();
		Rectangle v1 = record.field.get(1).value.getBoundingBox();
		// Rows start at y 20 and stack 25 apart, giving 20 and 45. Values start at 10+46 = 56. The
		// record's box is the union widened by 1 on each side: (9,19) and 46+55+2 = 103 by 50+2 =
		// 52.
		assertEquals(new Rectangle(10, 20, 46, 25), l0);
		assertEquals(new Rectangle(10, 45, 46, 25), l1);
		assertEquals(new Rectangle(56, 20, 55, 25), v0);
		assertEquals(new Rectangle(56, 45, 55, 25), v1);
		assertEquals(new Rectangle(9, 19, 103, 52), record.getBoundingBox());
	}

	@Test
	void aNarrowerLabelOrValueIsStretchedToItsColumn() {
		Enregistrement record = new Enregistrement(0, 0);
		// The wide row comes first, so the later, narrower row must be stretched to match it.
		record.addStringRecord("a long label", "a long value");
		record.addStringRecord("a", "b");
		Rectangle l0 = record.field.get(0).label.getBoundingBox();
		Rectangle l1 = record.field.get(1).label.getBoundingBox();
		Rectangle v0 = record.field.get(0).value.getBoundingBox();
		Rectangle v1 = record.field.get(1).value.getBoundingBox();
		assertEquals(l0.width, l1.width);
		assertEquals(v0.x, v1.x);
		assertEquals(v0.width, v1.width);
	}

	@Test
	void pointerFieldsDrawAnArrowToTheTargetOrToANullBox() {
		TextBox target = new TextBox(200, 0, "target");
		Enregistrement record = new Enregistrement(0, 0);
		record.addFieldRecord("next", target);
		record.addFieldRecord("none", null);

		ArrowValue toTarget = (ArrowValue) record.field.get(0).value;
		assertSame(target, toTarget.arrow.getTo());
		// dest is on the target's left edge at x 200, halfway down its 25-pixel height.
		assertEquals(new Point(200, 12), toTarget.arrow.dest);
		target.translate(0, 100);
		target.moved();
		// The target now lies below the record, so dest lands on its top edge at y 100.
		assertEquals(100, toTarget.arrow.dest.y);

		ArrowValue toNull = (ArrowValue) record.field.get(1).value;
		assertEquals("null", toNull.text);
		Rectangle centre = toNull.arrow.getFrom().getBoundingBox();
		// The "null" box sits 65 pixels right of the arrow's start grob, and dest lands on its
		// left edge.
		assertEquals(centre.x + 65, toNull.arrow.getTo().getBoundingBox().x);
		assertEquals(centre.x + 65, toNull.arrow.dest.x);
	}

	@Test
	void clearEmptiesTheRecordAtItsPlace() {
		Enregistrement record = new Enregistrement(10, 20);
		record.addStringRecord("a", "b");
		record.translate(5, 5);
		record.clear();
		assertTrue(record.field.isEmpty());
		// clear keeps the record at its translated place (15,25) with an empty size.
		assertEquals(new Rectangle(15, 25, 0, 0), record.getBoundingBox());
		// A translate after clear still moves the place where the next row begins, here to
		// (20,30).
		record.translate(5, 5);

		record.addStringRecord("c", "d");
		assertEquals(new Point(20, 30), record.field.get(0).label.getBoundingBox().getLocation());
	}
}
