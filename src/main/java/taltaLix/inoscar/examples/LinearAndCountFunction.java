package taltaLix.inoscar.examples;

import taltaLix.Parameters;
import taltaLix.Util;
import taltaLix.examples.LinearAndCount;
import taltaLix.inoscar.FailureException;
import taltaLix.inoscar.ParametersWithOscar;

import oscar.cp.core.CPOutcome;
import oscar.cp.core.CPVarInt;

/**
 * Parameter proxy for <code>LinearAndCount</code>
 * @see taltaLix.examples.LinearAndCount
 * @see taltaLix.inoscar.GenericPropagator
 */
public class LinearAndCountFunction extends ParametersWithOscar {
	
	/** Cached upper bounds, refreshed by updateDomains() */
	private int[] ub;
	
	/** Cached lower bounds, refreshed by updateDomains() */
	private int[] lb;
	
	/**
	 * Cached value just below the upper bound of x_i
	 * (0 if x_i is bound).
	 */
	private int[] ub2;
	
	/**
	 * Cached value just above the lower bound of x_i
	 * (0 if x_i is bound).
	 */
	private int[] lb2;
	
	/** Whether V is in the domain of x_i */
	private boolean[] hasV;
	
	/**
	 * Whether x_i is bound to V
	 * (stronger that only hasV, as it implies hasV to be true)
	 */
	private boolean[] hasOnlyV;
	
	/** Coefficients in the linear part */
	private int[] a;
	
	/**
	 * Reference value for the counting constraint, which
	 * counts the number of variables where x_j is V.
	 */
	private int V;
	
	/** Oscar variables */
	private CPVarInt[] X;
	
	/** Parameter proxy in Oscar-free domain */
	private Parameters f;
	
	public LinearAndCountFunction(int[] coef, int V, CPVarInt[] X) {
		this.lb = new int[X.length];
		this.ub = new int[X.length];
		this.lb2 = new int[X.length];
		this.ub2 = new int[X.length];
		this.hasV = new boolean[X.length];
		this.hasOnlyV = new boolean[X.length];
		this.a = coef;
		this.V = V;
		this.f = new LinearAndCount(coef, V, this.lb, this.ub, this.lb2, this.ub2, this.hasV,this.hasOnlyV);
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

			// A bound variable has no neighbor values, so 0 is used instead.
			this.ub2[i] = (X[i].isBound()) ? 0 : X[i].valueBefore(this.ub[i]);
			this.lb2[i] = (X[i].isBound()) ? 0 : X[i].valueAfter(this.lb[i]);
			
			this.hasV[i] = X[i].hasValue(this.V);
			this.hasOnlyV[i] = this.hasV[i] && X[i].isBound();
		}
	}

	@Override
	public void enforceGLessThanOrEqual(int i, int v) {
		// Here g is 0 or 1, so g <= 0 means x must not equal V.
		if(v == 0 && this.X[i].removeValue(this.V) == CPOutcome.Failure)
			throw new FailureException();
	}

	@Override
	public void enforceGGreaterThanOrEqual(int i, int v) {
		// g >= 1 forces x to equal V.
		if(v == 1 && this.X[i].assign(this.V) == CPOutcome.Failure)
			throw new FailureException();
	}

	@Override
	public void enforceIfGEqualThenFLessThanOrEqual(int i, int v, int t) {
		if(v == 1) {
			if(this.f.evaluateF(i, this.V) > t) {
				if(this.X[i].removeValue(this.V) == CPOutcome.Failure) {
					throw new FailureException();
				}
			}
		}
		else if(v == 0) {
			// If x = V breaks the bound, V is left as the only value allowed beyond the linear
			// limit: the domain is cut to V's side and the values between V and the limit are
			// removed.
			if(this.f.evaluateF(i, this.V) > t && this.X[i].hasValue(this.V)) {
				if(this.a[i] > 0) {
					if(this.X[i].updateMax(this.V) == CPOutcome.Failure)
						throw new FailureException();
					int tmp = Util.divFloor(t, this.a[i]);
					// The loop removes V-1 down to floor(t/a)+1, and keeps V itself.
					for(int k = this.V-1 ; k > tmp ; k--)
						if(this.X[i].removeValue(k) == CPOutcome.Failure)
							throw new FailureException();
					return;
				}
				if(this.a[i] < 0) {
					if(this.X[i].updateMin(this.V) == CPOutcome.Failure)
						throw new FailureException();
					int tmp = Util.divCeil(t, this.a[i]);
					// In mirror image, the loop removes V+1 up to ceil(t/a)-1.
					for(int k = this.V+1 ; k < tmp ; k++)
						if(this.X[i].removeValue(k) == CPOutcome.Failure)
							throw new FailureException();
					return;
				}
				if(this.a[i] == 0 && t < 0) {
					if(this.X[i].assign(this.V) == CPOutcome.Failure)
						throw new FailureException();
				}
			}
			else {
				// If V is not blocked, the linear bound applies as usual.
				if(this.a[i] > 0 && this.X[i].updateMax(Util.divFloor(t, this.a[i])) == CPOutcome.Failure)
					throw new FailureException();
				if(this.a[i] < 0 && this.X[i].updateMin(Util.divCeil(t, this.a[i])) == CPOutcome.Failure)
					throw new FailureException();
				if(this.a[i] == 0 && t < 0)
					throw new FailureException();
			}
		}
	}
}
