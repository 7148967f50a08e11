/*
 * Checks whether the links in a document's body HTML still point to existing documents, editions
 * or attachments. checkDeadlink takes one Bean per attachment and checks only attachments that
 * have an HAC row with HAC_STAT "01". For those, it fetches the zipped body through
 * SvcDocumentDatBinaryV4.getOutputHtbBinn. CheckZipHtmlLinkCallback opens the first .html entry,
 * and HtmlParseDocumentLinkTagInputStream collects each anchor whose opening tag contains "DF",
 * with the inner tags stripped. parseUrlDocInfo turns each link into a document code, edition and
 * attachment number, these are checked against the document facilities, and the heading text of
 * each broken link is written back into the Bean.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.svc.basic.SvcIBinaryV4;
import com.belnonex.pd.utl.UtlAbstractHtmlFilterInputStreamV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.KeyAttach;
import com.belnonex.pd.v4.utility.UtilString;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメントの本文dab内のリンクに対するdeadlinkをチェックするサービスです。
 * <br/>
 *
 */
public class SvcDocumentDeadlinkCheckV4 extends SvcAbstractComV4 {

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcDocumentDeadlinkCheckV4.class);

	/**
	 * クラス情報を設定してSvcDocumentDeadlinkCheckV4クラスのインスタンスを構築します。<br/>
	 * このコンストラクタを利用した際にトレースログが出力されます。<br/>
	 *
	 * @param argContext DocContext
	 * @exception Exception Facilityの生成に失敗した場合
	 */
	public SvcDocumentDeadlinkCheckV4(final DocContext argContext) throws Exception {

		super(argContext);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * ドキュメント本文のリンク先チェックの際に利用する情報を保持するBean。
	 *
	 */
	public static class Bean implements SvcIBeanV4 {

		private static final long serialVersionUID = 1L;

		/** 添付ファイルのattNumb */
		private int attNumb;
		/** 添付ファイル名 */
		private String attFnam = null;

		/** ｙエラー対象フラグ true ... 対象外、リンク存在無しなど。false ... 対象 */
		private boolean isError = false;
		/** リンク先解析結果保持用リスト（文書見出しのみのリスト）*/
		private List<String> wordHeadingList = null;
		/** リンク先の件数 */
		private int maxLinkCount = 0;


		/**
		 * コンストラクタ。
		 * @param argAttNumb attNumb
		 * @param argAttFnam attFnam
		 */
		public Bean(final int argAttNumb, final String argAttFnam) {

			attNumb = argAttNumb;
			attFnam = argAttFnam;
		}

		/**
		 * リンク先解析結果をセットする。
		 * @param argError true ... 対象外、リンク存在無しなど。false ... 対象
		 * @param argList リンク先解析結果保持用リスト（文書見出しのみのリスト）
		 * @param argMaxCnt リンク先の件数
		 */
		public final void setResultData(
				final boolean argError,
				final List<String> argList,
				final int argMaxCnt) {

			// Replaces all three results at once; checkDeadlink calls this once per returned bean
			// and passes true for attachments it did not check.
			isError = argError;
			wordHeadingList = argList;
			maxLinkCount = argMaxCnt;
		}

		/**
		 * attNumbを返す。
		 * @return attNumb attNumb
		 */
		public final int getAttNumb() {

			return attNumb;
		}

		/**
		 * attFnamを返す。
		 * @return attFnam attFnam
		 */
		public final String getAttFnam() {

			return attFnam;
		}

		/**
		 * isErrorを返す。
		 * @return isError isError
		 */
		public final boolean isError() {

			return isError;
		}

		/**
		 * wordHeadingListを返す。
		 * @return wordHeadingList wordHeadingList
		 */
		public final List<String> getWordHeadingList() {

			return wordHeadingList;
		}

		/**
		 * maxLinkCountを返す。
		 * @return maxLinkCount maxLinkCount
		 */
		public final int getMaxLinkCount() {

			return maxLinkCount;
		}

		@Override
		public final void validateForInsert(final SvcAbstractComV4 svc) throws Exception {}

		@Override
		public final void validateForUpdate(final SvcAbstractComV4 svc) throws Exception {}
	}

	/**
	 * ドキュメントデータファシリティクラスを生成します。<br/>
	 *
	 * @return SvcFacilityDocumentDatV4インスタンス
	 * @throws Exception Svcの生成に失敗した場合
	 * @see com.belnonex.pd.svc.doc.SvcFacilityDocumentDatV4
	 */
	private SvcFacilityDocumentDatV4 getFacilityDocumentDatV4() throws Exception {
		SvcFacilityDocumentDatV4 svc =
			(SvcFacilityDocumentDatV4)getSvc(SvcFacilityDocumentDatV4.class.getName());
		if (svc == null) {
			svc = new SvcFacilityDocumentDatV4(context);
			registSvc(SvcFacilityDocumentDatV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * ドキュメントバイナリサービスクラスを生成します。<br/>
	 *
	 * @return SvcDocumentDatBinaryV4インスタンス
	 * @throws Exception Svcの生成に失敗した場合
	 * @see com.belnonex.pd.svc.doc.SvcDocumentDatBinaryV4
	 */
	private SvcDocumentDatBinaryV4 getSvcDocumentDatBinaryV4() throws Exception {
		SvcDocumentDatBinaryV4 svc =
			(SvcDocumentDatBinaryV4)getSvc(SvcDocumentDatBinaryV4.class.getName());
		if (svc == null) {
			svc = new SvcDocumentDatBinaryV4(context);
			registSvc(SvcDocumentDatBinaryV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * ドキュメントファシリティクラスを生成します。<br/>
	 *
	 * @return SvcFacilityDocumentV4インスタンス
	 * @throws Exception Svcの生成に失敗した場合
	 * @see com.belnonex.pd.svc.doc.SvcFacilityDocumentV4
	 */
	private SvcFacilityDocumentV4 getFacilityDocumentV4() throws Exception {
		SvcFacilityDocumentV4 svc =
			(SvcFacilityDocumentV4)getSvc(SvcFacilityDocumentV4.class.getName());
		if (svc == null) {
			svc = new SvcFacilityDocumentV4(context);
			registSvc(SvcFacilityDocumentV4.class.getName(), svc);
		}
		return svc;
	}


	/**
	 * ドキュメント本文のリンク先チェックを行います。<br/>
	 * リンク先の単体の更新日は見ません（リンク先自体が存在しない場合のみを検知します）。
	 *
	 * @param docCode docCode
	 * @param comEdin comEdin
	 * @param beanList チェック対象bean
	 * @return ｙエラー対象のSvcDocumentDeadlinkCheckV4.Beanリスト
	 * @throws Exception 処理中に発生した場合
	 */
	public final List<SvcDocumentDeadlinkCheckV4.Bean> checkDeadlink(final String docCode,
			final int comEdin,
			final List<SvcDocumentDeadlinkCheckV4.Bean> beanList) throws Exception {

		// The result holds the same Bean objects that were passed in, updated in place and kept in
		// the order of beanList.
		List<SvcDocumentDeadlinkCheckV4.Bean> newBeanList = new ArrayList<SvcDocumentDeadlinkCheckV4.Bean>();

		for (int i = 0; i < beanList.size(); i++) {

			List<String> wordHeadingList = new ArrayList<String>();
			int maxLinkCount = 0;
			SvcDocumentDeadlinkCheckV4.Bean bean = beanList.get(i);

			String hacStat = "";
			DocDbTable hacTable = getFacilityDocumentDatV4().getHAC(docCode, comEdin, bean.getAttNumb());
			// HACが存在しなければチェック対象外とする
			if (hacTable.getRowCount() <= 0) {
				// A skipped bean is still returned, with isError true, an empty heading list and a
				// link count of 0.
				bean.setResultData(true, wordHeadingList, maxLinkCount);
				newBeanList.add(bean);
				continue;
			} else {
				hacStat = hacTable.getString("HAC_STAT");
				// HAC_STATが01となっているデータのみをチェック対象とする
				if (!"01".equals(hacStat)) {
					bean.setResultData(true, wordHeadingList, maxLinkCount);
					newBeanList.add(bean);
					continue;
				} else {
					if ("01".equals(hacStat)) {

						// A null list means no .html entry was read from the fetched archive, and
						// that case is handled like the skipped cases above.
						List<String> linkList = this.getHtmlLinkTagList(new KeyAttach(docCode, comEdin, "00", bean.getAttNumb()));
						if (linkList == null) {
							bean.setResultData(true, wordHeadingList, maxLinkCount);
							newBeanList.add(bean);
							continue;
						}
						// When the HTML yields no qualifying links, the bean is left out of the
						// result entirely, unlike the skipped cases.
						if(linkList.size() > 0) {

							Map<String, String> paramMap = null;
							// maxLinkCount counts every extracted link, including links that
							// parseUrlDocInfo rejects; those links are never recorded as broken.
							maxLinkCount = linkList.size();
							int paramComEdin = -1;
							String paramDocCode = null;
							for (int j = 0; j < linkList.size(); j++) {

								paramMap = this.parseUrlDocInfo(linkList.get(j));
								if (paramMap != null && paramMap.get("DOC_CODE") != null && paramMap.get("DOC_CODE").length() > 0) {
									// リンク文書の文書コードに対して削除されていないかチェック
									paramDocCode = paramMap.get("DOC_CODE");
									if (getFacilityDocumentV4().isDeleteDocument(paramDocCode) ||
										getFacilityDocumentV4().isAbolitionFinishedDocument(paramDocCode)) {
										// 削除済みまたは廃止文書の場合はリンク切れとして見出しを記録する
										wordHeadingList.add(this.parseWordHeading(linkList.get(j)));
									} else {
										// 文書版が設定されていないパターンの対応
										paramComEdin = this.convertInteger(paramMap.get("COM_EDIN"));
										// convertInteger gives -1 for a missing or non-numeric
										// edition, so such links, and links with edition 0, are
										// checked against the target's newest edition.
										if (paramComEdin <= 0) {
											paramComEdin = getFacilityDocumentV4().getDocumentNewEdin(paramDocCode);
										}

										// 添付番号が無い場合は文書版の存在を、ある場合は添付ファイルの存在を確認する
										if(this.convertInteger(paramMap.get("ATT_NUMB")) <= 0) {
											// Without a positive attachment number, only the
											// existence of the document edition is checked.
											if (!getFacilityDocumentV4().isExistDocument(paramDocCode, paramComEdin)) {
												wordHeadingList.add(this.parseWordHeading(linkList.get(j)));
											}
										} else {
											// 添付ファイルが存在しない場合はリンク切れとして見出しを記録する
											if (getFacilityDocumentDatV4().getVDATDataCount(paramDocCode, paramComEdin, this.convertInteger(paramMap.get("ATT_NUMB"))) <= 0) {
												// Reached when getVDATDataCount finds no rows for
												// the linked document, edition and attachment.
												wordHeadingList.add(this.parseWordHeading(linkList.get(j)));
											}
										}

									}
								}
							}
							// isError false marks a checked attachment even when wordHeadingList
							// stays empty, so broken links show only in the list's contents.
							bean.setResultData(false, wordHeadingList, maxLinkCount);
							newBeanList.add(bean);
						}
					}
				}
			}
		}
		// An empty result is returned as null rather than an empty list, which happens when
		// beanList is empty or no checked bean had links.
		if (newBeanList.size() <= 0) {
			return null;
		} else {
			return newBeanList;
		}
	}

	/**
	 * 本文htmlのdab内のリンクタグのリストを取得します。<br/>
	 *
	 * @param key キー情報
	 * @return linkList リンクタグのリスト
	 * @throws DocumalException 処理中に発生した場合
	 */
	private List<String> getHtmlLinkTagList(final KeyAttach key) throws DocumalException {

		CheckZipHtmlLinkCallback callBack;
		try {
			callBack = new CheckZipHtmlLinkCallback();
			// Exceptions from the fetch are converted to DocumalException, including the runtime
			// exception that the callback throws on read errors.
			this.getSvcDocumentDatBinaryV4().getOutputHtbBinn(key, callBack);
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalException(e);
		}
		return callBack.getLinkTagList();
	}

	/**
	 * ZIP化された本文バイナリから最初のhtmlファイルのリンクタグを取得するコールバックです。
	 * <br/>
	 *
	 */
	private static class CheckZipHtmlLinkCallback implements SvcIBinaryV4.ICallback {

		// html linkのリスト
		private List<String> list = null;

		/**
		 * コンストラクタです
		 */
		public CheckZipHtmlLinkCallback() {}

		@Override
		public final void onSelectData(final InputStream argIs, final int bufSize) {

			ZipInputStream zis = null;

			try {
				// 取込パスバイナリはすべてZIP化されている
				zis = new ZipInputStream(argIs);

				ZipEntry entry = null;
				while((entry = zis.getNextEntry()) != null) {
					// Only the first non-directory entry whose name ends in ".html"
					// (case-sensitive) is parsed; the break skips all later entries.
					if (entry.isDirectory() == false && entry.getName().endsWith(".html")) {
						// At this point zis yields only the current entry's bytes, so the parser
						// sees just that HTML file.
						HtmlParseDocumentLinkTagInputStream linkIs = new HtmlParseDocumentLinkTagInputStream(zis);
						list = linkIs.getLinkTagList(bufSize);
						break;
					}
					zis.closeEntry();
				}
				zis.close();
				// zis is cleared after a normal close, so the finally block closes it only when an
				// exception interrupted the read.
				zis = null;
			} catch (IOException e)  {
				// This override declares no checked exceptions, so the IOException is rethrown
				// unchecked.
				throw new DocumalRuntimeException(e);
			} finally {
				if (zis != null) {
					try {
						zis.close();
					} catch (IOException ex) {
						LOGGER.error(ex.getMessage(), ex);
					}
				}
			}
		}

		/**
		 * 取得したlinkTagリストを返す。
		 *
		 * @return リンクタグのリスト
		 */
		public final List<String> getLinkTagList() {

			return list;
		}
	}

	/**
	 * ドキュメントの本文のリンクの入ったタグをフィルタリングするクラスです。
	 * <br/>
	 *
	 */
	private static class HtmlParseDocumentLinkTagInputStream extends UtlAbstractHtmlFilterInputStreamV4 {

		/** ロガー */
		private static final Logger LOGGER = LoggerFactory.getLogger(HtmlParseDocumentLinkTagInputStream.class);

		// 作業用stringbuffer
		private StringBuffer link = null;
		// 抽出したリンクタグのリスト
		private List<String> linkList = null;

		/**
		 * コンストラクタです。<br/>
		 * 引数そのものの入力ストリームをラップして生成します。
		 * @param is リンクタグをフィルタリングするストリームクラス
		 * @throws UnsupportedEncodingException 文字セットに対してサポートされていない文字エンコーディング名が指定された場合
		 */
		public HtmlParseDocumentLinkTagInputStream(final InputStream is) throws UnsupportedEncodingException {

			super(is);
			linkList = new ArrayList<String>();
		}

		@Override
		protected final String filtering(final String tag) {

			// An "<a" or "<A" followed by a space or CRLF, with "DF" anywhere in the tag, starts a
			// new buffer and discards any unfinished one; anchors without "DF" are not collected.
			Pattern stPattern = Pattern.compile("^<[aA]( |\r\n).*DF.*$", Pattern.DOTALL);
			Matcher stMatcher = stPattern.matcher(tag);

			if(stMatcher.matches()) {
				link = new StringBuffer();
			}

			// The end check runs before the append, so the closing tag is never buffered; the
			// opening tag does not match this pattern, so it is buffered.
			Pattern enPattern = Pattern.compile("^</[aA]( |\r\n|>)", Pattern.DOTALL);
			Matcher enMatcher = enPattern.matcher(tag);
			if(link != null && enMatcher.find()) {
				// For example, the pieces "<a href=\"/DF123456789012,2\">", "<b>", "Title",
				// "</b>", "</a>" store "<a href=\"/DF123456789012,2\">Title".
				linkList.add(this.deleteTag(link.toString()));
				link = null;
			}
			if(link != null) {
				link.append(tag);
			}
			return tag;
		}

		/**
		 * <a></a> タグに囲まれたhtmlタグを除外する。
		 * @param tag 入力文字列
		 * @return html タグを除外した文字列
		 */
		private String deleteTag(final String tag) {

			if(UtilString.n2s(tag).length() <= 0) {
				return "";
			}
			// Everything up to the first ">" is kept as the opening tag; only the text after it
			// loses its "<...>" tags, and the lazy match removes each tag separately.
			String aTag = tag.substring(0, tag.indexOf(">")+1);
			String text = tag.substring(tag.indexOf(">")+1);
			Pattern pattern = Pattern.compile("<.*?>", Pattern.DOTALL);
			Matcher matcher = pattern.matcher(text);

			text = matcher.replaceAll("");

			return aTag + text;
		}

		/**
		 * 読み込み先のhtmlファイルから抜き取ったリンクタグを引数に指定されたバイト数ずつ読み取りリストに格納する。
		 * @param bufSize バイト数
		 * @return リンクタグリスト
		 * @throws IOException 読み込み中に発生した場合
		 */
		public final List<String> getLinkTagList(final int bufSize) throws IOException {

			// バイナリ結果
			byte[] buf = new byte[bufSize];

			// リンクの読込
			while (read(buf) != -1) {
				if (LOGGER.isDebugEnabled() && linkList != null) {
					LOGGER.debug("■Zip binary HTML <a> count : " + linkList.size());
				}
			}
			// linkList is filled only in filtering while the loop reads the entry to its end; the
			// bytes in buf are not used.
			return linkList;
		}
	}

	/**
	 * htmlのリンクに張られたリンクの情報をパースします。
	 * リンク先の「/DF」以降をカンマ区切りで文書コード、文書版、添付番号として取得します。
	 *
	 * @param linkTag 1つのリンクタグの情報
	 * @return map DOC_CODE=文書コード, COM_EDIN=文書版, ATT_NUMB=添付番号 を保持したもの
	 * @throws Exception 処理中に発生した場合
	 */
	private Map<String, String> parseUrlDocInfo(final String linkTag) throws Exception {

		Map<String, String> map = new HashMap<String, String>();

		// findメソッドで対象となる文字列を定義（文書コードを検出）
		String pattern = "/DF.*\"";
		// The greedy pattern spans from the first "/DF" to the last quote in the tag. For <a
		// href="/x/DF123456789012,3,2">Title the match is /DF123456789012,3,2". Cutting at the
		// first quote and taking the segment after the first "/" gives DF123456789012,3,2, which
		// splits into code DF123456789012, edition 3 and attachment 2.
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(linkTag);
		String key = "";
		if (m.find()) {
			key = m.group();
			String[] keys = key.split("\"")[0].split("/")[1].split(",");
			if (keys.length <= 0) {
				return null;
			}
			int i = 0;
			String docCode = UtilString.s2n(keys[i++]);
			// 文書コードの形式チェック
			String docPtn = "DF[0-9]{12}$";
			Pattern docP = Pattern.compile(docPtn);
			Matcher docM = docP.matcher(docCode);
			// The code must end in "DF" followed by twelve digits; any other value makes the whole
			// link unparsed, and null is returned.
			if (!docM.find()) {
				return null;
			}
			map.put("DOC_CODE", docCode);
			// Edition and attachment are optional, and an absent part is simply missing from the
			// map, which convertInteger later turns into -1.
			if (i < keys.length) {
				map.put("COM_EDIN", UtilString.n2s(keys[i++]));
			}
			if (i < keys.length) {
				map.put("ATT_NUMB", UtilString.n2s(keys[i++]));
			}

			return map;
		} else {
			return null;
		}
	}

	/**
	 * aタグのlinkTag内の文書見出しをパースします。<br/>
	 *
	 * @param linkTag 1つのリンクタグの情報
	 * @return wordHeading 文書見出しのみ
	 * @throws Exception 処理中に発生した場合
	 */
	private String parseWordHeading(final String linkTag) throws Exception {

		String wordHeading = "";
		// Takes the text after the first ">", which after deleteTag is the anchor's visible
		// heading text; without a ">", indexOf gives -1 and the whole string is returned.
		wordHeading = linkTag.substring(linkTag.indexOf(">")+1);
		return wordHeading;
	}

	/**
	 * 文字列が数値かチェックしてint型へ変換します。<br/>
	 *
	 * @param text 変換対象の文字列
	 * @return int型へ変換した結果、変換できない場合は-1
	 */
	private int convertInteger(final String text) {

		int paramInt = -1;
		try {
			// parseInt throws for null, empty or non-numeric text, so all of these yield -1; a
			// literal "0" or a negative number is returned as is and is also treated as
			// non-positive by callers.
			paramInt = Integer.parseInt(text);

		} catch(Exception e) {
			paramInt = -1;
		}
		return paramInt;
	}
}
