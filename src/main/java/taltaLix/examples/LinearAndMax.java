/*
 * Evaluates exactly as LinearAndCount does. The cost is f(x) = a[i]*x and the weight is g(x) = 1
 * when x equals V, else 0. Each move jumps x onto V, or off V to its cheapest other value. hasV[i]
 * gates the upward move, hasOnlyV[i] the downward one, and useGeneralCase returns true for every
 * i.
 */
package taltaLix.examples;

import taltaLix.Parameters;

import java.util.Arrays;

/**
 * 
 *  A pair (C1,C2) = (LinearAlone(a), Max(V)) where a = integers. V = value to count. 
 *
 */
public class LinearAndMax implements Parameters {
private int a[];
private int V;
private int[] lx, ux;
private int[] lxnext, uxprev;
private boolean[] hasV;
private boolean[] hasOnlyV;
private int n;

	
	public String toString(){
		return "Linear And Max. Coefs = " + Arrays.toString(a) + " , count occurences of " + V;
	}
	
	public LinearAndMax(int[] coef, int V,int[] lb, int[] ub, int[] lb2, int ub2[], boolean[] hasV, boolean[] hasOnlyV){
		a = coef;
		n = a.length;
		this.V = V;
		this.lx = lb;
		this.ux = ub;
		this.lxnext = lb2;
		this.uxprev = ub2;
		this.hasV = hasV;
		this.hasOnlyV = hasOnlyV;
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
		return (x == V) ? 1: 0;
	}

	public int getArgminF(int i){
		return (a[i] >= 0) ? lx[i] : ux[i];
	}

	@Override
	public int getDeltaP(int i, int Wi) {
		// Raising g means setting x to V, so f changes by a[i]*(V-Wi); example a[i]=-1, Wi=2, V=4
		// gives -2.
		return (Wi != V && hasV[i]) ? a[i]*(V-Wi)  : Integer.MAX_VALUE;
	}


	@Override
	public int getBPP(int i, int Wi) {
		return (Wi != V && hasV[i]) ? V : 0;
	}


	@Override
	public int getDeltaN(int i, int Wi) {
		// Leaving V lowers g; x goes to its cheapest value other than V, which changes f by
		// a[i]*(target - Wi).
		return (Wi == V && !hasOnlyV[i]) ? 
				(a[i] >= 0 ? 
				-a[i]*(Wi-((lx[i] == V) ? lxnext[i] : lx[i])) 
				: -a[i]*(Wi-((ux[i] == V) ? uxprev[i] : ux[i]))) 
				: Integer.MAX_VALUE;
	}

	@Override
	public int getBPN(int i, int Wi) {
		// Returns the same target that getDeltaN measures against, or Integer.MAX_VALUE when x is
		// not at V or V is the only value.
		return (Wi == V && !hasOnlyV[i]) ? (a[i] >= 0 ? ((lx[i] == V) ? lxnext[i] : lx[i]) : ((ux[i] == V) ? uxprev[i] : ux[i])) : Integer.MAX_VALUE;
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
