package com.belnonex.pd.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * キヤッシュクラス
 * HTTPセッションでは取り扱えない大量のオブジェクトのキャッシュ
 */
public class CacheManagerSimple {

  /**
   * The synchronized wrapper makes each single get, put or remove atomic.
   */
  private Map<String,Object> cacheObjects = Collections.synchronizedMap(new HashMap<String, Object>());
  /**
   * Starts disabled, unlike CacheManager; containsKeyObject returns false until setEnabled(true)
   * is called.
   */
  private boolean isEnabled = false;
 
  // 登録件数がこの値を超えると、それ以上キャッシュしない
  private static final int MAX_CACHE_SIZE = 50;

  /**
   * 指定されたキーのオブジェクトを削除する
   * @param key キー
   */
  public void removeCacheObject(String key) {
    Object obj = cacheObjects.get(key);
    if (obj != null) obj = null;
    cacheObjects.remove(key);
  }

  /**
   * オブジェクトを登録する
   * @param key キー
   * @param object 登録するオブジェクト
   */
  public void setObject(String key, Object object) {
      // The test is > rather than >=, so the map can reach 51 entries. From then on, both new keys
      // and replacements of existing keys are ignored.
      if (cacheObjects.size() > MAX_CACHE_SIZE) return;
      cacheObjects.put(key, object);
  }

  /**
   * オブジェクトを取得する
   * @param key キー
   * @return 登録されたオブジェクト
   */
  public Object getObject(String key) {
    Object object = cacheObjects.get(key);
    // A stored null cannot be told apart from a missing key: both throw.
    if (object == null) throw new RuntimeException("not in object");
    return object;
  }

  /**
   * 指定キーの情報が存在するか？
   * @param key キー
   * @return true=あり / false=なし(キャッシュ機能が無効の場合を含む)
   */
  public boolean containsKeyObject(String key) {
    if (isEnabled) {
      return cacheObjects.containsKey(key);
    } else {
      return false;
    }
  }

  /**
   * すべてのキャッシュを削除します。
   */
  public void removeAll() {
    cacheObjects.clear();
  }

  /**
   * キヤッシュ機能が有効な場合は true を返します。
   * @return 有効の場合＝true
   */
  public boolean isEnabled() {
    return isEnabled;
  }
  
  /**
   * 有効な場合は true を設定します。
   * @param enabled 有効の場合＝true
   */
  public void setEnabled(boolean enabled) {
    isEnabled = enabled;
  }
  
}
