package canvas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Tracks uncovered area: a leaf still flagged empty is free space, painted gray and searched by
 * closest; a null child was wholly covered by a removed rectangle.
 */
public class KDTree {
	 public class PointD {  // x,y +  squared distance
		public int x;
		public int y;
		public int d2;	
	}
	  Rectangle bbox;  // i brede, a bit useless until non-rectangular shapes
	  KDTree sub1;
	  KDTree sub2; 
	  boolean empty;  // es ya algun objeto aca
	  
	  /**
	   * Returns the empty-leaf point nearest r's centre, with d2 its squared distance, or null
	   * when no empty leaf remains. On equal d2 the sub2 result wins.
	   */
	  public PointD closest(Rectangle r) {
		  PointD result = null;
		  // ya es candidato si ademas es empty...
		  if ( isLeaf() && empty ) {
			  result = new PointD();
			  result.d2 = 0;
			  // Example: bbox (0,0,10,10), r (20,0,4,4) gives x=10, y=2 clamped, centre (22,2),
			  // d2=144.
			  if ( r.x > bbox.x + bbox.width ) {  
				  result.x = bbox.x + bbox.width; // choose closer side of bbox left or right
			  } else if ( r.x + r.width < bbox.x ) {
				  result.x =  bbox.x;	  
			  } else {								// rect contains or crosses bbox.x
				  result.x = r.x + r.width / 2;   // tratar de split bien, creo que no aporta  
				  result.x = result.x < bbox.x ? bbox.x : result.x;
				  result.x = result.x > bbox.x +bbox.width ? bbox.x+bbox.width : result.x;
			  }	

			  if ( r.y > bbox.y + bbox.height ) {
				  result.y =  bbox.y + bbox.height; // choose closer side of bbox
			  } else if ( r.y + r.height < bbox.y ) {
				  result.y =  bbox.y;	  
			  } else {								// rect contains or crosses bbox.y
				  result.y = r.y + r.height / 2;   // tratar de split bien, creo que no aporta  
				  result.y = result.y < bbox.y ? bbox.y : result.y;
				  result.y = result.y > bbox.y+bbox.height ? bbox.y + bbox.height : result.y;
			  }	

			  // The compound assignment narrows the double sum to int, dropping fractions.
			  result.d2 += ( result.x - r.getCenterX() ) * ( result.x - r.getCenterX() );
			  result.d2 += ( result.y - r.getCenterY() ) * ( result.y - r.getCenterY() );
			  
		  // no isLeaf 
		  } else if ( sub1 == null && sub2 == null ) { // nothing left 
			  return null;	  
			  
		  } else if ( sub1 == null ) {    // one empty subleaf 
			  return sub2.closest(r);
		  } else if ( sub2 == null ) {    // other empty subleaf 
			  return sub1.closest(r);
		  } else {										// two non-empty subdivisions/subleaves 
 
			  PointD p1 = sub1.closest(r);
			  PointD p2 = sub2.closest(r);
			  if ( p1 == null && p2 == null ) {
				  return null;
			  } else if ( p1 == null ) {
				  result = p2;
			  } else if ( p2 == null ) {
				  result = p1;
			  } else {							// two non-empty results
				  result = p1.d2 < p2.d2 ? p1 : p2;
			  }
		  }
		  
		  return result;  
	  }

	  
	public KDTree(Rectangle bbox) {
		this.bbox = bbox;
		sub1 = null;
		sub2 = null;
		empty = true;
	}
	
	
	public void paint(Graphics g) {
		if ( isLeaf() && empty ) {
			g.setColor(Color.LIGHT_GRAY);
			g.fillRect(bbox.x, bbox.y, bbox.width, bbox.height);
			g.setColor(Color.DARK_GRAY);
			g.drawRect(bbox.x, bbox.y, bbox.width, bbox.height);
		} else {
			if ( sub1 != null ) {
				sub1.paint(g);
			}
			if ( sub2 != null ) {
				sub2.paint(g);
			}
		}
	}
	public boolean isLeaf() {
		if ( sub1 == null && sub2 == null )
			return true;
		else 
			return false;
	}
	/**
	 * Splits this tree horizontally at position y creating two 
	 * sub-trees that replace the children of this tree   
	 * @param y the vertical split position
	 */
	public void splitH(int y) 
	{
		// y should lie within bbox or a height goes negative; bbox y=0 height 10 split at 4 gives
		// heights 4 and 6. Existing children are replaced.
		sub1 = new KDTree(new Rectangle(bbox.x,bbox.y,bbox.width,y-bbox.y));
		sub2 = new KDTree(new Rectangle(bbox.x,y,bbox.width,bbox.height-(y-bbox.y)));
		// children, if existing, are now empty
		empty = false;
	}
	
	/**
	 * Splits this tree vertical at position x creating two 
	 * sub-trees that replace the children of this tree   
	 * @param x the horizontal split position
	 */
	
	public void splitV(int x) 
	{
		sub1 = new KDTree(new Rectangle(bbox.x,bbox.y,x-bbox.x,bbox.height));
		sub2 = new KDTree(new Rectangle(x,bbox.y,bbox.width-(x-bbox.x), bbox.height));
		// children, if existing, are now empty
		empty = false;
	}

	
	/**
	 * Each leaf visit peels one strip off, trying left, top, right, bottom in that order.
	 * Recursion repeats until a child's bbox equals rect, and that child is nulled. Example: leaf
	 * (0,0,10,10) minus (3,0,2,10) leaves (0,0,3,10) and (5,0,5,10).
	 */
	public void remove(Rectangle rect) {
		// empty only if 1 leaf remaing and everything is removed
		// if this tree is hit, it is not empty anymore
		// no notch can occur, as this tree started out full or divided, and rect is inside this tree
		// => after dividing of the rest of this tree a new leaf is empty => set it empty!		
		if ( !bbox.contains(rect) ) {
			System.out.println(bbox + " !contains  " + rect);
			// A partly outside rect is clipped and this node's flag is left as it was.
			rect =  rect.intersection(bbox);  // rect neu bestimmen
		} else {
			empty = false;
		}
		
		if ( isLeaf() ) {
			// we reach leaf without hitting rect -> this leaf is empty could be divided moreF
			// or  leaf exists from immediate division = not enclosing nor fully enclosed by rect
			if ( bbox.x != rect.x ) {
				splitV(rect.x);
			} else if (  bbox.y != rect.y ) {
				splitH(rect.y);
			} else if (  rect.getMaxX() != bbox.getMaxX() ) {
				splitV((int)rect.getMaxX());
			} else if (  rect.getMaxY() != bbox.getMaxY() )  {
				splitH((int)rect.getMaxY());
			} else {
				// Reached when rect equals this leaf's bbox; nothing is split and the leaf stays
				// non-empty.
				System.out.println("error !");
			}
		}
		
		if ( sub1 != null ) {   // must not be isLeaf, it still could be enclosed 
			// intersection reliefert leere rects, die keine crashes erzeus k√∂nnen
			Rectangle r1 = rect.intersection(sub1.bbox) ;
			// dieser part komplett, rekursion ende
			if ( rect.contains(sub1.bbox) ) {
				sub1 = null;
			// sonst ganz oder teilweise, rekursion weitermachen
			} else if ( !r1.isEmpty() ) {
				sub1.remove(r1) ;
			}
		}
		
		if ( sub2 != null ) {
			Rectangle r2 = rect.intersection(sub2.bbox) ;
			// dieser part komplett, rekursion ende
			if ( rect.contains(sub2.bbox) ) {
				sub2 = null;
			// sonst ganz oder teilweise, rekursion weitermachen
			} else if ( !r2.isEmpty() ) {
				sub2.remove(r2);
			}
		}
	
	}
	
}
