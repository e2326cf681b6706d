package edu.velnero.shared.corba.namesutil;

import java.util.Enumeration;

import org.omg.CosNaming.Binding;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.NamingContext;

/**
 * This class is an object of type Enumeration that works over the
 * BindingListHolder and BindingIterator objects.
 * <p>
 * Objects of this class aren't designed to be instantiated by users.
 * 
 */
class NamesUtilEnumerator implements Enumeration {

    private final NamesUtil outer;
    private BindingListHolder bl;
    private BindingIteratorHolder bi;
    private Binding[] entry;

    /** 
     * Builds an Enumeration over the bindings of a context.
     *
     * @param nc A NamingContext to build the iterator on.
     * @param outer the NamesUtil that creates the BindingItem objects.
     */
    public NamesUtilEnumerator(NamingContext nc, NamesUtil outer) {
        this.outer = outer;
	bl = new BindingListHolder();
	bi = new BindingIteratorHolder();
	entry = null;

	try {
	    // Fetches at most one binding now; the rest arrive one per next_n call, one round trip
	    // each.
	    nc.list(1, bl, bi);
	} catch(org.omg.CORBA.COMM_FAILURE e2) {
	    if(e2.minor == 6)
		throw new COMM_FAILURE(2);
	    else
		throw new COMM_FAILURE();
	} catch(org.omg.CORBA.SystemException se) {
	    throw new COMM_FAILURE();
	}

	entry = bl.value;
    }

    /**
     * Use the finalize method to destroy the local objects
     * 
     */
    protected void finalize() {

	// The server-side iterator is freed only when the collector finalizes this object.
	bi.value.destroy();

	bl = null;
	bi = null;
    }

    /** 
     * Used to tell if the enumeration holds more elements.
     *
     * @return true if there are more elements obtained by calling
     *         nextElement(), false otherwise.
     */
    public boolean hasMoreElements() {

	// A fetched but unconsumed binding answers without a remote call, so repeated calls skip
	// nothing.
	if((entry != null) && (entry.length > 0))
	    return true;

	boolean cont = bi.value.next_n(1, bl);

	entry = bl.value;

	return cont;
    }

    /**
     * Returns the next element in the BindingIterator. The NameComponent
     * of the Binding is built into a user defined object and returned.
     *
     * @return The next object in the iterator. Returns a NamesUtil.BindingItem
     */
    public Object nextElement() {

	if(entry == null) {
	    bi.value.next_n(1, bl);

	    entry = bl.value;
	}

	// After exhaustion entry is empty, and entry[0] throws ArrayIndexOutOfBoundsException.
	NamesUtil.BindingItem b = outer.new BindingItem(entry[0].binding_name[0].id,
						  entry[0].binding_name[0].kind);
				
	entry = null;

	return b;
    }
}
