package edu.velnero.phase1.submit;

import edu.velnero.shared.util.httpFetch.HttpFetchDef;
import edu.velnero.shared.util.httpFetch.HttpFetchListener;
import edu.velnero.shared.util.httpFetch.HttpFetcher;
import edu.velnero.shared.util.httpFetch.HttpResultsProcessor;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

/**
 * Uploads the proposal as one temporary JAR sent as a raw octet-stream body. The parameters travel
 * only inside the JAR manifest.
 */
class JarSubmitter implements ISubmitter, HttpResultsProcessor {
  private final int BUFFER_SIZE = 1024;
  
  public boolean DEBUG = false;
  
  public static final String CRLF = "\r\n";
  
  /**
   * The no-argument constructor leaves this at 15000. The other constructor sets it to postTimeout
   * * 10000.
   */
  private int _postTimeout = 15000;
  
  private HttpFetchListener _fetchListener;
  private Properties _p;
  private InputDescriptions  _files;

  /**
   * Constructor without a listener or timeout; both are set by submit().
   */
  public JarSubmitter() {}

  /**
   * Constructor for submitting a new proposal.
   * @param listener the recepient of call back events describing the submission's outcome.
   * @param postTimeout the POST timeout, in units of 10 seconds.
   */
  public JarSubmitter( HttpFetchListener listener, int postTimeout) {
    _fetchListener = listener;
    // For example, a postTimeout of 3 becomes 30000.
    _postTimeout = postTimeout * 10000;
  }
  
  public Object processResults(URLConnection connection) throws IOException {
    if ( this.DEBUG ) {
      System.out.println("JarProcessor.processResults()");
    }
    if ( _files == null ) {
      throw new IOException("The Jar file reference is null.");
    }
    System.out.println(_files);

    //  Set up connection
    connection.setDoInput(true);
    connection.setDoOutput(true);
    connection.setUseCaches(false);
    
    // Built over a null stream because the counting pass never writes. It only sums the bytes the
    // later pass will send.
    MyJarOutputStream size = new MyJarOutputStream(null);
    long l;
    try {
      l = size.getContentLength(_p, _files);
      System.out.println("Length: "+l);
      connection.setRequestProperty( "Content-type", size.getContentType() );
      // Must equal what writeJar emits: the JAR's bytes plus a trailing CRLF. A 5000-byte JAR
      // declares 5002.
      connection.setRequestProperty( "Content-Length", Long.toString( l ) );
      BufferedOutputStream bos = new BufferedOutputStream( connection.getOutputStream() );      
      
      MyJarOutputStream jos = new MyJarOutputStream(bos);
      long w;
      w = jos.writeJar(_p, _files);
      jos.flush();
      System.out.println("Size: "+l+" Written: "+w);

    } catch(Exception e) {
      System.out.println("Exception: "+e);
      throw new IOException("Upload of the JAR body failed: " + e);
    }

    // Read the result of the fetch
    InputStream in = connection.getInputStream();
    BufferedReader fetchReader = null;
    String line;

    fetchReader = new BufferedReader( new InputStreamReader(in) );
    Object result = null;
    try {
      while( (line = fetchReader.readLine()) != null ) {
        System.out.println("Received: "+line);
      }
    } finally {
      fetchReader.close();
    }
    System.out.println("Done processing");
    // The server's reply is printed, not handed back.
    return null;
  }

  /**
   * Start the submission processor. The files are packed into a temporary
   * JAR file which is then uploaded via HTTP.
   */
  public void submit(
    HttpFetchListener listener,
    InputDescriptions files,
    Properties parameters,
    String urlSpec)
    throws SubmitterException {

    // Missing arguments end the call quietly, with no exception and no fetch.
    if ((listener == null) || (files == null) || (urlSpec == null)) {
      return;
    }
    _fetchListener = listener;

    // Keep the parameters as defaults of a new Properties object.
    _p = new Properties(parameters);


    // Try to write the files into a temp JAR file.
    File fn = JarWriter.createTempJarFile(files, parameters);
    if (fn == null) {
      throw new SubmitterException("Failed to create a temporary JAR file.");
    }
    fn.deleteOnExit();
    System.out.println("Its: "+fn);
    Object x = null;
    //Now just read from the Jar file and upload to the server.
    _files = new InputDescriptions();
    // From here on the only upload input is the JAR, under the name proposal.jar. This keeps
    // within MyJarOutputStream's one-file limit.
    _files.addFile(fn.getAbsolutePath(), "proposal.jar");

    // Verify the URL to our dispatcher.
    URL url = null;
    try {
      url = new URL(urlSpec);
    } catch (Exception _e) {
      fn.delete();
      throw new SubmitterException("A malformed URL was encountered.");
    }
    HttpFetchDef fetchDef = new HttpFetchDef( url, this, _postTimeout / 1000);
    // The fetch later calls processResults on this object to write the body.
    HttpFetcher.startFetch(fetchDef, _fetchListener);
  }
}
