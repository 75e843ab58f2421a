package taltaLix.inoscar.examples;

import taltaLix.Parameters;
import taltaLix.examples.Deviation;
import taltaLix.inoscar.FailureException;
import taltaLix.inoscar.ParametersWithOscar;

import oscar.cp.core.CPOutcome;
import oscar.cp.core.CPVarInt;

/**
 * Parameter proxy for <code>Deviation</code>
 * @see taltaLix.examples.Deviation
 * @see taltaLix.inoscar.GenericPropagator
 */
public class DeviationFunction extends ParametersWithOscar {
	
	/** Cached upper bounds, refreshed by updateDomains() */
	private int[] ub;
	
	/** Cached lower bounds, refreshed by updateDomains() */
	private int[] lb;
	
	/** Oscar variables */
	private CPVarInt[] X;
	
	/** Parameter proxy in Oscar-free domain */
	private Parameters f;
	
	/**
	 * The ub and lb arrays are shared with Deviation, so updateDomains changes what Deviation sees
	 * without copying.
	 */
	public DeviationFunction(int s, CPVarInt[] X) {
		this.ub = new int[X.length];
		this.lb = new int[X.length];
		this.f = new Deviation(s, X.length, this.ub, this.lb);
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

	@Override
	public void enforceGLessThanOrEqual(int i, int v) {
		// Here g acts on x directly, so g(x) <= v becomes a plain upper bound on x.
		if(this.X[i].updateMax(v) == CPOutcome.Failure) {
			System.out.println("x" + i + "<=" + v);		
			throw new FailureException();
		}
	}

	@Override
	public void enforceGGreaterThanOrEqual(int i, int v) {
		if(this.X[i].updateMin(v) == CPOutcome.Failure) {
			System.out.println("x" + i + ">=" + v);		
			throw new FailureException();
		}
	}

	@Override
	public void enforceIfGEqualThenFLessThanOrEqual(int i, int v, int t) {
		// For a single value v, removing it is enough to forbid f above t.
		if(this.f.evaluateF(i, v) > t) {
			if(this.X[i].removeValue(v) == CPOutcome.Failure) {
				throw new FailureException();
			}
		}
	}
}
