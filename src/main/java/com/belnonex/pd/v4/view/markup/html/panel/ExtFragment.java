package com.belnonex.pd.v4.view.markup.html.panel;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.markup.html.panel.Fragment;
import org.apache.wicket.model.IModel;

/**
 * フラグメント.<br>
 * 
 */
public class ExtFragment extends Fragment {

    /** 直列化対応クラスで利用 */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * 
     * @param argId id
     * @param argMarkupId markupId
     * @param argMarkupProvider markupProvider
     */
    public ExtFragment(String argId, String argMarkupId, MarkupContainer argMarkupProvider) {
        // argMarkupId names the wicket:fragment block, which is looked up in the markup of
        // argMarkupProvider.
        super(argId, argMarkupId, argMarkupProvider);
    }

    /**
     * コンストラクタ.
     * 
     * @param argId id
     * @param argMarkupId markupId
     * @param argMarkupProvider markupProvider
     * @param argModel IModel
     */
    public ExtFragment(String argId, String argMarkupId, MarkupContainer argMarkupProvider,
            IModel<?> argModel) {
        // Same as above, with argModel used as the fragment's default model.
        super(argId, argMarkupId, argMarkupProvider, argModel);
    }
}
