package edu.velnero.shared.gui;

import javax.swing.JComponent;

/**
 * A convenience base class for <code>AssistantPage</code>s.
 */
public abstract class AbstractAssistantPage implements Assistant.IAssistantPage {
    /**
     * Set only by getAssistantContent. A subclass that does not override getComponent must call
     * that method before the Assistant shows the page.
     */
    private AssistantContent _content;

    private String _title;
    private Assistant.IAssistantPage _nextPage;

    /**
     * Create a page using the default title.
     */
    protected AbstractAssistantPage() {
        // Used when a subclass gives no title. setTitle can change it later.
        this("Assistant Page");
    }

    /**
     * Create a page with the given title.
     */
    protected AbstractAssistantPage(String title) {
        _title = title;
    }

    /**
     * Return the <code>AssistantContent</code> associated with this page,
     * lazily creating one if needed.
     */
    protected AssistantContent getAssistantContent() {
        if (_content == null) {
            _content = new AssistantContent();
        }
        return _content;
    }

    /**
     * {@inheritDoc}
     */
    public JComponent getComponent() {
        // Does not create content lazily, unlike getAssistantContent.
        return _content.getComponent();
    }

    /**
     * {@inheritDoc}
     */
    public Assistant.IAssistantPage getNext() {
        return _nextPage;
    }

    /**
     * {@inheritDoc}
     */
    public String getTitle() {
        return _title;
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasNext() {
        // Kept consistent with getNext, because Assistant enables Next from hasNext but navigates
        // with getNext.
        return _nextPage != null;
    }

    /**
     * Empty implementation (should be overridden as necessary).
     */
    public void initDisplay() {
    }

    /**
     * Set the next page.
     */
    public void setNext(Assistant.IAssistantPage pg) {
        // Passing null makes this the last page, which enables Finish.
        _nextPage = pg;
    }

    /**
     * Set the title.
     */
    protected void setTitle(String title) {
        _title = title;
    }

    /**
     * {@inheritDoc}
     */
    public boolean validate() {
        // Always true, so the default page never blocks the Next button.
        return true;
    }
}
