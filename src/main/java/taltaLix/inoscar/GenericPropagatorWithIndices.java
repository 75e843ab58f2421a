package taltaLix.inoscar;

import taltaLix.ConvexPairOfSumWithIndices;

import java.util.Iterator;

import oscar.cp.core.CPOutcome;
import oscar.cp.core.CPPropagStrength;
import oscar.cp.core.CPVarInt;
import oscar.cp.core.Constraint;
import oscar.reversible.ReversibleInt;
import oscar.reversible.ReversiblePointer;
import oscar.reversible.ReversibleSetIndexedArray;

/**
 * Generic constraint to pass from the usual Oscar formulation
 * <code>S1 sum/sort f(X_i) [s1, s2 <= index <= s3]</code>,
 * to an internal representation.<br>
 * This version uses an array of indices in which index of non-bound
 * variables are stored to avoid propagation on useless variables.
 * @see ParametersWithOscar
 * @see ConvexPairOfSumWithIndices
 * @see FailureException
 */
public class GenericPropagatorWithIndices extends Constraint {
	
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
	private ConvexPairOfSumWithIndices na;
	
	/**
	 * Indices of non-bound variables - when a variable
	 * is instantiated, it's properly removed from the set.
	 */
	private ReversibleSetIndexedArray index;

	/**
	 * Sum of f over the variables already fixed.
	 */
	private ReversiblePointer<Integer> fix1;

	/**
	 * Sum of g over the variables already fixed.
	 */
	private ReversiblePointer<Integer> fix2;
	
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
	@SuppressWarnings("unchecked")
	public GenericPropagatorWithIndices(CPVarInt[] X, ParametersWithOscar h, CPVarInt S1, int s1,
										CPVarInt S2, int s2,
										CPVarInt S3, int s3,
										String name, boolean sort) {
		super(X[0].s(), name);

		this.X = X;
		this.S1 = S1;
		this.S2 = S2;
		this.S3 = S3;
		
		this.s1 = s1;
		this.s2 = s2;
		this.s3 = s3;
		
		this.h = h;
		
		// All indices from 0 to n-1 start in the set; bound variables are removed in setup or
		// valBindIdx, and removals undo on backtrack.
		this.index = new ReversibleSetIndexedArray(X[0].s(), 0, X.length - 1);
		// The raw casts let reversible ints be used as Integer pointers; both sums start at 0 and
		// are restored on backtrack.
		this.fix1 = (ReversiblePointer) new ReversibleInt(X[0].s(), 0);
		this.fix2 = (ReversiblePointer) new ReversibleInt(X[0].s(), 0);
		this.na = new ConvexPairOfSumWithIndices(h, index);
		this.na.sort = sort;
	}
	
	@Override
	protected CPOutcome setup(CPPropagStrength strength)  {
		for(int i = 0; i < X.length; i++)
			if(!X[i].isBound()) {
				if(h.useGeneralCase(i))
					X[i].callPropagateWhenDomainChanges(this);
				else
					X[i].callPropagateWhenBoundsChange(this);
				// valBindIdx moves the variable into the fixed sums once it becomes bound.
				X[i].callValBindIdxWhenBind(this, i);
			}
			else {
				// Variables already bound at setup go straight into the fixed sums and are never
				// visited by the loop.
				this.fix1.setValue(this.fix1.getValue() + this.h.evaluateF(i, this.X[i].value()));
				this.fix2.setValue(this.fix2.getValue() + this.h.evaluateG(i, this.X[i].value()));
				this.index.removeValue(i);
			}
		
		if (S1 != null) S1.callPropagateWhenMaxChanges(this);
		if (S2 != null) S2.callPropagateWhenMinChanges(this);
		if (S3 != null) S3.callPropagateWhenMaxChanges(this);
		return propagate();
	}
	
	@Override
	protected CPOutcome valBindIdx(CPVarInt x, int i) {
		// The value is final here, so its f and g contributions are added once and the index is
		// dropped from the set.
		this.fix1.setValue(this.fix1.getValue() + this.h.evaluateF(i, this.X[i].value()));
		this.fix2.setValue(this.fix2.getValue() + this.h.evaluateG(i, this.X[i].value()));
		this.index.removeValue(i);
		return CPOutcome.Suspend;
	}
	
	@SuppressWarnings("rawtypes")
	protected CPOutcome propagate()  {
		this.h.updateDomains();
		
		// Update S1 bounds
		int LB = this.na.computeLB( ((this.S2 != null) ? this.S2.getMin() : this.s2) - this.fix2.getValue(),
															((this.S3 != null) ? this.S3.getMax() : this.s3) - this.fix2.getValue());
		
		// All bounds are shifted by the fixed sums so the core only reasons over unbound
		// variables. For example, s1 = 10 with fix1 = 4 gives b1 = 6.
		int b1 = this.s1 - this.fix1.getValue();
		if(this.S1 != null) {
			// The free lower bound is shifted back up by fix1 before it is applied to S1; an
			// unreachable range of g (LB = MAX_VALUE) fails before the shift can overflow.
			if(LB == Integer.MAX_VALUE || this.S1.updateMin(LB + this.fix1.getValue()) == CPOutcome.Failure)
				return CPOutcome.Failure;
			b1 = this.S1.getMax() - this.fix1.getValue();
		}
		else if (LB > b1)
			return CPOutcome.Failure;

		
		// Update S2 and S3 bounds
		if (this.S2 != null && this.S2.updateMax(this.na.computeU_G(b1) + this.fix2.getValue()) == CPOutcome.Failure)
			return CPOutcome.Failure;
		if (this.S3 != null && this.S3.updateMin(this.na.computeL_G(b1) + this.fix2.getValue()) == CPOutcome.Failure)
			return CPOutcome.Failure;
		
		// b2 and b3 are read after S2 and S3 are narrowed, so the loop uses the tightened interval
		// minus fix2.
		int b2 = this.s2 - this.fix2.getValue();
		if (this.S2 != null)
			b2 = this.S2.getMin() - this.fix2.getValue();
		int b3 = this.s3 - this.fix2.getValue();
		if (this.S3 != null)
			b3 = this.S3.getMax() - this.fix2.getValue();
		
		// Update X domains
		try {
			// Only indices still in the set are visited, which skips variables that are already
			// bound.
			for(Iterator i = this.index.iterator() ; i.hasNext(); ) {
				int k = (Integer) i.next();

				if(this.h.useGeneralCase(k)) {
					this.na.generalCaseForward(k, b1, b2, b3);
					this.na.generalCaseBackward(k, b1, b2, b3);
				}
				else {
					this.na.specialCaseForward(k, b1, b2, b3);
					this.na.specialCaseBackward(k, b1, b2, b3);
				}
			}
		}
		
		catch(FailureException e) {
			return CPOutcome.Failure;
		}

		return CPOutcome.Suspend;
	}

}
