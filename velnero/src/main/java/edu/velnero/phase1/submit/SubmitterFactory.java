package edu.velnero.phase1.submit;

/**
 * Creates the submitter for a submission type, as an observatory's data
 * file names it.
 */
public class SubmitterFactory {

    public SubmitterFactory() {
    }

    /**
     * Returns a new submitter for "Rfc1867" (files as form parts), "RfcJar"
     * (the files in one jar part) or "Jar" (the raw jar), or null for any
     * other type.
     */
    public ISubmitter get(String submitType) {
        if ("Rfc1867".equals(submitType)) {
            return new Rfc1867Submitter();
        }
        if ("RfcJar".equals(submitType)) {
            return new RfcJarSubmitter();
        }
        if ("Jar".equals(submitType)) {
            return new JarSubmitter();
        }
        return null;
    }
}
