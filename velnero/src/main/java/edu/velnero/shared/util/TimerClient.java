package edu.velnero.shared.util;

/**
 * TimerClient is the interface that must be implemented
 * by any class using the shared Timer and its most important
 * callback.
 */
public interface TimerClient {
    /**
     * MethodTimerClient returns -1 from this method and always flags a timeout.
     */
    public long tick(long systemTime);
}
