package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.svc.category.MaoSetting;
import com.belnonex.pd.v4.controller.basic.INodeBean;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.Date;

/**
 * カテゴリーノード用のインターフェース。
 */
public interface ICategoryNodeBean extends INodeBean {
    
    /**
     * 親ノード。
     * 
     * @return カテゴリーを返す。
     */
    ICategoryNodeBean getParentCategory();
    
    /**
     * 親ノード。
     * 
     * @return 文書を返す。
     */
    ICategoryNodeBean getParentDocumentDoc();
    
    /**
     * 親ノード。
     * 
     * @return 添付ファイルを返す。
     */
    ICategoryNodeBean getParentDocumentDat();
    
    /**
     * サブカテゴリーを取得する。
     * 
     * @param catCode カテゴリーコード。
     * @return カテゴリーを返す。
     */
    ICategoryNodeBean getChildCategory(String catCode);
    
    /**
     * 子ノード。
     * 
     * @param docCode 文書コード。
     * @return 文書を返す。
     */
    ICategoryNodeBean getChildDocumentDoc(String docCode);
    
    /**
     * 該当ノードがカテゴリツリーのルートノードであるかを判断する。
     */
    boolean isRootNode();
    
    /**
     * 該当ノードがカテゴリーノードかどうかを判断する。
     */
    boolean isCategoryNode();
    
    /**
     * 該当ノードがトップカテゴリーノードかどうかを判断する。
     */
    boolean isTopCategoryNode();
    
    /**
     * 該当ノードがゴミ箱カテゴリーノードかどうかを判断する。
     */
    boolean isRecyclebinTopCategoryNode();
    
    /**
     * 該当ノードが削減組織のアクセス権付きトップカテゴリーノードかどうかを判断する。
     */
    boolean isAbolitionTopCategoryNode();
    
    /**
     * 該当ノードが削減組織のアクセス権付きゴミ箱カテゴリーノードかどうかを判断する。
     */
    boolean isAbolitionRecyclebinTopCategoryNode();
    
    /**
     * 該当ノードが通常カテゴリノードかどうか
     */
    boolean isNormalCategoryNode();
    
    /**
     * 該当ノードがゴミ箱カテゴリノードかどうか
     */
    boolean isRecyclebinCategoryNode();
    
    /**
     * 該当ノードが削減組織のアクセス権付きカテゴリノードかどうか
     */
    boolean isAbolitionCategoryNode();
    
    /**
     * 該当ノードが配下の文書を表示するカテゴリノードかどうか
     */
    boolean isDocumentDisplayCategoryNode();
    
    /**
     * 該当ノードが手動表示カテゴリノードかどうか
     */
    boolean isManualDisplayCategoryNode();
    
    /**
     * 該当ノードが添付ファイル表示カテゴリノードかどうか
     */
    boolean isAttachDisplayCategoryNode();
    
    /**
     * 該当ノードが文書ノードかどうかを判断する。
     */
    boolean isDocumentDocNode();
    
    /**
     * 該当ノードが文書ノードかつSubflow文書ノードかどうかを判断する。
     */
    boolean isSubflowDocumentDocNode();
    
    /**
     * 該当ノードが添付ファイルノードかどうかを判断する。
     */
    boolean isDocumentDatNode();
    
    /**
     * 該当ノードがリンクページノードかどうかを判断する。
     */
    boolean isDocumentHtbNode();
    
    /**
     * 該当ノードが文書/添付ファイルのリンクページノードかどうかを判断する。
     */
    boolean isLinkNode();
    
    /**
     * ノード情報の作成時間を返す。
     */
    Date getCreateDate();
    
    /**
     * ツリーの更新チェック。<br/>
     * 基準日から変更が入ったかチェックする。
     * 
     * @param argDate 基準日
     * @return 更新されている場合trueを返す
     */
    boolean isUpdate(Date argDate);
    
    
    /**
     * カテゴリコードを取得する。
     * 
     * @return カテゴリコード。
     */
    String getCatCode();
    
    
    /**
     * 文書コードを取得する。
     * 
     * @return 文書コード。
     */
    String getDocCode();
    
    
    /**
     * 分類改定版番号を取得する。
     * 
     * @return 分類改定版番号。
     */
    int getComEdin();
    
    
    /**
     * 添付ファイル版番号を取得する。
     * 
     * @return 添付ファイル版番号。
     */
    int getAttNumb();
    
    
    /**
     * 手順書版名を取得する。<br/>
     * 
     * @return 手順書版名
     */
    String getComNamm();
    
    
    /**
     * 添付ファイル版名を取得する。<br/>
     * 
     * @return 添付ファイル版名
     */
    String getAttNamm();
    
    /**
     * 添付ファイル名を取得する。
     * 
     * @return 添付ファイル名。
     */
    String getAttFnam();
    
    
    /**
     * カテゴリアクセスを取得する。
     * 
     * @return カテゴリアクセス
     */
    String getCatAcau();
    
    
    /**
     * 該当ノードがカテゴリ選択可能な状態かを返す。
     */
    boolean isCatAcauCategory();
    
    
    /**
     * 該当ノードが削除可能な権限状態かを返す。
     */
    boolean isCatAcauDelete();
    
    
    /**
     * 該当ノードが編集可能な状態かを返す。
     */
    boolean isCatAcauEditing();
    
    
    /**
     * 該当ノードが参照可能な状態かどうか
     */
    boolean isCatAcauReference();
    
    
    /**
     * カテゴリを対象とした検索パラメータを取得する。
     * 
     * @param catCode カテゴリコード。
     * @return 検索パラメータ
     */
    SearchArgs getCatFiltSearchArgs(String catCode);
    
    
    /**
     * カテゴリリンクURLを返す。
     */
    String getCatLurl();
    
    
    /**
     * カテゴリリンクターゲットを返す。
     */
    String getCatLtar();
    
    
    /**
     * MAO分類を返す。
     */
    String getMaoClas();
    
    
    /**
     * カテゴリの容量制限値を返す。
     * 
     * @return カテゴリの容量制限値
     */
    long getLimSize();
    
    
    /**
     * カテゴリの容量制限に関する値を返す。
     * 
     * @return カテゴリの容量制限に関する値。
     */
    long getLimAsiz();
    
    
    /**
     * カテゴリの容量制限値がオーバーしているかを返す。
     */
    boolean isOverStorageLimit();
    
    
    /**
     * 配下文書件数を取得する。
     * 
     * @return 配下の文書の数
     */
    int getDocCount();
    
    
    /**
     * 配下文書の合計件数を取得する。
     * 
     * @return 配下の文書の数
     */
    int getTotalDocCount();
    
    
    /**
     * 配下文書の合計サイズを返す。
     * 
     * @return 配下文書の合計サイズ
     */
    long getDispDocSize();
    
    
    /**
     * HAC状態を返す。
     * 
     * @return HAC状態。
     */
    String getHacStat();
    
    
    /**
     * PAC状態を返す。
     * 
     * @return PAC状態。
     */
    String getPacStat();
    
    
    /**
     * ブックマークを返す。
     * 
     * @return ブックマーク
     */
    String getBookmark();
    
    
    /**
     * MAO設定を返す。
     * 
     * @return MaoSetting
     */
    MaoSetting getMaoSetting();
}
