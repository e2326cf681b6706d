/*
 * Supplies the client data attached to each kind of observation-tree node. Each create method
 * lazily builds one data object per kind and returns that same object for every node of that kind;
 * the node argument is ignored. The data objects read their icons and display names from static
 * tables filled once from UI properties. On first request they create their editor from the editor
 * factory and then drop the factory; most also create a clipboard adapter lazily, while the
 * resources kind offers none. setBuilder must run before the first createObservationNodeData call,
 * because ObservationData copies the builder reference when it is constructed.
 */
package edu.velnero.phase1.tool.app.obsTree.clientData;

import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.IP1Node;
import edu.velnero.phase1.model.P1Reference;
import edu.velnero.phase1.model.P1Target;
import edu.velnero.phase1.tool.app.obsTree.model.IObsTreeClientDataFactory;
import edu.velnero.phase1.tool.app.obsTree.model.ObsTreeBuilder;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.util.PropertyResourceManager;

import javax.swing.ImageIcon;

public final class ObsTreeClientDataFactory implements IObsTreeClientDataFactory {

  // These indices must be consistent with the KEYS and Key Name strings
  // for KEY_PREFIX = "prop.obs.list."
  private static final int ROOT           = 0;
  private static final int OBSERVATION    = 1;
  private static final int CONSTRAINTS    = 2;
  private static final int CONSTRAINT_REF = 3;
  private static final int RESOURCES      = 4;
  private static final int TARGETS        = 5;
  private static final int TARGET_REF     = 6;

  /**
   * Sizes the three parallel tables below, so a new node kind needs a new index, a larger count
   * and a KEYS entry; an unset KEYS slot would be joined into the key as the text null.
   */
  private static final int TYPE_COUNT     = 7;

  // Property key prefix 
  private static final String KEY_PREFIX = "prop.obs.list.";

  /**
   * Indexed by the constants above; ICONS and NAMES are filled from KEYS in the static block and
   * are read-only afterwards.
   */
  private static final String[] KEYS = new String[TYPE_COUNT];
  private static final ImageIcon[] ICONS = new ImageIcon[TYPE_COUNT];
  private static final String[] NAMES = new String[TYPE_COUNT];

  static {
    // Runs once when the class loads, so every icon and label is fetched before any factory or
    // data object exists.
    PropertyResourceManager props = PitUtil.getUIProperties();

    KEYS[ROOT]           = "root";
    KEYS[OBSERVATION]    = "observation";
    KEYS[CONSTRAINTS]    = "constraints";
    KEYS[CONSTRAINT_REF] = "constraintRef";
    KEYS[RESOURCES]      = "resources";
    KEYS[TARGETS]        = "targets";
    KEYS[TARGET_REF]     = "targetRef";

    for (int i = 0; i < KEYS.length; ++i) {
      // For example, index OBSERVATION builds the key prop.obs.list.observation, which is then
      // used to look up prop.obs.list.observationImage and prop.obs.list.observationLabel.
      String key = KEY_PREFIX + KEYS[i];

      // Load the icons
      ICONS[i] = new ImageIcon(props.getResource(key + "Image"));

      // Load the display names
      NAMES[i] = props.getString(key + "Label");
    }
  }

  /**
   * One cached instance per node kind, created on first request; every node of a kind shares the
   * same object, so these objects must not hold per-node state.
   */
  private RootData _rootData;
  private ObservationData _observationData;
  private ConstraintsData _constraintsData;
  private ConstraintRefData _constraintRefData;
  private ResourcesData _resourcesData;
  private TargetsData _targetsData;
  private TargetRefData _targetRefData;

  private IObsTreeEditorFactory _editorFactory;
  /**
   * Stays null until setBuilder is called; only the observation data uses it.
   */
  private ObsTreeBuilder _obsTreeBuilder;

  public ObsTreeClientDataFactory(IObsTreeEditorFactory editorFactory) {
    _editorFactory = editorFactory;
  }

  public Object createConstraintRefNodeData(IP1Node node) {
    if (_constraintRefData == null) {
      _constraintRefData = new ConstraintRefData(_editorFactory);
    }

    return _constraintRefData;
  }

  public Object createConstraintsNodeData(IP1Node node) {
    if (_constraintsData == null) {
      _constraintsData = new ConstraintsData(_editorFactory);
    }

    return _constraintsData;
  }

  /**
   * The builder value is captured here, so calling setBuilder after this first call does not reach
   * the cached ObservationData.
   */
  public Object createObservationNodeData(IP1Node node) {
    if (_observationData == null) {
      _observationData = new ObservationData(_editorFactory,
                                             _obsTreeBuilder);
    }

    return _observationData;
  }

  /**
   * Program nodes are the tree root and use the ROOT icon and label.
   */
  public Object createProgramNodeData(IP1Node node) {
    if (_rootData == null) {
      _rootData = new RootData(_editorFactory);
    }

    return _rootData;
  }

  public Object createResourcesNodeData(IP1Node node) {
    if (_resourcesData == null) {
      _resourcesData = new ResourcesData(_editorFactory);
    }

    return _resourcesData;
  }

  public Object createTargetRefNodeData(IP1Node node) {
    if (_targetRefData == null) {
      _targetRefData = new TargetRefData(_editorFactory);
    }

    return _targetRefData;
  }

  public Object createTargetsNodeData(IP1Node node) {
    if (_targetsData == null) {
      _targetsData = new TargetsData(_editorFactory);
    }

    return _targetsData;
  }

  public void setBuilder(ObsTreeBuilder builder) {
    _obsTreeBuilder = builder;
  }

  private static class RootData implements IObsTreeClientData {
    private IObsTreeEditorFactory _editorFactory;
    private IObsTreeEditAdapter _editor;
    private IObsTreeClipboardAdapter _clip;

    RootData(IObsTreeEditorFactory editorFactory) {
      _editorFactory = editorFactory;
    }

    public IObsTreeClipboardAdapter getClipboardAdapter() {
      if (_clip == null) {
        _clip = new RootClipboardAdapter();
      }
      return _clip;
    }

    /**
     * The factory is nulled after the first creation; from then on _editor is non-null and the
     * factory is no longer read.
     */
    public IObsTreeEditAdapter getEditor() {
      if (_editor == null) {
        _editor = _editorFactory.createProgramNodeEditor();
        _editorFactory = null;
      }

      return _editor;
    }

    public ImageIcon getImage() {
      return ICONS[ROOT];
    }

    public String getName(IP1Node node) {
      return NAMES[ROOT];
    }
  }

  /**
   * Needs the builder both for its clipboard adapter and for the ObservationEditor wrapper, so it
   * keeps the builder until both have been created.
   */
  private static class ObservationData implements IObsTreeClientData {
    // The editor factory is used to obtain the editor for this data
    // on demand and then dropped.
    private IObsTreeEditorFactory _editorFactory;
    private ObsTreeBuilder _builder;

    private IObsTreeEditAdapter _editor;
    private IObsTreeClipboardAdapter _clip;

    ObservationData(IObsTreeEditorFactory editorFactory,
                    ObsTreeBuilder builder) {
      _editorFactory = editorFactory;
      _builder = builder;
    }

    private void _freeBuilder() {
      // Once both _editor and _clip have been created with the builder,
      // we no longer need to hold on to it.
      if ((_clip != null) && (_editor != null)) {
        _builder = null;
      }
    }

    public IObsTreeClipboardAdapter getClipboardAdapter() {
      if (_clip == null) {
        _clip = new ObservationClipboardAdapter(_builder);
        _freeBuilder();
      }

      return _clip;
    }

    public IObsTreeEditAdapter getEditor() {
      if (_editor == null) {
        IObsTreeEditAdapter editor =
          _editorFactory.createObservationNodeEditor();
        _editorFactory = null;
        // Wraps the factory's editor so that the constraints-folder button is added around it.
        _editor        = new ObservationEditor(editor, _builder);
        _freeBuilder();
      }

      return _editor;
    }

    public ImageIcon getImage() {
      return ICONS[OBSERVATION];
    }

    public String getName(IP1Node node) {
      return NAMES[OBSERVATION];
    }
  }

  private static class ConstraintsData implements IObsTreeClientData {
    private IObsTreeEditorFactory _editorFactory;

    private IObsTreeEditAdapter _editor;
    private IObsTreeClipboardAdapter _clip;

    ConstraintsData(IObsTreeEditorFactory editorFactory) {
      _editorFactory = editorFactory;
    }

    public IObsTreeClipboardAdapter getClipboardAdapter() {
      if (_clip == null) {
        _clip = new ConstraintsClipboardAdapter();
      }

      return _clip;
    }

    public IObsTreeEditAdapter getEditor() {
      if (_editor == null) {
        _editor = _editorFactory.createConstraintsNodeEditor();
        _editorFactory = null;
      }

      return _editor;
    }

    public ImageIcon getImage() {
      return ICONS[CONSTRAINTS];
    }

    public String getName(IP1Node node) {
      return NAMES[CONSTRAINTS];
    }
  }

  private static class ConstraintRefData implements IObsTreeClientData {
    private IObsTreeEditorFactory _editorFactory;

    private IObsTreeEditAdapter _editor;
    private IObsTreeClipboardAdapter _clip;

    ConstraintRefData(IObsTreeEditorFactory editorFactory) {
      _editorFactory = editorFactory;
    }

    public IObsTreeClipboardAdapter getClipboardAdapter() {
      if (_clip == null) {
        _clip = new ConstraintRefClipboardAdapter();
      }

      return _clip;
    }

    public IObsTreeEditAdapter getEditor() {
      if (_editor == null) {
        IObsTreeEditAdapter editor =
          _editorFactory.createConstraintRefNodeEditor();
        _editorFactory = null;
        // The factory's editor is wrapped rather than returned directly, unlike the root,
        // constraints and resources kinds.
        _editor        = new ConstraintRefEditor(editor);
      }

      return _editor;
    }

    public ImageIcon getImage() {
      return ICONS[CONSTRAINT_REF];
    }

    public String getName(IP1Node node) {
      // The node must be a reference whose referent is a constraint; any other node type fails
      // these casts with ClassCastException.
      P1Reference ref = (P1Reference) node;
      IP1Constraint cons = (IP1Constraint) ref.getReferent();

      String type = cons.getType();
      // Only the first letter is capitalised, and only when the type has at least two characters:
      // "timing" becomes "Timing", while a one-letter type stays as it is.
      if (type.length() > 1) {
        type = Character.toUpperCase(type.charAt(0)) +
               type.substring(1);
      }

      String name = cons.getName();
      // For example, name "Night1" with type "timing" gives "Night1 (Timing)"; a null or empty
      // name yields just the type.
      if (name != null && !name.equals("")) {
        return name + " (" + type + ")";
      } else {
        return type;
      }
    }
  }

  private static class ResourcesData implements IObsTreeClientData {
    private IObsTreeEditorFactory _editorFactory;
    private IObsTreeEditAdapter _editor;

    ResourcesData(IObsTreeEditorFactory editorFactory) {
      _editorFactory = editorFactory;
    }

    public IObsTreeClipboardAdapter getClipboardAdapter() {
      // Resources nodes have no clipboard support, so callers must handle a null adapter.
      return null;
    }

    public IObsTreeEditAdapter getEditor() {
      if (_editor == null) {
        _editor = _editorFactory.createResourcesNodeEditor();
        _editorFactory = null;
      }

      return _editor;
    }

    public ImageIcon getImage() {
      return ICONS[RESOURCES];
    }

    public String getName(IP1Node node) {
      return NAMES[RESOURCES];
    }
  }

  private static class TargetsData implements IObsTreeClientData {
    private IObsTreeEditorFactory _editorFactory;

    private IObsTreeEditAdapter _editor;
    private IObsTreeClipboardAdapter _clip;

    TargetsData(IObsTreeEditorFactory editorFactory) {
      _editorFactory = editorFactory;
    }

    public IObsTreeClipboardAdapter getClipboardAdapter() {
      if (_clip == null) {
        _clip = new TargetsClipboardAdapter();
      }

      return _clip;
    }

    public IObsTreeEditAdapter getEditor() {
      if (_editor == null) {
        IObsTreeEditAdapter editor =
          _editorFactory.createTargetsNodeEditor();
        _editorFactory = null;
        _editor        = new TargetsEditor(editor);
      }

      return _editor;
    }

    public ImageIcon getImage() {
      return ICONS[TARGETS];
    }

    public String getName(IP1Node node) {
      return NAMES[TARGETS];
    }
  }

  private static class TargetRefData implements IObsTreeClientData {
    private IObsTreeEditorFactory _editorFactory;

    private IObsTreeEditAdapter _editor;
    private IObsTreeClipboardAdapter _clip;

    TargetRefData(IObsTreeEditorFactory editorFactory) {
      _editorFactory = editorFactory;
    }

    public IObsTreeClipboardAdapter getClipboardAdapter() {
      if (_clip == null) {
        _clip = new TargetRefClipboardAdapter();
      }

      return _clip;
    }

    public IObsTreeEditAdapter getEditor() {
      if (_editor == null) {
        IObsTreeEditAdapter editor =
          _editorFactory.createTargetRefNodeEditor();
        _editorFactory = null;
        _editor        = new TargetRefEditor(editor);
      }

      return _editor;
    }

    public ImageIcon getImage() {
      return ICONS[TARGET_REF];
    }

    public String getName(IP1Node node) {
      P1Reference ref = (P1Reference) node;
      P1Target target = (P1Target) ref.getReferent();

      // The name must be non-null because equals is called on it; an empty name is shown as "Not
      // Named".
      String name = target.getName();
      if (name.equals("")) {
        name = "Not Named";
      }
      return name;
    }
  }
}
