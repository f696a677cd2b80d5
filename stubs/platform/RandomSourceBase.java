// Stand-in for the Kotlin runtime's platform random source.
package platform;

import java.util.Random;

public abstract class RandomSourceBase {
  public abstract Random getRandom();
}
