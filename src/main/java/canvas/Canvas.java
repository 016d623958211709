package canvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.Scrollable;

/**
 * The canvas JComponent gives a drawing surface within which
 * other elements can be drawn.
 */
public class Canvas extends JComponent 
	implements MouseListener, MouseMotionListener, Scrollable, Listener {
	
	/**
	 * Creates a canvas of the given size.
	 */
	public Canvas(int width, int height) {
		
        super();
	    
        setSize(width, height);
        setPreferredSize(new Dimension(width, height));
        
        // element holds the placed grobs. transientElement is refilled on every paint with
        // foreground grobs such as arrow heads.
        element = new HashSet<Grob>();
        transientElement = new HashSet<Grob>();
        manager = new ArrowManager();
        transform = AffineTransform.getScaleInstance(1,1);
        boundingBox = new Rectangle(0, 0, width, height);
        org = null;
        selection = null;
        selectionListener = new HashSet<Listener>();
        
        minSpacing = 10;
        
        addMouseListener(this);
        addMouseMotionListener(this);
    }
	  
	/**
	 * Add new Grob "g" to Canvas.
	 * @param g grob to add
	 */
	public void add(Grob g) {
		// The canvas listens so that a moving grob grows the canvas through extendTo.
		g.addListener(this);
		element.add(g);
		extendTo(g.getBoundingBox());
		
		this.repaint();
	}
	
     /**
      * Allows to search for a grob at specific location
      * @param p point position to look for the grob
      * @return  the grob if found, null otherwise
      */
     public Grob getElementAt(Point p) {
    	 Grob result = null;

         // HashSet order is unspecified, so when boxes overlap any one of the hits may be
         // returned. Only element is searched, not transient grobs.
         for (Grob o : element) {
             if (o.getBoundingBox().contains(p)) {
                 result = o;
             }
         }

         return result;
     }
	  
	
	 public Dimension getPreferredScrollableViewportSize() {
		 return new Dimension(800, 400);
	 }
	 	
	 /* 
	 * (non-Javadoc)
	 * @see javax.swing.Scrollable#getScrollableBlockIncrement(java.awt.Rectangle, int, int)
	 */
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation,
	  		 int direction) {
	  	return 0;
	}
	
	   	 /* 
   	 * (non-Javadoc)
   	 * @see javax.swing.Scrollable#getScrollableTracksViewportHeight()
   	 */
   	public boolean getScrollableTracksViewportHeight() {
   		return false;
   	}

	/* 
	 * (non-Javadoc)
	 * @see javax.swing.Scrollable#getScrollableTracksViewportWidth()
	 */
 	   	public boolean getScrollableTracksViewportWidth() {
 	   		return false;
 	   	}

 	   	/* 
 	   	 * (non-Javadoc)
 	   	 * @see javax.swing.Scrollable#getScrollableUnitIncrement(java.awt.Rectangle, int, int)
 	   	 */
 	   	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation,
 	   	 		 int direction) {
 	   	 	return 0;
 	   	}
	 
     /**
      * Returns the currently selected element, or null if it is no
      * longer part of the canvas.
      * @return the selected element (or null if no selection has been made).
      */
     public Grob getSelection() {
    	 // A selection that has left both sets is forgotten here.
    	 if (selection != null && !element.contains(selection)
    			 && !transientElement.contains(selection)) {
    		 selection = null;
    	 }
    	 return selection;
     }
     
     public void hasMoved(Grob grob) {
    	 extendTo(grob.getBoundingBox());
     }
	
     /**
      * Invoked when the mouse button has been clicked (pressed
      * and released) on a component.
      */
     public void mouseClicked(MouseEvent e) {}
     
	/**
	 * Invoked when a mouse button is pressed on a component and then 
	 * dragged.  Mouse drag events will continue to be delivered to
	 * the component where the first originated until the mouse button is
	 * released (regardless of whether the mouse position is within the
	 * bounds of the component).
	 */
     public void mouseDragged(MouseEvent e) {
    	 if(org != null) {
    		 // Mouse points are mapped back through the zoom and scroll transform before use.
    		 dest = getPoint(e.getPoint());
    		 if (selection != null && org != null && dest != null) {
    			 // The grob moves by the distance since the last event, and org then advances so
    			 // steps are not added twice. Arrow heads are not reported here; they report their
    			 // move in stopDrag.
    			 selection.translate(dest.x - org.x, dest.y - org.y);
    			 if (element.contains(selection)) {
    				 selection.moved();
    			 }
    			 this.org = dest;
    		 }
    		 this.repaint();
    	 }
     }

     /**
      * Invoked when the mouse enters a component.
      */
     public void mouseEntered(MouseEvent arg0) {	}

     /**
      * Invoked when the mouse exits a component.
      */
     public void mouseExited(MouseEvent arg0) {}

     /**
      * Invoked when the mouse has been moved on a component
      * (with no buttons down).
      */
     public void mouseMoved(MouseEvent e) {}

     /**
      * Invoked when a mouse button has been pressed on a component.
      * This indicates the start of a drag.
      */
     public void mousePressed(MouseEvent e) {
    	 selection = null;
    	 Point p = getPoint(e.getPoint());

    	 for (Grob o : element) {
    		 if (o.getBoundingBox().contains(p)) {
    			 selection = o;
    		 }
    	 }
    	 
    	 // Transient grobs are checked last, so an arrow head over a grob wins the selection.
    	 for (Grob o:transientElement) {
    		 if (o.getBoundingBox().contains(p)) {
    			 selection=o;
    		 }
    	 }
    	 
    	 if (selection != null) {
    		 org = p;
    	 }
    	 // Listeners are told even when nothing was hit, with null.
    	 moved(selection);
    	 this.repaint();
     }
     
     public void moved(Grob g) {
    	 for (Listener listener : selectionListener) {
    		 listener.hasMoved(g);
    	 }
     }
     
     /**
      * Invoked when a mouse button has been released on a component.
      */
     public void mouseReleased(MouseEvent e) {
    	 // Both points are set only by a press on a grob followed by a drag, so a plain click does
    	 // nothing here.
    	 if (org != null && dest != null) {
    		 if (selection != null) {
    			 if (element.contains(selection)) {
    				 // The grob leaves element first so its own box does not block the free spot.
    				 // addEmptyPosition adds it back.
    				 element.remove(selection);
    				 addEmptyPosition(selection, selection);
    				 moved(selection);
    			 }
    			 
    			 selection.stopDrag(dest, this);
    			 Rectangle bb = selection.getBoundingBox();
    			 extendTo(bb);
    		 }
    		 org = null;
    		 dest = null;
    		 this.repaint();
    	 }
    	 
     }
     
     /**
      * Scales the current element size (used for zooming).
      * @param s multiplication factor such that the new scale should
      * be s times the old scale.
      */
     public void multScale(double s) {
    	 // The zoom is relative: scale 1.5 followed by multScale(2) gives 3.
    	 transform.setToScale(s * transform.getScaleX(), s * transform.getScaleY());
    	 computeSize();
     }
     
     /**
      * Paints component.
      */
     public void paintComponent(Graphics g) {
    	 Graphics2D g2 = (Graphics2D) g;
    	 
    	 g2.setRenderingHint(
    	            RenderingHints.KEY_ANTIALIASING, 
    	            RenderingHints.VALUE_ANTIALIAS_ON);

    	 // Grobs paint in model coordinates; the transform applies the zoom and the offset set by
    	 // computeSize.
    	 g2.transform(transform);
    	 
    	 for (Grob o : element) {
    		 o.paint(g);
    	 }
    	 
         // The set is rebuilt each paint, so a selected arrow head stays selected only while its
         // arrow still paints it.
         transientElement.clear();
         
         for (Grob o : element) {
        	 o.paintAfter(g, transientElement);
         }
         
         // The outline is dark grey while dragging and red otherwise, drawn 1 px outside the box.
         if (getSelection() != null) {
         	selection.paint(g);
         	Rectangle r = selection.getBoundingBox();
         	if (org != null && dest != null) {
         		g.setColor(Color.DARK_GRAY);
         		r = new Rectangle(r);
         		r.translate(dest.x - org.x, dest.y - org.y);
         	} else {
         		g.setColor(Color.RED);
         	}
         	g.drawRect(r.x - 1, r.y - 1, r.width + 2, r.height + 2);
         }
     }
     
     /**
      * Set the scale to be s (used for zooming).
      * @param s multiplication factor such that the new scale is s.
      */
     public void setScale(double s) {
    	 transform.setToScale(s, s);
    	 computeSize();
     }
     
     /**
      * Add listener that expect a change in the selection
      * @param selectionListener
      */
     public void addSelectionListener(Listener selectionListener) {
    	 this.selectionListener.add(selectionListener);
     }
     
     public void removeSelectionListener(Listener selectionListener) {
    	 this.selectionListener.remove(selectionListener);
     }

     /**
      * Define the minimal space in pixel between two grobs
      * @param minSpacing minimal space in pixel
      */
     public void setMinSpacing(int minSpacing) {
    	this.minSpacing = minSpacing;
     }

     
    /**
     * Carried out when grob must be drop.
     * @param grob grob to be drop.
     */
	public void remove(Grob grob) {
		element.remove(grob);
		repaint();
	}
     
	

     // lays out the grobs as a tree following the arrows
     public void doTreeLayout() {    	 
    	 // Every non-arrow grob is taken out of element and added back once placed. Arrows stay in
    	 // element.
    	 Set<Arrow> arrow = new HashSet<Arrow>();
    	 Set<Grob> node = new HashSet<Grob>();
    	 
    	 Iterator<Grob> it = element.iterator();
    	 Grob g;
    	 while (it.hasNext()) {
    		 g = it.next();
    		 if (g instanceof Arrow) {
    			 arrow.add((Arrow) g);
    		 } else {
    			 node.add(g);
    			 it.remove();
    		 }
    	 }
    	 
    	 boundingBox = new Rectangle();

    	 // roots: grobs that no arrow points to
    	 Set<Grob> level = new HashSet<Grob>(node);
    	 for (Arrow a:arrow) {
    		 level.remove(a.getTo());
    	 }
    	 
    	 Grob last = null;
    	 for (Grob g2:level) {
    		 // Roots go in a row: the first at the origin, each later one minSpacing+1 right of
    		 // the previous one and at its height. Each is then nudged to a free spot.
    		 int dx = -g2.getBoundingBox().x;
    		 int dy = -g2.getBoundingBox().y;
    		 if (last != null) {
    			 dx += last.getBoundingBox().x + last.getBoundingBox().width + minSpacing + 1;
    			 dy += last.getBoundingBox().y;
    		 }
    		 g2.translate(dx, dy);
    		 addEmptyPosition(g2, g2);
    		 node.remove(g2);
    		 g2.moved();
    		 last = g2;
    	 }
    	 
    	 while (!node.isEmpty()) {
        	 level.clear();
    		 // Each pass places targets of arrows whose source is already placed, but not placed
    		 // in this pass, so one level is laid out per pass. The loop runs until every node has
    		 // been placed.
    		 for (Arrow a : arrow) {
    			 if (element.contains(a.getFrom())
    					 && !level.contains(a.getFrom())
    					 && !element.contains(a.getTo())
    					 ) {
    				 last = a.getFrom();
    				 g = a.getTo();
    				 int dx = - g.getBoundingBox().x + last.getBoundingBox().x;
    				 // The child goes below the parent at the same x, its top minSpacing+1 under
    				 // the parent's bottom.
    				 int dy = - g.getBoundingBox().y + last.getBoundingBox().y +
    					 last.getBoundingBox().height + minSpacing + 1;
    				 g.translate(dx, dy);
    				 addEmptyPosition(g,g);
    				 level.add(g);
    				 node.remove(g);
    				 g.moved();
    			 }
    		 }
    		 if (level.isEmpty()) {
    			 // No arrow reaches the nodes left (a cycle, or a source not on the canvas): one
    			 // of them is placed as a root, at the free spot nearest to it.
    			 g = node.iterator().next();
    			 addEmptyPosition(g, g);
    			 node.remove(g);
    			 g.moved();
    		 }
    	 }
     }

    /**
     * Allows to find a position for a grob at specific location
     * @param g grob a attacher
     * @param hint grob for position found nearest
     */
    public void addEmptyPosition(Grob g, Grob hint) {
    	// g should not be in element, or its own box would block its spot. With a hint, the search
    	// starts from the hint's position.
    	Rectangle target = g.getBoundingBox();
    	if (hint != null) {
    		Rectangle h = hint.getBoundingBox();
    		target.x = h.x;
    		target.y = h.y;
    	}
    	Rectangle r = (Rectangle) boundingBox.clone();
    	// The search area is the canvas box grown by four times the target size. Example: a 20x10
    	// target widens it by 80 on each side and heightens it by 40.
    	r.grow(target.width << 2, target.height << 2);

    	KDTree tree = new KDTree(r);

    	for (Grob o : element) {
    		if (!(o instanceof Arrow)) {
    			r = (Rectangle) o.getBoundingBox().clone();
    			// Each box is grown by minSpacing plus half the target size. Any point left free
    			// can then hold the target's centre with the spacing kept.
    			r.grow(minSpacing + (target.width >> 1), minSpacing + (target.height >> 1));
    			tree.remove(r);
    		}
    	}

    	KDTree.PointD result = tree.closest(target);
    	target = g.getBoundingBox();
    	// This centres g on the found point. Example: box (10,10,20,10) and point (50,40) give a
    	// shift of (30,25).
    	g.translate(result.x - target.x - target.width / 2, result.y - target.y - target.height / 2);
    	this.add(g);
    }
    
    // operation that update the size of the canvas
    private void computeSize() {
		Rectangle r = transform.createTransformedShape(boundingBox).getBounds();
        setPreferredSize(r.getSize());
        setSize(r.getSize());

        // setToScale drops any translation, so it is re-added here to bring the box's top-left
        // corner to (0,0). Dividing by the scale undoes the later scaling.
        transform.translate(-r.x / transform.getScaleX(), -r.y / transform.getScaleY());
        revalidate();
        repaint();
	}
	
    // expand the canvas to the given box with a margin of minSpacing
	private void extendTo(Rectangle bb) {
		// getBounds gives a copy, so the caller's box is not grown.
		bb = bb.getBounds();		
		bb.grow(minSpacing, minSpacing);
		// A box already inside lets the canvas shrink, since it is rebuilt from all elements.
		// Otherwise the canvas only grows.
		if (boundingBox.contains(bb)) {
			boundingBox = new Rectangle(bb);
			for (Grob o : element) {
				boundingBox.add(o.getBoundingBox());
			}
			boundingBox.grow(1, 1);
		} else {
			boundingBox.add(bb);
		}
		computeSize();
		scrollRectToVisible(transform.createTransformedShape(bb).getBounds());
	}
	
	// calcul des coordonnees, en fonction d'un element utiliser dans 
	// la page qui peut avoir un zoom ou un ecart (scroll)
	private Point getPoint(Point point) {
		Point p = new Point();
		try {
			// If the transform cannot be inverted, (0,0) is returned.
			transform.inverseTransform(point, p);
		} catch (NoninvertibleTransformException e) {
			e.printStackTrace();
		}
		
		return p;
	}
	
	private Rectangle boundingBox;
	
	private Point dest;
    private Point org;
    
    Grob selection;
    private Set<Listener> selectionListener;
    
    public Set<Grob> element;
    public Set<Grob> transientElement;
    
    ArrowManager manager;
    
    private AffineTransform transform;
	private int minSpacing;

}
