/*
 * Entry point that reads the command-line options, prepares the look and feel, the help set, the
 * XML data and the page and observatory extensions, and then starts the first proposal. Depending
 * on the options it opens an XML or serialized file, creates a new proposal (with or without a
 * given observatory), or shows a splash screen offering new, open and exit. All of these share one
 * hidden frame whose closing ends the process. The process exits if a requested file could not be
 * opened.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1ExtensionFactory;
import edu.velnero.phase1.tool.app.ui.Splash;
import edu.velnero.phase1.tool.shared.PitUIInitializer;
import edu.velnero.phase1.tool.shared.PitUtil;
import edu.velnero.phase1.tool.shared.PitXMLData;
import edu.velnero.shared.gui.UIUtil;
import edu.velnero.shared.help.HelpManager;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.ToolTipManager;

public class PIT {

    /**
     * System property containing the list of class names of valid
     * observatory extensions.
     */
    public static final String OBSERVATORY_EXTENSIONS_PROP =
        "pit.obsExtensions";

    private static final String PIT_HELPSET_RESOURCE = "pitHelpSet";

    /**
     * Holds the parsed options. A null name or a false flag means that option was not given.
     */
    private static class FileOptions {
        String filename = null;
        String serFilename = null;
        String obsID = null;
        boolean newProp = false;
    }


    // Process the command line options and store them in FileOptions.
    private static FileOptions _processOptions(String[] args) {
        FileOptions opts = new FileOptions();
        // A flag that takes a value consumes the next argument only if one exists, so a trailing
        // "-f" with nothing after it is skipped. A repeated flag keeps its last value.
        for (int argi = 0; argi < args.length; argi++) {
            if (args[argi].equals("-f")) {
                if (args.length > argi + 1) {
                    opts.filename = args[++argi];
                }
            } else if (args[argi].equals("-s")) {
                if (args.length > argi + 1) {
                    opts.serFilename = args[++argi];
                }
            } else if (args[argi].equals("-o")) {
                if (args.length > argi + 1) {
                    opts.obsID = args[++argi];
                }
            } else if (args[argi].equals("-n")) {
                opts.newProp = true;
            } else {
                System.err.println(getUseage());
                System.exit(0);
            }
        }
        return opts;
    }

    // Create the splash screen and set up the event handling.
    private static void _showSplashScreen(JFrame frame) {
        ToolTipManager.sharedInstance().setEnabled(true);
        Splash splash = new Splash(frame);
        splash.getNewButton().addActionListener(new Actions.NewAction(frame));
        splash.getOpenButton().addActionListener(
	            new Actions.OpenAction(frame));
        splash.getExitButton().addActionListener(Actions.get("exit"));
    }

    private static String getUseage() {
        StringBuffer sb = new StringBuffer();
        sb.append("-h          : returns this message\n");
        sb.append("-f filename : load proposal in the given file\n");
        sb.append("-n          : create a new proposal\n");
        sb.append("-o obsid    : create a new proposal including the ");
        sb.append("observatory\n");
        sb.append("              with the given id");
        return sb.toString();
    }


    public static void main(String[] args) {

        // Process the commandline arguments.
        FileOptions opts = _processOptions(args);

        // Initialize the look-n-feel
        PitUtil.initUI();

	    PitUIInitializer initializer = (PitUIInitializer) PitUtil.getUIInitializer();
	    String helpSet = PitUtil.getUIProperties().getString(PIT_HELPSET_RESOURCE);

	    if (helpSet == null) {
	        UIUtil.error("No \"" + PIT_HELPSET_RESOURCE + "\" set in UI.properties.");
	    }

	    if (!HelpManager.instance().initialize(helpSet)) {
	        UIUtil.error("Failed to load help set: " + helpSet);
	    }

        // Preload the XML data.
        PitXMLData.preload();

        // Create the page and observatory extensions.
        try {
            // A failure here is printed and reported, but startup still goes on.
            P1ExtensionFactory.createInstance();
        } catch (P1Exception e) {
            e.printStackTrace();
            UIUtil.error("Problem loading an extension file: " + e.getMessage());
        }

        // This frame is passed to every branch below as the parent window, and closing it stops
        // the whole application.
        JFrame splashScreen = new JFrame();
        splashScreen.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

        boolean openSplash = true;

        // Only the first option present is acted on, in this order: -f, -s, -o, -n. For example,
        // "-n -f a.xml" opens a.xml and ignores -n. Only the two file-opening branches can set
        // openSplash to false.
        if (opts.filename != null) {
            openSplash = FileUtil.openXMLFile(new File(opts.filename), splashScreen);
        } else if (opts.serFilename != null) {
            openSplash = FileUtil.openSerializedFile(new File(opts.serFilename), splashScreen);
        } else if (opts.obsID != null) {
            FileUtil.createNewProposal(splashScreen, opts.obsID);
            openSplash = true;
        } else if (opts.newProp) {
            FileUtil.createNewProposal(splashScreen);
            openSplash = true;
        } else {
            _showSplashScreen(splashScreen);
        }

        // Exit if the requested file could not be opened.
        if (!openSplash) System.exit(0);
    }
}
