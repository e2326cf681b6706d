package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.ext.IPitUIElement;
import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SwingUIInitializer;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * A class for managing the list of proposal publications.  The panel holds a
 * publications table with new/delete buttons and a text area for entering
 * a publication reference.
 */
public final class PublicationsPanel implements IPitUIElement {
    /**
     * The top-level key prefix for this component.
     */
    public static final String KEY_PREFIX = "prop.obs.pubs";

    private JPanel _panel;
    private JTextArea _publicationText;
    private JTable _publicationsTable;
    private JButton _newButton;
    private JButton _deleteButton;

    public PublicationsPanel() {
        _panel = new JPanel();
        _layout(_panel);
    }

    private void _layout(JPanel panel) {
        //
        // Get the initializer for this panel.
        //
        SwingUIInitializer ui = PitUtil.getUIInitializer();

        //
        // Layout the common components.
        //
        ui.initJPanel(panel, KEY_PREFIX);

        GridBagLayout lay = new GridBagLayout();
        GridBagConstraints cons = new GridBagConstraints();
        Insets insets = cons.insets;
        panel.setLayout(lay);

        int gap = PitUIDefaults.getInt("componentGap");

        //
        // ==========================================================================
        // Now layout each of the components.
        // ==========================================================================
        //

        // ==========================================================================
        // First let's layout the elements on the left side:
        //
        //   publications table
        //   new/delete buttons
        //
        // ==========================================================================

        //
        // Configure the layout for the publications table and set the
        // publications table pane size.
        //
        cons.gridx = 0;
        // Table at column 0, row 0 with no horizontal weight. The column width therefore comes
        // from the button row, and the text area takes the extra width.
        cons.gridy = 0;
        cons.weightx = 0.0;
        cons.fill = GridBagConstraints.BOTH;
        // The bottom gap separates the table from the buttons. The right gap separates column 0
        // from the text area.
        cons.insets =
                new Insets(0, 0, gap, gap);

        _publicationsTable = new JTable();
        JComponent pubsTablePane = new JScrollPane(_publicationsTable);
        // A zero preferred and maximum size keeps the table's content from driving the layout; the
        // scroll pane takes its size from the cell it fills.
        Dimension dim = new Dimension(0, 0);
        pubsTablePane.setMaximumSize(dim);
        pubsTablePane.setPreferredSize(dim);
        panel.add(pubsTablePane, cons);


        //
        // Now, configure and add the pane containing the new and delete
        // buttons, laid out with the "buttonRowLayout" default.
        //
        cons.gridx = 0;
        cons.gridy = 1;
        cons.weightx = 0.0;
        // Button row at column 0, row 1. The weighty set later applies only to row 0, so this row
        // keeps its preferred height.
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.insets =
                new Insets(0, 0, 0, gap);

        LayoutManager gridLay = (LayoutManager) PitUIDefaults.get().get("buttonRowLayout");
        Container gridPanel = new JPanel(gridLay);
        _newButton = new JButton();
        ui.initAbstractButton(_newButton, KEY_PREFIX + ".table.new");
        gridPanel.add(_newButton);
        _deleteButton = new JButton();
        ui.initAbstractButton(_deleteButton, KEY_PREFIX + ".table.delete");
        gridPanel.add(_deleteButton);
        panel.add(gridPanel, cons);


        // ==========================================================================
        // Now let's layout the text area.
        // ==========================================================================
        //
        // Now, layout the text field.  It will take up remaining space so all
        // the other elements should be laid out before it as it is configured
        // and inserted.  It will exist within a titled border.
        //
        cons.gridx = 1;
        // This is the only component with weight, so row 0 and column 1 absorb all extra space.
        // The table in the same row fills that height.
        cons.gridy = 0;
        cons.weightx = 1.0;
        cons.weighty = 1.0;
        cons.fill = GridBagConstraints.BOTH;
        cons.insets =
                new Insets(0, 0, 0, gap);

        _publicationText = new JTextArea();
        JScrollPane pubScrollPane = new JScrollPane(_publicationText);
        ui.initJTextComponent(_publicationText, KEY_PREFIX + ".text");

        // The titled border goes on the wrapper, leaving the scroll pane's own border unchanged.
        JComponent wrapper = PitUtil.createWrapperPanel(pubScrollPane);

        TitledBorder tb = PitUtil.createTitledBorder();
        ui.initTitledBorder(tb, KEY_PREFIX + ".text.title");
        wrapper.setBorder(tb);

        panel.add(wrapper, cons);

        //
        // Finally add the titled border to the panel.
        //
        tb = PitUtil.createTitledBorder();
        ui.initTitledBorder(tb, KEY_PREFIX + ".title");
        panel.setBorder(tb);
    }

    public JComponent getComponent() {
        return _panel;
    }

    public JButton getDeleteButton() {
        return _deleteButton;
    }

    public JButton getNewButton() {
        return _newButton;
    }

    public JTextArea getPublicationTextArea() {
        return _publicationText;
    }

    public JTable getPublicationsTable() {
        return _publicationsTable;
    }
}
