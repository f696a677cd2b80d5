// Stand-in for the Play in-app review library's error when no Play Store is installed.
package errors;

public final class PlayStoreMissingException extends Exception {
  public PlayStoreMissingException() {
    super("Play Store app is either not installed or not the official version");
  }
}
