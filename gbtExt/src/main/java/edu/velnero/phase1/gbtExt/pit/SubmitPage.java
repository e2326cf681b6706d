package edu.velnero.phase1.gbtExt.pit;

import edu.velnero.phase1.tool.ext.IPitExtPage;
import edu.velnero.phase1.tool.ext.IPitPageEditor;

import java.awt.Image;

import javax.swing.JComponent;

/**
 * The <code>IPitExtPage</code> implementation for submitting Green Bank
 * proposals to appropriate sites.
 */
public final class SubmitPage implements IPitExtPage {

    private SubmitPageUI     _ui;
    private SubmitPageEditor _editor;

    // Creates a new instance if necessary.
    private SubmitPageUI _getUI() {
        // The UI is built on first use and shared, so the component and the editor always work on
        // one instance.
        if (_ui == null)
            _ui = new SubmitPageUI();
        return _ui;
    }

    // Interface method
    public JComponent getComponent() {
        return _getUI().getComponent();
    }

    // Interface method
    public IPitPageEditor getEditor() {
        // The editor is created once and wraps the same shared UI.
        if (_editor == null)
            _editor = new SubmitPageEditor(_getUI());
        return _editor;
    }

    // Interface method
    public Image getImage() {
        // This page supplies no image.
        return null;
    }

    // Interface method
    public String getShortDescription() {
        return gbtUtil.getUIProperties().getString("submit.shortDescription");
    }

    // Interface method
    public String getShortName() {
        return gbtUtil.getUIProperties().getString("submit.shortName");
    }
}
