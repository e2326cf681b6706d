/*
 * Dispatches button action commands to the HelpManager singleton: showing or hiding the help
 * browser, jumping to a fixed help id, or showing help registered for the clicked button. main
 * initializes the manager with a help set path, taken from the first argument when given, then
 * shows the browser.
 */
package edu.velnero.shared.help;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.HelpSet;
import javax.swing.JButton;

public class HelpTester implements ActionListener
{
    private HelpSet hs;
    private JButton helpForButton;
    
    // debugging
    private final boolean debug = true;
    
    public void actionPerformed(ActionEvent aEvent) {
        HelpManager hMgr = HelpManager.instance();
        
        String cmd = aEvent.getActionCommand();
        if (cmd.equals("Show")) {
        	hMgr.showBrowser(true);
        } else if (cmd.equals("Hide")) {
        	hMgr.showBrowser(false);
		} else if (cmd.equals("title.main")) {
        	hMgr.showHelp("title.main");
        } else if (cmd.equals("For: obsList.main")) {
        	// A source that is not a JButton leaves the previously stored button in place.
        	if (aEvent.getSource() instanceof JButton) {
        		helpForButton = (JButton) aEvent.getSource();
        	}
        	// Returns false without showing anything when no help id was set on the button.
        	hMgr.showHelpFor(helpForButton);
        }
    }
    
    private void debug(String msg) {
        if (debug) {
            System.out.println("HelpTester: " + msg);
        }
    }
    
    public static void main(String[] args) throws Exception {
        HelpManager hMgr = HelpManager.instance();
        String hsFile = "/help/geminiExtHelp/GeminiExtHelp.hs"; 
        if (args.length != 0) {
            hsFile = args[0];
        }
        System.out.println("Loading helpset: " + hsFile);
        
        // On failure the following showBrowser call does nothing, since the manager stays
        // uninitialized.
        if (!hMgr.initialize(hsFile)) {
            System.out.println("Failed to load help set: " + hsFile);
        }
        System.err.println("Start Showing");
        hMgr.showBrowser(true);
        System.err.println("Done Showing");
    }
}
