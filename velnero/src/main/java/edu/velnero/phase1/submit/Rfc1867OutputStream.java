/*
 * Builds an RFC 1867 multipart/form-data body: one part per parameter, then one part per file,
 * closed by a final boundary line. As in the raw-JAR stream, each private helper takes a doWrite
 * flag. getContentLength runs the whole layout with false to sum the byte count for
 * Content-Length, and writeRfc1867 runs the same layout with true. Both passes must see the same
 * parameters and files. The file streams must be unread before counting, because counting relies
 * on available() and writing copies them.
 */
package edu.velnero.phase1.submit;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;

public class Rfc1867OutputStream
  extends FilterOutputStream
  implements IRfc1867Data 
{
  private static final int BUFFER_SIZE = 2048;

  private static final String SEPERATOR = "--";

  public Rfc1867OutputStream(
    OutputStream out) {
    super(out);
  }

  /**
   * Every part opens with this line, 16 bytes with CRLF, and it must match the boundary named in
   * getContentType.
   */
  private long _writeBoundary(boolean doWrite) throws SubmitterException {
    return this._writeBytes(doWrite, SEPERATOR+"AaBb01233210"+"\r\n");
  }

  private long _writeBytes(
    boolean doWrite,
    String s) throws SubmitterException {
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
    bytes += this._writeBoundary(doWrite) +
    this._writeBytes(doWrite,
                     (new StringBuffer())
               .append("content-disposition: form-data; ")
               .append("name=\"").append(file.getUserName()).append("\"; ")
               .append("filename=\"").append(file.getName()).append("\"")
               .append("\r\n")
               .toString()
              );
    // With no content type, that header is left out; the blank line is always written.
    if (file.getContentType() != null) {
      bytes += this._writeBytes(doWrite, "Content-Type: "+file.getContentType()+
                                "\r\n");
    }
    // This blank line separates the part's headers from its content, so it is written whether or
    // not a Content-Type line was added.
    bytes += this._writeBytes(doWrite, "\r\n");
    InputStream reader = file.getInputStream();
    try {
      if (doWrite) {
        StreamCopier copy = new StreamCopier(reader, this);
        copy.copy();
        bytes +=copy.getBytesRead();
      } else {
        // Counting leaves the stream unread, so the writing pass can still copy it.
        bytes+= reader.available();
      }
    } catch (IOException e) {
      throw new SubmitterException(e.getMessage()); 
    }
    return( bytes );
  }

  private long _writeFiles(
    boolean doWrite,
    Properties parameters,
    InputDescriptions files)
  throws SubmitterException {
    long bytes = 0;
    // The body runs in this order: all parameter parts, then the file parts with an extra CRLF
    // between consecutive files, then CRLF and a last boundary line. For example, no parameters
    // and one file give the part, then CRLF, then the boundary.
    bytes += this._writeParameters(doWrite, parameters);
    for ( int i = 0; i < files.size() ; i++) {
      if (i > 0)
        bytes += this._writeBytes(doWrite, "\r\n");
      bytes += this._writeFile( doWrite, files.getInput(i) );
    }
    bytes += 
    this._writeBytes(doWrite, "\r\n") + 
    this._writeBoundary(doWrite);
    return( bytes );
  }

  public long _writeParameter(
    boolean doWrite,
    String parameterName,
    String parameterValue) throws SubmitterException {
    long bytes = 0;
    // For example, name a and value b give 16 boundary bytes, 44 header bytes (the disposition
    // line plus the blank line) and 3 value bytes, 63 in all with one byte per character.
    bytes += this._writeBoundary(doWrite) +
    this._writeBytes(doWrite,
       (new StringBuffer())
         .append("content-disposition: form-data; ")
         .append("name=\"").append(parameterName).append("\"")
         .append("\r\n")
         .append("\r\n")
         .toString()
    );
    bytes +=
    this._writeBytes(doWrite,
                     (new StringBuffer()).append(parameterValue)
               .append("\r\n")
               .toString()
              );
    return( bytes );
  }

  private long _writeParameters(
    boolean doWrite,
    Properties parameters)
  throws SubmitterException {
    // The enumeration includes names held only as defaults, so parameters wrapped as defaults of
    // another Properties are still written.
    int bytes = 0;
    Enumeration names = parameters.propertyNames();
    while ( names.hasMoreElements() ) {
      String name = (String) names.nextElement();
      bytes += this._writeParameter(doWrite, name, parameters.getProperty(name));
    }
    return( bytes );
  }

  public long getContentLength(
    Properties parameters,
    InputDescriptions files) throws SubmitterException {
    // Nothing is written here, so this works on an instance whose stream is null.
    return this._writeFiles(false, parameters, files);
  }

  public String getContentType() {
    return( "multipart/form-data, boundary=AaBb01233210" );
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

  public void writeParameter(
    String parameterName,
    String parameterValue) throws SubmitterException {
    this._writeParameter(true, parameterName, parameterValue);
  }
  
  public void writeParameters(Properties parameters)
  throws SubmitterException {
    this._writeParameters(true, parameters);
  }
  
  public long writeRfc1867(Properties parameters, InputDescriptions files)
  throws SubmitterException {
    return( this._writeFiles(true, parameters, files) );
  }
}
