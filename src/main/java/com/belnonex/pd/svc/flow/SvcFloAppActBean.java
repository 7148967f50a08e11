/*
 * Extends the action bean with a second row, prpData, that holds routing, member and suffix
 * columns, and keeps that row in step with the base row. clone, setData, setKey and clear each run
 * the base behaviour and then apply the same treatment to prpData. Services come from
 * SvcFloAppActFactory. prpData must be set through setProperty before any getter or any of those
 * overrides runs, since they dereference it.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;

public class SvcFloAppActBean extends SvcFloActBean
{
  /**
   * Null until setProperty is called.
   */
  private DocDbRowData prpData = null;

  public static final int COM_UCD_SIZE = 3;

  /** @deprecated */
  @Deprecated
  public static final String ROU_CLAS_USER = "10";

  SvcFloAppActBean(DocDbRowData actData)
  {
    super(actData);
  }

  public DocDbRowData getProperty()
  {
    return this.prpData;
  }

  final void setProperty(DocDbRowData argPrpData) {
    this.prpData = argPrpData;
  }

  public final DocValueInterface getRouClas() {
    return this.prpData.getDocValue("ROU_CLAS");
  }

  public final DocValueInterface getAapFlag()
  {
    return this.prpData.getDocValue("AAP_FLAG");
  }

  public final DocValueInterface getComUcd(int index)
  {
    // The column name is built from the index, so index 2 reads COM_UCD2. getComUmm and setComUmm
    // use COM_UMM the same way.
    return this.prpData.getDocValue("COM_UCD" + index);
  }

  public final String getComUmm(int index)
  {
    return this.prpData.getString("COM_UMM" + index);
  }

  public final void setComUmm(int index, String name)
  {
    this.prpData.setString("COM_UMM" + index, name);
  }

  public final DocValueInterface getFlwMcod() {
    return this.prpData.getDocValue("FLW_MCOD");
  }

  public final DocValueInterface getSufCode() {
    return this.prpData.getDocValue("SUF_CODE");
  }

  public final DocValueInterface getSufMasterName() {
    return this.prpData.getDocValue("SUF_MNMM");
  }

  public final DocValueInterface getSufName() {
    return this.prpData.getDocValue("SUF_NAMM");
  }

  public final Object clone()
  {
    SvcFloAppActBean obj = (SvcFloAppActBean)super.clone();
    // Deep-clones the property row too, so the copy owns both of its rows.
    obj.prpData = ((DocDbRowData)this.prpData.clone());
    return obj;
  }

  final void setData(SvcFloActBean act)
  {
    super.setData(act);

    // The cast requires act to be an SvcFloAppActBean, or it throws ClassCastException. The
    // property row is shared by reference, like the base row.
    SvcFloAppActBean appAct = (SvcFloAppActBean)act;
    this.prpData = appAct.prpData;
  }

  protected final SvcFloAct createActionService(DocContext context)
    throws Exception
  {
    return SvcFloAppActFactory.create(context);
  }

  final void setKey(String flwCode, int acbNumb, int actNumb)
  {
    super.setKey(flwCode, acbNumb, actNumb);

    // The same key is written to both rows, so the property row stays matched to its action row.
    this.prpData.setString("FLW_CODE", flwCode);

    ((DocValueInteger)this.prpData.getDocValue("ACB_NUMB")).setValue(acbNumb);
    ((DocValueInteger)this.prpData.getDocValue("ACT_NUMB")).setValue(actNumb);
  }

  final void clear()
    throws Exception
  {
    super.clear();

    this.prpData.setString("REC_CYMD", null);

    this.prpData.setString("REC_UYMD", null);

    this.prpData.setString("REC_USNM", null);
  }

  /**
   * Only STA_CLAS "50" counts as rejected. getStatus reports that value as 0, the same as "00", so
   * this is how callers tell the two apart.
   */
  public final boolean isRejected()
  {
    String val = this.actData.getString("STA_CLAS");

    if (val.equals("50")) {
      return true;
    }

    return false;
  }

  private boolean isUserCode(String code)
  {
    if (code == null) return false;

    return code.startsWith("US");
  }

  private boolean isGroupCode(String code) {
    if (code == null) return false;

    return code.startsWith("GR");
  }
}
