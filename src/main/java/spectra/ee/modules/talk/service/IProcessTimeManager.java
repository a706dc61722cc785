/*
 * Contract for a calculation that a scheduled job starts with no arguments.
 */
package spectra.ee.modules.talk.service;

public interface IProcessTimeManager {

	public void doCalculate();
}
