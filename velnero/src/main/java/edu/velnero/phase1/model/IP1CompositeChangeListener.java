package edu.velnero.phase1.model;

import java.util.EventListener;

/**
 * The interface supported by recipients of {@link P1CompositeChangeEvent}s.
 */ 
public interface IP1CompositeChangeListener extends EventListener {

    /**
     * Called when a composite node changes, whether a primitive node is added,
     * removed, or one of its primitive or composite properties changes.
     */
    public void compositeChange(final P1CompositeChangeEvent evt);
    
}
