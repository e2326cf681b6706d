package edu.velnero.phase1.gbtExt.model;

import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.P1NodeBase;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.model.P1ReferentSupport;
import edu.velnero.phase1.model.P1TypeBase;
import edu.velnero.phase1.model.P1Util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * The ObsConditions class represents a set of phase I proposal
 * observing conditions constraints.
 */
public class ObsConditions extends P1NodeBase implements IP1Constraint
{
    /**
     * Property name that indicates Opacity
     */
    public static String OPACITY_PROP = "Opacity";

    /**
     * Property name that indicates Phase
     */
    public static String PHASE_PROP = "Phase";

    /**
     * Property name that indicates Pointing
     */
    public static String POINTING_PROP = "Pointing";

    /**
     * Property name that indicates Surface
     */
    public static String SURFACE_PROP = "Surface";

    /**
     * Default Opacity
     */
    public static Opacity DEFAULT_OPACITY = Opacity.ANY;

    /**
     * Default Phase
     */
    public static Phase DEFAULT_PHASE = Phase.ANY;

    /**
     * Default Pointing
     */
    public static Pointing DEFAULT_POINTING = Pointing.ANY;

    /**
     * Default Surface
     */
    public static Surface DEFAULT_SURFACE = Surface.ANY;

    /**
     * Opacity value
     */
    private transient Opacity _opacity = DEFAULT_OPACITY;

    /**
     * Phase value
     */
    private transient Phase          _phase = DEFAULT_PHASE;

    /**
     * Pointing value
     */
    private transient Pointing _pointing = DEFAULT_POINTING;

    /**
     * Surface value
     */
    private transient Surface     _surface = DEFAULT_SURFACE;

    /**
     * Optional name for this Constraint
     */
    private String _name = "";

    /**
     * Referents
     */
    private P1ReferentSupport _refSup;


    /**
     * Constructor
     */
    public ObsConditions()
    {

    }

    /**
     * Constructor that sets initial Opacity, Phase, Pointing, Surface and
     * name values from the supplied map.
     */
    public ObsConditions(Map m)
    {
        // A null map leaves every field at its default, and so does an absent or null entry for
        // that field. Present values must already be the matching option objects, or the cast
        // throws ClassCastException.
        if (m != null) {
            Object val;
            if ((val = m.get(OPACITY_PROP)) != null) {
                _opacity = (Opacity)val;
            }

            if ((val = m.get(PHASE_PROP)) != null) {
                _phase = (Phase)val;
            }

            if ((val = m.get(POINTING_PROP)) != null) {
                _pointing = (Pointing)val;
            }

            if ((val = m.get(SURFACE_PROP)) != null) {
                _surface = (Surface)val;
            }

            // The key is the literal "Name", the same property name that setName fires.
            if ((val = m.get("Name")) != null) {
                _name = (String)val;
            }
        }
    }

    /**
     * Add a new P1 parameter <code>P1Reference</code>.
     *
     * @param ref the reference to add
     *
     * @see edu.velnero.phase1.model.P1Reference
     */
    public void addReference(P1Reference ref)
    {
        if (_refSup == null) {
            // Created on the first reference, so a constraint that is never referenced carries no
            // referent support.
            _refSup = new P1ReferentSupport(this);
        }

        // Snapshot taken before adding, so listeners receive the before and after arrays.
        P1Reference[] oldRefs = getReferences();
        _refSup.addReference(ref);
        firePropertyChange("References", oldRefs, getReferences());
    }

    /**
     * Clones this ObsConditionsConstraint.
     *
     * @return clone a new <code>ObsConditionsConstraint</code>
     * containing the same data values as this node
     */
    public Object clone()
    {
        ObsConditions clone = null;

        try {
            // Shallow copy: the option fields and the name are copied by reference.
            clone = (ObsConditions)super.clone();
        } catch (CloneNotSupportedException e) {
            String msg = "BUG: clone() called on " +
            getClass().getName() + " but clone() is not supported.";
            System.err.println(msg);
            // A clone failure is treated as unrecoverable and ends the process.
            System.exit(-1);
        }

        // The clone starts with no references; references stay with the original node.
        clone._refSup = null;
        return clone;
    }

    /**
     * Informs the referents that this <code>ObsConditionsConstraint</code> is to
     * be removed from the document.
     */
    public void fireRemovalNotice()
    {
        // Referents are notified only if support was ever created. The node is detached from its
        // parent in either case.
        if (_refSup != null) {
            P1Reference[] oldRefs = getReferences();
            _refSup.fireRemovalNotice();
            firePropertyChange("References", oldRefs, getReferences());
        }

        setParent(null);
    }

    /**
     * Returns the name associated with this constraint, if there is one.
     *
     * @return constraint name or the empty string if none
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Returns the currently selected <code>ObsConditionsConstraint</code>'s
     * Opacity constraint.
     *
     * @return current Opacity constaint
     */
    public Opacity getOpacity()
    {
        return _opacity;
    }

    /**
     * Returns the currently selected <code>ObsConditionsConstraint</code>'s
     * Phase constraint.
     *
     * @return current Phase constaint
     */
    public Phase getPhase()
    {
        return _phase;
    }

    /**
     * Returns the currently selected <code>ObsConditionsConstraint</code>'s
     * Pointing constraint.
     *
     * @return current Pointing constaint
     */
    public Pointing getPointing()
    {
        return _pointing;
    }

    /**
     * Returns the number of references to this constraint.
     *
     * @return number of references, or 0 if there are none
     */
    public int getReferenceCount()
    {
        // 0 when no reference was ever added.
        return (_refSup == null) ? 0 : _refSup.getReferenceCount();
    }

    /**
     * Returns the references to this constraint, if any.
     *
     * @return the references, or <code>null</code> if no one references
     * this constraint
     *
     * @see #addReference
     * @see #removeReference
     */
    public P1Reference[] getReferences()
    {
        P1Reference[] refs = null;
        // Returns null, not an empty array, when no reference was ever added, so callers must
        // check.
        if (_refSup != null) refs = _refSup.getReferences();
        return refs;
    }

    /**
     * Returns the currently selected <code>ObsConditionsConstraint</code>'s
     * Surface constraint.
     *
     * @return current Surface constaint
     */
    public Surface getSurface()
    {
        return _surface;
    }

    /**
     * Returns the P1 node constraint type.
     *
     * @return node type
     */
    public String getType()
    {
        return "Conditions";
    }

    /**
     * Sets the Opacity, Phase, Pointing and Surface values when being read from
     * an object input stream in the expected order.
     */
    private void readObject(ObjectInputStream in) throws IOException
    {
        try  {
            // Default fields (name and referent support) come first. The four option fields are
            // transient and follow as int codes in the order writeObject writes them.
            in.defaultReadObject();
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException is reported as a plain IOException without its cause.
            throw new IOException();
        }

        // Opacity
        int ordinal = in.readInt();
        // A code outside 0..TYPES.length-1 aborts deserialization instead of leaving a null or
        // wrong option.
        if (ordinal < 0 || ordinal >= Opacity.TYPES.length) {
            throw new IOException("Invalide Opacity code: " + ordinal);
        }

        // TYPES is ordered so that index equals type code, e.g. code 1 yields PERCENT_50. Reusing
        // these shared instances keeps identity comparison valid after deserialization.
        _opacity = Opacity.TYPES[ordinal];

        // Phase
        ordinal = in.readInt();
        if (ordinal < 0 || ordinal >= Phase.TYPES.length) {
            throw new IOException("Invalide Phase code: " + ordinal);
        }

        _phase = Phase.TYPES[ordinal];

        // Pointing
        ordinal = in.readInt();
        if (ordinal < 0 || ordinal >= Pointing.TYPES.length) {
            throw new IOException("Invalide Pointing code: " + ordinal);
        }

        _pointing = Pointing.TYPES[ordinal];

        // Surface
        ordinal = in.readInt();
        if (ordinal < 0 || ordinal >= Surface.TYPES.length) {
            throw new IOException("Invalide Surface code: " + ordinal);
        }

        _surface = Surface.TYPES[ordinal];
    }

    /**
     * Removes the given <code>P1Reference</code> from the references to
     * this constraint.
     *
     * @param ref the reference to remove.
     *
     * @see #addReference
     * @see #getReferences
     *
     * @see edu.velnero.phase1.model.P1Reference
     */
    public void removeReference(P1Reference ref)
    {
        if (_refSup != null) {
            P1Reference[] oldRefs = getReferences();
            _refSup.removeReference(ref);
            firePropertyChange("References", oldRefs, getReferences());
        }
    }

    /**
     * Associates a name with this constraint.
     *
     * @param name name to associate with this constraint
     */
    public void setName(String name)
    {
        String oldVal = _name;
        // Fires only on an actual change, as judged by P1Util.stringsDiffer.
        if (P1Util.stringsDiffer(oldVal, name)) {
            _name = name;
            firePropertyChange("Name", oldVal, name);
        }
    }

    /**
     * Sets the Opacity for an <code>ObsConditionsConstraint</code>.
     *
     * @param opacity Opacity to associate with this constraint
     *
     * @see #getOpacity
     */
    public void setOpacity(Opacity opacity)
    {
        Opacity oldVal = _opacity;
        // Identity comparison is enough because each option is a single shared instance and the
        // constructor is private.
        if (oldVal != opacity) {
            _opacity = opacity;
            firePropertyChange(OPACITY_PROP, oldVal, opacity);
        }
    }

    /**
     * Sets the Phase for an <code>ObsConditionsConstraint</code>.
     *
     * @param phase Phase to associate with this constraint
     *
     * @see #getPhase
     */
    public void setPhase(Phase phase)
    {
        Phase oldVal = _phase;
        if (oldVal != phase) {
            _phase = phase;
            firePropertyChange(PHASE_PROP, oldVal, phase);
        }
    }

    /**
     * Sets the Pointing for an <code>ObsConditionsConstraint</code>.
     *
     * @param pointing Pointing to associate with this constraint
     *
     * @see #getPointing
     */
    public void setPointing(Pointing pointing)
    {
        Pointing oldVal = _pointing;
        if (oldVal != pointing) {
            _pointing = pointing;
            firePropertyChange(POINTING_PROP, oldVal, pointing);
        }
    }

    /**
     * Sets the Surface for an <code>ObsConditionsConstraint</code>.
     *
     * @param surface Surface to associate with this constraint
     *
     * @see #getSurface
     */
    public void setSurface(Surface surface)
    {
        Surface oldVal = _surface;
        if (oldVal != surface) {
            _surface = surface;
            firePropertyChange(SURFACE_PROP, oldVal, surface);
        }
    }

    /**
     * Serializes the Opacity, Phase, Pointing and Surface integer codes.
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // Writes the four codes in the order opacity, phase, pointing, surface. readObject reads
        // them back in the same order, so both methods must change together. Each option field
        // must be non-null here.
        out.defaultWriteObject();
        out.writeInt(_opacity.getTypeCode());
        out.writeInt(_phase.getTypeCode());
        out.writeInt(_pointing.getTypeCode());
        out.writeInt(_surface.getTypeCode());
    }

    /**
     * Enumeration of the Opacity options
     */
    public static class Opacity extends P1TypeBase
    {
        /**
         * Type codes double as TYPES indices and as the serialized form, so they must stay 0..3 in
         * this order. Renumbering them breaks objects serialized earlier.
         */
        public static final int _PERCENT_20 = 0;
        public static final int _PERCENT_50 = 1;
        public static final int _PERCENT_80 = 2;
        public static final int _ANY        = 3;

        public static final Opacity PERCENT_20 = new Opacity(_PERCENT_20, "20%");
        public static final Opacity PERCENT_50 = new Opacity(_PERCENT_50, "50%");
        public static final Opacity PERCENT_80 = new Opacity(_PERCENT_80, "80%");
        /**
         * ANY is the default for every new constraint and is written to XML as "Any".
         */
        public static final Opacity ANY        = new Opacity(_ANY,        "Any");

        /** Array of the enum options, indexed by type code */
        public static final Opacity[] TYPES = {
                PERCENT_20,
                PERCENT_50,
                PERCENT_80,
                ANY,
        };

        /**
         * Constructor
         */
        private Opacity(int typeCode, String label)
        {
            super(typeCode, label);
        }
    }

    /**
     * Enumeration of the Phase options
     */
    public static class Phase extends P1TypeBase
    {
        /**
         * Same code layout as Opacity; readObject and the XML writer rely on the same 0..3 scheme.
         */
        public static final int _PERCENT_20 = 0;
        public static final int _PERCENT_50 = 1;
        public static final int _PERCENT_80 = 2;
        public static final int _ANY        = 3;

        public static final Phase PERCENT_20 = new Phase(_PERCENT_20, "20%");
        public static final Phase PERCENT_50 = new Phase(_PERCENT_50, "50%");
        public static final Phase PERCENT_80 = new Phase(_PERCENT_80, "80%");
        public static final Phase ANY        = new Phase(_ANY,        "Any");

        /** Array of the enum options, indexed by type code */
        public static final Phase[] TYPES = {
                PERCENT_20,
                PERCENT_50,
                PERCENT_80,
                ANY,
        };

        /**
         * Constructor
         */
        private Phase(int typeCode, String label)
        {
            super(typeCode, label);
        }
    }

    /**
     * Enumeration of the Pointing options
     */
    public static class Pointing extends P1TypeBase
    {
        /**
         * Same code layout as Opacity; the TYPES index must equal the type code.
         */
        public static final int _PERCENT_20 = 0;
        public static final int _PERCENT_50 = 1;
        public static final int _PERCENT_80 = 2;
        public static final int _ANY        = 3;

        public static final Pointing PERCENT_20 = new Pointing(_PERCENT_20, "20%");
        public static final Pointing PERCENT_50 = new Pointing(_PERCENT_50, "50%");
        public static final Pointing PERCENT_80 = new Pointing(_PERCENT_80, "80%");
        public static final Pointing ANY        = new Pointing(_ANY,        "Any");

        /** Array of the enum options, indexed by type code */
        public static final Pointing[] TYPES = {
                PERCENT_20,
                PERCENT_50,
                PERCENT_80,
                ANY,
        };

        /**
         * Constructor
         */
        private Pointing(int typeCode, String label)
        {
            super(typeCode, label);
        }
    }

    /**
     * Enumeration of the Surface options
     */
    public static class Surface extends P1TypeBase
    {
        /**
         * Same code layout as Opacity; the TYPES index must equal the type code.
         */
        public static final int _PERCENT_20 = 0;
        public static final int _PERCENT_50 = 1;
        public static final int _PERCENT_80 = 2;
        public static final int _ANY        = 3;

        public static final Surface PERCENT_20 = new Surface(_PERCENT_20, "20%");
        public static final Surface PERCENT_50 = new Surface(_PERCENT_50, "50%");
        public static final Surface PERCENT_80 = new Surface(_PERCENT_80, "80%");
        public static final Surface ANY        = new Surface(_ANY,        "Any");

        /** Array of the enum options, indexed by type code */
        public static final Surface[] TYPES = {
                PERCENT_20,
                PERCENT_50,
                PERCENT_80,
                ANY,
        };

        /**
         * Constructor
         */
        private Surface(int typeCode, String label)
        {
            super(typeCode, label);
        }
    }

}
