// Stand-in for the Kotlin runtime's null and equality checks.
package checks;

public final class Checks {
  public static void checkNotNullExpression(Object value, String expression) {
    if (value == null) {
      throw new NullPointerException(expression + " must not be null");
    }
  }

  public static void checkNotNullParameter(Object value, String name) {
    if (value == null) {
      throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }
  }

  public static boolean areEqual(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  public static void throwUninitialized(String name) {
    // Throws IllegalStateException, whereas Kotlin throws UninitializedPropertyAccessException.
    throw new IllegalStateException("lateinit property " + name + " has not been initialized");
  }
}
