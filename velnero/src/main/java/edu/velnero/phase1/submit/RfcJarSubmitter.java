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
 * Packs the files into a temporary JAR, then sends it as the single file part of a multipart POST
 * alongside the parameters. The JAR manifest also carries the parameters.
 */
class RfcJarSubmitter implements ISubmitter, HttpResultsProcessor {
  public boolean DEBUG = false;

  private int _postTimeout = 15000;
  private HttpFetchListener _fetchListener;
  private Properties _p;
  private InputDescriptions  _files;
  private File _jarFile;
  
  /**
   * Constructor without a listener or timeout; both are set by submit().
   */
  public RfcJarSubmitter() {}

  /**
   * Constructor for submitting a new proposal.
   * @param listener the recepient of call back events describing the submission's outcome.
   * @param postTimeout the POST timeout, in units of 10 seconds.
   */
  public RfcJarSubmitter( HttpFetchListener listener, int postTimeout) {
    _fetchListener = listener;
    // For example, a postTimeout of 3 becomes 30000. The no-argument constructor keeps 15000.
    _postTimeout = postTimeout * 10000;
  }
  
  public Object processResults(URLConnection connection) throws IOException {
    if ( this.DEBUG ) {
      System.out.println("JarProcessor.processResults()");
    }
    if ( _files == null ) {
      throw new IOException("The Jar file reference is null.");
    }

    //  Set up connection
    connection.setDoInput(true);
    connection.setDoOutput(true);
    connection.setUseCaches(false);
    
    // A null target is enough for the counting pass, which never writes.
    Rfc1867OutputStream rfc = new Rfc1867OutputStream(null);
    long contentLength = 0;
    try {
      contentLength = rfc.getContentLength(_p, _files);
    } catch (SubmitterException e2) {
       throw new IOException(e2.getMessage()); 
    }
    
    connection.setRequestProperty( "Content-type", rfc.getContentType() );
    // Must equal what writeRfc1867 emits later, or the declared and sent lengths differ.
    connection.setRequestProperty( "Content-Length", Long.toString( contentLength ) );

    BufferedOutputStream bos = new BufferedOutputStream( connection.getOutputStream() );
    
    rfc = new Rfc1867OutputStream(bos);
    long bytesWritten = 0;
    try {
      bytesWritten = rfc.writeRfc1867(_p, _files);
    } catch (SubmitterException e1) {
      throw new IOException(e1.getMessage());
    }

    rfc.flush();

    if ( this.DEBUG ) {
      System.out.println("Size:"+contentLength+" Written:"+bytesWritten);
    }
    InputStream in = connection.getInputStream();
    BufferedReader fetchReader = null;
    String line;
    fetchReader = new BufferedReader( new InputStreamReader(in) );
    Object result = null;
    StringBuffer toReturn = new StringBuffer();
    while( (line = fetchReader.readLine()) != null ) {
      if ( this.DEBUG ) {
        System.out.println("Received: "+line);
      }
      toReturn.append(line);
      toReturn.append("\n");
    }
    if ( this.DEBUG ) {
      System.out.println("Done processing");
    }
    try {
      // Reached only after the reply is read in full. An exception earlier skips the delete.
      this._jarFile.delete();
    } catch ( Exception ignore) {}
    return toReturn.toString();
  }

  /**
   * Start the submission processor. The files are packed into a temporary
   * JAR file which is then uploaded as an RFC 1867 multipart upload via HTTP.
   */
  public void submit(
    HttpFetchListener listener,
    InputDescriptions files,
    Properties parameters,
    String urlSpec)
    throws SubmitterException {

    if ((listener == null) || (files == null) || (urlSpec == null)) {
      return;
    }
    _fetchListener = listener;

    // Keep the parameters as defaults of a new Properties object.
    _p = new Properties(parameters);

    // Try to write the files into a temp JAR file.
    Object x = null;
    // The manifest receives only the caller's own entries, not defaults held behind parameters.
    this._jarFile = JarWriter.createTempJarFile(files, parameters);
    if (this._jarFile == null) {
      throw new SubmitterException("Failed to create a temporary jar file for the proposal.");
    }
    if ( this.DEBUG ) {
      System.out.println("Jar file is: "+this._jarFile.getAbsolutePath());
    }
    if ( this.DEBUG ) {
      System.out.println("It's size is: "+this._jarFile.length());
    }
    //Now just read from the Jar file and upload to the server.
    this._files = new InputDescriptions();
    // The JAR is now the only upload input, sent as proposal.jar. The caller's files are not sent
    // separately.
    this._files.addFile(this._jarFile.getAbsolutePath(), "proposal.jar");

    // Verify the URL to our dispatcher.
    URL url = null;
    try {
      url = new URL(urlSpec);
    } catch (Exception _e) {
      throw new SubmitterException("A malformed URL was encountered.");
    }

    HttpFetchDef fetchDef = new HttpFetchDef( url, this, _postTimeout / 1000);
    // The fetch later calls processResults on this object to write the body.
    HttpFetcher.startFetch(fetchDef, _fetchListener);
  }
}
