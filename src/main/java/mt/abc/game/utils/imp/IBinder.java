/*
 * Declares a single no-argument callback, doListener, for implementers to supply.
 */
package mt.abc.game.utils.imp;

public interface IBinder {
    void doListener();
}
