/*
 * Combines a search-word panel and an Ajax submit button under one panel that shares the
 * SearchArgs model. Each constructor sets itemId and then calls init, which passes itemId to the
 * word panel and adds the button. Pressing the button calls this class's onSubmit, which does
 * nothing, so the owner acts by overriding it. onComponentTag merges externally supplied
 * attributes into this panel's tag and hands the result to the word panel.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSearchSubmitButton;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.search.ExtISearchable;

import java.util.HashMap;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IFormSubmittingComponent;
import org.apache.wicket.model.IModel;

/**
 * インクリメンタルサーチコンポーネントクラス。 <br>
 * このクラスは検索条件引数とサーチボタンを内包する。 <br>
 */

public class ParFilterPanelSearcher
extends ExtPanel<SearchArgs>
{
    /** クラスID */
    private static final long serialVersionUID = 1L;

    /** アイテムID */
    private String itemId = null;

    /** 検索ボタン */
    private CmpAjaxSearchSubmitButton submitButton = null;

    /** テキストコンポーネントのID */
    private static final String PANEL_ID_TEXT_FIELD = "searchText";

    /** スタイルクラス属性、大きさ属性の設定 */
    private HashMap<String, String> settingAttributes = null;

    /**
     * 新規インスタンスを生成する。
     *
     * @param id 識別子
     * @param model 検索引数モデル
     */
    public ParFilterPanelSearcher(String id, IModel<SearchArgs> model)
    {
        super(id, model);
        // itemId must be set before init, because init passes it to the word panel. Only the
        // four-argument constructor supplies a non-null id.
        itemId = null;
        // 部品の追加
        init();

    }

    /**
     * 新規インスタンスを生成する。 <br>
     * アイテムIDのみ候補に設定する。
     *
     * @param id 識別子
     * @param model 検索引数モデル
     * @param argSearchable 検索対象
     * @param argItemId アイテムID
     */
    public ParFilterPanelSearcher(String id, IModel<SearchArgs> model, ExtISearchable argSearchable, String argItemId)
    {
        // argSearchable is not stored or passed on; only argItemId is kept.
        super(id, model);
        itemId = argItemId;
        // 部品の追加
        init();
    }

    /**
     * 新規インスタンスを生成する。
     *
     * @param id 識別子
     * @param model 検索引数モデル
     * @param argSearchable 検索対象
     */
    public ParFilterPanelSearcher(String id, IModel<SearchArgs> model, ExtISearchable argSearchable)
    {
        super(id, model);
        itemId = null;
        // 部品の追加
        init();
    }

    /**
     * 部品を追加する。 <br>
     * ≪処理概要≫ <br>
     * <ol>
     * <li>インクリメンタルサーチテキストを追加する。
     * <li>検索ボタンを追加する。
     * </ol>
     */
    protected final void init()
    {
        // テキスト入力（検索文字列）
        add(
                new ParFilterPanelSearchWord(
                        PANEL_ID_TEXT_FIELD,
                        this.getModel(),
                        itemId
                )
        );

        // 検索ボタン
        submitButton = new CmpAjaxSearchSubmitButton("searchButton")
        {
            /** クラスID */
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit(AjaxRequestTarget target, Form<?> form)
            {
                // The anonymous button forwards to the outer onSubmit, so overriding that method
                // in a subclass changes what the button does.
                ParFilterPanelSearcher.this.onSubmit(target, form);
            }
        };
        add(submitButton);
    }

    /**
     * 検索ボタン押下時の処理
     *
     * @param target
     * @param form
     */
    protected void onSubmit(AjaxRequestTarget target, Form<?> form)
    {
        // パネルクラスに通知された場合、何もロジック処理しない（オーナーが処理する）
    }

    /**
     * 検索実行ボタンを返す。
     *
     * @return 検索実行ボタン
     */
    public final IFormSubmittingComponent getFunctionTarget()
    {
        // submitButton is assigned in init, which every constructor calls, so it is set here.
        return (IFormSubmittingComponent) submitButton.getFunctionTarget();
    }

    /**
     * プロパティファイルから読み込んだスタイルクラス属性、サイズ属性Mapを設定する。
     *
     * @param argSettingAttributes
     */
    public final void setSettingAttributes(HashMap<String, String> argSettingAttributes)
    {
        settingAttributes = argSettingAttributes;
    }

    /**
     * テキストボックスを取得する。
     *
     * @return テキストフィールド
     */
    public final ParFilterPanelSearchWord getTextField()
    {
        // The cast holds because init adds a ParFilterPanelSearchWord under this id.
        return (ParFilterPanelSearchWord) get(PANEL_ID_TEXT_FIELD);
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
            Object[] attrs = settingAttributes.keySet().toArray();
            for (int i = 0; i < attrs.length; i++)
            {
                String name = attrs[i].toString();
                // Entries whose key begins with "wicket:" are not copied onto the tag.
                if (!name.toString().startsWith("wicket:"))
                {
                    tag.put(name.toString(), settingAttributes.get(attrs[i]));
                }
            }
        }

        // スタイルクラス属性、大きさ属性のマップを取得
        Object[] tagAttributes = tag.getAttributes().keySet().toArray();
        // The map is taken after the copy, so it includes the attributes just added as well as
        // those already in the markup.
        HashMap<String, String> attrsMap = new HashMap<String, String>(tagAttributes.length);
        for (int i = 0; i < tagAttributes.length; i++)
        {
            attrsMap.put(tagAttributes[i].toString(), tag.getString(tagAttributes[i].toString()).toString());
        }

        // 更新したスタイルクラス属性（サイズ属性）を検索ワードパネルに設定する。
        getTextField().setSettingAttributes(attrsMap);

        super.onComponentTag(tag);

    }

}
