/*
 * Builds a registry of time zones from a definition file and answers lookups on it. loadResource
 * reads the file with UtlProperty. For each timezone child element it creates a UtlTimeZone from
 * the timezoneid attribute, gives it the name attribute and adds it to a UtlVectorHash keyed by
 * that id. Lookups then go by id, by key enumeration, or by position into a new Vector.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlTimeZone;
import com.belnonex.pd.utl.UtlVectorHash;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class DocTimeZoneFactory {

    /**
     * TIMEZONEタグ
     */
    private static final String TAG_TIMEZONE = "timezone";

    /**
     * TIMEZONEタグのtimezoneid属性
     */
    private static final String TAG_ATTR_TIMEZONEID = "timezoneid";
    /**
     * TIMEZONEタグのname属性
     */
    private static final String TAG_ATTR_NAME = "name";
    /**
     * Documalに登録されているタイムゾーンベクタ
     */
    private UtlVectorHash timezones = new UtlVectorHash(); 
    public DocTimeZoneFactory() {		
	}
    
    /**
     * タイムゾーン情報をファイルから取得します。
     * 
     * @param file オブジェクト
     * @throws Exception 読み込みに失敗した場合
     */
    public final void loadResource(File file) throws Exception {

        UtlProperty res = new UtlProperty();

        // A read failure throws before any entry is added.
        res.load(file);

        // timezone情報を取得
        Vector<?> subInclude = res.getChilds(TAG_TIMEZONE);
        Enumeration<?> e = subInclude.elements();
        while (e.hasMoreElements()) {
            UtlProperty sub = (UtlProperty) e.nextElement();
            String timezoneid = sub.getAttribute(TAG_ATTR_TIMEZONEID);
            String name = sub.getAttribute(TAG_ATTR_NAME);
            UtlTimeZone timezone = new UtlTimeZone(timezoneid);
            timezone.setName(name);
            timezones.addElement(timezone, timezoneid);
        }
    }

    /**
     *指定タイムゾーンを取得します。
    * @param tz タイムゾーン
    * @return 　タイムゾーン
    */
   public final UtlTimeZone getTimeZone(String tz) {
       return (UtlTimeZone) timezones.elementAt(tz);
   }
   /**
    * タイムゾーンを取得します。
   * @return 　タイムゾーン
   */
  public final Enumeration getTimeZones() {
      return timezones.keys();
  }
  /**
  *  登録されているタイムゾーンの一覧を返します。
  * @return タイムゾーン一覧
  */
 public final Vector<UtlTimeZone> getUtlTimeZones() { 
     // Copies the entries by index into a new Vector sized to the registry, so changes to the
     // returned Vector do not alter the registry.
     Vector<UtlTimeZone> vec = new Vector<UtlTimeZone>(timezones.size());
     for(int i=0;i<timezones.size();i++){
         UtlTimeZone l =(UtlTimeZone)timezones.elementAt(i);
         vec.add(l);
     }
     return vec;
 } 
}
