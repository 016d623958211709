/*
 * Draws a record field's value as a box with a gray arrow from a small middle grob to the target
 * grob. For a null value, the box reads "null" and the arrow points to a spot right of the box.
 * Moving or resizing the box recomputes the middle rectangle and fires moved(), so the listening
 * arrow rebuilds its path.
 */
package canvas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Set;

/**
 * Représente une valeur d'un enregistrement
 */
public class ArrowValue extends TextBox {
	// TextBox contient la valeur et le separateur 

	/**
	 * Prepare la source de la flèche
	 */
	public class Center extends Grob {
		   public Enregistrement.Field getField() {
			   return field;
		   }
		   
	       /**
	        * Returns the enclosing box's centerBB, so the source follows the value box without
	        * storing its own position.
	        */
	       public Rectangle getBoundingBox() {
	           return centerBB;
	       }
	       
	       public void  paint(Graphics g) {
	           g.setColor(foreground);
	       }
	       
	       /**
	        * The offsets are ignored because the owner has already recomputed centerBB; moved()
	        * only notifies listeners such as the arrow.
	        */
	       public void translate  (int dx,int dy)  {
	           moved();
	       }
	   }
	   
	   public final class Null extends Center {
	       /**
	        * Builds a new rectangle on each call, 65 pixels right of the center, so the null arrow
	        * ends past the box.
	        */
	       public Rectangle getBoundingBox() {
	           Rectangle bb = new Rectangle(centerBB);
	           bb.translate(65, 0);
	           return bb;
	       }
	   }
	   
	   public ArrowValue(int x, int y, Grob value, Enregistrement.Field field) {
	       super(x, y, value==null ? "null" : " ");
	       this.field = field;
	       
	       center = null;
	       // centerBB must exist before the arrow is built, since Arrow's constructor reads both
	       // ends' boxes.
	       updateCenter();

	       if(value==null) {value = new Null();}

	       if (value != null) {
	           center = new Center();
	           arrow = new Arrow(center, value);
	           arrow.setForeground(new Color(0x777777));
	       }
	   }
	   
	   private void updateCenter() {
	       // Shrinks by a third of each dimension on each side: a 60x30 box gives grow(-20,-10), a
	       // 20x10 middle box.
	       centerBB = new Rectangle(r);
	       centerBB.grow(-r.width/3,-r.height/3);
	   }
	   
	   public void paint(Graphics g) {
	       super.paint(g);
	       if (center != null) {
	           center.paint(g);
	           arrow.paint(g);
	       }
	   }
	   
	   public void paintAfter(Graphics g, Set<Grob> transientElement) {
	       super.paintAfter(g, transientElement);
	       if (center != null) {
	           center.paintAfter(g, transientElement);
	           arrow.paintAfter(g, transientElement);
	       }
	   }
	   
	   public void translate(int dx, int dy) {
	       r.translate(dx, dy);
	       if(center != null) {
	           updateCenter();
	           // envoyé la messane qu'il y a des changements
	           center.translate(dx, dy);
	       }
	   }
	   
	   public  void resizeX(int width) {
	       r.setSize(width, r.height);
	       updateCenter();
	       if (center != null) {
	           // envoyé la messane qu'il y a des changements
	             center.moved();
	       }
	   }
	   
	   /**
	    * Associe l'action a declencher quand la flèche de ce champ est deplacee
	    */
	   public void setArrowMovedAction(MovedArrowAction action) {
	       if(arrow != null) arrow.movedArrowAction = action;  
	   }
	   
	   public Enregistrement.Field field;
	   public Arrow arrow;
	   Grob center;
	   Rectangle centerBB;
}
