package taltaLix.inoscar.examples;

import taltaLix.Parameters;
import taltaLix.examples.SumAloneC2;
import taltaLix.inoscar.FailureException;
import taltaLix.inoscar.ParametersWithOscar;

import oscar.cp.core.CPOutcome;
import oscar.cp.core.CPVarInt;

/**
 * Parameter proxy for <code>SumAloneC2</code>
 * @see taltaLix.examples.SumAloneC2
 * @see taltaLix.inoscar.GenericPropagator
 */
public class SumAloneC2Function extends ParametersWithOscar {
	
	/** Cached upper bounds, refreshed by updateDomains() */
	private int[] ub;
	
	/** Cached lower bounds, refreshed by updateDomains() */
	private int[] lb;
	
	/** Oscar variables */
	private CPVarInt[] X;
	
	/** Parameter proxy in Oscar-free domain */
	private Parameters f;
	
	public SumAloneC2Function(CPVarInt[] X) {
		this.ub = new int[X.length];
		this.lb = new int[X.length];
		// Both bound arrays are shared with SumAloneC2.
		this.f = new SumAloneC2(X.length, this.ub, this.lb);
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
		if(this.X[i].updateMax(v) == CPOutcome.Failure)
			throw new FailureException();
	}

	@Override
	public void enforceGGreaterThanOrEqual(int i, int v) {
		if(this.X[i].updateMin(v) == CPOutcome.Failure)
			throw new FailureException();
	}

	@Override
	public void enforceIfGEqualThenFLessThanOrEqual(int i, int v, int t) {
		// Only a positive t leads to removing v; any other t leaves the domain unchanged.
		if(t > 0) {
			System.out.println("bizarre " + t);
			if(this.X[i].removeValue(v) == CPOutcome.Failure) {
				throw new FailureException();
			}
		}
	}
}
