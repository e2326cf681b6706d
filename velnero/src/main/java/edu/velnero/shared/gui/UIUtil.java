package edu.velnero.shared.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * User interface helpers: messages, questions, file choosers and layout.
 */
public final class UIUtil {

    private UIUtil() {
    }

    /**
     * Shows a modal error message.
     */
    public static void error(String message) {
        JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Asks a question with two answers; returns true for yes.
     */
    public static boolean yesNo(String title, String message, String yes, String no) {
        Object[] options = { yes, no };
        int answer = JOptionPane.showOptionDialog(null, message, title,
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        return answer == 0;
    }

    /**
     * Centers the window on the screen.
     */
    public static void centerFrame(Window window) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = window.getSize();
        window.setLocation(Math.max(0, (screen.width - size.width) / 2),
                           Math.max(0, (screen.height - size.height) / 2));
    }

    /**
     * Returns the window or applet that holds the component.
     */
    public static Container getTopLevelContainer(Component c) {
        if (c instanceof JComponent) {
            return ((JComponent) c).getTopLevelAncestor();
        }
        return SwingUtilities.getWindowAncestor(c);
    }

    public static Border createTitledBorder(String title) {
        return BorderFactory.createTitledBorder(title);
    }

    /**
     * Gives each component of the panel the width of the widest.
     */
    public static void setContentsUniformWidth(JPanel panel) {
        int width = 0;
        Component[] comps = panel.getComponents();
        for (int i = 0; i < comps.length; ++i) {
            width = Math.max(width, comps[i].getPreferredSize().width);
        }
        for (int i = 0; i < comps.length; ++i) {
            if (comps[i] instanceof JComponent) {
                JComponent jc = (JComponent) comps[i];
                Dimension d = new Dimension(width, jc.getPreferredSize().height);
                jc.setPreferredSize(d);
                jc.setMaximumSize(d);
            }
        }
    }

    /**
     * Asks for a file to open, starting at start; with mustExist a file that
     * does not exist is refused.  Returns null when the user cancels.
     */
    public static File selectFileForOpening(File start, Component parent, boolean mustExist) {
        return selectFileForReading(new JFileChooser(), start, parent, mustExist);
    }

    public static File selectFileForReading(JFileChooser chooser, File start, Component parent,
                                            boolean mustExist) {
        if (start != null) {
            chooser.setSelectedFile(start);
        }
        while (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            if (!mustExist || file.exists()) {
                return file;
            }
            error("Could not find file: " + file.getAbsolutePath());
        }
        return null;
    }

    /**
     * Asks for a file to save to, starting at start; with confirm the user is
     * asked before an existing file is replaced.  Returns null when the user
     * cancels.
     */
    public static File selectFileForSaving(File start, Component parent, boolean confirm) {
        return selectFileForSaving(start, parent, confirm, new JFileChooser(), null);
    }

    /**
     * As above, with the given chooser; a file name without a suffix gets
     * the given one, unless it is null.
     */
    public static File selectFileForSaving(File start, Component parent, boolean confirm,
                                           JFileChooser chooser, String suffix) {
        if (start != null) {
            chooser.setSelectedFile(start);
        }
        while (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            if (suffix != null && file.getName().indexOf('.') < 0) {
                file = new File(file.getPath() + "." + suffix);
            }
            if (!confirm || !file.exists() ||
                yesNo("Replace File", "Replace " + file.getAbsolutePath() + "?", "Replace", "Cancel")) {
                return file;
            }
        }
        return null;
    }
}
