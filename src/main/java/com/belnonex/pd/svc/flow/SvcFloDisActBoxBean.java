/*
 * Action box bean for distribution boxes. It gets its box and action services from the
 * distribution factories and changes automatic, wait, status and flow-change behaviour when
 * ACB_PFLG is "2". On revisions, clear() first calls the parent's clear, then marks and blanks
 * entries in actList in place, then deletes the marked ones. checkManyDist adds the count from
 * getDistCountOther to the count from getDistCountByCategory for each category code and compares
 * each sum with a configured threshold. Both counting helpers open a SvcFloDisAct service and
 * destroy it in finally.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.utl.UtlString;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * アクションボックス BEANクラス
 */
public class SvcFloDisActBoxBean extends SvcFloActBoxBean {

  /**
   * Resource path that getAcbClasNameRes returns, used to look up the display name of this box
   * type.
   */
  private static final String RES_FLO_ACTBOX_CLAS = "/str/tflof140/common/boxname";

  SvcFloDisActBoxBean(DocDbRowData actBoxData)
    { super(actBoxData); }

  /**
   * アクションボックスサービスを生成します。
   * @return アクションボックスサービス
   * @exception Exception 各種例外
   */
  final protected SvcFloActBox createActBoxService(DocContext context) throws Exception {
    return SvcFloDisActBoxFactory.create(context);
  }

  /**
   * アクションサービスを生成します。
   * @return アクションサービス
   * @exception Exception 各種例外
   */
  final protected SvcFloAct createActionService(DocContext context) throws Exception {
    return SvcFloDisActFactory.create(context);
  }

  /**
   * アクションボックスの種別名を取得するためのリソース名を返します。
   * @return リソース名
   */
  final public String getAcbClasNameRes() { return RES_FLO_ACTBOX_CLAS; }


  /**
   * Follows this class's isAuto, so an ACB_PFLG of "2" makes the next setting required.
   */
  final boolean isNextRequiredSetting() {
    return isAuto();
  }

  /**
   * Fixed at 1 for every box of this type, whatever its row data holds.
   */
  public int getApproveType() {
    return 1;
  }
  
  /**
   * 同一アクションボックス内の重複した配信を削除します。
   * @exception Exception 各種例外
   */
  void clear() throws Exception {
    // The parent's clear always runs; the deduplication and masking below run only when the owner
    // is a revision.
    super.clear();
    
    if(!getOwner().isRevision()) {
      return;
    }
    
    // Key of the previous entry. No entry with a blank class is ever flagged, because a blank
    // class is never in the delete set.
    String keyDisClas = "";
    String keyComUcd1 = "";
    String keyComUcd2 = "";
    String keyComUcd3 = "";
    Enumeration e = actList.elements();

    while(e.hasMoreElements()) {
      // The cast requires every entry in actList to be a SvcFloDisActBean.
      SvcFloDisActBean act = (SvcFloDisActBean)e.nextElement();

      String disClas = UtlString.n2s(act.getDisClas().getString());
      String comUcd1 = UtlString.n2s(act.getComUcd(1).getString());
      String comUcd2 = UtlString.n2s(act.getComUcd(2).getString());
      // Only consecutive entries are compared. With [40 G1, 40 G1, 10, 40 G1], the second is
      // flagged, the 10 entry resets the key, and the fourth is kept.
      String comUcd3 = UtlString.n2s(act.getComUcd(3).getString());
      
      // 区分・グループ毎でキーブレーク
      if (disClas.equals(keyDisClas) &&
          comUcd1.equals(keyComUcd1) &&
          comUcd2.equals(keyComUcd2) &&
          comUcd3.equals(keyComUcd3)) {
        // 同じ区分は1件のみ残し他の配信は削除
        if (disClas.equals("40") ||
            disClas.equals("50") ||
            disClas.equals("60") ||
            disClas.equals("90")) {
          // This only flags the entry; removal happens in the backward loop below, after the
          // enumeration has finished.
          act.setIsDeleteOther(true);
        }
      } else {
        // ブレークしたら持ち変える
        keyDisClas = disClas;
        keyComUcd1 = comUcd1;
        keyComUcd2 = comUcd2;
        keyComUcd3 = comUcd3;
      }
      // This runs for every entry of these classes, including the first one that is kept, so the
      // chosen user and names are cleared whether or not a duplicate was found.
      if (disClas.equals("40") ||
          disClas.equals("50") ||
          disClas.equals("60") ||
          disClas.equals("90")) {
        // ユーザーコードは隠す
        act.getActPucd().setString(null);
        act.getActPunm().setString(null);
        act.getActConm().setString(null);
        act.getActSenm().setString(null);
        act.getActOrnm().setString(null);
        act.getActData().setString("USR_LGCD", null);
      }
    }

    // 重複があった場合、削除しておく
    for (int i = getActionSize() - 1; i >= 0 ; i--) {
      // Walking from the end means that removing index i does not shift the entries still to be
      // visited.
      SvcFloDisActBean act = (SvcFloDisActBean)getAction(i);
      if (act.isDeleteOther()) {
        deleteAction(i);
      }
    }
  }

  /**
   * A value of "2" skips the parent's rule entirely.
   */
  public final boolean isAuto() {
    // ACB_PFLG が 2 の場合、常に自動実行
    if("2".equals(getAcbPflg().getString())) {
      return true;
    } else {
      return super.isAuto();
    }
  }

  public int getStatus() {
    // ACB_PFLG が 2 でない場合
    if(!"2".equals(getAcbPflg().getString())) {
      // 通常処理
      return super.getStatus();
    } else {
      // 現在のステータスが未処理でなければ 2 を返す
      int status = super.getStatus();
      // With ACB_PFLG "2", any status other than ACB_STA_NONE collapses to ACB_STA_FIN; for
      // example, an in-progress status is reported as finished.
      if (status == ACB_STA_NONE) {
        return ACB_STA_NONE;
      } else {
        return ACB_STA_FIN;
      }
    }
  }

  /**
   * Unlike isAuto, there is no fallback to the parent: without "2" this is always false.
   */
  public final boolean isNoWait() {
    // ACB_PFLG が 2 の場合、常に待たない
    if("2".equals(getAcbPflg().getString())) {
      return true;
    } else {
      return false;
    }
  }

  public final boolean isFlowChangeable() {
    if("2".equals(getAcbPflg().getString())) {
      return false;
    } else {
      return super.isFlowChangeable();
    }
  }

  /**
   * Uses the parent's isAuto, so the "2" override in this class's isAuto does not make approval
   * optional.
   */
  public final boolean isRequiredApprove() {
    if(super.isAuto()) {
      return false;
    } else {
      return true;
    }
  }

  public final boolean checkManyDist(DocContext context, List<String> catCodes) throws Exception {
    context.getSysLog().debugWrite("大量配信チェック アクションボックス名 = " + getAcbNamm().getString());

    // Disabled and deleted boxes skip the check and pass.
    if (isEnabled() != true) {
      context.getSysLog().debugWrite("アクションボックス無効なので大量配信チェック無し");
      return true;
    }

    if (isDelete()) {
      return true;
    }

    // Threshold read from properties, falling back to DocConsts.MANY_DIST_COUNT; a count equal to
    // the threshold already fails.
    int border = context.getProperty().getInteger("/common/dist/manydist", DocConsts.MANY_DIST_COUNT);
    context.getSysLog().debugWrite("大量配信 基準値 = " + border);
    int dstCnt = 0;

    /* カテゴリ以外の配信件数 */
    dstCnt += getDistCountOther(context);

    if (dstCnt >= border) {
      context.getSysLog().debugWrite("大量配信チェック(ユーザグループのみ) NG = " + dstCnt);
      return false;
    }
    context.getSysLog().debugWrite("大量配信チェック(ユーザグループのみ) OK = " + dstCnt);

    /* マイカテゴリ全員・カテゴリセキュリティ全員の配信件数の合計値を取得し、
    * 基準値と比較する。
    */
    if(catCodes.size() > 0) {
      // Each category is checked on its own against the same non-category count, not added to the
      // others: with border 100 and other 60, category A at 30 gives 90 (OK) and B at 45 gives 105
      // (NG).
      int catDstCnt = 0;
      for(int j = 0; j < catCodes.size(); j++) {
        catDstCnt = getDistCountByCategory(context, catCodes.get(j));

        context.getSysLog().debugWrite("マイカテゴリ全員・カテゴリセキュリティ全員の配信件数の合計値(" + catCodes.get(j) + ") = " + catDstCnt);

        if (catDstCnt + dstCnt >= border) {
          context.getSysLog().debugWrite("大量配信チェック NG(" + catCodes.get(j) + ") = " + (catDstCnt + dstCnt));
          return false;
        }
        context.getSysLog().debugWrite("大量配信チェック OK(" + catCodes.get(j) + ") = " + (catDstCnt + dstCnt));
      }

      return true;
    }

    return true;
  }

  /**
   * Counts enabled class 50 and 60 actions for one category. A chosen user counts as 1; otherwise
   * the service supplies the category-wide count. All other classes are ignored here.
   */
  private int getDistCountByCategory(DocContext context, String catCode) throws Exception {
    // アクション毎のワークセクションのユーザ件数取得
    SvcFloDisAct svc = SvcFloDisActFactory.create(context);

    int dstCnt = 0;
    int cauCnt = 0;
    int casCnt = 0;

    try {
      SvcFloDisActBean act = null;
      for (int i = 0; i < getActionSize(); i++) {
        act = (SvcFloDisActBean)getAction(i);
        if (act.isEnabled()) {
          // After clear() on a revision these classes have no ActPucd, so they take the
          // service-count branch.
          String pucd = UtlString.n2s(act.getActPucd().getString());

          if (act.getDisClas().getString().equals("50")) {
            // マイカテゴリ全員の場合
            if (pucd.length() > 0) {
              // ユーザー選択をしている場合は件数１とする
              cauCnt++;
            } else {
              cauCnt += svc.getCauDstCnt(catCode);
            }
          } else if (act.getDisClas().getString().equals("60")) {
            // カテゴリセキュリティ全員の場合
            if (pucd.length() > 0) {
              // ユーザー選択をしている場合は件数１とする
              casCnt++;
            } else {
              casCnt += svc.getCasDstCnt(catCode);
            }
          }
        }
      }

      context.getSysLog().debugWrite("マイカテゴリ全員の配信件数(" + catCode + ") = " + cauCnt);
      context.getSysLog().debugWrite("カテゴリセキュリティ全員の配信件数(" + catCode + ") = " + casCnt);

      dstCnt = cauCnt + casCnt;

      return dstCnt;
    } finally {
      // The service is destroyed even when a count query throws.
      svc.destroy();
    }
  }

  /**
   * Counts enabled actions other than the category-wide classes 50 and 60. Classes 10, 20, 30, 35,
   * 80 and 81 count 1 each. Class 40 and class 90 count 1 when a user is chosen; otherwise class
   * 40 is summed per group and class 90 is counted by the service.
   */
  private int getDistCountOther(DocContext context) throws Exception {
    // アクション毎のワークセクションのユーザ件数取得
    SvcFloDisAct svc = SvcFloDisActFactory.create(context);

    int dstCnt = 0;
    int usrCnt = 0;
    int grpCnt = 0;

    try {
      SvcFloDisActBean act = null;
      Vector grpCodes = new Vector();
      Vector grpVec = new Vector();
  
      for(int i = 0; i < getActionSize(); i++) {
        act = (SvcFloDisActBean)getAction(i);
  
        if (act.isEnabled()) {
          // 区分 10・20・30・35 の場合は件数１とする
          if( act.getDisClas().getString().equals("10") ||
              act.getDisClas().getString().equals("20") ||
              act.getDisClas().getString().equals("30") ||
              act.getDisClas().getString().equals("35") ) {
            usrCnt++;
  
          // 区分 80・81 の場合は件数１とする
          } else if( act.getDisClas().getString().equals("80") ||
                    act.getDisClas().getString().equals("81") ) {
              usrCnt++;
  
          // グループ選択の場合
          } else if( act.getDisClas().getString().equals("40") ) {
            
            if (UtlString.n2s(act.getActPucd().getString()).length() > 0) {
              // ユーザー選択をしている場合は件数１とする
              grpCnt++;
            } else {
              // 選択者が何もない場合はグループ毎の件数サーチ
              Vector comUcds = new Vector();
              // Collects up to three group codes for this action and skips blank ones; grpCodes
              // keeps each code once so the query receives no repeats.
              for(int j = 1; j <= 3; j++) {
                if (UtlString.n2s(act.getComUcd(j).getString()).length() > 0) {
                  comUcds.add(act.getComUcd(j).getString());
                  // 同じグループの場合は複数カウントされるのでユニークとして保持
                  if (!grpCodes.contains(act.getComUcd(j).getString())) {
                    grpCodes.add(act.getComUcd(j).getString());
                  }
                }
              }
              // One combination per action, which may be empty if all three codes are blank; an
              // empty combination adds 0.
              grpVec.add(comUcds);
            }
  
          } else if( act.getDisClas().getString().equals("90") ) {
            // ユーザ選択をしている場合は件数１とする
            if (UtlString.n2s(act.getActPucd().getString()).length() > 0) {
              usrCnt++;
            } else {
              // ユーザー選択をしていない場合はサービスで件数を取得
              usrCnt += svc.getCauDstCnta(act);
            }
          }
        }
      }

      context.getSysLog().debugWrite("ユーザ選択、起案者、起案者の上司、職制グループ、フロー上の作成者・承認者の配信件数 = " + usrCnt);
      
      // システムのグループ毎の取得
      if (grpCodes.size() > 0) {
        // A single query for all unique codes; rows are read back by GRP_CODE and DST_COUNT.
        DocDbTable table = svc.getGrpDstCnt(grpCodes);
        
        // グループの組み合わせ毎に件数を合計
        for (int k = 0; k < grpVec.size(); k++) {
          int wkGrpCnt = 0;
          Vector comUcds = (Vector)grpVec.get(k);
          for (int l = 0; l < comUcds.size(); l++) {
            // The table is rewound for every code and the first matching row is used; a code with
            // no row adds nothing.
            table.rowFirst();
            while (!table.isEndOfRow()) {
              if (table.getString("GRP_CODE").equals((String)comUcds.get(l))) {
                wkGrpCnt += ((DocValueInteger)table.getDocValue("DST_COUNT")).getValue();
                break;
              }
              table.rowNext();
            }
          }
          
          context.getSysLog().debugWrite("グループ組み合わせ = " + comUcds.toString() + " 件数 = " + wkGrpCnt);

          // For example, with A=[G1,G2], B=[G1], G1=5 and G2=3, A adds 8 and B adds 5, so grpCnt
          // is 13.
          grpCnt += wkGrpCnt;
        }   
      }
      
      context.getSysLog().debugWrite("グループ選択の配信件数 = " + grpCnt);

      dstCnt = usrCnt + grpCnt;

      return dstCnt;
    } finally {
      svc.destroy();
    }
  }
}
