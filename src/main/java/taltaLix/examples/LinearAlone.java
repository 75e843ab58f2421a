/*
 * Models each variable with linear cost f(x) = a[i]*x and a weight g that is always 0, so the
 * weight can never be shifted: both delta methods return Integer.MAX_VALUE with breakpoint 0.
 * getArgminF takes lx[i] when a[i] >= 0, including a[i]=0, and ux[i] otherwise.
 */
package taltaLix.examples;

import taltaLix.Parameters;

import java.util.Arrays;

/**
 * a pair (C1,C2) where C1 is linear with coefficients a and C2 is constantly 0
 *
 */
public class LinearAlone implements Parameters {

private int a[];
private int n;
private int[] lx, ux;

	/**
	 * Bounds arrive as (ub, lb), upper before lower, and n is stored as given rather than taken
	 * from coef.length.
	 */
	public LinearAlone(int[] coef, int n,int[] ub, int[] lb){
		this.a = coef;
		this.n = n;
		this.ux = ub;
		this.lx = lb;
	}
	
	public String toString(){
		return "Linear Alone. Coefs = " + Arrays.toString(a);
	}
	
	@Override
	public int getN() {
		return n;
	}


	@Override
	public int evaluateF(int i, int x) {
		return a[i]*x;
	}


	@Override
	public int evaluateG(int i, int x) {
		return 0;
	}

	public int getArgminF(int i){
		return (a[i] >= 0) ? lx[i] : ux[i];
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
