// Stand-in for the Kotlin runtime's collection helpers.
package collections;

import java.util.ArrayList;
import java.util.List;

public final class ListUtils {
  /**
   * A negative count returns an empty list; Kotlin throws.
   */
  public static <T> List<T> take(Iterable<T> items, int count) {
    List<T> taken = new ArrayList<>();
    for (T item : items) {
      if (taken.size() >= count) {
        break;
      }
      taken.add(item);
    }
    return taken;
  }
}
