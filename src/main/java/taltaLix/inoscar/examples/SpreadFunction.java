package taltaLix.inoscar.examples;

import taltaLix.Parameters;
import taltaLix.examples.Spread;
import taltaLix.inoscar.FailureException;
import taltaLix.inoscar.ParametersWithOscar;

import oscar.cp.core.CPOutcome;
import oscar.cp.core.CPVarInt;

/**
 * Parameter proxy for <code>Spread</code>
 * @see taltaLix.examples.Spread
 * @see taltaLix.inoscar.GenericPropagator
 */
public class SpreadFunction extends ParametersWithOscar {
	
	/** Cached upper bounds, refreshed by updateDomains() */
	private int[] ub;
	
	/** Cached lower bounds, refreshed by updateDomains() */
	private int[] lb;
	
	/** Oscar variables */
	private CPVarInt[] X;
	
	/** Parameter proxy in Oscar-free domain */
	private Parameters f;
	
	/**
	 * X is assigned before updateDomains, which reads it.
	 */
	public SpreadFunction(int s, CPVarInt[] X) {
		this.X = X;
		this.ub = new int[X.length];
		this.lb = new int[X.length];
		this.f = new Spread(s, X.length, this.ub, this.lb);
		super.setFunction(this.f);
		
		this.updateDomains();
	}

	/**
	 * Updates lower and upper bounds for all the variables.
	 */
	@Override
	public void updateDomains() {
		for(int i = 0; i < X.length; i++){
			this.ub[i] = X[i].getMax();
			this.lb[i] = X[i].getMin();
		}
	}

	@Override
	public void enforceGLessThanOrEqual(int i, int v) {
		// Here g is x itself, so g(x) <= v becomes x <= v, and failure ends the propagation.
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
		// Only the value v whose f is above t is removed.
		if(this.f.evaluateF(i, v) > t) {
			System.out.println("v=" + v);
			System.out.println("t=" + t);
			if(this.X[i].removeValue(v) == CPOutcome.Failure) {
				throw new FailureException();
			}
		}
	}
}
