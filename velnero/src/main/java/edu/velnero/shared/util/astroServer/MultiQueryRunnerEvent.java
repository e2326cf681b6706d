package edu.velnero.shared.util.astroServer;

import java.util.EventObject;

/**
 * An event of a MultiQueryRunner, which is its source.
 */
public class MultiQueryRunnerEvent extends EventObject {
    public MultiQueryRunnerEvent(Object source) {
        super(source);
    }
}
