/*
 * Models each variable with cost f(x) = (n_mu - n*x)^2 and weight g(x) = x. Because f is
 * quadratic, its rate changes at every integer. Each move therefore goes only one step, to Wi+1 or
 * Wi-1, and the delta is that step's exact change in f.
 */
package taltaLix.examples;

import taltaLix.Parameters;

/**
 * A pair (C1,C2) where C1 = spread(n,W,n\mu) and C2 = Sum(var)
 * 
 *
 */
public class Spread implements Parameters {

	private int n_mu,mup,mun,n;
	private int[] lb, ub;

	public String toString(){
		return "Spread. Sum = " + n_mu + " , mu = " + n_mu/(double)n;
	}
	
	public Spread(int n_mu, int n,int[] ub, int[] lb){
		this.n_mu = n_mu;
		mun = (int) Math.round(Math.floor(n_mu/(double)n));
		mup = (int) Math.round(Math.ceil(n_mu/(double)n));
		this.n = n;
		this.ub = ub;
		this.lb = lb;
	}

	@Override
	public int getN() {
		return n;
	}


	@Override
	public int evaluateF(int i, int x) {
		return (n_mu-n*x)*(n_mu-n*x);
	}


	@Override
	public int evaluateG(int i, int x) {
		return x;
	}

	// mup >= mun (so either mup != mun, or (mup,mun) = (n_mu/n,n_mu/n) if n \ n_mu)
	public int getArgminF(int i){
		// Example n=4, n_mu=10: mun=2, mup=3, and n*(mun+mup)=20 is not below 20, so the tie goes
		// to mun=2.
		return (mup <= lb[i]) ? lb[i] : (mun >= ub[i]) ? ub[i] : (n*(mun+mup) < 2*n_mu ? mup : mun) ;
	}

	@Override
	public int getDeltaP(int i, int Wi) {
		// Expands (n_mu-n*(Wi+1))^2 - (n_mu-n*Wi)^2; e.g. n=4, n_mu=10, Wi=2 gives 16-16=0,
		// matching f(3)=f(2)=4.
		return (Wi >= ub[i]) ? Integer.MAX_VALUE : 
			n*n + 2*n*(Wi*n-n_mu) ;
	}


	@Override
	public int getBPP(int i, int Wi) {
		return (Wi >= ub[i]) ? 0 : Wi+1;
	}


	@Override
	public int getDeltaN(int i, int Wi) {
		return (Wi <= lb[i]) ? Integer.MAX_VALUE :  
			n*n - 2*n*(Wi*n-n_mu);
	}


	@Override
	public int getBPN(int i, int Wi) {
		return (Wi <= lb[i]) ? 0 : Wi-1;
	}


	public void enforceGGreaterThanOrEqual(int i, int v) {
	}
	public void enforceGLessThanOrEqual(int i, int v) {
	}
	public void enforceIfGEqualThenFLessThanOrEqual(int i, int v, int u) {
	}

	@Override
	public boolean useGeneralCase(int i) {
		return false;
	}
}
