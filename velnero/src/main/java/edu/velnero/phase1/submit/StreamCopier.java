/*
 * Copies an input stream to an output stream in 256-byte chunks until end of input. It keeps a
 * running count of bytes copied for callers that need the exact number written.
 */
package edu.velnero.phase1.submit;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

 public class StreamCopier {

  private static final int BUFFER_SIZE = 256;
  
  private long _totalBytes;
  private InputStream _in;
  private OutputStream _out;
  
  public StreamCopier( InputStream in, OutputStream out) {
    this._in  = in;
    this._out = out;
    this._totalBytes = 0;
  }
  
  public void copy() throws IOException {
    // Null streams fail with IOException, so callers that already handle I/O failure also handle
    // this case.
    if (_in == null || _out == null) {
      throw new IOException("Input or output stream is null");
    }
    // Both stream locks are held for the whole copy, the input's lock taken first.
    synchronized (_in) {
      synchronized (_out) {
        final byte [] buffer = new byte [BUFFER_SIZE];
        int bytesRead = 0;
        while((bytesRead = _in.read(buffer)) != -1) {
          _out.write(buffer,0,bytesRead);
          this._totalBytes += bytesRead;
        }
      }
    }
  }
  
  /**
   * The total is never reset, so a second copy adds to it.
   */
  public long getBytesRead() {
    return( this._totalBytes );
  }

  public static void main(String args[]) {
    StreamCopier x = new StreamCopier(System.in, System.out);
    try {
      x.copy();
    } catch (IOException e) {
      System.err.println(e);
    }
  }
}
