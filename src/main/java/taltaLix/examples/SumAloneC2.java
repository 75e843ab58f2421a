/*
 * Models each variable with cost f always 0 and weight g(x) = x, so x can move at zero cost. It
 * can go up to ux[i] while Wi is below it, and down to lx[i] while Wi is above it; getArgminF
 * returning lx[i] is one of many minima.
 */
package taltaLix.examples;

import taltaLix.Parameters;

/**
 * a pair (C1,C2) where C1 = Duplicate and C2 = Sum(a)
 *
 */
public class SumAloneC2 implements Parameters {


	private int n;
	private int[] ux;
	private int[] lx;

	public SumAloneC2(int n, int[] ub, int[] lb){
		this.n = n;
		this.ux = ub;
		this.lx = lb;
	}


	public String toString(){
		return "Sum alone as C2";
	}
	
	@Override
	public int getN() {
		return n;
	}


	@Override
	public int evaluateF(int i, int x) {
		return 0;
	}


	@Override
	public int evaluateG(int i, int x) {
		return x;
	}

	public int getArgminF(int i){
		return lx[i];
	}

	@Override
	public int getDeltaP(int i, int Wi) {
		return (Wi < ux[i]) ? 0 : Integer.MAX_VALUE;
	}


	@Override
	public int getBPP(int i, int Wi) {
		// Unlike the other classes, the breakpoint stays ux[i] even when getDeltaP reports
		// Integer.MAX_VALUE.
		return ux[i];
	}


	@Override
	public int getDeltaN(int i, int Wi) {
		return (Wi > lx[i]) ? 0 : Integer.MAX_VALUE;
	}


	@Override
	public int getBPN(int i, int Wi) {
		return lx[i];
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
