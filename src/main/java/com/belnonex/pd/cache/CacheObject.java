package com.belnonex.pd.cache;

import java.util.Date;

/**
 * キャッシュ用のオブジェクトです。
 * 有効性と配列などのキー指定が可能です。
 */
public class CacheObject {

  private Object object = null;

  // 比較用の文字列の配列
  private String[] strings = null;

  private Date cacheSetDate = null;

  /**
   * Stays false after the no-arg constructor until setObject runs; cacheSetDate is null in that
   * state.
   */
  private boolean isValid = false;
  
  /**
   * True if the object is under processing (locked)
   */
  private boolean isUnderProcessing = false;

  public CacheObject() {
    ;
  }
  public CacheObject(Object object, String[] strings) {
    setObject(object, strings);
  }

  public Object getObject() {
    return object;
  }
  public synchronized void setObject(Object object, String[] strings) {
    this.object = object;
    this.strings = strings;
    isValid = true;
    // Every set refreshes the timestamp that setAllLikeInvalid compares against.
    cacheSetDate = new Date();
  }
  public boolean isValid() {
    return isValid;
  }
  public synchronized void setInvalid() {
    isValid = false;
    // Drops the cached object but keeps strings and cacheSetDate.
    object = null;
  }
  public String[] getStrings() {
    return this.strings;
  }
  public Date getCacheSetDate() {
    return this.cacheSetDate;
  }
/**
 * True if the object is under processing
 * @return boolean
 */
public boolean isUnderProcessing() {
	return isUnderProcessing;
}

/**
 * True if the object is under processing (locked)
 * @param underProcessing boolean
 */
public synchronized void setUnderProcessing(boolean underProcessing) {
	this.isUnderProcessing = underProcessing;
}
}
