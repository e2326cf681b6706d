package edu.velnero.shared.help;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.help.CSH;
import javax.help.CSH.DisplayHelpAfterTracking;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
  * Singleton facade for Java Help.  This handles the basic initialization
  * and integration with the help system.  It also hides exceptions from the
  * client: if the help system cannot be initialized, for example, it doesn't
  * effect the main app.
  */
public final class HelpManager implements IContextHelp
{
	/** DEBUGGING ONLY **/
	public static class DisplayAfterTracking implements ActionListener
	{
		/**
		 * The broker is read from the singleton when this listener is constructed, so create it
		 * only after initialize has succeeded.
		 */
		private DisplayHelpAfterTracking _listener = new DisplayHelpAfterTracking(instance()._mainHB);
		public void actionPerformed(ActionEvent e)
		{
			Object o = e.getSource();
			Cursor c = null;
			if (o instanceof Component)
			{
				System.out.println("Getting cursor");
				c = ((Component) o).getCursor();
			}
			// After tracking returns, the source's cursor is restored to the one it had before.
			_listener.actionPerformed(e);
			if (o instanceof Component)
			{
				System.out.println("Setting cursor");
				((Component) o).setCursor(c);
			}
		}
	}
	/**
	 * Created eagerly. _mainHS and _mainHB stay null until initialize succeeds, which is why every
	 * public method checks them first.
	 */
	private static HelpManager _instance = new HelpManager();
	private HelpSet _mainHS = null;
	private HelpBroker _mainHB;
	private final Point DEFAULT_UPPER_LEFT = new Point(100, 100);
	private final int DEFAULT_WIDTH = 750;
	private final int DEFAULT_HEIGHT = 500;
	private final String INITIAL_HELP = "defaultHelp";
	private class AddSetTracker
	{
		private Map _m = new HashMap();
		/**
		 * The first value stored under a key is kept. For example, adding "a" returns null (the
		 * previous value), and adding "a" again returns the stored set without replacing it.
		 */
		public HelpSet add(String key, HelpSet v)	// Add if not there, returns the previous value...
		{
			HelpSet hs;
			if ((hs = get(key)) != null) return hs;
			return (HelpSet) _m.put(key, v);
		}
		public HelpSet get(String key)
		{
			return (HelpSet) _m.get(key);
		}
	}
	private final AddSetTracker _sets = new AddSetTracker();

	// Finds the help set given the resource name for the set...
	private HelpSet _findHelpSet(String name)
	{
		HelpSet hs = null;
		try
		{
			// Class.getResource resolves a name without a leading slash against this class's
			// package directory, and one with a slash from the classpath root.
			ClassLoader cl = getClass().getClassLoader();
			URL hsURL = getClass().getResource(name);
			if (hsURL == null)
			{
				System.out.println("Failed to add Help Set: " + name);
				return hs;
			}
			hs = new HelpSet(cl, hsURL);
		}
		catch (Exception _e)
		{
			System.out.println("Help Set " + name + " not found");
		}
		catch (ExceptionInInitializerError ee)
		{
			System.err.println("initialization error:");
			ee.getException().printStackTrace();
		}
		return hs;
	}

	private Point _getCenteredPoint()
	{
		return DEFAULT_UPPER_LEFT;
	}

	// Helper method for looking for the client properties...
	private String _getHelpMapID(JComponent target)
	{
		// Get property...
		Object o = target.getClientProperty((String) PROPERTY_KEY);
		// The first ancestor carrying PROPERTY_KEY wins. The search stops at the first parent that
		// is not a JComponent.
		if (o != null) return (String) o;	// Stop..
		// Try the parent, if there is one...
		Container parent = target.getParent();
		if (parent != null && (parent instanceof JComponent))
			return _getHelpMapID((JComponent) parent);
		else
			return null;					// Failed
	}

	public boolean addHelpSet(String name, String rootEntry)
	{
		// Sanity check for initialize
		if (_mainHS == null || _mainHB == null) return false;
		HelpSet hs;
		if ((hs = _findHelpSet(name)) == null) return false;
		// The home ID is set on the new set before it is merged into the main set.
		hs.setHomeID(rootEntry);
		if (_mainHS == null) return false;
		// Is there already a help set with this name?  If so, ignore this...
		HelpSet currentHS = _sets.get(name);
		// If a set with the same name was already added, it is left as is and the call still
		// returns true.
		if (currentHS == null)
		{
			_sets.add(name, hs);
			_mainHS.add(hs);
		}
		return true;
	}

	/**
	  * Initialize the help system to the home document. NOTE: This must be
	  * called prior to requesting help!
	  *
	  * @param homeDoc Top document identification.  For example:
	  *                <i>help/help/PitHelp.hs</i>
	  *                <i>specHelp/spectroscopy/SpecHelp.hs</i>
	  *
	  * @return true if the initialization was successful
	  */
	public boolean initialize(String homeDoc)
	{
		// Create a help broker...
		if ((_mainHS = _findHelpSet(homeDoc)) == null) return false;
		// Sets merged later with _mainHS.add are shown through this same broker.
		_mainHB = _mainHS.createHelpBroker();
		if (_mainHB == null) return false;
		_mainHB.setSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
		_mainHB.setLocation(_getCenteredPoint());
		// The browser opens at this ID until showHelp changes it.
		_mainHB.setCurrentID(INITIAL_HELP);
		return true;
	}

	/**
	  * Singleton access to the help manager class
	  */
	public static HelpManager instance()
	{
		return _instance;
	}
	public static void main(String[] args)
	{
		instance().initialize("help/help/PitHelp.hs");
	}

	/** Register a component to be associated with a particular help id **/
	public void registerHelp(Component c, String id)
	{
		// enable the "Help" key for this component
		if (_mainHS == null || _mainHB == null) return;
		_mainHB.enableHelpKey(c, id, _mainHS);
	}
	
	/** Register help myButton **/
	public void registerHelpButton(AbstractButton myButton)
	{
		if (_mainHS == null || _mainHB == null) return;
	    myButton.addActionListener(new DisplayHelpAfterTracking(_mainHB));
	}
	
	public boolean removeHelpSet(String name)
	{
		// Sanity check for initialize
		if (_mainHS == null || _mainHB == null) return false;
		HelpSet hs;
		if ((hs = _sets.get(name)) == null)
			return false;
		// This looks the set up by the name it was added under. A name that was never added
		// returns false.
		boolean removed = _mainHS.remove(hs);
		if (removed) _sets._m.remove(name);
		return removed;
	}

	/** Set the help id for a particular component **/
	public static void setHelpIDString(Component c, String id)
	{
		CSH.setHelpIDString(c, id);
	}

	/** Show the help browser **/
	public void showBrowser(boolean showing)
	{
		// Sanity check for initialize
		if (_mainHS == null || _mainHB == null) return;
		_mainHB.setDisplayed(showing);
	}

	/** Show help for a particular ID **/
	public void showHelp(String id)
	{
		if (_mainHS == null || _mainHB == null) return;
		_mainHB.setCurrentID(id);
		showBrowser(true);
	}

	/**
	  * Shows help for a particular component.  The component must
	  * have a registered help id (using registerHelp).
	  *
	  * @param c Component to display help for
	  *
	  * @return true if the help id was found
	  */
	public boolean showHelpFor(Component c)
	{
		// Sanity check for initialize
		if (_mainHS == null || _mainHB == null) return false;

		// Uses only the ID stored through CSH on this component. The PROPERTY_KEY chain used by
		// _getHelpMapID is not consulted.
		String hid = CSH.getHelpIDString(c);
		if (hid == null)
		{
			System.err.println("No help id registered with name: " + hid);
			return false;
		}
		showHelp(hid);
		return true;
	}
	/**
	 * Satisfies IContextHelp by delegating, so only an ID set on jc itself is found.
	 */
	public boolean showHelpFor(JComponent jc)
	{
		return showHelpFor((Component) jc);
	}

	/** Track events **/
	public JComponent trackEventsGetObject()
	{
		// Blocks until the user selects something. The cast throws ClassCastException if the
		// selected object is not a JComponent.
		return (JComponent) CSH.trackCSEvents();
	}
}
