package taltaLix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Builds H, the sum of the per-index piecewise-linear curves (g_i, f_i) anchored at W, and uses it
 * to derive bounds on g_i and on the sum of g from an upper bound U_F on the summed f values.
 */
public class ConvexPairOfSum {

    private Parameters f;
    private int[] W;
    private int n;
    private PWLCF H;

    public ConvexPairOfSum(Parameters f) {
        super();
        this.f = f;
        this.n = f.getN();
        this.W = new int[n];
        H = null;
        sort = false;
    }

    private void computeHWithSort() {

        PWLCF H = new PWLCF();
        // Create a vector that stores the segments of sHj's
        List<Segment> segsR = new ArrayList<>(); // Right
        List<Segment> segsL = new ArrayList<>(); // Left

        H.x = 0;
        H.y = 0;
        // Populate the Hj's
        for (int i = 0; i < n; i++) {
            // The origin of H is the sum of the points (g_i(w[i]), f_i(w[i]))
            H.x += f.evaluateG(i, W[i]);
            H.y += f.evaluateF(i, W[i]);

            // PART I. Get the right side of hj that has its origin at w[i]
            // this is for (p >= 0)

            int k = W[i];
            int slope = f.getDeltaP(i, k);

            // If slope is infinity then there are no more segments on this side

            // going through all the segments in curve defined by 0 <= p to populate sRj
            while (slope < Integer.MAX_VALUE) {
                int nk = f.getBPP(i, k);
                int length = f.evaluateG(i, nk) - f.evaluateG(i, k);

                // add to sRj
                segsR.add(new Segment(slope, length));

                k = nk;
                slope = f.getDeltaP(i, k);
            }

            // PART II. Get the left side of hj that has its origin at w[i]
            // this is for (p < 0)

            k = W[i];
            slope = f.getDeltaN(i, k);

            // going through all the segments in curve defined by p < 0 to populate sLj
            while (slope < Integer.MAX_VALUE) {
                int nk = f.getBPN(i, k);
                int length = f.evaluateG(i, k) - f.evaluateG(i, nk);

                // add to sLj
                segsL.add(new Segment(slope, length));

                k = nk;
                slope = f.getDeltaN(i, k);
            }
        }

        // Sort the left hand side from least - most steep and the right hand side from
        // least - most steep

        // Sort left Hj's
        Collections.sort(segsL, new Comparator<Segment>() {
            public int compare(Segment o1, Segment o2) {
                // Subtraction compares correctly only while slopes stay far from the int limits;
                // MAX_VALUE slopes never reach the lists because the loops stop before adding
                // them.
                return o1.slope - o2.slope;
            }
        });

        // Sort right Hj's
        Collections.sort(segsR, new Comparator<Segment>() {
            public int compare(Segment o1, Segment o2) {
                return o1.slope - o2.slope;
            }
        });

        // Add the segments sorted by slope in ascending order
        Segment cur = H.right;
        for (Segment s : segsR) {
            cur = H.addSegment(s.slope, s.length, cur);
        }
        cur = H.left;
        for (Segment s : segsL) {
            cur = H.addSegment(s.slope, s.length, cur);
        }
        H.close();

        this.H = H;
    }

    private void computeHByTraversal() {

        // This gives the same H as computeHWithSort, but H.addSegment places each segment by
        // passing cursors per index instead of by sorting once.
        PWLCF H = new PWLCF();

        H.x = 0;
        H.y = 0;
        for (int i = 0; i < n; i++) {
            H.x += f.evaluateG(i, W[i]);
            H.y += f.evaluateF(i, W[i]);
            // PART I. Get the right side of hj that has its origin at w[i]
            // this is for (p >= 0)

            int k = W[i];
            int slope = f.getDeltaP(i, k);

            // Add Right Side
            Segment cur = H.right;

            // going through all the segments in curve defined by 0 <= p
            while (slope < Integer.MAX_VALUE) {

                int nk = f.getBPP(i, k);
                int length = f.evaluateG(i, nk) - f.evaluateG(i, k);

                cur = H.addSegment(slope, length, cur);

                k = nk;
                slope = f.getDeltaP(i, k);
            }

            // PART II. Get the left side of hj that has its origin at w[i]
            // this is for (p < 0)

            k = W[i];
            slope = f.getDeltaN(i, k);

            // Add Left Side
            cur = H.left;

            // going through all the segments in curve defined by p < 0
            while (slope < Integer.MAX_VALUE) {
                int nk = f.getBPN(i, k);
                int length = f.evaluateG(i, k) - f.evaluateG(i, nk);

                cur = H.addSegment(slope, length, cur);

                k = nk;
                slope = f.getDeltaN(i, k);
            }
        }
        H.close();
        this.H = H;
    }

    private class Seg_i {
        int u_0;
        int u_1;
        int l; // length
        int s; // slope
        Segment segment;
    }

    private void getNextForwardSegment(int u_0, int i, Seg_i seg) {
        seg.u_0 = u_0;
        seg.s = f.getDeltaP(i, seg.u_0);
        seg.u_1 = f.getBPP(i, seg.u_0);
        seg.l = f.evaluateG(i, seg.u_1) - f.evaluateG(i, seg.u_0);
    }

    private void getNextBackwardSegment(int u_0, int i, Seg_i seg) {
        seg.u_0 = u_0;
        seg.s = f.getDeltaN(i, seg.u_0);
        seg.u_1 = f.getBPN(i, seg.u_0);
        seg.l = f.evaluateG(i, seg.u_0) - f.evaluateG(i, seg.u_1);
    }

    private void getNextLeftHSegment(Segment segment, Seg_i seg_rev_i, int i, Seg_i seg) {
        int length_h = 0, slope_h = 0;
        if (segment == null) {
            length_h = Integer.MAX_VALUE;
            slope_h = Integer.MAX_VALUE;
        } else {
            length_h = segment.length;
            slope_h = segment.slope;
        }

        // H's segments are visited in ascending slope, so i's reverse slope can never be below H's
        // current slope.
        if (seg_rev_i.s < slope_h)
            throw new RuntimeException("Not possible");

        // Segments of H with the same slope as i's own reverse segment include i's contribution,
        // so that length is removed from H first. Otherwise i would be counted against itself.
        while (slope_h == seg_rev_i.s && slope_h != Integer.MAX_VALUE) { // equal
            length_h -= seg_rev_i.l;
            if (length_h < 0)
                throw new RuntimeException("the length cannot be smaller than zero");
            getNextBackwardSegment(seg_rev_i.u_1, i, seg_rev_i);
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
        if (seg_rev_i.s < slope_h)
            throw new RuntimeException("Not possible");
        seg.u_0 = 0;
        seg.s = slope_h;
        seg.u_1 = 0;
        seg.l = length_h;
        seg.segment = segment;
    }
    private void getNextRightHSegment(Segment segment, Seg_i seg_rev_i, int i, Seg_i seg) {
        int length_h = 0, slope_h = 0;
        if (segment == null) {
            length_h = Integer.MAX_VALUE;
            slope_h = Integer.MAX_VALUE;
        } else {
            length_h = segment.length;
            slope_h = segment.slope;
        }

        if (seg_rev_i.s < slope_h)
            throw new RuntimeException("Not possible");

        while (slope_h == seg_rev_i.s && slope_h != Integer.MAX_VALUE) { // equal
            length_h -= seg_rev_i.l;
            if (length_h < 0)
                throw new RuntimeException("the length cannot be smaller than zero");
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
        if (seg_rev_i.s < slope_h)
            throw new RuntimeException("Not possible");
        seg.u_0 = 0;
        seg.s = slope_h;
        seg.u_1 = 0;
        seg.l = length_h;
        seg.segment = segment;
    }

    Seg_i seg_i = new Seg_i();
    Seg_i seg_rev_i = new Seg_i();
    Seg_i seg_h = new Seg_i();

    public void generalCaseForward(int i, int U_F, int L_G, int U_G) {
        // L_G <= g_i(u_i) <= U_G
        // h_i(u_i) + H(b) <= U_F
        int curv = f.evaluateG(i, W[i]);
        int curhv = f.evaluateF(i, W[i]);
        int curb = H.x;
        // H(b) without i's own contribution, because h_i is tracked on its own in curhv.
        int curHbv = H.y - f.evaluateF(i, W[i]);

        // points to the current segment of this i and its length
        // where only the length decreases. The length is the length
        // of the segment of the function that starts at w[i]
        getNextForwardSegment(W[i], i, seg_i);
        getNextBackwardSegment(W[i], i, seg_rev_i);
        getNextLeftHSegment(H.left, seg_rev_i, i, seg_h);
        // Holds the starting point before any step, so W[i] itself is constrained even if the loop
        // never runs.
        f.enforceIfGEqualThenFLessThanOrEqual(i, curv, U_F - curHbv);

        // Decide. Note that we cannot move both segments because of the constraint
        // on H(b) and that currently H(b)'s segment might shift to other elements
        // and its segment can be different from the one that covers w_i
        boolean move_b = curb < U_G && seg_h.s >= 0;
        while (seg_i.s < Integer.MAX_VALUE
                && (move_b || seg_h.s < Integer.MAX_VALUE)
                && curHbv + (move_b ? 0 : seg_h.s) + curhv + seg_i.s <= U_F) {
            // advance one position in the domain
            // update the values of the bound variables
            curv++;
            curhv += seg_i.s;
            seg_i.l -= 1;
            if (move_b) {
                curb++;
            } else {
                curHbv += seg_h.s;
                seg_h.l -= 1;
            }
            f.enforceIfGEqualThenFLessThanOrEqual(i, curv, U_F - curHbv);
            if (seg_i.l == 0) {
                getNextForwardSegment(seg_i.u_1, i, seg_i);
            }
            if (seg_h.l == 0) {
                // Continues past the segment just used up. getNextLeftHSegment may skip further
                // segments that are equal to i's own.
                getNextLeftHSegment(seg_h.segment.next, seg_rev_i, i, seg_h);
            }
            move_b = curb < U_G && seg_h.s >= 0;
        }

        // curv is the farthest g_i that still fits under U_F, so it becomes the upper bound of
        // g_i.
        f.enforceGLessThanOrEqual(i, curv);
    }

    public void specialCaseForward(int i, int U_F, int L_G, int U_G) {
        // L_G <= g_i(u_i) <= U_G
        // h_i(u_i) + H(b) <= U_F

        int curv = f.evaluateG(i, W[i]);
        int curhv = f.evaluateF(i, W[i]);
        int curb = H.x;
        int curHbv = H.y - f.evaluateF(i, W[i]);

        // points to the current segment of this i and its length
        // where only the length decreases. The length is the length
        // of the segment of the function that starts at w[i]
        getNextForwardSegment(W[i], i, seg_i);
        getNextBackwardSegment(W[i], i, seg_rev_i);
        getNextLeftHSegment(H.left, seg_rev_i, i, seg_h);

        // Advance whole segments at a time: stop at the end of the current
        // segment of f_i, of H, or at U_G when moving b.
        boolean move_b = curb < U_G && seg_h.s >= 0;

        // Step size is the shortest of what is left of f_i's segment, H's segment, and, when b
        // moves, the room up to U_G; e.g. seg_h.l=5, seg_i.l=3, U_G-curb=2 gives 2.
        int length = Math.min(seg_h.l, Math.min(seg_i.l, move_b ? U_G - curb : Integer.MAX_VALUE));

        while (seg_i.s < Integer.MAX_VALUE && (move_b || seg_h.s < Integer.MAX_VALUE) &&
                curHbv + (move_b ? 0 : length * seg_h.s) + curhv + length * seg_i.s <= U_F) {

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
            move_b = curb < U_G && seg_h.s >= 0;
            length = Math.min(seg_h.l, Math.min(seg_i.l, move_b ? U_G - curb : Integer.MAX_VALUE));
        }

        // Number of steps still possible within the current segments
        if (seg_i.s == Integer.MAX_VALUE || (!move_b && seg_h.s == Integer.MAX_VALUE)) {
            length = 0;
        } else {
            // Whole steps of combined slope that still fit under U_F; e.g. slack 7 with slope 2
            // gives 3. Floor division keeps the result inside the bound.
            length = Util.divFloor(U_F - curHbv - curhv, seg_i.s + (move_b ? 0 : seg_h.s));
        }

        curv += length;
        // Only when H absorbs the step does its value rise; if b moves, H(b) is unchanged.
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

    public void generalCaseBackward(int i, int U_F, int L_G, int U_G) {

        // L_G <= g_i(u_i) <= U_G
        // h_i(u_i) + H(b) <= U_F
        int curv = f.evaluateG(i, W[i]);
        int curhv = f.evaluateF(i, W[i]);
        int curb = H.x;
        int curHbv = H.y - f.evaluateF(i, W[i]);

        // points to the current segment of this i and its length
        // where only the length decreases. The length is the length
        // of the segment of the function that starts at w[i]
        getNextBackwardSegment(W[i], i, seg_i);
        getNextForwardSegment(W[i], i, seg_rev_i);
        getNextRightHSegment(H.right, seg_rev_i, i, seg_h);
        f.enforceIfGEqualThenFLessThanOrEqual(i, curv, U_F - curHbv);

        // Decide. Note that we cannot move both segments because of the constraint
        // on H(b) and that currently H(b)'s segment might shift to other elements
        // and its segment can be different from the one that covers w_i
        boolean move_b = curb > L_G && seg_h.s >= 0;
        while (seg_i.s < Integer.MAX_VALUE &&
                (move_b || seg_h.s < Integer.MAX_VALUE) &&
                curHbv + (move_b ? 0 : seg_h.s) + curhv + seg_i.s <= U_F) {
            // advance one position in the domain
            // update the values of the bound variables
            curv--;
            curhv += seg_i.s;
            seg_i.l -= 1;
            if (move_b) {
                curb--;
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

        // The walk went left, so the final curv is a lower bound on g_i.
        f.enforceGGreaterThanOrEqual(i, curv);
    }

    public void specialCaseBackward(int i, int U_F, int L_G, int U_G) {
        // L_G <= g_i(u_i) <= U_G
        // h_i(u_i) + H(b) <= U_F

        int curv = f.evaluateG(i, W[i]);
        int curhv = f.evaluateF(i, W[i]);
        int curb = H.x;
        int curHbv = H.y - f.evaluateF(i, W[i]);

        // points to the current segment of this i and its length
        // where only the length decreases. The length is the length
        // of the segment of the function that starts at w[i]
        getNextBackwardSegment(W[i], i, seg_i);
        getNextForwardSegment(W[i], i, seg_rev_i);
        getNextRightHSegment(H.right, seg_rev_i, i, seg_h);

        // Advance whole segments at a time: stop at the end of the current
        // segment of f_i, of H, or at L_G when moving b.
        boolean move_b = curb > L_G && seg_h.s >= 0;

        int length = Math.min(seg_h.l, Math.min(seg_i.l, move_b ? curb - L_G : Integer.MAX_VALUE));
        while (seg_i.s < Integer.MAX_VALUE &&
                (move_b || seg_h.s < Integer.MAX_VALUE) &&
                curHbv + (move_b ? 0 : length * seg_h.s) + curhv + length * seg_i.s <= U_F) {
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
            move_b = curb > L_G && seg_h.s >= 0;
            length = Math.min(seg_h.l, Math.min(seg_i.l, move_b ? curb - L_G : Integer.MAX_VALUE));
        }

        // Number of steps still possible within the current segments
        if (seg_i.s == Integer.MAX_VALUE || (!move_b && seg_h.s == Integer.MAX_VALUE)) {
            length = 0;
        } else {
            length = Util.divFloor(U_F - curHbv - curhv, seg_i.s + (move_b ? 0 : seg_h.s));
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

    public int computeU_G(int U_F) {
        int curHb = H.y;
        int curb = H.x;
        Segment seg = H.right;

        int length = seg.length;
        int slope = seg.slope;
        // Whole right segments of H are consumed while H's value stays within U_F. The last
        // partial segment then adds floor((U_F-curHb)/slope) units; e.g. 7 left at slope 3 gives
        // 2.
        while (slope < Integer.MAX_VALUE && curHb + length * slope <= U_F) {
            curb += length;
            curHb += length * slope;
            seg = seg.next;
            length = seg.length;
            slope = seg.slope;
        }
        // An infinite slope ends the curve, so b cannot go beyond curb.
        if (slope == Integer.MAX_VALUE)
            return curb;
        return curb + Util.divFloor(U_F - curHb, slope);
    }

    public int computeL_G(int U_F) {
        int curHb = H.y;
        int curb = H.x;
        Segment seg = H.left;

        int length = seg.length;
        int slope = seg.slope;
        while (slope < Integer.MAX_VALUE && curHb + length * slope <= U_F) {
            curb -= length;
            curHb += length * slope;
            seg = seg.next;
            length = seg.length;
            slope = seg.slope;
        }
        if (slope == Integer.MAX_VALUE)
            return curb;
        // The mirror of computeU_G: subtract the units because the walk goes leftward.
        return curb - Util.divFloor(U_F - curHb, slope);
    }

    /**
     * W starts at each argmin of f_i, so H.y is the least summed f. If H.x lies outside [L_G,
     * U_G], the root moves into the range along H's flattest segments. MAX_VALUE means the range
     * cannot be reached.
     */
    public int computeLB(int L_G, int U_G) {
        // 1. Compute H from the minima of each f_i
        // 2. If H.x is outside [L_G, U_G] then move the root of H into the range

        for (int i = 0; i < n; i++) {
            W[i] = f.getArgminF(i);
        }

        // The sort flag decides how H is built. Both paths produce H rooted at the current W.
        if (this.sort) {
            this.computeHWithSort();
        } else {
            this.computeHByTraversal();
        }

        if (H.x > U_G) {
            // L_G <= H(b) <= U_G
            // going left will decrease the value of H.x
            // find the steepest slope of H needed to cover the slack and move
            // each w[i] left over all its segments with smaller slopes

            int slack = H.x - U_G;
            Segment seg = H.left;
            int length = seg.length;
            int slope_max = seg.slope;

            // Walks H's left segments until the accumulated length covers the slack; slope_max
            // ends as the slope of the segment where the slack runs out, and slack holds what
            // remains on it.
            while (slack - length > 0) {
                slack -= length;
                seg = seg.next;
                length = seg.length;
                slope_max = seg.slope;
            }

            // H ran out of finite segments before the slack was covered, so no W can bring H.x
            // down to U_G.
            if (slope_max == Integer.MAX_VALUE && slack > 0) {
                return Integer.MAX_VALUE;
            }

            // Every segment flatter than slope_max is taken in full, so only segments of exactly
            // slope_max share the remaining slack. This keeps the moved H a minimal choice at each
            // point.
            for (int i = 0; i < n; i++) {
                int slope = f.getDeltaN(i, W[i]);
                // Can be one of the slopes to the left
                while (slope < slope_max) {
                    W[i] = f.getBPN(i, W[i]);
                    slope = f.getDeltaN(i, W[i]);
                }
                // equal slopes: use up the remaining slack on this segment
                if (slope == slope_max && slack > 0) {
                    // go as much to the left as we can: the whole segment when the slack covers
                    // its length in g_i (g_i may jump, as a count does), else slack unit steps
                    int bp = f.getBPN(i, W[i]);
                    int nw = (f.evaluateG(i, W[i]) - f.evaluateG(i, bp) <= slack) ? bp : W[i] - slack;
                    // difference of g_i
                    int l = f.evaluateG(i, W[i]) - f.evaluateG(i, nw);
                    W[i] = nw;
                    slack -= l;
                }
            }
            // H is moved by the full distance to U_G to match the W changes above.
            H.moveRootLeft(H.x - U_G);
        } else if (H.x < L_G) {
            // L_G <= H(b) <= U_G
            // going right will increase the value of H.x
            // find the steepest slope of H needed to cover the slack and move
            // each w[i] right over all its segments with smaller slopes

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

            // The same infeasibility test as on the left side: the slack is not covered by finite
            // segments.
            if (slope_max == Integer.MAX_VALUE && slack > 0) {
                return Integer.MAX_VALUE;
            }

            for (int i = 0; i < n; i++) {
                int slope = f.getDeltaP(i, W[i]);
                // Can be one of the slopes to the right
                while (slope < slope_max) {
                    W[i] = f.getBPP(i, W[i]);
                    slope = f.getDeltaP(i, W[i]);
                }
                // equal slopes: use up the remaining slack on this segment
                if (slope == slope_max && slack > 0) {
                    // go as much to the right as we can: the whole segment when the slack covers
                    // its length in g_i (g_i may jump, as a count does), else slack unit steps
                    int bp = f.getBPP(i, W[i]);
                    int nw = (f.evaluateG(i, bp) - f.evaluateG(i, W[i]) <= slack) ? bp : W[i] + slack;
                    // difference of g_i
                    int l = f.evaluateG(i, nw) - f.evaluateG(i, W[i]);
                    W[i] = nw;
                    slack -= l;
                }
            }
            H.moveRootRight(L_G - H.x);
        }

        return H.y;
    }
    public boolean sort;

}
