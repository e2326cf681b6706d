/*
 * Binds an ObsConditions constraint to the Swing form built by ObsConditionsEditorUI. The
 * constructor pairs each widget group the form exposes with a property control: one text control
 * for the name and four radio controls for opacity, phase, pointing and surface. edit then points
 * all five controls at the same constraint. getComponent returns the form's panel, so the editor
 * and its form share one view.
 */
package edu.velnero.phase1.gbtExt.pit;

import edu.velnero.phase1.gbtExt.model.ObsConditions;
import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.tool.ext.IPitExtConstraintEditor;
import edu.velnero.phase1.tool.shared.ui.P1TypeRadioPropertyCtrl;
import edu.velnero.phase1.tool.shared.ui.StringTextPropertyCtrl;

import javax.swing.JComponent;

//=========================================================================
public final class ObsConditionsEditor implements IPitExtConstraintEditor {


    // =========================================================================
    //METHODS

    /**
     * Constructs a new <code>ObsConditionsEditor</code>.
     */
    public ObsConditionsEditor() {
        // _ui is built by its field initializer before this body runs, so its widgets already
        // exist.
        _nameCtrl = new StringTextPropertyCtrl(ObsConditions.class, "Name", _ui.getNameField());
        // The button array and the TYPES array come from the same source, because
        // ObsConditionsEditorUI builds button t from types[t]. Index t in both arrays therefore
        // refers to the same value.
        _opacityCtrl = new P1TypeRadioPropertyCtrl(ObsConditions.class, ObsConditions.OPACITY_PROP, _ui.getOpacityButtons(), ObsConditions.Opacity.TYPES);
        _phaseCtrl = new P1TypeRadioPropertyCtrl(ObsConditions.class, ObsConditions.PHASE_PROP, _ui.getPhaseButtons(), ObsConditions.Phase.TYPES);
        _pointingCtrl = new P1TypeRadioPropertyCtrl(ObsConditions.class, ObsConditions.POINTING_PROP, _ui.getPointingButtons(), ObsConditions.Pointing.TYPES);
        _surfaceCtrl = new P1TypeRadioPropertyCtrl(ObsConditions.class, ObsConditions.SURFACE_PROP, _ui.getSurfaceButtons(), ObsConditions.Surface.TYPES);
    }

    // =========================================================================
    //IPitExtConstraintEditor

    /**
     * @see IPitExtConstraintEditor#edit
     */
    public void edit(IP1Constraint constraint) {
        // instanceof is false for null, so null is rejected here too. The check runs before any
        // control is touched, so a bad argument leaves every control bound to whatever it was
        // editing before.
        if (!(constraint instanceof ObsConditions)) {
            throw new IllegalArgumentException(new StringBuffer().append("The ObsConditionsEditor can only edit instances of ").append(ObsConditions.class.getName()).toString());
        }

        // Each control gets the same cast instance, so edits made through any widget land on one
        // constraint object.
        _nameCtrl.edit((ObsConditions) constraint);
        _opacityCtrl.edit((ObsConditions) constraint);
        _phaseCtrl.edit((ObsConditions) constraint);
        _pointingCtrl.edit((ObsConditions) constraint);
        _surfaceCtrl.edit((ObsConditions) constraint);
    }

    /**
     * @see edu.velnero.phase1.tool.ext.IPitUIElement#getComponent
     */
    public JComponent getComponent() {
        // Returns the panel built once by the UI, not a new one, so every call yields the same
        // component.
        return _ui.getComponent();
    }

    // =========================================================================
    //METHODS

    /////////////////
    // VARIABLES
    /////////////////
    private ObsConditionsEditorUI _ui = new ObsConditionsEditorUI();
    /**
     * Assigned once in the constructor and afterwards only read by edit.
     */
    private StringTextPropertyCtrl _nameCtrl;
    private P1TypeRadioPropertyCtrl _opacityCtrl;
    private P1TypeRadioPropertyCtrl _phaseCtrl;
    private P1TypeRadioPropertyCtrl _pointingCtrl;
    private P1TypeRadioPropertyCtrl _surfaceCtrl;
}
