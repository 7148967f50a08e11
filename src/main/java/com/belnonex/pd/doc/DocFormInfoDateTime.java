package com.belnonex.pd.doc;

// =====================================================================================================
/**
 * 日時型フォームの情報を格納するクラス
 * <p>
 * 日付型と同じ変換を行う。表示・入力の書式の既定は yyyy/MM/dd HH:mm:ss、
 * データベース書式は /database/format/DB種別/FMT030。
 */
public class DocFormInfoDateTime extends DocFormInfoDate
{
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 *
	 * @param src データソース
	 * @param format 表示・入力の書式（null は yyyy/MM/dd HH:mm:ss）
	 * @param dbFormat データベース用の日時書式（Java の書式）
	 * @param dbLiteral SQL リテラルの書式（{0} に日時文字列）
	 * @param dbType DB種別
	 */
	public DocFormInfoDateTime(DocDataSource src, String format, String dbFormat, String dbLiteral, String dbType)
	{
		super(src, (format == null) ? "yyyy/MM/dd HH:mm:ss" : format, dbFormat, dbLiteral, dbType);
	}
}
