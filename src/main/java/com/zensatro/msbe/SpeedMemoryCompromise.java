package com.zensatro.msbe;

/**
 * SDK API. Enables controlling the balance between recognizer speed and memory used.
 * <p>
 * It is an enum mapping an integer to the following speed/memory compromise:
 * <ul>
 * <li>0 : MAXIMIZE SPEED</li>
 * <li>255 : MINIMIZE MEMORY</li>
 * </ul>
 * Convenient static methods:
 * <ul>
 * {@link #fromLevel(int)}<br>
 * </ul>
 * </p>
 */
public final class SpeedMemoryCompromise extends OrderedConstant {

  /**
   * Enum representing the speed/memory compromise value (0).
   */
  private static SpeedMemoryCompromise MAXIMIZE_SPEED = new SpeedMemoryCompromise(0, "MAXIMIZE_SPEED");

  /**
   * Enum representing the speed/memory compromise value (255).
   */
  private static SpeedMemoryCompromise MINIMIZE_MEMORY = new SpeedMemoryCompromise(255, "MINIMIZE_MEMORY");

  /**
   * SDK API. Gets the speed/memory compromise for the specified level value.
   * 
   * @param level a speed/memory compromise level value
   * @return speed/memory compromise
   * @throws IllegalArgumentException if the level value is less than 0 or greater than 255
   */
  public static final SpeedMemoryCompromise fromLevel(final int level) {
    // Both bounds are inclusive, so 0 and 255 are accepted.
    if (level < 0 || level > 255) {
      throw new IllegalArgumentException("parameter level should be between 0 and 255");
    }

    // Levels 0 and 255 return the shared named constants. Any other level gives a new unnamed
    // instance on each call, so compare these by value, not identity.
    return (level == MAXIMIZE_SPEED.getValue()) ? MAXIMIZE_SPEED : (level == MINIMIZE_MEMORY.getValue()) ? MINIMIZE_MEMORY : new SpeedMemoryCompromise(level, null);
  }

  /**
   * SDK API. Returns a string representation of this speed/memory compromise.
   * 
   * @return a string representation of this speed/memory compromise
   */
  @Override
  public final String toString() {
    // For example, "MAXIMIZE_SPEED (0)", or "SpeedMemoryCompromise (128)" for an unnamed level.
    return (name == null) ? "SpeedMemoryCompromise (" + getValue() + ")" : name + " (" + getValue() + ")";
  }

  /**
   * Private.
   */
  private SpeedMemoryCompromise(final int level, final String name) {
    super(level);

    // Runs after super(level) and only with assertions enabled. fromLevel has already enforced the
    // same range.
    assert (level >= 0 && level <= 255) : "parameter level should be between 0 and 255";

    this.name = name;
  }

  private final String name;
}
