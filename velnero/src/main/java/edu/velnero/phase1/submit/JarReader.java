/*
 * Extracts a JAR into a chosen directory. The constructor opens the JAR, reads its manifest and
 * checks that the target path exists. dumpManifest prints the main manifest attributes, writeFiles
 * copies each entry below the target directory, and close releases the JAR. writeFiles creates
 * directories as needed and refuses entries whose canonical path falls outside the target. It
 * stops at the first entry it cannot write, leaving files already written in place. main runs this
 * whole sequence for a JAR inside the "downloads" directory.
 */
package edu.velnero.phase1.submit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class JarReader {
    //
    //  Defaults to "."
    private File     _parent;
    public boolean   DEBUG = true;
    private JarFile  _jarFile;

    //  From the JAR
    private Manifest _man;

    // *******************************************************************
    // Constructors
    // *******************************************************************

    /**
     * @param jarPath path of the JAR; files are extracted below the
     * current directory.
     */
    public JarReader(String jarPath) throws IOException {
        this(".", jarPath);
    }

    /**
     * who is the extraction directory. Only its existence is checked, and when it is missing the
     * already opened JAR is closed before the IOException is thrown.
     */
    public JarReader(String who, String jarPath) throws IOException {
        System.out.println("Unpacking JAR: " + jarPath);
        _jarFile = new JarFile(jarPath);
        System.out.println("1");
        _man = _jarFile.getManifest();
        System.out.println("2");
        if (DEBUG) {
            System.err.println(who + "  " + jarPath);
        }
        System.err.println(who + "  " + jarPath);
        _parent = new File(who);
        if (!_parent.exists()) {
            _jarFile.close();
            throw new IOException("Directory: " + who + " doesn't exist.");
        }
    }

    // *******************************************************************
    // Private methods
    // *******************************************************************

    //
    //  Prints name and sizes of one entry
    private void _dumpJarEntry(JarEntry jarE) {
        String    name;
        long      uncompressed;
        long      compressed;

        name        = jarE.getName();
        uncompressed = jarE.getSize();
        compressed   = jarE.getCompressedSize();
        System.out.println("Name: " + name + 
                           "\nuncompressed: " + uncompressed +
                           "\ncompressed: " + compressed);
    }

    /**
     * Write one file out through the StreamCopier interface.
     */
    private boolean _writeOneFile(JarEntry jarE, File f) {
        InputStream       is = null;
        FileOutputStream  os = null;

        try {
            // An existing file is deleted and recreated, so extraction overwrites earlier copies;
            // a failed delete or create returns false instead of throwing.
            if (f.exists() && !f.delete()) {
                return false;
            }
            if (!f.createNewFile()) {
                return false;
            }
            os = new FileOutputStream(f);
            is = _jarFile.getInputStream(jarE);
            new StreamCopier(is, os).copy();
        }
        catch (Exception e) {
            // Any exception while opening or copying becomes a false result for writeFiles.
            return false;
        }
        finally {
            if (os != null) {
                try {
                    if (is != null) {
                        is.close();
                    }
                    os.close();
                }
                catch (Exception e) {
                }
            }
        }
        return true;
    }
    
    // *******************************************************************
    // Public Methods
    // *******************************************************************

    public void close() {
        try {
            _jarFile.close();
        }
        catch (IOException e) {
        }
    }

    /**
     * Writes the Manifest and attributes for that manifest, if they exist.
     */
    public void dumpManifest() {
        Attributes  atts;

        // A JAR without a manifest leaves _man null after the constructor, and that case is
        // reported here.
        if (_man == null) {
            System.out.println("No Manifest, sorry");
            return;
        }
        atts = _man.getMainAttributes();
        System.out.println("Manifest of size: " + atts.size());
        Iterator i = atts.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry me = (Map.Entry) i.next();

            System.out.println("\t" + me.getKey() + ": " + me.getValue());
        }
    }

    protected void finalize() throws Throwable { 
        super.finalize();
    }

    /**
     * Extracts the JAR named on the command line into "downloads".
     */
    public static void main(String args[]) {
        String           dir = "downloads";
        JarReader        myFiles;

        try {
            // The JAR is looked up inside the same directory it is extracted into, so args[0]
            // "a.jar" reads downloads/a.jar. A missing argument throws
            // ArrayIndexOutOfBoundsException, which the catch below prints.
            myFiles = new JarReader(dir, dir + "/" + args[0]);
            myFiles.DEBUG = true;
            myFiles.dumpManifest();
            myFiles.writeFiles();
            myFiles.close();
        }
        catch (Exception io) {
            System.out.println(io);
        }
    }

    /**
     * Writes every entry of the JAR below the parent directory.
     * @return false as soon as one entry can't be written.
     */
    public boolean writeFiles() {
        JarEntry       jarE;
        Enumeration    e = _jarFile.entries();
        File           f;

        while (e.hasMoreElements()) {
            jarE = (JarEntry) e.nextElement();
            _dumpJarEntry(jarE);
            if (DEBUG) {
                _dumpJarEntry(jarE);
            }

            f = new File(_parent, jarE.getName());

            // Refuse entries that would land outside the parent directory
            try {
                // The separator is appended so that a sibling sharing the prefix fails. With
                // parent /x/downloads, an entry resolving to /x/downloads2/f does not start with
                // /x/downloads/. An entry resolving to the parent itself also fails.
                if (!f.getCanonicalPath().startsWith(
                        _parent.getCanonicalPath() + File.separator)) {
                    return false;
                }
            }
            catch (IOException ioe) {
                return false;
            }

            // A directory entry only needs its directory to exist. An existing directory is kept,
            // and a failed mkdirs ends extraction.
            if (jarE.isDirectory()) {
                if (!f.isDirectory() && !f.mkdirs()) {
                    return false;
                }
                continue;
            }

            // Make sure the entry's directories exist
            if (f.getPath().lastIndexOf(File.separatorChar) != -1) {
                File      theParent = f.getParentFile();

                // A file nested below directories that don't exist yet gets them made here, so an
                // entry a/b/c.txt creates a/b first.
                if (!theParent.exists()) {
                    if (!theParent.mkdirs()) {
                        return false;
                    }
                }
            }
            // One failed write aborts the loop, so later entries are not extracted.
            if (!_writeOneFile(jarE, f)) {
                return false;
            }
        }
        return true;
    }
}
