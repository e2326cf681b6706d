package edu.velnero.shared.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out a container's components in one row or one column, in order,
 * with a gap between them.  With square cells every component gets the size
 * of the largest along the axis, as buttons in a row do; with fill each
 * component spans the container across the axis.  It keeps no state of its
 * own, so one instance may serve many containers.
 */
public class SquareLayout implements LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int _axis;
    private int _gap;
    private boolean _fill;
    private boolean _square;

    /**
     * A row of square cells with a gap of 5.
     */
    public SquareLayout() {
        this(HORIZONTAL, 5, true, true);
    }

    public SquareLayout(int axis, int gap, boolean fill, boolean square) {
        _axis = axis;
        _gap = gap;
        _fill = fill;
        _square = square;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    private int _along(Dimension d) {
        return (_axis == HORIZONTAL) ? d.width : d.height;
    }

    private int _across(Dimension d) {
        return (_axis == HORIZONTAL) ? d.height : d.width;
    }

    private Dimension _size(Container parent, boolean preferred) {
        int along = 0, across = 0, largest = 0, n = 0;
        for (int i = 0; i < parent.getComponentCount(); ++i) {
            Component c = parent.getComponent(i);
            if (!c.isVisible()) continue;
            Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            along += _along(d);
            largest = Math.max(largest, _along(d));
            across = Math.max(across, _across(d));
            ++n;
        }
        if (_square) along = largest * n;
        if (n > 1) along += _gap * (n - 1);
        Insets in = parent.getInsets();
        return (_axis == HORIZONTAL) ?
            new Dimension(along + in.left + in.right, across + in.top + in.bottom) :
            new Dimension(across + in.left + in.right, along + in.top + in.bottom);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return _size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return _size(parent, false);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int acrossSpace = (_axis == HORIZONTAL) ?
            parent.getHeight() - in.top - in.bottom : parent.getWidth() - in.left - in.right;
        int largest = 0;
        for (int i = 0; i < parent.getComponentCount(); ++i) {
            Component c = parent.getComponent(i);
            if (c.isVisible()) largest = Math.max(largest, _along(c.getPreferredSize()));
        }
        int pos = (_axis == HORIZONTAL) ? in.left : in.top;
        for (int i = 0; i < parent.getComponentCount(); ++i) {
            Component c = parent.getComponent(i);
            if (!c.isVisible()) continue;
            Dimension d = c.getPreferredSize();
            int along = _square ? largest : _along(d);
            int across = _fill ? acrossSpace : Math.min(_across(d), acrossSpace);
            if (_axis == HORIZONTAL) {
                c.setBounds(pos, in.top, along, across);
            } else {
                c.setBounds(in.left, pos, across, along);
            }
            pos += along + _gap;
        }
    }
}
