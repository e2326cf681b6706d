/*
 * Writes a plain-text dump of GBT constraint and extension objects. constraint and extension
 * compare the factory name with the short tag strings held in gbtXmlDOMReader ("Conditions",
 * "Scheduling", "subDetails"). They cast the object to the matching model type and call one of the
 * three printing methods, which write one labelled line per getter to the given stream. The banner
 * line and the no-printer message go to System.out rather than to ps, so they do not appear in a
 * redirected stream.
 */
package edu.velnero.phase1.gbtExt.io;

import edu.velnero.phase1.gbtExt.model.ObsConditions;
import edu.velnero.phase1.gbtExt.model.ObsScheduling;
import edu.velnero.phase1.gbtExt.model.SubDetailsExtension;
import edu.velnero.phase1.model.IP1Constraint;
import edu.velnero.phase1.model.IP1ExtPrinter;
import edu.velnero.phase1.model.IP1Extension;

import java.io.PrintStream;

/**
 * This is a simple implementation of the <code>IP1ExtPrinter</code>
 * interface.  It just prints all the GBT extension/constraint components
 * to the PrintStream.
 */
public class gbtExtPrinter implements IP1ExtPrinter {

    public gbtExtPrinter() {}

    /**
     * A null factoryName throws NullPointerException at the first equals call. An object whose
     * class does not match the factory name fails the cast with ClassCastException.
     */
    public void constraint(PrintStream ps, IP1Constraint c, String factoryName){
        System.out.println("************** constraint: " + factoryName);
        if(factoryName.equals(gbtXmlDOMReader.GBT_OBS_CONDITIONS_CONSTRAINT)){
            gbtObsConditionsConstraint(ps, (ObsConditions)c);
        }else if(factoryName.equals(gbtXmlDOMReader.GBT_OBS_SCHEDULING_CONSTRAINT)){
            gbtObsSchedulingConstraint(ps, (ObsScheduling)c);
        }else{
            System.out.println("No constraint printer found for: " + factoryName);
        }
    }

    /**
     * Only the "subDetails" name has a printer; any other name only logs to System.out and writes
     * nothing to ps.
     */
    public void extension(PrintStream ps, IP1Extension ex, String factoryName) {
        System.out.println("************** extension: " + factoryName);
        if(factoryName.equals(gbtXmlDOMReader.GBT_SUBDETAILS_EXTENSION)){
            gbtSubDetailsExtension(ps, (SubDetailsExtension)ex);
        }else{
            System.out.println("No extension printer found for: " + factoryName);
        }
    }

    /**
     * Each value is joined by string concatenation, so a null getter result prints as "null"
     * instead of failing.
     */
    public void gbtObsConditionsConstraint(PrintStream ps, ObsConditions c){
        ps.println("<<Print gbtObsConditionsConstraint>>");
        ps.println("Constraint name: " + c.getName());
        ps.println("        Opacity: " + c.getOpacity());
        ps.println("          Phase: " + c.getPhase());
        ps.println("        Surface: " + c.getSurface());
        ps.println("       Pointing: " + c.getPointing());
    }

    public void gbtObsSchedulingConstraint(PrintStream ps, ObsScheduling c){

        ps.println("<<Print gbtObsConditionsConstraint>>");

        ps.println(" Constraint name: " + c.getName());
        ps.println("      Start Time: " + c.getStartTime());
        ps.println("       Stop Time: " + c.getStopTime());
        ps.println("     Consec Days: " + c.getConsecDays());
        ps.println(" Session Repeats: " + c.getSessRepeats());
        ps.println(" Repeat Interval: " + c.getRepInterval());
        ps.println("    Imp. Comment: " + c.getImpossibleComment());
        ps.println("    Sync Comment: " + c.getSyncComment());
        ps.println("   Optimal Dates: " + c.getOptimalDates());
        ps.println("Impossible Dates: " + c.getImpossibleDates());
        ps.println("  Sync Obs Dates: " + c.getSyncObservingDates());
    }

    public void gbtSubDetailsExtension(PrintStream ps, SubDetailsExtension x){

        ps.println("<<Print gbtSubDetailsExtension>>");
        ps.println("             Type: " + x.getType());
        ps.println("GBT Received Date: " + x.getGbtReceivedDate());
        ps.println("GBT Reference Num: " + x.getGbtReference());
    }
}
