// Stand-in for Play Core's ReviewManager.
package s3;

public interface b_2 {
}
