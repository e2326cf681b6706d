/*
 * Uploads a set of files and parameters as one RFC 1867 multipart POST. submit stores the
 * listener, files and parameters, checks the URL and hands itself to HttpFetcher as the results
 * processor. processResults then receives the connection. It measures the body, sets the headers,
 * streams the body and returns the response text. It reads the fields that submit sets, so submit
 * must run first.
 */
package edu.velnero.phase1.submit;

import edu.velnero.shared.util.httpFetch.HttpFetchDef;
import edu.velnero.shared.util.httpFetch.HttpFetchListener;
import edu.velnero.shared.util.httpFetch.HttpFetcher;
import edu.velnero.shared.util.httpFetch.HttpResultsProcessor;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

class Rfc1867Submitter implements
  ISubmitter,
  HttpResultsProcessor {
  public boolean DEBUG = false;

  private int _postTimeout = 15000;
  private HttpFetchListener _fetchListener;
  private Properties _p;
  private InputDescriptions  _files;

  /**
   * Constructor without a listener or timeout; both are set by submit().
   */
  public Rfc1867Submitter() {}

  /**
   * Constructor for submitting a new proposal.
   * @param listener the recepient of call back events describing the submission's outcome.
   * @param postTimeout the POST timeout, in units of 10 seconds.
   */
  public Rfc1867Submitter( HttpFetchListener listener, int postTimeout) {
    _fetchListener = listener;
    // postTimeout counts tens of seconds: 3 becomes 30000 here, and submit passes 30000 / 1000 =
    // 30 to HttpFetchDef. The default 15000 passes 15.
    _postTimeout = postTimeout * 10000;
  }
  
  public Object processResults(URLConnection connection) throws IOException {
    if ( this.DEBUG ) {
      System.out.println("Rfc1867Processor.processResults()");
    }
    // _files stays null until submit has run past its null checks.
    if ( _files == null ) {
      throw new IOException("Files required for upload have not been set!");
    }

    //  Set up connection
    connection.setDoInput(true);
    connection.setDoOutput(true);
    connection.setUseCaches(false);
    
    // A stream over null is used only for counting, which never writes.
    Rfc1867OutputStream rfc = new Rfc1867OutputStream(null);
    long contentLength = 0;
    try {
      contentLength = rfc.getContentLength(_p, _files);
    } catch (SubmitterException e2) {
       throw new IOException(e2.getMessage()); 
    }
    
    // Headers must be set before getOutputStream, because that call opens the connection and
    // URLConnection rejects request properties once connected.
    connection.setRequestProperty( "Content-type", rfc.getContentType() );
    connection.setRequestProperty( "Content-Length", Long.toString( contentLength ) );

    OutputStream bos = new BufferedOutputStream( connection.getOutputStream() );
    
    rfc = new Rfc1867OutputStream(bos);
    long bytesWritten = 0;
    try {
      bytesWritten = rfc.writeRfc1867(_p, _files);
      rfc.flush();
    } catch (SubmitterException e1) {
      throw new IOException(e1.getMessage());
    } finally {
      try {
        // The nested finally closes the input files even when closing the connection stream
        // throws.
        bos.close();
      } finally {
        this._files.closeAll();
      }
    }

    if ( this.DEBUG ) {
      System.out.println("Size:"+contentLength+" Written:"+bytesWritten);
    }
    InputStream in = connection.getInputStream();
    BufferedReader fetchReader = null;
    String line;
    fetchReader = new BufferedReader( new InputStreamReader(in) );

    // Each response line is kept with a newline appended, and the joined text becomes the method's
    // result.
    StringBuffer toReturn = new StringBuffer();
    try {
      while( (line = fetchReader.readLine()) != null ) {
        if ( this.DEBUG ) {
          System.out.println("Received: "+line);
        }
        toReturn.append(line);
        toReturn.append("\n");
      }
    } finally {
      try {
        fetchReader.close();
      } catch (Exception ignore) {}
    }
    Object result = null;
    return toReturn.toString();
  }

  /**
   * Start the submission processor. The files and parameters are sent as
   * an RFC 1867 multipart upload via HTTP.
   */
  public void submit(
    HttpFetchListener listener,
    InputDescriptions files,
    Properties parameters,
    String urlSpec)
    throws SubmitterException {

    // A missing listener, file set or URL makes submit return without an error and without
    // starting a fetch.
    if ((listener == null) || (files == null) || (urlSpec == null)) {
      return;
    }
    _fetchListener = listener;
    // The caller's InputDescriptions reference is kept, and its streams are read and closed later
    // in processResults.
    _files = files;

    // Keep the parameters as defaults of a new Properties object.
    _p = new Properties(parameters);

    Object x = null;

    // Verify the URL to our dispatcher.
    URL url = null;
    try {
      url = new URL(urlSpec);
    } catch (Exception _e) {
      // A malformed URL throws here, before any fetch starts.
      throw new SubmitterException("A malformed URL was encountered.");
    }
    HttpFetchDef fetchDef = new HttpFetchDef( url, this, _postTimeout / 1000);
    HttpFetcher.startFetch(fetchDef, _fetchListener);
  }
}
