/*
 * Holds the site-quality constraints of a node: cloud cover, image quality, sky background and
 * water vapour, plus a name. Each constraint is chosen from a fixed set of typed constants and
 * defaults to Any. Setters fire change events through the inherited firePropertyChange, and
 * references to the node are kept by a P1ReferentSupport created on first use. The four constraint
 * fields are transient, so writeObject saves them as integer codes after the default fields, and
 * readObject rebuilds them by indexing each type's TYPES array. That rebuild relies on every code
 * equalling its array position.
 */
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

public class SiteQuality extends P1NodeBase implements IP1Constraint {
    /**
     * These names are used as map keys in the constructor and as event names in the setters.
     */
    public static String CLOUD_COVER_PROP = "CloudCover";
    public static String IMAGE_QUALITY_PROP = "ImageQuality";
    public static String SKY_BACKGROUND_PROP = "SkyBackground";
    public static String WATER_VAPOR_PROP = "WaterVapor";

    /**
     * The field initializers below use these defaults, and all four are the Any constant.
     */
    public static CloudCover DEFAULT_CLOUD_COVER = CloudCover.ANY;
    public static ImageQuality DEFAULT_IMAGE_QUALITY = ImageQuality.ANY;
    public static SkyBackground DEFAULT_SKY_BACKGROUND = SkyBackground.ANY;
    public static WaterVapor DEFAULT_WATER_VAPOR = WaterVapor.ANY;

    /**
     * Transient, so default serialization skips these fields; writeObject and readObject carry
     * them as type codes instead.
     */
    private transient CloudCover _cloudCover = DEFAULT_CLOUD_COVER;
    private transient ImageQuality _imageQuality = DEFAULT_IMAGE_QUALITY;
    private transient SkyBackground _skyBackground = DEFAULT_SKY_BACKGROUND;
    private transient WaterVapor _waterVapor = DEFAULT_WATER_VAPOR;
    /**
     * Unlike the four constraint fields, the name and the reference support are left to default
     * serialization.
     */
    private String _name = "";

    private P1ReferentSupport _refSup;

    public SiteQuality() {
    }

    /**
     * Values must be instances of this class's own nested types. The same-named classes nested in
     * ObsScheduling are distinct types and would throw ClassCastException here. Absent entries
     * keep the Any defaults, and this path fires no change events.
     */
    public SiteQuality(Map params) {
        if (params != null) {
            Object p;

            if ( (p = params.get(CLOUD_COVER_PROP)) != null)
                _cloudCover = (CloudCover) p;

            if ( (p = params.get(IMAGE_QUALITY_PROP)) != null)
                _imageQuality = (ImageQuality) p;

            if ( (p = params.get(SKY_BACKGROUND_PROP)) != null)
                _skyBackground = (SkyBackground) p;

            if ( (p = params.get(WATER_VAPOR_PROP)) != null)
                _waterVapor = (WaterVapor) p;

            if ( (p = params.get("Name")) != null)
                _name = (String) p;
        }
    }

    /**
     * The support object is created on demand, and the array is taken before the add so the
     * References event carries both the previous and the current arrays.
     */
    public void addReference(P1Reference ref) {
        if (_refSup == null)
            _refSup = new P1ReferentSupport(this);
        P1Reference[] old = getReferences();
        _refSup.addReference(ref);
        super.firePropertyChange(
            "References", old, getReferences());
    }

    /**
     * The copy starts without reference support, so it reports zero references. If the superclass
     * refuses to clone, the process prints a message and exits with status -1.
     */
    public Object clone() {
        SiteQuality obj = null;
        try {
            obj = (SiteQuality) super.clone();
        } catch (CloneNotSupportedException e) {
            System.err.println("BUG: clone() called on "+
                getClass().getName()+
                " but clone() is not supported.");
            System.exit(-1);
        }
        obj._refSup = null;
        return obj;
    }

    /**
     * References are notified only when support exists; the parent link is cleared in every case.
     */
    public void fireRemovalNotice() {
        if (_refSup != null) {
            P1Reference[] old = getReferences();
            _refSup.fireRemovalNotice();
            super.firePropertyChange(
                "References", old, getReferences());
        }
        setParent(null);
    }

    public CloudCover getCloudCover() {
        return _cloudCover;
    }

    public ImageQuality getImageQuality() {
        return _imageQuality;
    }

    public String getName() {
        return _name;
    }

    public int getReferenceCount() {
        int ret = 0;
        if (_refSup != null)
            ret = _refSup.getReferenceCount();
        return ret;
    }

    /**
     * Returns null, not an empty array, when no reference was ever added or after clone.
     */
    public P1Reference[] getReferences() {
        P1Reference[] ret = null;
        if (_refSup != null)
            ret = _refSup.getReferences();
        return ret;
    }

    public SkyBackground getSkyBackground() {
        return _skyBackground;
    }

    public String getType() {
        return "Site Quality";
    }

    public WaterVapor getWaterVapor() {
        return _waterVapor;
    }

    /**
     * defaultReadObject restores the non-transient fields. The four constraint fields are then
     * read as ints in exactly the order writeObject wrote them: cloud cover, image quality, sky
     * background, water vapour. Reordering either method would misread every stored object. Each
     * code is range-checked before indexing, so 0 to 4 is valid for cloud cover and 0 to 3 for the
     * others. For example, a stored 2 for cloud cover yields PERCENT_70, while a 4 for image
     * quality raises IOException.
     */
    private void readObject(ObjectInputStream in)
        throws IOException
    {
        try {
            in.defaultReadObject();
        } catch (ClassNotFoundException e) {
            throw new IOException();
        }
        int ordinal;
        ordinal = in.readInt();
        if (ordinal < 0 || ordinal >= CloudCover.TYPES.length) {
            throw new IOException("Invalide CloudCover code: "+ordinal);
        }
        _cloudCover = CloudCover.TYPES[ordinal];
        
        ordinal = in.readInt();
        if (ordinal < 0 || ordinal >= ImageQuality.TYPES.length) {
            throw new IOException("Invalide ImageQuality code: "+ordinal);
        }
        _imageQuality = ImageQuality.TYPES[ordinal];
        
        ordinal = in.readInt();
        if (ordinal < 0 || ordinal >= SkyBackground.TYPES.length) {
            throw new IOException("Invalide SkyBackground code: "+ordinal);
        }
        _skyBackground = SkyBackground.TYPES[ordinal];
        
        ordinal = in.readInt();
        if (ordinal < 0 || ordinal >= WaterVapor.TYPES.length) {
            throw new IOException("Invalide WaterVapor code: "+ordinal);
        }
        _waterVapor = WaterVapor.TYPES[ordinal];
    }

    public void removeReference(P1Reference ref) {
        if (_refSup != null) {
            P1Reference[] old = getReferences();
            _refSup.removeReference(ref);
            super.firePropertyChange(
                "References", old, getReferences());
        }
    }

    public void setCloudCover(CloudCover value) {
        CloudCover oldValue = _cloudCover;
        // Reference comparison suffices because each constant exists only once. The same holds for
        // the other three constraint setters.
        if (oldValue != value) {
            _cloudCover = value;
            super.firePropertyChange(CLOUD_COVER_PROP, oldValue, value);
        }
    }

    public void setImageQuality(ImageQuality value) {
        ImageQuality oldValue = _imageQuality;
        if (oldValue != value) {
            _imageQuality = value;
            super.firePropertyChange(IMAGE_QUALITY_PROP, oldValue, value);
        }
    }

    public void setName(String value) {
        String oldValue = _name;
        // The name goes through P1Util.stringsDiffer rather than reference identity.
        if (P1Util.stringsDiffer(oldValue, value)) {
            _name = value;
            super.firePropertyChange("Name", oldValue, value);
        }
    }

    public void setSkyBackground(SkyBackground value) {
        SkyBackground oldValue = _skyBackground;
        if (oldValue != value) {
            _skyBackground = value;
            super.firePropertyChange(SKY_BACKGROUND_PROP, oldValue, value);
        }
    }

    public void setWaterVapor(WaterVapor value) {
        WaterVapor oldValue = _waterVapor;
        if (oldValue != value) {
            _waterVapor = value;
            super.firePropertyChange(WATER_VAPOR_PROP, oldValue, value);
        }
    }

    /**
     * Writes the four type codes after the default fields, in the order readObject reads them.
     * Each field must be non-null here, because getTypeCode is called on it.
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();
        out.writeInt(_cloudCover.getTypeCode());
        out.writeInt(_imageQuality.getTypeCode());
        out.writeInt(_skyBackground.getTypeCode());
        out.writeInt(_waterVapor.getTypeCode());
    }


    /**
     * Five values, so valid codes are 0 to 4. Because readObject maps codes to positions in TYPES,
     * a new constant must take the next code and be appended at the matching position.
     */
    public static class CloudCover extends P1TypeBase {
        public static final int _PERCENT_20 = 0;
        public static final int _PERCENT_50 = 1;
        public static final int _PERCENT_70 = 2;
        public static final int _PERCENT_90 = 3;
        public static final int _ANY = 4;
        public static final CloudCover PERCENT_20 = new CloudCover(_PERCENT_20, "20%");
        public static final CloudCover PERCENT_50 = new CloudCover(_PERCENT_50, "50%");
        public static final CloudCover PERCENT_70= new CloudCover(_PERCENT_70, "70%");
        public static final CloudCover PERCENT_90= new CloudCover(_PERCENT_90, "90%");
        public static final CloudCover ANY = new CloudCover(_ANY, "Any");
        public static final CloudCover[] TYPES = new CloudCover[] {
            PERCENT_20, PERCENT_50, PERCENT_70, PERCENT_90, ANY
        };
        private CloudCover(int typeCode, String name) {
            super(typeCode, name);
        }
    }

    /**
     * Codes 0 to 3 match positions in TYPES, which readObject uses to rebuild the field.
     */
    public static class ImageQuality extends P1TypeBase {
        public static final int _PERCENT_20 = 0;
        public static final int _PERCENT_50 = 1;
        public static final int _PERCENT_80 = 2;
        public static final int _ANY = 3;
        public static final ImageQuality PERCENT_20 = new ImageQuality(_PERCENT_20, "20%");
        public static final ImageQuality PERCENT_50 = new ImageQuality(_PERCENT_50, "50%");
        public static final ImageQuality PERCENT_80 = new ImageQuality(_PERCENT_80, "80%");
        public static final ImageQuality ANY = new ImageQuality(_ANY, "Any");
        public static final ImageQuality[] TYPES = new ImageQuality[] {
            PERCENT_20, PERCENT_50, PERCENT_80, ANY
        };
        private ImageQuality(int typeCode, String name) {
            super(typeCode, name);
        }
    }

    /**
     * Codes 0 to 3 match positions in TYPES, which readObject uses to rebuild the field.
     */
    public static class SkyBackground extends P1TypeBase {
        public static final int _PERCENT_20 = 0;
        public static final int _PERCENT_50 = 1;
        public static final int _PERCENT_80 = 2;
        public static final int _ANY = 3;
        public static final SkyBackground PERCENT_20 = new SkyBackground(_PERCENT_20, "20%");
        public static final SkyBackground PERCENT_50 = new SkyBackground(_PERCENT_50, "50%");
        public static final SkyBackground PERCENT_80 = new SkyBackground(_PERCENT_80, "80%");
        public static final SkyBackground ANY = new SkyBackground(_ANY, "Any");
        public static final SkyBackground[] TYPES = new SkyBackground[] {
            PERCENT_20, PERCENT_50, PERCENT_80, ANY
        };
        private SkyBackground(int typeCode, String name) {
            super(typeCode, name);
        }
    }

    /**
     * Codes 0 to 3 match positions in TYPES, which readObject uses to rebuild the field.
     */
    public static class WaterVapor extends P1TypeBase {
        public static final int _PERCENT_20 = 0;
        public static final int _PERCENT_50 = 1;
        public static final int _PERCENT_80 = 2;
        public static final int _ANY = 3;
        public static final WaterVapor PERCENT_20 = new WaterVapor(_PERCENT_20, "20%");
        public static final WaterVapor PERCENT_50 = new WaterVapor(_PERCENT_50, "50%");
        public static final WaterVapor PERCENT_80 = new WaterVapor(_PERCENT_80, "80%");
        public static final WaterVapor ANY = new WaterVapor(_ANY, "Any");
        public static final WaterVapor[] TYPES = new WaterVapor[] {
            PERCENT_20, PERCENT_50, PERCENT_80, ANY
        };
        private WaterVapor(int typeCode, String name) {
            super(typeCode, name);
        }
    }
}
