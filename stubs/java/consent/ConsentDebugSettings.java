// Stand-in for the consent SDK's debug settings: the debug geography (1 is the EEA).
package consent;

public final class ConsentDebugSettings {
	final int geography;

	public ConsentDebugSettings(int geography) {
		this.geography = geography;
	}
}
