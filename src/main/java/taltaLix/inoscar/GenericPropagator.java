package taltaLix.inoscar;

import taltaLix.ConvexPairOfSum;

import oscar.cp.core.CPOutcome;
import oscar.cp.core.CPPropagStrength;
import oscar.cp.core.CPVarInt;
import oscar.cp.core.Constraint;

/**
 * Generic constraint to pass from the usual Oscar formulation
 * <code>S1 sum/sort f(X_i) [s1, s2 <= index <= s3]</code>,
 * to an internal representation.
 * @see ParametersWithOscar
 * @see ConvexPairOfSum
 * @see FailureException
 */
public class GenericPropagator extends Constraint {
	
	/** Variables to propagate on (corresponding to X) */
	private CPVarInt[] X;
	
	/** Upper bound of f(X) */
	private CPVarInt S1;
	
	/**
	 * Lower bound of the interval on which f(X) values
	 * belongs to.
	 */
	private CPVarInt S2;
	
	/**
	 * Upper bound of the interval on which f(X) values
	 * belongs to.
	 */
	private CPVarInt S3;
	
	/**
	 * Upper bound of f(X).
	 * Note that this value may differ from S1.getMax()
	 * if S1 is non-bound (then, s1 is the highest value
	 * S1 may ever take - the propagator only updates
	 * its bounds).
	 */
	private int s1;
	
	/**
	 * Lower bound of the interval on which f(X) values
	 * belongs to.
	 * Note that this value may differ from S2.getMin()
	 * if S2 is non-bound (then, s2 is the lowest value
	 * S2 may ever take - the propagator only updates
	 * its bounds).
	 */
	private int s2;
	
	/**
	 * Upper bound of the interval on which f(X) values
	 * belongs to.
	 * Note that this value may differ from S3.getMax()
	 * if S3 is non-bound (then, s3 is the highest value
	 * S3 may ever take - the propagator only updates
	 * its bounds).
	 */
	private int s3;
	
	/** Functions f attached to each variable  */
	private ParametersWithOscar h;
	
	/** Core of the propagator */
	private ConvexPairOfSum na;
	
	/**
	 * Constructs a new propagator.
	 * @param X Variables to propagate on (corresponding to X)
	 * @param h Functions f attached to each variable
	 * @param S1 Upper bound of f(X)
	 * @param s1 Upper bound parameter (see parameters of the
	 * class). If S1 is bound, should correspond to
	 * <code>S1.getMax()</code>.
	 * @param S2 Set to <code>null</code> if no sort constraint
	 * shouldn't apply. Otherwise, lower bound of the interval
	 * on which f(X) values must belong to.
	 * @param s2 If applying, lower bound parameter. See parameters of
	 * the class.
	 * @param S3 Upper bound of the interval on which f(X) values
	 * must belong to.
	 * @param s3 Upper bound parameter (see paramaters of the class). 
	 * @param name Name of the constraint (only for Oscar display)
	 * @param sort <code>true</code> if the sort constraint should apply,
	 * <code>false</code> otherwise (if <code>false</code>, S2 should be
	 * set to <code>null</code>)
	 */
	public GenericPropagator(CPVarInt[] X, ParametersWithOscar h, CPVarInt S1, int s1,
							 CPVarInt S2, int s2,
							 CPVarInt S3, int s3,
							 String name, boolean sort) {
		// The constraint is attached to the solver of the first variable, so X must be non-empty.
		super(X[0].s(), name);

		this.X = X;
		this.S1 = S1;
		this.S2 = S2;
		this.S3 = S3;
		
		this.s1 = s1;
		this.s2 = s2;
		this.s3 = s3;
		
		this.h = h;
		// The core reads domain data through h, so h must be set up before any propagation call.
		this.na = new ConvexPairOfSum(h);
		this.na.sort = sort;
	}
	
	@Override
	protected CPOutcome setup(CPPropagStrength strength)  {
		for(int i = 0; i < X.length; i++)
			if(!X[i].isBound()) {
				// Variables handled by the general case need every domain change, because holes
				// matter; the others only need bound changes.
				if(h.useGeneralCase(i))
					X[i].callPropagateWhenDomainChanges(this);
				else
					X[i].callPropagateWhenBoundsChange(this);
			}
		
		// Only the bounds this propagator reads are subscribed: the max of S1 and S3 and the min
		// of S2.
		if (S1 != null) S1.callPropagateWhenMaxChanges(this);
		if (S2 != null) S2.callPropagateWhenMinChanges(this);
		if (S3 != null) S3.callPropagateWhenMaxChanges(this);
		return propagate();
	}
	
	protected CPOutcome propagate()  {
		// Cached bounds must be refreshed first, because every computation below reads them
		// through h.
		this.h.updateDomains();
		
		// Update S1 bounds
		int LB = this.na.computeLB((this.S2 != null) ? this.S2.getMin() : this.s2, (this.S3 != null) ? this.S3.getMax() : this.s3);
		// Without S1 the fixed bound s1 is checked directly; a lower bound above it means no
		// assignment fits. LB = MAX_VALUE (range of g unreachable) fails before S1, whose view
		// offset could overflow it.
		if(this.S1 != null) {
			if(LB == Integer.MAX_VALUE || this.S1.updateMin(LB) == CPOutcome.Failure)
				return CPOutcome.Failure;
		}
		else if (LB > this.s1)
			return CPOutcome.Failure;
		// s1 is tightened to the current max so the later steps prune with the tightest bound.
		if (this.S1 != null) this.s1 = this.S1.getMax();
		
		// Update S2 and S3 bounds
		if (this.S2 != null && this.S2.updateMax(this.na.computeU_G(this.s1)) == CPOutcome.Failure)
			return CPOutcome.Failure;
		// S2 and S3 are narrowed using the just-updated s1, so this order matters.
		if (this.S3 != null && this.S3.updateMin(this.na.computeL_G(this.s1)) == CPOutcome.Failure)
			return CPOutcome.Failure;
		if (this.S2 != null) this.s2 = this.S2.getMin();
		if (this.S3 != null) this.s3 = this.S3.getMax();
		
		// Update X domains
		try {
			// Each forward and backward step may throw FailureException through the enforce
			// methods of h; the catch below turns that into Failure.
			for(int i = 0; i < X.length; i++) {
				if(this.h.useGeneralCase(i)) {
					this.na.generalCaseForward(i, this.s1, this.s2, this.s3);
					this.na.generalCaseBackward(i, this.s1, this.s2, this.s3);
				}
				else {
					this.na.specialCaseForward(i, this.s1, this.s2, this.s3);
					this.na.specialCaseBackward(i, this.s1, this.s2, this.s3);
				}
			}
		}
		
		catch(FailureException e) {
			return CPOutcome.Failure;
		}

		return CPOutcome.Suspend;
	}

}
