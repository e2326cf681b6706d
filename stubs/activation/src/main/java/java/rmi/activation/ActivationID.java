/*
 * Stand-in for java.rmi.activation.ActivationID, which Java 17 no longer has. The Jini runtime
 * (com.sun.jini.jeri.internal.runtime.Util) names this class only as a class literal, so the
 * served lookup service and its clients run once it exists; nothing here activates anything.
 */
package java.rmi.activation;

import java.io.Serializable;

/**
 * The identifier of an activatable object; empty here.
 */
public class ActivationID implements Serializable {
}
