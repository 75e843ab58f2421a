/*
 * Convex piecewise-linear function held around a root point (x, y) as two slope-sorted segment
 * lists: right for growing x and left for shrinking x, each slope giving the change of y per unit
 * moved away from the root. Segments are inserted with addSegment from the head sentinels, close
 * drops those heads, and the moveRoot methods shift the root while moving segments from one side
 * to the other.
 */
package taltaLix;

public class PWLCF {
	public Segment left;
	public Segment right;
	public int x;
	public int y;

	/**
	 * Each side starts as a head of slope Integer.MIN_VALUE followed by a closing segment of slope
	 * Integer.MAX_VALUE, so insertions land between them and walks end at the closing one.
	 */
	public PWLCF() {
		left = new Segment(Integer.MIN_VALUE, Integer.MAX_VALUE);
		right = new Segment(Integer.MIN_VALUE, Integer.MAX_VALUE);
		left.next = new Segment(Integer.MAX_VALUE, Integer.MAX_VALUE);
		right.next = new Segment(Integer.MAX_VALUE, Integer.MAX_VALUE);

		x = 0;
		y = 0;
	}
	
	public void close(){
		left = left.next;
		right = right.next;
	}

	public String toString() {
		String res = "";
		res = res + "x = " + x + "\n";
		res = res + "y = " + y + "\n";
		res = res + "right = ";
		for (Segment tmp = right; tmp != null; tmp = tmp.next) {
			res = res + tmp + "; ";
		}
		res = res + "\n";
		res = res + "left = ";
		for (Segment tmp = left; tmp != null; tmp = tmp.next) {
			res = res + tmp + "; ";
		}
		res = res + "\n";
		return res;
	}

	/**
	 * Walks from cur to the first segment whose slope is at least sslope, then adds slength to it
	 * on a match or inserts a new node before it. The node used is returned and serves as the
	 * cursor for later slopes that are not lower. cur's slope must not exceed sslope, since an
	 * insertion needs a predecessor.
	 */
	public Segment addSegment(int sslope, int slength, Segment cur) {
		Segment prev = null;
		while (sslope > cur.slope) {
			prev = cur;
			cur = cur.next;
		}
		if (sslope == cur.slope) {
			cur.length += slength;
		} else {
			Segment s = new Segment(sslope, slength);
			prev.next = s;
			s.next = cur;
			cur = s;
		}
		return cur;
	}

	/**
	 * Adds each unit's right slope to y and moves the used part to the left side with its slope
	 * negated. Example: right {s:2, l:4} and a left head of slope 1, moved by 3, add 6 to y, push
	 * {s:-2, l:3} on the left and leave {s:2, l:1} on the right.
	 */
	public void moveRootRight(int dist) {
		x += dist;

		while (dist > 0) {
			int l = Math.min(dist, right.length);
			y += l * right.slope;
			if (right.slope == -left.slope) {
				left.length += l;
				right.length -= l;
				if (right.length == 0)
					right = right.next;
			}else{
				Segment cur = null;
				if(right.length == l){
					cur = right;
					cur.slope = -right.slope;
					right = right.next;
				} else {
					cur = new Segment(-right.slope, l);
					right.length -= l;
				}
				cur.next = left;
				left = cur;
			}

			dist -= l;
		}
	}

	public void moveRootLeft(int dist) {
		x -= dist;

		while (dist > 0) {
			int l = Math.min(dist, left.length);
			y += l * left.slope;
			if (right.slope == -left.slope) {
				right.length += l;
				left.length -= l;
				if (left.length == 0)
					left = left.next;
			}else{
				Segment cur = null;
				if(left.length == l){
					cur = left;
					cur.slope = -left.slope;
					left = left.next;
				} else {
					cur = new Segment(-left.slope, l);
					left.length -= l;
				}
				cur.next = right;
				right = cur;
			}
			dist -= l;
		}
	}
}
