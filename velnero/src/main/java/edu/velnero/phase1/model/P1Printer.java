package edu.velnero.phase1.model;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Helper class used for printing the model in a generic way.
 */
public class P1Printer {

  /**
   * Class-wide state shared by every caller of the static methods. constraint() and extension()
   * set it and then read it straight away through the getters.
   */
  private static IP1ExtPrinter _currentObservatory;
  private static String _currentObservatoryID;
  private static String _getObservatoryID() {
    return _currentObservatoryID;
  }
  private static IP1ExtPrinter _getObservatoryPrinter() {
    return _currentObservatory;
  }

  private static void _printList(List list) {
    // Only the shared Collections.EMPTY_LIST instance counts as empty and prints "none". Any other
    // empty list prints just a line break. The same identity test is used for every list in this
    // class.
    if (list != Collections.EMPTY_LIST) {
      ListIterator i = list.listIterator();
      while (i.hasNext()) {
        // Each element is printed with its toString() followed by one space, so the line ends with
        // a trailing space.
        System.out.print(i.next() + " ");
      }
      System.out.println();
    } else {
      System.out.println("none");
    }
  }

  // Caches the current observatory printer, returns true if current
  // observatory known.
  private static boolean _setObservatory(String id) {
    // A null id clears the cached printer, so the callers skip observatory-specific output. This
    // case returns true.
    if (id == null) {
      _currentObservatory = null;
      _currentObservatoryID = "undefined";
      return true;
    }
    
    P1ExtensionFactory factory = P1ExtensionFactory.getInstance();
    // The printer class name comes from the extension factory's "extPrinterClass" property for
    // this id. With no such property the cached printer is cleared and the method returns false.
    String className = factory.getProperty(id, "extPrinterClass");
    if (className == null) {
      _currentObservatory = null;
      System.out.println("No Diag Printer for: " + id);
      return false;
    }
    IP1ExtPrinter newInst = null;
    try {
      // A fresh printer is created by reflection on every call with a non-null id. The class needs
      // an accessible no-argument constructor and must implement IP1ExtPrinter. A failed load,
      // construction or cast is caught below and reported as false.
      _currentObservatory = (IP1ExtPrinter) Class.forName(className).newInstance();
      return true;
    } catch (Exception ex) {
      System.out.println("Observatory printer -- instance creation failed.");
      System.out.println("Observatory printer --" + ex);
      return false;
    }
  }

  /**
   * Prints the essence of the <P1Allocation> by printing out
   * its constituent parts.
   */
  public static void allocation(P1Allocation alloc) {
    System.out.println("<<Print Allocation>>");
    System.out.println("    Reference: " + alloc.getReference());
    System.out.println("PercentUseful: " + alloc.getPercentUseful());
    System.out.print("  AwardedTime: ");
    p1time(alloc.getAwardedTime());
    System.out.println("      Comment: " + alloc.getComment());
  }

  /**
   * Prints the essence of the <P1Attachment> by printing out
   * its constituent parts.
   */
  public static void attachment(P1Attachment attmt) {
    System.out.println("<<Print Attachment>>");
    System.out.println("Name: " + attmt.getName());
    System.out.println(" Src: " + attmt.getSource());
    System.out.println("Type: " + attmt.getFileType());
  }

  /**
   * Prints the essence of the <P1CoInvestigator> by printing out
   * its constituent parts.
   */
  public static void coi(P1CoInvestigator coinv) {
    System.out.println("<<Print COI>>");
    System.out.println("      First: " + coinv.getFirstName());
    System.out.println("       Last: " + coinv.getLastName());
    System.out.println("   Visiting: " + coinv.isVisiting());
    System.out.println("Institution: " + coinv.getInstitution());
    // Contact lines follow the institution. A co-investigator has no site block, unlike the
    // primary investigator.
    contact(coinv.getContact());
  }
  /**
   * Prints the essence of the <P1Common> by printing out
   * its constituent parts.
   */
  public static void common(P1Common common) {
    System.out.println("<<Print Common>>");
    System.out.println("    Abstract: " + common.getAbstract());
    System.out.println("       Title: " + common.getTitle());
    // Sections print in a fixed order: justification, keywords, investigators, then targets. Each
    // one starts with its own "<<Print ...>>" header.
    scienceJustification(common.getScientificJustification());
    keywords(common.getKeywordSet());
    investigators(common.getInvestigators());
    targetCatalog(common.getTargetCatalog());
  }
  /**
   * Prints the essence of the <P1ConicSystem> by printing out
   * its constituent parts.
   */
  public static void conicSystem(P1ConicSystem cs) {
    System.out.println("<<Print ConicSystem>>");
    System.out.println("     System: " + cs.getName());
    System.out.println("   Position: " + cs.getPosition());
    // Each measured field prints as value, a space, then units. Every getter must return a
    // non-null holder or this line throws.
    System.out.println("      Epoch: " + cs.getEpoch().getValue() + " " + cs.getEpoch().getUnits());
    System.out.println("Inclination: " + cs.getInclination().getValue() + " "
                       + cs.getInclination().getUnits());
    System.out.println("      Anode: " + cs.getANode().getValue() + " " + cs.getANode().getUnits());
    System.out.println(" Perihelion: " + cs.getPerihelion().getValue() + " "
                       + cs.getPerihelion().getUnits());
    System.out.println("       AorQ: " + cs.getAQ().getValue() + " " + cs.getAQ().getUnits());
    // The eccentricity is printed as a bare value with no units.
    System.out.println("          e: " + cs.getE());
    System.out.println("       LorM: " + cs.getLM().getValue() + " " + cs.getLM().getUnits());
    System.out.println("          N: " + cs.getN().getValue() + " " + cs.getN().getUnits());
  }

  /**
   * Prints observatory specific constraint information by routing the call to a
   * generic observatory printer
   */

  public static void constraint(String id, IP1Constraint con) {
    // The boolean result is not used. Only a null cached printer suppresses the
    // observatory-specific output.
    _setObservatory(id);
    IP1ExtPrinter printer = _getObservatoryPrinter();
    if (printer != null) {
      // The constraint's own getType() is passed along, so the observatory printer can pick the
      // format without inspecting the object itself.
      printer.constraint(System.out, con, con.getType());
    }
  }


  /**
   * Prints the essence of the <P1Contact> by printing out
   * its constituent parts.
   */
  public static void contact(P1Contact cont) {
    System.out.println("<<Print Contact>>");
    System.out.print("Phones: ");
    _printList(cont.getPhone());
    System.out.print("   Fax: ");
    _printList(cont.getFax());
    System.out.print(" Email: ");
    _printList(cont.getEmail());
  }
  /**
   * Prints the essence of the <P1DegDegSystem> by printing out
   * its constituent parts.
   */
  public static void degDegSystem(P1DegDegSystem dds) {
    System.out.println("<<Print DegDegSystem>>");
    System.out.println("   System: " + dds.getName());
    System.out.println(" Position: " + dds.getPosition());
    System.out.println("    Epoch: " + dds.getEpoch().getValue() + " " + dds.getEpoch().getUnits());
    System.out.println("      PM1: " + dds.getPM1().getValue() + " " + dds.getPM1().getUnits());
    System.out.println("      PM2: " + dds.getPM2().getValue() + " " + dds.getPM2().getUnits());
    System.out.println(" Parallax: " + dds.getParallax().getValue() + " "
                       + dds.getParallax().getUnits());
    System.out.println("       RV: " + dds.getRV().getValue() + " " + dds.getRV().getUnits());
    System.out.println("TAIZ Date: " + dds.getTAIZ());
    System.out.println("   c1Rate: " + dds.getC1TrackingRate());
    System.out.println("   c2Rate: " + dds.getC2TrackingRate());
  }
  /**
   * Prints the essence of the <P1Document> by printing out
   * its constituent parts.
   */
  public static void document(P1Document document) {
    // No section header is printed for the document itself. Its output starts with the two date
    // lines and then the common block.
    System.out.println("     created: " + document.getCreated());
    System.out.println("LastModified: " + document.getLastModified());
    common(document.getCommon());
    // Observatories are printed in list order after the common section.
    List observatories = document.getObservatories();
    if (observatories != Collections.EMPTY_LIST) {
      ListIterator i = observatories.listIterator();
      while (i.hasNext()) {
        P1Printer.observatory((P1Observatory) i.next());
      }
    } else {
      System.out.println("Observatories: none");
    }
  }

  /**
   * Prints observatory specific extension information by routing the call to a
   * generic observatory printer
   */

  public static void extension(String id, IP1Extension ext) {
    // The extension is printed before any null check. A null ext prints "null" here and then fails
    // on getType() below, so ext must be non-null.
    System.out.println("----------------------------Extension: " + ext);
    // Same printer lookup as constraint(). The id decides which observatory printer handles this
    // extension.
    _setObservatory(id);
    IP1ExtPrinter printer = _getObservatoryPrinter();
    if (printer != null) {
      printer.extension(System.out, ext, ext.getType());
    }
  }
  /**
   * Prints the essence of the <P1HmsDegSystem> by printing out
   * its constituent parts.
   */
  public static void hmsDegSystem(P1HmsDegSystem hds) {
    System.out.println("<<Print HmsDegSystem>>");
    System.out.println("   System: " + hds.getName());
    System.out.println(" Position: " + hds.getPosition());
    System.out.println("    Epoch: " + hds.getEpoch().getValue() + " " + hds.getEpoch().getUnits());
    System.out.println("      PM1: " + hds.getPM1().getValue() + " " + hds.getPM1().getUnits());
    System.out.println("      PM2: " + hds.getPM2().getValue() + " " + hds.getPM2().getUnits());
    System.out.println(" Parallax: " + hds.getParallax().getValue() + " "
                       + hds.getParallax().getUnits());
    System.out.println("       RV: " + hds.getRV().getValue() + " " + hds.getRV().getUnits());
    System.out.println("TAIZ Date: " + hds.getTAIZ());
    System.out.println("   c1Rate: " + hds.getC1TrackingRate());
    System.out.println("   c2Rate: " + hds.getC2TrackingRate());
  }
  /**
   * Prints the essence of the <P1Investigators> by printing out
   * its constituent parts.
   */
  public static void investigators(P1Investigators invests) {
    System.out.println("<<Print Investigators>>");
    // The primary investigator always prints before any co-investigators, and its site block
    // follows its contact block.
    pi(invests.getPrimaryInvestigator());
    List cois = invests.getCoInvestigators();
    if (cois != Collections.EMPTY_LIST) {
      ListIterator i = cois.listIterator();
      while (i.hasNext()) {
        P1Printer.coi((P1CoInvestigator) i.next());
      }
    } else {
      System.out.println("COI: none");
    }
  }
  /**
   * Prints the essence of the <P1KeywordSet> by printing out
   * its constituent parts.
   */
  public static void keywords(P1KeywordSet kwset) {
    System.out.println("<<Print Keywords>>");
    System.out.println("Category: " + kwset.getCategory());
    System.out.print("Keywords: ");
    _printList(kwset.getKeywords());
  }
  /**
   * Prints the essence of the <P1NamedSystem> by printing out
   * its constituent parts.
   */
  public static void namedSystem(P1NamedSystem ns) {
    System.out.println("<<Print namedSystem>>");
    System.out.println("   System: " + ns.getName());
  }
  /**
   * Prints the essence of the <P1NonSiderealSystem> by printing out
   * its constituent parts.
   */
  public static void nonSiderealSystem(P1NonSiderealSystem nss) {
    System.out.println("<<Print NonSideralSystem>>");
    System.out.println("   System: " + nss.getName());
    System.out.println(" Position: " + nss.getPosition());
    System.out.println("TAIZ Date: " + nss.getValidDate());
  }
  /**
   * Prints the essence of the <P1ObservationList> by printing out
   * its constituent parts.
   */
  public static void obsList(P1ObservationList obslist) {
    System.out.println("<<Print ObservationList>>");
    System.out.print("Total Required Time: ");
    p1time(obslist.getTotalTime());
    List constraints = obslist.getConstraintReferences();
    if (constraints != Collections.EMPTY_LIST) {
      ListIterator i = constraints.listIterator();
      while (i.hasNext()) {
        // Elements must be P1Reference. The cast fails fast on anything else before the
        // reference's toString() is printed.
        System.out.println("Constraint Ref: " + (P1Reference) i.next());
      }
    } else {
      System.out.println("ConstraintRefs: none");
    }
    List observations = obslist.getObservations();
    if (observations != Collections.EMPTY_LIST) {
      ListIterator i = observations.listIterator();
      while (i.hasNext()) {
        P1Printer.observation((P1Observation) i.next());
      }
    } else {
      System.out.println("Observations: none");
    }
  }
  /**
   * Prints the essence of the <P1Observation> by printing out
   * its constituent parts.
   */
  public static void observation(P1Observation obs) {
    System.out.println("<<Print Observation>>");
    List constraints = obs.getConstraintReferences();
    if (constraints != Collections.EMPTY_LIST) {
      ListIterator i = constraints.listIterator();
      while (i.hasNext()) {
        // Constraint and target references are printed one per line with no label. Only an
        // EMPTY_LIST result gets a labelled "none" line.
        System.out.println((P1Reference) i.next());
      }
    } else {
      System.out.println("ConstraintRefs: none");
    }
    List targets = obs.getTargetReferences();
    if (targets != Collections.EMPTY_LIST) {
      ListIterator i = targets.listIterator();
      while (i.hasNext()) {
        System.out.println((P1Reference) i.next());
      }
    } else {
      System.out.println("TargetRefs: none");
    }
    // The exposure and total times reuse p1time(), so each label sits on the same line as its
    // amount and units.
    System.out.print("     ExpTime: ");
    p1time(obs.getExposureTime());
    System.out.print("ExpTotalTime: ");
    p1time(obs.getTotalTime());
  }
  /**
   * Prints the essence of the <P1Observatory> by printing out
   * its constituent parts.
   */
  public static void observatory(P1Observatory obs) {
    System.out.println("<<Print Observatory>>");
    // This is the only method in the class that accepts a null argument. Every other printer
    // dereferences its parameter directly. document() relies on this for null entries in the
    // observatory list.
    if (obs == null) {
      System.out.println("Observatory is null!");
      return;
    }
    System.out.println("Observatory ID: " + obs.getObservatoryID());
    // The site, observation list, mode, requirements, support, scheduling, technical
    // justification, resources and extension blocks print in this fixed order. Every getter except
    // the observatory itself must return non-null.
    site(obs.getSite());
    obsList(obs.getObservationList());
    System.out.println("Observing Mode: " + obs.getObservingMode());
    requirements(obs.getRequirements());
    proposalSupport(obs.getProposalSupport());
    scheduling(obs.getScheduling());
    technicalJustification(obs.getTechnicalJustification());
    resourceList(obs.getSelectedResources());
    observatoryExtension(obs.getObservatoryExt());
  }


  /**
   * Prints the essence of the observatory specific extension information
   */

  public static void observatoryExtension(IP1ObservatoryExtension ext) {
    // ext must be non-null. Its observatory ID is read again for each extension and each
    // constraint, and each of those calls re-resolves the printer.
    List extensions = ext.getExtensions();
    if (extensions != Collections.EMPTY_LIST) {
      // The count is printed only for a list other than EMPTY_LIST. An empty non-shared list shows
      // "Extensions: 0" with no entries.
      System.out.println("Extensions: " + extensions.size());
      ListIterator i = extensions.listIterator();
      while (i.hasNext()) {
        P1Printer.extension(ext.getObservatoryID(), (IP1Extension)
            i.next());
      }
    } else {
      System.out.println("Extensions: none");
    }
    List constraints = ext.getConstraints();
    if (constraints != Collections.EMPTY_LIST) {
      System.out.println("Constraints: " + constraints.size());
      ListIterator i = constraints.listIterator();
      while (i.hasNext()) {
        P1Printer.constraint(ext.getObservatoryID(), (IP1Constraint) i.next());
      }
    } else {
      System.out.println("Constraints: none");
    }
  }


  /**
   * Prints the essence of the <P1Time> by printing out
   * its constituent parts.
   */
  public static void p1time(P1Time time) {
    // Ends the line. Callers print their label with print() first, so label and time share one
    // line, for example "ExpTime: 30 s"-style output of amount then units.
    System.out.println(time.getTimeAmount() + " " + time.getTimeUnits());
  }
  /**
   * Prints the essence of the <P1PrimaryInvestigator> by printing out
   * its constituent parts.
   */
  public static void pi(P1PrimaryInvestigator pi) {
    System.out.println("<<Print PI>>");
    System.out.println("  Status: " + pi.getStatus());
    System.out.println("   First: " + pi.getFirstName());
    System.out.println("    Last: " + pi.getLastName());
    System.out.println("Visiting: " + pi.isVisiting());
    contact(pi.getContact());
    site(pi.getSite());
  }
  /**
   * Prints the essence of the <P1ProposalSupport> by printing out
   * its constituent parts.
   */
  public static void proposalSupport(P1ProposalSupport ps) {
    System.out.println("<<Print ProposalSupport>>");
    List publications = ps.getPublications();
    System.out.print("Publications: ");
    if (publications != Collections.EMPTY_LIST) {
      ListIterator i = publications.listIterator();
      while (i.hasNext()) {
        // The cast requires every publication entry to be a String. Any other element type throws
        // ClassCastException and stops the printout.
        System.out.print((String) i.next() + " ");
      }
      System.out.println();
    } else {
      System.out.println("none");
    }
    List alloc = ps.getAllocations();
    // The label is printed without a line break, so the first allocation's "<<Print Allocation>>"
    // header follows it on the same line.
    System.out.print("Allocations: ");
    if (alloc != Collections.EMPTY_LIST) {
      ListIterator i = alloc.listIterator();
      while (i.hasNext()) {
        P1Printer.allocation((P1Allocation) i.next());
      }
    } else {
      System.out.println("none");
    }
  }
  /**
   * Prints the essence of the <P1RequiredDataFile> by printing out
   * its constituent parts.
   */
  public static void requiredDataFile(P1RequiredDataFile rdf) {
    System.out.println("<<Print RequiredDataFile>>");
    System.out.println("<<Available resourceList>>");
    // The available resources are printed with the same layout as an observatory's selected
    // resources.
    resourceList(rdf.getAvailableResources());
    System.out.println("<<Semester Limits>>");
    System.out.println(rdf.getSemesterLimits());
    System.out.println("<<Semester Title>" + ": " + rdf.getSemesterTitle());
    System.out.println("<<Due Date>>" + ": " + rdf.getDueDate());
    List urlData = rdf.getURLDataAsList();
    System.out.print("URLData: ");
    if (urlData != Collections.EMPTY_LIST) {
      ListIterator i = urlData.listIterator();
      while (i.hasNext()) {
        P1Printer.urlData((P1URLData) i.next());
      }
    } else {
      System.out.println("none");
    }
    // Printed without a line break. If the iterator is empty, the next output continues on this
    // line.
    System.out.print("Resource overheads: ");
    for (Iterator i = rdf.overheadIterator(); i.hasNext();) {
      // Entries must map String keys to P1Time values. The casts throw ClassCastException
      // otherwise.
      Map.Entry e = (Map.Entry) i.next();
      System.out.println("Id: " + (String) e.getKey());
      p1time((P1Time) e.getValue());
    }
  }
  /**
   * Prints the essence of the <P1Requirements> by printing out
   * its constituent parts.
   */
  public static void requirements(P1Requirements req) {
    System.out.println("<<Print Requirements>>");
    System.out.println("Staff Support: " + req.getStaffSupport());
    System.out.println(" Travel Needs: " + req.getTravelNeeds());
  }
  /**
   * Prints the essence of the <P1Resource> by printing out
   * its constituent parts.
   */
  public static void resource(P1Resource res) {
    System.out.println("<<Print Resource>>");
    System.out.println("         Name: " + res.getName());
    System.out.println("           Id: " + res.getId());
    List components = res.getComponents();
    if (components != Collections.EMPTY_LIST) {
      ListIterator i = components.listIterator();
      while (i.hasNext()) {
        P1Printer.resourceComp((P1ResourceComponent) i.next());
      }
    } else {
      System.out.println("Components: none");
    }
  }
  /**
   * Prints the essence of the <P1ResourceCategory> by printing out
   * its constituent parts.
   */
  public static void resourceCategory(P1ResourceCategory resCat) {
    System.out.println("<<Print ResourceCategory>>");
    System.out.println("   Type: " + resCat.getType());
    List resources = resCat.getResources();
    if (resources != Collections.EMPTY_LIST) {
      ListIterator i = resources.listIterator();
      while (i.hasNext()) {
        P1Printer.resource((P1Resource) i.next());
      }
    } else {
      System.out.println("ResourceCatories: none");
    }
  }
  /**
   * Prints the essence of the <P1ResourceComponent> by printing out
   * its constituent parts.
   */
  public static void resourceComp(P1ResourceComponent rc) {
    System.out.println("<<Print ResourceComponent>>");
    System.out.println(" Type: " + rc.getType());
    System.out.print("Names: ");
    List names = rc.getNames();
    if (names != Collections.EMPTY_LIST) {
      System.out.println();
      ListIterator i = names.listIterator();
      // When names exist, the label line is ended first so each name gets its own line.
      while (i.hasNext()) {
        System.out.println((String) i.next());
      }
    } else {
      System.out.println("none");
    }
    // Recursion follows the component tree depth-first, with each nested component printed in full
    // before its next sibling. A component that reaches itself again would recurse until the stack
    // overflows.
    List components = rc.getComponents();
    if (components != Collections.EMPTY_LIST) {
      ListIterator i = components.listIterator();
      while (i.hasNext()) {
        P1Printer.resourceComp((P1ResourceComponent) i.next());
      }
    } else {
      System.out.println("Components: none");
    }
  }
  /**
   * Prints the essence of the <P1ResourceList> by printing out
   * its constituent parts.
   */
  public static void resourceList(P1ResourceList resList) {
    System.out.println("<<Print ResourceList>>");
    List resourceCat = resList.getResourceCategories();
    if (resourceCat != Collections.EMPTY_LIST) {
      ListIterator i = resourceCat.listIterator();
      while (i.hasNext()) {
        P1Printer.resourceCategory((P1ResourceCategory) i.next());
      }
    } else {
      System.out.println("Resource Categories: none");
    }
  }
  /**
   * Prints the essence of the <P1Scheduling> by printing out
   * its constituent parts.
   */
  public static void scheduling(P1Scheduling sched) {
    System.out.println("<<Print scheduling>>");
    System.out.print("       minimumAllocation: ");
    p1time(sched.getMinAllocation());
    System.out.print("Future Time Requirements: ");
    p1time(sched.getFutureTime());
    System.out.println("Optimal Dates:");
    // Each date list is printed on the line after its heading, or "none" for EMPTY_LIST.
    _printList(sched.getOptimalDates());
    System.out.println("Impossible Dates:");
    _printList(sched.getImpossibleDates());
    System.out.println("Impossible Comment: " + sched.getImpossibleComment());
    System.out.println("Sync Observing Dates:");
    _printList(sched.getSyncObservingDates());
    System.out.println("Sync Comment: " + sched.getSyncComment());
  }
  /**
   * Prints the essence of the science justification <P1AttachmentSet> by
   * printing out its constituent parts.
   */
  public static void scienceJustification(P1AttachmentSet just) {
    System.out.println("<<Print scienceJustification>>");
    System.out.println("   Text: " + just.getText());
    List attachments = just.getAttachments();
    if (attachments != Collections.EMPTY_LIST) {
      ListIterator i = attachments.listIterator();
      while (i.hasNext()) {
        P1Printer.attachment((P1Attachment) i.next());
      }
    } else {
      System.out.println("Attachments: none");
    }
  }
  /**
   * Prints the essence of the <P1Site> by printing out
   * its constituent parts.
   */
  public static void site(P1Site site) {
    System.out.println("<<Print Site>>");
    // The address list prints space-separated on one line after its label.
    System.out.println("   Institution: " + site.getInstitution());
    System.out.print("       Address: ");
    _printList(site.getAddress());
    System.out.println("       Country: " + site.getCountry());
    contact(site.getContact());
  }
  /**
   * Prints the essence of the <P1Target> by printing out
   * its constituent parts.
   */
  public static void target(P1Target targ) {
    System.out.println("<<Print Target--------------------------->>");
    System.out.println("      Name: " + targ.getName());
    System.out.println("Brightness: " + targ.getBrightness());
    System.out.println("      Type: " + targ.getTargetType());
    // getCoordinates() must be non-null. It is dereferenced here before the type dispatch.
    System.out.println("    Option: " + targ.getCoordinates().getSystemOption());
    System.out.println("  Position: " + targ.getCoordinates().getPosition());
    // The checks run in order and the first matching type wins. Coordinates of none of the five
    // types print only the Option and Position lines above.
    P1CoordinateSystem coords = targ.getCoordinates();
    if (coords instanceof P1NamedSystem) P1Printer.namedSystem((P1NamedSystem) coords);
    else if (coords instanceof P1NonSiderealSystem) P1Printer.nonSiderealSystem((P1NonSiderealSystem) coords);
    else if (coords instanceof P1HmsDegSystem) P1Printer.hmsDegSystem((P1HmsDegSystem) coords);
    else if (coords instanceof P1DegDegSystem) P1Printer.degDegSystem((P1DegDegSystem) coords);
    else if (coords instanceof P1ConicSystem) P1Printer.conicSystem((P1ConicSystem) coords);
  }
  /**
   * Prints the essence of the <P1TargetCatalog> by printing out
   * its constituent parts.
   */
  public static void targetCatalog(P1TargetCatalog targCat) {
    System.out.println("<<Print TargetCatalog>>");
    List targets = targCat.getTargets();
    if (targets != Collections.EMPTY_LIST) {
      ListIterator i = targets.listIterator();
      while (i.hasNext()) {
        P1Printer.target((P1Target) i.next());
      }
    } else {
      System.out.println("Targets: none");
    }
  }
  /**
   * Prints the essence of the technical justification <P1AttachmentSet> by
   * printing out its constituent parts.
   */
  public static void technicalJustification(P1AttachmentSet just) {
    System.out.println("<<Print technicalJustification>>");
    System.out.println("   Text: " + just.getText());
    List attachments = just.getAttachments();
    if (attachments != Collections.EMPTY_LIST) {
      ListIterator i = attachments.listIterator();
      while (i.hasNext()) {
        P1Printer.attachment((P1Attachment) i.next());
      }
    } else {
      System.out.println("Attachments: none");
    }
  }
  /**
   * Prints the essence of the <P1URLData> by printing out
   * its constituent parts.
   */
  public static void urlData(P1URLData ud) {
    System.out.println("<<Print urlData>>");
    System.out.println("      Hint: " + ud.getHint());
    System.out.println("submitType: " + ud.getSubmitType());
    System.out.println(" submitURL: " + ud.getSubmitURL());
    System.out.println(" fetchType: " + ud.getFetchType());
    System.out.println("  fetchURL: " + ud.getFetchURL());
  }
}
