// Replaces the missing FCA services client's activity codes: the activities reported to the BYD interface for a prospect.
package Objects;

public enum BYDActivity {
    /** A new prospect who walked into the showroom. */
    NEW_PROSPECT_WALK_IN,
    /** A new prospect that came from outside the showroom. */
    NEW_PROSPECT_STREET
}
