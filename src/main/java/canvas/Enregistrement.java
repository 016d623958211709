package canvas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Set;
import java.util.Vector;

/**
 * Represente un enregistrement ou une instance d'un classe
 */
public class Enregistrement extends Grob {

	/**
	 *  définit les valeurs d'un champs ie le label et la valeur.
	 */
	public final class Field {
		void paint(Graphics g) {
			label.paint(g);
			value.paint(g);
		}		
		
		public Grob label;
		public Grob value;
		

		public Enregistrement getEnregistrement() {
			return Enregistrement.this;
		}
		
		public void paintAfter(Graphics g, Set<Grob> transientElement) {
			label.paintAfter(g, transientElement);
			value.paintAfter(g, transientElement);
		}
	}
	
	
	/**
	 * Creation d'un nouvaux enregistrement
	 * @param x abscisse position du coin en haut a gauche
	 * @param y ordonnee position du coin en haut a gauche
	 */
	public Enregistrement(int x, int y) {
		// Rows stack downward from (x,y). With no fields the record has zero size.
		allBB = new Rectangle(x, y, 0, 0);
		arrowMovedAction = null;
		clear();
	}
	
	/**
	 * supprime tous les champs
	 */
	public void clear() {
		// clear keeps the position. r is a plain copy of allBB until moved() grows it.
		allBB = new Rectangle(allBB.x, allBB.y, 0, 0);
		labelBB = null;
		valueBB = null;
		r = new Rectangle(allBB);
		field.clear();
	}
	
	/**
	 * Ajoute un string crée par un label et la valeur.
	 * @param label argument pour champs 
	 * @param value valeur pour champs 
	 */
	public void addStringRecord(String label, String value)  {
		Field f = new Field();
		// Each row starts at the bottom of the rows above. The label is added first because the
		// value's x is the label column's right edge.
		f.label = new TextBox(allBB.x, allBB.y + allBB.height, label);
		f.label.setBackground(new Color(0xf0f0ff));
		addLabel(f.label);

		f.value = new TextBox(labelBB.x + labelBB.width, allBB.y + allBB.height, value);
		addValue(f.value);
		allBB.add(f.label.getBoundingBox());
		allBB.add(f.value.getBoundingBox());
		field.add(f);
		moved();
	}
	
	/**
	 * Allows to add a field whose value is drawn as an arrow to the given grob
	 * @param label value for label
	 * @param value grob the field points to
	 */
	public void addFieldRecord(String label, Grob value)  {
		Field f = new Field();
		f.label = new TextBox(allBB.x, allBB.y + allBB.height, label);
		f.label.setBackground(new Color(0xf0f0ff));
		addLabel(f.label);

		// ajout de valeur de champ
		ArrowValue arrow = new ArrowValue(labelBB.x + labelBB.width, allBB.y + allBB.height, value, f);
		f.value = arrow;
		f.value.setBackground(new Color(0xe0fff0));

		addValue(f.value);
		allBB.add(f.label.getBoundingBox());
		allBB.add(f.value.getBoundingBox());
		field.add(f);
		moved();
		// The action below is copied into the arrow now, so setting arrowMovedAction later leaves
		// fields already added unchanged.
		arrow.moved();
		
		// initialise que la poigner de la flèche d'un champs de
		// d'un enregistrement cause une action.
		arrow.setArrowMovedAction(arrowMovedAction);
	}
	
	
	/**
	 * This keeps the value column one width. If the new value widens it, every value already in
	 * field is stretched; otherwise a narrower new value is stretched. The new field is not in
	 * field yet. Example: a column 40 wide and a new value 60 wide give valueResize 20, and all
	 * values become 60 wide.
	 */
	private void addValue(Grob value) {
		// ajout de valeur
		int valueResize = 0;
		if (valueBB == null) {
			valueBB = new Rectangle(value.getBoundingBox());
		} else {
			valueResize = valueBB.width;
			// agrandit la zone des valeurs avec la nouvelle valeur
			valueBB.add(value.getBoundingBox());
			valueResize = valueBB.width - valueResize;
		}
		
		// redimensionne toutes les valeurs si la largeur maximale a augmente
		if (valueResize > 0) {
			for (Field fi:field) {
				fi.value.resizeX(valueBB.width);
			}
		} else if (value.getBoundingBox().width < valueBB.width) {
			// aligne le nouveau avec la valeur la plus longue
			value.resizeX(valueBB.width);
		}
	}

	/**
	 * A wider label widens every label and shifts the value column and each value right by the
	 * growth. On the first field labelResize stays 0, so the still null valueBB is not touched.
	 */
	private void addLabel(Grob label) {
		// redimensionne le label si est plus long que la taille actuel
		int labelResize = 0;
		if (labelBB == null) {
			labelBB = new Rectangle(label.getBoundingBox());
		} else {
			labelResize = labelBB.width;
			labelBB.add(label.getBoundingBox());
			labelResize = labelBB.width - labelResize;
		}
		
		if (labelResize > 0) {
			valueBB.translate(labelResize, 0);
			for (Field fi:field) {
				fi.label.resizeX(labelBB.width);
				fi.value.translate(labelResize, 0);
			}
		} else if (label.getBoundingBox().width < labelBB.width) {
			// aligne le nouveau avec la valeur la plus longue
			label.resizeX(labelBB.width);
		}
	}
	
       
	/**
	 * Returns the boundingbox for the object
	 * @return the rectangle of bounding box.
	 */
	public Rectangle getBoundingBox() {
		return r;
	}

	/**
	 * the paint method should draw a simple representation of the
	 * grob on the given graphics object.
	 * @param g the graphics object in which to draw the representation.
	 */
	public void paint(Graphics g) {
		g.setColor(foreground);
		g.drawRect(r.x, r.y, r.width, r.height);
		for (Field fi:field) {
			fi.paint(g);
		}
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
		for (Field fi:field) {
			fi.paintAfter(g, transientElement);
		}
	}

	/**
	 * the translate method should translate the position of
	 * this object by the given amounts.
	 * @param dx the horizontal translation distance.
	 * @param dy the vertical translation distance.
	 */
	public void translate (int dx,int dy) {
		// labelBB and valueBB are null until a field is added.
		allBB.translate(dx, dy);
		if (labelBB != null) {
			labelBB.translate(dx, dy);
			valueBB.translate(dx, dy);
		}
		for (Field fi:field) {
			fi.label.translate(dx, dy);
			fi.value.translate(dx, dy);
		}
		r.translate(dx, dy);
		moved();
	}
	
	public void moved() {
		// r is a copy of allBB grown by 1 px, so the frame drawn in paint sits just outside the
		// fields.
		r = new Rectangle(allBB);
		r.grow(1, 1);
		super.moved();
	}
	/** objet pré-inialiser pour action
	 * devant être associé avec les flèches.
	 */
	public MovedArrowAction arrowMovedAction;
	
	public Vector<Field> field = new Vector<Enregistrement.Field>();

	Rectangle labelBB;
	Rectangle valueBB;
	Rectangle allBB;
	
	Rectangle r;

}
