/*
 * Declares callbacks for connecting and disconnecting.
 */
package app.billing2;

public interface ConnectionListener
{
    void onConnected();

    void onDisconnected();
}
