package weldaza;

/**
 * Holds the login types the server offers and its customer-open flag.
 */
public class LaunchConfig {

  /**
   * Static fields, so every caller shares one setting.
   */
  public static String[] loginTypes;
  public static boolean customerOpen = true;

  /** Sets the login types and the customer-open flag. */
  public static void setLoginTypes(String[] types, boolean customerOpen) {
    // The array reference is kept as given, so later changes the caller makes to it still show
    // here.
    loginTypes = types;
    LaunchConfig.customerOpen = customerOpen;
  }
}
