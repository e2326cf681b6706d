/*
 * Turns a caller's frame into the startup screen. An optional image sits in the top-left cell, a
 * welcome HTML pane fills the top-right cell, and a row of new, open and exit buttons spans both
 * columns below. The constructor lays out, titles, sizes, centers and shows the frame all at once.
 * Callers then attach behavior through the three button getters.
 */
package edu.velnero.phase1.tool.app.ui;

import edu.velnero.phase1.tool.shared.PitUIDefaults;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.shared.gui.SwingUIInitializer;
import edu.velnero.shared.gui.UIUtil;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The splash screen with welcome text and new/open/exit buttons.
 */
public final class Splash {

    /** Width of the splash screen. */
    public static final int WIDTH = 750;

    /** Height of the splash screen. */
    public static final int HEIGHT = 340;

    private JButton _newButton;
    private JButton _openButton;
    private JButton _exitButton;

    /**
     * Standard application constructor.
     * @param frame the frame to layout
     */
    public Splash(JFrame frame) {
        // The cast assumes the frame's content pane is a JPanel; any other content pane throws
        // ClassCastException.
        _layout((JPanel) frame.getContentPane());
        frame.setTitle(PitUtil.getUIProperties().getString("splash.titleLabel"));
        
        frame.setSize(WIDTH, HEIGHT);
        
        // Splash Screens should be in the middle of the screen
        UIUtil.centerFrame(frame);
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        frame.setResizable(false);

        // The frame becomes visible before the constructor returns, so listeners are attached via
        // the getters while it is already showing.
        frame.setVisible(true);
    }

    /**
     * @param panel the JPanel to layout
     */
    private void _layout(JPanel panel) {
        panel.setBorder(PitUIDefaults.getBorder("bigSpacingBorder"));
        // Any existing content of the frame is removed first, so only the splash layout remains.
        panel.removeAll();

        int componentGap = PitUIDefaults.getInt("componentGap");
        SwingUIInitializer init = PitUtil.getUIInitializer();

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.CENTER;
        panel.setLayout(layout);
        
        //
        // Brief 1 ms pause before populating the frame.
        //
        try {
            // An interruption or any other exception from the pause is ignored.
            Thread.sleep(1);
        } catch (Exception e) {
        }

        ImageIcon image = PitUtil.getImage("splash.gif");
        // Without the image, a message is printed and cell (0,0) stays empty; the welcome pane
        // still takes column 1.
        if (image != null) {
            gc.gridx = 0;
            gc.gridy = 0;

            gc.gridwidth = 1;
            gc.gridheight = 1;

            gc.fill = GridBagConstraints.NONE;
            gc.weightx = 0;
            gc.weighty = 0;
            gc.insets = new Insets(0, 0, componentGap, componentGap);

            JLabel label = new JLabel(image);
            layout.setConstraints(label, gc);
            panel.add(label);
        } else {
            System.out.println("Can not access splash.gif");
        }

        //
        // Welcome text
        //
        gc.gridwidth = 1;
        gc.gridheight = 1;

        // The welcome pane is the only component with horizontal weight, so it absorbs any extra
        // width.
        gc.weightx = 1;
        gc.weighty = 0;

        gc.gridx = 1;
        gc.gridy = 0;

        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, componentGap, componentGap, 0);

        JEditorPane editorPane = new JEditorPane();
        editorPane.setEditable(false);

        JComponent comp = new JScrollPane(editorPane);

        URL url = PitUtil.getResource("welcome.html");
        // A missing resource leaves the pane empty. A failed load prints its stack trace, and
        // layout continues in both cases.
        if (url != null) {
            try {
                editorPane.setPage(url);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        layout.setConstraints(comp, gc);
        panel.add(comp);

        //
        // Make the button row
        //
        gc.gridx = 0;
        // The shared constraints object is reused, so each block resets the fields it needs;
        // weighty stays 0 throughout.
        gc.gridy = 1;

        // Spanning both columns with no fill and a CENTER anchor centers the button row under the
        // image and the text.
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.NONE;

        gc.insets = new Insets(componentGap, 0, 0, 0);

        LayoutManager lm = (LayoutManager) PitUIDefaults.get().get("buttonRowLayout");
        comp = new JPanel(lm);
        comp.add(_newButton = new JButton());
        init.initAbstractButton(_newButton, "general.new");
        // Clears any icon the initializer set, so the button shows no image.
        _newButton.setIcon(null);
        
        comp.add(_openButton = new JButton());
        init.initAbstractButton(_openButton, "general.open");
        _openButton.setIcon(null);
        
        comp.add(_exitButton = new JButton());
        init.initAbstractButton(_exitButton, "general.exit");
        _exitButton.setIcon(null);

        layout.setConstraints(comp, gc);
        panel.add(comp);
    }

    public JButton getExitButton() {
        return _exitButton;
    }

    public JButton getNewButton() {
        return _newButton;
    }

    public JButton getOpenButton() {
        return _openButton;
    }

    
}
