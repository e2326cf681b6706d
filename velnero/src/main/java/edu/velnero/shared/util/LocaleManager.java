package edu.velnero.shared.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Locale;

/**
 * Holds the locale of the user interface, which starts as the JVM's
 * default, and tells listeners when it changes.
 */
public final class LocaleManager {

  private static final LocaleManager _default = new LocaleManager();

  private Locale _locale = Locale.getDefault();
  private PropertyChangeSupport _pcSupport = new PropertyChangeSupport(this);

  private LocaleManager() {
  }

  public static LocaleManager getDefault() {
    return _default;
  }

  public Locale getLocale() {
    return _locale;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    _pcSupport.addPropertyChangeListener(listener);
  }

}
