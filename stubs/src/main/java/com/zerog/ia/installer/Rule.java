/*
 * Stand-in for the installer host, which can't be had here: a rule that an install piece holds,
 * and that decides whether the piece is installed.
 */
package com.zerog.ia.installer;

/**
 * A rule, held by the install piece that it is a rule of.  It records the
 * result of its last check and a description of itself.
 */
public abstract class Rule extends InstallPiece {

    /**
     * The edition feature that the rules ask for.
     */
    public static final long FEATURE_SET = 0x40000L;

    private InstallPiece _container;
    private String _result;
    private String _description;

    /**
     * Whether the rule holds.
     */
    public abstract boolean checkSelf();

    public InstallPiece getContainer() {
        return _container;
    }

    public void setContainer(InstallPiece container) {
        _container = container;
    }

    public String getResult() {
        return _result;
    }

    public void setResult(String result) {
        _result = result;
    }

    public void setDescription(String description) {
        _description = description;
    }
}
