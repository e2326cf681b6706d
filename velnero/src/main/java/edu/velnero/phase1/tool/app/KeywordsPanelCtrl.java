/*
 * Runs the keywords page of a proposal editor, which has two lists: keywords still available for
 * the chosen category, and keywords selected for the proposal. The category radio buttons reload
 * the available list and clear the selection. The arrow buttons move a selected run of rows
 * between the two lists. A data listener on the selected list writes every change back into the
 * edited keyword set. doEdit fills both lists from the document's keyword set. While it loads, the
 * edited set is null, so that write-back does nothing.
 */
package edu.velnero.phase1.tool.app;

import edu.velnero.phase1.model.P1KeywordSet;
import edu.velnero.phase1.tool.app.ui.KeywordsPanel;
import edu.velnero.phase1.tool.shared.AbstractPageCtrl;
import edu.velnero.phase1.tool.shared.PitXMLData;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

final class KeywordsPanelCtrl extends AbstractPageCtrl {

    private P1KeywordSet _p1KeywordSet;
    private KeywordsPanel _keywordsPanel;
    private KeywordListModel _availableListModel;
    private KeywordListModel _selectedListModel;
    private JRadioButton[] _categoryButtons;

    public KeywordsPanelCtrl(KeywordsPanel keywordsPanel) {
        super(keywordsPanel);
        _keywordsPanel = keywordsPanel;

        _initKeywordLists(keywordsPanel);
        _initCategoryButtons(keywordsPanel);
        _initKeywordMovementButtons(keywordsPanel);
    }

    private void _initCategoryButtons(final KeywordsPanel keywordsPanel) {
        // Each button at index i is paired with Category.TYPES[i]. doEdit indexes this array by a
        // category's type code, so a type code must equal its category's position in TYPES.
        final JRadioButton[] categoryButtons = new JRadioButton[P1KeywordSet.Category.TYPES.length];
        // Kept, so that doEdit can select the button of the proposal's category.
        _categoryButtons = categoryButtons;
        categoryButtons[0] = keywordsPanel.getNoneButton();
        categoryButtons[1] = keywordsPanel.getExtraGalacticButton();
        categoryButtons[2] = keywordsPanel.getGalacticButton();
        categoryButtons[3] = keywordsPanel.getSolarSystemButton();

        for (int i = 0; i < categoryButtons.length; ++i) {
            final P1KeywordSet.Category category = P1KeywordSet.Category.TYPES[i];

            class CatListener implements ActionListener {

                P1KeywordSet.Category _category;

                CatListener(P1KeywordSet.Category category) {
                    _category = category;
                }

                public void actionPerformed(ActionEvent e) {
                    // The set is null while doEdit loads the lists. Reselecting the current
                    // category is ignored, so it does not wipe the selection.
                    final P1KeywordSet set = getEditedKeywordSet();
                    if ((set != null) && (set.getCategory() != _category)) {
                        set.setCategory(_category);
                        // This clears the selected list, which fires intervalRemoved when it had
                        // rows. The selected-list listener then writes an empty keyword list into
                        // the set, so changing category drops the chosen keywords.
                        _switchCategory(_category);
                    }
                }
            }
            JRadioButton button = categoryButtons[i];
            button.addActionListener(new CatListener(category));

        }
    }

    private void _initKeywordLists(KeywordsPanel keywordsPanel) {
        JList availableKeywords = keywordsPanel.getAvailableList();
        // _moveKeywords moves every row from the minimum to the maximum selected index. That
        // matches what the user picked only when the selection is a single interval.
        availableKeywords.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        _availableListModel = new KeywordListModel(this);
        availableKeywords.setModel(_availableListModel);

        JList selectedKeywords = keywordsPanel.getSelectedList();
        selectedKeywords.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        _selectedListModel = new KeywordListModel(this);
        selectedKeywords.setModel(_selectedListModel);
        // Each kind of event is handled the same way: the whole current selected list replaces the
        // set's keywords. This covers moves in either direction and the clear done by a category
        // switch.
        _selectedListModel.addListDataListener(new ListDataListener() {
            // they're all the same...

            private void _update() {
                P1KeywordSet set = getEditedKeywordSet();
                if (set == null) {
                    return;
                }

                // Passes a read-only view backed by the model's list, not a snapshot.
                set.setKeywords(_selectedListModel.getKeywords());
            }

            public void contentsChanged(ListDataEvent e) {
                _update();
            }

            public void intervalAdded(ListDataEvent e) {
                _update();
            }

            public void intervalRemoved(ListDataEvent e) {
                _update();
            }

        });
    }

    /**
     * The right button moves the selected keywords from the available list
     * to the selected list; the left button moves them back.
     */
    private void _initKeywordMovementButtons(final KeywordsPanel panel) {

        panel.getRightButton().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                _moveKeywords(panel.getAvailableList(), panel.getSelectedList());
            }
        });

        panel.getLeftButton().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                _moveKeywords(panel.getSelectedList(), panel.getAvailableList());
            }
        });
    }

    /**
     * Moves the selected interval of fromList into toList, keeping
     * toList sorted.
     */
    final void _moveKeywords(JList fromList, JList toList) {
        // Both indices are -1 when nothing is selected, and then nothing is moved.
        int minIndex = fromList.getMinSelectionIndex();
        int maxIndex = fromList.getMaxSelectionIndex();
        if (minIndex == -1 || maxIndex == -1) {
            return;
        }
        // Cleared before the rows are removed, so the selection does not point at rows that are
        // about to disappear.
        fromList.clearSelection();
        KeywordListModel fromModel = (KeywordListModel) fromList.getModel();
        KeywordListModel toModel = (KeywordListModel) toList.getModel();
        // Works on a copy so that the appends and the sort happen before the target model fires a
        // single change. For example, moving rows 1..2 of [a, b, c, d] into [e] gives [b, c, e].
        List toKeywords = toModel.getKeywordsCopy();
        for (int i = minIndex; i <= maxIndex; ++i) {
            toKeywords.add(fromModel.getElementAt(i));
        }
        // Sorts by natural order, so every element must be Comparable with the others.
        Collections.sort(toKeywords);
        // The target is updated before the source loses the rows. When the target is the selected
        // list, its listener sees the full new list at once.
        toModel.setKeywords(toKeywords);
        // Removes rows 1..2 of the example, so the source becomes [a, d].
        fromModel.clear(minIndex, maxIndex);
    }

    private void _switchCategory(P1KeywordSet.Category category) {
        PitXMLData pitXMLData = PitXMLData.getInstance();
        // Without the shared XML data, neither list changes.
        if (pitXMLData == null) {
            return;
        }

        _availableListModel.setKeywords(pitXMLData.getKeywords(category));
        _selectedListModel.clear();
    }

    protected void doEdit() {
        // No set is edited while the lists load, so loading them writes nothing into the set;
        // its keywords are copied first, since they may be a view of the selected list.
        _p1KeywordSet = null;
        P1KeywordSet set = getDocument().getCommon().getKeywordSet();
        List contents = new ArrayList(set.getKeywords());
        // setSelected does not fire the button's action listener. Even if the listener ran, the
        // set is still null here, so it would write nothing.
        _categoryButtons[set.getCategory().getTypeCode()].setSelected(true);
        _switchCategory(set.getCategory());

        // Keywords are moved out of the available list, so each keyword shows in only one list.
        // removeAll drops every entry equal to a selected keyword.
        _selectedListModel.setKeywords(contents);
        _availableListModel.removeKeywords(contents);
        _p1KeywordSet = set;
    }

    protected java.awt.Component getDefaultFocusableComponent() {
        return _keywordsPanel.getNoneButton();
    }

    public P1KeywordSet getEditedKeywordSet() {
        return _p1KeywordSet;
    }

    /**
     * A list model over a raw ArrayList of keywords. Every mutator fires an event, which is how
     * the selected-list listener learns of changes.
     */
    private static class KeywordListModel
        extends
            AbstractListModel {

        private final KeywordsPanelCtrl ctrl;

        KeywordListModel(KeywordsPanelCtrl ctrl) {
            this.ctrl = ctrl;
            data = new ArrayList();
        }

        private ArrayList data;

        /**
         * Returns whether anything was removed, so that callers fire a removal event only for a
         * non-empty list.
         */
        private boolean _clear() {
            if (data.size() == 0) {
                return false;
            }
            data.clear();
            return true;
        }

        void clear() {
            // The size is read before clearing because the event needs the last removed index. For
            // example, 3 rows give the interval 0..2.
            int size = data.size();
            if (_clear()) {
                fireIntervalRemoved(this, 0, size - 1);
            }
        }

        void clear(int fromIndex, int toIndex) {
            // Removes from the high index downward, so each removal leaves the lower indices still
            // to be removed in place.
            for (int i = toIndex; i >= fromIndex; --i) {
                data.remove(i);
            }
            fireIntervalRemoved(this, fromIndex, toIndex);
        }

        public Object getElementAt(int index) {
            return data.get(index);
        }

        List getKeywords() {
            // A live view: later changes to data show through it.
            return Collections.unmodifiableList(data);
        }

        List getKeywordsCopy() {
            // A shallow clone, so the caller can add to it without touching the model.
            return (List) data.clone();
        }

        public int getSize() {
            return data.size();
        }

        void removeKeywords(List keywords) {
            this.data.removeAll(keywords);
            // -1, -1 names no particular range. The selected-list listener ignores the range and
            // rereads the whole list.
            fireContentsChanged(this, -1, -1);
        }

        void setKeywords(List keywords) {
            _clear();
            // A null or empty list leaves the model empty, but the change event is still fired.
            if (keywords != null && keywords.size() > 0) {
                data.addAll(keywords);
            }
            fireContentsChanged(this, -1, -1);
        }

        void setKeywords(String[] keywords) {
            _clear();
            if (keywords != null) {
                for (int i = 0; i < keywords.length; ++i) {
                    data.add(keywords[i]);
                }
            }
            fireContentsChanged(this, -1, -1);
        }
    }
}
