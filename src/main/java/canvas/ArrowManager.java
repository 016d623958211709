/*
 * Collects arrows in a hash set, so adding one arrow twice keeps one entry.
 */
package canvas;

import java.util.HashSet;
import java.util.Set;

public class ArrowManager {
	Set<Arrow> arrow;
	
	public ArrowManager() {
		arrow = new HashSet<Arrow>();
	}
	
	public void add(Arrow a) {
		arrow.add(a);
	}
	
	public void clear() {
		arrow.clear();
	}
}
