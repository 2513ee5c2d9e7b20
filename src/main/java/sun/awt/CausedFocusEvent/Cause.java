/*
 * Declares an empty interface named Cause that has no members.
 */
package sun.awt.CausedFocusEvent;

public interface Cause {
}
