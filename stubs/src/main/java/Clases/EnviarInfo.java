// Replaces the listing portal's sender class (Clases.EnviarInfo): its callers only create it.
package Clases;

public class EnviarInfo {
}
