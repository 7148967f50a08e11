/*
 * A storage action box bean that uses a fixed resource path for its class display and fills in a
 * default box name from a resource when none is set.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;

/**
 * アクションボックスの抽象化
 * ストレージのアクションボックスの構造を表現する
 */
public class SvcFlmStrActBoxBean extends SvcFlmActBoxBean {

	@Deprecated
	private static final String ACBRES_IMAGE = "/sys/flm/actboxs/storage/imageurl";
	@Deprecated
	private static final String ACBRES_FUNC = "/sys/flm/actboxs/storage/refurl";
	private static final String ACBRES_CLASDSP = "/str/flowsetting/boxname/str";
	private static final String ACBRES_INITNAME = "/str/flowsetting/boxname/str";

	/**
	 * ファクトリークラスを生成する
	 * @param context	コンテキスト情報
	 * @return 生成したファクトリークラス
	 * @throws Exception	指定の情報でファクトリークラスの生成に失敗した場合
	 */
	@Override
	@Deprecated
	protected SvcFlmActBoxBase getService(DocContext context) throws Exception {
		return SvcFlmStrActBoxFactory.create(context);
	}

	/**
	 * コンストラクタ
	 * @param context	コンテキスト情報
	 * @param actionBoxData	アクションボックスのデータ
	 */
	public SvcFlmStrActBoxBean(DocContext context, DocDbRowData actionBoxData) {
		super(actionBoxData);
		// ACBRES_CLASDSP and ACBRES_INITNAME hold the same path, so the class display and the
		// default name come from one resource.
		acbClasUrl = ACBRES_CLASDSP;

		// 名称が未設定の場合のみリソースの既定名を設定する
		if(getAcbNamm().getString()== null){
			getAcbNamm().setString(
					getDefaultString(context, ACBRES_INITNAME));
		}
	}
}
