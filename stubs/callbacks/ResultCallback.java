// Stand-in for Play services' result callback.
package callbacks;

public interface ResultCallback {
}
