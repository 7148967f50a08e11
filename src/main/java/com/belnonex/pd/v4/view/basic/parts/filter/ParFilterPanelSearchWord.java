/*
 * Shows one text field bound to the full-text filter of the shared SearchArgs. init fills a local
 * string value from the filter and attaches the field to it, and convertValueImpl writes the
 * edited string back as a new value. getFilter returns the existing full-text filter or installs
 * an empty one carrying this panel's item id. onComponentTag merges externally supplied attributes
 * into this panel's tag and passes the resulting attribute map on to the text field.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilterFullText;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import java.util.HashMap;

import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * ワード入力boxクラス。
 * <p>
 * このクラスはSearchArgsを保持し、
 * 自身のフィールドへの値設定、取得については、SearchArgsを経由して行う。
 * </p>
 *
 */
public class ParFilterPanelSearchWord
extends ParAbstractFilterPanel
{
    /** クラスID */
    private static final long serialVersionUID = 1L;

    /** ローカルモデル */
    private IModel<IValue> localModel;

    /** テキストコンポーネントのID */
    private static final String PANEL_ID_TEXT_FIELD = "searchText";

    /** スタイルクラス属性、大きさ属性の設定 */
    private HashMap<String, String> settingAttributes = null;

    /**
     * 新規インスタンスを生成する。 <br>
     * 検索ワードのモデルは、親のモデルと同等。
     * @param id パネルID
     * @param model モデル
     */
    public ParFilterPanelSearchWord(String id, IModel<SearchArgs> model)
    {
        super(id, model);
        // Each constructor turns on body-only rendering, so only the contents of this panel are
        // rendered, not its own tag.
        setRenderBodyOnly(true);
    }

    /**
     * 新規インスタンスを生成する。 <br>
     * 検索ワードのモデルは、親のモデルと同等。
     * @param id パネルID
     * @param model モデル
     * @param argItemId アイテムID
     */
    public ParFilterPanelSearchWord(String id, IModel<SearchArgs> model, String argItemId)
    {
        super(id, model, argItemId);
        setRenderBodyOnly(true);
    }

    /**
     * コンポーネントを初期化する。 <br>
     * テキストボックスのみ配置する。
     */
    @Override
    protected final void init()
    {
        // 入力された値はSearchArgs.FullTextFilterに接続されるモデル
        localModel = new Model<IValue>(
                ValLocalValueCreator.createValueString("LOCAL_FILTER_SEARCHWORD_SHORTLENGTH_STRING")
        );

        // Calling getFilter here installs an empty full-text filter in SearchArgs when none was
        // enabled, before the page first renders.
        ArgSFilterFullText f = getFilter();
        // 値
        localModel.getObject().setString(f.getValue().toString());

         // テキスト入力（検索文字列）
        add(
                new CmpFeedbackTextField(
                        PANEL_ID_TEXT_FIELD,
                        localModel,
                        false
                )
        );
    }

    /**
     * 入力された値を取得し、SearchArgsに設定する。
     */
    @Override
    protected final void convertValueImpl()
    {
        // localModel is created in init, so this conversion depends on init having run first.
        String value = localModel.getObject().getString();

        // 設定
        ArgSFilterFullText f = getFilter();
        // A new ArgValue replaces the old one, so an empty string is stored as a value rather than
        // clearing the filter.
        f.setValue(new ArgValue(value));
    }

    /**
     * 全文フィルタを取得する。
     * 自身のアイテムIDを設定する。
     * @return 全文フィルタ
     */
    protected final ArgSFilterFullText getFilter()
    {
        // An existing filter is returned without touching its item, even if this panel has an item
        // id.
        if (getModelObject().isFullTextFilterEnabled() == true)
        {
            return getModelObject().getFullTextFilter();
        }

        ArgSFilterFullText f = new ArgSFilterFullText(new ArgValue());
        // Without an item id, the new filter carries no item.
        if (getItemId() != null)
        {
            f.setItem(new ArgItem(getItemId()));
        }

        // 検索引数に登録
        getModelObject().setFullTextFilter(f);

        return f;
    }

    /**
     * プロパティファイルから読み込んだスタイルクラス属性、サイズ属性Mapを設定する。
     * @param argSettingAttributes 属性
     */
    public final void setSettingAttributes(HashMap<String, String> argSettingAttributes)
    {
        settingAttributes = argSettingAttributes;
    }

    /**
     * テキストボックスを取得する。
     * @return テキストフィールド
     */
    public final CmpFeedbackTextField getTextField()
    {
        // The cast holds because init adds a CmpFeedbackTextField under this id. Before init has
        // run, get finds no child.
        return (CmpFeedbackTextField) get(PANEL_ID_TEXT_FIELD);
    }

    /**
     * スタイルクラス属性、サイズ属性を設定する。
     */
    @Override
    protected final void onComponentTag(final ComponentTag tag)
    {
        // プロパティファイルからスタイルクラス属性を設定
        if (settingAttributes != null)
        {
            // Keys beginning with "wicket:" are skipped, so only ordinary attributes are copied
            // onto the tag. For example, {class=wide, wicket:id=x} adds only class=wide.
            Object[] attrs = settingAttributes.keySet().toArray();
            for (int i = 0; i < attrs.length; i++)
            {
                String name = attrs[i].toString();
                if (!name.toString().startsWith("wicket:"))
                {
                    tag.put(name.toString(), settingAttributes.get(attrs[i]));
                }
            }
        }

        // スタイルクラス属性、大きさ属性のマップを取得
        Object[] tagAttributes = tag.getAttributes().keySet().toArray();
        // The map is built after the copy above, so it holds the tag's own attributes together
        // with those just added. In the example it includes class=wide.
        HashMap<String, String> attrsMap = new HashMap<String, String>(tagAttributes.length);
        for (int i = 0; i < tagAttributes.length; i++)
        {
            attrsMap.put(tagAttributes[i].toString(), tag.getString(tagAttributes[i].toString()).toString());
        }

        // 更新したスタイルクラス属性（サイズ属性）をテキストフィールドに設定
        getTextField().setSettingAttributes(attrsMap);

        // Attribute changes are made before the superclass handles the tag.
        super.onComponentTag(tag);

    }
}
