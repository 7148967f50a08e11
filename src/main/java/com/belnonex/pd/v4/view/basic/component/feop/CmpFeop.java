/*
 * Fills in the tag and body of an embedded-object element for the file-sharing client. Callers set
 * the strings through the setters before the component renders; the fields are only read at render
 * time. onComponentTag copies codebase and classid onto the tag when they are non-empty.
 * onComponentTagBody then writes param elements, in one of two layouts chosen by a configuration
 * property. Values are appended as given. A field left null is written as the text "null".
 */
package com.belnonex.pd.v4.view.basic.component.feop;

import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;

import org.apache.wicket.Response;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.MarkupStream;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.util.value.IValueMap;

/**
 * ファイル共有（FEOP）におけるAPEntの表示クラス。<br>
 */
public class CmpFeop extends WebMarkupContainer {

    private static final long serialVersionUID = 0x01L;

    /**
     * Attribute names written onto the component's own tag in onComponentTag.
     */
    private static final String ATTRIBUTE_CODEBASE = "codebase";

    private static final String ATTRIBUTE_CLASSID = "classid";

    /**
     * Each of these fields stays null until its setter is called, and all of them are read only
     * while rendering, so the setters must run before the page renders.
     */
    private String codeBase = null;

    private String serverPath = null;

    private String workPath = null;

    private String initPath = null;

    /** ユーザ言語(Japanese). */
    public static final String USER_LANG_JA = "ja";

    /** ユーザ言語(English). */
    public static final String USER_LANG_EN = "en";

    /** ユーザ言語. */
    private String userLang = null;

    /**
     * Written as the classid attribute only when non-null and non-empty; otherwise the markup's
     * own value, if any, stays.
     */
    private String classId = null;

    /**
     * コンストラクタ。<br>
     * 
     * @param id
     *        コンポーネントID
     */
    public CmpFeop(final String id) {

        super(id);
    }

    public final void setCodebase(final String value) {
        codeBase = value;
    }

    public final void setServerPath(final String value) {
        serverPath = value;
    }

    public final void setWorkPath(final String value) {
        workPath = value;
    }

    public final void setInitPath(final String value) {
        initPath = value;
    }

    public final void setUserLang(final String value) {
        userLang = value;
    }

    public final void setClassId(final String value) {
        this.classId = value;
    }

    /**
     * onComponentTagのオーバーライド。<br>
     * 
     * @param tag
     *        タグ情報。
     */
    @Override
    public final void onComponentTag(final ComponentTag tag) {
        // The base tag handling runs first, so the puts below replace any codebase or classid
        // already present in the markup.
        super.onComponentTag(tag);

        IValueMap attributeMap = tag.getAttributes();

        // A null or empty codebase adds nothing, which leaves the attribute from the markup
        // template untouched.
        if (codeBase != null && !"".equals(codeBase)) {
            attributeMap.put(ATTRIBUTE_CODEBASE, codeBase);
        }

        if (classId != null && !"".equals(classId)) {
            attributeMap.put(ATTRIBUTE_CLASSID, classId);
        }
    }

    /**
     * タグ内のコンテンツを出力する。<br>
     * 
     * @param markupStream
     *        マークアップ情報。
     * @param openTag
     *        タグ情報。
     */
    @Override
    public final void onComponentTagBody(final MarkupStream markupStream,
            final ComponentTag openTag) {

        Response response = getResponse();

        response.write("\n");

        DocumalProperties pop = DocumalProperties.getInstance();

        // The /fileexpop/webfolder property is read with true as the second argument. When it is
        // true, all settings are packed into one BaseData param; otherwise each setting gets its
        // own param element.
        if (pop.getBoolean("/fileexpop/webfolder", true)) {

            StringBuilder builder = new StringBuilder();
            // The pairs are joined with "&". For example, serverPath "S" and workPath "W" give
            // value="Function=5&ServerURL=S&Path=W&InitialPath=…", and so on.
            builder.append("<param name=\"BaseData\" value=\"");
            builder.append("Function=").append(5).append("&");
            builder.append("ServerURL=").append(serverPath).append("&");
            builder.append("Path=").append(workPath).append("&");
            builder.append("InitialPath=").append(initPath).append("&");
            // UserLang appears only in this packed layout. The separate-param layout below never
            // writes userLang.
            builder.append("UserLang=").append(userLang).append("&");
            builder.append("ClientOption=").append(1).append("&");
            builder.append("FolderView=").append("OFF").append("&");
            builder.append("ParentFolder=").append("OFF").append("&");
            builder.append("IconSize=").append("USER").append("&");
            builder.append("InitialDblClick=").append("OPEN").append("&");
            builder.append("DblClick=").append("OPEN").append("&");
            builder.append("DropMode=").append("ON").append("&");
            builder.append("ClientID=").append(2).append("&");
            builder.append("ReadOnlyPrograms=")
                    .append("iexplore.exe;explorer.exe;netscape.exe;shdocvw.dll")
                    .append("&");
            builder.append("ZeroByteFile=").append("OFF").append("&");
            // The last pair has no trailing "&" and closes both the value attribute and the param
            // element.
            builder.append("InitialTreeWidthZero=").append("OFF").append("\" />\n");
            response.write(builder.toString());

            response.write("<param name=\"OptionData\" value=\"\"/>\n");

        } else {

            // This layout writes no UserLang, InitialDblClick, ZeroByteFile or
            // InitialTreeWidthZero entries; the rest match the packed values.
            response.write("<param name=\"Function\" value=\"5\"/>\n");
            response.write(new StringBuilder().append("<param name=\"ServerURL\" value=\"")
                    .append(serverPath).append("\"/>\n")
                    .toString());
            response.write(new StringBuilder().append("<param name=\"Path\" value=\"")
                    .append(workPath).append("\"/>\n")
                    .toString());
            response.write("<param name=\"ClientOption\" value=\"1\"/>\n");
            response.write(new StringBuilder().append("<param name=\"InitialPath\" value=\"")
                    .append(initPath).append("\"/>\n")
                    .toString());
            response.write("<param name=\"FolderView\" value=\"OFF\"/>\n");
            response.write("<param name=\"ParentFolder\" value=\"OFF\"/>\n");
            response.write("<param name=\"IconSize\" value=\"USER\"/>\n");
            response.write("<param name=\"DblClick\" value=\"OPEN\"/>\n");
            response.write("<param name=\"DropMode\" value=\"ON\"/>\n");
            response.write("<param name=\"ClientID\" value=\"2\"/>\n");
            response.write(
                    "<param name=\"ReadOnlyPrograms\" value=\"iexplore.exe;explorer.exe;netscape.exe;shdocvw.dll\"/>\n");
            response.write("<param name=\"OptionData\" value=\"\"/>\n");
        }

        // The params are written before the template body, so they come first inside the element.
        super.onComponentTagBody(markupStream, openTag);
    }
}
