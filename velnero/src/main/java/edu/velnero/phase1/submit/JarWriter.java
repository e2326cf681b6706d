package edu.velnero.phase1.submit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * Writes a JAR whose manifest carries the given properties as main attributes.
 */
public class JarWriter {
  private final String MANIFEST_VERSION = "1.0";
  
  private JarOutputStream _jar;
  private Manifest _man;

  /**
   * Create a JarOutputStream writing to the given file, with a Manifest
   * that includes the given values.
   */
  public JarWriter(File file, Properties manValues)
  throws IOException {
    _man = _createManifest( manValues );
    _jar = new JarOutputStream( new FileOutputStream( file ), _man );
  }

  /**
   * Create a JarOutputStream from a provided OutputStream, with a Manifest
   * that includes the given values.
   */
  public JarWriter(
    OutputStream o,
    Properties manValues)
    throws IOException {
    _man = _createManifest( manValues );
    _jar = new JarOutputStream( o, _man );
  }

  /**
   * Create a JarOutputStream from a filename, with a Manifest that includes
   * the given values.
   */
  public JarWriter(
    String fn,
    Properties manValues)
    throws IOException {
    _man = _createManifest( manValues );
    _jar = new JarOutputStream( new FileOutputStream(fn), _man );
  }

  private Manifest _createManifest( Properties manValues ) {
    Manifest x = new Manifest();
    Attributes attributes = x.getMainAttributes();

    // Set before the caller's values, so a property named Manifest-Version replaces it.
    attributes.putValue( Attributes.Name.MANIFEST_VERSION.toString(),
                         MANIFEST_VERSION );
    // entrySet sees only the Properties' own entries, not its defaults. Keys and values must be
    // Strings or the casts fail, and putValue rejects keys that are not valid attribute names.
    Iterator properties = manValues.entrySet().iterator();
    while ( properties.hasNext() ) {
       Map.Entry entry = (Map.Entry) properties.next();
       attributes.putValue( (String) entry.getKey(),
                            (String) entry.getValue() );
    }
    return( x );
  }

  /**
   * Add a single file to the jar file. Adheres to the contract of the
   * java.util.jar.JarOutputStream (failure during addition does not bring down the
   * jar file).
   */
  public boolean addInput(
    InputDescriptions.OneInput a) {
    if ( a == null ) {
      return( false );
    }
    try {
      // If opening the input throws, no entry has been started yet.
      StreamCopier copier =
        new StreamCopier(a.getInputStream(), _jar);
      JarEntry entry = null;
      entry = new JarEntry( a.getName() );
      _jar.putNextEntry( entry );
      // A failed copy returns false but leaves the jar open, so later inputs can still be added.
      copier.copy();
      return( true );
    } catch (SubmitterException e) {
      System.out.println("Submitter failed with: "+e);
      return( false );
    } catch (IOException e) {
      System.out.println("Failed while adding: "+a.getUserName());
      return( false );
    }
  }

  /**
   * Close the writer and release the output stream.
   */
  public void close() {
    if ( _jar != null ) {
      try {
        _jar.close();
      } catch( Exception e ) {
        // Ignore
      } finally {
        // Cleared even if close fails, so later calls, including the one from finalize, do
        // nothing.
        _jar = null;
      }
    }
  }
  
  /**
   * Convenience method for creating an anonymous temporary file and immediately
   * writing a set of requested files to it. If the temporary file cannot be
   * created or opened, null is returned.
   */
  public static File createTempJarFile(
    InputDescriptions files,
    Properties manValues) {
    String prefix = "JarW";
    String suffix = ".jar";
    File fn;
    try {
      fn = File.createTempFile(prefix, suffix);
    } catch (IOException e) {
      System.out.println("Failed to create temp file.");
      return( null );
    }
    JarWriter writer = null;
    try {
      // writeFiles and close never throw. Opening the file, writing the manifest or finishing
      // the jar reaches the catch, which makes the result null, as does a failed input.
      writer = new JarWriter(fn, manValues);
      boolean complete = writer.writeFiles(files);
      writer._jar.finish();
      writer.close();
      if ( !complete ) {
        System.out.println("Failed to add inputs to: "+fn);
        fn = null;
      }
    } catch (IOException e1) {
      System.out.println("Failed to add file: "+fn);
      if ( writer != null ) {
        writer.close();
      }
      fn = null;
    }
    return(fn);
  }

  /**
   * Tool for dumping the manifest of the object to System.out.
   */
  public void dumpManifest() {
    Attributes attributes = _man.getMainAttributes();
    System.out.println("Manifest of size: "+attributes.size()); 
    Iterator properties = attributes.entrySet().iterator();
    while ( properties.hasNext() ) {
       Map.Entry entry = (Map.Entry) properties.next();
       System.out.println("\t"+entry.getKey()+": "+entry.getValue());
    }
  }

  protected void finalize() throws Throwable {
    super.finalize();
    this.close();
  }
  
  /**
   * Demo that packs two local files into a temp JAR with a two-attribute manifest.
   */
  public static void main(String args[]) {
    InputDescriptions f = new InputDescriptions();
    try {
      f.addFile  ("./proposal.xml",   "user1");
      FileInputStream input = new FileInputStream("./sample.gif");
      f.addInput(input, "sample.gif", "user2");
    } catch (Exception e) {
      System.err.println(e);
      return;
    }
    Properties manValues = new Properties();
    manValues.setProperty("last","tester");
    manValues.setProperty("first","pat");
    File x = JarWriter.createTempJarFile(f, manValues);
    System.err.println("Saved as: "+x.getAbsolutePath());
    f.closeAll();
 }

  /**
   * Adds every input in order. Failed inputs are logged and skipped, and the result is false
   * if any input failed.
   */
  public boolean writeFiles(InputDescriptions f) {
    boolean complete = true;
    for (int i = 0; i < f.size(); i++) {
      if ( !this.addInput( f.getInput( i ) ) ) {
        complete = false;
      }
    }
    return( complete );
  }

}
