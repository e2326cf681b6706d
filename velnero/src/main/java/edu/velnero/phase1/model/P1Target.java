/*
 * Models a proposal target that observations point at through P1References. Text fields, target
 * type and velocity frame each have a setter that fires a property change only on a real change:
 * strings by P1Util.stringsDiffer, type constants by identity, coordinates by identity, with the
 * old child detached and the new one attached. References are tracked in a lazily built
 * P1ReferentSupport and fire REFERENCES_PROP; fireRemovalNotice strips them from their lists
 * before the target leaves its parent. The two type fields are serialized as int codes so
 * deserialization returns the shared constants.
 */
package edu.velnero.phase1.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * A target of the proposal: its name, brightness, velocity and velocity
 * frame, its type and its coordinates.  Observations refer to it through
 * P1References.
 */
public final class P1Target extends P1NodeBase implements IP1Referent, Cloneable {

    public static final String BRIGHTNESS_PROP = "Brightness";
    public static final String COORDINATES_PROP = "Coordinates";
    public static final String NAME_PROP = "Name";
    public static final String TARGET_TYPE_PROP = "TargetType";
    public static final String VEL_FRAME_PROP = "VelFrame";
    public static final String VELOCITY_PROP = "Velocity";

    public static final TargetType DEFAULT_TARGET_TYPE = TargetType.SCIENCE;
    public static final VelFrame DEFAULT_VEL_FRAME = VelFrame.LSR;

    private String _brightness = "";
    private P1CoordinateSystem _coordinates;
    private String _name = "";
    /**
     * Not transient, so the references to a target are serialized with it.
     */
    private P1ReferentSupport _refSup;
    /**
     * Transient because both are written as their type codes by writeObject.
     */
    private transient TargetType _targetType = DEFAULT_TARGET_TYPE;
    private transient VelFrame _velFrame = DEFAULT_VEL_FRAME;
    private String _velocity = "";

    public P1Target() {
    }

    /**
     * Absent keys keep the defaults.
     */
    public P1Target(Map map) {
        Object obj = map.get(NAME_PROP);
        if (obj != null) {
            _name = (String) obj;
        }
        obj = map.get(BRIGHTNESS_PROP);
        if (obj != null) {
            _brightness = (String) obj;
        }
        obj = map.get(VELOCITY_PROP);
        if (obj != null) {
            _velocity = (String) obj;
        }
        obj = map.get(VEL_FRAME_PROP);
        if (obj != null) {
            // Frame and type from the map are cast as given; a value of another class throws
            // ClassCastException.
            _velFrame = (VelFrame) obj;
        }
        obj = map.get(TARGET_TYPE_PROP);
        if (obj != null) {
            _targetType = (TargetType) obj;
        }
        // Coordinates from the map are stored without copying.
        obj = map.get(COORDINATES_PROP);
        if (obj != null) {
            _coordinates = (P1CoordinateSystem) obj;
            setChildsParent(_coordinates, true);
        }
    }

    private P1ReferentSupport _getRefSupport() {
        if (_refSup == null) {
            _refSup = new P1ReferentSupport(this);
        }
        return _refSup;
    }

    public void addReference(P1Reference ref) {
        // Taken before the add so listeners get the array as it was; P1ReferentSupport ignores a
        // duplicate, but firePropertyChange is still called.
        P1Reference[] old = getReferences();
        _getRefSupport().addReference(ref);
        firePropertyChange(REFERENCES_PROP, old, getReferences());
    }

    /**
     * The copy has its own coordinates and starts with no references.
     */
    public Object clone() {
        P1Target target;
        try {
            target = (P1Target) super.clone();
        } catch (CloneNotSupportedException e) {
            System.err.println("BUG: clone() called on " + getClass().getName()
                + " but clone() is not supported.");
            e.printStackTrace();
            System.exit(-1);
            return null;
        }
        // The copy must not share the support: the references held by observations point at the
        // original, and a shared list would make both targets report and remove the same
        // references.
        target._refSup = null;
        if (_coordinates != null) {
            // Cloned and reparented so the copy does not hold the original's coordinate object.
            target._coordinates = (P1CoordinateSystem) _coordinates.clone();
            target._coordinates.setParent(target);
        }
        return target;
    }

    /**
     * Takes the references to this target out of their observations, then
     * detaches the target from its parent.
     */
    public void fireRemovalNotice() {
        // A target never referenced has no support and goes straight to detaching from its parent.
        if (_refSup != null) {
            P1Reference[] old = getReferences();
            // Each reference leaves its list, which calls back into removeReference here and fires
            // one event per reference; three references give three such events, then the outer one
            // from three to none.
            _refSup.fireRemovalNotice();
            firePropertyChange(REFERENCES_PROP, old, getReferences());
        }
        setParent(null);
    }

    public String getBrightness() {
        return _brightness;
    }

    /**
     * Never null: a target without coordinates gets an empty HMS/DEG system.
     */
    public P1CoordinateSystem getCoordinates() {
        // The default spares callers a null check; after coordinates are set to null, the next
        // call builds a fresh empty system.
        if (_coordinates == null) {
            _coordinates = new P1HmsDegSystem();
            _coordinates.setParent(this);
        }
        return _coordinates;
    }

    public String getName() {
        return _name;
    }

    public int getReferenceCount() {
        // Counts without creating the support, unlike getReferences.
        return (_refSup == null) ? 0 : _refSup.getReferenceCount();
    }

    public P1Reference[] getReferences() {
        return _getRefSupport().getReferences();
    }

    public TargetType getTargetType() {
        return _targetType;
    }

    public VelFrame getVelFrame() {
        return _velFrame;
    }

    public String getVelocity() {
        return _velocity;
    }

    public void removeReference(P1Reference ref) {
        if (_refSup != null) {
            P1Reference[] old = getReferences();
            _refSup.removeReference(ref);
            firePropertyChange(REFERENCES_PROP, old, getReferences());
        }
    }

    public void setBrightness(String value) {
        String old = _brightness;
        if (P1Util.stringsDiffer(old, value)) {
            _brightness = value;
            firePropertyChange(BRIGHTNESS_PROP, old, value);
        }
    }

    public void setCoordinates(P1CoordinateSystem value) {
        P1CoordinateSystem old = _coordinates;
        // Identity, not equality: passing an equal but distinct system still replaces the child.
        if (old != value) {
            // The old system is detached first so it no longer points back at this target.
            if (old != null) {
                old.setParent(null);
            }
            _coordinates = value;
            if (value != null) {
                value.setParent(this);
            }
            firePropertyChange(COORDINATES_PROP, old, value);
        }
    }

    public void setName(String value) {
        String old = _name;
        if (P1Util.stringsDiffer(old, value)) {
            _name = value;
            firePropertyChange(NAME_PROP, old, value);
        }
    }

    public void setTargetType(TargetType value) {
        TargetType old = _targetType;
        if (old != value) {
            _targetType = value;
            firePropertyChange(TARGET_TYPE_PROP, old, value);
        }
    }

    public void setVelFrame(VelFrame value) {
        VelFrame old = _velFrame;
        if (old != value) {
            _velFrame = value;
            firePropertyChange(VEL_FRAME_PROP, old, value);
        }
    }

    public void setVelocity(String value) {
        String old = _velocity;
        if (P1Util.stringsDiffer(old, value)) {
            _velocity = value;
            firePropertyChange(VELOCITY_PROP, old, value);
        }
    }

    /**
     * Returns the name, which is the empty string for a target created without one.
     */
    public String toString() {
        return _name;
    }

    private void readObject(ObjectInputStream s)
        throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        // Must read in the order writeObject writes: the type code, then the frame code.
        int type = s.readInt();
        int frame = s.readInt();
        // Valid codes are 0 to 2 for the type and 0 to 3 for the frame; a frame code of 4, for
        // example, throws IOException rather than an array index error.
        if (type < 0 || type >= TargetType.TYPES.length ||
            frame < 0 || frame >= VelFrame.FRAMES.length) {
            throw new IOException("Invalid target type or frame code: " + type + ", " + frame);
        }
        // Mapping codes back to the constants keeps the identity checks in the setters working
        // after deserialization.
        _targetType = TargetType.TYPES[type];
        _velFrame = VelFrame.FRAMES[frame];
    }

    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
        s.writeInt(_targetType.getTypeCode());
        s.writeInt(_velFrame.getTypeCode());
    }

    /**
     * The kind of target: the science target itself, or a star that supports
     * its observation.
     */
    public static final class TargetType extends P1TypeBase {
        public static final int _SCIENCE = 0;
        public static final int _GUIDE = 1;
        public static final int _WAVEFRONT = 2;

        public static final TargetType SCIENCE = new TargetType(_SCIENCE, "Science");
        public static final TargetType GUIDE = new TargetType(_GUIDE, "Guide star");
        public static final TargetType WAVEFRONT = new TargetType(_WAVEFRONT, "Wavefront star");

        /**
         * Array order must match the type codes, because readObject indexes
         * this array by code.
         */
        public static final TargetType[] TYPES = { SCIENCE, GUIDE, WAVEFRONT };

        private TargetType(int type, String name) {
            super(type, name);
        }
    }

    /**
     * The frame of rest of the target's velocity.
     */
    public static final class VelFrame extends P1TypeBase {
        public static final int _LSR = 0;
        public static final int _HELIO = 1;
        public static final int _GEO = 2;
        public static final int _TOPO = 3;

        public static final VelFrame LSR = new VelFrame(_LSR, "LSR");
        public static final VelFrame HELIO = new VelFrame(_HELIO, "HELIO");
        public static final VelFrame GEO = new VelFrame(_GEO, "GEO");
        public static final VelFrame TOPO = new VelFrame(_TOPO, "TOPO");

        /**
         * Array order must match the type codes, because readObject indexes
         * this array by code.
         */
        public static final VelFrame[] FRAMES = { LSR, HELIO, GEO, TOPO };

        private VelFrame(int type, String name) {
            super(type, name);
        }
    }
}
