package taltaLix.inoscar;

import taltaLix.Parameters;

/**
 * Subclass of Parameters that enforces implementing
 * methods to update domains of variables and apply
 * unary constraints in Oscar. It's basically a proxy
 * for another parameters object, allowing to customize
 * the way we post unary constraints in Oscar.
 * @see GenericPropagator
 */
public abstract class ParametersWithOscar implements Parameters {
	
	/** Proxy parameters */
	private Parameters f;
	
	/** Update the domains with Oscar, before calling any propagator */
	public abstract void updateDomains();
	
	/**
	 * Forces what happens when <code>g(x) <= v</code>
	 * is derived *for a specific index*. That way, we
	 * may use any Oscar feature to implement that (unary
	 * constraints by postUnary(), or the quicker way
	 * of simply applying x.updateMax(v)).
	 * @param i Index to plea on
	 * @param v Right-hand side of the constraint
	 */
	@Override
	public abstract void enforceGLessThanOrEqual(int i, int v);
	
	/**
	 * Forces what happens when <code>g(x) >= v</code>
	 * is derived *for a specific index*. That way, we
	 * may use any Oscar feature to implement that (unary
	 * constraints by postUnary(), or the quicker way
	 * of simply applying x.updateMin(v)).
	 * @param i Index to plea on
	 * @param v Right-hand side of the constraint
	 */
	@Override
	public abstract void enforceGGreaterThanOrEqual(int i, int v);
	
	/**
	 * Forces what happens when <code>g(x) = v
	 * => f(x) <= t</code> is derived *for a specific index*.
	 * That way, we may use any Oscar feature to implement
	 * that (unary constraints by postUnary(), or the quicker
	 * way of simply applying operations on X_i domains).
	 * @param i Index to plea on
	 * @param v Value of g in the premise
	 * @param t Upper bound on f
	 */
	@Override
	public abstract void enforceIfGEqualThenFLessThanOrEqual(int i, int v, int t);
	
	/**
	 * Sets the proxy parameters of the class.
	 * @param f Parameters to set in the class
	 */
	public void setFunction(Parameters f) {
		// Every query method below delegates to f, so this must be called before any of them runs.
		this.f = f;
	}

	@Override
	public boolean useGeneralCase(int i) {
		// This decides whether a variable is subscribed to domain changes or only to bound
		// changes, and which propagation routine runs for it.
		return f.useGeneralCase(i);
	}

	@Override
	public int getN() {
		return f.getN();
	}

	@Override
	public int evaluateF(int i, int x) {
		return f.evaluateF(i, x);
	}

	@Override
	public int evaluateG(int i, int x) {
		return f.evaluateG(i, x);
	}

	@Override
	public int getArgminF(int i) {
		return f.getArgminF(i);
	}

	@Override
	public int getDeltaP(int i, int v0) {
		return f.getDeltaP(i, v0);
	}

	@Override
	public int getBPP(int i, int v0) {
		return f.getBPP(i, v0);
	}

	@Override
	public int getDeltaN(int i, int v0) {
		return f.getDeltaN(i, v0);
	}

	@Override
	public int getBPN(int i, int v0) {
		return f.getBPN(i, v0);
	}
	
}
