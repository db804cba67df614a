/** An action to be performed on demand. Does not return any information (and cannot throw
 * checked exceptions).
 */
public abstract class PerformActionFunctor {
	/**
	 * Takes no arguments and returns nothing; the display routine uses it so the same code runs at
	 * startup and on each Randomize click.
	 */
	abstract public void call();
	}
