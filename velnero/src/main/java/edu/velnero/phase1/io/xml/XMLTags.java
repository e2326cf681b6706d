/*
 * Holds the element names of the phase 1 XML document as public string constants, so code that
 * reads or writes the document can refer to a tag by constant instead of spelling its text. The
 * class is final and holds nothing but constants. Each one is a compile-time string that javac
 * copies into any class using it, so changing a value needs those classes to be recompiled. The
 * names form one document name, five names ending in "System", and a long list of other element
 * names, and allTags gathers them into one array for code that walks every tag.
 */
package edu.velnero.phase1.io.xml;

/**
 * This container class defines all the tags used in the DOM version of the XML
 * digital document.
 */
public final class XMLTags {

  /**
   * Declared apart from the other names, yet allTags lists it in its alphabetical place after
   * PERIHELION.
   */
  public static final String PHASE1_DOCUMENT = "phase1Document";

  /**
   * These five form their own group here, but in allTags they are mixed in alphabetically with the
   * rest rather than kept together.
   */
  public static final String CONIC_SYSTEM = "conicSystem";
  public static final String DEG_DEG_SYSTEM = "degdegSystem";
  public static final String HMS_DEG_SYSTEM = "hmsdegSystem";
  public static final String NAMED_SYSTEM = "namedSystem";
  public static final String NON_SID_SYSTEM = "nonSidSystem";

  /**
   * Values are case-sensitive XML element names and must match the document's spelling exactly, so
   * changing one changes which element any code using that constant will match or emit.
   */
  public static final String ABSTRACT = "abstract";
  public static final String ADDRESS = "address";
  public static final String ALLOCATION = "allocation";
  public static final String ALLOCATION_REFERENCE = "allocationReference";
  public static final String ANODE = "anode";
  public static final String AORQ = "aorq";
  public static final String ATTACHMENT = "attachment";
  public static final String AWARDED_TIME = "awardedTime";
  public static final String C1 = "c1";
  public static final String C1_RATE = "c1Rate";
  public static final String C2 = "c2";
  public static final String C2_RATE = "c2Rate";
  public static final String COI = "coi";
  public static final String COMMENT = "comment";
  public static final String COMMON = "common";
  public static final String CONSTRAINT = "constraint";
  public static final String CONSTRAINT_REF = "constraintRef";
  public static final String CONTACT = "contact";
  public static final String COUNTRY = "country";
  public static final String DATE = "date";
  public static final String DATE_RANGE = "dateRange";
  public static final String DAY = "day";
  public static final String E = "e";
  public static final String EMAIL = "email";
  public static final String EMBEDDED_TEXT = "embeddedText";
  public static final String END_DATE = "endDate";
  public static final String EPOCH = "epoch";
  public static final String EXP_TIME = "expTime";
  public static final String EXP_TOTAL_TIME = "expTotalTime";
  public static final String EXTENSION = "extension";
  public static final String FAX = "fax";
  public static final String FIRST = "first";
  public static final String FUTURE_TIME_REQUIREMENTS = "futureTimeRequirements";
  public static final String IMPOSSIBLE_DATES = "impossibleDates";
  public static final String INCLINATION = "inclination";
  public static final String INSTITUTION = "institution";
  public static final String INVESTIGATORS = "investigators";
  public static final String KEYWORD = "keyword";
  public static final String KEYWORDS = "keywords";
  public static final String LAST = "last";
  /**
   * Unlike the other values, this one mixes upper and lower case; because XML names are
   * case-sensitive, "lorm" or "LORM" would not match it.
   */
  public static final String LORM = "LorM";
  public static final String MINIMUM_USEFUL_ALLOCATION = "minimumUsefulAllocation";
  public static final String MONTH = "month";
  public static final String N = "n";
  public static final String OBSERVATION = "observation";
  public static final String OBSERVING_MODE = "observingMode";
  public static final String OBS_LIST = "obsList";
  public static final String OPTIMAL_DATES = "optimalDates";
  public static final String PARALLAX = "parallax";
  public static final String PERCENT_USEFUL_TIME = "percentUsefulTime";
  public static final String PERIHELION = "perihelion";
  public static final String PHONE = "phone";
  public static final String PI = "pi";
  public static final String PM1 = "pm1";
  public static final String PM2 = "pm2";
  public static final String PROPOSAL_SUPPORT = "proposalSupport";
  public static final String PUBLICATION = "publication";
  /**
   * Of the resource names declared from here through RESOURCE_COMP_TYPE, only RESOURCE_REF is
   * listed in allTags, so a loop over allTags reaches none of the others.
   */
  public static final String RESOURCE = "resource";
  public static final String RESOURCE_CATEGORY = "resourceCategory";
  public static final String RESOURCE_TYPE = "resourceType";
  public static final String RESOURCE_REF = "resourceRef";
  public static final String RESOURCE_NAME = "resourceName";
  public static final String RESOURCE_LIST = "resourceList";
  public static final String RESOURCE_COMP = "resourceComp";
  public static final String RESOURCE_COMP_NAME = "resourceCompName";
  public static final String RESOURCE_COMP_TYPE = "resourceCompType";
  public static final String REQUIREMENTS = "requirements";
  public static final String RV = "rv";
  public static final String SCHEDULING = "scheduling";
  public static final String SCIENCE_JUSTIFICATION = "scienceJustification";
  public static final String SITE = "site";
  public static final String STAFF_SUPPORT = "staffSupport";
  public static final String START_DATE = "startDate";
  public static final String SYNC_OBSERVING_DATES = "syncObservingDates";
  public static final String TAIZ_DATE = "taizDate";
  public static final String TAIZ_TIME = "taizTime";
  public static final String TARGET = "target";
  public static final String TARGET_BRIGHTNESS = "targetBrightness";
  public static final String TARGET_CATALOG = "targetCatalog";
  public static final String TARGET_DATA = "targetData";
  public static final String TARGET_NAME = "targetName";
  public static final String TARGET_REF = "targetRef";
  /**
   * Neither this name nor TARGET_VEL_FRAME is listed in allTags.
   */
  public static final String TARGET_VELOCITY = "targetVelocity";
  public static final String TARGET_VEL_FRAME = "targetVelFrame";
  public static final String TECHNICAL_JUSTIFICATION = "technicalJustification";
  public static final String TITLE = "title";
  public static final String TOTAL_TIME = "totalTime";
  public static final String TRAVEL_NEEDS = "travelNeeds";
  public static final String YEAR = "year";
  /**
   * Declared after the alphabetical run above, yet allTags lists it in sorted position between
   * OBSERVING_MODE and OBS_LIST.
   */
  public static final String OBSERVATORY = "observatory";

  /**
   * Each slot references a constant above, so it holds the same string as that constant. The order
   * is mostly alphabetical by constant name but not strictly: ALLOCATION_REFERENCE comes before
   * ALLOCATION, and COMMENT after CONSTRAINT_REF. Because of this, lookups must scan the array
   * rather than binary-search it. A newly declared constant joins the array only if it is also
   * added to this list.
   */
  public static final String allTags[] = {
                    ABSTRACT, ADDRESS, ALLOCATION_REFERENCE, ALLOCATION, ANODE, AORQ, 
                    ATTACHMENT, AWARDED_TIME, C1, C1_RATE, C2, C2_RATE, COI, CONIC_SYSTEM, CONSTRAINT, 
                    CONSTRAINT_REF, COMMENT, COMMON, CONTACT, COUNTRY, DATE, DATE_RANGE, DAY, 
                    DEG_DEG_SYSTEM, E, EMAIL, EMBEDDED_TEXT, END_DATE, EPOCH, EXP_TIME, EXP_TOTAL_TIME, 
                    EXTENSION, FAX, FIRST, FUTURE_TIME_REQUIREMENTS, HMS_DEG_SYSTEM, IMPOSSIBLE_DATES, 
                    INCLINATION, INSTITUTION, INVESTIGATORS, KEYWORD, KEYWORDS, LAST, LORM, 
                    MINIMUM_USEFUL_ALLOCATION, MONTH, N, NAMED_SYSTEM, NON_SID_SYSTEM, OBSERVATION, 
                    OBSERVING_MODE, OBSERVATORY, OBS_LIST, OPTIMAL_DATES, PARALLAX, PERCENT_USEFUL_TIME, 
                    PERIHELION, PHASE1_DOCUMENT, PHONE, PI, PM1, PM2, PROPOSAL_SUPPORT, PUBLICATION, 
                    RESOURCE_REF, REQUIREMENTS, RV, SCHEDULING, SCIENCE_JUSTIFICATION, SITE, 
                    STAFF_SUPPORT, START_DATE, SYNC_OBSERVING_DATES, TAIZ_DATE, TAIZ_TIME, TARGET, 
                    TARGET_BRIGHTNESS, TARGET_CATALOG, TARGET_DATA, TARGET_NAME, TARGET_REF, 
                    TECHNICAL_JUSTIFICATION, TITLE, TOTAL_TIME, TRAVEL_NEEDS, YEAR };
}
