// Stand-in for AndroidX's tagged wrapper.
package wrappers;

public final class TaggedWrapper {
  public final int tag;
  public final Object value;

  public TaggedWrapper(int tag, Object value) {
    this.tag = tag;
    this.value = value;
  }
}
