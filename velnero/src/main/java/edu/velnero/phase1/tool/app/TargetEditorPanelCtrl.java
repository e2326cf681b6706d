/*
 * Binds a target editor panel to one P1Target at a time: text and combo property controllers
 * handle name, brightness, velocity and velocity frame, while three inner managers handle the
 * coordinate system. Calling edit(t) hands the target to every controller and manager. A
 * radio-button click replaces the target's coordinates, which fires a "Coordinates" property
 * change. The managers listen for that change and then reselect the matching button, rebuild the
 * options combo and swap in the matching editor panel. A static registry maps each coordinate
 * system class to a UI class and an editor class, which are built by reflection when first needed.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1ConicSystem;
import edu.velnero.phase1.model.P1CoordinateSystem;
import edu.velnero.phase1.model.P1DegDegSystem;
import edu.velnero.phase1.model.P1HmsDegSystem;
import edu.velnero.phase1.model.P1NamedSystem;
import edu.velnero.phase1.model.P1NonSiderealSystem;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.model.P1TypeBase;
import edu.velnero.phase1.tool.app.ui.C1C2SystemPanel;
import edu.velnero.phase1.tool.app.ui.ConicSystemPanel;
import edu.velnero.phase1.tool.app.ui.NonSiderealSystemPanel;
import edu.velnero.phase1.tool.app.ui.TargetEditorPanel;
import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitProperties;
import edu.velnero.phase1.tool.shared.ui.P1TypeComboPropertyCtrl;
import edu.velnero.phase1.tool.shared.ui.P1TypeRenderer;
import edu.velnero.phase1.tool.shared.ui.StringTextPropertyCtrl;
import edu.velnero.shared.util.Assert;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.util.HashMap;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A big, hairy controller for target editor panel that deals with the hairy GUI
 * because of all the crap we have to keep in the panel.
 */
final class TargetEditorPanelCtrl {
    /**
     * Panel whose fields, combos and radio buttons are wired in _init; SystemEditorManager also
     * installs coordinate editors into it.
     */
    private TargetEditorPanel _editorPanel;

    // Controllers of target name, type, brightness, and velocity
    // properties.
    private StringTextPropertyCtrl _targetNameCtrl;

    /**
     * Selects the target's type; it is declared but not created or used in this class.
     */
    private P1TypeComboPropertyCtrl _targetTypeCtrl;

    /**
     * Bound to the "VelFrame" property through the panel's velocity frame combo, which _init fills
     * with P1Target.VelFrame.FRAMES.
     */
    private P1TypeComboPropertyCtrl _targetVelFrameCtrl;

    private StringTextPropertyCtrl _targetBrightnessCtrl;

    private StringTextPropertyCtrl _targetVelocityCtrl;

    // The target currently being edited
    private P1Target _target;

    // Managers for the coordinate system editor, buttons and options
    private SystemEditorManager _systemEditorManager;

    /**
     * Maps each registered radio button to a coordinate system class and sets the target's
     * coordinates when a button is clicked.
     */
    private SystemButtonManager _systemButtonManager;

    /**
     * Rebuilds the coordinate system options combo whenever the target's coordinate system object
     * changes.
     */
    private SystemOptionsManager _systemOptionsManager;

    /** The listener of the coordinate system type combo box. */
    private ActionListener _csComboBoxListener;

    /**
     * The target stays null until edit is first called, and the combo listener ignores events
     * until then.
     */
    public TargetEditorPanelCtrl(TargetEditorPanel e) {
        _editorPanel = e;
        _init(e);
    }

    /**
     * Returns null before the first call to edit.
     */
    P1Target _getTarget() {
        return _target;
    }

    /**
     * Runs once from the constructor. It creates the property controllers, registers the radio
     * buttons and attaches the options combo listener, so every component exists before edit can
     * be called.
     */
    private void _init(TargetEditorPanel e) {
        _targetNameCtrl = new StringTextPropertyCtrl(P1Target.class, "Name", e.getTargetNameField());
        _targetBrightnessCtrl = new StringTextPropertyCtrl(P1Target.class, "Brightness", e.getTargetBrightnessField());
        _targetVelocityCtrl = new StringTextPropertyCtrl(P1Target.class, "Velocity", e.getTargetVelocityField());

        // Items are added in FRAMES order, and the renderer and property controller are attached
        // only after the combo is filled.
        JComboBox c = e.getTargetVelFrameCombo();
        for (int i = 0; i < P1Target.VelFrame.FRAMES.length; ++i)
            c.addItem(P1Target.VelFrame.FRAMES[i]);

        c.setRenderer(new P1TypeRenderer());
        _targetVelFrameCtrl = new P1TypeComboPropertyCtrl(P1Target.class, "VelFrame", c);

        _systemOptionsManager = new SystemOptionsManager(e.getCSTypeCombo());
        _systemEditorManager  = new SystemEditorManager(e);
        _systemButtonManager  = new SystemButtonManager();
        
        // In simple-targets mode only the HmsDeg and NonSidereal buttons are registered; otherwise
        // Conic, DegDeg, HmsDeg and Named are registered, and NonSidereal is not.
        if (PitProperties.isSimpleTargets()) {
        	JRadioButton btn = e.getHmsDegSystemButton();
            _systemButtonManager.registerButton(btn, P1HmsDegSystem.class);

            btn = e.getNonSiderealSystemButton();
            _systemButtonManager.registerButton(btn, P1NonSiderealSystem.class);	
        } else {
        	JRadioButton btn = e.getConicSystemButton();
            _systemButtonManager.registerButton(btn, P1ConicSystem.class);

            btn = e.getDegDegSystemButton();
            _systemButtonManager.registerButton(btn, P1DegDegSystem.class);

            btn = e.getHmsDegSystemButton();
            _systemButtonManager.registerButton(btn, P1HmsDegSystem.class);

            btn = e.getNamedSystemButton();
            _systemButtonManager.registerButton(btn, P1NamedSystem.class);	
        }
       
        // Kept in a field because SystemOptionsManager detaches this listener while it changes the
        // combo's model or selection, so that code-driven changes are not written back into the
        // target.
        final JComboBox csTypeCombo = _editorPanel.getCSTypeCombo();
        csTypeCombo.setRenderer(new P1TypeRenderer());
        _csComboBoxListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Combo events that arrive before any target is being edited are dropped.
                if (_target == null)
                    return;
                JComboBox cb = (JComboBox) evt.getSource();
                ComboBoxModel model = cb.getModel();
                P1TypeBase obj = (P1TypeBase) model.getSelectedItem();
                // Writes the chosen option into whichever coordinate system object the target
                // holds at that moment.
                _target.getCoordinates().setSystemOption(obj);
            }
        };
        csTypeCombo.addActionListener(_csComboBoxListener);      	
    }

    /** Edits the given P1Target on the target editor panel. */
    public void edit(P1Target t) {
        // Detaches the options manager from the previous target before the field is replaced.
        if (_target != null) {
            _target.removePropertyChangeListener("Coordinates", _systemOptionsManager);
        }
        _target = t;
        _target.addPropertyChangeListener("Coordinates", _systemOptionsManager);
        _targetNameCtrl.edit(t);
        _targetBrightnessCtrl.edit(t);
        _targetVelocityCtrl.edit(t);
        _targetVelFrameCtrl.edit(t);

        // Managers run after the property controllers: the button manager selects the radio
        // button, the options manager rebuilds the combo, and the editor manager installs the
        // editor component.
        _systemButtonManager.edit(t);
        _systemOptionsManager.edit(t);
        _systemEditorManager.edit(t);
    }

    
//
// Inner classes
//

    /**
     * A small structure to hold type relevant coordinate system information.
     */
    private static class CSData {
        /**
         * Lookup key in the CSSupport map.
         */
        Class p1Class;
        /**
         * Must have an accessible no-argument constructor. A null value means the system has no
         * editor, and SystemEditorManager then shows an empty panel.
         */
        Class uiClass;
        /**
         * Needs a public constructor whose single parameter type is exactly uiClass, because
         * getConstructor matches parameter types exactly.
         */
        Class editorClass;

        CSData() {}
    }

    /**
     * A helper class to support creation of individual coordinate system
     * editors.
     */
    private static class CSSupport {

        /**
         * Keyed by p1Class and filled once by the static initializer. Adding a second CSData with
         * the same p1Class replaces the first.
         */
        private static HashMap _hm = new HashMap();

        CSSupport() {}

        /**
         * Looksup a CSData object by the p1System Class.
         * @param cls    P1CoordinateSystem Class value
         * @return       A CSData structure
         */
        private static CSData _lookup(Class cls) {
            return (CSData) _hm.get(cls);
        }

        static void add(CSData csData) {
            _hm.put(csData.p1Class, csData);
        }

        /**
         * Uses the class's no-argument constructor. On any failure it prints the stack trace and
         * returns null rather than throwing.
         */
        public static P1CoordinateSystem createCoordinateSystem(Class c) {
            P1CoordinateSystem cs = null;
            try {
                cs = (P1CoordinateSystem) c.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cs;
        }

        /**
         * Returns null when the class is not registered, when either class entry is null, or when
         * reflection fails. For example, P1HmsDegSystem resolves to new
         * HmsDegSystemPanelCtrl(C1C2SystemPanel).
         */
        public static ICoordinateSystemEditor createEditor(IPitUIElement uiElem, Class c) {
            CSData csData = _lookup(c);
            if (csData == null)
                return null;

            ICoordinateSystemEditor editor = null;
            if ((csData.uiClass!=null) && (csData.editorClass!=null)) {
                try {
                    Class[] args = new Class[] {csData.uiClass};
                    Constructor constructor = csData.editorClass.getConstructor(args);
                    editor = (ICoordinateSystemEditor)constructor.newInstance(uiElem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return editor;
        }
        
        /**
         * Returns null for an unregistered class, for a null uiClass such as P1NamedSystem's, or
         * when instantiation fails.
         */
        public static IPitUIElement createEditorUI(Class c) {
            CSData csData = _lookup(c);
            if (csData == null)
                return null;

            IPitUIElement ui = null;
            if (csData.uiClass!=null) {
                try {
                    ui = (IPitUIElement) csData.uiClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return ui;
        }
    }

    static {
        // Registers five systems. DegDeg and HmsDeg share the C1C2SystemPanel class, but each gets
        // its own instance because editors are cached per system class.
        CSData csData;

        csData = new CSData();
        csData.p1Class = P1ConicSystem.class;
        csData.uiClass = ConicSystemPanel.class;
        csData.editorClass = ConicSystemPanelCtrl.class;
        CSSupport.add(csData);

        csData = new CSData();
        csData.p1Class = P1DegDegSystem.class;
        csData.uiClass = C1C2SystemPanel.class;
        csData.editorClass = DegDegSystemPanelCtrl.class;
        CSSupport.add(csData);

        csData= new CSData();
        csData.p1Class = P1HmsDegSystem.class;
        csData.uiClass = C1C2SystemPanel.class;
        csData.editorClass = HmsDegSystemPanelCtrl.class;
        CSSupport.add(csData);

        csData= new CSData();
        csData.p1Class = P1NamedSystem.class;
        csData.uiClass = null;
        csData.editorClass = null;
        CSSupport.add(csData);

        csData= new CSData();
        csData.p1Class = P1NonSiderealSystem.class;
        csData.uiClass = NonSiderealSystemPanel.class;
        csData.editorClass = NonSiderealSystemPanelCtrl.class;
        CSSupport.add(csData);
    }


    /**
     * Listens for coordinate system changes and causes the target radio
     * buttons to get updated.
     */
    private class SystemButtonManager implements ActionListener {

        /**
         * Maps a system class to its button so the selection can follow the target's coordinates.
         */
        private HashMap _inf2BtnMap = new HashMap();

        /**
         * Maps a button back to its system class for actionPerformed.
         */
        private HashMap _btn2InfMap = new HashMap();

        /**
         * Holds one system instance per class for the current target. Switching buttons back and
         * forth therefore restores the same object, including its values, instead of creating a
         * fresh one.
         */
        private HashMap _csMap = new HashMap();

        /** The target being edited */
        private P1Target _target;


        SystemButtonManager() {}

        /**
         * Looks up the class for the clicked button, reuses the cached system or creates and
         * caches a new one, and sets it on the target. The resulting "Coordinates" event then
         * drives the other managers.
         */
        public void actionPerformed(ActionEvent evt) {
            if (_target == null)
                return;

            JRadioButton radioBtn = (JRadioButton) evt.getSource();
            Class info = (Class) _btn2InfMap.get(radioBtn);

            P1CoordinateSystem system = (P1CoordinateSystem) _csMap.get(info);
            if (system == null) {
                system = CSSupport.createCoordinateSystem(info);
                _csMap.put(info, system);
            }
            _target.setCoordinates(system);
        }

        /**
         * Updates the coordinate system panel so that it corresponds to the
         * given target.
         *
         * @param t   target for which to update the coordinate system panel
         */
        public void edit(P1Target t) {

            // Re-editing the same target keeps the cached systems.
            if (_target == t)
                return;

            if (_target != null) {
                _target.removePropertyChangeListener("Coordinates", _csListener);
            }

            t.addPropertyChangeListener("Coordinates", _csListener);
            _target = t;

            // The action listener will create a coordinate system the first
            // time a button
            // is selected. Here we initialize the system map with the system
            // class of the
            // target.
            _csMap.clear();
            // Seeds the cache with the target's current system, so switching away and back returns
            // that same object.
            P1CoordinateSystem system = _target.getCoordinates();
            _csMap.put(system.getClass(), system);

            // The lookup uses the exact runtime class of the system as the key.
            JRadioButton radioBtn = (JRadioButton) _inf2BtnMap.get(system.getClass());
            radioBtn.setSelected(true);
        }

        /**
         * Records the mapping in both directions and makes this manager the action listener of the
         * button.
         */
        public void registerButton(JRadioButton btn, Class clazz) {
            _btn2InfMap.put(btn, clazz);
            _inf2BtnMap.put(clazz, btn);
            btn.addActionListener(this);
        }

        /**
         * Keeps the radio selection in step with coordinate changes made anywhere, including those
         * made by actionPerformed.
         */
        private PropertyChangeListener _csListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                P1Target target = (P1Target) evt.getSource();
                P1CoordinateSystem system = target.getCoordinates();
                JRadioButton radio = (JRadioButton) _inf2BtnMap.get(system.getClass());
                radio.setSelected(true);
            }
        };

    }

    /**
     * Take care of coordinate system editors.
     */
    private class SystemEditorManager implements PropertyChangeListener {

        private P1Target _target;

        /** contains coordinate system type to SystemEditorInstances mappings */
        private HashMap _editorMap = new HashMap();

        /** The target editor panel */
        private TargetEditorPanel _editorPanel;

        public SystemEditorManager(TargetEditorPanel e) {
            _editorPanel = e;
        }

        /**
         * Editors are created lazily, once per system class, and reused across targets. A null
         * result is not cached, so classes without an editor, such as P1NamedSystem, go through
         * the lookup again on each update.
         */
        private SystemEditorInstances _getSystemEditorInstance(P1CoordinateSystem cs) {

            Class key = cs.getClass();
            SystemEditorInstances cc = (SystemEditorInstances) _editorMap.get(key);
            if (cc != null)
                return cc;

            IPitUIElement ui = CSSupport.createEditorUI(key);
            if (ui == null)
                return null;
            ICoordinateSystemEditor editor = CSSupport.createEditor(ui, key);
            if (editor == null)
                return null;

            cc = new SystemEditorInstances();
            cc.ui = ui;
            cc.editor = editor;

            _editorMap.put(key, cc);
            return cc;
        }

        /**
         * Installs an empty JPanel when no editor exists. Otherwise the editor is pointed at the
         * target and its system before its component is shown.
         */
        private void _update(P1Target t) {
            P1CoordinateSystem cs = t.getCoordinates();
            SystemEditorInstances cc = _getSystemEditorInstance(cs);
            if (cc == null) {
                JPanel panel = new JPanel();
                _editorPanel.setCoordinateEditor(panel);
            } else {
                cc.editor.edit(t, cs);
                _editorPanel.setCoordinateEditor(cc.ui.getComponent());
            }
        }

        /**
         * Moves the "Coordinates" listener from the previous target to the new one and refreshes
         * the editor immediately; the same target is a no-op.
         */
        public void edit(P1Target t) {
            if (_target == t)
                return;

            if (_target != null)
                _target.removePropertyChangeListener("Coordinates", this);
            _target = t;
            _target.addPropertyChangeListener("Coordinates", this);
            _update(_target);
        }

        /**
         * Events should come only from the current target, which the assertion checks before the
         * editor is refreshed.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            if (_target != null) {
                Assert.notFalse(evt.getSource() == _target);
                _update(_target);
            }
        }

        /**
         * A tiny class to hold instances of a coordinate system UI and
         * Editor.
         */
        private class SystemEditorInstances {
            IPitUIElement ui;
            ICoordinateSystemEditor editor;

            SystemEditorInstances() {
            }
        }
    }

    /**
     * Take care of the coordinate system options combo box.
     */
    private class SystemOptionsManager implements PropertyChangeListener {

        /**
         * Combo whose model is replaced for each new coordinate system object.
         */
        private JComboBox _comboBox;

        /**
         * The system whose "SystemOption" changes are currently observed; it is compared by
         * identity in _update.
         */
        private P1CoordinateSystem _cs;

        private P1Target _target;

        public SystemOptionsManager(JComboBox cb) {
            _comboBox = cb;
        }

        /**
         * Adds options in array order. DefaultComboBoxModel selects the first element added, and
         * _updateCSOption then overrides that selection.
         */
        private ComboBoxModel _createComboBoxModel(P1TypeBase[] options) {
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            for (int i = 0; i < options.length; ++i) {
                model.addElement(options[i]);
            }
            return model;
        }

        /**
         * Returns early when the target still holds the same system object. Otherwise it moves the
         * option listener to the new system and rebuilds the model. In simple-targets mode, an
         * HmsDeg system gets only J2000, B1950 and APPARENT instead of its own option list.
         */
        private void _update(P1Target t) {
            P1CoordinateSystem cs = t.getCoordinates();
            if (cs == _cs)
                return;

            if (_cs != null) {
                _cs.removePropertyChangeListener("SystemOption", _optListener);
            }
            cs.addPropertyChangeListener("SystemOption", _optListener);
            _cs = cs;

            ComboBoxModel model;
            if ((_cs instanceof P1HmsDegSystem) && PitProperties.isSimpleTargets()) {
            	model = _createComboBoxModel(new P1TypeBase[] { P1HmsDegSystem.SystemType.J2000,
            								P1HmsDegSystem.SystemType.B1950,
            								P1HmsDegSystem.SystemType.APPARENT} );
            } else {
            	model = _createComboBoxModel(cs.getSystemOptions());
            }
            
            // Detaches the combo listener so that swapping the model cannot push an option back
            // into the system.
            _comboBox.removeActionListener(_csComboBoxListener);
            _comboBox.setModel(model);
            _comboBox.addActionListener(_csComboBoxListener);

            _updateCSOption(cs);
        }

        /**
         * Selects the system's current option with the combo listener detached, so the selection
         * is not written back to the system.
         */
        private void _updateCSOption(P1CoordinateSystem system) {
            _comboBox.removeActionListener(_csComboBoxListener);
            _comboBox.setSelectedItem(system.getSystemOption());
            _comboBox.addActionListener(_csComboBoxListener);
        }

        /**
         * Mirrors option changes made elsewhere, as well as changes made through the combo itself,
         * which reselect the same item.
         */
        private PropertyChangeListener _optListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                P1CoordinateSystem system = (P1CoordinateSystem)evt.getSource();
                _updateCSOption(system);
            }
        };
        
        /**
         * Same pattern as SystemEditorManager.edit: switch the listener, then rebuild at once.
         */
        public void edit(P1Target t) {
            if (_target == t)
                return;

            if (_target != null) {
                _target.removePropertyChangeListener("Coordinates", this);
            }

            _target = t;
            _target.addPropertyChangeListener("Coordinates", this);
            _update(_target);
        }

        /**
         * Fires on each "Coordinates" change; _update ignores events that leave the same system
         * object in place.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            if (_target != null) {
                Assert.notFalse(evt.getSource() == _target);
                _update(_target);
            }
        }
    }
}
