package edu.velnero.phase1.submit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Iterator;
import java.util.Vector;

/**
 * Encapsulates information about what files to upload.  The current default
 * behavior is to fail on the first error encountered.  (In other words, once
 * some piece of input information is incomplete/malformed, nothing more
 * happens).
 */
public final class InputDescriptions {
    // *******************************************************************
    // Inner classes
    // *******************************************************************

    /**
     * Information about one file - generally, private information, not
     * accessible to clients.
     */
    class OneInput {
        /**
         * _file is set only by the path constructor, and _input only by the stream constructor
         * until getInputStream opens the file.
         */
        private File         _file;
        private String       _contentType;
        private String       _fileName;
        private InputStream  _input;
        private String       _userName;

        /**
         * Creation of the file causes I/O - it might request a file which
         * doesn't exist, or not enough permission to read the file, etc.
         */
        public OneInput(String fileName, String userName, String contentType)
            throws SubmitterException
        {
            // Nulls are rejected before the file system is touched.
            if (fileName == null || userName == null || contentType == null) {
                throw new SubmitterException("Illegal null parameter passed.");
            }
            _userName    = userName;
            _contentType = contentType;
            _file        = new File(fileName);
            // isFile rejects both missing paths and directories. Readability is checked only when
            // the stream is opened.
            if (!_file.isFile()) {
                throw new SubmitterException("Path: " + fileName +
                                             " is not a file.");
            }
            // Only the last path element is kept, so "/data/jane.gif" is named "jane.gif".
            _fileName = _file.getName();
        }

        /**
         * Wraps an already opened stream under the given file name.
         */
        public OneInput(InputStream input,
                        String fileName,
                        String userName,
                        String contentType)
            throws SubmitterException
        {
            // Here fileName alone may be null. Through addInput, a null name fails earlier, in
            // toContentType.
            if (input == null || userName == null || contentType == null) {
                throw new SubmitterException("Illegal null parameter passed.");
            }
            _fileName    = fileName;
            _userName    = userName;
            _contentType = contentType;
            _input       = input;
        }

        /**
         * Closing all resources.
         */
        public void close() {
            // A path input that was never read has no stream, so there is nothing to close.
            if (_input == null) {
                return;
            }
            // Close errors are swallowed so that closeAll always reaches every input.
            try {
                _input.close();
            }
            catch (IOException ioe) {
            }
        }

        /**
         * Make some attempt to shut down resources associated with this.
         * WARNING: not much is guaranteed by finalize() - every caller is
         * responsible for calling <code>close()</code> after the input has
         * been processed.
         */
        protected void finalize() throws Throwable { 
            super.finalize();
            close();
        }

        public String getContentType() { return _contentType; }

        /**
         * Opens the file stream lazily on the first request.
         */
        public InputStream getInputStream() throws SubmitterException {
            // Later calls return the same stream, so its read position carries over between
            // callers.
            if (_input != null) {
                return _input;
            }
            try {
                _input = new FileInputStream(_file);
            }
            catch (FileNotFoundException fnf) {
                // Only the message is kept; the FileNotFoundException itself is not passed on.
                throw new SubmitterException(fnf.getMessage());
            }
            return _input;
        }

        public String     getName() { return _fileName; }
        public Reader     getReader() throws SubmitterException {
            // With no charset given, InputStreamReader decodes with the platform default charset.
            return new InputStreamReader(getInputStream());
        }
        public String     getUserName() { return _userName; }

        public String toString() {
            return "fileName: " + _fileName + "\n" +
                   "userName: " + _userName + "\n" +
                   "contentType: " + _contentType;
        }
    }


    // *******************************************************************
    // Members
    // *******************************************************************

    private Vector  _descriptions = new Vector();

    // *******************************************************************
    // Public methods
    // *******************************************************************

    /**
     * @param fileName a legitimate path to a file.  That is, it is used to
     * <code>open()</code> a <code>File</code> and later references are done
     * via this file handle.
     */
    public void addFile(String fileName, String userName)
        throws SubmitterException
    {
        // A null path or user name is skipped without error, unlike addInput, where a null user
        // name throws SubmitterException.
        if (fileName == null || userName == null) {
            return;
        }
        _descriptions.add(new OneInput(fileName,
                                       userName,
                                       toContentType(fileName)));
    }

    /**
     * Add the input as if it were a file, that is, it has a file name
     * associated with it.  (In fact, it might be a stream from a network
     * resource.)
     */
    public void addInput(InputStream input, String fileName, String userName)
        throws SubmitterException
    {
        // toContentType runs before the constructor, so a null fileName throws
        // NullPointerException rather than SubmitterException.
        _descriptions.add(new OneInput(input,
                                       fileName,
                                       userName,
                                       toContentType(fileName)));
    }

    /**
     * Closes the underlying resources (streams) as this might be a set of
     * streams.
     */
    public void closeAll() {
        // Inputs stay in the list after they are closed.
        Iterator    it = getInputs();
        OneInput    inp; 

        while (it.hasNext()) {
            inp = (OneInput) it.next();
            inp.close();
        }
    }

    /**
     * For testing.
     */
    public static void failure() {
        System.out.println("Failed");
        System.exit(-1);
    }

    public OneInput getInput(int i) {
        // Inputs keep insertion order; an index outside 0..size()-1 throws
        // ArrayIndexOutOfBoundsException.
        return (OneInput) _descriptions.get(i);
    }

    /**
     * Easier than looping over all elements of the vector.
     */
    public Iterator getInputs() {
        return _descriptions.iterator();
    }

    /**
     * Test routine.
     */
    public static void main(String[] args) {
        InputDescriptions  in = new InputDescriptions();

        // Exactly one path argument is required.
        if (args.length != 1) {
            System.out.println("start with: " + in.getClass().getName() +
                               " /path");
            return;
        }
        if (toContentType("test.rtf") != "text/richtext") {
            failure();
        }
        if (toContentType("test.pdf") != "application/pdf") {
            failure();
        }
        try {
            for (int i = 0; i < args.length; i++) {
                in.addFile(args[i], "user" + i);
            }
        }
        catch (Exception e) {
            System.err.println(e);
            failure();
        }
        in.closeAll();
        Iterator   it = in.getInputs();

        while (it.hasNext()) {
            System.out.println(it.next());
        }
        System.out.println(in);
    }

    public int size() { return _descriptions.size(); }

    // *******************************************************************
    // Static/class methods
    // *******************************************************************

    /**
     * Guesses the content type from the file name extension.  It does *no*
     * I/O, for better or worse.
     */
    static String toContentType(String fileName) {
        // Matching is on the bare suffix, case-sensitive and without a dot, and the first match
        // wins. "x.XML" becomes application/octet-stream, while "notxml" counts as text/plain and
        // "maps" as application/postscript.
        if (fileName.endsWith("txt") || fileName.endsWith("xml")) {
            return "text/plain";
        }
        // "html" does not end with "htm", so both suffixes are needed.
        if (fileName.endsWith("htm") || fileName.endsWith("html")) {
            return "text/html";
        }
        if (fileName.endsWith("rtf") || fileName.endsWith("rtx")) {
            return "text/richtext";
        }
        if (fileName.endsWith("gif")) {
            return "image/gif";
        }
        if (fileName.endsWith("jpg") || fileName.endsWith("jpeg") || 
            fileName.endsWith("jpe"))
        {
            return "image/jpeg";
        }
        if (fileName.endsWith("pdf")) {
            return "application/pdf";
        }
        if (fileName.endsWith("ps") || fileName.endsWith("eps") ||
            fileName.endsWith("ai"))
        {
            return "application/postscript";
        }
        // Fallback when the extension is unknown
        return "application/octet-stream";
    }

    /**
     * Each input ends with a newline; an empty set gives "".
     */
    public String toString() {
        Iterator  elements = getInputs();
        String    result = "";

        while (elements.hasNext()) {
            result += elements.next() + "\n";
        }
        return result;
    }
}
