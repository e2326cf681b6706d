package edu.velnero.phase1.io.xml;

/**
 * Interface class to store the version number for the DTD.
 */
public interface AstroDTDVersion
{
    /**
     * Kept as text so a version like 1.13 keeps its exact digits.
     */
    public static final String ASTRO_DTD_VERSION = "1.13";
}
