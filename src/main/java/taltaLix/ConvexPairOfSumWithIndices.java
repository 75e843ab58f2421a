/*
 * Computes a lower bound on the sum of the per-index values F_i while the sum of the per-index
 * values g_i is kept within [L_G, U_G], and derives per-index limits from a ceiling U_F on that
 * sum of F. computeLB puts every index at getArgminF and merges all indices' slope segments into a
 * convex piecewise-linear function H of the total g. It then moves H's root and the positions W
 * into the allowed range. computeU_G and computeL_G read H to find how far the total g can go
 * while H stays under U_F. The four case methods take one index, strip its own segments out of H
 * as they go, and walk its g up or down while the total F stays within U_F, passing the limits
 * they reach to the Parameters callbacks. computeLB must run before any of these, since H stays
 * null until it does.
 */
package taltaLix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConvexPairOfSumWithIndices {

	private Parameters f;
    /**
     * Current argument of each index, set by computeLB and read as the starting point of every
     * case method; sized getN, but only positions listed in indices are used.
     */
    private int[] W;
    /**
     * Combined function of all indices around its root, where x is the total g and y the total F.
     */
    private PWLCF H;
	private Iterable<Integer> indices;
    /**
     * Chooses the builder used by computeLB; both produce the same merged, slope-sorted segment
     * lists.
     */
    public boolean sort;

	public ConvexPairOfSumWithIndices(Parameters f, Iterable<Integer> indices) {
		this.f = f;
		this.indices = indices;
		W = new int[f.getN()];
		H = null;
		sort = false;
	}

    /**
     * Gathers every index's forward and backward segments from W[i] into two lists and sorts each
     * by slope, so that one insertion pass per side only ever moves the addSegment cursor forward.
     */
    private void computeHWithSort() {
		PWLCF H = new PWLCF();
		List<Segment> segsR = new ArrayList<Segment>();
		List<Segment> segsL = new ArrayList<Segment>();
	
		// H.x and H.y are the totals of g_i and F_i at the starting positions, and the segments
		// describe the change away from that point.
		H.x = 0;
		H.y = 0;
		for (int i : indices) {
			H.x = H.x +f.evaluateG(i, W[i]);
			H.y = H.y + f.evaluateF(i, W[i]);
	
			int k = W[i];
			int slope = f.getDeltaP(i, k);
			// A slope of Integer.MAX_VALUE means index i has no further breakpoint in this
			// direction. Each length is the rise of g between breakpoints: g 4 at k and 9 at the
			// next breakpoint gives a length of 5.
			while (slope < Integer.MAX_VALUE) {
				int nk = f.getBPP(i, k);
				int length = (f.evaluateG(i, nk) - f.evaluateG(i, k));
				segsR.add(new Segment(slope, length));
				k = nk;
				slope = f.getDeltaP(i, k);
			}
	
			k = W[i];
	
			slope = f.getDeltaN(i, k);
			while (slope < Integer.MAX_VALUE) {
				int nk = f.getBPN(i, k);
				// Backward lengths are g at k minus g at the earlier breakpoint, so they are
				// positive when g grows with k.
				int length = (f.evaluateG(i, k) - f.evaluateG(i, nk));
				segsL.add(new Segment(slope, length));
				k = nk;
				slope = f.getDeltaN(i, k);
			}
		}
	
		Collections.sort(segsL, new Comparator<Segment>() {
			public int compare(Segment o1, Segment o2) {
				return o1.slope - o2.slope;
			}
		});
	
		Collections.sort(segsR, new Comparator<Segment>() {
			public int compare(Segment o1, Segment o2) {
				return o1.slope - o2.slope;
			}
		});
	
		// The cursor starts at the head sentinel of slope Integer.MIN_VALUE, so addSegment always
		// has a predecessor when it inserts before the first real segment.
		Segment cur = H.right;
		for (Segment s : segsR) {
			cur = H.addSegment(s.slope, s.length, cur);
		}
		cur = H.left;
		for (Segment s : segsL) {
			cur = H.addSegment(s.slope, s.length, cur);
		}
	
		// After close, H.right and H.left point at the smallest-slope segment on each side.
		H.close();
	
		this.H = H;
    }

    /**
     * Inserts each index's runs straight into H, restarting the cursor at the head for every
     * index. This relies on each index's slopes not decreasing along its walk, because addSegment
     * only moves forward from the cursor.
     */
    private void computeHByTraversal() {
		PWLCF H = new PWLCF();

		H.x = 0;
		H.y = 0;
		for (int i : indices) {
			H.x = H.x + f.evaluateG(i, W[i]);
			H.y = H.y + f.evaluateF(i, W[i]);

			int k = W[i];
			int slope = f.getDeltaP(i, k);
			Segment cur = H.right;
			while (slope < Integer.MAX_VALUE) {
				int nk = f.getBPP(i, k);
				int length = (f.evaluateG(i, nk) - f.evaluateG(i, k));
				cur = H.addSegment(slope, length, cur);
				k = nk;
				slope = f.getDeltaP(i, k);
			}

			k = W[i];

			slope = f.getDeltaN(i, k);
			cur = H.left;
			while (slope < Integer.MAX_VALUE) {
				int nk = f.getBPN(i, k);
				int length = (f.evaluateG(i, k) - f.evaluateG(i, nk));
				cur = H.addSegment(slope, length, cur);
				k = nk;
				slope = f.getDeltaN(i, k);
			}
		}

		H.close();

		this.H = H;
	}

    /**
     * Cursor over one segment. For an index, u_0 and u_1 are the arguments at its start and end, l
     * is the length still unused in g units and s is the slope. For a cursor over H, segment is
     * the H node read, and u_0 and u_1 are left at 0.
     */
    private class Seg_i {
		public int u_0;
		public int u_1;
		public int l;
		public int s;
        public Segment segment;
    }

    /**
     * Loads the segment of index i that starts at u_0 and runs up to the next breakpoint; an s of
     * Integer.MAX_VALUE means there is none, and callers stop there.
     */
    private void getNextForwardSegment(int u_0, int i, Seg_i seg) {
        seg.u_0 = u_0;
        seg.s = f.getDeltaP(i, seg.u_0);
        seg.u_1 = f.getBPP(i, seg.u_0);
        seg.l = f.evaluateG(i, seg.u_1) - f.evaluateG(i, seg.u_0);
    }

    /**
     * Mirror of getNextForwardSegment towards smaller arguments, with the length taken as g at u_0
     * minus g at u_1.
     */
    private void getNextBackwardSegment(int u_0, int i, Seg_i seg) {
        seg.u_0 = u_0;
        seg.s = f.getDeltaN(i, seg.u_0);
        seg.u_1 = f.getBPN(i, seg.u_0);
        seg.l = f.evaluateG(i, seg.u_0) - f.evaluateG(i, seg.u_1);
    }

    /**
     * Yields the next left segment of H with index i's own backward segments taken out, so it
     * describes only the other indices. Because H merges equal slopes, wherever H's slope equals
     * i's current backward slope, i's length is subtracted and the cursor seg_rev_i advances.
     * Example: an H segment of slope 1 and length 5, against i segments of slope 1 length 2 then
     * slope 3, gives slope 1 length 3. A null segment stands for an endless one of slope
     * Integer.MAX_VALUE.
     */
    private void getNextLeftHSegment(Segment segment, Seg_i seg_rev_i, int i, Seg_i seg) {
        int length_h = 0;
        int slope_h = 0;

        if (segment == null) {
            length_h = Integer.MAX_VALUE;
            slope_h = Integer.MAX_VALUE;
        } else {
            length_h = segment.length;
            slope_h = segment.slope;
        }


        // H contains every segment of i, so H's current slope may not exceed i's next backward
        // slope; a larger H slope means seg_rev_i and H are out of step.
        if (seg_rev_i.s < slope_h) {
            throw new RuntimeException("Not possible");
        }

        while (slope_h == seg_rev_i.s && slope_h != Integer.MAX_VALUE) {
            length_h = length_h - seg_rev_i.l;
            if (length_h < 0) {
                throw new RuntimeException("the length cannot be smaller than zero");
            }

            getNextBackwardSegment(seg_rev_i.u_1, i, seg_rev_i);
            // The walk moves to the next H node only when the current one is fully used. A
            // remainder keeps slope_h, and the loop repeats only while i's next slope still
            // matches it.
            if (length_h == 0) {
                segment = segment.next;
                if (segment == null) {
                    length_h = Integer.MAX_VALUE;
                    slope_h = Integer.MAX_VALUE;
                } else {
                    length_h = segment.length;
                    slope_h = segment.slope;
                }
            }
        }

        if (seg_rev_i.s < slope_h) {
            throw new RuntimeException("Not possible");
        }

        seg.u_0 = 0;
        seg.s = slope_h;
        seg.u_1 = 0;
        seg.l = length_h;
        seg.segment = segment;
    }

    /**
     * Same as getNextLeftHSegment on H's right side, removing index i's forward segments through
     * seg_rev_i.
     */
    private void getNextRightHSegment(Segment segment, Seg_i seg_rev_i, int i, Seg_i seg) {
        int length_h = 0;
        int slope_h = 0;

        if (segment == null) {
            length_h = Integer.MAX_VALUE;
            slope_h = Integer.MAX_VALUE;
        } else {
            length_h = segment.length;
            slope_h = segment.slope;
        }

        if (seg_rev_i.s < slope_h) {
            throw new RuntimeException("Not possible");
        }

        while (slope_h == seg_rev_i.s && slope_h != Integer.MAX_VALUE) {
            length_h = length_h - seg_rev_i.l;
            if (length_h < 0) {
                throw new RuntimeException("the length cannot be smaller than zero");
            }

            getNextForwardSegment(seg_rev_i.u_1, i, seg_rev_i);
            if (length_h == 0) {
                segment = segment.next;
                if (segment == null) {
                    length_h = Integer.MAX_VALUE;
                    slope_h = Integer.MAX_VALUE;
                } else {
                    length_h = segment.length;
                    slope_h = segment.slope;
                }
            }
        }

        if (seg_rev_i.s < slope_h) {
            throw new RuntimeException("Not possible");
        }

        seg.u_0 = 0;
        seg.s = slope_h;
        seg.u_1 = 0;
        seg.l = length_h;
        seg.segment = segment;
    }

    /**
     * Scratch cursors shared by the four case methods. seg_i walks index i in the direction it
     * moves, seg_rev_i walks i the other way to strip it out of H, and seg_h walks the rest of H.
     * Each case method reloads all three before use.
     */
    Seg_i seg_i = new Seg_i();
    Seg_i seg_rev_i = new Seg_i();
    Seg_i seg_h = new Seg_i();

    /**
     * Raises index i's g one unit at a time from W[i]. A unit widens the total b toward U_G, or,
     * when b has reached U_G or the others' next slope is negative, it is taken from the other
     * indices by moving them left along seg_h. Each accepted value curv is passed on together with
     * the F budget U_F - curHbv that is left for i, and the last value reached becomes the upper
     * bound on g_i.
     */
    public void generalCaseForward(int i, int U_F, int L_G, int U_G) {
        int curv = f.evaluateG(i, W[i]);
        int curhv = f.evaluateF(i, W[i]);
        int curb = H.x;
        // F of all other indices at their current positions, since H.y sums every index.
        int curHbv = H.y - f.evaluateF(i, W[i]);

        getNextForwardSegment(W[i], i, seg_i);
        getNextBackwardSegment(W[i], i, seg_rev_i);
        getNextLeftHSegment(H.left, seg_rev_i, i, seg_h);

        // The starting value is checked before any step is taken.
        f.enforceIfGEqualThenFLessThanOrEqual(i, curv, U_F - curHbv);

        boolean move_b = curb < U_G && seg_h.s >= 0;
        // Example: with curHbv 8, curhv 5, seg_i.s 2 and seg_h.s 1 while b cannot move, the next
        // unit brings the total to 8 + 1 + 5 + 2 = 16, so it is taken only if U_F is at least 16.
        // The loop also stops when i has no forward segment left, or when b cannot move and the
        // others have none left either.
        while (seg_i.s < Integer.MAX_VALUE && (move_b || seg_h.s < Integer.MAX_VALUE) && (curHbv + (move_b ? 0 : seg_h.s) + curhv + seg_i.s) <= U_F) {

            curv += 1;
            curhv += seg_i.s;
            seg_i.l -= 1;

            if (move_b) {
                curb += 1;
            } else {
                curHbv += seg_h.s;
                seg_h.l -= 1;
            }

            f.enforceIfGEqualThenFLessThanOrEqual(i, curv, U_F - curHbv);

            if (seg_i.l == 0) {
                getNextForwardSegment(seg_i.u_1, i, seg_i);
            }

            // seg_h.segment is the H node last read, so continuing from its next keeps the walk in
            // order along H's left side.
            if (seg_h.l == 0) {
                getNextLeftHSegment(seg_h.segment.next, seg_rev_i, i, seg_h);
            }

            move_b = curb < U_G && seg_h.s >= 0;
        }

        f.enforceGLessThanOrEqual(i, curv);
    }

    /**
     * Like generalCaseForward, but advances by whole runs. Each step takes the shortest of what
     * remains in seg_h, in seg_i and, when b moves, in the room U_G - curb. After the runs, one
     * partial step of floor((U_F - curHbv - curhv) / combined slope) units follows, and the limits
     * are passed only once, at the end.
     */
    public void specialCaseForward(int i, int U_F, int L_G, int U_G) {
        int curv = f.evaluateG(i, W[i]);
        int curhv = f.evaluateF(i, W[i]);
        int curb = H.x;
        int curHbv = H.y - f.evaluateF(i, W[i]);

        getNextForwardSegment(W[i], i, seg_i);
        getNextBackwardSegment(W[i], i, seg_rev_i);
        getNextLeftHSegment(H.left, seg_rev_i, i, seg_h);

        boolean move_b = curb < U_G && seg_h.s >= 0;

        // Integer.MAX_VALUE means b sets no limit when the units come from the other indices.
        int length = Math.min(seg_h.l, Math.min(seg_i.l,  move_b ? U_G - curb : Integer.MAX_VALUE));
        while (seg_i.s < Integer.MAX_VALUE && (move_b || seg_h.s < Integer.MAX_VALUE) && (curHbv + (move_b ? 0 : length * seg_h.s) + curhv + length * seg_i.s) <= U_F) {

            curv += length;
            curhv += length * seg_i.s;
            seg_i.l -= length;

            if (move_b) {
                curb += length;
            } else {
                curHbv += length * seg_h.s;
                seg_h.l -= length;
            }

            if (seg_i.l == 0) {
                getNextForwardSegment(seg_i.u_1, i, seg_i);
            }

            if (seg_h.l == 0) {
                getNextLeftHSegment(seg_h.segment.next, seg_rev_i, i, seg_h);
            }

            // update.
            move_b = curb < U_G && seg_h.s >= 0;
            length = Math.min(seg_h.l, Math.min(seg_i.l,  move_b ? U_G - curb : Integer.MAX_VALUE));
        }

        if (seg_i.s != Integer.MAX_VALUE && (move_b || seg_h.s != Integer.MAX_VALUE)) {
            // Example: U_F 20, curHbv 8, curhv 5, seg_i.s 2 and seg_h.s 1 with b fixed give
            // floor(7 / 3) = 2 more units, which add 2 to curv and 2 to curHbv.
            length = Util.divFloor((U_F - curHbv - curhv), (seg_i.s + (move_b ? 0 : seg_h.s)));
        } else {
            length = 0;
        }

        curv += length;
        if (!move_b && length > 0) {
            if (seg_h.s == Integer.MAX_VALUE) {
                System.out.println("Might have a problem");
                curHbv = Integer.MAX_VALUE;
            } else {
                curHbv += length * seg_h.s;
            }
        }

        f.enforceGLessThanOrEqual(i, curv);
        f.enforceIfGEqualThenFLessThanOrEqual(i, curv, U_F - curHbv);
    }

    /**
     * Mirror of generalCaseForward that lowers index i's g. Each unit either lowers b toward L_G
     * or is given to the other indices by moving them right along seg_h, which is H's right side
     * with i removed. The last value reached becomes the lower bound on g_i.
     */
    public void generalCaseBackward(int i, int U_F, int L_G, int U_G) {
        int curv = f.evaluateG(i, W[i]);
        int curhv = f.evaluateF(i, W[i]);

        int curb = H.x;
        int curHbv = H.y - f.evaluateF(i, W[i]);

        getNextBackwardSegment(W[i], i, seg_i);
        getNextForwardSegment(W[i], i, seg_rev_i);
        getNextRightHSegment(H.right, seg_rev_i, i, seg_h);

        f.enforceIfGEqualThenFLessThanOrEqual(i, curv, U_F - curHbv);

        boolean move_b = curb > L_G && seg_h.s >= 0;

        while (seg_i.s < Integer.MAX_VALUE && (move_b || seg_h.s < Integer.MAX_VALUE) && (curHbv + (move_b ? 0 : seg_h.s) + curhv + seg_i.s) <= U_F) {
            curv -= 1;
            curhv += seg_i.s;
            seg_i.l -= 1;

            if (move_b) {
                curb -= 1;
            } else {
                curHbv += seg_h.s;
                seg_h.l -= 1;
            }

            f.enforceIfGEqualThenFLessThanOrEqual(i, curv, U_F - curHbv);

            if (seg_i.l == 0) {
                getNextBackwardSegment(seg_i.u_1, i, seg_i);
            }

            if (seg_h.l == 0) {
                getNextRightHSegment(seg_h.segment.next, seg_rev_i, i, seg_h);
            }

            move_b = curb > L_G && seg_h.s >= 0;
        }

        f.enforceGGreaterThanOrEqual(i, curv);
    }

    /**
     * Run-by-run mirror of specialCaseForward downward, where the room for b is curb - L_G.
     */
    public void specialCaseBackward(int i, int U_F, int L_G, int U_G) {
        int curv = f.evaluateG(i, W[i]);
        int curhv = f.evaluateF(i, W[i]);
        int curb = H.x;
        int curHbv = H.y - f.evaluateF(i, W[i]);

        getNextBackwardSegment(W[i], i, seg_i);
        getNextForwardSegment(W[i], i, seg_rev_i);
        getNextRightHSegment(H.right, seg_rev_i, i, seg_h);

        boolean move_b = curb > L_G && seg_h.s >= 0;

        int length = Math.min(seg_h.l, Math.min(seg_i.l,  move_b ? curb - L_G : Integer.MAX_VALUE));
        while (seg_i.s < Integer.MAX_VALUE && (move_b || seg_h.s < Integer.MAX_VALUE) && (curHbv + (move_b ? 0 : length * seg_h.s) + curhv + length * seg_i.s) <= U_F) {
            curv -= length;
            curhv += length * seg_i.s;
            seg_i.l -= length;

            if (move_b) {
                curb -= length;
            } else {
                curHbv += length * seg_h.s;
                seg_h.l -= length;
            }

            if (seg_i.l == 0) {
                getNextBackwardSegment(seg_i.u_1, i, seg_i);
            }

            if (seg_h.l == 0) {
                getNextRightHSegment(seg_h.segment.next, seg_rev_i, i, seg_h);
            }

            // update.
            move_b = curb > L_G && seg_h.s >= 0;
            length = Math.min(seg_h.l, Math.min(seg_i.l,  move_b ? curb - L_G : Integer.MAX_VALUE));
        }

        if (seg_i.s != Integer.MAX_VALUE && (move_b || seg_h.s != Integer.MAX_VALUE)) {
            length = Util.divFloor((U_F - curHbv - curhv), (seg_i.s + (move_b ? 0 : seg_h.s)));
        } else {
            length = 0;
        }

        curv -= length;
        if (!move_b && length > 0) {
            if (seg_h.s == Integer.MAX_VALUE) {
                System.out.println("Might have a problem");
                curHbv = Integer.MAX_VALUE;
            } else {
                curHbv += length * seg_h.s;
            }
        }

        f.enforceGGreaterThanOrEqual(i, curv);
        f.enforceIfGEqualThenFLessThanOrEqual(i, curv, U_F - curHbv);
    }

    /**
     * Returns the largest total g to the right of H's root at which H is still at most U_F. Whole
     * segments are taken while they fit, then the floor of the leftover budget over the next
     * slope. Example: a root at x 5 and y 10, with segments of slope 2 length 3 then slope 5, and
     * U_F 20: the first segment brings y to 16 at x 8, and floor(4 / 5) = 0, so the result is 8.
     * The slope check stops the loop before next is read on the closing segment.
     */
    public int computeU_G(int U_F) {
        int curHb = H.y;
        int curb = H.x;

        Segment seg = H.right;
        int length = seg.length;
        int slope = seg.slope;

        while (slope < Integer.MAX_VALUE && (curHb + length * slope) <= U_F) {
            curb += length;
            curHb += length * slope;

            seg = seg.next;
            length = seg.length;
            slope = seg.slope;
        }

        // Reaching the closing segment means every finite segment fits under U_F, so the end of
        // the last one is returned.
        if (slope == Integer.MAX_VALUE) {
            return curb;
        }

        return curb + Util.divFloor((U_F - curHb), slope);
    }

    /**
     * Mirror of computeU_G: the smallest total g to the left of the root at which H is still at
     * most U_F.
     */
    public int computeL_G(int U_F) {
        int curHb = H.y;
        int curb = H.x;

        Segment seg = H.left;
        int length = seg.length;
        int slope = seg.slope;

        while (slope < Integer.MAX_VALUE && (curHb + length * slope) <= U_F) {
            curb -= length;
            curHb += length * slope;

            seg = seg.next;
            length = seg.length;
            slope = seg.slope;
        }

        if (slope == Integer.MAX_VALUE) {
            return curb;
        }

        return curb - Util.divFloor((U_F - curHb), slope);
    }

    /**
     * Starts every index at getArgminF and builds H. If H's root lies outside [L_G, U_G], the root
     * and the positions W move to the nearer bound. Returns H.y at the final root, or
     * Integer.MAX_VALUE when H cannot reach the range.
     */
    public int computeLB(int L_G, int U_G) {

        for (int i : indices) {
			W[i] = f.getArgminF(i);
		}
		if (sort) {
			computeHWithSort();
		} else {
			computeHByTraversal();
		}

        if (H.x > U_G) {
            int slack = H.x - U_G;

            Segment seg = H.left;
            int length = seg.length;
            int slope_max = seg.slope;

            // Finds the left segment in which the slack ends: slope_max is its slope and slack the
            // part inside it. Example: a slack of 7 with lengths 3 then 5 stops in the second
            // segment with a slack of 4.
            while (slack - length > 0) {
                slack -= length;

                seg = seg.next;
                length = seg.length;
                slope_max = seg.slope;
            }

            // Only the closing segment has slope Integer.MAX_VALUE, so stopping there means U_G
            // lies beyond every finite segment.
            if (slope_max == Integer.MAX_VALUE && slack > 0) {
                return Integer.MAX_VALUE;
            }


            // Every index passes all its breakpoints whose slope is below slope_max. Indices whose
            // next slope equals slope_max then share what is left of the slack, in the order of
            // indices, until it runs out.
            for (int i : indices) {
				int slope = f.getDeltaN(i, W[i]);
				while (slope < slope_max) {
                    W[i] = f.getBPN(i, W[i]);
					slope = f.getDeltaN(i, W[i]);
				}
				if (slope == slope_max && slack > 0) {
                    // A step at slope_max goes no further than the next breakpoint and no further
                    // than the slack that is left, counted in g_i (g_i may jump, as a count does).
                    int bp = f.getBPN(i, W[i]);
                    int nw = (f.evaluateG(i, W[i]) - f.evaluateG(i, bp) <= slack) ? bp : W[i] - slack;
                    int l = f.evaluateG(i, W[i]) - f.evaluateG(i, nw);

					W[i] = nw;
					slack -= l;
				}
			}
            // The root moves by the same distance, so H.x becomes U_G and H.y becomes H's value
            // there.
            H.moveRootLeft(H.x - U_G);

        } else if (H.x < L_G) {
            int slack = L_G - H.x;

            Segment seg = H.right;
            int length = seg.length;
            int slope_max = seg.slope;

            while (slack - length > 0) {
                slack -= length;

                seg = seg.next;
                length = seg.length;
                slope_max = seg.slope;
            }

            if (slope_max == Integer.MAX_VALUE && slack > 0) {
                return Integer.MAX_VALUE;
            }

            for (int i : indices) {
				int slope = f.getDeltaP(i, W[i]);
				while (slope < slope_max) {
                    W[i] = f.getBPP(i, W[i]);
					slope = f.getDeltaP(i, W[i]);
				}
				if (slope == slope_max && slack > 0) {
                    int bp = f.getBPP(i, W[i]);
                    int nw = (f.evaluateG(i, bp) - f.evaluateG(i, W[i]) <= slack) ? bp : W[i] + slack;
                    int l = f.evaluateG(i, nw) - f.evaluateG(i, W[i]);
					W[i] = nw;
					slack -= l;
				}
			}
            H.moveRootRight(L_G - H.x);
        }

        return H.y;
    }
}
