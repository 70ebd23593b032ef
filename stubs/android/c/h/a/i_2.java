/* Stand-in (see b_2): why a device was disconnected, as the GATT status code. */
package c.h.a;

public class i_2 {
    public final int status;

    public i_2(int status) {
        this.status = status;
    }
}
