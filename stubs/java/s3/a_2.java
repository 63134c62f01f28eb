// Stand-in for Play Core's ReviewInfo: what the store's review service answers a request with.
package s3;

public abstract class a_2 {
}
