/*
 * Models each variable with cost f(x) = |n_mu - n*x| and weight g(x) = x. getArgminF gives the
 * cheapest value inside [lb[i], ub[i]]. Each getDelta/getBP pair gives, from a current value Wi,
 * two things: the change in f per unit step up or down, and the value where that rate ends.
 * Integer.MAX_VALUE with breakpoint 0 means the bound is already reached.
 */
package taltaLix.examples;

import taltaLix.Parameters;

/**
 * A pair (C1,C2) where C1 = deviation(n,W,n\mu) and C2 = Sum(var)
 *
 */
public class Deviation implements Parameters {

	private int n_mu,mup,mun,n;
	private int[] lb,ub;

	public String toString(){
		return "Deviation. Sum = " + n_mu + " , mu = " + n_mu/(double)n;
	}

	public Deviation(int n_mu, int n,int[] ub, int[] lb){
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
		return Math.abs(n_mu-n*x);
	}


	@Override
	public int evaluateG(int i, int x) {
		return x;
	}

	public int getArgminF(int i){
		// Example n=4, n_mu=10: mun=2 and mup=3 both lie 2 from the mean, so the strict test fails
		// and mun=2 is chosen.
		return (n_mu <= n*lb[i]) ? lb[i] : (n_mu >= n*ub[i]) ? ub[i] : (n*mup - n_mu < n_mu - n*mun ? mup : mun) ;
	}

	@Override
	public int getDeltaP(int i, int Wi) {
		// At Wi=mun the single step to mup changes f by (n*mup-n_mu)-(n_mu-n*mun); with n=4,
		// n_mu=10 that is 2-2=0.
		return (Wi >= ub[i]) ? Integer.MAX_VALUE : 
			(Wi == mun && mun != mup) ? n*mun+n*mup-2*n_mu :
				(Wi >= mup) ? n : -n;
	}


	@Override
	public int getBPP(int i, int Wi) {
		return (Wi >= ub[i]) ? 0 : 
			(Wi == mun && mun != mup) ?  mup :
				(Wi >= mup) ? ub[i] : Math.min(ub[i], mun);
	}


	@Override
	public int getDeltaN(int i, int Wi) {
		return (Wi <= lb[i]) ? Integer.MAX_VALUE : 
			(Wi == mup && mun != mup) ?  -n*mup-n*mun+2*n_mu :
				(Wi <= mun) ? n : -n;
	}


	@Override
	public int getBPN(int i, int Wi) {
		return (Wi <= lb[i]) ? 0 : 
			(Wi == mup && mun != mup) ?  mun : 
				(Wi <= mun) ? lb[i] : Math.max(lb[i],mup);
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
