package taltaLix.inoscar.examples;

import taltaLix.Parameters;
import taltaLix.Util;
import taltaLix.examples.LinearAlone;
import taltaLix.inoscar.FailureException;
import taltaLix.inoscar.ParametersWithOscar;

import oscar.cp.core.CPOutcome;
import oscar.cp.core.CPVarInt;

/**
 * Parameter proxy for <code>LinearAlone</code>
 * @see taltaLix.examples.LinearAlone
 * @see taltaLix.inoscar.GenericPropagator
 */
public class LinearAloneFunction extends ParametersWithOscar {
	
	/** Cached upper bounds, refreshed by updateDomains() */
	private int[] ub;
	
	/** Cached lower bounds, refreshed by updateDomains() */
	private int[] lb;
	
	/** Coefficients in the linear form */
	private int[] a;
	
	/** Oscar variables */
	private CPVarInt[] X;
	
	/** Parameter proxy in Oscar-free domain */
	private Parameters f;
	
	/**
	 * The bound arrays are passed to LinearAlone, which reads them when updateDomains refills
	 * them.
	 */
	public LinearAloneFunction(int[] coef, CPVarInt[] X) {
		this.ub = new int[X.length];
		this.lb = new int[X.length];
		this.a = coef;
		this.f = new LinearAlone(coef, X.length, this.ub, this.lb);
		super.setFunction(this.f);
		
		this.X = X;
		
		this.updateDomains();
	}

	/**
	 * Updates lower and upper bounds for all the variables.
	 */
	@Override
	public void updateDomains() {
		for(int i = 0; i < X.length; i++) {
			this.ub[i] = X[i].getMax();
			this.lb[i] = X[i].getMin();
		}
	}

	/**
	 * Here g gives rise to no domain change, so this step does nothing.
	 */
	@Override
	public void enforceGLessThanOrEqual(int i, int v) {
		// nothing to enforce here
	}

	@Override
	public void enforceGGreaterThanOrEqual(int i, int v) {
		// nothing to enforce here
	}

	@Override
	public void enforceIfGEqualThenFLessThanOrEqual(int i, int v, int t) {
		if(v == 0) {
			// When a > 0, a*x <= t gives x <= floor(t/a). For example, t = 7 and a = 2 give x <=
			// 3.
			if(this.a[i] > 0 && this.X[i].updateMax(Util.divFloor(t, this.a[i])) == CPOutcome.Failure)
				throw new FailureException();
			// When a < 0, dividing flips the inequality, so x >= ceil(t/a). For example, t = 7 and
			// a = -2 give x >= -3.
			if(this.a[i] < 0 && this.X[i].updateMin(Util.divCeil(t, this.a[i])) == CPOutcome.Failure)
				throw new FailureException();
			// When a = 0, f is 0, so only a negative t is unsatisfiable.
			if(this.a[i] == 0 && t < 0)
				throw new FailureException();
		}
		else System.out.println("bizarre " + v);
	}
}
