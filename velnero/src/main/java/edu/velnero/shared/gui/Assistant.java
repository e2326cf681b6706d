package edu.velnero.shared.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

/**
 * <code>Assistant</code> is a generic user data-entry solution. Users define
 * the content of each page by implementing an <code>IAssistantPage</code>.
 * Each page is chained to the next to create a fixed sequence of pages.
 * The user can go back and forward on the sequence with the arrow buttons;
 * the confirm (Finish) button is enabled only on the last page of the sequence,
 * and the Cancel button closes the dialog without confirming.
 * <p>
 * If the confirm button is pressed, the dialog is disposed and
 * <code>wasConfirmed</code> returns <code>true</code>.
 * <p>
 * An optional <code>Icon</code> is shown at the top right of the Assistant.
 */
public final class Assistant {
  private static final String LEFT_ARROW  = "edu/velnero/shared/gui/resources/leftArrow.gif";
  private static final String RIGHT_ARROW = "edu/velnero/shared/gui/resources/rightArrow.gif";

  /**
   * Generates the content associated to every page displayed during the
   * Assistant session. Pages can be chained by setting a page to the next page in
   * the sequence.
   */
  public interface IAssistantPage {
    /**
     * Returns the content associated to the page. The content can be any user
     * {@link JComponent}. If the JComponent has no border, we recommend using an
     * Assistant page background by calling the {@link
     * AbstractAssistantPage#getAssistantContent} method.
     *
     * @return a valid {@link JComponent}
     */
    JComponent getComponent();

    /**
     * Returns the page to be displayed once the next button in the Assistant is
     * pressed
     *
     * @return {@code null} if there is no next page, page if one is to be
     *   displayed.
     */
    IAssistantPage getNext();

    /**
     * Returns the title for this page. The title will be displayed at the
     * top of the Assistant while this page is shown.
     *
     * @return a valid <code>String</code>
     */
    String getTitle();

    /**
     * Returns {@code true} if there is another page defined as the next page on the
     * sequence. {@code false} if this page is the last page in the sequence.
     *
     * @return true if a page can be shown
     */
    boolean hasNext();

    /**
     * Called whenever the page is made visible, in case it has to perform special
     * operations to setup the data.
     */
    void initDisplay();

    /**
     * Validates the page when the next button is pressed. This mechanism allows
     * the page to check for conditions like minimum selection of data, and prevent
     * the user from continuing the execution until the page is cleared.
     *
     * @return {@code true} if validation was successful and the content of the
     *   current page is valid.
     */
    boolean validate();
  }

  // Stack of the history of pages
  private Stack _pageStack;

  // Hold the count of pages
  private int _pageCount;

  // Flag that holds whether this Assistant is enabled or not
  private boolean _enabled = true;

  // Attributes for the UI
  private JPanel  _mainPanel;
  private JLabel  _titleLabel;
  private JButton _cancelButton;
  private JButton _finishButton;
  private JButton _prevButton;
  private JLabel  _countLabel;
  private JButton _nextButton;

  // Holds whether the operation was confirmed or not
  boolean _wasConfirmed = false;

  // Holds the current component associated to the shown page
  private JComponent _curComp;

  // Listeners attached to the Cancel and Finish buttons for the latest dialog
  private ActionListener _cancelListener;
  private ActionListener _finishListener;

  /**
   * Creates a new Assistant UI given a sequence of pages headed by the argument
   * <code>initPage</code>. If there is only one page, or if the
   * Assistant should have one page, simple call this method with a single page.
   *
   * @param initPage the starting page of the sequence
   */
  public Assistant(IAssistantPage initPage) {
    this(initPage, null);
  }

  /**
   * Creates a new Assistant UI given a sequence of pages headed by the argument
   * {@code initPage}. If there is only one page, or if the
   * Assistant should have one page, simple call this method with a single page.
   *
   * @param initPage the starting page of the sequence
   * @param icon the Icon that will be placed on the header of the Assistant
   */
  public Assistant(IAssistantPage initPage, Icon icon) {
    // initializes the history and adds the initial page
    _pageStack = new Stack();
    // The stack always holds at least this first page. Previous never pops below it, so peek
    // cannot fail.
    _pageStack.push(initPage);

    // prepare main controllings. it is composed of two parts:
    //  1 - the upper panel, containing the optional icon and the title
    //  2 - the bottom panel, containing the basic buttons for the user to
    //      give commands to the Assistant
    _mainPanel = _createMainPanel(icon);

    // display the initial Assistant page
    _setPage(initPage);

    // add listeners to the buttons for page manipulation
    _prevButton.addActionListener(
            new ActionListener() {
              public void actionPerformed(ActionEvent event) {
                _prevPage();
              }
            });

    _nextButton.addActionListener(
            new ActionListener() {
              public void actionPerformed(ActionEvent event) {
                _nextPage();
              }
            });
  }

  // Prepare the main panel for display
  private JPanel _createMainPanel(Icon icon) {
    JPanel mainPanel = new JPanel(new GridBagLayout());

    // Prepare the components of the main panel
    GridBagConstraints gbc = new GridBagConstraints();

    // if the user wants to display an icon, then we place it on the top-right
    if (icon != null) {
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 2;
      gbc.anchor = GridBagConstraints.NORTHEAST;
      gbc.fill = GridBagConstraints.NONE;
      JLabel iconLabel = new JLabel(icon);
      iconLabel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 15));
      mainPanel.add(iconLabel, gbc);
    }

    CompoundBorder eb = BorderFactory
            .createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
                    BorderFactory.createEmptyBorder(2, 5, 2, 5));

    // now add the label component on top for the title
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    _titleLabel = new JLabel("Title");
    Font f = _titleLabel.getFont();
    float size = f.getSize2D();
    // Title font is 1.5 times the default size, for example 12 points becomes 18 points, and bold.
    f = f.deriveFont(Font.BOLD, (float) (1.5 * size));
    _titleLabel.setFont(f);
    _titleLabel.setBorder(eb);
    mainPanel.add(_titleLabel, gbc);

    JPanel bottomPanel = new JPanel();
    bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
    bottomPanel.setBorder(eb);

    // add the cancel button
    _cancelButton = new JButton("Cancel");
    _cancelButton.setToolTipText("Cancel this operation without making changes");
    bottomPanel.add(_cancelButton);
    bottomPanel.add(Box.createHorizontalStrut(5));

    // add the confirm button
    _finishButton = new JButton("Finish");
    _finishButton.setToolTipText("Complete the operation");
    bottomPanel.add(_finishButton);

    // add a spacer
    bottomPanel.add(Box.createHorizontalGlue());

    // add the back page button
    ImageIcon prevIcon = new ImageIcon(ClassLoader.getSystemResource(LEFT_ARROW));
    _prevButton = new JButton(prevIcon);
    _prevButton.setBorder(null);
    // Arrow buttons do not take focus when clicked, so focus stays in the page component.
    _prevButton.setRequestFocusEnabled(false);
    _prevButton.setToolTipText("Go back to previous page");
    bottomPanel.add(_prevButton);
    bottomPanel.add(Box.createHorizontalStrut(2));

    // display the page number
    _countLabel = new JLabel();
    CompoundBorder eeb = BorderFactory.createCompoundBorder(
            BorderFactory.createLoweredBevelBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2));
    _countLabel.setBorder(eeb);
    bottomPanel.add(_countLabel);
    bottomPanel.add(Box.createHorizontalStrut(2));

    // add the next page button
    ImageIcon nextIcon = new ImageIcon(ClassLoader.getSystemResource(RIGHT_ARROW));
    _nextButton = new JButton(nextIcon);
    _nextButton.setBorder(null);
    _nextButton.setRequestFocusEnabled(false);
    _nextButton.setToolTipText("Go on to next page");
    bottomPanel.add(_nextButton);

    // finally add the component to the main panel
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    mainPanel.add(bottomPanel, gbc);
    return mainPanel;
  }

  // Changes the contents to the next page of the sequence, if possible
  private void _nextPage() {

    // The top of the stack is always the page being shown.
    IAssistantPage currentPage = (IAssistantPage) _pageStack.peek();
    IAssistantPage nextPage = currentPage.getNext();
    // getNext is checked first, so validate is called only when there is a page to move to. A page
    // that fails validation stays in place.
    if ((nextPage != null) && currentPage.validate()) {
      _pageStack.push(nextPage);
      _setPage(nextPage);
    }
  }

  // Changes the contents to the previous page of the sequence, if possible
  private void _prevPage() {

    // A size of 1 means only the initial page remains, and it is never popped.
    if (_pageStack.size() > 1) {
      _pageStack.pop();
      _setPage((IAssistantPage) _pageStack.peek());
    }
  }

  // Shows the page and changes the information in the UI about the current page
  // shown
  private void _setPage(IAssistantPage page) {

    // first remove the current component, if it exists
    if (_curComp != null)
      _mainPanel.remove(_curComp);

    // display the component page
    final JComponent component = page.getComponent();
    // A borderless page component is wrapped in a panel with a 5-pixel empty border, so its
    // content does not touch the frame. A component with its own border is used as it is.
    if (component.getBorder() == null) {
      _curComp = new JPanel(new BorderLayout());
      _curComp.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      _curComp.add(component, BorderLayout.CENTER);
    }
    else {
      _curComp = component;
    }
    // Called every time the page is shown, including when returning with Previous.
    page.initDisplay();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    // Full weights let the page content take all extra space when the dialog is resized. The title
    // and button rows keep their preferred height.
    gbc.weightx = 1.0d;
    gbc.weighty = 1.0d;
    gbc.fill = GridBagConstraints.BOTH;
    _mainPanel.add(_curComp, gbc);

    // display the title of the page
    _titleLabel.setText(page.getTitle());

    // change to button enable state according to the history and the current page
    _updateControls();

    // refresh the panel with the new information
    _mainPanel.revalidate();
    _mainPanel.repaint();
  }

  // Changes the controls on the panel according to the current page.
  private void _updateControls() {
    final int count = _pageStack.size();
    // The number shown is the depth of the history stack, which is the position in the sequence
    // and not a total page count.
    _countLabel.setText(String.valueOf(count));
    boolean enablePrev = false;
    boolean enableNext = false;
    boolean enableCancel = false;
    boolean enableFinish = false;
    // When disabled, all four buttons are turned off, including Cancel.
    if (_enabled) {
      IAssistantPage currentPage = getCurrentPage();
      enablePrev = count > 1;
      enableNext = (currentPage.hasNext());
      enableCancel = true;
      // Finish is enabled only on a page with no next page. Next and Finish are therefore never
      // both enabled.
      enableFinish = (!(currentPage.hasNext()));
    }
    _prevButton.setEnabled(enablePrev);
    _nextButton.setEnabled(enableNext);
    _cancelButton.setEnabled(enableCancel);
    _finishButton.setEnabled(enableFinish);
  }


  /**
   * Creates a dialog for the Assistant to use.
   *
   * @param parent
   *      parent frame; may be <code>null</code>
   * @param title
   *      title for the dialog
   *
   * @return Assistant dialog that has not yet been shown
   */
  public JDialog createDialog(Frame parent, String title) {
    // Reset so each new dialog starts unconfirmed. Only the Finish button sets this to true.
    // Cancel or closing the window leaves it false.
    _wasConfirmed = false;

    // create a modal dialog
    final JDialog d = new JDialog(parent, title, true);

    // use the panel as the content for the dialog
    d.setContentPane(_mainPanel);

    // size the dialog and place it over its parent
    d.pack();
    if (parent != null) {
      d.setLocationRelativeTo(parent);
    }

    // add a listener to dispose of the dialog when it is closed
    d.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        d.dispose();
      }
    });

    _cancelButton.removeActionListener(_cancelListener);
    _cancelListener =
            new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                d.dispose();
              }
            };
    _cancelButton.addActionListener(_cancelListener);

    _finishButton.removeActionListener(_finishListener);
    _finishListener =
            new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                _wasConfirmed = true;
                d.dispose();
              }
            };
    _finishButton.addActionListener(_finishListener);

    return d;
  }

  /**
   * Return the text to be shown on the confirm button.
   *
   * @return a <code>String</code> to be shown on the confirm button
   */
  public String getConfirmText() {
    return _finishButton.getText();
  }

  /**
   * Gets the tool tip text for the confirm button.
   *
   * @return tool tip text for the confirm button
   */
  public String getConfirmToolTipText() {
    return _finishButton.getToolTipText();
  }

  /**
   * Gets the current (showing) page.
   *
   * @return currently showing page
   */
  public IAssistantPage getCurrentPage() {
    return (IAssistantPage) _pageStack.peek();
  }

  /**
   * Tells whether this Assistant is enabled or not.
   *
   * @return true if it is enabled
   */
  public boolean isEnabled() {
    return _enabled;
  }

  /**
   * Simple test of the assistant UI.
   *
   * @param args ignored
   */
  public static void main(String[] args) {
    class Page1 extends AbstractAssistantPage {
      Page1() {
        super("Page 1");
      }

      public JComponent getComponent() {
        final JPanel p = new JPanel();
        final JLabel label = new JLabel("1");
        p.setBackground(Color.white);
        p.add(label);
        // The preferred size of the first page is what pack uses to size the test dialog.
        p.setPreferredSize(new Dimension(500, 300));
        return p;
      }
    }

    Page1 p1 = new Page1();

    class Page2 extends AbstractAssistantPage {
      Page2() {
        super("Page 2");
      }

      public JComponent getComponent() {
        final JPanel p = new JPanel();
        final JLabel label = new JLabel("2");
        p.setBackground(Color.white);
        p.add(label);
        return p;
      }
    }

    Page2 p2 = new Page2();

    // create a sequence of two pages
    p1.setNext(p2);

    // prepare an icon
    Icon icon = new Icon() {
      private int size = 48;

      public int getIconHeight() {
        return size;
      }

      public int getIconWidth() {
        return size;
      }

      public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(Color.blue);
        // With size 48, this draws a 45 by 45 blue square with a 3-pixel gray shadow along the
        // bottom and right edges, filling the 48 by 48 icon.
        g.fillRect(x, y, size - 3, size - 3);
        g.setColor(Color.gray);
        g.fillRect(x + 3, y + (size - 3), size - 3, 3);
        g.fillRect(x + (size - 3), y + 3, 3, size - 3);
      }
    };

    // create the assistant, and display it
    final Assistant assistant = new Assistant(p1, icon);
    assistant.setConfirmText("Confirm");
    assistant.showDialog(null, "Test Assistant");
  }

  /**
   * Sets the text to be displayed in the Assistant's confirm button.
   *
   * @param text
   *      text to display as the confirm button's text
   */
  public void setConfirmText(String text) {
    _finishButton.setText(text);
  }

  /**
   * Sets the tool tip text to be displayed in the Assistant's confirm button.
   *
   * @param text tool tip text for the confirm button; may be
   *  <code>null</code>
   */
  public void setConfirmToolTipText(String text) {
    _finishButton.setToolTipText(text);
  }

  /**
   * Enables or disables the assistant's controls.
   *
   * @param enabled if  true then assistant is enabled
   */
  public void setEnabled(boolean enabled) {
    // An unchanged state returns early, so the buttons are not recalculated for nothing.
    if (enabled == _enabled)
      return;
    _enabled = enabled;
    _updateControls();
  }

  /**
   * Creates the assistant dialog and shows it.
   *
   * @param parent
   *      parent frame; may be <code>null</code>
   * @param title
   *      title for the dialog
   */
  public void showDialog(Frame parent, String title) {
    createDialog(parent, title).setVisible(true);
  }

  /**
   * Gets whether the dialog exited via the Finish button.
   *
   * @return <code>true</code> if the confirm button was pressed,
   *  <code>false</code> otherwise.
   */
  public boolean wasConfirmed() {
    // Meaningful only after the dialog has closed. Until then it stays false from createDialog's
    // reset.
    return _wasConfirmed;
  }
}
