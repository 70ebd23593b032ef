/* Stand-in (see b_2): status of a notification. */
package c.h.a;

public enum h_2 {
    SUCCESS
}
