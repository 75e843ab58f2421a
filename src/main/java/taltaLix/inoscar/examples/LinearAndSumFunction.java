package taltaLix.inoscar.examples;

import taltaLix.Parameters;
import taltaLix.examples.LinearAndSum;
import taltaLix.inoscar.FailureException;
import taltaLix.inoscar.ParametersWithOscar;

import oscar.cp.core.CPOutcome;
import oscar.cp.core.CPVarInt;

/**
 * Parameter proxy for <code>LinearAndSum</code>
 * @see taltaLix.examples.LinearAndSum
 * @see taltaLix.inoscar.GenericPropagator
 */
public class LinearAndSumFunction extends ParametersWithOscar {
	
	/** Cached upper bounds, refreshed by updateDomains() */
	private int[] ub;
	
	/** Cached lower bounds, refreshed by updateDomains() */
	private int[] lb;
	
	/** Oscar variables */
	private CPVarInt[] X;
	
	/** Parameter proxy in Oscar-free domain */
	private Parameters f;
	
	/**
	 * The ub and lb arrays are shared with LinearAndSum, which sees updated bounds after
	 * updateDomains runs.
	 */
	public LinearAndSumFunction(int[] coef, CPVarInt[] X) {
		this.ub = new int[X.length];
		this.lb = new int[X.length];
		this.f = new LinearAndSum(coef, this.ub, this.lb);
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
		// g is x itself here, so the bound goes straight onto the domain.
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
		// Only the single value v is removed when f(i,v) is above t; the rest of the domain stays.
		if(this.f.evaluateF(i, v) > t) {
			if(this.X[i].removeValue(v) == CPOutcome.Failure) {
				throw new FailureException();
			}
		}
	}
}
