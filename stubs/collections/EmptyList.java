// Stand-in for the Kotlin runtime's empty list.
package collections;

import java.util.Collections;
import java.util.List;

public final class EmptyList {
  public static final List INSTANCE = Collections.emptyList();
}
