package edu.velnero.shared.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A layout manager that arranges components in a grid with a fixed number of columns.
 * <p>
 * The container does not have to be fully populated.
 * Since a components' x,y coordinates are not taken into account the ordering of components
 * in the container determines their position in the grid.
 */
public class FormLayout implements LayoutManager {

  public static final int HORIZONTAL_GAP_DEFAULT = 5;
  public static final int VERTICAL_GAP_DEFAULT = 5;

  public static final int LEFT_ALIGN = 0;
  public static final int RIGHT_ALIGN = 1;
  public static final int TOP_ALIGN = 2;
  public static final int BOTTOM_ALIGN = 3;
  public static final int CENTER_ALIGN = 4;

  /**
   * Sentinels that can never be a real index. setColumnWidth, setColumnWidthAuto and setRowHeight
   * use them to address every column or row.
   */
  public static final int ALL_COLUMNS = Integer.MAX_VALUE;
  public static final int ALL_ROWS = Integer.MAX_VALUE;

  public static final int UNSET = -1;
  public static final int NONE = 0;
  public static final int HORIZONTAL = 1;
  public static final int VERTICAL = 2;
  /**
   * Fill values are bit flags. BOTH is 3, HORIZONTAL and VERTICAL combined.
   */
  public static final int BOTH = HORIZONTAL | VERTICAL;

  public static final int AUTO = -1;

  private int _vgap;
  private int _hgap;
 
  private int _ncols;

  private int[] _columnWidths;

  private ResizableArray _rowHeights;
  private boolean _uniformW;
  private boolean _uniformH;

  private int[] _columnWeights;
  private ResizableArray _rowWeights;

  private _2DArray _fill;

  private Set _spanningRectangles = new LinkedHashSet();
  private List _sublets = new ArrayList();
  private _2DArray _horizontalAlignment;
  private _2DArray _verticalAlignment;
  private _2DArray _verticalSubletAlignment;

  /**
   * Instance variable to cache the information of how the grid will layout
   * based on the contents of the container
   */
  private GridInfo _gridInfo = null;

  /**
   * A class to maintain internal information about the layout of the grid as
   * a result of laying out the grid based on preferred layout or minumum layout.
   */
  private class LayoutInfo {
    LayoutInfo() {}
    
    int[] colWidths = new int[0];
    int[] rowHeights = new int[0];
    int compH = UNSET;
    int compW = UNSET;
    GridInfo gridInfo;
    int width = 0;
    int height = 0;
    
    public String toString() {
      String out = "LayoutInfo - \ncolumn widths: ";
      for (int i = 0; i < colWidths.length; i++) {
        out += (new StringBuffer()).append(colWidths[i]).append(",").toString();
      }
      out += "\nrow heights: ";
      for (int i = 0; i < rowHeights.length; i++) {
        out += (new StringBuffer()).append(rowHeights[i]).append(",").toString();
      }
      out += "\ntotal width: " + width + "  total height: " + height;
      return out;
    }
  }
  
  /**
   * A private class to maintain the order in which components are added to
   * the container and their logical ordering in the 2D space.
   * The order is the physical order and position in the @link java.awt.Container.
   */
  private class CellInfo {
    CellInfo() {}

		/**
		 * Copy constructor
		 * @param cellInfo existing CellInfo to copy
		 */
		CellInfo(CellInfo cellInfo) {
			this.leftSublet = cellInfo.leftSublet;
			this.normalComponent = cellInfo.normalComponent;
			this.rightSublet = cellInfo.rightSublet;
		}

    Component leftSublet = null;
    Component normalComponent = null;
    Component rightSublet = null;
    int leftSubletWidth = UNSET;
    int normalComponentWidth = UNSET;
    int rightSubletWidth = UNSET;
    int leftSubletHeight = UNSET;
    int normalComponentHeight = UNSET;
    int rightSubletHeight = UNSET;
  }
  
  /**
   * Class to maintain the order in which components are added to the
   * container and their logical ordering in the 2D space.  The order
   * is cached as CellInfo populated with components taken from the physical
   * order and position in the Container.
   */
  private class GridInfo {
    GridInfo() {
      // One list of CellInfo per column. Cells are appended in row-major order, so a cell's
      // position in its list is its row.
      cells = new List[getColumnCount()];
			for (int i = 0; i < getColumnCount(); i++)
				cells[i] = new ArrayList();
    }

    int lastColumn = 0;
    int lastRow = 0;
    int nsublets = 0;
    List[] cells;

    void addCellInfo(int col, CellInfo info) {
      cells[col].add(info);
    }

    CellInfo getCellInfo(int row, int col) {
      // An out-of-range row or column gives null instead of throwing.
      if ((col < 0) || (col >=  cells.length))
	      return null;
      if ((row < 0) || (row >= cells[col].size()))
	      return null;
      return (CellInfo) cells[col].get(row);
    }
  }

  /**
   * Resizable 1D integer array with a fixed default value
   */
  private class ResizableArray {
    private int[] _array = new int[0];
    private int _default;

    ResizableArray(int dflt) {
      _default = dflt;
    }

    private void _resize(int dim) {
      int[] newArray = new int[dim];
      if (dim < _array.length)
				System.arraycopy(_array, 0, newArray, 0, dim);
      else {
				// The final slot is left at zero. _resize is only called from set with index + 1,
				// and set writes that slot right after.
				Arrays.fill(newArray, 0,  newArray.length-1, _default);
				System.arraycopy(_array, 0, newArray, 0, _array.length);
          }
      _array = newArray;
    }

    int get(int index) {
      if (index < 0)
	      throw new IllegalArgumentException((new StringBuffer()).append("bad index ").append(index).append(" must be positive").toString());
      // Indices never set read as the default, so the array only grows when a value is stored.
      if (index >= _array.length)
				return _default;
      return _array[index];
    }

    void set(int index, int value) {
      if (index < 0)
				throw new IllegalArgumentException((new StringBuffer()).append("bad index ").append(index).toString());
      if (index >= _array.length)
				_resize(index + 1);
      _array[index] = value;
    }

    void setAll(int value) {
      Arrays.fill(_array, value);
      // Also changes the default, so indices beyond the current size follow the new value.
      _default = value;
    }

    void setDefault(int value) {
      _default = value;
    }

    int size() {
      return _array.length;
    }
  }

  /**
   * Simple wrapper for double array of ResizableArrays
   */
  private class _2DArray {
    private ResizableArray[] columns;

    _2DArray(int numColumns) {
      this(numColumns, 0);
    }

    _2DArray(int numColumns, int defaultValue) {
      columns = new ResizableArray[numColumns];
      for (int i = 0; i < numColumns; i++)
        columns[i] = new ResizableArray(defaultValue);
    }

    /**
     * Storage is per column. A row index past the stored rows yields that column's default.
     */
    int get(int row, int column) {
      return columns[column].get(row);
    }

    void set(int row, int column, int fillVal) {
      columns[column].set(row, fillVal);
    }

    void setAll(int fillVal) {
      for (int i = 0; i < columns.length; i++)
				columns[i].setAll(fillVal);
    }

    void setColumn(int column, int fillVal) {
      columns[column].setAll(fillVal);
    }

    void setRow(int row, int fillVal) {
      for (int i = 0; i < columns.length; i++)
				columns[i].set(row, fillVal);
    }

  }

  /**
   * A logicl 2D point with constant number of columns
   */
  private static class Cell extends Point {

    private final FormLayout formLayout;
    private int _ncols;

    Cell(FormLayout formLayout, int x, int y, int ncols) {
      super(x, y);
      this.formLayout = formLayout;
      _ncols = ncols;
    }

    /**
     * Compares the cells location with a row,column location
     * @param row the row to compare with
     * @param col the column to compare with
     * @return true if this cell is after the given location (left to right, top to bottom)
     */
    boolean after(int row, int col) {
      return FormLayout.after(x, y, row, col);
    }

    boolean before(int row, int col) {
      return FormLayout.before(x, y, row, col);
    }

    int getColumnCount() {
      return _ncols;
    }

    /**
     * Moves back a cell row-wise to the left.
     * @return true if succeeds otherwise false if the first cell has been reached
     */
    boolean rollBackward() {
      // Returns false at (0,0) without moving.
      if ((x == 0) && (y == 0))
	return false;
      x--;
      if (x < 0) {
	x = getColumnCount() - 1;
	y--;
      }
      return true;
    }

    /**
     * Moves foward a cell row-wise to the right.
     */
    void rollForeward() {
      // Wraps to the next row after the last column. With 3 columns, cell (2,0) moves to (0,1).
      x++;
      if (x >= getColumnCount()) {
	x = 0;
	y++;
      }
    }

    public String toString() {
      return (new StringBuffer()).append("cell(").append(x).append(",").append(y).append(")").toString();
    }
  }

  /**
   * Default constructor sets horizontal and vertical gaps to 5.
   * @param ncols number of columns.
   */
  public FormLayout(int ncols) throws IllegalArgumentException {
    this(ncols, HORIZONTAL_GAP_DEFAULT, VERTICAL_GAP_DEFAULT);
  }

  /**
   * Contructor for a FormLayout with explicit gap widths
   * @param ncols number of columns.
   * @param hgap horizontal gap
   * @param vgap vertical gap
   */
  public FormLayout(int ncols, int hgap, int vgap) throws IllegalArgumentException {
    this(ncols, hgap, vgap, false, false);
  }

  public FormLayout(int ncols, int hgap, int vgap, boolean uniformH, boolean uniformW) throws IllegalArgumentException {
    if (hgap < 0)
      throw new IllegalArgumentException((new StringBuffer()).append("horizontal gap must be non-negative, not: ").append(hgap).toString());
    if (vgap < 0)
      throw new IllegalArgumentException((new StringBuffer()).append("vertical gap must be non-negative, not: ").append(vgap).toString());
    _ncols = ncols;
    _hgap = hgap;
    _vgap = vgap;
    _uniformH = uniformH;
    _uniformW = uniformW;
    _columnWidths = new int[_ncols];
    // Must come after _columnWidths is created. Every column starts automatic.
    setColumnWidthAuto(FormLayout.ALL_COLUMNS);
    // UNSET and AUTO are both -1, so a row height that was never set reads as automatic.
    _rowHeights = new ResizableArray(UNSET);
    _columnWeights = new int[ncols];
    _rowWeights = new ResizableArray(0);
    _fill = new _2DArray(ncols, NONE);
    _horizontalAlignment = new _2DArray(ncols, CENTER_ALIGN);
    _verticalAlignment = new _2DArray(ncols, CENTER_ALIGN);
    _verticalSubletAlignment = new _2DArray(ncols, CENTER_ALIGN);
  }

  public void addLayoutComponent(String name, Component comp) { }

  /**
   * Adds a spanning Rectangle to the list of spanning Rectangles, if it doesn't
   * intersect with any existing Rectangles.
   * @param rect Rectangle spanning cells and or spanning rows/columns
   * @return true if the Rectangle was added to the list successfully and false if
   * it intersects with an existing intersecting Rectangle.
   */
  public boolean addSpan(Rectangle rect) {
    if (intersectsSpans(rect)) {
      return false;
    } else {
      // A copy is stored, so later changes to the caller's rectangle do not move the span.
      _spanningRectangles.add(new Rectangle(rect));
      return true;
    }
  }

  public boolean addSublet(int col, int startRow, int endRow, boolean right) {
		return addSublet(col, startRow, endRow, right, UNSET);
  }

  public boolean addSublet(int col, int startRow, int endRow, boolean right, int fill) {
    // endRow is inclusive. startRow 2 and endRow 4 give a rectangle one column wide and three rows
    // high.
    Rectangle r = new Rectangle(col, startRow, 1, endRow - startRow + 1);
    if (col >= getColumnCount()) return false;
    // Sublets on both sides are checked against the same rectangles. A left and a right sublet
    // over overlapping rows of one column are therefore rejected as intersecting.
    if (intersectsSublets(r) ) {
      return false;
    }
    Sublet sublet = new Sublet(this, r, right, fill);
    if (getSublets().add(sublet)) {
      // Sorting keeps the order that _getGridInfo relies on when it walks the sublets alongside
      // the components: row first, then column, then left before right.
      Collections.sort(_sublets);
      return true;
    } else
    return false;
  }

  /**
   * Row-major ordering: rows are compared first, and columns only when the rows are equal. Equal
   * positions are neither before nor after each other.
   */
  private static boolean after(int row1, int col1, int row2, int col2) {
    if (row1 > row2) return true;
    else if (row1 < row2) return false;
    else if (col1 > col2) return true;
    else return false;
  }

  private static boolean before(int row1, int col1, int row2, int col2) {
    if (row1 < row2) return true;
    else if (row1 > row2) return false;
    else if (col1 < col2) return true;
    else return false;
  }

  public int getColumnCount() {
    return _ncols;
  }

  public int getColumnWeight(int column) {
    return _columnWeights[column];
  }

  public int getRowWeight(int row) {
    return _rowWeights.get(row);
  }

  public int getColumnWidth(int column) {
    if ((column < 0) || (column >= getColumnCount()))
      return UNSET;
    return _columnWidths[column];
  }

  public int getFill(int row, int col) {
    return _fill.get(row, col);
  }

  public int getHorizontalAlignment(int row, int col) {
    return _horizontalAlignment.get(row, col);
  }

  public int getHorizontalGap() {
    return _hgap;
  }

  public int getRowHeight(int index) {
    if (index < 0)
      throw new IllegalArgumentException((new StringBuffer()).append("bad row index: ").append(index).toString());
    return _rowHeights.get(index);
  }

  public Set getSpans() {
    return _spanningRectangles;
  }

  public int getSubletCount() {
    return getSublets().size();
  }

  public Collection getSublets() {
    return _sublets;
  }

  public int getVerticalAlignment(int row, int col) {
    return _verticalAlignment.get(row, col);
  }

  public int getVerticalGap() {
    return _vgap;
  }

  /**
   * Returns whether the set of spanning Rectangles intersect a given Rectangle.
   * @param rect Rectangle to test for intersection
   * @return true if the given Rectangle intersects an existing spanning Rectangle and
   * false otherwise.
   */
  public boolean intersectsSpans(Rectangle rect) {
    return _intersectsRectangles(rect, _spanningRectangles);
  }

  public boolean intersectsSublets(Rectangle rect) {
    return _intersectsRectangles(rect, getSublets());
  }

  private boolean _intersectsRectangles(Rectangle r1, Collection rs2) {
    Iterator iterator = rs2.iterator();
    Rectangle r2 = null;
    while (iterator.hasNext()) {
      r2 = (Rectangle) iterator.next();
      // Rectangle.intersects is false when either rectangle has zero or negative width or height,
      // so such a rectangle never conflicts.
      if (r1.intersects(r2))
				return true;
    }
    return false;
  }

  /**
   * Checks to see if a column should be sized to automatically fit
   * its contents.
   * The width can be determined by calling getColumnWidth
   * @param column the column number to check
   */
  public boolean isColumnWidthAuto(int column) {
    if ((column < 0) || (column >= getColumnCount()))
      return false;
    return _columnWidths[column] == AUTO;
  }

  /**
   * Checks to see if a row should be sized to automatically fit
   * the components contents.
   * @param row the row number to check
   */
  public boolean isRowHeightAuto(int row) {
    if (row < 0)
      return false;
    return _rowHeights.get(row) == AUTO;
  }

  public boolean isUniformHeight() {
    return _uniformH;
  }

  public boolean isUniformWidth() {
    return _uniformW;
  }

  /**
   * Lays out the components in grid order, placing sublets beside the
   * normal component of their cells and stretching filled sublets over the
   * rows they span.
   */
  public void layoutContainer(Container ctnr) {
    // An empty container is left untouched, since its grid info has no cells to read.
    if (ctnr.getComponentCount() == 0)
      return;

    LayoutInfo layoutInfo = _getLayoutSize(ctnr, true);
    GridInfo gridInfo = layoutInfo.gridInfo;

    Insets insets = ctnr.getInsets();
    Dimension size = ctnr.getSize();
		Dimension offsetSize = new Dimension(size);

    int[] rowOffsets = new int[gridInfo.lastRow + 1];
    int[] rowHeights = new int[gridInfo.lastRow + 1];

    List spannedComponents = new ArrayList();
    List spannedRectangles = new ArrayList();

    int totalCW = _getTotalColumnWeight();
    int totalRW = _getTotalRowWeight();

    // Extra space is never negative. A container smaller than the preferred layout gets no
    // shrinking.
    int excessCW = (int) Math.max(offsetSize.getWidth() - layoutInfo.width, 0);
    int excessRW = (int) Math.max(offsetSize.getHeight() - layoutInfo.height, 0);

    Component component = null;
    int y = insets.top;
    int index = 0;
    int subletIndex = 0;
    CellInfo cellInfo = null;
    Sublet sublet = null;
    if (subletIndex < getSubletCount())
      sublet = (Sublet) _sublets.get(subletIndex);
    for (int row = 0; row <= gridInfo.lastRow; row++) {
      rowOffsets[row] = y;
      int excessCol = 0;
      if (totalRW > 0)
				excessCol = getRowWeight(row) * excessRW / totalRW;
      int x = insets.left;
      int cH = layoutInfo.rowHeights[row];
      int maxCol;
      // The last row may be partial, so it stops at the last filled column. The column lists are
      // shorter there.
      if (row == gridInfo.lastRow)
				maxCol = gridInfo.lastColumn;
      else {
        maxCol = getColumnCount() - 1;
      }
      int maxH = 0;
      for (int col = 0; col <= maxCol; col++) {
        int excessRow = 0;
        if (totalCW > 0)
					excessRow = getColumnWeight(col) * excessCW/totalCW;
        int cW = layoutInfo.colWidths[col];
        int xR = x;
        // xEnd keeps the cell's right edge, because x is pulled left below to make room for a
        // right sublet.
        int xEnd = x + cW + excessRow;
        x = x + cW + excessRow;
        int h = 0;
        int w = 0;
        // placing right sublet components
        component = ((CellInfo) gridInfo.cells[col].get(row)).rightSublet;
        if (component != null){
          Rectangle r = _getSublet(row, col, true);
          if (r != null) {
	    // save component and rectangle for later spanning
	    spannedRectangles.add(r);
	    spannedComponents.add(component);
	    Dimension dim = component.getPreferredSize();
	    if ((r.x == col) && (r.y == row)) {
	      // The right sublet is pinned to the cell's right edge, and only in its origin cell. In
	      // later rows of its span it only narrows the room left for the normal component.
	      component.setBounds(x - dim.width, y, dim.width, dim.height);
	      index++;
	    }
	    x -= (dim.width + getHorizontalGap());
	  }
	    }
        // placing left sublet components
        component = ((CellInfo) gridInfo.cells[col].get(row)).leftSublet;
        if (component != null){
          Rectangle r = _getSublet(row, col, false);
          if (r != null) {
	    // save component and rectangle for later spanning
	    spannedRectangles.add(r);
	    spannedComponents.add(component);
	    Dimension dim = component.getPreferredSize();
	    if ((r.x == col) && (r.y == row)) {
	      // The left sublet starts at the cell's left edge. xR then moves past it and the gap, so
	      // the normal component begins after it.
	      component.setBounds(xR, y, dim.width, dim.height);
	      index++;
	    }
	    xR += (dim.width + getHorizontalGap());
	  }
        }
        // placing normal component
        component = ((CellInfo) gridInfo.cells[col].get(row)).normalComponent;

        // Bounds are always taken from preferred sizes, whichever size was used for
        // minimumLayoutSize.
        Dimension dim = component.getPreferredSize();

        int fill = getFill(row, col);
        int yC = y;
        h = dim.height;
        w = dim.width;
	switch(fill) {
	case VERTICAL:
	// A vertical fill takes the computed row height plus the row's share of spare height, and
	// ignores vertical alignment.
	case BOTH: h = layoutInfo.rowHeights[row] + excessCol; break;
	default:
	  switch(getVerticalAlignment(row, col)) {
	  case TOP_ALIGN: h = dim.height; break;
	  case BOTTOM_ALIGN: h = dim.height; yC += (cH - dim.height); break;
	  case CENTER_ALIGN: h = dim.height; yC += ((cH - dim.height) / 2); break;
	  }
	}
	switch(fill) {
	case HORIZONTAL:
	// A horizontal fill takes all the space between the sublets, from xR to x.
	case BOTH: w = x - xR; break;
	default:
	  switch(getHorizontalAlignment(row, col)) {
	  case LEFT_ALIGN: w = dim.width; break;
	  case RIGHT_ALIGN: w = dim.width; xR = xR + ((x - xR) - w); break;
	  case CENTER_ALIGN: w = dim.width; xR = xR + (((x - xR) - w) / 2); break;
	  }
	}
        component.setBounds(xR, yC, w, h);
        x = xEnd + getHorizontalGap();
        index++;
        maxH = (h > maxH ? h : maxH);
            }
      // Stores the height the row actually used, never less than the computed row height, plus
      // the vertical gap. The spanning pass below sums these values.
      maxH = Math.max(maxH, cH);
      rowHeights[row] = (maxH + getVerticalGap());
      y += (maxH + getVerticalGap());
    }

		// set bounds for the spanning components
    for (int i = 0; i < spannedRectangles.size(); i++) {
      // The entries are Sublet instances returned by _getSublet, so the cast holds and fill is the
      // sublet's own fill.
      Sublet s = (Sublet) spannedRectangles.get(i);
      Component c = (Component) spannedComponents.get(i);
			// fill up spanned cells
			if ((s.fill == BOTH) || (s.fill ==  VERTICAL) ) {
	      int h = 0;
	      // Sums the spanned rows, each with the gap after it, except after the grid's last row.
	      // Rows of 20 and 30 with a gap of 5 give 25 + 35 = 60, or 55 when the second row is the
	      // last.
	      for (int r = s.y; r <= s.y + s.height - 1 && r <= gridInfo.lastRow; r++) {
          h += rowHeights[r];
          if (r == gridInfo.lastRow)
						h -= getVerticalGap();
	      }
	      Point p = c.getLocation();
	      Dimension d = c.getSize();
	      c.setBounds((int) p.getX(), (int) p.getY(), (int) d.getWidth(), h);
	    }
    }
  }

  public Dimension minimumLayoutSize(Container ctnr) {
    LayoutInfo layoutInfo = _getLayoutSize(ctnr, false);
    return new Dimension(layoutInfo.width, layoutInfo.height);
  }

  public Dimension preferredLayoutSize(Container ctnr) {
    LayoutInfo layoutInfo = _getLayoutSize(ctnr, true);
    return new Dimension(layoutInfo.width, layoutInfo.height);
  }

  public void removeLayoutComponent(Component comp) { }

  public void setColumnWeight(int column, int weight) {
    _columnWeights[column] = weight;
  }

  public void setColumnWidth(int column, int width) {
    // Column indices outside the grid are ignored without error by _setColumnWidth.
    if (column == ALL_COLUMNS)
			for (int i = 0; i < getColumnCount(); i++)
				_setColumnWidth(i, width);
		else
      _setColumnWidth(column, width);
  }

  public void setColumnWidthAuto(int column) {
    if (column == ALL_COLUMNS)
			for (int i = 0; i < getColumnCount(); i++)
				_setColumnWidthAuto(i);
		else
      _setColumnWidthAuto(column);
  }

  public void setFill(int row, int col, int fill) {
    _fill.set(row, col, fill);
  }

  public void setFillForColumn(int col, int fill) {
    _fill.setColumn(col, fill);
  }

  public void setFillForRow(int row, int fill) {
    _fill.setRow(row, fill);
  }

  public void setHorizontalAlignment(int align) {
    _checkHorizontalAlign(align);
    _horizontalAlignment.setAll(align);
  }

  public void setHorizontalAlignment(int row, int col, int align) {
    _checkHorizontalAlign(align);
    _horizontalAlignment.set(row, col, align);
  }

  public void setHorizontalAlignmentForColumn(int column, int align) {
    _checkHorizontalAlign(align);
    _horizontalAlignment.setColumn(column, align);
  }

  public void setHorizontalAlignmentForRow(int row, int align) {
    _checkHorizontalAlign(align);
    _horizontalAlignment.setRow(row, align);
  }

  public void setHorizontalGap(int hgap) {
    _hgap = hgap;
  }

  public void setRowHeight(int row, int height) {
    if (row == ALL_ROWS)
      _rowHeights.setAll(height);
    else
      _setRowHeight(row, height);
  }

  public void setRowHeightAuto(int row) {
    _setRowHeight(row, AUTO);
  }

  public void setRowWeight(int row, int weight) {
    _rowWeights.set(row, weight);
  }

  /**
   * Sets a set of spanning rectangles, if they don't intersect with any existing
   * Rectangles.
   * @param rects a set of Rectangles spanning cells and or spanning rows/columns
   */
  public void setSpans(Set rects) {
    Iterator iterator = rects.iterator();
    while (iterator.hasNext())
      addSpan((Rectangle) iterator.next());
  }

  public void setUniformHeight(boolean uniform) {
    _uniformH = uniform;
  }

  public void setUniformWidth(boolean uniform) {
    _uniformW = uniform;
  }

  public void setVerticalAlignment(int align) {
    _checkVerticalAlign(align);
    _verticalAlignment.setAll(align);
  }

  public void setVerticalAlignment(int row, int col, int align) {
    _checkVerticalAlign(align);
    _verticalAlignment.set(row, col, align);
  }

  public void setVerticalAlignmentForColumn(int column, int align) {
    _checkVerticalAlign(align);
    _verticalAlignment.setColumn(column, align);
  }

  public void setVerticalAlignmentForRow(int row, int align) {
    _checkVerticalAlign(align);
    _verticalAlignment.setRow(row, align);
  }

  public void setVerticalGap(int vgap) {
    _vgap = vgap;
  }

  public void setVerticalSubletAlignment(int align) {
    _checkVerticalAlign(align);
    _verticalSubletAlignment.setAll(align);
  }

  public void setVerticalSubletAlignment(int row, int col, int align) {
    _checkVerticalAlign(align);
    _verticalSubletAlignment.set(row, col, align);
  }

  public void setVerticalSubletAlignmentForColumn(int column, int align) {
    _checkVerticalAlign(align);
    _verticalSubletAlignment.setColumn(column, align);
  }

  public void setVerticalSubletAlignmentForRow(int row, int align) {
    _checkVerticalAlign(align);
    _verticalSubletAlignment.setRow(row, align);
  }

  private void _checkHorizontalAlign(int align) {
    switch(align) {
    case LEFT_ALIGN:
    case RIGHT_ALIGN:
    case CENTER_ALIGN:
      break;
    default:
      throw new IllegalArgumentException((new StringBuffer()).append("bad horizontal alignment arg: ").append(align).toString());
    }
  }

  private void _checkVerticalAlign(int align) {
    switch(align) {
    case TOP_ALIGN:
    case BOTTOM_ALIGN:
    case CENTER_ALIGN:
      break;
    default:
      throw new IllegalArgumentException((new StringBuffer()).append("bad verticalal alignment arg: ").append(align).toString());
    }
  }

  private GridInfo _getCachedGridInfo(Container ctnr) {
    if (_gridInfo == null) {
      _gridInfo = _getGridInfo(ctnr);
    }
    return _gridInfo;
  }

  /**
   * Minimum sizing follows the same steps as preferred sizing, but asks each component for its
   * minimum size.
   */
  private Dimension _getComponentDimension(Component component, boolean preferred) {
    Dimension dim = null;
    if (preferred) {
      dim = component.getPreferredSize();
    } else {
      dim = component.getMinimumSize();
    }
    return dim;
  }

  private Dimension _getComponentDimension(Container ctnr, int index, boolean preferred) {
    return _getComponentDimension(ctnr.getComponent(index), preferred);
  }

  /**
   * This method determines where each component goes on the grid
   * based on the order of the components and the location of sublets and wether the
   * component is part of a sublet.
   */
  private GridInfo _getGridInfo(Container ctnr) {
    int m = ctnr.getComponentCount();
    GridInfo gridInfo = new GridInfo();
    if (m == 0)
      return gridInfo;

    Component component = null;
    int index = 0;
    int subletIndex = 0;
    Sublet sublet = null;
    if (getSubletCount() > 0)
      sublet = (Sublet) _sublets.get(subletIndex);
    Cell cur = new Cell(this, 0, 0, getColumnCount());
    CellInfo cellInfo = new CellInfo();
    // Components are used strictly in container order, cell by cell in row-major order: an
    // optional left sublet, then the normal component, then an optional right sublet. The sublet
    // list is sorted by row, then column, then left before right, so only its head can match the
    // current cell.
    while ( index < m ) {
      Sublet covering = _getSublet(cur.y, cur.x, false);
      CellInfo origin = (covering == null) ? null : gridInfo.getCellInfo(covering.y, covering.x);
      cellInfo.leftSublet = (origin == null) ? null : origin.leftSublet;
      covering = _getSublet(cur.y, cur.x, true);
      origin = (covering == null) ? null : gridInfo.getCellInfo(covering.y, covering.x);
      cellInfo.rightSublet = (origin == null) ? null : origin.rightSublet;
      component = ctnr.getComponent(index);
      // if the component is the left sublet
      if ( (sublet != null) && (sublet.x == cur.x) && (sublet.y == cur.y) && (! sublet.right) ) {
				cellInfo.leftSublet = component;
				index++;
				subletIndex++;
				if (subletIndex < getSubletCount()) sublet = (Sublet) _sublets.get(subletIndex);
				else sublet = null;
				if (index < m) component = ctnr.getComponent(index);
      }
      // if the component is the normal component
      if (index < m) {
				cellInfo.normalComponent = component;
				index++;
				if (index < m) component = ctnr.getComponent(index);
      }
      // if the component is the right sublet
      if ( (sublet != null) && (sublet.x == cur.x) && (sublet.y == cur.y) ) {
				if (sublet.right && index < m) {
					cellInfo.rightSublet = component;
					index++;
					subletIndex++;
					sublet = null;
					if (subletIndex < getSubletCount()) sublet = (Sublet) _sublets.get(subletIndex);
					else sublet = null;
					if (index < m) component = ctnr.getComponent(index);
				}
			}
			// The copy keeps only the component references. Its width and height fields start as
			// UNSET and are filled in by _getLayoutSize.
			gridInfo.addCellInfo(cur.x, new CellInfo(cellInfo));
			gridInfo.lastRow = cur.y;
			gridInfo.lastColumn = cur.x;
			cur.rollForeward();
    }
    return gridInfo;
  }

  private LayoutInfo _getLayoutSize(Container ctnr, boolean preferred) {
    int m = ctnr.getComponentCount();

    if (m == 0)
      return new LayoutInfo();
    int[] colW = new int[getColumnCount()];
    Arrays.fill(colW, 0);
    GridInfo gridInfo =  _getGridInfo(ctnr);
    int[] rowH = new int[gridInfo.lastRow + 1];
    Arrays.fill(rowH, 0);
    int index = 0;
    int[] numSubletsPerColumn = new int[gridInfo.lastRow + 1];

    for (int row = 0; row <= gridInfo.lastRow; row++) {
      int maxCol;
      if (row == gridInfo.lastRow) maxCol = gridInfo.lastColumn;
      else maxCol = getColumnCount() - 1;
      for (int col = 0; col <= maxCol; col++) {
        int w = 0;
        int h = 0;
				CellInfo cellInfo = gridInfo.getCellInfo(row, col);
        // left sublet dimension
        Rectangle r = _getSublet(row, col, false);
        if (r != null) {
	  Dimension dim = _getComponentDimension(((CellInfo) gridInfo.cells[col].get(row)).leftSublet, preferred);
	  if ((r.x == col) && (r.y == row)) {
	    index++;
	  }
	  // A cell's width is the sum of its sublets' widths, a gap beside each sublet and its normal
	  // component's width. Its height comes from the normal component only.
	  w += dim.width + getHorizontalGap();
	  cellInfo.leftSubletWidth = (int) dim.getWidth();
	  cellInfo.leftSubletHeight = (int) dim.getHeight();
				}
        // index counts the components measured so far. The normal component is measured only while
        // components remain.
        if (index < m) {
	  Dimension dim = _getComponentDimension(((CellInfo) gridInfo.cells[col].get(row)).normalComponent, preferred);
	  index++;
	  w += dim.width;
	  h = dim.height;
	  cellInfo.normalComponentWidth = (int) dim.getWidth();
	  cellInfo.normalComponentHeight = (int) dim.getHeight();
				}
        r = _getSublet(row, col, true);
        if ((r != null)) {
	  Dimension dim = _getComponentDimension(((CellInfo) gridInfo.cells[col].get(row)).rightSublet, preferred);
	  if ((r.x == col) && (r.y == row)) {
	    index++;
	  }
	  w += dim.width + getHorizontalGap();
	  cellInfo.rightSubletWidth = (int) dim.getWidth();
	  cellInfo.rightSubletHeight = (int) dim.getHeight();
				}
        // A fixed column width or row height replaces the measured size entirely, whether it is
        // larger or smaller.
        if (! isColumnWidthAuto(col))
          w = getColumnWidth(col);
        if (! isRowHeightAuto(row))
          h = getRowHeight(row);
        if (w > colW[col]) colW[col] = w;
        if (h > rowH[row]) rowH[row] = h;
      }
    }
    int rW = 0;
    int cW = 0;
    int maxH = 0;
    int maxW = 0;
    for (int row = 0; row <= gridInfo.lastRow; row++) {
      rW += rowH[row];
      if (rowH[row] > maxH) maxH = rowH[row];
    }
    for (int col = 0; col < getColumnCount(); col++) {
      cW += colW[col];
      if (colW[col] > maxW) maxW = colW[col];
    }
    // Uniform sizing gives every row or column the size of the largest one. Three columns with a
    // widest of 80 make 240 before gaps and insets.
    if (_uniformH) { rW = (gridInfo.lastRow + 1) * maxH; Arrays.fill(rowH, maxH); }
    if (_uniformW) { cW = getColumnCount() * maxW; Arrays.fill(colW, maxW); }
    Insets insets = ctnr.getInsets();
    cW += insets.left + insets.right;
    rW += insets.top + insets.bottom;
    // Gaps are counted between columns and between rows only. With 3 columns and a gap of 5 this
    // adds 10. Column gaps always count every column, even when the last row is partial.
    cW = cW + getHorizontalGap() * (getColumnCount() - 1);
    rW = rW +  getVerticalGap() * (gridInfo.lastRow);
    LayoutInfo layoutInfo = new LayoutInfo();
    layoutInfo.colWidths = colW;
    layoutInfo.rowHeights = rowH;
    layoutInfo.compH = _uniformH ? maxH : UNSET;
    layoutInfo.compW = _uniformW ? maxW : UNSET;
    layoutInfo.width = cW;
    layoutInfo.height = rW;
    layoutInfo.gridInfo = gridInfo;
    return layoutInfo;
  }

  private Sublet _getSublet(int row, int col, boolean right) {
    Iterator iterator = getSublets().iterator();
    while (iterator.hasNext()) {
      Sublet sublet = (Sublet) iterator.next();
      // Matches any cell the sublet covers, not only its origin. The first match in sorted order
      // wins.
      if (sublet.contains(col, row) && sublet.right == right){
	return sublet;
      }
    }
    return null;
  }

  private int _getTotalColumnWeight() {
    int total = 0;
    for (int i = 0; i < getColumnCount(); i++)
      total += getColumnWeight(i);
    return total;
  }

  private int _getTotalRowWeight() {
    int total = 0;
    for (int i = 0; i < _rowWeights.size(); i++)
      total += getRowWeight(i);
    return total;
  }

  private void _setColumnWidth(int column, int width) {
    if ((column < 0) || (column >= getColumnCount()))
      return;
    _columnWidths[column] = width;
  }

  private void _setColumnWidthAuto(int column) {
    if ((column < 0) || (column >= getColumnCount()))
      return;
    _columnWidths[column] = AUTO;
  }

  private void _setRowHeight(int row, int height) {
    if (row < 0)
      throw new IllegalArgumentException((new StringBuffer()).append("bad row index: ").append(row).toString());
    _rowHeights.set(row, height);
  }

  /**
   * FormLayout sublet elements
   */
  private static class Sublet extends Rectangle implements Comparable {
    public boolean right = true;
    public int fill = UNSET;

    private final FormLayout formLayout;

    Sublet(FormLayout formLayout, Rectangle rectangle, boolean right) {
      this(formLayout, rectangle, right, UNSET);
    }

    Sublet(FormLayout formLayout, Rectangle rectangle, boolean right, int fill) {
      super(rectangle);
      this.formLayout = formLayout;
      this.right = true;
      this.fill = UNSET;
      this.right = right;
      this.fill = fill;
    }

    /**
     * Orders by row (y), then column (x), then left before right, so on one cell the left sublet
     * sorts first. Any object that is not a Sublet compares greater.
     */
    public int compareTo(Object o) {
      if (! (o instanceof Sublet))
			return 1;
      Sublet s = (Sublet) o;
      if (((double) y) < s.y) return -1;
      else if (((double) y) > s.y) return 1;
      else if (((double) x) < s.x) return -1;
      else if ( ((double) x) > s.x) return 1;
      else if (s.right && (! right)) return -1;
      else if (right && (! s.right)) return 1;
      else return 0;
    }

    public boolean equals(Object o) {
      if (! (o instanceof Sublet)) {
	return false;
      }
      Sublet r = (Sublet) o;
      // Two sublets are equal only when both the rectangle and the side match.
      return (super.equals(r) && r.right == right);
    }
  }
}
