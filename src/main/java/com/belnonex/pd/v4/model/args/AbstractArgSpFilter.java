/*
 * A filter made of an item, a condition that starts as EQ and a value, on top of the inherited
 * join; it reads these from its filter element and writes them back. fromElement takes the first
 * "item" element and the first "value" element found anywhere under the filter element and
 * replaces the fields, setting each one to null when its element is missing. createInnerElement
 * writes join, item, cond and value in that order and skips any that are null.
 */
package com.belnonex.pd.v4.model.args;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * フィルタ項目基底クラス.
 */
public abstract class AbstractArgSpFilter extends AbstractArgFilter
                                          implements IArgSpecialFilter {

    /**
     * コンストラクタ（DEFALT）.
     */
    public AbstractArgSpFilter() {
    }


  /**
   * コンストラクタ.
   *
   * @param  param2 JOIN
   * @param  param3 item
   * @param  param4 value
   */
    public AbstractArgSpFilter(
                        final EnumArgJoin param2,
                        final ArgItem param3,
                        final ArgValue param4) {
      // Field initializers run before this body, so cond is still EQ after this constructor.
      setJoin(param2);
      this.item = param3;
      this.value = param4;
    }
  /** フィルタ対象のフィールド要素. */
  private ArgItem item;
  /** フィルタの判定条件. */
  private EnumArgCond cond = EnumArgCond.EQ;
  /** フィルタの値. */
  private ArgValue value;

  /**
   * {@inheritDoc}
   *
   * @return フィルタキー
   */
  public final String getFilterKey() {
    // The key is the item's id, or null when no item is set.
    String key = null;
    if (item != null) {
      key = item.getId();
    }
    return key;
  }

  /**
   * {@inheritDoc}
   *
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
   * @return  cond
   */
  public final EnumArgCond getCond() {
    return cond;
  }
  /**
   * {@inheritDoc}
   *
   * @param  param  cond
   */
  protected final void setCond(final EnumArgCond param) {
    cond = param;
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
      // フィルタフィールド
      NodeList items = filterElement.getElementsByTagName("item");
      // getElementsByTagName searches every descendant in document order, so the first "item" may
      // sit deeper than a direct child.
      Element item = null;
      if (items != null && items.getLength() > 0
            && items.item(0).getNodeType() == Element.ELEMENT_NODE) {
        item = (Element) items.item(0);
      }
      // Reset first, so a filter element without an item leaves item null and does not keep an
      // earlier value.
      setItem(null);
      if (item != null) {
          setItem(ArgItem.parseItemElement(item));
      }
      // 条件
      setCond(EnumArgCond.fromElement(filterElement));

      // フィルタ値
      NodeList values = filterElement.getElementsByTagName("value");
      Element value = null;
      if (values != null && values.getLength() > 0
          && values.item(0).getNodeType() == Element.ELEMENT_NODE) {
        value = (Element) values.item(0);
      }
      // Reset for the same reason as item, so a missing value element gives a null value.
      setValue(null);
      if (value != null) {
        setValue(ArgValue.parseValueElement(value));
      }
  }
  /**
   *
   * {@inheritDoc}
   *
   * @param  filterElement Element
   * @throws  SAXException SAXException
   */
  @Override
  protected final void createInnerElement(final Element filterElement)
                                          throws SAXException {
    // フィルタ項目の結合条件
    if (getJoin() != null) {
      // Written in the order join, item, cond, value; fromElement finds item and value by tag
      // name, so their position does not matter when reading.
      getJoin().toElement(filterElement);
    }
    // フィルタ項目フィールド
    if (getItem() != null) {
      getItem().toElement(filterElement);
    }
    // フィルタ項目の条件
    if (getCond() != null) {
      getCond().toElement(filterElement);
    }
    // フィルタ項目の値
    if (getValue() != null) {
      getValue().toElement(filterElement);
    }
  }

}
