package taltaLix.inoscar.examples;

import taltaLix.Parameters;
import taltaLix.examples.SumAloneC1;
import taltaLix.inoscar.FailureException;
import taltaLix.inoscar.ParametersWithOscar;

import oscar.cp.core.CPOutcome;
import oscar.cp.core.CPVarInt;

/**
 * Parameter proxy for <code>SumAloneC1</code>
 * @see taltaLix.examples.SumAloneC1
 * @see taltaLix.inoscar.GenericPropagator
 */
public class SumAloneC1Function extends ParametersWithOscar {
	
	/** Cached upper bounds, refreshed by updateDomains() */
	private int[] ub;
	
	/** Cached lower bounds, refreshed by updateDomains() */
	private int[] lb;
	
	/** Oscar variables */
	private CPVarInt[] X;
	
	/** Parameter proxy in Oscar-free domain */
	private Parameters f;
	
	public SumAloneC1Function(CPVarInt[] X) {
		this.ub = new int[X.length];
		this.lb = new int[X.length];
		// Only lb is passed to SumAloneC1; ub is still filled in by updateDomains but is not
		// handed to it.
		this.f = new SumAloneC1(X.length, this.lb);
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
			// For g = 0, f(x) <= t is applied as x <= t.
			if(this.X[i].updateMax(t) == CPOutcome.Failure)
				throw new FailureException();
		}
		else System.out.println("bizarre " + v);
	}
}
