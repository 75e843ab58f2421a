package taltaLix;

/**
 * Node of a slope-sorted singly linked list: y changes by slope per unit over length units.
 */
public class Segment {
	public int slope;
	public int length;
	public Segment next;

	public Segment(int slope, int length) {
		this.slope = slope;
		this.length = length;
		next = null;
	}

	public Segment() {
		slope = 0;
		length = 0;
		next = null;
	}

	public String toString() {
		return "s:" + slope + ", l:" + length;
	}
}
