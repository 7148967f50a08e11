package com.belnonex.pd.svc.flow;

import com.belnonex.pd.slt.SltBaseBean;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * フロー進捗Ｖｉｅｗ表示用ビーンです。
 * 
 *
 */
public class SvcFlowProgressBean extends SltBaseBean{
    
	/**
	 * 企業コード
	 */
    @Deprecated
	private String comCode = "";
    
	/**
	 * 企業編集ID
	 */
    @Deprecated
	private String comEdin = "";
    
	/**
	 * アクションボックスの一覧
	 */
    @Deprecated
	private ArrayList actBoxArray = null;
    
	/**
	 * アクションボックスの表示名用。
	 */
    @Deprecated
	public static final String FLO_ACBNAME_CONDELM   = " , ";
    
	/**
	 * アクションボックスの表示名用スタート
	 */
    @Deprecated
	public static final String FLO_ACBNAME_CONSTART  = " ( ";
    
	/**
	 * アクションボックスの表示名用エンド。
	 */
    @Deprecated
	public static final String FLO_ACBNAME_CONEND    = " ) ";

    /**
	 * アクションボックスの表示省略記号スタート
	 */
    @Deprecated
	public static final String FLO_ACBOMIT_START = "(";
    
    /**
	 * アクションボックスの表示省略記号エンド。
	 */
    @Deprecated
	public static final String FLO_ACBOMIT_END   = ")";

	/**
	 * 連結内の各アクションボックスインデックスと、選択済みのアクションボックスインデックスの対応表です。
	 */
    @Deprecated
	private Hashtable acbConGrpTbl = null;
    

	/**
	 * コンストラクターです。
	 * 表示等に利用するための現在のアクションボックスビーンの配列を
	 * 抜き出して保持します。
	 * @param comCode 企業コード
	 * @param comEdin 企業編集ID
	 * @param acbVec アクションボックスの一覧
	 */
    @Deprecated
	public SvcFlowProgressBean(String comCode,String comEdin
								,ArrayList acbVec)
	{
		// 企業等をセットします。
		this.comCode = comCode;
		this.comEdin = comEdin;
		
		// アクションボックス配列をセットします。
		this.actBoxArray = acbVec;
		
		// Builds the chain table at once, so acbVec must not be null. setActBoxArray does not
		// rebuild it.
		createAcbConGrpTbl();

	}

	/**
	 * アクションボックス連結の情報をテーブルに保持します。
	 * アクションボックスの連結内の、選択されている物のインデックスが、連結内の
	 * 各アクションボックスに保持されるようにします。
	 */
    @Deprecated
	public void createAcbConGrpTbl(){
		
    	// A chain is a run of boxes with AcbOflg "1" plus the box that ends it, since the mapping
    	// is stored before the reset. For example, flags 1, 1, 0 with box 1 selected map indexes
    	// 0, 1 and 2 to "1". The search for the selected box runs to the end of the chain. If no
    	// box is found, the next flagged box searches again.
    	acbConGrpTbl = new Hashtable();
		String conSelIdx = null;
		
		for(int i=0;i<actBoxArray.size();i++){
			
			SvcFloActBoxBean acbBean = ((SvcFloActBoxBean)actBoxArray.get(i));
			String acbOflg = acbBean.getAcbOflg().getString();
			
			// まだ選択済みのアクションボックスが判明していない、連結の場合は
			// 選択済みのアクションボックスを検索します。
			if(conSelIdx == null && acbOflg.equals("1")){
				
				for(int j=i;j<actBoxArray.size();j++){
					
					SvcFloActBoxBean conBean =
						(SvcFloActBoxBean)actBoxArray.get(j);
					
					if(conBean.getAcbSflg().getString().equals("1")){
						conSelIdx = String.valueOf(j);
						break;
					}
					
					if(!conBean.getAcbOflg().getString().equals("1")){ break; }
					
				}
				
			}
    		
			// 選択済みのアクションボックスインデックスが明確になっている場合は、
			// テーブルに選択インデックスを各アクションボックスインデックスに対して
			// 登録します。
			if(conSelIdx != null){
				// Keys and values are index strings. getConSelAcbIdx parses them back.
				acbConGrpTbl.put(String.valueOf(i),conSelIdx);
			}
			
			if(!acbOflg.equals("1")){ conSelIdx = null; }    		
			
    	}

		
	}
	
	/**
	 * アクションボックス一覧を設定します。
	 * @param array アクションボックス一覧
	 */
    @Deprecated
	public void setActBoxArray(ArrayList array){ this.actBoxArray = array; }
	
	/**
	 *　アクションボックス一覧を取得します。
	 */
    @Deprecated
	public ArrayList getActBoxArray(){ return actBoxArray; }
	
	/**
	 * アクションボックスの数を取得します。
	 */
    @Deprecated
	public int getActBoxSize(){ return actBoxArray.size(); }
	
	/**
	 * アクションボックスを取得します。
	 * @param acbIdx アクションボックスインデックス
	 */
    @Deprecated
	public SvcFloActBoxBean getActBox(int acbIdx){
		return (SvcFloActBoxBean)actBoxArray.get(acbIdx);	
	}	

	/**
	 * アクションボックス番号（DB上）からアクションボックスを取得します。
	 * @param argAcbNumb アクションボックス番号
	 */
    @Deprecated
	public SvcFloActBoxBean getActBoxFromNumb(int argAcbNumb){
		
		SvcFloActBoxBean acbBean = null;
		
		int acbIndex = getActBoxIndexFromNumb(argAcbNumb);
		if(acbIndex >= 0){
			acbBean = getActBox(acbIndex);
		}
		
		return acbBean;
		
	}

	/**
	 * アクションボックス番号からインデックスを取得します。
	 * @param acbNumb アクションボックス番号
	 */
    @Deprecated
	public int getActBoxIndexFromNumb(int acbNumb){
		
		// Returns the last matching index, or -1 when none matches. Blank numbers are skipped. A
		// non-numeric number makes parseInt throw.
		int ret = -1;
		
		for(int i=0;i<getActBoxSize();i++){
			SvcFloActBoxBean acbBean = getActBox(i);
			String strAcbNumb = acbBean.getAcbNumb().getString();
			if(strAcbNumb != null && !strAcbNumb.equals("") &&
								(Integer.parseInt(strAcbNumb)==acbNumb) ){
				ret = i;
			}
		}
		
		return ret;
		
	}

	/**
	 * アクションボックスのステータスを取得します。
	 * @param acbIdx アクションボックスのインデックス
	 */
    @Deprecated
	public int getAcbStatus(int acbIdx){
		
		// A chained box reports the status of the selected box in its chain.
		SvcFloActBoxBean acbBean = getActBox(getConSelAcbIdx(acbIdx));
		
		return acbBean.getStatus();
		
	}

	/**
	 * 指定されたアクションボックスインデックス（アクションボックス番号）
	 * のアクションボックスの指定アクション番号のステータスを返します。
	 * @param acbNumb アクションボックスインデックス（番号）
	 * @param actNumb アクション番号（表示用）
	 * @return ステータス
	 */
    @Deprecated
	public int getActStatus(int acbNumb,int actNumb){
		
		// actNumb counts from 1. Any exception, such as a missing box or an index out of range,
		// gives 0.
		try{
			
			return getActBoxFromNumb(acbNumb).getAction(actNumb-1).getStatus();
					
		}catch(Exception exc){
			
			return 0;
			
		}
		
	}
	
	/**
	 * 指定されたアクションボックスインデックスのアクションボックスが
	 * アクションボックス連結のメンバーかどうかを返します。
	 * @param acbIdx アクションボックスインデックス
	 * @return 連結かどうか
	 */
    @Deprecated
	public boolean isConAcb(int acbIdx){ return (acbConGrpTbl.containsKey(String.valueOf(acbIdx))); }
	
	/**
	 * 連結アクションの中で選択済みのアクションボックスのインデックスを返します。
	 * @param acbIdx 連結アクションボックスインデックス
	 */
    @Deprecated
	public int getConSelAcbIdx(int acbIdx){
    	
    	int ret = acbIdx;
    	
    	if(isConAcb(acbIdx)){
    		ret = Integer.parseInt((String)acbConGrpTbl.get(String.valueOf(acbIdx)));
    	}
    	
    	return ret;
    	
    }
	
}
