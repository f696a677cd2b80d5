/*
 * Supplies randomness from the calling thread's ThreadLocalRandom, so the returned Random is bound
 * to that thread.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import checks.Checks;

import platform.RandomSourceBase;

public final class ThreadLocalRandomProvider
  extends RandomSourceBase
{
  @Override
  public final Random getRandom()
  {
    ThreadLocalRandom random = ThreadLocalRandom.current();
    Checks.checkNotNullExpression(random, "current()");
    return random;
  }
}
