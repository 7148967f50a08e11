/*
 * Holds a group of filters and nested groups, joined by a condition that starts as AND, and moves
 * the group to and from XML. toElement writes the type attribute, the join, every filter and then
 * every nested group under a tag chosen by the subclass. fromElement reads the join and walks the
 * direct child elements: "filter" tags go to AbstractArgFilter.parseFilterElement and "holder"
 * tags go to parseHolderElement, which recurses through nested groups. Both lists start as null
 * and are created on the first add, so the enabled checks treat null and empty the same way.
 */
package com.belnonex.pd.v4.model.args;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * フィルタグループ基底クラス.
 */
public abstract class AbstractArgFilterHolder implements IArgFilterHolder {
  /** ロガー. */
  private static final Logger LOGGER =
                       LoggerFactory.getLogger(AbstractArgFilterHolder.class);
  /** エレメントタグ名. */
  public static final String ELEMENT_TAGNAME = "holder";
  /**属性名 - type. */
  public static final String ATTRIBUTE_NAME_TYPE = "type";
  /** このグループに所属するフィルタリスト. */
  private List<IArgFilter> filters = null;
  /** このグループに所属するフィルタグループリスト. */
  private List<IArgFilterHolder> holders = null;
  /** グループの結合条件. */
  private EnumArgJoin join = EnumArgJoin.AND;

  /**
   * {@inheritDoc}
   *
   * @return JOIN
   */
  public final EnumArgJoin getJoin() {
    return join;
  }
  /**
   * {@inheritDoc}
   *
   * @param param JOIN
   */
  public final void setJoin(final EnumArgJoin param) {
    join = param;
  }
  /**
   * {@inheritDoc}
   *
   * @return Boolean
   */
  public final boolean isFiltersEnabled() {
    // Returns false both when no filter was ever added (the list is still null) and after the list
    // was cleared.
    if (filters == null || filters.isEmpty()) {
      return false;
    }
    return true;
  }
  /**
   * {@inheritDoc}
   *
   * @return Boolean
   */
  public final boolean isHoldersEnabled() {
    if (holders == null || holders.isEmpty()) {
      return false;
    }
    return true;
  }
  /**
   * グループ内のフィルタ情報を検查します.
   *
   * @return Boolean
   */
  public final boolean isHolderEnabled() {
    // True when the group has at least one direct filter or one nested group; the contents of the
    // nested groups are not checked.
    if (isFiltersEnabled() || isHoldersEnabled()) {
      return true;
    }
    return false;
  }

  /**
   * {@inheritDoc}
   *
   * @return  フィルタ
   */
  public final List<IArgFilter> getAllFilters() {
    // Collects the direct filters and then the direct filters of each nested group, one level down
    // only; filters two levels down are left out. For example, 2 direct filters and one nested
    // group with 3 give a new list of 5.
    List<IArgFilter> allFilters = new ArrayList<IArgFilter>();

    if (isFiltersEnabled()) {
      allFilters.addAll(getFilters());
    }
    if (isHoldersEnabled()) {
      for (IArgFilterHolder h : getHolders()) {
        List<IArgFilter> holderFilters = h.getFilters();
        // A nested group returns null here if it never had a filter added.
        if (holderFilters != null) {
            allFilters.addAll(holderFilters);
        }
      }
    }
    return allFilters;
  }
  /**
   * {@inheritDoc}
   *
   * @return  フィルタ
   */
  public final List<IArgFilter> getFilters() {
    return filters;
  }
  /**
   * {@inheritDoc}
   *
   * @param  filter  フィルタ
   */
  public final void addFilter(final IArgFilter filter) {
   // The list is created on the first add, so getFilters returns null until then.
   if (filters == null) {
       filters = new ArrayList<IArgFilter>();
   }
   filters.add(filter);
  }
  /**
   * {@inheritDoc}
   */
  public final void clearFilters() {
    // clear keeps the list object, so afterwards getFilters returns an empty list and not null.
    if (isFiltersEnabled()) {
      getFilters().clear();
    }
  }
  /**
   * {@inheritDoc}
   *
   * @return  フィルタHolder
   */
  public final List<IArgFilterHolder> getHolders() {
    return holders;
  }
  /**
   * {@inheritDoc}
   *
   * @param holder　フィルタHolder
   */
  public final void addHolder(final IArgFilterHolder holder) {
   if (holders == null) {
       holders = new ArrayList<IArgFilterHolder>();
   }
   holders.add(holder);
  }
  /**
   * {@inheritDoc}
   */
  public final void clearHolders() {
    if (isHoldersEnabled()) {
      getHolders().clear();
    }
  }
  /**
   * {@inheritDoc}
   *
   * @param filtersElement Element
   * @throws SAXException ex
   */
  public final void toElement(final Element filtersElement)
                                           throws SAXException {
    Document dom = filtersElement.getOwnerDocument();
    // The tag comes from the subclass's getElementTagName, and the type attribute holds the simple
    // class name that parseHolderElement uses to rebuild the group.
    Element filterElement = dom.createElement(getElementTagName());
    filtersElement.appendChild(filterElement);

    filterElement.setAttribute(ATTRIBUTE_NAME_TYPE, getClass().getSimpleName());
    // Because join starts as AND, it is written unless it was set to null.
    if (getJoin() != null) {
      getJoin().toElement(filterElement);
    }

    if (isFiltersEnabled()) {
       for (IArgFilter f : filters) {
         f.toElement(filterElement);
       }
    }
    // Nested groups are written after all filters, so in the output filters always come before
    // groups.
    if (isHoldersEnabled()) {
      for (IArgFilterHolder h : holders) {
        h.toElement(filterElement);
      }
    }

}
  /**
   * {@inheritDoc}
   *
   * @param elem Element
   * @throws SAXException ex
   */
@SuppressWarnings("PMD.NPathComplexity")
public final void fromElement(final Element elem)
                                           throws SAXException {


    // グループの結合条件
    setJoin(EnumArgJoin.fromElement(elem));

    // getChildNodes lists only direct children, so the content of a nested holder element is read
    // by that nested group and not here; neither list is cleared first, so calling this method on
    // a filled group adds to it.
    NodeList childNodes = elem.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i++) {
      // Text and comment nodes between elements are skipped.
      if (childNodes.item(i).getNodeType() == Element.ELEMENT_NODE) {
        Element childElement = (Element) childNodes.item(i);
        // Only "filter" and "holder" tags are matched; a child with any other tag, including a
        // nested group whose getElementTagName returns a different tag, is not read by this loop.
        if (childElement.getTagName().equals(AbstractArgFilter.ELEMENT_TAGNAME)) {
          // The parse result is null when the type cannot be instantiated, and it is then skipped.
          IArgFilter filter = AbstractArgFilter.parseFilterElement(childElement);
          if (filter != null) {
            addFilter(filter);
          }
        } else if (childElement.getTagName().equals(ELEMENT_TAGNAME)) {
          // A type that cannot be created comes back as null and is skipped, like filters.
          IArgFilterHolder holder = parseHolderElement(childElement);
          if (holder != null) {
            addHolder(holder);
          }
        }
      }
    }
}
/**
 * フィルタグループ要素を解析し、クラスを生成します.
 *
 * @param elem Element
 * @throws SAXException ex
 * @return holder
 */
public static IArgFilterHolder parseHolderElement(
                             final Element elem) throws SAXException {
  // クラスを生成します。
  String holderClassName = AbstractArgFilterHolder.class.getPackage().getName()
                   + "."
                   + elem.getAttribute(ATTRIBUTE_NAME_TYPE);
  // Stays null if the named class cannot be loaded or created; the failure is logged and null is
  // returned.
  IArgFilterHolder holder = null;
  try {
    Class<?> clazz = Class.forName(holderClassName);
    // The named class must implement IArgFilterHolder for this cast to work.
    holder = (IArgFilterHolder) clazz.newInstance();
  } catch (ClassNotFoundException e) {
    LOGGER.error("parseFilterElement error.", e);
  } catch (InstantiationException e) {
    LOGGER.error("parseFilterElement error.", e);
  } catch (IllegalAccessException e) {
    LOGGER.error("parseFilterElement error.", e);
  }
  // 要素を復元します。
  if (holder != null) {
    // fromElement on the new group runs this same parsing again for its own children, which gives
    // the recursion through nested groups.
    holder.fromElement(elem);
  }

  return holder;
}
    /**
     * {@inheritDoc}
     *
     * @return  IArgFilterHolder
     * @throws CloneNotSupportedException ex
     */
    @Override
    public abstract IArgFilterHolder clone() throws CloneNotSupportedException;
}
