/*
 * An example caller of the catalog search library, as the tool's "Add GS" button is one: it
 * searches the first catalog server of resources/pit/skycat.cfg around two targets with a small
 * algorithm that picks the brightest stars, shows the assistant, and prints the stars kept.
 * Any further arguments name more targets, as "name ra dec" in degrees.
 */
import edu.velnero.phase1.tool.shared.PitCatalogServers;
import edu.velnero.shared.cat.Catalog;
import edu.velnero.shared.cat.CatalogEntry;
import edu.velnero.shared.cat.CatalogSearchParameters;
import edu.velnero.shared.cat.ICatalogAlgorithm;
import edu.velnero.shared.cat.assistant.AssistantSearchResult;
import edu.velnero.shared.cat.assistant.CatalogSearchAssistant;
import edu.velnero.shared.util.astroServer.DefaultSearchTarget;
import edu.velnero.shared.util.astroServer.ISearchTarget;
import edu.velnero.shared.util.astroServer.IServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Nothing happens until main runs; the nested BrightestStars is handed to the search assistant,
 * which calls back into its methods.
 */
public class CatalogSearchExample {

    /** Picks the three brightest stars within 5 arcminutes. */
    static class BrightestStars implements ICatalogAlgorithm {
        public CatalogSearchParameters getParameters() {
            return new CatalogSearchParameters(0, 5, 0, 16, 50);
        }

        /**
         * The entries are copied into an ArrayList, so the sort below reorders this list and not
         * the array that getEntries returned.
         */
        public Result select(IServer server, Catalog catalog) {
            List<CatalogEntry> stars = new ArrayList<>(Arrays.asList(catalog.getEntries()));
            // The header index is shifted by three, so the code takes the extra data to begin at
            // the header's fourth column: "mag" at header position 5 is read from extra-data index
            // 2. A header without "mag" gives -4, and the get calls in the sort then throw.
            int mag = Arrays.asList(catalog.getHeader()).indexOf("mag") - 3;
            // The sort is ascending by magnitude, so the brightest star comes first. Each value
            // must be a String holding a number; anything else throws from the cast or from
            // parseDouble.
            stars.sort((a, b) -> Double.compare(Double.parseDouble((String) a.getExtraData().get(mag)),
                                                Double.parseDouble((String) b.getExtraData().get(mag))));
            // Math.min keeps the sublist in range: with two stars both are kept, and with none the
            // array is empty.
            final CatalogEntry[] picked = stars.subList(0, Math.min(3, stars.size()))
                .toArray(new CatalogEntry[0]);
            // The type set here is the first of the options that getStarTypeOptions offers.
            for (CatalogEntry e : picked) e.setType("Guide");
            // The result counts as a success only when at least one star was picked, and only a
            // failure carries a message.
            return new Result() {
                public CatalogEntry[] getSelectedEntries() { return picked; }
                public boolean isSuccess() { return picked.length > 0; }
                public String getMessage() { return picked.length > 0 ? null : "No star within 5'."; }
            };
        }

        public String[] getStarTypeOptions() {
            return new String[] { "Guide", "Wavefront" };
        }

        public String toString() {
            return "the three brightest stars";
        }
    }

    public static void main(String[] args) {
        List<ISearchTarget> targets = new ArrayList<>(Arrays.asList(
            new DefaultSearchTarget("M31", 10.6847, 41.2690),
            new DefaultSearchTarget("M42", 83.8221, -5.3911)));
        // Arguments are read in threes, and a trailing group of one or two is ignored: five
        // arguments give one extra target.
        for (int i = 0; i + 2 < args.length; i += 3) {
            targets.add(new DefaultSearchTarget(args[i], Double.parseDouble(args[i + 1]),
                                                Double.parseDouble(args[i + 2])));
        }
        // A null result is read below as the user cancelling the assistant.
        AssistantSearchResult[] kept = CatalogSearchAssistant.search(null,
            PitCatalogServers.getServers()[0], new BrightestStars(),
            targets.toArray(new ISearchTarget[0]));
        if (kept == null) {
            System.out.println("Cancelled.");
        } else {
            for (AssistantSearchResult r : kept) {
                System.out.println(r.getTarget().getName() + ":");
                for (CatalogEntry e : r.getCatalog().getEntries()) {
                    System.out.println("    " + e.getID() + " " + e.getType() + " " + e.getExtraData());
                }
            }
        }
        // System.exit ends the process whether or not other threads are still running.
        System.exit(0);
    }
}
