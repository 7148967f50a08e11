package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueDate;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;

import java.util.Date;

/**
  * ＰＴアクション拡張情報。
  * インスタンス作成はＡＰ側で行うこと。
  */

public class SvcFloStrActBean extends SvcFloActBean {
	/**
	 * This stays null until setProperty runs. The getters and setKey dereference it, so it must be
	 * set first.
	 */
	private DocDbRowData prpData = null;		// プロパティ情報

/**
 * コンストラクタ。
 * @param actData アクション情報
 */

	SvcFloStrActBean ( DocDbRowData actData ) {
		super( actData );
	}

/**
 * プロパティ情報セット機能。
 * @param argPrpData プロパティ情報
 */

	final void setProperty ( DocDbRowData argPrpData ) {
		prpData = argPrpData;
	}

/**
 * プロパティ情報取得機能。
 * @return プロパティ情報
 */

	public final DocDbRowData getProperty () {
		return prpData;
	}

/**
 * 移動先カテゴリコードプロパティ取得機能。
 * @return 移動先カテゴリコード
 */

	public final DocValueInterface getStoCode () {
		return prpData.getDocValue( "STO_CODE" );
	}

/**
 * 送信対象文書のリリース日プロパティ取得機能。
 * @return 送信対象文書のリリース日
 */

	public final DocValueDate getStoSymd () {
		return ( DocValueDate ) ( prpData.getDocValue( "STO_SYMD" ) );
	}

// オブジェクト操作機能

/**
 * オブジェクトcloneメソッド。
 * @return コピーされたオブジェクト
 */

	public final Object clone () {
		SvcFloStrActBean obj = ( SvcFloStrActBean ) super.clone();
		// The property row is copied, so the clone and the original do not share it.
		obj.prpData = ( DocDbRowData ) prpData.clone();
		return obj;
	}

/**
 * オブジェクトデータコピーメソッド。
 * @param act データのコピー元オブジェクト
 */

	final void setData ( SvcFloActBean act ) {
		super.setData( act );
		SvcFloStrActBean strAct = ( SvcFloStrActBean ) act;
		// The same row object is shared here, so a change through either bean shows in both.
		prpData = strAct.prpData;
	}

// Protected関数

/**
 * アクションサービス生成オブジェクト作成機能。
 * @param context コンテキスト
 * @return アクションサービスオブジェクト
 */
	
	protected final SvcFloAct createActionService ( DocContext context ) throws Exception {
		return SvcFloStrActFactory.create( context );
	}

// コンディションチェック関連　

/**
 * 自動実施要否チェック機能。
 *
 * （説明）
 * フロー時に自動実行にするかの有無
 * @return 自動実行要否
 */

	public final boolean isAuto () {
		// An action runs automatically when the base class says so, or when no release date has
		// been stored.
		if ( super.isAuto() ) {

			return true;
		}

		Date symd = getStoSymd().getValue();
		if ( symd == null ) {			// 送信対象文書のリリース日が未設定

			return true;
		}

		return false;
	}

// オブジェクトキー直接設定機能

/**
 * フロー区分・明細管理番号・アクション番号直接設定機能。
 * インスタンス作成時のみ使用すること。
 * @param flwCode フロー区分
 * @param acbNumb 明細管理番号
 * @param actNumb アクション番号
 */

	void setKey ( String flwCode, int acbNumb, int actNumb ) {
		super.setKey( flwCode, acbNumb, actNumb );

		// This keeps the property row's key columns equal to the action's key.
		prpData.setString( "FLW_CODE", flwCode );
		( ( DocValueInteger ) ( prpData.getDocValue( "ACB_NUMB" ) ) ).setValue( acbNumb );
		( ( DocValueInteger ) ( prpData.getDocValue( "ACT_NUMB" ) ) ).setValue( actNumb );
	}

/**
 * アクション状態クリア機能。
 */

	void clear () throws Exception {
		super.clear();

		prpData.setString( "REC_CYMD", null );
		prpData.setString( "REC_UYMD", null );
		prpData.setString( "REC_USNM", null );
	}
}
