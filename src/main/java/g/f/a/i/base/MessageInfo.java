/*
 * Exposes one message setter, and the class declares no fields.
 */
package g.f.a.i.base;

public class MessageInfo {

    public void setMessage(String message) {
    }

}
