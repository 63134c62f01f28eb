// Stand-in for a Firestore document key and the query at it: the document's path.
package F4;

public final class ResourceKey {
	public final String a;

	private ResourceKey(String a) {
		this.a = a;
	}

	public static ResourceKey a(String path) {
		return new ResourceKey(path);
	}
}
