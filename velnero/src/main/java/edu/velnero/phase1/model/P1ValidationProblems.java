package edu.velnero.phase1.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  This class contains a bunch of validation problem descriptions.
 */
public final class P1ValidationProblems
{

	/**
	 *  Type safe enumeration of the problem types.
	 */
	public static final class ProblemType extends P1TypeBase
	{

		/**
		 * These are the numeric ids of the two types; TYPES lists the instances in that same
		 * order.
		 */
		public static final int _WARNING = 1;
		public static final int _FATAL = 2;

		/**
		 *  type safe warning problem type
		 */
		public static final ProblemType WARNING = 
			new ProblemType(_WARNING, "Warning");

		/**
		 *  type safe fatal problem type
		 */
		public static final ProblemType FATAL = 
			new ProblemType(_FATAL, "Fatal");

		/**
		 *  type safe array of all problem types
		 */
		public static final ProblemType TYPES[] =
			new ProblemType[] { WARNING, FATAL };

		/**
		 * The private constructor makes WARNING and FATAL the only instances, so comparing with ==
		 * is enough.
		 */
		private ProblemType(int id, String name)
		{
			super(id, name);
		}

	} // end static nested class ProblemType

	/**
	 *  This class contains a single validation problem description.
	 */
	public static final class Problem
	{

		/**
		 *  full description of the problem
		 */
		String _description;

		/**
		 *  type of the problem
		 */
		ProblemType _type;

		/**
		 *  Constructs a single Problem object.
		 * 
		 * @param  type           type of problem
		 * @param  description    description string
		 */
		public Problem(ProblemType type, String description)
		{
			// Neither argument is checked; a null type makes toString throw NullPointerException.
			_type = type;
			_description = description;
		}

		/**
		 *  Returns the description for the problems.
		 * 
		 *  @return    description string
		 */
		public String getDescrption()
		{
			return _description;
		}

		/**
		 *  Returns the type of the problem.
		 * 
		 *  @return    problem type
		 */
		public ProblemType getType()
		{
			return _type;
		}

		/**
		 *  @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return _type.getName() + ": " + _description;
		}

	} // end static nested class Problem

	/**
	 *  list of all problems
	 */
	private List _probs;

	/**
	 *  default constructor
	 */
	public P1ValidationProblems()
	{
		// Problems are kept in insertion order, and duplicates are allowed.
		_probs = new ArrayList();
	}

	/**
	 * Adds a new fatal validation problem description.
	 *
	 * @param  s  description of the problem
	 */
	public void addFatal(String s)
	{
		_probs.add(new Problem(ProblemType.FATAL, s));
	}

	/**
	 * Adds a new warning validation problem description.
	 *
	 * @param  s  description of the problem
	 */
	public void addWarning(String s)
	{
		_probs.add(new Problem(ProblemType.WARNING, s));
	}

	/**
	 * Tells whether problems were found during validation
	 *
	 * @return true if the validation found some problems, false otherwise.
	 */
	public boolean isProblems()
	{
		// This is true even when only warnings were added.
		return !_probs.isEmpty();
	}

	/**
	 * Returns an iterator over all Problem objects.
	 *
	 * @return an iterator over all problems registered
	 * @see P1ValidationProblems.Problem
	 */
	public Iterator iterator(){
		// The iterator runs over the internal list, so its remove() deletes problems from this
		// object. Adding a problem during iteration makes the next call throw
		// ConcurrentModificationException.
		return _probs.iterator();
	}

}
