// Stand-in for Firestore's listen options; an in-memory store has no metadata changes or sync to wait for, so nothing reads them.
package F4;

public final class ListenOptions {
	public boolean a;
	public boolean b;
	public boolean c;
}
