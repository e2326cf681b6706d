package edu.velnero.phase1.gbtExt.pit;

import edu.velnero.phase1.io.xml.XmlHelper;
import edu.velnero.phase1.model.IP1ExtURLData;
import edu.velnero.phase1.model.P1Attachment;
import edu.velnero.phase1.model.P1Document;
import edu.velnero.phase1.model.P1Exception;
import edu.velnero.phase1.model.P1Investigator;
import edu.velnero.phase1.model.P1Observatory;
import edu.velnero.phase1.submit.ISubmitter;
import edu.velnero.phase1.submit.InputDescriptions;
import edu.velnero.phase1.submit.SubmitterException;
import edu.velnero.phase1.submit.SubmitterFactory;
import edu.velnero.shared.util.httpFetch.HttpFetchEvent;
import edu.velnero.shared.util.httpFetch.HttpFetchListener;
import edu.velnero.shared.util.httpFetch.HttpFetcher;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;

/**
 * A helper for submitting a proposal.  This is just a convenience that assists
 * in building the <code>InputDescriptions</code> object to pass to the submitter.
 *
 * @see SubmitPage
 */
public final class SubmitHelper {
    /**
     * The top-level <code>P1Document</code>.
     */
    P1Document _doc;

    /**
     * The observatory.
     */
    P1Observatory _obs;

    /**
     * The list of submit urls.
     */
    IP1ExtURLData[] _urlData;

    /**
     * The descriptions built by the latest call to submit; each call starts from fresh ones.
     */
    InputDescriptions _id = new InputDescriptions();

    /**
     * Creates a new instance of <code>SubmitHelper</code>.
     *
     * @param doc the project.
     * @param obs the observatory.
     * @param urlData the submit url data.
     */
    public SubmitHelper(P1Document doc, P1Observatory obs, IP1ExtURLData[] urlData) {
        _doc     = doc;
        _obs     = obs;
        _urlData = urlData;
    }

    private void _dumpAttachments(List list) {
        ListIterator it = list.listIterator();
        while (it.hasNext()) {
            P1Attachment attach = (P1Attachment) it.next();
        }
    }

    /**
     * Gets the list of attachments that need to be bundled up.
     */
    private List _getAttachments() {
        // Scientific justification attachments come first, then technical justification ones.
        List p1 = _doc.getCommon().getScientificJustification().getAttachments();
        List p2 = _obs.getTechnicalJustification().getAttachments();

        List list = new ArrayList();
        list.addAll(p1);
        list.addAll(p2);

        return list;
    }

    /**
     * Returns the fetch URL or the submit URL for the country, or null when the country has no
     * entry.
     */
    private String _getURL(String country, boolean fetchUrl) {
        IP1ExtURLData d = _getURLData(country);
        if (d == null)
            return null;
        return (fetchUrl ? d.getFetchURL() : d.getSubmitURL());
    }

    private IP1ExtURLData _getURLData(String country) {
        if (_urlData == null)
            return null;
        for (int i=0; i<_urlData.length; i++) {
            IP1ExtURLData u = _urlData[i];
            // The first entry whose hint equals the country wins; a null array means no entry.
            if (u.getHint().equals(country))
                return u;
        }
        return null;
    }


    /**
     * Builds the <code>InputDescriptions</code> object using this objects'
     * <code>P1Document</code> and the attachments, and submits it to the
     * url for the given country.
     */
    public void submit(String country, final SubmitListener listener) {
        _id = new InputDescriptions();
        List attList = _getAttachments();

        for (ListIterator li = attList.listIterator(); li.hasNext(); ) {
            P1Attachment a = (P1Attachment) li.next();
            // The first missing attachment aborts the submit, and attachments added before it stay
            // in _id.
            try {
                _id.addFile(a.getSource(), a.getName());
            } catch (SubmitterException e) {
                listener.fetchFailed("Attachment: " + a.getSource() + " was not found.");
                return;
            }
        }

        // Get the submit url data corresponding to the submitting country.
        IP1ExtURLData urlData = _getURLData(country);

        if (urlData == null) {
            listener.fetchFailed("No URLs were available for country: " + country + ".");
            return;
        }

        // Get the submitter
        SubmitterFactory submitFactory = new SubmitterFactory();
        // The submitter is chosen by the submit type of the country's URL entry; no match aborts.
        ISubmitter       submitter     = submitFactory.get(urlData.getSubmitType());

        if (submitter == null) {
            listener.fetchFailed("No submitter was found for type: " + urlData.getSubmitType() + ".");
            return;
        }

        // Generate the proposal xml.
        InputStream is = null;
        try {
            XmlHelper helper = new XmlHelper(_doc);
            helper.setShortNamesFeature(true);
            is = helper.writeDocument();
        } catch (P1Exception p1e) {
            listener.fetchFailed("XML conversion failed: " + p1e);
            return;
        }
        try {
            // The generated document is always sent under the name proposal.xml.
            _id.addInput(is, "proposal.xml", "proposal.xml");
        } catch (SubmitterException e) {
            listener.fetchFailed("Failed while adding the attachments with:" + e.getMessage());
            return;
        }
        // The submitter receives the principal investigator's first and last names and the
        // proposal title.
        Properties p = new Properties();
        P1Investigator pi = _doc.getCommon().getInvestigators().getPrimaryInvestigator();
        p.setProperty("first", pi.getFirstName());
        p.setProperty("last",  pi.getLastName());
        p.setProperty("title", _doc.getCommon().getTitle());

        listener.fetchInfo("Submitting to " + country + " URL: " + urlData.getSubmitURL());

        // Adapts fetcher events to SubmitListener; each event's source is assumed to be an
        // HttpFetcher.
        HttpFetchListener fetchListener = new HttpFetchListener() {

            public void fetchCancelled(HttpFetchEvent event) {
                listener.fetchCancelled();
            }

            public void fetchCompleted(HttpFetchEvent event) {
                listener.fetchCompleted(((HttpFetcher) event.getSource()).getFetchResults());
            }

            public void fetchFailed(HttpFetchEvent event) {
                listener.fetchFailed(((HttpFetcher) event.getSource()).getErrorMessage());
            }
        };


        // Send it to the submitter
        try {
            // Errors thrown here are reported directly; results and failures of the fetch itself
            // arrive through fetchListener.
            submitter.submit(fetchListener, _id, p, urlData.getSubmitURL());
        } catch (SubmitterException e) {
            listener.fetchFailed("Failed while submitting." + e.getMessage());
            return;
        }
    }

}
