package edu.velnero.shared.jini.event;

/**
 * How events are sent to a listener: how many may wait before the listener
 * is dropped, how often and after what delay an event that failed is sent
 * again, and after how many events given up on the listener is dropped.
 */
public class RemoteValueEventSenderPolicy {

    private static final RemoteValueEventSenderPolicy DEFAULT_POLICY =
        new RemoteValueEventSenderPolicy(100, 3, 1000L, 5000L, 3);

    private int _eventQueueLimit;
    private int _resendLimit;
    private long _minResendDelay;
    private long _maxResendDelay;
    private int _failureLimit;

    /**
     * @param eventQueueLimit events waiting at which the listener is dropped
     * @param resendLimit times an event that failed is sent again
     * @param minResendDelay least wait before a resend, in milliseconds
     * @param maxResendDelay longest wait before a resend, in milliseconds
     * @param failureLimit events in a row given up on at which the listener
     *        is dropped
     */
    public RemoteValueEventSenderPolicy(int eventQueueLimit, int resendLimit, long minResendDelay,
                                        long maxResendDelay, int failureLimit) {
        _eventQueueLimit = eventQueueLimit;
        _resendLimit = resendLimit;
        _minResendDelay = minResendDelay;
        _maxResendDelay = maxResendDelay;
        _failureLimit = failureLimit;
    }

    /**
     * 100 waiting events, 3 resends 1 to 5 seconds apart, and 3 events given
     * up on.
     */
    public static RemoteValueEventSenderPolicy getDefaultPolicy() {
        return DEFAULT_POLICY;
    }

    public int getEventQueueLimit() {
        return _eventQueueLimit;
    }

    public int getResendLimit() {
        return _resendLimit;
    }

    public long getMinResendDelay() {
        return _minResendDelay;
    }

    public long getMaxResendDelay() {
        return _maxResendDelay;
    }

    public int getFailureLimit() {
        return _failureLimit;
    }
}
