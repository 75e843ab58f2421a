/*
 * Models each variable with cost f(x) = a[i]*x and weight g(x) = x, so every unit of x moves f by
 * a[i]. The upward move runs straight to ux[i] at rate a[i] and the downward move runs to lx[i] at
 * rate -a[i]. At a bound the rate is Integer.MAX_VALUE and the breakpoint 0.
 */
package taltaLix.examples;

import taltaLix.Parameters;

import java.util.Arrays;

/**
 *  A pair (C1,C2) where C1 = LinearDom(a) and C2 = SumW(n, W, S).
 *
 */
public class LinearAndSum implements Parameters {
	private int[] a;
	private int[] lx, ux;
	
	/**
	 * Bounds arrive as (ub, lb), and n is coef.length.
	 */
	public LinearAndSum(int[] coef, int[] ub, int[] lb){
		a = coef;
		ux = ub;
		lx = lb;
	}
	
	public String toString(){
		return "Linear And Sum. Coefs = " + Arrays.toString(a);
	}
	
	@Override
	public int getN() {
		return a.length;
	}


	@Override
	public int evaluateF(int i, int x) {
		return a[i]*x;
	}

	@Override
	public int evaluateG(int i, int x) {
		return x;
	}

	public int getArgminF(int i){
		return (a[i] >= 0) ? lx[i] : ux[i];
	}

	@Override
	public int getDeltaP(int i, int Wi) {
		return (Wi < ux[i]) ? a[i]  : Integer.MAX_VALUE;
	}


	@Override
	public int getBPP(int i, int Wi) {
		return (Wi < ux[i]) ? ux[i] : 0;
	}


	@Override
	public int getDeltaN(int i, int Wi) {
		return (Wi > lx[i]) ? -a[i] : Integer.MAX_VALUE;
	}


	@Override
	public int getBPN(int i, int Wi) {
		return (Wi > lx[i]) ? lx[i] : 0;
	}

	public void enforceGGreaterThanOrEqual(int i, int v) {
	}
	public void enforceGLessThanOrEqual(int i, int v) {
	}
	public void enforceIfGEqualThenFLessThanOrEqual(int i, int v, int u) {
	}

	@Override
	public boolean useGeneralCase(int i) {
		return true;
	}
}
