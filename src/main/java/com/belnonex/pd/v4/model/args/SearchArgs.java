/*
 * Holds the full set of search conditions for one list definition and converts it to and from a
 * DOM element tagged v4searchargs. fromElement resets every field and then fills it through the
 * private from...Element parsers; toElement writes the same parts back in a fixed order. save,
 * saveToString, load and loadDefault wrap these two with JAXP parsing and transformation.
 * Selectable item entries whose id ends in a ${low-high} range are expanded into numbered copies
 * as they are added. getAllFilters flattens the single filters, the two detail holders and the
 * three filter lists into one list, and the ISortState methods map the sort order list onto the
 * integer states 1, -1 and 0.
 */
package com.belnonex.pd.v4.model.args;

import com.belnonex.pd.v4.basic.DocumalRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.wicket.extensions.markup.html.repeater.data.sort.ISortState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 引数クラス.
 *
 */
public class SearchArgs implements IArgElement, ISortState {
	
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(SearchArgs.class);
	
	/**
	 * These tag names are shared by fromElement and toElement, so renaming one changes both the
	 * XML read and the XML written, and stored XML that uses the old name would no longer be
	 * recognised.
	 */
	public static final String ELEMENT_TAGNAME_SEARCHARGS = "v4searchargs";
	public static final String ELEMENT_TAGNAME_FUNCTION_ID = "functionid";
	public static final String ELEMENT_TAGNAME_SELECTABLE_ITEMS = "selectableitems";
	public static final String ELEMENT_TAGNAME_SELECTED_ITEMS = "selecteditems";
	/**
	 * Only the first element with this tag is read back, and only its direct element children are
	 * dispatched to the filter parsers.
	 */
	public static final String ELEMENT_TAGNAME_FILTERS = "filters";
	public static final String ELEMENT_TAGNAME_DOCUMENT_DETAIL_FILTERS = "documentdetailfilters";
	public static final String ELEMENT_TAGNAME_PROGRESS_DETAIL_FILTERS = "progressdetailfilters";
	public static final String ELEMENT_TAGNAME_STANDARD_FILTERS = "standardfilters";
	public static final String ELEMENT_TAGNAME_SPECIAL_FILTERS = "specialfilters";
	public static final String ELEMENT_TAGNAME_ABSOLUTE_FILTERS = "absolutefilters";
	public static final String ELEMENT_TAGNAME_SORTORDERS = "sortorders";
	public static final String ELEMENT_TAGNAME_OPTIONS = "options";

	/* 一覧表の定義情報を判別するID */
	private String functionId = null;

	/* 選択配下の項目(ItemInfo)の一覧. */
	private List<ArgItemInfo> selectableItemInfos = new ArrayList<ArgItemInfo>();

	/* 選択情報の一覧. */
	private List<ArgItem> selectedItems = new ArrayList<ArgItem>();

	/* 基準分類絞り込み条件. */
	private ArgSFilterBaseCategory baseCategoryFilter = null;
	/* 現在分類絞り込み条件. */
	private ArgSFilterCurrentCategory currentCategoryFilter = null;

	/* フルテキスト絞り込み条件. */
	private ArgSFilterFullText fullTextFilter = null;

	/* 原稿詳細ホルダー絞り込み条件. */
	private ArgFilterHolderDocumentDetail documentDetailHolder = null;
	/* 工程詳細ホルダー絞り込み条件. */
	private ArgFilterHolderProgressDetail progressDetailHolder = null;

	/* 標準絞り込み条件 */
	private List<IArgFilter> standardFilters = null;

	/* 特殊絞り込み条件 */
	private List<IArgFilter> specialFilters = null;
	
	/* 絶対絞り込み条件 */
	private List<IArgFilter> absoluteFilters = null;

	/* 条件指定一覧. */
	private List<ArgSortOrder> sortOrders = null;

	/* 拡張情報. */
	private List<IArgOption> options = null;

	/**
	 * 選択配下の項目(ItemInfo)の一覧のオプションのID.<br>
	 */
	private static final String ID_OPTION_USRCODE_FOR_BOSS = "optionUsrCodeForBoss";
	/**
	 * 工程詳細絞り込み選択時に、選択配下(大本)のコードを選択するかのオプション.<br>
	 */
	private static final String ID_OPTION_SP_BOSS_SELECT = "optionSpBossSelect";

	/**
	 * constructor.<br>
	 */
	public SearchArgs() {
		super();
	}


	/**
	 * 一覧表の定義情報を判別するIDを取得する
	 * @return 一覧表の定義情報を判別するID
	 */
	public final String getFunctionId() {
		return this.functionId;
	}

	/**
	 * 一覧表の定義情報を判別するIDを設定する
	 * @param argFunctionId 一覧表の定義情報を判別するID
	 */
	public final void setFunctionId(String argFunctionId) {
		this.functionId = argFunctionId;
	}


	/**
	 * 選択配下の項目(ItemInfo)の一覧を取得します.<br>
	 *
	 * @return 選択配下の項目(ItemInfo)の一覧
	 */
	public final List<ArgItemInfo> getSelectableItemInfos() {
		return this.selectableItemInfos;
	}

	/**
	 * 指定された項目を持つ選択配下の項目(ItemInfo)の情報を取得します.<br>
	 *
	 * @param item 選択配下の項目(ItemInfo)の項目
	 * @return 指定された項目を持つ選択配下の項目(ItemInfo)
	 */
	public final ArgItemInfo getSelectableItemInfo(ArgItem item) {
		// The lookup uses a probe ArgItemInfo that carries only the given item, so matching
		// depends on ArgItemInfo.equals, and indexOf returns the first matching entry.
		List<ArgItemInfo> iis = getSelectableItemInfos();
		ArgItemInfo o = new ArgItemInfo();
		o.setItem(item);
		int index = iis.indexOf(o);
		ArgItemInfo itemInfo = index >= 0 ? iis.get(index) : null;
		// A missing entry is an error rather than a null result, so any caller that maps selected
		// items through this method fails when a selected item is not also selectable.
		if (itemInfo == null) {
			throw new IllegalArgumentException("can't found ArgItemInfo item = " + item);
		}
		return itemInfo;
	}

	/**
	 * 仮想項目以外の選択配下項目(ItemInfo)IDの一覧を取得します.
	 * @return 仮想項目以外の選択配下項目ID.
	 */
	public final String[] getSelectableItemInfoIds() {
		String[] l = (String[]) null;

		/* 選択配下項目リストを取得。 */
		List<ArgItemInfo> iis = getSelectableItemInfos();

		/* 選択配下項目名リストを生成。 */
		ArrayList<String> ls = new ArrayList<String>(iis.size());
		// Entries flagged virtual are skipped, so the array can be shorter than the selectable
		// list. Its order follows the list.
		for (int i = 0; i < iis.size(); i++) {
			ArgItemInfo ii = iis.get(i);
			if (!ii.isVirtual()) {
				ls.add(ii.getItem().getId());
			}
		}

		/* リストから配列を生成。 */
		l = ls.toArray(new String[ls.size()]);

		return l;
	}

	/**
	 * 全ての選択配下項目(ItemInfo)ID一覧を取得します.
	 * @return 全ての選択配下項目ID.
	 */
	public final String[] getAllSelectableItemInfoIds() {
		String[] l = (String[]) null;

		/* 選択配下項目リストを取得。 */
		List<ArgItemInfo> iis = getSelectableItemInfos();

		/* 選択配下項目名リストを生成。 */
		ArrayList<String> ls = new ArrayList<String>(iis.size());
		// Unlike getSelectableItemInfoIds, virtual entries are kept, so the array length always
		// equals the size of the selectable list.
		for (int i = 0; i < iis.size(); i++) {
			ArgItemInfo ii = iis.get(i);
			ls.add(ii.getItem().getId());
		}

		/* リストから配列を生成。 */
		l = ls.toArray(new String[ls.size()]);

		return l;
	}

	/**
	 * 選択配下の項目(ItemInfo)を追加します.<br>
	 *
	 * @param itemInfo 追加したい選択配下の項目(ItemInfo)
	 */
	public final void addSelectableItemInfo(ArgItemInfo itemInfo) {
		// Every entry passes through the range expansion, so one call can append zero, one or
		// several entries. Entries are only appended and never replace an existing entry with the
		// same id.
		this.selectableItemInfos.addAll(expandSelectableItemInfos(itemInfo));
	}

	/**
	 * 選択配下の項目(ItemInfo)をクリアします.<br>
	 */
	private void clearSelectableItemInfos() {
		this.selectableItemInfos.clear();
	}

	/**
	 * 展開された選択配下の項目を返す。展開指定されていなければ第一引数が一要素として返る。
	 * 
	 * @param itemInfo 選択配下の項目(ItemInfo)
	 * @return 選択配下の項目(ItemInfo)の、その項目を持つリスト
	 */
	private List<ArgItemInfo> expandSelectableItemInfos(ArgItemInfo itemInfo) {
		// Example: the id col${1-3} matches the pattern. Splitting on ${ gives col and 1-3},
		// splitting on } gives 1-3, and splitting on - gives 1 and 3, so three clones with the ids
		// col1, col2 and col3 are returned.
		ArrayList<ArgItemInfo> siis = new ArrayList<ArgItemInfo>();

		// 選択配下の項目のイテレーションのための処理
		String aii = itemInfo.getItem().getId();
		int l = 0;
		int h = 0;
		boolean t = false;
		// The pattern must match the whole id, so the closing brace has to be its last character.
		// An id such as col${1-3}x is returned unchanged as a single entry.
		if (aii.matches(".*\\$\\{.*\\}")) {
			String[] ais = aii.split("\\$\\{");
			if (ais.length > 1) {
				aii = ais[0];
				String[] ss = ais[1].split("\\}");
				if (ss.length > 0) {
					// A negative bound such as ${-1-2} splits into an empty first part. That part
					// fails to parse, so the method falls back to the single unexpanded entry.
					String[] sss = ss[0].split("-");
					try {
						// Both bounds must be decimal integers. If either is missing or fails to
						// parse, the error is logged and the entry is kept once with its original
						// "${...}" id, because t stays false.
						l = Integer.parseInt(sss[0]);
						h = Integer.parseInt(sss[1]);
						t = true;
					} catch (NumberFormatException e) {
						LOGGER.error("invalid selectable item info id : " + itemInfo.getItem().getId());
					} catch (ArrayIndexOutOfBoundsException e) {
						LOGGER.error("invalid selectable item info id : " + itemInfo.getItem().getId());
					}
				}
			}
		}

		// 指定された範囲に応じてイテレーションする。
		if (t) {
			// When the low bound is greater than the high bound, the loop does not run and an
			// empty list is returned. The entry is then dropped entirely even though t is true.
			for (int j = l; j <= h; j++) {
				ArgItemInfo sii;
				try {
					// Each number gets its own clone of the given entry, and the clone's item id
					// is then overwritten with the prefix plus the number. A clone failure is
					// logged and rethrown unchecked.
					sii = itemInfo.clone();
				} catch (CloneNotSupportedException e) {
					LOGGER.error(e.getMessage(), e);
					throw new DocumalRuntimeException(e);
				}
				sii.getItem().setId(aii + j);
				siis.add(sii);
			}
		} else {
			// Without a valid range, the given object itself is added, not a copy.
			siis.add(itemInfo);
		}

		return siis;
	}

	/**
	 * 選択情報の一覧を取得します.<br>
	 *
	 * @return 選択情報の一覧
	 */
	public final List<ArgItem> getSelectedItems() {
		return this.selectedItems;
	}

	/**
	 * Maps each selected item to its selectable entry, keeping the selected order. Any selected
	 * item without a matching entry makes getSelectableItemInfo throw IllegalArgumentException, so
	 * the whole call fails.
	 */
	public final ArgItemInfo[] getSelectedItemInfos() {
		ArgItemInfo[] l = new ArgItemInfo[getSelectedItems().size()];

		for (int i = 0; i < getSelectedItems().size(); i++) {
			l[i] = getSelectableItemInfo(getSelectedItems().get(i));
		}

		return l;
	}

	/**
	 * 選択された項目IDの一覧を取得します.
	 * 
	 * @return 選択された項目IDの一覧
	 */
	public final String[] getSelectedItemIds() {
		
		String[] l = (String[]) null;

		ArrayList<String> ls = new ArrayList<String>(getSelectedItems().size());
		ArgItemInfo[] iis = getSelectedItemInfos();
		for (int i = 0; i < iis.length; i++) {
			// Virtual entries are left out, so the result can be shorter than the selected items
			// list.
			if (!iis[i].isVirtual()) {
				ls.add(iis[i].getItem().getId());
			}
		}

		l = ls.toArray(new String[ls.size()]);

		return l;
	}

	/**
	 * There is no duplicate check, so adding the same item twice keeps both copies.
	 */
	public final void addSelectedItem(ArgItem item) {
		getSelectedItems().add(item);
	}

	/**
	 * After clearing, every selectable entry marked required is added back, so the list ends up
	 * empty only when no entry is required. For example, with required entry A and optional entry
	 * B, the result holds only A's item.
	 */
	public final void clearSelectedItems() {
		getSelectedItems().clear();

		/* 選択配下の項目リストを走査。 */
		List<ArgItemInfo> iis = getSelectableItemInfos();
		for (int i = 0; i < iis.size(); i++) {
			ArgItemInfo itemInfo = iis.get(i);
			if (itemInfo.isRequired()) {
				addSelectedItem(itemInfo.getItem());
			}
		}
	}

	/**
	 * 全ての絞り込み条件を取得します.
	 * 
	 * 基準分類、現在分類、フルテキスト、各種ホルダー、各種絞り込み条件から抽出
	 * 
	 * @return 全ての絞り込み条件
	 */
	public final List<IArgFilter> getAllFilters() {
		// The order is fixed: base category, current category, full text, the flattened document
		// detail holder, the flattened progress detail holder, then the standard, special and
		// absolute lists. A new list is built on each call, but it holds the stored filter objects
		// themselves.
		ArrayList<IArgFilter> allFilters = new ArrayList<IArgFilter>();

		if (isBaseCategoryFilterEnabled()) {
			allFilters.add(getBaseCategoryFilter());
		}

		if (isCurrentCategoryFilterEnabled()) {
			allFilters.add(getCurrentCategoryFilter());
		}

		if (isFullTextFilterEnabled()) {
			allFilters.add(getFullTextFilter());
		}
		// A holder contributes nothing, not even itself, unless it is present and reports itself
		// enabled.
		if (isDocumentDetailHolderEnabled()) {
			addAllDocumentDetailFilters(allFilters);
		}
		if (isProgressDetailHolderEnabled()) {
			addAllProgressDetailFilters(allFilters);
		}

		if (isStandardFilterEnabled()) {
			allFilters.addAll(getStandardFilters());
		}
		if (isSpecialFilterEnabled()) {
			allFilters.addAll(getSpecialFilters());
		}
		if (isAbsoluteFilterEnabled()) {
			allFilters.addAll(getAbsoluteFilters());
		}

		return allFilters;

	}
	
	/**
	 * Enabled here means only that the field is set. removeBaseCategoryFilter turns it off.
	 */
	public final boolean isBaseCategoryFilterEnabled() {
		if (this.baseCategoryFilter != null) {
			return true;
		} else {
			return false;
		}
	}

	public final ArgSFilterBaseCategory getBaseCategoryFilter() {
		return this.baseCategoryFilter;
	}

	/**
	 * When a filter already exists, its ArgValue is changed in place, so any other reference to
	 * the same filter object sees the new value. Otherwise a new filter is created from the
	 * string.
	 */
	public final void setBaseCategoryFilter(String value) {
		if (isBaseCategoryFilterEnabled()) {
			getBaseCategoryFilter().getValue().setValue(value);
		} else {
			setBaseCategoryFilter(new ArgSFilterBaseCategory(value));
		}
	}

	public final void setBaseCategoryFilter(ArgSFilterBaseCategory filter) {
		this.baseCategoryFilter = filter;
	}

	public final void removeBaseCategoryFilter() {
		this.baseCategoryFilter = null;
	}

	public final boolean isCurrentCategoryFilterEnabled() {
		if (this.currentCategoryFilter != null) {
			return true;
		} else {
			return false;
		}
	}

	public final ArgSFilterCurrentCategory getCurrentCategoryFilter() {
		return this.currentCategoryFilter;
	}

	/**
	 * Follows the same update-in-place-or-create rule as the base category setter.
	 */
	public final void setCurrentCategoryFilter(String value) {
		if (isCurrentCategoryFilterEnabled()) {
			getCurrentCategoryFilter().getValue().setValue(value);
		} else {
			setCurrentCategoryFilter(new ArgSFilterCurrentCategory(value));
		}
	}

	public final void setCurrentCategoryFilter(ArgSFilterCurrentCategory filter) {
		this.currentCategoryFilter = filter;
	}

	public final void removeCurrentCategoryFilter() {
		this.currentCategoryFilter = null;
	}

	public final boolean isFullTextFilterEnabled() {
		if (this.fullTextFilter != null) {
			return true;
		} else {
			return false;
		}
	}

	public final ArgSFilterFullText getFullTextFilter() {
		return this.fullTextFilter;
	}

	public final void setFullTextFilter(ArgSFilterFullText filter) {
		this.fullTextFilter = filter;
	}

	public final void removeFullTextFilter() {
		this.fullTextFilter = null;
	}

	/**
	 * A null holder and a holder whose isHolderEnabled is false both count as disabled. This
	 * result decides whether getAllFilters, toElement and clone include the holder.
	 */
	public final boolean isDocumentDetailHolderEnabled() {
		if (this.documentDetailHolder == null) {
			return false;
		}
		return this.documentDetailHolder.isHolderEnabled();
	}

	public final ArgFilterHolderDocumentDetail getDocumentDetailHolder() {
		return this.documentDetailHolder;
	}

	public final void setDocumentDetailHolder(ArgFilterHolderDocumentDetail holder) {
		this.documentDetailHolder = holder;
	}

	public final void clearDocumentDetailHolder() {
		this.documentDetailHolder = null;
	}

	/**
	 * Repeats the enabled check so the method has no effect when called on a disabled holder. The
	 * holder itself is added first, followed by its contents.
	 */
	private void addAllDocumentDetailFilters(ArrayList<IArgFilter> allFilters) {
		if (isDocumentDetailHolderEnabled()) {
			/* 配下の絞り込み条件(本フィルターを含む)を全て追加する。 */
			addAllFilters(this.documentDetailHolder, allFilters);
		}
	}

	public final boolean isProgressDetailHolderEnabled() {
		if (this.progressDetailHolder == null) {
			return false;
		}
		return this.progressDetailHolder.isHolderEnabled();
	}

	public final ArgFilterHolderProgressDetail getProgressDetailHolder() {
		return this.progressDetailHolder;
	}

	public final void setProgressDetailHolder(ArgFilterHolderProgressDetail holder) {
		this.progressDetailHolder = holder;
	}

	public final void clearProgressDetailHolder() {
		this.progressDetailHolder = null;
	}

	private void addAllProgressDetailFilters(ArrayList<IArgFilter> allFilters) {
		if (isProgressDetailHolderEnabled()) {
			/* 配下の絞り込み条件(本フィルターを含む)を全て追加する。 */
			addAllFilters(this.progressDetailHolder, allFilters);
		}
	}
	/**
	 * An empty list counts as disabled just like null, whether it was set empty or emptied by
	 * clearStandardFilters, so toElement writes no standardfilters wrapper for it.
	 */
	public final boolean isStandardFilterEnabled() {
		if (this.standardFilters == null) {
			return false;
		}
		return !this.standardFilters.isEmpty();
	}

	public final List<IArgFilter> getStandardFilters() {
		return this.standardFilters;
	}

	/**
	 * The given list is stored by reference, so later add and clear calls modify the caller's list
	 * object.
	 */
	public final void setStandardFilters(List<IArgFilter> filters) {
		this.standardFilters = filters;
	}

	/**
	 * The list is created on the first add when none was set.
	 */
	public final void addStandardFilter(IArgFilter filter) {
		if (this.standardFilters == null) {
			this.standardFilters = new ArrayList<IArgFilter>();
		}
		this.standardFilters.add(filter);
	}

	/**
	 * Clears the stored list in place rather than setting it to null. This also empties any list
	 * handed in through setStandardFilters or obtained from getStandardFilters.
	 */
	public final void clearStandardFilters() {
		if (isStandardFilterEnabled()) {
			getStandardFilters().clear();
		}
	}
	
	/**
	 * Follows the same null-or-empty rule, lazy creation and in-place clearing as the standard
	 * filters.
	 */
	public final boolean isSpecialFilterEnabled() {
		if (this.specialFilters == null) {
			return false;
		}
		return !this.specialFilters.isEmpty();
	}

	public final List<IArgFilter> getSpecialFilters() {
		return this.specialFilters;
	}

	public final void setSpecialFilters(List<IArgFilter> filters) {
		this.specialFilters = filters;
	}

	public final void addSpecialFilter(IArgFilter filter) {
		if (this.specialFilters == null) {
			this.specialFilters = new ArrayList<IArgFilter>();
		}
		this.specialFilters.add(filter);
	}

	public final void clearSpecialFilters() {
		if (isSpecialFilterEnabled()) {
			getSpecialFilters().clear();
		}
	}
	
	/**
	 * Follows the same rule again for the absolute filters.
	 */
	public final boolean isAbsoluteFilterEnabled() {
		if (this.absoluteFilters == null) {
			return false;
		}
		return !this.absoluteFilters.isEmpty();
	}

	public final List<IArgFilter> getAbsoluteFilters() {
		return this.absoluteFilters;
	}

	public final void setAbsoluteFilters(List<IArgFilter> filters) {
		this.absoluteFilters = filters;
	}

	public final void addAbsoluteFilter(IArgFilter filter) {
		if (this.absoluteFilters == null) {
			this.absoluteFilters = new ArrayList<IArgFilter>();
		}
		this.absoluteFilters.add(filter);
	}

	public final void clearAbsoluteFilters() {
		if (isAbsoluteFilterEnabled()) {
			getAbsoluteFilters().clear();
		}
	}

	/**
	 * 指定されたフィルターとサブフィルターを「allFilters」に加えるメソッドです。<br>
	 * まず allFilters に指定されたフィルターが加えられ、<br>
	 * その後 addAllFilters でサブフィルターの加えが実行されます。<br>
	 * このようにして addAllFilters の再帰呼び出しで<br>
	 * 配下の全フィルターが allFilters に加えられます。<br>
	 * 
	 * 
	 * @param filter
	 * @param allFilters
	 */
	private static void addAllFilters(IArgFilter filter, ArrayList<IArgFilter> allFilters) {
		/* 本フィルター。 */
		allFilters.add(filter);
		/* filterがHolderなら、配下のfilterを再起処理。 */
		if (filter instanceof IArgFilterHolder) {
			// Example: a holder H with direct filters f1 and f2 and one sub-holder H2 holding f3
			// yields H, f1, f2, H2, f3. Each holder is added before its contents, and sub-holders
			// are visited depth first after the direct filters.
			IArgFilterHolder holder = (IArgFilterHolder) filter;
			/* サブフィルター。 */
			List<IArgFilter> filters = holder.getFilters();
			if (filters != null) {
				// Direct filters are added as they are, without recursion, even if one of them is
				// itself a holder. Only entries returned by getHolders are expanded.
				allFilters.addAll(holder.getFilters());
			}
			List<IArgFilterHolder> holders = holder.getHolders();
			if (holders != null) {
				for (int i = 0; i < holders.size(); i++) {
					addAllFilters(holders.get(i), allFilters);
				}
			}
		}
	}

	/**
	 * Follows the same null-or-empty rule as the filter lists. A cleared list keeps existing but
	 * counts as no sort order.
	 */
	public final boolean isSortOrderEnabled() {
		if (this.sortOrders == null) {
			return false;
		}
		return !this.sortOrders.isEmpty();
	}

	public final List<ArgSortOrder> getSortOrders() {
		return this.sortOrders;
	}

	/**
	 * The list is stored by reference, and setPropertySortOrder and fromElement later clear this
	 * same object in place.
	 */
	public final void setSortOrders(List<ArgSortOrder> argSortOrders) {
		this.sortOrders = argSortOrders;
	}

	public final void addSortOrder(ArgSortOrder sortOrder) {
		if (this.sortOrders == null) {
			this.sortOrders = new ArrayList<ArgSortOrder>();
		}
		this.sortOrders.add(sortOrder);
	}

	public final void clearSortOrders() {
		if (isSortOrderEnabled()) {
			getSortOrders().clear();
		}
	}

	public final boolean isOptionEnabled() {
		if (this.options == null) {
			return false;
		}
		return !this.options.isEmpty();
	}

	public final List<IArgOption> getOptions() {
		return this.options;
	}

	public final void setOptions(List<IArgOption> argOptions) {
		this.options = argOptions;
	}

	public final void addOption(IArgOption option) {	
		if (this.options == null) {
			this.options = new ArrayList<IArgOption>();
		}
		this.options.add(option);
	}

	public final void clearOptions() {
		if (isOptionEnabled()) {
			getOptions().clear();
		}
	}

	/**
	 * ISortState の実装
	 * 
	 * 指定されたプロパティの並び順を取得します。
	 */
	public final int getPropertySortOrder(String property) {
		// Returns 1 for ascending, -1 for descending, and 0 when the property has no entry or
		// sorting is off.
		int order = 0;	// 並び順なし

		if (isSortOrderEnabled()) {
			// The probe always carries ASC and is compared through ArgSortOrder.equals. The stored
			// entry found by indexOf supplies the actual direction.
			ArgSortOrder so = new ArgSortOrder(new ArgItem(property), EnumArgOrder.ASC);
			if (this.getSortOrders().contains(so)) {
				ArgSortOrder sortOrder = this.getSortOrders().get(this.getSortOrders().indexOf(so));
				// A matched entry whose order is neither ASC nor DESC leaves the result at 0.
				if (sortOrder.getOrder().equals(EnumArgOrder.ASC)) {
					order = 1;
				} else if (sortOrder.getOrder().equals(EnumArgOrder.DESC)) {
					order = -1;
				}
			}
			
		}

		return order;
	}

	/**
	 * ISortState の実装
	 * 
	 *  指定されたプロパティの並び順を設定します。
	 */
	public final void setPropertySortOrder(String property, int state) {
		/* 並び順は、プロパティ単位で変更され、全体を同時に設定するものでは無いので一旦クリア. */
		clearSortOrders();

		/* 新しい並び順を追加し直す. */
		if (state == 1) {
			// After the clear, any state other than 1 or -1, such as 0, leaves no sort order at
			// all. So after this call at most one property is ever sorted.
			addSortOrder(new ArgSortOrder(new ArgItem(property), EnumArgOrder.ASC));
		} else if (state == -1) {
			addSortOrder(new ArgSortOrder(new ArgItem(property), EnumArgOrder.DESC));
		}
	}

	/**
	 * タグ名を取得します.
	 */
	@Override
	public final String getElementTagName() {
		return ELEMENT_TAGNAME_SEARCHARGS;
	}

	/**
	 * Every field is reset before parsing. The parsers use getElementsByTagName, which searches
	 * all descendants, so matching tags nested anywhere under the element are picked up.
	 */
	@Override
	public final void fromElement(Element searchArgsElement) throws SAXException {
		/* 全項目をクリアします. */
		setFunctionId(null);
		// Selectable entries must be cleared before selected items, because clearSelectedItems
		// adds back every required selectable entry. In this order the re-add finds an empty list,
		// and the selected items start out empty.
		clearSelectableItemInfos();
		clearSelectedItems();
		removeFullTextFilter();
		removeBaseCategoryFilter();
		removeCurrentCategoryFilter();
		clearDocumentDetailHolder();
		clearProgressDetailHolder();
		clearStandardFilters();
		clearSpecialFilters();
		clearAbsoluteFilters();
		// Clearing keeps the existing list objects, so a list passed in earlier through a setter
		// is emptied as well.
		clearSortOrders();
		clearOptions();

		/* 「functionid」要素を解析します. */
		fromFunctionIdElement(searchArgsElement.getElementsByTagName(ELEMENT_TAGNAME_FUNCTION_ID));
		/* 「selectableitems」要素を解析します. */
		fromSelectableItemsElement(searchArgsElement.getElementsByTagName(ELEMENT_TAGNAME_SELECTABLE_ITEMS));
		/* 「selecteditems」要素を解析します. */
		fromSelectedItemsElement(searchArgsElement.getElementsByTagName(ELEMENT_TAGNAME_SELECTED_ITEMS));
		/* 「filters」要素を解析します. */
		NodeList filtersNodeList = searchArgsElement.getElementsByTagName(ELEMENT_TAGNAME_FILTERS);
		/* nodelistの０目が取れるかを判定する */
		if (filtersNodeList != null && filtersNodeList.getLength() > 0) {
			/* 「filters」要素内部のnodelistを取得 */
			Element filtersElement = (Element) filtersNodeList.item(0);
			// Only direct element children are dispatched, by tag name, and an unknown tag is
			// skipped without error. A repeated single-filter or holder tag replaces the earlier
			// value, while repeated list wrappers append to the list.
			NodeList childfilters = filtersElement.getChildNodes();
			for (int j = 0; j < childfilters.getLength(); j++) {
				/* Node型が要素かどうかを判定します */
				if (childfilters.item(j).getNodeType() == Node.ELEMENT_NODE) {
					/* Node型をElementにキャストします */
					Element chiledfiltersElement = (Element) childfilters.item(j);
					/* 各Nodeの要素名で振り分け */
					if(chiledfiltersElement.getTagName().equals("basecategoryfilter")) {
						fromBaseCategoryFilterElement(chiledfiltersElement);
					} else if(chiledfiltersElement.getTagName().equals("currentcategoryfilter")) {
						fromCurrentCategoryFilterElement(chiledfiltersElement);
					} else if(chiledfiltersElement.getTagName().equals("fulltextfilter")) {
						fromFullTextFilterElement(chiledfiltersElement);
					} else if(chiledfiltersElement.getTagName().equals(ELEMENT_TAGNAME_DOCUMENT_DETAIL_FILTERS)) {
						fromDocumentDetailHolderElement(chiledfiltersElement);
					} else if(chiledfiltersElement.getTagName().equals(ELEMENT_TAGNAME_PROGRESS_DETAIL_FILTERS)) {
						fromProgressDetailHolderElement(chiledfiltersElement);
					} else if(chiledfiltersElement.getTagName().equals(ELEMENT_TAGNAME_STANDARD_FILTERS)) {
						fromStandardFiltersElement(chiledfiltersElement.getChildNodes());
					} else if(chiledfiltersElement.getTagName().equals(ELEMENT_TAGNAME_SPECIAL_FILTERS)) {
						fromSpecialFiltersElement(chiledfiltersElement.getChildNodes());
					} else if(chiledfiltersElement.getTagName().equals(ELEMENT_TAGNAME_ABSOLUTE_FILTERS)) {
						fromAbsoluteFiltersElement(chiledfiltersElement.getChildNodes());
					}
				}
			}
		}
		/* 「sortorders」要素を解析します. */
		fromSortOrdresElement(searchArgsElement.getElementsByTagName(ELEMENT_TAGNAME_SORTORDERS));
		/* 「options」要素を解析します. */
		fromOptionsElement(searchArgsElement.getElementsByTagName(ELEMENT_TAGNAME_OPTIONS));
	}

	/**
	 * 本メソッドは、functionid要素を解析します.
	 * 
	 * @param functionIdsNodeList functionid要素
	 * @throws SAXException 解析中のエラー
	 */
	private void fromFunctionIdElement(NodeList functionIdsNodeList) throws SAXException {

		if (functionIdsNodeList != null && functionIdsNodeList.getLength() > 0) {
			Element functionIdElement = (Element) functionIdsNodeList.item(0);
			// Only the first functionid element is read, and its whole text content, including any
			// whitespace, becomes the id.
			setFunctionId(functionIdElement.getTextContent());
		}
	}

	/**
	 * 本メソッドは、「selectableitems」要素を解析します.
	 * 
	 * @param itemInfosNodeList selectableitems要素
	 * @throws SAXException 解析中のエラー
	 */
	private void fromSelectableItemsElement(NodeList itemInfosNodeList) throws SAXException {
		if(itemInfosNodeList != null && itemInfosNodeList.getLength() > 0) {

			// Every selectableitems element found is processed, and each entry goes through
			// addSelectableItemInfo, so ${low-high} ids in stored XML are expanded on load.
			for (int i = 0; i < itemInfosNodeList.getLength(); i++) {
				if (itemInfosNodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
					Element itemInfosElement = (Element) itemInfosNodeList.item(i);
					/* iteminfoがあるか */
					NodeList itemInfoNodeList = itemInfosElement.getElementsByTagName("iteminfo");
					if(itemInfoNodeList != null && itemInfoNodeList.getLength() > 0) {
						Element itemElement = null;
						for (int j = 0; j < itemInfoNodeList.getLength(); j++) {
							if (itemInfoNodeList.item(j).getNodeType() == Node.ELEMENT_NODE) {
								itemElement = (Element) itemInfoNodeList.item(j);
								/* 選択配下の項目の解析 */
								addSelectableItemInfo(ArgItemInfo.parseItemElement(itemElement));
							}
						}
					}
				}
			}
		}
	}
	/**
	 * 本メソッドは、「selecteditems」要素を解析します.
	 * 
	 * @param itemsNodeList selecteditems要素
	 * @throws SAXException 解析中のエラー
	 */
	private void fromSelectedItemsElement(NodeList itemsNodeList) throws SAXException {
		if(itemsNodeList != null && itemsNodeList.getLength() > 0) {

			// Selected items are appended in document order without checking that each one has a
			// matching selectable entry. A missing match only shows up later, in
			// getSelectedItemInfos or getSelectedItemIds.
			for (int i = 0; i < itemsNodeList.getLength(); i++) {
				if (itemsNodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
					Element itemsElement = (Element) itemsNodeList.item(i);
					/* itemがあるか */
					NodeList itemNodeList = itemsElement.getElementsByTagName("item");
					if(itemNodeList != null && itemNodeList.getLength() > 0) {
						Element itemElement = null;
						for (int j = 0; j < itemNodeList.getLength(); j++) {
							if (itemNodeList.item(j).getNodeType() == Node.ELEMENT_NODE) {
								itemElement = (Element) itemNodeList.item(j);
								/* 選択項目の解析 */
								addSelectedItem(ArgItem.parseItemElement(itemElement));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 本メソッドは、「basecategoryfilter」要素を解析します.
	 * 
	 * @param element basecategoryfilter要素
	 * @throws SAXException 解析中のエラー
	 */
	private void fromBaseCategoryFilterElement(Element element) throws SAXException {

		setBaseCategoryFilter(ArgSFilterBaseCategory.parseFilterElement(element));

	}

	/**
	 * 本メソッドは、「currentcategoryfilter」要素を解析します.
	 * 
	 * @param element currentcategoryfilter要素
	 * @throws SAXException 解析中のエラー
	 */
	private void fromCurrentCategoryFilterElement(Element element) throws SAXException {

		setCurrentCategoryFilter(ArgSFilterCurrentCategory.parseFilterElement(element));

	}


	/**
	 * 本メソッドは、「fulltextfilter」要素を解析します.
	 * 
	 * @param element fulltextfilter要素
	 * @throws SAXException 解析中のエラー
	 */
	private void fromFullTextFilterElement(Element element) throws SAXException {
		setFullTextFilter(ArgSFilterFullText.parseFilterElement(element));
	}

	/**
	 * 本メソッドは、「documentdetailfilters」要素を解析します.
	 * 
	 * @param element documentdetailfilters要素
	 * @throws SAXException 解析中のエラー
	 */
	private void fromDocumentDetailHolderElement(Element element) throws SAXException {

		setDocumentDetailHolder(ArgFilterHolderDocumentDetail.parseDocumentDetailHolderElement(element));

	}


	/**
	 * 本メソッドは、「progressdetailfilters」要素を解析します.
	 * 
	 * @param element progressdetailfilters要素
	 * @throws SAXException 解析中のエラー
	 */
	private void fromProgressDetailHolderElement(Element element) throws SAXException {
		setProgressDetailHolder(ArgFilterHolderProgressDetail.parseHolderElement_2(element));
	}

	/**
	 * 本メソッドは、「standardfilters」要素を解析します.
	 * 
	 * @param filtersNodeList standardfilters要素の子ノード
	 * @throws SAXException 解析中のエラー
	 */
	private void fromStandardFiltersElement(NodeList filtersNodeList) throws SAXException {
		
		// Only child elements tagged filter are parsed, and a null result from
		// AbstractArgFilter.parseFilterElement is dropped silently.
		if (filtersNodeList != null && filtersNodeList.getLength() > 0) {
			for (int i = 0; i < filtersNodeList.getLength(); i++) {

				if (filtersNodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
					Element filterElement = (Element) filtersNodeList.item(i);
					if(filterElement.getTagName().equals("filter")) {
						IArgFilter filter = AbstractArgFilter.parseFilterElement(filterElement);
						if (filter != null) {
							addStandardFilter(filter);
						}
					}
				}
			}
		}

	}

	/**
	 * 本メソッドは、「specialfilters」要素を解析します.
	 * 
	 * @param filtersNodeList specialfilters要素の子ノード
	 * @throws SAXException 解析中のエラー
	 */
	private void fromSpecialFiltersElement(NodeList filtersNodeList) throws SAXException {
		
		// Follows the same filter-parsing rule as the standard list.
		if (filtersNodeList != null && filtersNodeList.getLength() > 0) {
			for (int i = 0; i < filtersNodeList.getLength(); i++) {

				if (filtersNodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
					Element filterElement = (Element) filtersNodeList.item(i);
					if(filterElement.getTagName().equals("filter")) {
						IArgFilter filter = AbstractArgFilter.parseFilterElement(filterElement);
						if (filter != null) {
							addSpecialFilter(filter);
						}
					}
				}
			}
		}

	}

	/**
	 * 本メソッドは、「absolutefilters」要素を解析します.
	 * 
	 * @param filtersNodeList absolutefilters要素の子ノード
	 * @throws SAXException 解析中のエラー
	 */
	private void fromAbsoluteFiltersElement(NodeList filtersNodeList) throws SAXException {
		
		// Follows the same filter-parsing rule as the standard list.
		if (filtersNodeList != null && filtersNodeList.getLength() > 0) {
			for (int i = 0; i < filtersNodeList.getLength(); i++) {

				if (filtersNodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
					Element filterElement = (Element) filtersNodeList.item(i);
					if(filterElement.getTagName().equals("filter")) {
						IArgFilter filter = AbstractArgFilter.parseFilterElement(filterElement);
						if (filter != null) {
							addAbsoluteFilter(filter);
						}
					}
				}
			}
		}

	}

	/**
	 * 本メソッドは、「sortorders」要素を解析します.
	 * 
	 * @param sortOrdersNodeList sortorders要素
	 * @throws SAXException 解析中のエラー
	 */
	private void fromSortOrdresElement(NodeList sortOrdersNodeList) throws SAXException {
		// Every sortorder found under any sortorders element is appended in document order, so
		// getPropertySortOrder finds the first entry that matches.
		if(sortOrdersNodeList != null && sortOrdersNodeList.getLength() > 0) {

			for (int i = 0; i < sortOrdersNodeList.getLength(); i++) {
				if (sortOrdersNodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
					Element sortOrdersElement = (Element) sortOrdersNodeList.item(i);
					/* sortOrderがあるか */
					NodeList sortOrderNodeList = sortOrdersElement.getElementsByTagName("sortorder");
					if(sortOrderNodeList != null && sortOrderNodeList.getLength() > 0) {
						Element sortOrderElement = null;
						for (int j = 0; j < sortOrderNodeList.getLength(); j++) {
							if (sortOrderNodeList.item(j).getNodeType() == Node.ELEMENT_NODE) {
								sortOrderElement = (Element) sortOrderNodeList.item(j);
								/* 並び順の解析 */
								addSortOrder(ArgSortOrder.parseSortOrderElement(sortOrderElement));
							}
						}
					}
				}
			}
		}

	}

	/**
	 * 本メソッドは、「options」要素を解析します.
	 * 
	 * @param optionsNodeList options要素
	 * @throws SAXException 解析中のエラー
	 */
	private void fromOptionsElement(NodeList optionsNodeList) throws SAXException {
		
		// Options are appended in document order, so when two options share a key, the key lookups
		// below use the earlier one.
		if(optionsNodeList != null && optionsNodeList.getLength() > 0) {

			for (int i = 0; i < optionsNodeList.getLength(); i++) {
				if (optionsNodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
					Element optionsElement = (Element) optionsNodeList.item(i);
					/* optionがあるか */
					NodeList optionNodeList = optionsElement.getElementsByTagName("option");
					if(optionNodeList != null && optionNodeList.getLength() > 0) {
						Element optionElement = null;
						for (int j = 0; j < optionNodeList.getLength(); j++) {
							if (optionNodeList.item(j).getNodeType() == Node.ELEMENT_NODE) {
								optionElement = (Element) optionNodeList.item(j);
								/* オプションの解析 */
								addOption(ArgOption.parseOptionElement(optionElement));
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Children are appended to the given element without removing existing ones, so calling this
	 * twice on the same element duplicates the content.
	 */
	@Override
	public final void toElement(Element searchArgsElement) throws SAXException {
		/* 「functionid」要素を構築します. */
		Element functionIdElement = searchArgsElement.getOwnerDocument().createElement(ELEMENT_TAGNAME_FUNCTION_ID);
		searchArgsElement.appendChild(functionIdElement);
		// functionid, selectableitems, selecteditems and filters are always written, even when
		// null or empty. A null id gives an empty functionid element, which reads back as an empty
		// string rather than null.
		functionIdElement.setTextContent(getFunctionId());

		/* 「selectableitems」要素を構築します. */
		Element itemInfosElement = searchArgsElement.getOwnerDocument().createElement(ELEMENT_TAGNAME_SELECTABLE_ITEMS);
		searchArgsElement.appendChild(itemInfosElement);
		for (int i = 0; i < getSelectableItemInfos().size(); i++) {
			// Entries are written already expanded, so on reload the range pattern no longer
			// matches and the same numbered ids come back.
			getSelectableItemInfos().get(i).toElement(itemInfosElement);
		}
		/* 「selecteditems」要素を構築します. */
		Element itemsElement = searchArgsElement.getOwnerDocument().createElement(ELEMENT_TAGNAME_SELECTED_ITEMS);
		searchArgsElement.appendChild(itemsElement);
		for (int i = 0; i < getSelectedItems().size(); i++) {
			getSelectedItems().get(i).toElement(itemsElement);
		}

		/* 「filters」要素を構築します. */
		Element filtersElement = searchArgsElement.getOwnerDocument().createElement(ELEMENT_TAGNAME_FILTERS);
		searchArgsElement.appendChild(filtersElement);
		
		/* 「basecategoryfilter」要素-----------------------------------------------------------------------------------------------------------------*/
		/* 「basecategoryfilter」要素を構築します. */
		if(isBaseCategoryFilterEnabled()){
			// Single filters and holders each write their own element into filters. A disabled
			// holder is omitted and is therefore lost on a round trip.
			getBaseCategoryFilter().toElement(filtersElement);
		}

		/* 「currentcategoryfilter」要素-----------------------------------------------------------------------------------------------------------------*/
		/* 「currentcategoryfilter」要素を構築します. */
		if(isCurrentCategoryFilterEnabled()){
			getCurrentCategoryFilter().toElement(filtersElement);
		}

		/* 「fulltextfilter」要素-----------------------------------------------------------------------------------------------------------------*/
		/* 「fulltextfilter」要素を構築します. */
		if(isFullTextFilterEnabled()){
			getFullTextFilter().toElement(filtersElement);
		}

		/* 「documentdetailfilters」要素-----------------------------------------------------------------------------------------------------------------*/
		/* 「documentdetailfilters」要素を構築します. */
		if(isDocumentDetailHolderEnabled()){
			getDocumentDetailHolder().toElement(filtersElement);
		}

		/* 「progressdetailfilters」要素-----------------------------------------------------------------------------------------------------------------*/
		/* 「progressdetailfilters」要素を構築します. */
		if(isProgressDetailHolderEnabled()){
			getProgressDetailHolder().toElement(filtersElement);
		}

		/* 「standardfilters」要素-----------------------------------------------------------------------------------------------------------------*/
		/* 「standardfilters」要素を構築します. */
		if(isStandardFilterEnabled()){
			/* 「filter」要素を構築します. */
			Element standardFiltersElement = filtersElement.getOwnerDocument().createElement(ELEMENT_TAGNAME_STANDARD_FILTERS);
			// The wrapper element is created only for a non-empty list, so an empty list reads
			// back as no entries.
			filtersElement.appendChild(standardFiltersElement);
			for (int i = 0; i < getStandardFilters().size(); i++) {
				getStandardFilters().get(i).toElement(standardFiltersElement);
			}
		}

		/* 「specialfilters」要素-----------------------------------------------------------------------------------------------------------------*/
		/* 「specialfilters」要素を構築します. */
		if(isSpecialFilterEnabled()){
			/* 「filter」要素を構築します. */
			Element specialFiltersElement = filtersElement.getOwnerDocument().createElement(ELEMENT_TAGNAME_SPECIAL_FILTERS);
			filtersElement.appendChild(specialFiltersElement);
			for (int i = 0; i < getSpecialFilters().size(); i++) {
				getSpecialFilters().get(i).toElement(specialFiltersElement);
			}
		}

		/* 「absolutefilters」要素-----------------------------------------------------------------------------------------------------------------*/
		/* 「absolutefilters」要素を構築します. */
		if(isAbsoluteFilterEnabled()){
			/* 「filter」要素を構築します. */
			Element absoluteFiltersElement = filtersElement.getOwnerDocument().createElement(ELEMENT_TAGNAME_ABSOLUTE_FILTERS);
			filtersElement.appendChild(absoluteFiltersElement);
			for (int i = 0; i < getAbsoluteFilters().size(); i++) {
				getAbsoluteFilters().get(i).toElement(absoluteFiltersElement);
			}
		}

		/* 「sortorders」要素-----------------------------------------------------------------------------------------------------------------*/
		/* 「sortorders」要素を構築します. */
		if(isSortOrderEnabled()){
			/* 「sortorder」要素を構築します. */
			Element sortOrdersElement = searchArgsElement.getOwnerDocument().createElement(ELEMENT_TAGNAME_SORTORDERS);
			// Unlike the filters element, sortorders and options are left out completely when
			// empty.
			searchArgsElement.appendChild(sortOrdersElement);
			for (int i = 0; i < getSortOrders().size(); i++) {
				getSortOrders().get(i).toElement(sortOrdersElement);
			}
		}

		/* 「options」要素-----------------------------------------------------------------------------------------------------------------*/
		/* 「options」要素を構築します. */
		if(isOptionEnabled()){
			/* 「option」要素を構築します. */
			Element optionsElement = searchArgsElement.getOwnerDocument().createElement(ELEMENT_TAGNAME_OPTIONS);
			searchArgsElement.appendChild(optionsElement);
			for (int i = 0; i < getOptions().size(); i++) {
				getOptions().get(i).toElement(optionsElement);
			}
		}

	}

	/**
	 * 「v4searchargs」要素の解析を行います.
	 * 
	 * @param searchArgsElement v4searchargs要素の解析を行います.
	 * @return SearchArgs引数クラス
	 * @throws SAXException 解析中のエラー
	 */
	public static SearchArgs parseSearchArgsElement(Element searchArgsElement) throws SAXException {
		// A fresh instance is used, so nothing from an earlier state is carried over.
		SearchArgs aearchArgs = new SearchArgs();
		aearchArgs.fromElement(searchArgsElement);
		return aearchArgs;
	}

	/**
	 * XMLストリームに出力します.
	 * 
	 * @param os 出力先ストリーム
	 * @throws ParserConfigurationException, SAXException, TransformerExceptionエラー
	 */
	public final void save(OutputStream os) throws ParserConfigurationException, SAXException, TransformerException {

		// Each call builds a new empty DOM document and adds the v4searchargs root before
		// toElement fills it.
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

		Element searchArgsElement = document.createElement(ELEMENT_TAGNAME_SEARCHARGS);
		document.appendChild(searchArgsElement);

		toElement(searchArgsElement);

		// A default Transformer copies the DOM to the stream. No indentation or output encoding is
		// set here, and the stream is left open for the caller.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();

		transformer.transform(new DOMSource(document), new StreamResult(os));
	}

	/**
	 * XML文字列に出力します.
	 * 
	 * @return XML文字列
	 * @throws ParserConfigurationException, SAXException, TransformerException
	 *             エラー
	 */
	public final String saveToString() throws ParserConfigurationException, SAXException, TransformerException {

		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

		Element searchArgsElement = document.createElement(ELEMENT_TAGNAME_SEARCHARGS);
		document.appendChild(searchArgsElement);

		toElement(searchArgsElement);

		StringWriter writer = new StringWriter();

		StreamResult result = new StreamResult(writer);

		Transformer transformer = TransformerFactory.newInstance().newTransformer();

		transformer.transform(new DOMSource(document), result);

		// The StreamResult returns the same StringWriter it was given, so this yields everything
		// the transformer wrote.
		return result.getWriter().toString();

	}

	/**
	 * XMLストリームから入力します.
	 * 
	 * @param is 読み出す先ストリーム
	 * @return SearchArgs
	 * @throws ParserConfigurationException,
	 *             SAXException, IOException エラー
	 */
	public final SearchArgs load(InputStream is) throws ParserConfigurationException, SAXException, IOException {

		// Loads into this instance and returns it, replacing all earlier content.
		return load(is, this);
	}

	/**
	 * 指定されたストリームから SearchArgs クラスの内容をロードするメソッドです。
	 * 
	 * @param is 対象のXMLを読み出すストリーム
	 * @param searchArgs 対象の SearchArgs で null の場合は新しいオブジェクトを作成してセットします
	 * @return 読み込まれたデータが設定された SearchArgs オブジェクト（新しくインスタンス化された場合も含む）が返ります
	 * @throws ParserConfigurationException, SAXException, IOException エラー
	 */
	public static SearchArgs load(InputStream is, SearchArgs searchArgs) throws ParserConfigurationException, SAXException, IOException {

		/* 外部エンティティを読み込まないように設定します. */
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// External general entities, external parameter entities and external DTD loading are
		// switched off before parsing, so no outside content is fetched. setFeature throws
		// ParserConfigurationException if the parser does not support one of these features.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = factory.newDocumentBuilder().parse(is);

		SearchArgs sa = searchArgs;

		// A null target gets a new instance. Otherwise the given object is overwritten in place,
		// because fromElement resets it first.
		if (searchArgs == null) {
			sa = new SearchArgs();
		}

		// The first v4searchargs element anywhere in the document is used, so the document root
		// may be some other element.
		sa.fromElement((Element) document.getElementsByTagName(ELEMENT_TAGNAME_SEARCHARGS).item(0));

		return sa;
	}

	/**
	 * クラス名.xml のリソースをロードします.<br>
	 * 
	 * @return セットした検索条件クラス
	 */
	public final SearchArgs loadDefault() {
		// getClass() returns the runtime class, so a subclass looks for a file named after its own
		// simple name. The relative name resolves against that class's package.
		String res = getClass().getSimpleName() + ".xml";
		URL url = getResource(res, getClass());
		// A missing resource is logged and thrown unchecked rather than leaving the object
		// unchanged.
		if (url == null) {
			DocumalRuntimeException e = new DocumalRuntimeException("Can't find resource '" + res + "'");
			LOGGER.error(e.getMessage(), e);
			throw e;
		}

		InputStream in = null;
		try {
			in = url.openStream();
			// Loading goes through load(InputStream), so this object's state is replaced by the
			// contents of the resource.
			load(in);
			// Setting in to null after this explicit close stops the finally block from closing
			// the stream a second time. On any exception, the finally block closes the stream and
			// only logs a failure to close.
			in.close();
			in = null;
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
			// Each checked failure is logged and rethrown wrapped in DocumalRuntimeException.
			throw new DocumalRuntimeException(e);
		} catch (ParserConfigurationException e) {
			LOGGER.error(e.getMessage(), e);
			throw new DocumalRuntimeException(e);
		} catch (SAXException e) {
			LOGGER.error(e.getMessage(), e);
			throw new DocumalRuntimeException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					LOGGER.error(e.getMessage(), e);
				}
				in = null;
			}
		}

		return this;
	}

	/**
	 * リソースを取得するURLを取得します。<br>
	 * @param path path
	 * @param clazz class
	 * @return URL
	 */
	private URL getResource(final String path, final Class<?> clazz) {
		return clazz.getResource(path);
	}

	/**
	 * このオブジェクトのクローンを作成します。<br>
	 * 
	 * @return このオブジェクトのクローン
	 * @throws CloneNotSupportedException オブジェクトがクローン不可能な場合
	 */
	@Override
	public final SearchArgs clone() throws CloneNotSupportedException {
		// The result is discarded, and the copy below is built afresh through the public setters
		// and add methods.
		super.clone();

		SearchArgs searchArgs = new SearchArgs();

		searchArgs.setFunctionId(this.getFunctionId());
		for (ArgItemInfo argItemInfo : getSelectableItemInfos()) {
			// Copies go through addSelectableItemInfo, so an id that still ends in a ${low-high}
			// range would be expanded again in the copy.
			searchArgs.addSelectableItemInfo(argItemInfo.clone());
		}
		for (ArgItem argItem : getSelectedItems()) {
			searchArgs.addSelectedItem(argItem.clone());
		}
		if (this.isBaseCategoryFilterEnabled()) {
			searchArgs.setBaseCategoryFilter(this.getBaseCategoryFilter().clone());
		}
		if (this.isCurrentCategoryFilterEnabled()) {
			searchArgs.setCurrentCategoryFilter(this.getCurrentCategoryFilter().clone());
		}
		if (this.isFullTextFilterEnabled()) {
			searchArgs.setFullTextFilter(this.getFullTextFilter().clone());
		}
		// A holder that is present but disabled is not copied. Empty lists are not copied either,
		// so those fields stay null in the clone.
		if (this.isDocumentDetailHolderEnabled()) {
			searchArgs.setDocumentDetailHolder(this.getDocumentDetailHolder().clone());
		}
		if (this.isProgressDetailHolderEnabled()) {
			searchArgs.setProgressDetailHolder(this.getProgressDetailHolder().clone());
		}
		if (this.isStandardFilterEnabled()) {
			for (IArgFilter argFilter : this.getStandardFilters()) {
				searchArgs.addStandardFilter(argFilter.clone());
			}
		}
		if (this.isSpecialFilterEnabled()) {
			for (IArgFilter argFilter : this.getSpecialFilters()) {
				searchArgs.addSpecialFilter(argFilter.clone());
			}
		}
		if (this.isAbsoluteFilterEnabled()) {
			for (IArgFilter argFilter : this.getAbsoluteFilters()) {
				searchArgs.addAbsoluteFilter(argFilter.clone());
			}
		}
		if (this.isSortOrderEnabled()) {
			for (ArgSortOrder sortOrder : this.getSortOrders()) {
				searchArgs.addSortOrder(sortOrder.clone());
			}
		}
		if (this.isOptionEnabled()) {
			for (IArgOption option : this.getOptions()) {
				searchArgs.addOption(option.clone());
			}
		}
		return searchArgs;
	}

	/**
	 * 項目情報リスト内の表示項目を全てクリアします.<br>
	 */
	public final void clearDisplayString() {
		// Only non-virtual entries have their display text cleared. Virtual entries keep theirs.
		for (ArgItemInfo i : getSelectableItemInfos()) {
			if (!i.isVirtual()) {
				i.clearItemDisp();
			}
		}
	}

	/**
	 * 選択配下の項目(ItemInfo)の一覧のオプションを取得します.<br>
	 *
	 * @return 選択配下の項目(ItemInfo)の一覧のオプション
	 */
	public final String getUsrCodeForBoss() {
		// Returns null when there are no options or no option has this key. Otherwise the first
		// matching option wins.
		String val = null;
		if (this.isOptionEnabled()) {
			for (IArgOption argOption : this.getOptions()) {
				if (ID_OPTION_USRCODE_FOR_BOSS.equals(argOption.getOptionKey())) {
					val = argOption.getOptionValue();
					break;
				}
			}
		}
		return val;
	}

	/**
	 * この SearchArgs に指定された選択配下の項目(ItemInfo)の一覧のオプションを設定します.<br>
	 *
	 * @param argUsrCodeForBoss 選択配下の項目(ItemInfo)の一覧のオプション
	 */
	public final void setUsrCodeForBoss(String argUsrCodeForBoss) {
		if (this.isOptionEnabled()) {
			// Only the first option with this key is removed, and the loop stops right after the
			// removal, so the for-each iterator is not advanced over the changed list. The new
			// option is then appended at the end.
			for (IArgOption argOption : this.getOptions()) {
				if (ID_OPTION_USRCODE_FOR_BOSS.equals(argOption.getOptionKey())) {
					this.getOptions().remove(argOption);
					break;
				}
			}
		}
		// If a second option with the same key was already present, the getter would still return
		// that earlier option rather than this new value.
		this.addOption(new ArgOption(new ArgItem(ID_OPTION_USRCODE_FOR_BOSS),
				new ArgValue(argUsrCodeForBoss)));
	}

	/**
	 * 工程詳細絞り込み選択時に、選択配下(大本)のコードを選択するかを取得します.<br>
	 *
	 * @return 工程詳細絞り込み選択時に、選択配下(大本)のコードを選択するか
	 */
	public final boolean isSpFilterBossSelectEnabled() {
		// Returns true when no option exists. An option value other than true, compared ignoring
		// case and including null, reads as false.
		boolean val = true;	// デフォルトはTRUE
		if (this.isOptionEnabled()) {
			for (IArgOption argOption : this.getOptions()) {
				if (ID_OPTION_SP_BOSS_SELECT.equals(argOption.getOptionKey())) {
					val = Boolean.parseBoolean(argOption.getOptionValue());
					break;
				}
			}
		}
		return val;
	}

	/**
	 * 工程詳細絞り込み選択時に、選択配下(大本)のコードを選択するかを設定します.<br>
	 *
	 * @param argIsEnabled 工程詳細絞り込み選択時に、選択配下(大本)のコードを選択するか
	 */
	public final void setSpFilterBossSelectEnabled(boolean argIsEnabled) {
		if (this.isOptionEnabled()) {
			for (IArgOption argOption : this.getOptions()) {
				if (ID_OPTION_SP_BOSS_SELECT.equals(argOption.getOptionKey())) {
					this.getOptions().remove(argOption);
					break;
				}
			}
		}
		// The flag is stored as the string true or false, which isSpFilterBossSelectEnabled parses
		// back.
		this.addOption(new ArgOption(new ArgItem(ID_OPTION_SP_BOSS_SELECT),
				new ArgValue(String.valueOf(argIsEnabled))));
	}

}
