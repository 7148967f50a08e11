/*
 * Holds one flow action as a database row (actData) plus in-memory flags, and hands each workflow
 * operation (update, deploy, request, approve, reject, cancel, omit, skip, receive and others) to
 * a service object that the subclass builds in createActionService. Each such operation creates
 * the service, calls one or two of its methods with this bean, and destroys it in a finally block,
 * so the service lives for one call only. Status, enablement and identity are all derived from row
 * columns plus the parent box. The parent box also holds a kept number that request and approve
 * pass into the service and copy back afterwards.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.utl.UtlString;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * Abstract so that each action kind supplies its own service through createActionService.
 */
public abstract class SvcFloActBean
  implements Cloneable, Serializable, DocConsts
{
  public static final int ACT_LDAY_DEF = 0;
  public static final int ACT_RDAY_DEF = 0;

  /**
   * Box that contains this action. getIndex returns -1 and isEnabled skips the box check when it
   * is null, but getOwner, request and approve dereference it directly.
   */
  protected SvcFloActBoxBean parent = null;

  /**
   * Row that every column getter reads. setData makes two beans share one row, while clone gives
   * the copy its own row.
   */
  protected DocDbRowData actData = null;

  /**
   * Nesting counter for addProcessed and releaseProcessed. isProcessed is true while it is above
   * zero.
   */
  private int processed = 0;

  private boolean isDeleteOther = false;

  private boolean isDeleteActBox = false;

  private String appReason = null;

  private boolean isNoticeFlag = false;

  private Vector noticeData = null;

  private boolean rejectAppFlag = false;

  private boolean isSelect = false;

  private Date changeForceActRymdActPymd = null;

  /** @deprecated */
  @Deprecated
  public static final int STA_NONE = 0;

  /** @deprecated */
  @Deprecated
  public static final int STA_RUN = 1;

  /** @deprecated */
  @Deprecated
  public static final int STA_FIN = 2;

  /** @deprecated */
  @Deprecated
  public static final String STA_CLAS_NONE = "00";

  /**
   * Package-private, so beans are only built inside this package. The row is kept by reference,
   * not copied.
   */
  SvcFloActBean(DocDbRowData argActData)
  {
    this.actData = argActData;
  }

  public final DocValueInterface getFlwCode()
  {
    return this.actData.getDocValue("FLW_CODE");
  }

  public final DocValueInterface getAcbNumb()
  {
    return this.actData.getDocValue("ACB_NUMB");
  }

  public final DocValueInterface getActNumb()
  {
    return this.actData.getDocValue("ACT_NUMB");
  }

  public final DocValueInterface getActRflg()
  {
    return this.actData.getDocValue("ACT_RFLG");
  }

  public final DocValueInterface getActLday()
  {
    return this.actData.getDocValue("ACT_LDAY");
  }

  public final DocValueDateTime getActRymd()
  {
    // The cast requires the row to hold ACT_RYMD as a DocValueDateTime; any other value type
    // throws ClassCastException. The same holds for ACT_PYMD, REC_CYMD and REC_UYMD below.
    return (DocValueDateTime)this.actData.getDocValue("ACT_RYMD");
  }

  public final DocValueDateTime getActPymd()
  {
    return (DocValueDateTime)this.actData.getDocValue("ACT_PYMD");
  }

  public final DocValueInterface getActPucd()
  {
    return this.actData.getDocValue("ACT_PUCD");
  }

  public final DocValueInterface getActPunm()
  {
    return this.actData.getDocValue("ACT_PUNM");
  }

  public final DocValueInterface getActConm()
  {
    return this.actData.getDocValue("ACT_CONM");
  }

  public final DocValueInterface getActSenm()
  {
    return this.actData.getDocValue("ACT_SENM");
  }

  public final DocValueInterface getActOrnm()
  {
    return this.actData.getDocValue("ACT_ORNM");
  }

  public final DocValueInterface getActMemm()
  {
    return this.actData.getDocValue("ACT_MEMM");
  }

  public final DocValueInterface getStaClas()
  {
    return this.actData.getDocValue("STA_CLAS");
  }

  public final DocValueInterface getPrxFlag()
  {
    return this.actData.getDocValue("PRX_FLAG");
  }

  public final DocValueInterface getFinFlag()
  {
    return this.actData.getDocValue("FIN_FLAG");
  }

  public final DocValueInterface getAbbFlag()
  {
    return this.actData.getDocValue("ABB_FLAG");
  }

  public final DocValueDateTime getRecCymd()
  {
    return (DocValueDateTime)this.actData.getDocValue("REC_CYMD");
  }

  public final DocValueDateTime getRecUymd()
  {
    return (DocValueDateTime)this.actData.getDocValue("REC_UYMD");
  }

  /** @deprecated */
  @Deprecated
  public final DocValueInterface getRecUsnm()
  {
    return this.actData.getDocValue("REC_USNM");
  }

  public final DocValueInterface getUsrMail() {
    return this.actData.getDocValue("USR_MAIL");
  }

  public final DocValueInterface getUsrLang() {
    return this.actData.getDocValue("USR_LANG");
  }

  public final DocValueInterface getActRday()
  {
    return this.actData.getDocValue("ACT_RDAY");
  }

  public final DocValueInterface getActRdate() {
    return this.actData.getDocValue("ACT_RDATE");
  }

  public final DocValueInterface getActAcflg()
  {
    // Reads the column named ACT_ACFG.
    return this.actData.getDocValue("ACT_ACFG");
  }

  public final DocValueInterface getActApcl()
  {
    return this.actData.getDocValue("ACT_APCL");
  }

  public final boolean isDeleteOther()
  {
    return this.isDeleteOther;
  }

  public void setIsDeleteOther(boolean isDeleteOther)
  {
    this.isDeleteOther = isDeleteOther;
  }

  public final boolean isDeleteActBox()
  {
    return this.isDeleteActBox;
  }

  public void setDeleteActBox(boolean deleteActBox)
  {
    this.isDeleteActBox = deleteActBox;
  }

  public final boolean isNoticeFlag()
  {
    return this.isNoticeFlag;
  }

  public void setNoticeFlag(boolean noticeFlag)
  {
    this.isNoticeFlag = noticeFlag;
  }

  public final Vector getNoticeData()
  {
    return this.noticeData;
  }

  public void setNoticeData(Vector noticeData)
  {
    this.noticeData = noticeData;
  }

  public final String getAppReason()
  {
    return this.appReason;
  }

  public void setAppReason(String appReason)
  {
    this.appReason = appReason;
  }

  public boolean getRejectAppFlag()
  {
    return this.rejectAppFlag;
  }

  public void setRejectAppFlag(boolean rejectAppFlag)
  {
    this.rejectAppFlag = rejectAppFlag;
  }

  public final SvcFloActBoxBean getParent()
  {
    return this.parent;
  }

  void setParent(SvcFloActBoxBean parent)
  {
    this.parent = parent;
  }

  /**
   * Goes two levels up, from the action to its box and then to the box's parent flow. This
   * requires the parent to be set.
   */
  public final SvcFlowBean getOwner()
  {
    return getParent().getParent();
  }

  public final boolean isSelect()
  {
    return this.isSelect;
  }

  public final void setSelect(boolean argSelect)
  {
    this.isSelect = argSelect;
  }

  /**
   * Hook behind every workflow operation below. The returned service must be destroyed by the
   * caller, as each operation here does in a finally block.
   */
  abstract SvcFloAct createActionService(DocContext context) throws Exception;

  /**
   * super.clone copies every field by reference, so the copy shares parent, noticeData and the
   * other references. Only actData is replaced with a cloned row, so column edits on the copy do
   * not reach the original.
   */
  public Object clone()
  {
    try
    {
      SvcFloActBean obj = (SvcFloActBean)super.clone();

      obj.parent = this.parent;
      obj.actData = ((DocDbRowData)this.actData.clone());

      return obj;
    }
    catch (CloneNotSupportedException e) {
      // Cannot happen while the class implements Cloneable. The checked exception is rethrown as
      // an Error so clone needs no throws clause.
      throw new InternalError(e.getMessage());
    }
  }

  /**
   * Identity is the pair (ACB_NUMB, ACT_NUMB), each passed through UtlString.n2s before
   * comparison. FLW_CODE and the concrete subclass are ignored, so same-numbered actions from
   * different flows or kinds compare equal.
   */
  public final boolean equals(Object obj)
  {
    if (obj == null) return false;
    if (obj == this) return true;

    if (!(obj instanceof SvcFloActBean)) return false;

    SvcFloActBean target = (SvcFloActBean)obj;

    String src = UtlString.n2s(getAcbNumb().getString());
    String dest = UtlString.n2s(target.getAcbNumb().getString());

    if (!src.equals(dest)) return false;

    src = UtlString.n2s(getActNumb().getString());
    dest = UtlString.n2s(target.getActNumb().getString());

    if (!src.equals(dest)) return false;

    return true;
  }

  public final int hashCode()
  {
    // Uses the same two columns as equals, which keeps equal beans hashing alike. Plain
    // concatenation lets different keys collide: ACB 1 with ACT 23 and ACB 12 with ACT 3 both hash
    // the string "123". That is a collision, not a break in the contract.
    String str = new StringBuilder().append(UtlString.n2s(getAcbNumb().getString())).append(UtlString.n2s(getActNumb().getString())).toString();

    return str.hashCode();
  }

  /**
   * Shares the other bean's row object rather than copying it, so later column changes through
   * either bean are seen by both.
   */
  void setData(SvcFloActBean act)
  {
    this.actData = act.actData;
  }

  public final DocDbRowData getActData()
  {
    return this.actData;
  }

  /**
   * Position within the parent box, or -1 when the action belongs to no box.
   */
  public final int getIndex()
  {
    SvcFloActBoxBean actBox = getParent();

    if (actBox == null) return -1;

    return actBox.getActionIndex(this);
  }

  public final boolean isEnabled()
  {
    return isEnabled(true);
  }

  /**
   * The action is disabled when its box is disabled (checked only if a box is set) or when
   * ABB_FLAG is "1". ABB_FLAG must yield a non-null string, otherwise equals throws. chkConnected
   * is passed straight to the box check.
   */
  public final boolean isEnabled(boolean chkConnected)
  {
    SvcFloActBoxBean actBox = getParent();

    if ((actBox != null) && (!actBox.isEnabled(chkConnected))) {
      return false;
    }

    String abbFlag = getAbbFlag().getString();

    if (abbFlag.equals("1")) return false;

    return true;
  }

  public final boolean isPerformed()
  {
    return isPerformed(true);
  }

  /**
   * An action counts as performed once its status leaves ACT_STA_NONE. A disabled action also
   * counts, even with no status, so callers can step past it.
   */
  public final boolean isPerformed(boolean chkConnected)
  {
    if (getStatus() != ACT_STA_NONE)
    {
      return true;
    }

    if (isEnabled(chkConnected)) {
      return false;
    }

    return true;
  }

  public final void addProcessed()
  {
    this.processed += 1;
  }

  /**
   * Guards against going below zero, so an unmatched release is ignored.
   */
  public final void releaseProcessed()
  {
    if (this.processed > 0) {
      this.processed -= 1;
    }
  }

  public final boolean isProcessed()
  {
    return this.processed > 0;
  }

  /**
   * True exactly when isEnabled() is false. It is not final, so subclasses can change the rule.
   */
  public boolean isAuto()
  {
    if (!isEnabled()) {
      return true;
    }
    return false;
  }

  /**
   * Maps STA_CLAS to a numeric code: "00" and "50" give 0, "10" gives 1, and any other value gives
   * 2. For example "30" gives 2. "50" shares code 0 with "00", so status alone cannot tell the two
   * apart. A null STA_CLAS throws.
   */
  public final int getStatus()
  {
    String val = this.actData.getString("STA_CLAS");

    if ((val.equals("00")) || (val.equals("50")))
      return 0;
    if (val.equals("10"))
      return 1;
    return 2;
  }

  /**
   * ACB_NUMB and ACT_NUMB must be DocValueInteger in the row, or the casts throw.
   */
  void setKey(String flwCode, int acbNumb, int actNumb)
  {
    this.actData.setString("FLW_CODE", flwCode);
    ((DocValueInteger)this.actData.getDocValue("ACB_NUMB")).setValue(acbNumb);
    ((DocValueInteger)this.actData.getDocValue("ACT_NUMB")).setValue(actNumb);
  }

  /**
   * Returns the row to its initial state: dates and record columns are nulled, and STA_CLAS "00"
   * makes getStatus report 0 again.
   */
  void clear()
    throws Exception
  {
    this.actData.setString("ACT_RYMD", null);

    this.actData.setString("ACT_PYMD", null);

    this.actData.setString("STA_CLAS", "00");

    this.actData.setString("PRX_FLAG", "0");

    this.actData.setString("FIN_FLAG", "0");

    this.actData.setString("REC_CYMD", null);

    this.actData.setString("REC_UYMD", null);

    this.actData.setString("REC_USNM", null);
  }

  public void update(DocContext context, boolean forced)
    throws Exception
  {
    update(context, forced, false);
  }

  /**
   * Delegates to the service's updateAction; the two-argument overload passes isInsertOnly false.
   */
  public void update(DocContext context, boolean forced, boolean isInsertOnly) throws Exception
  {
    SvcFloAct svcAct = createActionService(context);
    try
    {
      svcAct.updateAction(this, forced, isInsertOnly);
    } finally {
      svcAct.destroy();
    }
  }

  public void deploy(DocContext context) throws Exception {
    SvcFloAct svcAct = createActionService(context);
    try
    {
      svcAct.deployAction(this);
    } finally {
      svcAct.destroy();
    }
  }

  void request(DocContext context, SvcFloReqInfo info) throws Exception
  {
    request(context, info, true);
  }

  void request(DocContext context, SvcFloReqInfo info, boolean flag) throws Exception {
    request(context, info, flag, false);
  }

  /**
   * Copies the box's kept number into the service before requestAction and writes the service's
   * value back after, so the next action in the box sees it. If requestAction throws, the box
   * keeps its old value. When flag is false, finishRequestAction is left to a later finishRequest
   * call. The shorter overloads default flag to true and rjflg to false.
   */
  void request(DocContext context, SvcFloReqInfo info, boolean flag, boolean rjflg) throws Exception {
    SvcFloAct svcAct = createActionService(context);
    try
    {
      svcAct.setKeepAclNumb(getParent().getKeepAclNumb());

      svcAct.requestAction(this, info, rjflg);

      getParent().setKeepAclNumb(svcAct.getKeepAclNumb());

      if (flag)
        svcAct.finishRequestAction(this, info);
    }
    finally
    {
      svcAct.destroy();
    }
  }

  /**
   * Second half of a request made with flag false.
   */
  void finishRequest(DocContext context, SvcFloReqInfo info)
    throws Exception
  {
    SvcFloAct svcAct = createActionService(context);
    try
    {
      svcAct.finishRequestAction(this, info);
    } finally {
      svcAct.destroy();
    }
  }

  /**
   * Same kept-number round trip through the parent box as request.
   */
  public void approve(DocContext context)
    throws Exception
  {
    SvcFloAct svcAct = createActionService(context);
    try
    {
      svcAct.setKeepAclNumb(getParent().getKeepAclNumb());

      svcAct.approveAction(this);

      getParent().setKeepAclNumb(svcAct.getKeepAclNumb());
    } finally {
      svcAct.destroy();
    }
  }

  public void reject(DocContext context, SvcFloReqInfo info) throws Exception
  {
    SvcFloAct svcAct = createActionService(context);
    try
    {
      svcAct.rejectAction(this, info);
    } finally {
      svcAct.destroy();
    }
  }

  /**
   * The target variant is package-private, while the two-argument form is public.
   */
  void reject(DocContext context, SvcFloActBean target, SvcFloReqInfo info) throws Exception
  {
    SvcFloAct svcAct = createActionService(context);
    try
    {
      svcAct.rejectAction(this, target, info);
    } finally {
      svcAct.destroy();
    }
  }

  /**
   * Follow-up step to reject(context, target, info), run through a fresh service.
   */
  void finishReject(DocContext context, SvcFloActBean target, SvcFloReqInfo info) throws Exception {
    SvcFloAct svcAct = createActionService(context);
    try
    {
      svcAct.finishRejectAction(this, target, info);
    } finally {
      svcAct.destroy();
    }
  }

  void cancel(DocContext context, SvcFloActBean sender, SvcFloReqInfo info) throws Exception {
    SvcFloAct svcAct = createActionService(context);
    try
    {
      svcAct.cancelAction(this, sender, info);
    } finally {
      svcAct.destroy();
    }
  }

  /**
   * Follow-up step to cancel, with the same sender and info.
   */
  void finishCancel(DocContext context, SvcFloActBean sender, SvcFloReqInfo info) throws Exception {
    SvcFloAct svcAct = createActionService(context);
    try
    {
      svcAct.finishCancelAction(this, sender, info);
    } finally {
      svcAct.destroy();
    }
  }

  void omit(DocContext context)
    throws Exception
  {
    SvcFloAct svcAct = createActionService(context);
    try
    {
      svcAct.omitAction(this);
    } finally {
      svcAct.destroy();
    }
  }

  void skip(DocContext context) throws Exception {
    SvcFloAct svcAct = createActionService(context);
    try
    {
      svcAct.skipAction(this);
    } finally {
      svcAct.destroy();
    }
  }

  public void receive(DocContext context) throws Exception {
    SvcFloAct svcAct = createActionService(context);
    try
    {
      svcAct.receiveAction(this);
    } finally {
      svcAct.destroy();
    }
  }

  public void resetProcUserInfo(DocContext context) throws Exception {
    SvcFloAct svcAct = createActionService(context);
    try
    {
      svcAct.resetProcUserInfo(this);
    } finally {
      svcAct.destroy();
    }
  }

  public final void approveWithCondition(DocContext context)
    throws Exception
  {
    // The request info is built from this action's ACT_MEMM text before the service is created.
    SvcFloReqInfo info = new SvcFloReqInfo(this, getActMemm().getString());

    SvcFloAct svcAct = createActionService(context);
    try
    {
      svcAct.approveWithConditionNoticeMail(this, info);
    } finally {
      svcAct.destroy();
    }
  }

  public void checkUsrSelect(DocContext context)
    throws Exception
  {
    // The service is created and destroyed even when the action is disabled. The enabled check
    // ignores connection (false).
    SvcFloAct svcAct = createActionService(context);
    try
    {
      if (isEnabled(false)) {
        svcAct.checkUsrSelectAction(this);
      }
    } finally {
      svcAct.destroy();
    }
  }

  public final Date getChangeForceActRymdActPymd()
  {
    return this.changeForceActRymdActPymd;
  }

  public final void setChangeForceActRymdActPymd(Date argChangeForceActRymdActPymd)
  {
    this.changeForceActRymdActPymd = argChangeForceActRymdActPymd;
  }
}
