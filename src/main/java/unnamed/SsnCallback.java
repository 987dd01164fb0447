/*
 * Receives the outcome of a sunspot download for a given month.
 */
package unnamed;

public interface SsnCallback {

	public abstract void onSsnReceived(String ssn, int month);

	public abstract void onSsnUnavailable(int month);

	public abstract void onStatusMessage(String message);
}
