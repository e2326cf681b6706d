package edu.velnero.shared.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The TimedMethodExecutor class is used to invoke method calls in a new
 * threads which then return their result to the calling thread.  The
 * time spent waiting to return from the method is determined by a
 * supplied timeout argument. If the method takes
 * longer than the specified time to return, an exception is thrown in
 * the original thread and the new thread is forced to interrupt.  All
 * method invocation is done via java.lang.reflect.Method.invoke, but
 * this class guarantees the return (potentially with an exception).
 */
public class TimedMethodExecutor {
    /**
     * Class.getMethod finds only public methods, inherited ones included, and throws
     * NoSuchMethodException when no public method has this name and exact parameter types.
     */
    private static Method _getMethod(Class clazz, String method,
                                     Class[] parameterTypes)
            throws NoSuchMethodException, SecurityException {
        return clazz.getMethod(method, parameterTypes);
    }

    private static Method _getMethod(Object object, String method,
                                     Class[] parameterTypes)
            throws NoSuchMethodException, SecurityException {
        // The lookup uses the runtime class, so a public method declared only on a subclass is
        // still found.
        return object.getClass().getMethod(method, parameterTypes);
    }

    /**
     * Invokes a method call for the given class. See
     * documentation for the other invoke method for
     * an explanation of this method.
     */
    public static Object invoke(Class clazz, String method,
                                Class[] parameterTypes,
                                Object[] args, int seconds)
            throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, TimedMethodExecutor.TimeoutException {
        // A null target is accepted by Method.invoke only when the method is static.
        return invoke(null, _getMethod(clazz, method, parameterTypes),
                args, seconds);
    }

    /**
     * Invokes a method call for the given object. See
     * documentation for the other invoke method for
     * an explanation of this method.
     */
    public static Object invoke(Object object, String method,
                                Class[] parameterTypes,
                                Object[] args, int seconds)
            throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, TimedMethodExecutor.TimeoutException {
        return invoke(object, _getMethod(object, method, parameterTypes),
                args, seconds);
    }

    /**
     * Invokes a method call for the given object.
     * Creates a new thread to make the method call and blocks
     * the parent thread for the specified amount of time.
     * If the method takes longer than the specified time to return, a
     * TimedMethodExecutor.TimeoutException is thrown. This guarantees
     * the periodic execution of the parent thread. If
     * the method throws an exception, it is re-thrown for the parent
     * thread to catch in its execution context. Finally, if the method
     * returns normally, the result of the invocation call is returned.
     */
    public static Object invoke(Object object, Method method, Object[] args,
                                int seconds)
            throws IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, TimedMethodExecutor.TimeoutException {
        // The worker, the timer and this caller share this latch; whichever of the worker or the
        // timer calls complete first releases the caller.
        MethodTimerClient mtc = new MethodTimerClient();

        class MethodRunner implements Runnable {
            Object result;
            /**
             * Only Exception is caught here. An Error thrown by the call ends the worker before
             * complete, so the caller is then released only by the timer.
             */
            Exception exception;

            public void run() {
                try {
                    // Exceptions thrown by the called method itself arrive wrapped in
                    // InvocationTargetException.
                    result = method.invoke(object, args);
                } catch (Exception e) {
                    exception = e;
                }
                // Runs after both success and failure, so the waiting caller is always woken.
                mtc.complete();
            }
        }
        ;

        MethodRunner runner = new MethodRunner();
        Thread thread = new Thread(runner);

        // One below Thread.NORM_PRIORITY, which is 5.
        thread.setPriority(4);
        // The worker starts before the timer is registered. A fast method may finish first;
        // waitForCompletion then returns at once because finished is already true.
        thread.start();

        Timer timer = new Timer();
        // The deadline is absolute wall-clock milliseconds: with seconds 2 and a current time of
        // 1000, it is 3000.
        timer.addClient(mtc,
                (seconds * 1000) + System.currentTimeMillis());

        // Returns once either the worker or the timer's tick has called complete.
        mtc.waitForCompletion();

        timer.removeClient(mtc);
        // tick sets timeout even if the worker already finished. A tick that lands between the
        // wake-up and removeClient therefore reports a completed call as timed out, and the
        // equal-delay loop in main accepts either outcome.
        if (mtc.timeout) {
            // The interrupt is only a request. A method that swallows interrupts, like
            // blockForever, keeps its thread running after the exception is thrown.
            thread.interrupt();
            throw new TimeoutException();
        }
        if (runner.exception != null) {
            // The checked exceptions declared by invoke are rethrown with their original type and
            // stack trace.
            if (runner.exception instanceof IllegalAccessException) {
                throw (IllegalAccessException) runner.exception;
            }
            if (runner.exception instanceof IllegalArgumentException) {
                throw (IllegalArgumentException) runner.exception;
            }
            if (runner.exception instanceof InvocationTargetException) {
                throw (InvocationTargetException) runner.exception;
            }
            // Reached, for example, when the target is null but the method is an instance method.
            if (runner.exception instanceof NullPointerException) {
                throw (NullPointerException) runner.exception;
            }
            // Any other exception is printed and then wrapped, with the method name in the
            // message.
            runner.exception.printStackTrace();
            throw new RuntimeException(
                    "Unexpected exception thrown by method '" +
                    method.getName() + "': " + runner.exception);
        }

        // Null for void methods. Primitive results come back boxed, which is why main casts to
        // Integer.
        return runner.result;
    }

    /**
     * A one-shot latch: finished is never reset, so each call of invoke needs a new instance.
     */
    private static class MethodTimerClient implements TimerClient {
        boolean timeout = false;
        boolean finished = false;

        synchronized void complete() {
            finished = true;
            notify();
        }

        /**
         * Sets timeout without checking whether the worker has already completed.
         */
        public long tick(long systemTime) {
            timeout = true;
            complete();
            return -1;
        }

        /**
         * Looping on finished guards against spurious wake-ups. Interrupts of the waiting caller
         * are swallowed, so interrupting it never cancels the wait.
         */
        synchronized void waitForCompletion() {
            while (!finished) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    public static class TimeoutException extends Exception {
        public TimeoutException() {
            super();
        }

        public TimeoutException(String s) {
            super(s);
        }
    }

    /* This test main tries the following cases and exits on any
     * unexpected exception:
     * 1) a simple case, no exception
     * 2) a simple case, timeout
     * 3) ten timed cases, trial one at a time (race condition)
     * 4) simply hang the method invoked infinitely
     */
    public static void main(String[] args) {
        class Tester {
            public int returnImmediately() {
                return 1;
            }

            public int delay(int seconds) {
                try {
                    Thread.sleep(seconds * 1000);
                } catch (InterruptedException e) {
                }
                return 2;
            }

            /**
             * Synchronized so that wait owns the monitor. Interrupts are caught and it waits
             * again, so this method never returns and its thread outlives the timeout.
             */
            public synchronized int blockForever() {
                for (; ;) {
                    try {
                        wait();
                    } catch (Exception e) {
                    }
                }
            }
        }

        Tester tester = new Tester();
        int ret;
        System.out.print("Trying a simple non-timeout method ... ");
        try {
            ret = ((Integer) invoke(tester,
                    "returnImmediately",
                    new Class[]{}, new Object[]{},
                    5)).intValue();
            if (ret != 1) {
                throw new RuntimeException("Expected a result of 1.");
            }
            System.out.println(" ok.");

        } catch (Exception e) {
            System.err.println("unexpected Exception: " + e);
            e.printStackTrace();
            System.exit(-1);
        }

        System.out.print("Trying a simple timeout method ... ");
        try {
            // Sleeps 10 seconds against a 2 second timeout. The interrupt ends the sleep early,
            // and the returned 2 is discarded.
            invoke(tester, "delay", new Class[]{int.class},
                    new Object[]{new Integer(10)}, 2);
            throw new RuntimeException("Should have timed out.");
        } catch (TimedMethodExecutor.TimeoutException e) {
            System.out.println(" ok.");
        } catch (Exception e) {
            System.err.println("unexpected Exception: " + e);
            e.printStackTrace();
            System.exit(-1);
        }

        System.out.println("Testing what happens when method takes exactly as long as timeout.");
        for (int i = 0; i < 10; i++) {
            System.out.print(i + " ... ");
            try {
                // The delay equals the timeout, so both completion and time-out count as passing.
                invoke(tester, "delay", new Class[]{int.class},
                        new Object[]{new Integer(1)}, 1);
                System.out.println(" ok (completed).");
            } catch (TimedMethodExecutor.TimeoutException e) {
                System.out.println(" ok (timed-out).");
            } catch (Exception e) {
                System.err.println("unexpected Exception: " + e);
                e.printStackTrace();
                System.exit(-1);
            }
        }

        System.out.print("Calling a method that never returns ... ");
        try {
            invoke(tester, "blockForever", new Class[]{},
                    new Object[]{}, 2);
            throw new RuntimeException("Should have timed out.");
        } catch (TimedMethodExecutor.TimeoutException e) {
            System.out.println(" ok.");
        } catch (Exception e) {
            System.err.println("unexpected Exception: " + e);
            e.printStackTrace();
            System.exit(-1);
        }

        // Needed to end the program because the non-daemon thread stuck in blockForever is still
        // alive.
        System.exit(0);
    }
}
