// Stand-in for the Kotlin runtime's text helpers.
package text;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils {
  public static boolean contains(String text, String part) {
    return text.contains(part);
  }

  // The parts between literal delimiters, empty parts kept
  public static List<String> split(String text, String[] delimiters) {
    List<String> parts = new ArrayList<>();
    int start = 0;
    int i = 0;
    while (i < text.length()) {
      String found = null;
      for (String delimiter : delimiters) {
        // Empty delimiters are skipped here, while Kotlin splits between every character on one.
        if (!delimiter.isEmpty() && text.startsWith(delimiter, i)) {
          found = delimiter;
          break;
        }
      }
      if (found == null) {
        i++;
      } else {
        parts.add(text.substring(start, i));
        i += found.length();
        start = i;
      }
    }
    parts.add(text.substring(start));
    return parts;
  }
}
