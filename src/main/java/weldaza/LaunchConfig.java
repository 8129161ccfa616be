package weldaza;

/**
 * Holds the launch arguments and an enabled flag.
 */
public class LaunchConfig {

  /**
   * Static fields, so every caller shares one setting.
   */
  public static String[] launchArgs;
  public static boolean enabled = true;

  /** Sets the launch arguments and the enabled flag. */
  public static void setLaunchArgs(String[] args, boolean enabled) {
    // The array reference is kept as given, so later changes the caller makes to it still show
    // here.
    launchArgs = args;
    LaunchConfig.enabled = enabled;
  }
}
