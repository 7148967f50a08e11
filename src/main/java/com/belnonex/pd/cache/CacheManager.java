/*
 * Keeps one process-wide table of CacheObject entries keyed by string, for objects too large to
 * hold in an HTTP session. Callers check containsKeyCacheObject, then fetch with getCacheObject
 * and test isValid before using the value. Invalidation clears an entry's object but keeps its
 * key, while removal also drops the key. The isEnabled flag is read only by
 * containsKeyCacheObject; gets and sets work either way. Mutating methods synchronize on the
 * manager, while lookups rely on Hashtable's own per-call locking.
 */
package com.belnonex.pd.cache;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * キヤッシュクラス HTTPセッションでは取り扱えない大量のオブジェクトのキャッシュ
 */
public class CacheManager {

  /**
   * Raw Hashtable from key string to CacheObject; setCacheObject only accepts CacheObject values,
   * and every cast elsewhere depends on that.
   */
  private Hashtable cacheObjects = new Hashtable();
  private boolean isEnabled = true;

  //===================================================================
  //  Singletonの実装
  //===================================================================
  static private CacheManager instance = new CacheManager();

  /**
   * Returns the eagerly created shared instance; the constructor is protected, so code in this
   * package or a subclass could still create separate managers.
   */
  static public CacheManager getInstance(){
    return instance;
  }

  /**
   * 指定されたキーの値を削除して、isValid=falseにする
   *
   * @param key  キーを引数として指定
   */
  public synchronized void removeCacheObject(String key) {
    // Missing keys are ignored; an existing entry is invalidated before removal, so anyone still
    // holding that CacheObject sees isValid false and a null object.
    if (!cacheObjects.containsKey(key)) return;
    ( (CacheObject) cacheObjects.get(key)).setInvalid();
    cacheObjects.remove(key);
  }

  /**
   * キーを指定して、キャッシュオブジェクトをセットします。
   * @param key キー
   * @param cacheObject キャッシュオブジェクト
   */
  public synchronized void setCacheObject(String key,CacheObject cacheObject) {
    // Replaces any earlier entry for the key without invalidating it, so the old CacheObject stays
    // valid for anyone still holding it.
    cacheObjects.put(key, cacheObject);
  }

  /**
   * キーを指定して、キャッシュオブジェクトを取得します。<br>
   * このメソッドを利用する際に、必ずisValidで有効性をチェックしてください。
   * @param key キー
   * @return キャッシュオブジェクト。指定のキーがない場合はRuntimeExceptionを投げます。
   */
  public CacheObject getCacheObject(String key) {
    CacheObject cacheObject = (CacheObject) cacheObjects.get(key);
    if (cacheObject == null) throw new RuntimeException("not in cacheObject");
    return cacheObject;
  }

  /**
   * キーを指定して、キーが登録されているかを調べます。
   * @param key キー
   * @return キャッシュ機能が有効で、キーが存在する場合は、true。<br>
   * 該当するキーが無いか、キャッシュ機能が無効の場合にはfalse
   */
  public boolean containsKeyCacheObject(String key) {
    // With caching disabled every key is reported absent, so a caller that checks here first sees
    // a miss even though entries remain stored.
    if (isEnabled)
      return cacheObjects.containsKey(key);
    else
      return false;
  }

  /**
   * キーを指定して、その有効性を調べます。
   * @param key キー
   * @return isValidの値。
   */
  public boolean isValidCacheObject(String key) {
    // Throws the same RuntimeException as getCacheObject when the key is absent, so check
    // containsKeyCacheObject first.
    return getCacheObject(key).isValid();
  }

  // External Cache Set Methods/////////////////////

  /**
   * すべてのキーを取得します。
   *
   * @return すべてのキー
   */
  public Vector getCacheKeys() {
    // Keys are copied into a new Vector, so callers can walk them while entries are removed from
    // the table.
    Vector keys = new Vector();
    Enumeration e = cacheObjects.keys();
    while (e.hasMoreElements())
      keys.addElement( (String) e.nextElement());
    return keys;
  }

  /**
   * すべてのキャッシュに関する情報を返します。
   *
   * @return すべてのキャッシュに関する情報
   */
  public String getCacheInfo() {
    StringBuffer sb = new StringBuffer(1024);
    java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(
        "yyyy/MM/dd HH:mm:ss");
    // Walks a snapshot of keys; an entry removed in the meantime comes back null and is skipped.
    Vector vec = getCacheKeys();
    sb.append("Name, Status, CacheSetDate, CompareString[], Object \r\n");
    for (int i = 0; i < vec.size(); i++) {
      String name = (String) vec.elementAt(i);
      CacheObject co = (CacheObject) cacheObjects.get(name);
      if (co == null) continue;
      sb.append(name);
      if (co.isValid())
        sb.append(", VALID");
      else
        sb.append(", INVALID");
      if (co.isUnderProcessing())
        sb.append("(Under Processing)");
      sb.append(", " + formatter.format(co.getCacheSetDate()));
      sb.append(",");
      // Compare strings are joined with a leading space each and null shown as "-", so {"x", null}
      // is written as " x -".
      String[] strings = co.getStrings();
      for (int j = 0; j < strings.length; j++) {
        // strings = { "a", "b" }; が "a","b"でなく" a b"となるように
        sb.append(" " + ( (strings[j] == null) ? "-" : strings[j]));
      }
      // CacheObject does not override toString, so this column is the default class-name-and-hash
      // text, not the cached value.
      sb.append(", " + co.toString() + "\r\n");
    }
    return sb.toString();
  }

  /**
   * すべてのキャッシュのisValidをfalseにします。
   */
  public synchronized void setAllInvalid() {
    // Invalidated entries keep their keys, so containsKeyCacheObject still reports them until
    // removeAll or removeCacheObject drops them.
    Vector vec = getCacheKeys();
    for (int i = 0; i < vec.size(); i++) {
      String name = (String) vec.elementAt(i);
      CacheObject co = (CacheObject) cacheObjects.get(name);
      co.setInvalid();
    }
  }

  /**
   * キャッシュを削除します。
   * @param isInvalidOnly trueの場合、isValid=falseのキャッシュのみ削除します。
   */
  public synchronized void removeAll(boolean isInvalidOnly) {
    // removeCacheObject synchronizes on the same monitor this thread already holds, so the nested
    // call re-enters without blocking.
    Vector vec = getCacheKeys();
    for (int i = 0; i < vec.size(); i++) {
      String name = (String) vec.elementAt(i);
      if (isInvalidOnly) {
        if (!getCacheObject(name).isValid())
          removeCacheObject(name);
      }
      else
        removeCacheObject(name);
    }
  }

  /**
   * 指定の文字列をキーに含むオブジェクトのisValidを無効にします。
   * @param likeKey キーに含まれる文字列(部分一致)
   */
  public void setAllLikeInvalid(String likeKey) {
    // A range of 0 hours puts the cutoff at now, so every matching entry set before this call is
    // invalidated.
    setAllLikeInvalid(likeKey, 0);
  }

  /**
   * 指定の文字列をキーに含むオブジェクトのisValidを無効にします。
   * @param likeKey キーに含まれる文字列(部分一致)
   * @param rangeTime 現在時間から(-X)時間より前にセットされたオブジェクトのみ無効にします。
   */
  public void setAllLikeInvalid(String likeKey, int rangeTime) {
    // Cutoff is now minus rangeTime hours; with rangeTime 2 at 12:00, only matching entries set
    // before 10:00 become invalid and newer ones stay valid.
    GregorianCalendar gCalendar = new GregorianCalendar();
    gCalendar.add(Calendar.HOUR, -rangeTime);

    Vector vec = getCacheKeys();
    for (int i = 0; i < vec.size(); i++) {
      String name = (String) vec.elementAt(i);
      // like(部分一致)で比較してみる
      if (name.indexOf(likeKey) > -1) {
        // Limit内なら無効とする。因みに比較は、以後のDate -> true
        CacheObject co = (CacheObject) cacheObjects.get(name);
        if (co == null) continue;
        // after is strict, so an entry set at exactly the cutoff instant stays valid.
        if (gCalendar.getTime().after(co.getCacheSetDate())) {
          co.setInvalid();
        }
      }
    }
  }

  protected CacheManager() {
    //Do Nothing
  }

// TEST Main
  public static void main(String[] args) {
    // Demonstration run: it fills keys 11, 22, 31 and 41, overwrites 11, then invalidates by
    // substring, where "0" matches none, "1" matches 11, 31 and 41, and "22" matches 22, before
    // invalidating and removing everything.
    try {
      CacheManager cacheManager = CacheManager.getInstance();
      cacheManager.setCacheObject("11", new CacheObject("A", new String[] {new String()}));
      cacheManager.setCacheObject("22", new CacheObject("B", new String[] {new String()}));
      cacheManager.setCacheObject("31", new CacheObject("C", new String[] {new String()}));
      cacheManager.setCacheObject("41", new CacheObject("D", new String[] {new String()}));
      System.out.println(cacheManager.getCacheInfo());
      cacheManager.setCacheObject("11", new CacheObject("a", new String[] {new String()}));
      System.out.println(cacheManager.getCacheInfo());
      cacheManager.setAllLikeInvalid("0");
      System.out.println(cacheManager.getCacheInfo());
      cacheManager.setAllLikeInvalid("1");
      System.out.println(cacheManager.getCacheInfo());
      cacheManager.setAllLikeInvalid("22");
      System.out.println(cacheManager.getCacheInfo());

      // getInstance returns the same object, so this reference shows the state left by the calls
      // above.
      CacheManager cacheManager2 = CacheManager.getInstance();
      System.out.println(cacheManager2.getCacheInfo());
      cacheManager2.setAllInvalid();
      System.out.println(cacheManager2.getCacheInfo());
      cacheManager2.removeAll(false);
      System.out.println(cacheManager2.getCacheInfo());

      System.out.println("END");
    }
    catch (Exception e) {
      e.printStackTrace(System.out);
    }
  }

/**
 * キヤッシュ機能が有効な場合は true を返します。
 * @return boolean
 */
public boolean isEnabled() {
	return isEnabled;
}
/**
 * 有効な場合は true を設定します。
 * @param enabled boolean
 */
public void setEnabled(boolean enabled) {
	// Disabling does not clear entries; re-enabling makes the stored ones visible again through
	// containsKeyCacheObject.
	isEnabled = enabled;
}
}
