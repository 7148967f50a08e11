/*
 * Turns a document's layout into a Wicket panel and adds a browser-side check for not-null
 * columns. The constructor gets the layout file for the document in the panel's model through
 * TemplateResourceStream and passes its text to TemplateEvaluator. The evaluator may first prepend
 * auto-added COM_EDIM and COM_MEMM columns. It then rewrites each #holder-start, #holder-end,
 * #name and #input tag into a tag with a wicket:id, and builds the matching holder, name and input
 * components. The panel keeps the evaluated layout and serves it as its own markup. It adds the
 * top-level components on first render, and in input mode uses the component map to build the
 * check script in the page head.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.utl.UtlHtml;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailController;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDimDetailBean;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.ResourceReference;
import org.apache.wicket.markup.IMarkupCacheKeyProvider;
import org.apache.wicket.markup.IMarkupResourceStreamProvider;
import org.apache.wicket.markup.MarkupException;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.markup.html.internal.HtmlHeaderContainer;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.resource.AbstractResourceStream;
import org.apache.wicket.util.resource.IResourceStream;
import org.apache.wicket.util.resource.ResourceStreamNotFoundException;
import org.apache.wicket.util.resource.StringResourceStream;
import org.apache.wicket.util.string.AppendingStringBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメント登録詳細・ドキュメント更新詳細・フォルダードキュメント使用とあるドキュメントのレイアウト用パネルです。<br><br>
 */
public class ParDocumentLayoutPanel extends ExtPanel<ParDocumentLayoutInOut>
    implements IMarkupResourceStreamProvider, IMarkupCacheKeyProvider {

    // 静的フレームワーク関連部品(Wicket関連アノテーションなどフレームワークが参照する部品などを定義)

    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;

    /** JavaScript */
    private static final ResourceReference JAVASCRIPT = new ResourceReference(
            ParDocumentLayoutPanel.class, "res/documentlayout.js");

    /** スレッドセーフなLoggerへの参照 */
    private static final Logger LOGGER = LoggerFactory.getLogger(ParDocumentLayoutPanel.class);

    /** ドキュメント詳細Bean */
    private DocumentDocDetailBean docBean = null;

    /** 評価済みのレイアウト */
    private String evaluatedLayout;

    /** コンポーネントのリスト */
    private List<Component> evaluatedComponentList;

    /** コンポーネントのマップ */
    private HashMap<String, Component> evaluatedComponentMap;

    /**
     * コンストラクタ。<br><br>
     * 
     * @param id コンポーネントID
     * @param model Modelオブジェクト
     */
    public ParDocumentLayoutPanel(String id, IModel<ParDocumentLayoutInOut> model) {
        super(id, model);

        // Tracing is checked first, so the message is only written when trace logging is on for
        // this class.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

        // The model must be set by super(id, model) before this line, because the evaluator calls
        // isEditEnabled() on this still-unfinished panel and also resolves string resources
        // against it. The whole layout is downloaded and evaluated here in the constructor, so the
        // markup text and the component tree exist before Wicket asks for markup.
        docBean = getModelObject().getInput();
        TemplateEvaluator evaluator = new TemplateEvaluator(
                new TemplateResourceStream(docBean).asString(), docBean, this);
        // Only the evaluator's results are kept. The layout string, the pending top-level list and
        // the map of all components become the panel's state.
        evaluatedLayout = evaluator.getEvaluatedLayout();
        evaluatedComponentList = evaluator.getEvaluatedComponentList();
        evaluatedComponentMap = evaluator.getEvaluatedComponentMap();
    }

    /**
     * ドキュメント入力モードかどうかを返します。<br><br>
     * 
     * @return ドキュメント入力モードならtrueを返します。
     */
    public final boolean isEditEnabled() {
        // Every processing mode other than REFERENCE counts as input mode. The same test decides
        // the hidden mode span, the label panel visibility and whether any check script is
        // rendered.
        if (getModelObject().getProcessingMode().equals(EnumDocumalProcessingMode.REFERENCE)) {
            return false;
        }
        return true;
    }

    /**
     * マークアップのリソースストリームを取得します。<br><br>
     */
    public final IResourceStream getMarkupResourceStream(MarkupContainer container,
            Class<?> containerClass) {
        // Wicket reads this panel's markup from this provider, not from an HTML file. Wrapping the
        // evaluated layout in wicket:panel makes it panel markup whose wicket:id attributes match
        // the components built in the constructor.
        StringBuffer sb = new StringBuffer();
        sb.append("<wicket:panel>");
        sb.append(evaluatedLayout);
        sb.append("</wicket:panel>");
        return new StringResourceStream(sb.toString());
    }

    /**
     * キャッシュキーを生成します。<br>
     * ここでは、nullを生成するものとします。<br><br>
     */
    public final String getCacheKey(MarkupContainer container, Class<?> containerClass) {
        // A null key keeps Wicket from caching this markup. Each panel instance is therefore
        // rendered from its own evaluated layout, not from one cached for the whole class.
        return null;
    }

    /**
     * onBeforeRender() のコールバックメソッドです。<br><br>
     */
    @Override
    protected final void onBeforeRender() {
        // Top-level components are added only on the first render, and the list is then set to
        // null. Without this, a later render would add the same component IDs again, which Wicket
        // rejects. Components inside holders were already added to their holder during evaluation.
        if (evaluatedComponentList != null) {
            for (int i = 0; i < evaluatedComponentList.size(); i++) {
                add(evaluatedComponentList.get(i));
            }
            // Setting the field to null is what marks the components as added.
            evaluatedComponentList = null;
        }
        super.onBeforeRender();
    }

    /**
     * テンプレートからInputStreamを取得します。<br><br>
     */
    private static class TemplateResourceStream extends AbstractResourceStream {

        /** シリアルバージョンUID */
        private static final long serialVersionUID = 1L;

        /** テンプレートの文字コード */
        private static final Charset TEMPLATE_CHARSET = Charset.forName("UTF-8");

        /** ドキュメント詳細Bean */
        private DocumentDocDetailBean docBean = null;

        /** ドキュメント詳細コントローラ */
        private transient DocumentDocDetailController docController = null;

        /** 入力ストリーム */
        private transient InputStream inputStream = null;

        /**
         * コンストラクタ。<br><br>
         * 
         * @param argDocBean ドキュメント詳細Bean
         */
        TemplateResourceStream(DocumentDocDetailBean argDocBean) {
            // The layout file is read as UTF-8.
            setCharset(TEMPLATE_CHARSET);
            docBean = argDocBean;
        }

        /**
         * 入力ストリームを取得します。<br><br>
         */
        public InputStream getInputStream() throws ResourceStreamNotFoundException {
            try {
                // A new controller is made on each call and kept in a field, so close() can
                // destroy it together with the stream. On DocumalException no stream is returned,
                // so the controller is destroyed here and the checked exception is rethrown as a
                // runtime exception.
                docController = new DocumentDocDetailController();
                inputStream = docController.downloadLayoutFile(docBean);
                return inputStream;
            } catch (DocumalException e) {
                docController.destroy();
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }

        /**
         * クローズ処理です。<br><br>
         */
        public void close() throws IOException {
            // Both resources are released and set to null, so a second call to close() does
            // nothing.
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (docController != null) {
                // The controller is destroyed after its stream is closed.
                docController.destroy();
                docController = null;
            }
        }

    }

    /**
     * コンポーネントのマップを取得します。<br><br>
     * 
     * @return 作成されたコンポーネントのマップ
     */
    public final HashMap<String, Component> getEvaluatedComponentMap() {
        // Returns the evaluator's map, keyed by component ID, with every holder, name and input
        // component it created, nested or top-level.
        return evaluatedComponentMap;
    }

    /**
     * テンプレートをWicketコンポーネントツリーに変換するクラスです。<br><br>
     */
    private static class TemplateEvaluator {

        /** コラム項目のリソースキー（接頭語） */
        private static final String RESOURCE_KEY_COLUMN_ITEM = "document.layout.column.item";

        /** コラム項目用の表形式コンポーネントのコンポーネントID（接頭語） */
        private static final String COMPONENT_ID_PREFIX_HOLDER = "documentLayoutColumnItemHolder-";

        /** コラム項目用ラベルのコンポーネントID（接頭語） */
        private static final String COMPONENT_ID_PREFIX_NAME = "documentLayoutColumnItemName-";

        /** コラム項目用入力フォームのコンポーネントID（接頭語） */
        private static final String COMPONENT_ID_PREFIX_INPUT = "documentLayoutColumnItemInput-";

        /** テンプレートの内容 */
        private String template = null;

        /** ドキュメント詳細Bean */
        private DocumentDocDetailBean docBean = null;

        /** ドキュメントレイアウトパネル */
        private ParDocumentLayoutPanel panel = null;

        /** 評価済みのテンプレートの内容 */
        private String evaluatedLayout = null;

        /** コンポーネントのリスト */
        private ArrayList<Component> componentList = new ArrayList<Component>();

        /** コンポーネントのマップ */
        private HashMap<String, Component> componentMap = new HashMap<String, Component>();

        /** 入力コンポーネントのマップ */
        private HashMap<String, ParAbstractDocumentLayoutColumnInput> inputComponentMap = 
            new HashMap<String, ParAbstractDocumentLayoutColumnInput>();

        /**
         * コンストラクタ。<br><br>
         * 
         * @param argTemplate テンプレートの内容
         * @param argDocBean ドキュメント詳細Bean
         * @param argPanel ドキュメントレイアウトパネル
         */
        TemplateEvaluator(String argTemplate, DocumentDocDetailBean argDocBean,
                ParDocumentLayoutPanel argPanel) {
            // argTemplate is kept as well as template, because any auto-added block is placed in
            // front of the original text.
            template = argTemplate;
            docBean = argDocBean;
            panel = argPanel;
            
            // ドキュメントカテゴリのレイアウトにコラム項目欄が定義されていなくても、
            // システムカラムが入力されている場合で且つシステムカラムを表示する設定の場合は、
            // コラム項目欄を自動追加します。
            String autoAddColumn = DocumalConfig.getInstance().getProperty(
                    "v4.config.documentmaster.autoadd", "none").toUpperCase();
            // The setting is compared upper-cased and defaults to none. Only NONE turns
            // auto-adding off. V3 selects the comment-style table below, and any other value
            // selects the holder-style table.
            if (!autoAddColumn.equals("NONE")) {
                // 標準の改行コードを取得
                String lineSep = System.getProperty("line.separator");
                // 自動表示するテンプレートの作成を行う
                StringBuilder sb = new StringBuilder();
                // A column is auto-added only when it appears in the document master's dim list
                // and the template has no #input for it. For example, COM_MEMM in the list but
                // already laid out gives isDispComMemm false, and only COM_EDIM is added.
                boolean isExistComEdimInDim = false;
                boolean isExistComMemmInDim = false;
                List<DocumentMasterDimDetailBean> dimList = docBean.getDomBean().getDimList();
                for (DocumentMasterDimDetailBean documentMasterDimDetailBean : dimList) {
                    // The dim list is matched on getDimDbit() text. Other entries leave both flags
                    // unchanged.
                    if (documentMasterDimDetailBean.getDimDbit().getString().equals("COM_EDIM")) {
                        isExistComEdimInDim = true;
                    } else if (documentMasterDimDetailBean.getDimDbit().getString().equals("COM_MEMM")) {
                        isExistComMemmInDim = true;
                    }
                }
                // This is a plain, case-sensitive text search for exactly #input item=" followed
                // by the name. A directive written with other spacing or case is not seen, and the
                // column would then be added a second time.
                boolean isExistComEdimInLayout = argTemplate.indexOf("#input item=\"COM_EDIM\"") >= 0;
                boolean isExistComMemmInLayout = argTemplate.indexOf("#input item=\"COM_MEMM\"") >= 0;
                boolean isDispComEdim = (isExistComEdimInDim && !isExistComEdimInLayout);
                boolean isDispComMemm = (isExistComMemmInDim && !isExistComMemmInLayout);
                if (autoAddColumn.equals("V3")) {
                    if (isDispComEdim || isDispComMemm) {
                        sb.append("<table width=\"100%\" border=\"0\" cellspacing=\"1\" ");
                        sb.append("cellpadding=\"0\" bgcolor=\"#99E2EC\">" + lineSep);
                        sb.append("  <tr><td>" + lineSep);
                        sb.append("  <table  width=\"100%\" border=\"0\" cellspacing=\"1\" ");
                        sb.append("cellpadding=\"3\" bgcolor=\"#99E2EC\">" + lineSep);
                        sb.append("    <tr bgcolor=\"#FFFFFF\">" + lineSep);
                        if (isDispComEdim) {
                            sb.append("    <td nowrap bgcolor=\"#E0F1FC\">");
                            // V3 writes the directives as HTML comments. evaluate() later turns
                            // each of them into a self-closing wicket:container.
                            sb.append("<!--#name item=\"COM_EDIM\"--><br></td>");
                            sb.append(lineSep);
                            sb.append("    <td nowrap><!--#input item=\"COM_EDIM\"--><br></td>");
                            sb.append(lineSep);
                        }
                        if (isDispComMemm) {
                            sb.append("    <td nowrap bgcolor=\"#E0F1FC\">");
                            sb.append("<!--#name item=\"COM_MEMM\"--><br></td>");
                            sb.append(lineSep);
                            sb.append("    <td width=\"100%\">");
                            sb.append("<!--#input item=\"COM_MEMM\"--></td>");
                            sb.append(lineSep);
                        }
                        sb.append("    </tr>"+ lineSep);
                        sb.append("  </table>"+ lineSep);
                        sb.append("  </td></tr>"+ lineSep);
                        sb.append("</table>"+ lineSep);
                        // The generated table goes in front of the template, so auto-added columns
                        // appear above the category's own layout. Nothing is prepended when
                        // neither column needs adding.
                        template = sb.toString() + argTemplate;
                    }
                } else {
                    // "V4" or other
                    if (isDispComEdim || isDispComMemm) {
                        // Here each label and input pair sits inside a holder-start and holder-end
                        // comment, which becomes a holder component. The #name and #input
                        // directives are attributes of td tags rather than comments.
                        sb.append("<table class=\"form\">" + lineSep);
                        sb.append("<tr>" + lineSep);
                        if (isDispComEdim) {
                            sb.append(" <!--#holder-start item=\"COM_EDIM\"-->" + lineSep);
                            sb.append("\t<td class=\"label\" #name item=\"COM_EDIM\" />" + lineSep);
                            sb.append("\t<td class=\"item\" style=\"width: auto;\" #input item=\"COM_EDIM\" />");
                            sb.append(lineSep);
                            sb.append(" <!--#holder-end-->" + lineSep);
                        }
                        if (isDispComMemm) {
                            sb.append(" <!--#holder-start item=\"COM_MEMM\"-->" + lineSep);
                            sb.append("\t<td class=\"label\" #name item=\"COM_MEMM\" />" + lineSep);
                            sb.append("\t<td class=\"item\" style=\"width: 80%;\" #input item=\"COM_MEMM\" />");
                            sb.append(lineSep);
                            sb.append(" <!--#holder-end-->" + lineSep);
                        }
                        sb.append("</tr>" + lineSep);
                        sb.append("</table>" + lineSep);
                        // Same placement as the V3 branch: the auto-added table goes before the
                        // original template.
                        template = sb.toString() + argTemplate;
                    }
                }
            }
            String lineSep = System.getProperty("line.separator");// 標準の改行コードを取得
            // A hidden span tagged DOCUMENT_EDIT or DOCUMENT_REF is appended after any auto-added
            // block, so it is the last element of the template and marks the mode in the rendered
            // page.
            if (panel.isEditEnabled()) {
                // 入力モード
                String edit = "<span id='DOCUMENT_EDIT' name='DOCUMENT_EDIT'"
                    + " style='display: none' />" + lineSep;
                template += edit;
            } else {
                // 参照モード
                String ref = "<span id='DOCUMENT_REF' name='DOCUMENT_REF'"
                    + " style='display: none' />" + lineSep;
                template += ref;
            }
            // Evaluation runs only once the template is final, so the auto-added text and the mode
            // span are tokenized too.
            evaluate();
        }

        /**
         * テンプレートを評価し、Wicketコンポーネントツリーを作成してから、帳票フォーマットを<br>
         * 再構築します。<br><br>
         */
        private void evaluate() {

            // The template is split on < and > with the delimiters kept. For example, a<td #name
            // item="X" />b gives a, <, the tag body, >, b.
            StringBuffer sb = new StringBuffer();
            StringTokenizer st = new StringTokenizer(template, "<>", true);
            String t0 = null;
            String t1 = null;
            // mc is the current parent carried from tag to tag: null means top level, and after
            // #holder-start it is that holder.
            MarkupContainer mc = null;

            while (st.hasMoreTokens()) {
                t0 = st.nextToken();
                if (t0.equals("<")) {
                    // A text token followed by < is content between tags and is copied unchanged.
                    if (t1 != null) {
                        sb.append(t1);
                        t1 = null;
                    }
                    sb.append(t0);
                } else if (t0.equals(">")) {
                    if (t1 != null) {
                        // A text token followed by > is a tag body. createComponent appends its
                        // converted form and returns the parent for the next tag.
                        mc = createComponent(t1, sb, mc);
                    }
                    t1 = null;
                    sb.append(t0);
                } else {
                    // The token is held until the next delimiter shows whether it is text or a tag
                    // body.
                    t1 = t0;
                }
            }

            // Names are linked to inputs only after the whole template has been walked, because a
            // #name tag may come before the #input it labels.
            associateNameAndInput();
            evaluatedLayout = sb.toString();
        }

        /**
         * テンプレートからWicketコンポーネントを作成し、評価済みのテンプレートを再構築します。<br>
         * 引数は,フォーマットから１つ分のタグを切り出したものです。<br><br>
         * 
         * @param argTag タグ文字列
         * @param argSb 評価済みのテンプレートを構築するStringBuffer
         * @param argParent 親コンポーネント
         * @return 親コンポーネント
         */
        private MarkupContainer createComponent(String argTag, StringBuffer argSb,
                MarkupContainer argParent) {
            // Tags are matched upper-cased and in this order, so a tag containing both #NAME and
            // #INPUT is treated as a name. Any unmatched tag, or one whose component cannot be
            // created, is copied back exactly as written.
            MarkupContainer parent = argParent;
            MarkupContainer child = null;
            String tag = argTag.toUpperCase();
            if (tag.contains("#HOLDER-START")) {
                // 表形式の新しいコラムの場合
                child = createComponentHolder(getValueDocument(parseItem(tag)));
                if (child != null) {
                    // コメント形式で記述されたタグは "wicket:container" に変換されるため、本体のみ出力する。
                    child.setRenderBodyOnly(tag.contains("!--"));
                    if (parent == null) {
                        // A component with no open holder goes to the top-level list that the
                        // panel adds in onBeforeRender.
                        componentList.add(child);
                    } else {
                        parent.add(child);
                    }
                    // The new holder becomes the parent, so components from later tags nest inside
                    // it until the matching #holder-end.
                    parent = child;
                    argSb.append(convertTag(argTag, "#HOLDER-START", child.getId()));
                } else {
                    argSb.append(argTag);
                }
            } else if (tag.contains("#HOLDER-END")) {
                // 表形式のコラム終了の場合
                if (parent != null) {
                    // Top-level holders are not yet in the panel, because that happens in
                    // onBeforeRender, so their getParent() is null and this returns to top level.
                    // A nested holder returns to the holder around it. With no open holder, the
                    // end tag is copied unchanged.
                    parent = parent.getParent();
                    argSb.append(convertTag(argTag, "#HOLDER-END", null));
                } else {
                    argSb.append(argTag);
                }
            } else if (tag.contains("#NAME")) {
                // A name tag is not switched to body-only, unlike holders and inputs.
                child = createComponentName(getValueDocument(parseItem(tag)));
                if (child != null) {
                    if (parent == null) {
                        componentList.add(child);
                    } else {
                        parent.add(child);
                    }
                    argSb.append(convertTag(argTag, "#NAME", child.getId()));
                } else {
                    argSb.append(argTag);
                }
            } else if (tag.contains("#INPUT")) {
                // The upper-cased item text is the key in inputComponentMap. componentMap is keyed
                // by component ID instead.
                String id = parseItem(tag);
                ParAbstractDocumentLayoutColumnInput inputComponent =
                    createComponentInput(getValueDocument(id));
                child = inputComponent;
                if (child != null) {
                    // The input is stored before later tags are evaluated, so inputs created
                    // afterwards get a map that already holds this one.
                    inputComponentMap.put(id, inputComponent);
                    // コメント形式で記述されたタグは "wicket:container" に変換されるため、本体のみ出力する。
                    child.setRenderBodyOnly(tag.contains("!--"));
                    if (parent == null) {
                        componentList.add(child);
                    } else {
                        parent.add(child);
                    }
                    argSb.append(convertTag(argTag, "#INPUT", child.getId()));
                } else {
                    argSb.append(argTag);
                }
            } else {
                argSb.append(argTag);
            }
            if (child != null) {
                // componentMap is filled only after a component is created, so createId sees the
                // IDs from earlier tags but never the current one.
                componentMap.put(child.getId(), child);
            }
            return parent;
        }

        /**
         * タグから、項目を取得します。<br><br>
         * 
         * @param tag タグ文字列
         * @return 項目
         */
        private String parseItem(String tag) {
            // The upper-cased tag is split on whitespace and double quotes, and the item is the
            // token right after one equal to ITEM=. For example, TD #NAME ITEM="COM_EDIM" / gives
            // TD, #NAME, ITEM=, COM_EDIM, an empty token and /, so the item is COM_EDIM. Spaces
            // around the equals sign leave no ITEM= token, and null is returned; ITEM= as the last
            // token also gives null.
            String item = null;
            String[] tags = tag.split("\\s|\"");
            boolean key = false;
            for (int i = 0; i < tags.length; i++) {
                if (!key && tags[i].equals("ITEM=")) {
                    key = true;
                }
                if (key && i + 1 < tags.length) {
                    item = tags[i + 1];
                    break;
                }
            }
            return item;
        }

        /**
         * 項目から、ValueDocumentを取得します。<br><br>
         * 
         * @param item 項目
         * @return ValueDocument
         */
        private ValueDocument getValueDocument(String item) {
            // A null item gives null, which each create method treats as no component.
            ValueDocument value = null;
            if (item != null) {
                value = docBean.getValueDocument(item);
            }
            return value;
        }

        /**
         * タグをWicketに対応した形式に変換します。<br><br>
         * 
         * @param tag タグ文字列
         * @param token トークン
         * @param id コンポーネントID
         * @return 変換されたタグ
         */
        private String convertTag(String tag, String token, String id) {
            // Comment-form tags become wicket:container. With id H, !--#holder-start item="A"--
            // first becomes wicket:container #holder-start item="A"--. It then loses its -- marks,
            // then the token. Finally item="A" is replaced, giving wicket:container wicket:id="H".
            // A null id takes the closing branch, so !--#holder-end-- ends as /wicket:container.
            String convertedTag = tag;
            if (convertedTag.startsWith("!--")) {
                if (id != null) {
                    convertedTag = convertedTag.replaceFirst("\\s*!--\\s*", "wicket:container ");
                } else {
                    convertedTag = convertedTag.replaceFirst("\\s*!--\\s*", "/wicket:container");
                }
                if (token.toUpperCase().equals("#HOLDER-START")
                    || token.toUpperCase().equals("#HOLDER-END")) {
                    convertedTag = convertedTag.replaceAll("\\s*--\\s*", "");
                } else {
                    // Name and input comments get their trailing dashes replaced by a space and
                    // slash. With id N, !--#name item="A"-- ends as wicket:container wicket:id="N"
                    // /, a self-closing container.
                    convertedTag = convertedTag.replaceAll("--+\\Z", " /");
                }
            }
            // Attribute-form tags go only through the steps from here on. With id N, td
            // class="label" #name item="A" / becomes td class="label" wicket:id="N" /. The token
            // is removed with any whitespace before it, in any case.
            convertedTag = convertedTag.replaceAll("\\s*" + createUpperAndLowerRegex(token), "");
            String wicketId;
            if (id != null) {
                wicketId = "wicket:id=\"" + id + "\"";
            } else {
                wicketId = "";
            }
            // Only the first item= and the text after it up to the next whitespace are replaced.
            // With a null id the attribute is simply removed.
            convertedTag = convertedTag.replaceFirst(createUpperAndLowerRegex("ITEM=") + "\\S*", wicketId);

            // An opt attribute carries extra markup. Its value up to the next double quote
            // replaces the whole opt= run up to whitespace, with each ! turned into a double
            // quote, so opt="style=!color:red!" becomes style="color:red".
            String optSearchString = "opt=\"";
            int optIndex = convertedTag.toLowerCase().indexOf(optSearchString);
            if (optIndex > 0) {
                String opt = convertedTag.substring(optIndex + optSearchString.length());
                opt = opt.substring(0, opt.indexOf("\""));
                convertedTag = convertedTag.replaceAll(createUpperAndLowerRegex("OPT=") + "\\S*",
                    replaceLayoutSpecialChar(opt));
            }

            return convertedTag;
        }

        /**
         * 大文字小文字の区別なく文字列を検索する正規表現を生成します。<br><br>
         * 
         * @param str 文字列
         * @return 正規表現の文字列
         */
        private String createUpperAndLowerRegex(String str) {

            // Each character becomes a bracket holding its upper- and lower-case forms, so ITEM=
            // gives [Ii][Tt][Ee][Mm][==] and matches any mix of case.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < str.length(); i++) {
                String s = String.valueOf(str.charAt(i));
                sb.append("[");
                sb.append(s.toUpperCase());
                sb.append(s.toLowerCase());
                sb.append("]");
            }

            return sb.toString();
        }

        /**
         * 帳票フォーマットに含まれる特殊文字を修正文字へ置換します。<br>
         * ・今後追加される修正文字がある場合は、修正処理をここへ記述すること。<br><br>
         * 
         * @param  objStr 修正対象値
         * @return 修正後の値
         */
        private String replaceLayoutSpecialChar(String objStr) {
            // Each ! becomes a double quote and every other character is copied, so a=!b! becomes
            // a="b". An empty input gives an empty string.
            StringBuffer replaceStr = new StringBuffer("");
            for (int i = 0; i < objStr.length(); i++) {
                if (objStr.substring(i, i + 1).equals("!")) {
                    replaceStr.append("\"");
                } else {
                    replaceStr.append(objStr.substring(i, i + 1));
                }
            }
            return replaceStr.toString();
        }

        /**
         * コラム項目用の表形式コンポーネントを作成します。<br><br>
         * 
         * @param value ValueDocument
         * @return コンポーネント
         */
        private ParDocumentLayoutColumnHolder createComponentHolder(ValueDocument value) {
            // Holders may repeat for the same item: createId is called with duplicate true, so it
            // appends a suffix rather than failing.
            if (value == null) {
                return null;
            }
            String id = value.getValueDocumentType().getId();
            id = createId(COMPONENT_ID_PREFIX_HOLDER, id, true);
            if (id != null) {
                return new ParDocumentLayoutColumnHolder(id, new Model<ValueDocument>(value));
            }
            return null;
        }

        /**
         * コラム項目用ラベルのWicketコンポーネントを作成します。<br><br>
         * 
         * @param value ValueDocument
         * @return コンポーネント
         */
        private ParDocumentLayoutColumnName createComponentName(ValueDocument value) {
            // Names may repeat like holders, so one input can be labelled in more than one place.
            if (value == null) {
                return null;
            }
            String id = value.getValueDocumentType().getId();
            id = createId(COMPONENT_ID_PREFIX_NAME, id, true);
            if (id != null) {
                return new ParDocumentLayoutColumnName(id, new Model<ValueDocument>(value));
            }
            return null;
        }

        /**
         * コラム項目用入力フォームのWicketコンポーネントを作成します。<br><br>
         * 
         * @param value ValueDocument
         * @return コンポーネント
         */
        private ParAbstractDocumentLayoutColumnInput createComponentInput(ValueDocument value) {
            if (value == null) {
                return null;
            }
            // The input class name comes from string resources. The item-specific key
            // document.layout.column.item.<dimImea>.<id>.type is tried first, then the key for the
            // whole dimImea. If both are missing, the error is logged and type stays null, so no
            // input is built and the tag is left as written.
            String dimImea = value.getValueDocumentType().getDimImea();
            String id = value.getValueDocumentType().getId();
            String type = null;
            try {
                type = UtilStringResource.createString(
                    RESOURCE_KEY_COLUMN_ITEM + "." + dimImea + "." + id + ".type", panel)
                    .getString();
                type = UtilString.s2n(type);
            } catch (MissingResourceException e) {
                try {
                    type = UtilStringResource.createString(
                        RESOURCE_KEY_COLUMN_ITEM + "." + dimImea + ".type", panel).getString();
                    type = UtilString.s2n(type);
                } catch (MissingResourceException mre) {
                    LOGGER.error(e.getMessage(), mre);
                }
            }
            // Inputs may not repeat: a second #input for the same ID gets null here and stays
            // unconverted. Input IDs therefore stay exactly prefix plus item ID, which is what
            // associateNameAndInput looks up.
            id = createId(COMPONENT_ID_PREFIX_INPUT, id, false);
            if (type != null && id != null) {
                return createComponentInput(type, id, new Model<ValueDocument>(value));
            }
            return null;
        }

        /**
         * コラム項目用入力フォームのWicketコンポーネントを動的に作成します。<br><br>
         * 
         * @param type コンポーネントの種類
         * @param id コンポーネントID
         * @param model Modelオブジェクト
         * @return コンポーネント
         */
        private ParAbstractDocumentLayoutColumnInput createComponentInput(
                String type, String id, IModel<?> model) {
            try {
                // The class named by the resource must be a ParAbstractDocumentLayoutColumnInput
                // with a public constructor taking String, IModel and HashMap. It receives the
                // shared inputComponentMap, which at this point holds only inputs from earlier
                // tags. Every reflection failure, including an exception thrown inside that
                // constructor, is logged and rethrown as DocumalRuntimeException, which aborts
                // building the panel.
                Class<?> clazz = Class.forName(type);
                Constructor<?> cunstructor = clazz.getConstructor(
                        String.class, IModel.class, HashMap.class);
                return (ParAbstractDocumentLayoutColumnInput) cunstructor.newInstance(id, model,
                        inputComponentMap);
            } catch (ClassCastException e) {
                LOGGER.error(e.getMessage(), e);
                throw new DocumalRuntimeException(
                        e.getMessage(), e);
            } catch (ClassNotFoundException e) {
                LOGGER.error(e.getMessage(), e);
                throw new DocumalRuntimeException(
                        e.getMessage(), e);
            } catch (NoSuchMethodException e) {
                LOGGER.error(e.getMessage(), e);
                throw new DocumalRuntimeException(
                        e.getMessage(), e);
            } catch (InstantiationException e) {
                LOGGER.error(e.getMessage(), e);
                throw new DocumalRuntimeException(
                        e.getMessage(), e);
            } catch (IllegalAccessException e) {
                LOGGER.error(e.getMessage(), e);
                throw new DocumalRuntimeException(
                        e.getMessage(), e);
            } catch (InvocationTargetException e) {
                LOGGER.error(e.getMessage(), e);
                throw new DocumalRuntimeException(
                        e.getMessage(), e);
            }
        }

        /**
         * ID文字列を作成します。（重複した場合はサフィックスをつける）<br><br>
         * 
         * @param prefix 接頭語
         * @param item 項目
         * @param duplicate 重複可能の場合はtrue
         * @return 作成されたコンポーネントID
         *         duplicateがfalseの場合に重複したらnullを返します。
         */
        private String createId(String prefix, String item, boolean duplicate) {
            // The first candidate is prefix plus item. While it is taken, duplicate mode appends
            // -1 to the current candidate, so with X and X-1 already in the map the result is
            // X-1-1. Without duplicate mode any clash returns null.
            String id = prefix + item;
            Component c = componentMap.get(id);
            int sufix = 1;
            while (c != null) {
                if (duplicate) {
                    id = id + "-" + sufix;
                } else {
                    return null;
                }
                c = componentMap.get(id);
            }
            return id;
        }

        /**
         * ラベルコンポーネントと入力コンポーネントを関連付けます。<br><br>
         */
        private void associateNameAndInput() {
            // Each name component looks for the input whose ID is the input prefix plus the ID
            // from its ValueDocument. When one is found, the name targets that input, and its
            // label panel is shown only in input mode. Names without a matching input are left as
            // they were.
            Iterator<Component> ite = componentMap.values().iterator();
            while (ite.hasNext()) {
                Component c = ite.next();
                if (c instanceof ParDocumentLayoutColumnName) {
                    ParDocumentLayoutColumnName nam = (ParDocumentLayoutColumnName) c;
                    c = componentMap.get(COMPONENT_ID_PREFIX_INPUT
                            + nam.getModelObject().getId());
                    if (c != null && c instanceof ParAbstractDocumentLayoutColumnInput) {
                        ParAbstractDocumentLayoutColumnInput inp = (ParAbstractDocumentLayoutColumnInput) c;
                        nam.setLabelTarget(inp);
                        nam.setLabelPanelVisible(panel.isEditEnabled());
                    }
                }
            }
        }

        /**
         * 評価済みのテンプレートを取得します。<br><br>
         * 
         * @return 評価済みのテンプレート
         */
        String getEvaluatedLayout() {
            return evaluatedLayout;
        }

        /**
         * 評価済みのコンポーネントリストを取得します。<br><br>
         * 
         * @return 評価済みのコンポーネントリスト
         */
        List<Component> getEvaluatedComponentList() {
            // Holds only the top-level components, those created outside any holder. The panel
            // adds them itself on first render.
            return componentList;
        }

        /**
         * 評価済みのコンポーネントマップを取得します。<br><br>
         * 
         * @return 評価済みのコンポーネントマップ
         */
        public final HashMap<String, Component> getEvaluatedComponentMap() {
            // Also holds nested components, so the panel can reach every input for the check
            // script.
            return componentMap;
        }

    }

    /**
     * ヘッダーレンダリング時のコールバックメソッドです。<br><br>
     */
    @Override
    public final void renderHead(HtmlHeaderContainer container) {

        // A layout with broken HTML can surface here as a MarkupException. It is rethrown as
        // DocumalRuntimeException with message DOM230-E and the value of getComNamm() from the
        // document master, naming the layout that failed.
        try {
            super.renderHead(container);
        } catch (MarkupException e) {
            // ドキュメントのレイアウトが正しくない場合、HTMLの構文が破壊されている可能性があるため受け取るべき例外のトラップ。
            throw new DocumalRuntimeException(
                    new Message("DOM230-E", new String[] {
                            docBean.getDomBean().getComNamm().toString()
                    }), e);
        }

        // The check script is added after the parent's header contributions.
        createDocumentLayoutJavaScript(container);
    }

    /**
     * ドキュメントレイアウトに関するJavaScriptを設定します。<br><br>
     * 
     * @param container ヘッダーコンテナ
     */
    private void createDocumentLayoutJavaScript(HtmlHeaderContainer container) {

        // In reference mode neither the script file nor the check functions are rendered, so this
        // document has no checkDocItem function on the page.
        if (getModelObject().getProcessingMode().equals(EnumDocumalProcessingMode.REFERENCE)) {
            // 参照モードの場合は、何もしない。
            return;
        }

        // ユーティリティ用JSファイルへの参照
        container.getHeaderResponse().renderJavascriptReference(JAVASCRIPT);

        // チェック用配列
        Iterator<Component> ite = evaluatedComponentMap.values().iterator();
        // Only inputs whose type is not-null and whose isPdFile() is false are collected. Each
        // adds its input name and escaped column name at the same index, so two such inputs give
        // 'a','b' and 'Name A','Name B'. The order follows HashMap iteration, not the template.
        StringBuffer inpNames = new StringBuffer();
        StringBuffer colNames = new StringBuffer();
        while (ite.hasNext()) {
            Component c = ite.next();
            if (c != null && c instanceof ParAbstractDocumentLayoutColumnInput) {
                ParAbstractDocumentLayoutColumnInput inp = (ParAbstractDocumentLayoutColumnInput) c;
                if (inp.getModelObject().getType().isTypeNotNull()
                    && !inp.getModelObject().getValueDocumentType().isPdFile()) {

                    StringBuffer inpName = new StringBuffer();
                    // The label target is assumed to be a FormComponent. Its input name is the
                    // form field name that checkDocItemOne later looks up in the page.
                    Component parent = inp.getLabelTargetComponent();

                    inpName.append(((FormComponent) parent).getInputName());

                    // A comma goes in front of every entry after the first, keeping the two lists
                    // aligned.
                    if (inpNames.length() > 0) {
                        inpNames.append(",");
                        colNames.append(",");
                    }
                    inpNames.append("'");
                    inpNames.append(inpName.toString());
                    inpNames.append("'");
                    colNames.append("'");
                    // Column names are escaped for the script string. Input names are written as
                    // they are.
                    colNames.append(UtlHtml.toSpecialCharScript(inp.getModelObject().getType().getName()));
                    colNames.append("'");
                }
            }
        }

        // チェック関数
        addCheckDocItemByJavaScript(container, inpNames, colNames);
    }

    /**
     * JavaScriptでのドキュメント項目値のチェックを行います。<br><br>
     * 
     * @param container ヘッダーコンテナ
     * @param inpNames 入力フォーム名の配列の文字列
     * @param colNames コラム名の配列の文字列
     */
    private void addCheckDocItemByJavaScript(HtmlHeaderContainer container, StringBuffer inpNames,
            StringBuffer colNames) {

        // The function name ends with the document's getDocMcod() value, so each document on a
        // page has its own checkDocItem function. With no collected inputs the function always
        // returns true.
        AppendingStringBuffer asbCheck = new AppendingStringBuffer();
        asbCheck.append("function checkDocItem");
        asbCheck.append(docBean.getDocMcod().getValue());
        asbCheck.append("(){\n");
        if (inpNames.length() == 0) {
            asbCheck.append("\treturn true;\n");
            asbCheck.append("}\n");
        } else {
            asbCheck.append("\n");
            // The two arrays are index-aligned, so inpNames[i] is checked under the label
            // colNames[i].
            asbCheck.append("\tvar inpNames = new Array(" + inpNames + ");\n");
            asbCheck.append("\tvar colNames = new Array(" + colNames + ");\n");
            asbCheck.append("\n");
            asbCheck.append("\tvar msg = \"\";\n");
            asbCheck.append("\tfor(var i = 0; i < inpNames.length; i++) {\n");
            asbCheck.append("\t\tmsg += checkDocItemOne(inpNames[i], colNames[i]);\n");
            asbCheck.append("\t}\n");
            asbCheck.append("\n");
            // Messages for every empty field are joined and shown in one alert. A false return
            // tells the caller to stop.
            asbCheck.append("\tif (msg != \"\") {\n");
            asbCheck.append("\t\talert(msg);\n");
            asbCheck.append("\t\treturn false;\n");
            asbCheck.append("\t}\n");
            asbCheck.append("\n");
            asbCheck.append("\treturn true;\n");
            asbCheck.append("\n");
            asbCheck.append("}\n");
        }
        // The script ID uses getString() of the same code whose getValue() forms the function
        // name.
        container.getHeaderResponse().renderJavascript(asbCheck,
                "checkDocItem" + docBean.getDocMcod().getString());

        // checkDocItemOne is the same for every document and is registered under one fixed ID.
        AppendingStringBuffer asbCheckOne = new AppendingStringBuffer();
        Message msg = new Message("VAL011-E");

        // The helper counts a field as filled in these cases: no element has the name; a text,
        // textarea or password value is non-empty; a selected option, or a checked checkbox or
        // radio, has a non-empty value. Any other element type counts as empty.
        asbCheckOne.append("function checkDocItemOne(inpName, colName) {\n");
        asbCheckOne.append("\n");
        asbCheckOne.append("\tvar isInput = false;\n");
        asbCheckOne.append("\tvar obj = document.getElementsByName(inpName);\n");
        asbCheckOne.append("\n");
        asbCheckOne.append("\tif (obj.length == 0) {\n");
        asbCheckOne.append("\t\tisInput = true;\n");
        asbCheckOne.append("\t} else {\n");
        asbCheckOne.append("\n");
        asbCheckOne.append("\t\tvar type = obj[0].type;\n");
        asbCheckOne.append("\t\tif (type == 'text' || type == 'textarea' || type == 'password') {\n");
        asbCheckOne.append("\t\t\t// テキストボックス・テキストエリア・パスワードの場合\n");
        asbCheckOne.append("\t\t\tvar value = obj[0].value;\n");
        asbCheckOne.append("\t\t\tif (value != \"\") {\n");
        asbCheckOne.append("\t\t\t\tisInput = true;\n");
        asbCheckOne.append("\t\t\t}\n");
        asbCheckOne.append("\t\t} else if (type == 'select-one' || type == 'select-multiple') {\n");
        asbCheckOne.append("\t\t\t// セレクトボックスの場合\n");
        asbCheckOne.append("\t\t\tvar opts = obj[0].options;\n");
        asbCheckOne.append("\t\t\tfor (var i = 0; i < opts.length; i++) {\n");
        asbCheckOne.append("\t\t\t\tif (opts[i].selected) {\n");
        asbCheckOne.append("\t\t\t\t\tif (opts[i].value != \"\") {\n");
        asbCheckOne.append("\t\t\t\t\t\tisInput = true;\n");
        asbCheckOne.append("\t\t\t\t\t\tbreak;\n");
        asbCheckOne.append("\t\t\t\t\t}\n");
        asbCheckOne.append("\t\t\t\t}\n");
        asbCheckOne.append("\t\t\t}\n");
        asbCheckOne.append("\t\t} else if (type == 'checkbox' || type == 'radio') {\n");
        asbCheckOne.append("\t\t\t// チェックボックス、ラジオボタンの場合\n");
        asbCheckOne.append("\t\t\tfor (var i = 0; i < obj.length; i++) {\n");
        asbCheckOne.append("\t\t\t\tif (obj[i].checked) {\n");
        asbCheckOne.append("\t\t\t\t\tif (obj[i].value != \"\") {\n");
        asbCheckOne.append("\t\t\t\t\t\tisInput = true;\n");
        asbCheckOne.append("\t\t\t\t\t\tbreak;\n");
        asbCheckOne.append("\t\t\t\t\t}\n");
        asbCheckOne.append("\t\t\t\t}\n");
        asbCheckOne.append("\t\t\t}\n");
        asbCheckOne.append("\t\t}\n");
        asbCheckOne.append("\t}\n");
        asbCheckOne.append("\n");
        asbCheckOne.append("\tvar msg = \"\";\n");
        asbCheckOne.append("\tif (!isInput) {\n");
        asbCheckOne.append("\t\t// 必須チェックでエラーになった場合、メッセージを返す。\n");
        // An empty field yields the VAL011-E message text, then the column name in brackets and a
        // newline.
        asbCheckOne.append("\t\tmsg = \"" + msg.getMessage() + "\" + \"[\" + colName + \"]\\n\";\n");
        asbCheckOne.append("\t}\n");
        asbCheckOne.append("\n");
        asbCheckOne.append("\treturn msg;\n");
        asbCheckOne.append("\n");
        asbCheckOne.append("}\n");

        container.getHeaderResponse().renderJavascript(asbCheckOne, "checkDocItemOne");
    }

}
