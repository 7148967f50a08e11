/*
 * A check-box filter that holds a check state, an item and a value next to the inherited join, and
 * moves them to and from its filter element. It does not extend AbstractArgSpFilter: it keeps its
 * own item and value and has no condition. fromElement reads join and check from the filter
 * element, then the first "item" and the first "value" descendants, setting each to null when it
 * is missing. createInnerElement writes join, check, item and value in that order and skips any
 * that are null.
 */
package com.belnonex.pd.v4.model.args;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * チェックボックスフィルタ.
 */
public abstract class AbstractArgSpFilterCheckBox extends AbstractArgFilter
                         implements IArgSpecialFilter {

  /** シリアル番号. */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ.
   */
  public AbstractArgSpFilterCheckBox () {
  }

  /**
   * コンストラクタ.
   *
   * @param join 関係
   * @param check チェック
   */
  public AbstractArgSpFilterCheckBox(final EnumArgJoin join,
                                     final EnumArgCheckBox check) {
      // Passes null for both item and value to the four-argument constructor.
      this(join, check, null, null);
  }
  /**
   * コンストラクタ.
   *
   * @param join 関係
   * @param check チェック
   * @param item 属性
   * @param value 値
   */
  public AbstractArgSpFilterCheckBox(final EnumArgJoin join,
                                     final EnumArgCheckBox check,
                                     final ArgItem item,
                                     final ArgValue value) {
      // The join is stored in the base class; check, item and value are stored here.
      setJoin(join);
      this.check = check;
      this.item = item;
      this.value = value;
  }

  /**
   * {@inheritDoc}
   *
   * @return  check
   */
  public final EnumArgCheckBox getCheck() {
    return check;
  }

  /**
   * {@inheritDoc}
   *
   * @param  param  check
   */
  public final void setCheck(final EnumArgCheckBox param) {
       check = param;
  }

  /**
   * チェックボクッス.
   */
  private EnumArgCheckBox check;
  /** フィルタ対象のフィールド要素. */
  private ArgItem item;
  /** フィルタの値. */
  private ArgValue value;

  /**
   * {@inheritDoc}
   * @return  item
   */
  public final ArgItem getItem() {
    return item;
  }
  /**
   * {@inheritDoc}
   *
   * @param  param  item
   */
  public final void setItem(final ArgItem param) {
    item = param;
  }

  /**
   * {@inheritDoc}
   *
   * @return  value
   */
  public final ArgValue getValue() {
    return value;
  }
  /**
   * {@inheritDoc}
   *
   * @param  param  value
   */
  public final void setValue(final ArgValue param) {
       value = param;
  }
  /**
   * {@inheritDoc}
   *
   * @param  filterElement Element
   * @throws  SAXException SAXException
   */
  public final void fromElement(final Element filterElement)
                                             throws SAXException {
    // フィルタの結合条件
      setJoin(EnumArgJoin.fromElement(filterElement));
      // チェックボックス
      setCheck(EnumArgCheckBox.fromElement(filterElement));
      // フィルタフィールド
      NodeList items = filterElement.getElementsByTagName("item");
      // Takes the first "item" element anywhere under the filter element, not only among its
      // direct children.
      Element item = null;
      if (items != null && items.getLength() > 0
                && items.item(0).getNodeType() == Element.ELEMENT_NODE) {
        item = (Element) items.item(0);
      }
      // Reset first, so an element without an item gives a null item and does not keep an earlier
      // one.
      setItem(null);
      if (item != null) {
          setItem(ArgItem.parseItemElement(item));
      }

      // フィルタ値
      NodeList values = filterElement.getElementsByTagName("value");
      Element value = null;
      if (values != null && values.getLength() > 0
          && values.item(0).getNodeType()
              == Element.ELEMENT_NODE) {
        value = (Element) values.item(0);
      }
      // Reset first so that a missing value element leaves value null.
      setValue(null);
      if (value != null) {
        setValue(ArgValue.parseValueElement(value));
      }
  }
  /**
   * {@inheritDoc}
   *
   * @param  filterElement Element
   * @throws  SAXException SAXException
   */
  @Override
  protected final void createInnerElement(
                          final Element filterElement) throws SAXException {
      // Children are written as join, check, item, value; anything null is left out of the XML.
      if (getJoin() != null) {
         getJoin().toElement(filterElement);
      }
      if (getCheck() != null) {
         getCheck().toElement(filterElement);
      }
      if (getItem() != null) {
         getItem().toElement(filterElement);
      }
      if (getValue() != null) {
         getValue().toElement(filterElement);
      }
  }


}
