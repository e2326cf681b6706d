package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.tool.app.ui.ProposalWindow;
import edu.velnero.phase1.tool.ext.IPitHelpProvider;
import edu.velnero.phase1.tool.ext.IPitPageEditor;
import edu.velnero.phase1.tool.shared.PitProposalStore;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.MenuManager;
import edu.velnero.shared.help.HelpManager;
import edu.velnero.shared.util.PropertyResourceManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Controls the <code>ProposalWindow</code> display of the contents
 * of a <code>P1Document</code>.
 */
final class ProposalCtrl {
    /**
     * Key under which this controller is stored in the document's PitProposalStore entry.
     */
    static final String PROPOSAL_STORE_KEY = "ProposalCtrl";

    P1Document _doc;

    private ProposalWindow _propWindow;
    ObservatoryManager     _observatoryManager;
    IPitPageEditor         _commonPanelEditor;

    Action _saveAction;
    Action _saveSerAction;

    // Create a new ProposalCtrl with a new frame for the given
    // <code>P1Document</code>.
    public ProposalCtrl(P1Document doc) {
        this(doc, new JFrame());
    }

    public ProposalCtrl(P1Document doc, JFrame frame) {
        _doc = doc;

        _guardResize(frame);

        PitProposalStore.Entry entry = PitProposalStore.getEntry(doc);
        // The controller and its frame are registered in the store before the window is built.
        entry.set(PROPOSAL_STORE_KEY, this);
        entry.set(PitProposalStore.Entry.TOP_LEVEL_FRAME_KEY, frame);

        // Set up a document change watcher so we know whether to save
        // anything.
        entry.set("DocumentChangeWatcher",
                  new DocumentChangeWatcher(doc));


        PropertyResourceManager prm = PitUtil.getUIProperties();

        MenuManager manager = new MenuManager("menubar", prm);

        // Proposal-specific actions are added before the shared Actions.
        manager.addActions(_getActions());
        manager.addActions(Actions.ACTIONS);

        _initMenus(manager);

        _propWindow = new ProposalWindow(frame, manager.getMenuBar());

        // Initialize the help displayer.
        _initHelpDisplayer(_propWindow, prm);

        // Set up the tabbed pane's editor.
        _setupTabbedPaneListener();

        // Set up the filepath listener so that we keep the frame's title up-to-date.
        _setupFilePathListener(entry);

        _commonPanelEditor = new CommonPanelCtrl(_propWindow.getCommonPanel());
        // The common panel has no extension, hence null. It is made visible at once because it is
        // the first tab.
        _commonPanelEditor.edit(doc, null);
        _commonPanelEditor.pageVisible();

        _observatoryManager = new ObservatoryManager(doc, _propWindow);

        // The frame is shown, normal and resizable, only once every panel is in place.
        frame.setVisible(true);
        frame.setState(Frame.NORMAL);
        frame.setResizable(true);
        frame.repaint();

    }

    /**
     * Create the actions needed for the proposal menubar.
     */
    private Action[] _getActions() {
        _saveAction    = new Actions.SaveAction(_doc);
        _saveSerAction = new Actions.SaveSerAction(_doc);

        return new Action[] {
                _saveAction,
                new Actions.SaveAsAction(_doc),
                _saveSerAction,
                new Actions.CloseAction(this),
                new SelectObsAction(_doc)
            };
    }

    // Don't let users resize the frame below a minimum size.
    private void _guardResize(JFrame frame) {
        // Minimum frame size in pixels. Smaller sizes are pushed back up to it.
        final int minW = 900, minH = 650;

        frame.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                Component comp = e.getComponent();
                Dimension sz = comp.getSize();
                boolean resize = false;
                // Each dimension is clamped on its own; for example, 800x700 becomes 900x700.
                if (sz.height < minH) {
                    sz.height = minH;
                    resize = true;
                }
                if (sz.width < minW) {
                    sz.width = minW;
                    resize = true;
                }

                if (resize) {
                    // The listener is taken off around setSize so that the correction does not
                    // trigger this handler again.
                    comp.removeComponentListener(this);
                    comp.setSize(sz);
                    comp.addComponentListener(this);
                }
            }
        });
    }


	private void _initHelpDisplayer(final ProposalWindow propWin, PropertyResourceManager pm) {
		// Default help is tied to the window's root pane, which sees the keys of its focused
		// component.
		Component root = SwingUtilities.getRootPane(propWin.getComponent());
		HelpManager.instance().registerHelp(root, "defaultHelp");

        JButton helpButton = propWin.getHelpButton();

		helpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				JTabbedPane tabbedPane = propWin.getTabbedPane();
				int tab = tabbedPane.getSelectedIndex();

				IPitHelpProvider helpProvider = _commonPanelEditor;

				// Tab 0 is the common panel; tab n above it is observatory n-1. For example, tab 2
				// asks for observatory 1.
				if (tab > 0) {
					--tab;
					helpProvider = _observatoryManager.getObservatoryPageEditor(tab);
				}

				HelpManager.instance().showHelpFor(helpProvider.getHelpComponent());
			}
		});

	}


    private void _initMenus(final MenuManager manager) {
        JMenu menu = manager.getMenu("fileMenu");
        menu.getPopupMenu().addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuCanceled(PopupMenuEvent e) {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                // Enable or disable the close menuitem.
                JMenuItem closeMI = manager.getMenuItem("fileMenu.close");
                // Close is enabled only while more than one proposal is open, so the last window
                // cannot be closed from this menu.
                if (closeMI != null) closeMI.setEnabled(PitProposalStore.getEntryCount() > 1);

                // Set changed status for save controls.
                DocumentChangeWatcher dcw = (DocumentChangeWatcher)
                    PitProposalStore.getEntry(_doc).
                    get("DocumentChangeWatcher");
                // Both save actions follow the change watcher each time the File menu opens.
                _saveAction.setEnabled(dcw.isChanged());
                _saveSerAction.setEnabled(dcw.isChanged());
            }
        });
    }

    // Set up the listener on the PitProposalStore.Entry object.
    // This listener is used to force an update of the frame title whenever
    // the file path property changes.
    private void _setupFilePathListener(PitProposalStore.Entry entry) {
        entry.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                final String FILE_PATH = PitProposalStore.Entry.FILE_PATH_KEY;
                // Other entry properties are ignored; only a file path change retitles the frame.
                if (e.getPropertyName().equals(FILE_PATH)) {
                    // The old file path is in e.getOldValue.
                    _updateFrameTitle((String) e.getNewValue());
                }
            }
        });

        // This sets the initial title, since the listener reacts only to later changes.
        _updateFrameTitle(entry.getFilePath());
    }

    /**
     * Set up the tabbedPane listener to fire changes for the controllers.
     */
    private void _setupTabbedPaneListener() {
        ChangeListener listener = new ChangeListener() {
            IPitPageEditor _lastEditor;

            public void stateChanged(ChangeEvent evt) {
                JTabbedPane tabPane = (JTabbedPane) evt.getSource();
                int tabIndex = tabPane.getSelectedIndex();
				// On the first tab change, the page being left is the common page, made visible
				// when the controller was built.
				if (_lastEditor == null) {
					_commonPanelEditor.pageHidden();
				} else {
					_lastEditor.pageHidden();
				}

                if (tabIndex == 0) {
                    _lastEditor = _commonPanelEditor;
                } else {
                    // Observatory editors are created the first time their tab is selected.
                    _lastEditor = _observatoryManager.getObservatoryPageEditor(tabIndex - 1);
                }

                _lastEditor.pageVisible();
            }
        };

        _propWindow.getTabbedPane().addChangeListener(listener);
    }

    /**
     * Update the title of the ProposalWindow to include the given
     * file path.
     */
    private void _updateFrameTitle(String filePath) {
        JFrame frame = (JFrame) SwingUtilities.getRoot(_propWindow.getComponent());
        String title;

        // A null or blank path shows the untitled label in brackets.
        if ((filePath == null) || (filePath.trim().equals(""))) {
            title = "[" + PitUtil.getUIProperties().
                    getString("general.untitledLabel") + "]";
        } else {
            title = filePath;
        }

        frame.setTitle(title);
    }

    /**
     * Close this document and remove it from the list of open documents.
     */
    public void close() {
        JFrame frame = _propWindow.getFrame();
        frame.setVisible(false);
        frame.dispose();

        // The store count decides whether Close is enabled in the other windows.
        PitProposalStore.remove(_doc);
    }

    public P1Document getDocument() {
        return _doc;
    }

}
