/*
 * Builds a Swing window that shows a Canvas holding three linked records, an image icon and a text
 * box joined by an arrow, with toolbar buttons for zooming and tree layout. main hands all
 * construction to the event dispatch thread through invokeLater. Each record gets the same
 * MovedArrowAction, so dropping any of their arrow heads on a grob re-targets that arrow.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import canvas.Arrow;
import canvas.Canvas;
import canvas.Enregistrement;
import canvas.Icon;
import canvas.MovedArrowAction;
import canvas.TextBox;

/**
 * The calling program's part: a window holding a Canvas in a JScrollPane,
 * with a few grobs on it. Needs a display.
 */
public class Example {
	public static void main(String[] args) {
		SwingUtilities.invokeLater(Example::show);
	}

	static void show() {
		Canvas canvas = new Canvas(600, 400);

		// A dropped arrow head re-points the arrow to the grob under the drop.
		MovedArrowAction repoint = (arrow, newLocation) -> {
			// Over empty space the action receives null, and the arrow keeps its old target.
			if (newLocation != null) {
				arrow.to = newLocation;
				// Registers the arrow as the new target's listener so that later moves of that
				// grob, reported through moved(), reach the arrow.
				newLocation.addListener(arrow);
			}
		};

		Enregistrement bob = new Enregistrement(300, 40);
		bob.arrowMovedAction = repoint;
		bob.addStringRecord("name", "Bob");
		// A null pointer field is still drawn, as an arrow to a box showing "null".
		bob.addFieldRecord("next", null);

		Enregistrement carol = new Enregistrement(300, 160);
		carol.arrowMovedAction = repoint;
		carol.addStringRecord("name", "Carol");
		carol.addStringRecord("city", "Lyon");

		Enregistrement alice = new Enregistrement(20, 40);
		alice.arrowMovedAction = repoint;
		alice.addStringRecord("name", "Alice");
		alice.addStringRecord("age", "31");
		// Alice's "friend" field points at Bob's record, so an arrow links the two.
		alice.addFieldRecord("friend", bob);

		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.ORANGE);
		g.fillRect(0, 0, 32, 32);
		g.setColor(Color.BLUE);
		g.fillOval(6, 6, 20, 20);
		// Releases the image's Graphics2D once the 32x32 picture, an orange square with a blue
		// disc, is drawn.
		g.dispose();
		Icon icon = new Icon(image, 40, 260, "icon");
		TextBox text = new TextBox(200, 300, "a text box");

		canvas.add(alice);
		canvas.add(bob);
		canvas.add(carol);
		canvas.add(icon);
		canvas.add(text);
		// The arrow is added as a grob of its own so the canvas paints it.
		canvas.add(new Arrow(icon, text));

		JToolBar tools = new JToolBar();
		JButton zoomIn = new JButton("Zoom in");
		// 1.25 and 0.8 are reciprocal factors, so one zoom in followed by one zoom out brings the
		// scale back.
		zoomIn.addActionListener(e -> canvas.multScale(1.25));
		JButton zoomOut = new JButton("Zoom out");
		zoomOut.addActionListener(e -> canvas.multScale(0.8));
		JButton layout = new JButton("Tree layout");
		layout.addActionListener(e -> canvas.doTreeLayout());
		tools.add(zoomIn);
		tools.add(zoomOut);
		tools.add(layout);

		JFrame frame = new JFrame("canvas example");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(tools, BorderLayout.NORTH);
		// The scroll pane sizes its view from the canvas's preferred size, which grows to cover
		// its grobs.
		frame.add(new JScrollPane(canvas), BorderLayout.CENTER);
		frame.pack();
		frame.setVisible(true);
	}
}
