// Replaces the missing FCA services client's activity kinds: what a disposition sent in real time is about.
package Objects;

public enum Actividad {
    /** A disposition about a prospect (its data goes with it). */
    PROSPECTOS,
    /** A disposition about a used-car valuation. */
    VALUACIONES
}
