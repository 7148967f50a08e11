/*
 * Writes a filter into a DOM "filter" element and rebuilds a filter from one. toElement adds a
 * child element whose type attribute is the concrete class's simple name, then lets the subclass
 * fill in its content through createInnerElement. parseFilterElement reverses this: it loads the
 * class of that name from this same package, creates it with its no-argument constructor, and
 * passes the element to its fromElement. The join condition is the only state kept at this level.
 */
package com.belnonex.pd.v4.model.args;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * フィルタ項目基底クラス.
 */
public abstract class AbstractArgFilter implements IArgFilter {
  /** ロガー. */
  private static final Logger LOGGER = LoggerFactory.getLogger(AbstractArgFilter.class);
  /** エレメントタグ名. */
  public static final String ELEMENT_TAGNAME = "filter";
  /**属性名 - type. */
  public static final String ATTRIBUTE_NAME_TYPE = "type";
  /** フィルタの結合条件. */
  private EnumArgJoin join;

  /**
   * {@inheritDoc}
   *
   * @return  JOIN
   */
  public final EnumArgJoin getJoin() {
    return join;
  }
  /**
   * {@inheritDoc}
   *
   * @param  param  JOIN
   */
  public final void setJoin(final EnumArgJoin param) {
    join = param;
  }

  /**
   * {@inheritDoc}
   *
   * @return  filter
   */
  public final String getElementTagName() {
    return ELEMENT_TAGNAME;
  }
  /**
   * {@inheritDoc}
   *
   * @param  filtersElement Element
   * @throws  SAXException SAXException
   */
  public final void toElement(final Element filtersElement)
                                          throws SAXException {
    // The element is created by the parent's owner document because DOM nodes can only be appended
    // under nodes of the document that made them.
    Document dom = filtersElement.getOwnerDocument();
    Element filterElement = dom.createElement(ELEMENT_TAGNAME);
    filtersElement.appendChild(filterElement);

    // parseFilterElement later joins this simple name to the package name, so a subclass must sit
    // in this package to be read back; for example, a class named Foo writes type="Foo" and is
    // reloaded as com.belnonex.pd.v4.model.args.Foo.
    filterElement.setAttribute(ATTRIBUTE_NAME_TYPE, getClass().getSimpleName());

    // フィルタ項目の内部要素
    createInnerElement(filterElement);
  }

  /**
   * Element(filter)内部の要素を生成する.
   *
   * @param  filterElement Element
   * @throws  SAXException SAXException
   */
  protected abstract void createInnerElement(
                              final Element filterElement) throws SAXException;

  /**
   * フィルタ要素を解析し、クラスを生成します.
   *
   * @param  filterElement Element
   * @throws  SAXException SAXException
   * @return  filter
   */
  public static IArgFilter parseFilterElement(
                           final Element filterElement) throws SAXException {
    // クラスを生成します。
    String filterClassName = AbstractArgFilter.class.getPackage().getName()
                                     + "."
                                     + filterElement.getAttribute(
                                                             ATTRIBUTE_NAME_TYPE);
    // Stays null when the class cannot be found, created or accessed; each of these failures is
    // logged and the method returns null instead of throwing.
    IArgFilter filter = null;
    try {
      Class<?> clazz = Class.forName(filterClassName);
      // Class.newInstance needs an accessible no-argument constructor on the named class.
      filter = (IArgFilter) clazz.newInstance();
    } catch (ClassNotFoundException e) {
      LOGGER.error("parseFilterElement error.", e);
    } catch (InstantiationException e) {
      LOGGER.error("parseFilterElement error.", e);
    } catch (IllegalAccessException e) {
      LOGGER.error("parseFilterElement error.", e);
    }
    // フィルタ要素を復元します。
    if (filter != null) {
      // The new instance gets the same element, so it reads its own join and inner content from
      // it.
      filter.fromElement(filterElement);
    }

    return filter;
  }


  /**
   * {@inheritDoc}
   *
   * @return  filter
   * @throws CloneNotSupportedException CloneNotSupportedException
   */
  @Override
  public abstract IArgFilter clone() throws CloneNotSupportedException;

}
