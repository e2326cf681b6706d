/*
 * Produces the HTTP body for a raw upload of one file: the file's bytes followed by CRLF, sent as
 * application/octet-stream. Each private helper takes a doWrite flag. The same code runs first
 * with false, which totals the byte count for Content-Length without touching the wrapped stream,
 * and then with true, which writes. A counting instance can therefore wrap null. The file stream
 * must not be read between the two passes, or the count and the written bytes differ.
 */
package edu.velnero.phase1.submit;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

public class MyJarOutputStream
  extends FilterOutputStream
  implements IRfc1867Data 
{
  static final int BUFFER_SIZE = 2048;

  public MyJarOutputStream(OutputStream os) {
    super(os);
  }
  
  //
  // Convert a Java Properties collection into a String whose elements are
  // separated by ampersands and for which each name/value pair is of the
  // form <attribute>=<value>. The names and values are URL encoded.
  //
  private String _toEncodedString(
    Properties parameters) {
    // Pairs follow the order of propertyNames, which includes default values. The ampersand is
    // added only when another name follows, so there is no trailing separator: names a and b with
    // values 1 and x y give a=1&b=x+y.
    StringBuffer toBuild = new StringBuffer();
    Enumeration names = parameters.propertyNames();
    while (names.hasMoreElements()) {
      String attrName = (String) names.nextElement();
      String attrValue = parameters.getProperty(attrName);
      toBuild.append(URLEncoder.encode(attrName) + "="
      + URLEncoder.encode(attrValue));
      if (names.hasMoreElements()) {
        toBuild.append("&");
      }
    }
    return toBuild.toString();
  }

  private long _writeBytes(
    boolean doWrite,
    String s) throws SubmitterException {
    // The length returned is that of the encoded bytes, not of the string, so totals stay in
    // bytes. In count mode nothing is written, which is why out may be null.
    byte[] bytes = s.getBytes();
    if (doWrite)
      try {
        out.write(bytes, 0, bytes.length);
      } catch (IOException e) {
        throw new SubmitterException(e.getMessage()); 
      }
    return(bytes.length);
  }

  private long _writeFile(
    boolean doWrite,
    InputDescriptions.OneInput file) throws SubmitterException {
    long bytes = 0;
    // Counting uses available() so the stream is not consumed and can still be copied in the
    // writing pass. For example, a stream reporting 500 available bytes counts as 502 once the
    // trailing CRLF is added.
    InputStream inputStream = file.getInputStream();
    try {
      if (doWrite) {
        // The copy goes through this filter's write methods, which pass the bytes on to out.
        StreamCopier copy = new StreamCopier(inputStream, this);
        copy.copy();
        bytes +=copy.getBytesRead();
      } else {
        bytes+= inputStream.available();
      }
    } catch (IOException e) {
      throw new SubmitterException(e.getMessage()); 
    }
    System.out.println("Written: "+bytes);
    // Every file is followed by CRLF in both passes, so the count and the write agree on these two
    // bytes.
    bytes += this._writeBytes(doWrite, "\r\n");
    return( bytes );
  }
  private long _writeFiles(
    boolean doWrite,
    Properties parameters,
    InputDescriptions files)
  throws SubmitterException {
    long bytes = 0;
    for ( int i = 0; i < files.size() ; i++) {
      bytes += this._writeFile( doWrite, files.getInput(i) );
    }
    return( bytes );
  }

  private long _writeParameters(
    boolean doWrite,
    Properties parameters)
  throws SubmitterException {
    String s = _toEncodedString( parameters );
    System.out.println("Params: "+s);
    return( this._writeBytes(doWrite, s) );
  }

  // #####################################
  // -------------------------------------
  // Interface Implementation
  // -------------------------------------
  // #####################################

  public long getContentLength(
    Properties parameters,
    InputDescriptions files) throws SubmitterException {
    // A set of more than one input is rejected before any counting; writeJar itself does not check
    // the size.
    if ( files.size() > 1 ) {
      throw new SubmitterException("Jar Output handles just one file!");
    }
    return this._writeFiles(false, parameters, files);
  }

  public String getContentType() {
    return( "application/octet-stream" );
  }

  public void writeCRLF() throws SubmitterException {
    this._writeBytes(true, "\r\n");
  }

  public void writeFile(
    InputDescriptions.OneInput file) throws SubmitterException {
    if (file == null) {
      throw new SubmitterException("Null input passed to writeFile");
    }
    this._writeFile(true, file);
  }
  
  public long writeJar(Properties parameters, InputDescriptions files)
  throws SubmitterException {
    return( this._writeFiles(true, parameters, files) );
  }
  
  public void writeParameters(Properties parameters)
  throws SubmitterException {
    this._writeParameters(true, parameters);
  }
}
