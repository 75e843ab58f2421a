/*
 * Models each variable with cost f(x) = x and a weight g that is always 0. f is therefore cheapest
 * at lx[i], and neither move on g is possible: both deltas are Integer.MAX_VALUE with breakpoint
 * 0.
 */
package taltaLix.examples;

import taltaLix.Parameters;

/**
 * a pair (C1,C2) where C1 = Sum(a) and C2 = Duplicate.
 *
 */
public class SumAloneC1 implements Parameters {

	private int n;
	private int[] lx;

	/**
	 * Only lower bounds are kept, since no upper bound enters any result, and n is stored as
	 * given.
	 */
	public SumAloneC1(int n, int[] lb){
		this.n = n;
		this.lx = lb;
	}

	public String toString(){
		return "Sum alone as C1";
	}
	
	@Override
	public int getN() {
		return n;
	}


	@Override
	public int evaluateF(int i, int x) {
		return x;
	}


	@Override
	public int evaluateG(int i, int x) {
		return 0;
	}

	public int getArgminF(int i){
		return lx[i];
	}

	@Override
	public int getDeltaP(int i, int Wi) {
		return Integer.MAX_VALUE;
	}


	@Override
	public int getBPP(int i, int Wi) {
		return 0;
	}


	@Override
	public int getDeltaN(int i, int Wi) {
		return Integer.MAX_VALUE;
	}


	@Override
	public int getBPN(int i, int Wi) {
		return 0;
	}

	public void enforceGGreaterThanOrEqual(int i, int v) {
	}
	public void enforceGLessThanOrEqual(int i, int v) {
	}
	public void enforceIfGEqualThenFLessThanOrEqual(int i, int v, int u) {
	}

	@Override
	public boolean useGeneralCase(int i) {
		return false;
	}
}
