package edu.velnero.shared.help;

import javax.swing.JComponent;

/**
  * Interface that provides context sensitive help.
  */
public interface IContextHelp
{
	/**
	  * String tag used as the key in a component's client property
	  * that allows the invocation to cascade up the component tree.
	  */
	public static final Object PROPERTY_KEY = ("IHelpDisplayer" + ".HELP" + "-" + "OBJECT");

	/**
	  * Display help for the given component.
	  *
	  * @return <i>true</i> if the help was successfully displayed, false
	  *           otherwise (abort.)
	  */
	public boolean showHelpFor(JComponent target);
}
