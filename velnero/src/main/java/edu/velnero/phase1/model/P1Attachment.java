package edu.velnero.phase1.model;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * Class used to represent information about an attached file.  It is up
 * to the consumer to actually do something with the sources.
 */
public final class P1Attachment extends P1NodeBase {

    /**
     * P1Attachment primitive properties.
     */
    public static final String FILE_TYPE_PROP = "FileType";
    public static final String NAME_PROP      = "Name";
    public static final String SOURCE_PROP    = "Source";

    /**
     * Default <code>P1Attachment</code> property values.
     */
    public static final FileType DEFAULT_FILE_TYPE = FileType.TEXT;


    /**
     * Transient so the type travels as its integer code and readObject maps it back to the shared
     * constant, which keeps identity checks valid.
     */
    private transient FileType _fileType = DEFAULT_FILE_TYPE;     // Written as a type code by writeObject
    private String _name   = "";
    private String _source = "";

    /**
     * Constructor for <code>P1Attachment</code> initializing properties to
     * default values.
     */
    public P1Attachment() {
        super();
    }

    /**
     * Constructor used by {@link P1NodeFactory} to generate a new
     * <code>P1Attachment</code> node.
     *
     * @param map map containing property/value pairs defining P1Attachment
     */
    public P1Attachment(final Map map) {
        // Missing keys keep the defaults; mistyped values throw ClassCastException.
        Object obj = map.get(FILE_TYPE_PROP);
        if (obj != null) {
            _fileType = (FileType) obj;
        }

        obj = map.get(NAME_PROP);
        if (obj != null) {
            _name = (String) obj;
        }

        obj = map.get(SOURCE_PROP);
        if (obj != null) {
            _source = (String) obj;
        }
    }


    /**
     * Gets the file type of this attachment.
     *
     * @return file type (EPS, GIF, JPEG, PDF, PS, RTF, or TEXT)
     */
    public FileType getFileType() {
        return _fileType;
    }


    /**
     * Gets the name of this attachment.
     *
     * @return name
     */
    public String getName() {
        return _name;
    }


    /**
     * Gets the source for this attachment.
     *
     * @return source (filename for file attachment, type unspecified for
     * other source methods)
     */
    public String getSource() {
        return _source;
    }

    /**
     * Returns the part after the last platform separator, e.g. "docs/fig.pdf" gives "fig.pdf"
     * where the separator is '/'; with no separator, lastIndexOf gives -1 and the whole source is
     * returned.
     */
    public String getSourceNameOnly() {
        final int sep = _source.lastIndexOf(File.separatorChar);
        return _source.substring(sep + 1);
    }
    /**
     * Called during deserialization to read this object.
     *
     * @param in input stream
     *
     * @exception IOException thrown for I/O errors
     */
    private void readObject(final ObjectInputStream in) throws IOException {
        try {
            in.defaultReadObject();
        } catch (final ClassNotFoundException cnf) {
            // This readObject declares only IOException, so a missing class is rethrown as one.
            throw new IOException();
        }
        // Read after the default fields, matching the order writeObject uses. Valid codes are 0 to
        // TYPES.length - 1, here 0 to 6.
        int typeCode = in.readInt();
        if (typeCode < 0 || typeCode >= FileType.TYPES.length) {
            throw new IOException("Invalide FileType code: " + typeCode);
        }
        // Yields the shared constant, never a new FileType.
        _fileType = FileType.TYPES[typeCode];
    }


    /**
     * Sets the file type for this attachment.
     *
     * @param fileType file type (EPS, GIF, JPEG, PDF, PS, RTF, or TEXT)
     */
    public void setFileType(final FileType fileType) {
        FileType oldVal = _fileType;
        // Identity comparison relies on file types being the shared constants.
        if (oldVal != fileType) {
            _fileType = fileType;
            firePropertyChange(FILE_TYPE_PROP, oldVal, fileType);
        }
    }


    /**
     * Sets the name for this attachment.
     *
     * @param name name
     */
    public void setName(final String name) {
        String oldVal = _name;
        if (P1Util.stringsDiffer(oldVal, name)) {
            _name = name;
            firePropertyChange(NAME_PROP, oldVal, name);
        }
    }


    /**
     * Sets the source for this attachment.
     *
     * @param source source
     */
    public void setSource(final String source) {
        String oldVal = _source;
        if (P1Util.stringsDiffer(oldVal, source)) {
            _source = source;
            firePropertyChange(SOURCE_PROP, oldVal, source);
        }
    }


    /**
     * Called during serialization to write this object.
     *
     * @param out output stream
     *
     * @exception IOException thrown for I/O errors
     */
    private void writeObject(final ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Must stay after defaultWriteObject; readObject reads the code in this position.
        out.writeInt(_fileType.getTypeCode());
    }

    
    /**
     * The possible <code>FileType</code>s.
     */
    public static final class FileType extends P1TypeBase {

        /**
         * Each code equals its constant's index in TYPES; readObject indexes TYPES by code, so the
         * two must stay aligned.
         */
        public static final int _EPS   = 0;
        public static final int _GIF   = 1;
        public static final int _JPEG  = 2;
        public static final int _PDF   = 3;
        public static final int _PS    = 4;
        public static final int _RTF   = 5;
        public static final int _TEXT  = 6;

        public static final FileType EPS    = new FileType(_EPS,  "EPS");
        public static final FileType GIF    = new FileType(_GIF,  "GIF");
        public static final FileType JPEG   = new FileType(_JPEG, "JPEG");
        public static final FileType PDF    = new FileType(_PDF,  "PDF");
        public static final FileType PS     = new FileType(_PS,   "PS");
        public static final FileType RTF    = new FileType(_RTF,  "RTF");
        public static final FileType TEXT   = new FileType(_TEXT, "TEXT");

        /**
         * Array of all possible file types.
         */
        public static final FileType[] TYPES = {EPS, GIF, JPEG, PDF, PS, RTF, TEXT};


        /**
         * Private, so only the seven constants below are ever built by this class.
         */
        private FileType(final int typeCode, final String name) {
            super(typeCode, name);
        }

    }

}
