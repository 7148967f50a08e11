/*
 * A Hashtable keyed and valued by any object; each constructor only passes capacity, load factor
 * or an initial map to Hashtable.
 */
package com.belnonex.pd.utl;

import java.util.Hashtable;
import java.util.Map;

/**
 * <p>Hashtableを継承したマップ。</p>
 */
public class UtlHashMap extends Hashtable<Object, Object> {

  private static final long serialVersionUID = 1L;

  public UtlHashMap(int initialCapacity, float loadFactor) {
    super(initialCapacity, loadFactor);
  }

  public UtlHashMap(int initialCapacity) {
    super(initialCapacity);
  }

  public UtlHashMap() {
    super();
  }

  public UtlHashMap(Map map) {
    super(map);
  }
}
