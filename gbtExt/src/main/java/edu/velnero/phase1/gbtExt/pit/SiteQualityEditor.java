/*
 * Connects the site-quality constraint UI to a SiteQuality object. One text control binds the Name
 * property to the name field, and four radio controls bind cloud cover, image quality, sky
 * background and water vapor to their buttons and type lists. edit checks the argument's type,
 * then hands the same object to all five controls, and getComponent exposes the UI panel.
 */
package edu.velnero.phase1.gbtExt.pit;

import edu.velnero.phase1.gbtExt.model.SiteQuality;
import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.tool.ext.IPitExtConstraintEditor;
import edu.velnero.phase1.tool.shared.ui.P1TypeRadioPropertyCtrl;
import edu.velnero.phase1.tool.shared.ui.StringTextPropertyCtrl;

import javax.swing.JComponent;

public final class SiteQualityEditor implements IPitExtConstraintEditor {

    /**
     * Declared first because the control initializers below ask it for widgets; Java runs field
     * initializers in source order, so moving it lower would leave it null when they run.
     */
    private SiteQualityEditorUI              _ui                = new SiteQualityEditorUI();

    private StringTextPropertyCtrl           _nameCtrl          = new StringTextPropertyCtrl(SiteQuality.class,
                                                                                             "Name",
                                                                                             _ui.getNameField());
    /**
     * Each radio control pairs a SiteQuality property name with the UI's buttons for that property
     * and the property's TYPES values.
     */
    private P1TypeRadioPropertyCtrl          _cloudCoverCtrl    = new P1TypeRadioPropertyCtrl(SiteQuality.class,
                                                                                              SiteQuality.CLOUD_COVER_PROP,
                                                                                              _ui.getCloudCoverButtons(),
                                                                                              SiteQuality.CloudCover.TYPES);

    private P1TypeRadioPropertyCtrl          _imageQualityCtrl  = new P1TypeRadioPropertyCtrl(SiteQuality.class,
                                                                                              SiteQuality.IMAGE_QUALITY_PROP,
                                                                                              _ui.getImageQualityButtons(),
                                                                                              SiteQuality.ImageQuality.TYPES);

    private P1TypeRadioPropertyCtrl          _skyBackgroundCtrl = new P1TypeRadioPropertyCtrl(SiteQuality.class,
                                                                                              SiteQuality.SKY_BACKGROUND_PROP,
                                                                                              _ui.getSkyBackgroundButtons(),
                                                                                              SiteQuality.SkyBackground.TYPES);

    private P1TypeRadioPropertyCtrl          _waterVaporCtrl    = new P1TypeRadioPropertyCtrl(SiteQuality.class,
                                                                                              SiteQuality.WATER_VAPOR_PROP,
                                                                                              _ui.getWaterVaporButtons(),
                                                                                              SiteQuality.WaterVapor.TYPES);

    /**
     * A null or non-SiteQuality argument fails the instanceof test and throws
     * IllegalArgumentException before any control is switched, so all five controls keep editing
     * their previous object.
     */
    public void edit(IP1Constraint c_c) {

       if (!(c_c instanceof SiteQuality)) {
            throw new IllegalArgumentException("The SiteQuailtyEditor can only edit instances of "
                                               + SiteQuality.class.getName());
        }
        
        // All five controls receive the same object, so the form always shows a single constraint.
        _nameCtrl.edit( (SiteQuality) c_c );
        _cloudCoverCtrl.edit( (SiteQuality) c_c ); 
        _imageQualityCtrl.edit( (SiteQuality) c_c );
        _skyBackgroundCtrl.edit( (SiteQuality) c_c ); 
        _waterVaporCtrl.edit( (SiteQuality) c_c ); 
    }

    /**
     * Returns the UI panel built with this editor, whose widgets the five controls were bound to.
     */
    public JComponent getComponent() {
        return _ui.getComponent();
    }
}
