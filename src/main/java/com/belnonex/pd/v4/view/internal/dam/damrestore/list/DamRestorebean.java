/*
 * Holds one saved data set offered for restore, together with the restore choices made on the
 * screen. The list panel gets these beans from DamRestoreFunctionController and attaches a
 * checkbox model to each. It shows name, item count, date and top category from their fields. For
 * the one bean the user picks, it fills in the restore category code, node bean and DOM flag, then
 * hands that bean back to the controller's doTask. Every value is plain text except the model and
 * the node bean, and all are read and written through simple accessors.
 */
package com.belnonex.pd.v4.view.internal.dam.damrestore.list;

import com.belnonex.pd.slt.SltBaseBean;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;

import org.apache.wicket.model.Model;

/**
 * 復元対象の保存データを保持するBean。
 */
public class DamRestorebean extends SltBaseBean
{

    private static final long serialVersionUID = 1L;

    /**
     * 回数
     */
    private String executionCount = null;

    /**
     * 名前
     */
    private String saveName = null;

    /**
     * アイテム数
     */
    private String itemCount = null;

    /**
     * 保存日時
     */
    private String saveDate = null;

    /**
     * カテゴリーコード
     */
    private String catCode = null;

    /**
     * 親カテゴリーコード
     */
    private String parentcatCode = null;

    /**
     * 復元カテゴリーコード
     */
    private String restorecatCode = null;

    /**
     * 選択画面
     */
    private Model<IValue> model = null;

    /**
     * 外部相対パス
     */
    private String oldData = null;

    /**
     * DOMフラグ
     */
    private String domflag = null;

    /**
     * Category node of the restore destination. The submit handler stores it only after the
     * destination has passed the tree lookup and the same-top-category check.
     */
    private ICategoryNodeBean restorecatNodeBean = null;

    // -------------------------------------------------------------------
    // コンストラクタ
    // -------------------------------------------------------------------

    /**
     * コンストラクタ。<br>
     * 
     * @param argexecutionCount
     *                 回数
     * @param argsaveDate
     *                 保存時間
     * @param argsaveName
     *                 保存名
     * @param argitemCount
     *                 明細数
     * @param argcatCode
     *                 カテゴリーコード
     * @param argparentcatCode
     *                 最上位カテゴリーコード
     * @param argoldData
     *                 旧データ
     */
    public DamRestorebean(final String argexecutionCount,
                          final String argsaveDate,
                          final String argsaveName,
                          final String argitemCount,
                          final String argcatCode,
                          final String argparentcatCode,
                          final String argoldData) {
        // The argument order differs from the field order: save date comes second and save name
        // third. The restore category code, model, DOM flag and node bean stay null until their
        // setters are called.
        this.executionCount = argexecutionCount;
        this.saveName = argsaveName;
        this.itemCount = argitemCount;
        this.saveDate = argsaveDate;
        this.catCode = argcatCode;
        this.parentcatCode = argparentcatCode;
        this.oldData = argoldData;
    }

    /**
     * Leaves every field null; values are filled in later through the setters.
     */
    public DamRestorebean() {
    }

    // -------------------------------------------------------------------
    // アクセサ
    // -------------------------------------------------------------------

    public final String getSaveName() {
        return this.saveName;
    }

    public final void setSaveName(final String argsaveName) {
        this.saveName = argsaveName;
    }

    /**
     * The item count is kept as text and shown unchanged in the count column.
     */
    public final String getItemCount() {
        return this.itemCount;
    }

    public final void setItemCount(final String argitemCount) {
        this.itemCount = argitemCount;
    }

    /**
     * The save date is kept as text and shown unchanged in the date column.
     */
    public final String getSaveDate() {
        return this.saveDate;
    }

    public final void setSaveDate(final String argsaveDate) {
        this.saveDate = argsaveDate;
    }

    public final String getCatCode() {
        return this.catCode;
    }

    public final void setCatCode(final String argcatCode) {
        this.catCode = argcatCode;
    }

    public final String getExecutionCount() {
        return this.executionCount;
    }

    public final void setExecutionCount(final String argexecutionCount) {
        this.executionCount = argexecutionCount;
    }

    /**
     * Checkbox model for this row. It is null until the list panel sets one, and the submit
     * handler treats a value whose text is 1 as checked.
     */
    public final Model<IValue> getModel() {
        return this.model;
    }

    public final void setModel(final Model<IValue> argmodel) {
        this.model = argmodel;
    }

    /**
     * Top category code of the saved set. The panel strips its slashes to look up the display
     * label, and compares it unchanged with the key of the destination path's first node.
     */
    public final String getParentcatCode() {
        return this.parentcatCode;
    }

    public final void setParentcatCode(final String argparentcatCode) {
        this.parentcatCode = argparentcatCode;
    }

    public final String getOldData() {
        return this.oldData;
    }

    public final void setOldData(final String argoldData) {
        this.oldData = argoldData;
    }

    public final String getRestorecatCode() {
        return this.restorecatCode;
    }

    /**
     * Set by the submit handler to the destination category code chosen in the picker.
     */
    public final void setRestorecatCode(final String argrestorecatCode) {
        this.restorecatCode = argrestorecatCode;
    }

    /**
     * @return the domflag
     */

    public final String getDomflag() {
        return this.domflag;
    }

    /**
     * @param argdomflag
     *                 the domflag to set
     */

    public final void setDomflag(final String argdomflag) {
        // Receives the text of the DOM checkbox's value at submit time, which starts as 1.
        this.domflag = argdomflag;
    }

    public final ICategoryNodeBean getRestorecatNodeBean() {
        return this.restorecatNodeBean;
    }

    public final void setRestorecatNodeBean(final ICategoryNodeBean argrestorecatNodeBean) {
        // Set only for the selected bean, after every destination check has passed.
        this.restorecatNodeBean = argrestorecatNodeBean;
    }

}
