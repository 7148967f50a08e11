package com.belnonex.pd.svc.category;

import com.belnonex.pd.utl.UtlProperty;

import java.io.IOException;
import java.io.Serializable;

/**
 * DocumentSearchMaoDocの表示設定の管理用クラスです。<br />
 * 表示設定は、コンストラクタの引数に設定される文字列を解析して取り込みます。<br />
 * DocumentSearchMaoDocで使用される多機能版のカテゴリーをマルチカテゴリーの各階層またはコメントを表示するかどうか、<br />
 * または、カテゴリーの各階層またはコメントを表示するかどうかの設定を行います。<br />
 * 表示・非表示の設定を文字列で保持しTrimanagerのプロパティとして保存します。<br />
 *
 */
public final class MaoSetting implements Serializable
{
 /**
  * 直列化に対するUID
  */
 private static final long serialVersionUID = 1L;

 private static final String KEY_COMNAMM = "comnamm";
 private static final String KEY_LEVEL1 = "level1";
 private static final String KEY_LEVEL2 = "level2";
 private static final String KEY_LEVEL3 = "level3";
 private static final String KEY_LEVEL4 = "level4";
 private static final String KEY_LEVEL5 = "level5";

 private static final String ATTR_VISIBLE = "visible";

 private static final String VALUE_ON = "1";
 private static final String VALUE_OFF = "0";


 /**
  * All flags start as true. If initProp throws partway, the flags it has not reached yet stay
  * true.
  */
 private boolean comNamm = true;

 private boolean level1 = true;

 private boolean level2 = true;

 private boolean level3 = true;

 private boolean level4 = true;

 private boolean level5 = true;

 /**
  * コンストラクタです。(新規作成用)<br>
  * 初期状態では、すべて表示するになっています。
  * @param value Trimanagerのプロパティの値 (string)
  */
 public MaoSetting(String value) {
  // The constructor never throws. A bad value is only printed, which can leave the object partly
  // loaded from the value.
  try
  {
   initProp(value);
  }
  catch (Exception e)
  {
   e.printStackTrace();
  }
 }

 /**
  * Trimanagerのプロパティから初期値を作成します。<br>
  * 値が空の場合はMaoSettingDefault.xmlから読み込みます。
  * @param value Trimanagerのプロパティの値 (string)
  */
 private void initProp(String value)
  throws Exception
 {
  UtlProperty beforeProp = new UtlProperty();
  // A null or empty value falls back to MaoSettingDefault.xml, which is loaded as a resource
  // beside this class.
  if (value != null && value.length() > 0) {
   beforeProp.load(value);
  } else  {
   beforeProp.load(getClass().getResourceAsStream("MaoSettingDefault.xml"));
  }

  this.comNamm = checkVisible(beforeProp, KEY_COMNAMM);

  this.level1 = checkVisible(beforeProp, KEY_LEVEL1);
  this.level2 = checkVisible(beforeProp, KEY_LEVEL2);
  this.level3 = checkVisible(beforeProp, KEY_LEVEL3);
  this.level4 = checkVisible(beforeProp, KEY_LEVEL4);
  this.level5 = checkVisible(beforeProp, KEY_LEVEL5);
 }

 /**
 * Trimanagerのプロパティの値をチェックします
 * @param prop Trimanagerのプロパティオブジェクト
 * @param key チェックするプロパティ名
 * @return true = 設定値:1 false = 設定値:0
 */
private static boolean checkVisible(UtlProperty prop, String key)
{
 // Only an attribute value of exactly "1" counts as visible. "0", any other text, or a missing
 // attribute all read as hidden.
 return VALUE_ON.equals(prop.getChild(key).getAttribute(ATTR_VISIBLE));
}

/**
 * 設定値をチェックします
 * @param value チェックする設定値
 * @return true = 設定値:1 false = 設定値:0
 */
private static boolean checkVisible(String value)
{
// A null or unknown value gives false, so the setters treat it as hidden.
return VALUE_ON.equals(value);
}

 /**
  * タイトルの表示設定をします。
  * @param isVisible : 表示＝１， 非表示＝０
  */
 public void setComNamm(String isVisible)
 {
  this.comNamm = checkVisible(isVisible);
 }

 /**
  * 1階層の表示設定をします。
  * @param isVisible : 表示＝１， 非表示＝０
  */
 public void setLevel1(String isVisible)
 {
  this.level1 = checkVisible(isVisible);
 }

 /**
  * 2階層の表示設定をします。
  * @param isVisible : 表示＝１， 非表示＝０
  */
 public void setLevel2(String isVisible)
 {
  this.level2 = checkVisible(isVisible);
 }

 /**
  * 3階層の表示設定をします。
  * @param isVisible : 表示＝１， 非表示＝０
  */
 public void setLevel3(String isVisible)
 {
  this.level3 = checkVisible(isVisible);
 }

 /**
  * 4階層の表示設定をします。
  * @param isVisible : 表示＝１， 非表示＝０
  */
 public void setLevel4(String isVisible)
 {
  this.level4 = checkVisible(isVisible);
 }

 /**
  * 5階層の表示設定をします。
  * @param isVisible : 表示＝１， 非表示＝０
  */
 public void setLevel5(String isVisible)
 {
  this.level5 = checkVisible(isVisible);
 }

 /**
  * タイトルの表示情報のプロパティ値を取得します。<br>
  * false = VALUE_OFF, true = VALUE_ON
  * @return あり = 1 なし = 0 を文字列に変換した値を返します。
  */
 public String getComNamm()
 {
  // The getters return the same "1"/"0" strings that initProp reads back, so save() output
  // round-trips through the constructor.
  if (this.comNamm)
  {
   return VALUE_ON;
  }
  return VALUE_OFF;
 }

 /**
  * 1階層の表示情報のプロパティ値を取得します。
  * @return あり = 1 なし = 0 を返します。
  */
 public String getLevel1()
 {
  if (this.level1)
  {
   return VALUE_ON;
  }
  return VALUE_OFF;
 }

 /**
  * 2階層の表示情報のプロパティ値を取得します。
  * @return あり = 1 なし = 0 を返します。
  */
 public String getLevel2()
 {
  if (this.level2)
  {
   return VALUE_ON;
  }
  return VALUE_OFF;
 }

 /**
  * 3階層の表示情報のプロパティ値を取得します。
  * @return あり = 1 なし = 0 を返します。
  */
 public String getLevel3()
 {
  if (this.level3)
  {
   return VALUE_ON;
  }
  return VALUE_OFF;
 }

 /**
  * 4階層の表示情報のプロパティ値を取得します。
  * @return あり = 1 なし = 0 を返します。
  */
 public String getLevel4()
 {
  if (this.level4)
  {
   return VALUE_ON;
  }
  return VALUE_OFF;
 }

 /**
  * 5階層の表示情報のプロパティ値を取得します。
  * @return あり = 1 なし = 0 を返します。
  */
 public String getLevel5()
 {
  if (this.level5)
  {
   return VALUE_ON;
  }
  return VALUE_OFF;
 }

 /**
  * タイトルの表示情報を取得します。
  * @return あり = true なし = false を返します。
  */
 public boolean isComNammVisible()
 {
  return this.comNamm;
 }

 /**
  * 1階層の表示情報を取得します。
  * @return あり = true なし = false を返します。
  */
 public boolean isLevel1Visible()
 {
  return this.level1;
 }

 /**
  * 2階層の表示情報を取得します。
  * @return あり = true なし = false を返します。
  */
 public boolean isLevel2Visible()
 {
  return this.level2;
 }

 /**
  * 3階層の表示情報を取得します。
  * @return あり = true なし = false を返します。
  */
 public boolean isLevel3Visible()
 {
  return this.level3;
 }

 /**
  * 4階層の表示情報を取得します。
  * @return あり = true なし = false を返します。
  */
 public boolean isLevel4Visible()
 {
  return this.level4;
 }

 /**
  * 5階層の表示情報を取得します。
  * @return あり = true なし = false を返します。
  */
 public boolean isLevel5Visible()
 {
  return this.level5;
 }


 /**
  * 設定内容をXML形式に変換します。
  * @return 変換したXML形式の文字列
  * @throws IOException XMLの変換に失敗した場合に発生します。
  */
 public String save()
 throws IOException
 {
  // The six children use the same key and attribute names that initProp reads. Renaming one here
  // breaks reloading of saved settings.
  UtlProperty prop = new UtlProperty();

  UtlProperty propComNamm = new UtlProperty(KEY_COMNAMM);
  propComNamm.putAttribute(ATTR_VISIBLE, getComNamm());
  prop.addChild(propComNamm);

  // 1階層
  UtlProperty propLevel1 = new UtlProperty(KEY_LEVEL1);
  propLevel1.putAttribute(ATTR_VISIBLE, getLevel1());
  prop.addChild(propLevel1);
  // 2階層
  UtlProperty propLevel2 = new UtlProperty(KEY_LEVEL2);
  propLevel2.putAttribute(ATTR_VISIBLE, getLevel2());
  prop.addChild(propLevel2);
  // 3階層
  UtlProperty propLevel3 = new UtlProperty(KEY_LEVEL3);
  propLevel3.putAttribute(ATTR_VISIBLE, getLevel3());
  prop.addChild(propLevel3);
  // 4階層
  UtlProperty propLevel4 = new UtlProperty(KEY_LEVEL4);
  propLevel4.putAttribute(ATTR_VISIBLE, getLevel4());
  prop.addChild(propLevel4);
  // 5階層
  UtlProperty propLevel5 = new UtlProperty(KEY_LEVEL5);
  propLevel5.putAttribute(ATTR_VISIBLE, getLevel5());
  prop.addChild(propLevel5);

  return prop.save();
 }
}
