/*
 * Reads all text from a Reader and splits it, in order, into plain HTML segments and "<!--# ...
 * -->" command segments, which are appended to a UtlHtmlTable. dataRead buffers the whole input
 * first, then createLayoutObject scans it for tag starts and ends. Each command tag is parsed into
 * a name and item="value" pairs on a UtlHtmlCommand, while the text between tags becomes
 * UtlHtmlData. Only dataRead is synchronized; the parsing methods work on locals.
 */
package com.belnonex.pd.utl;

import java.io.IOException;
import java.io.Reader;

public class UtlStringAnalysis {

	String STR_SHARP = "#";
	String STR_SPACE = " ";
	String STR_EQUAL = "=";
	String STR_DAT_INTERVAL = "\"";
	String STR_TAG_COMMENT_START = "<!--#";
	String STR_TAG_COMMENT_END = "-->";

	public UtlStringAnalysis() {
	}

	synchronized public UtlHtmlTable dataRead(Reader in) throws IOException {

		UtlHtmlTable resultData = new UtlHtmlTable();

		// すべてのデータを読み、バッファする
		int buflen = 80;
		char[] buf = new char[buflen];
		int bufindx = 0;
		int ch;

		ch = in.read();
		bufindx = 0;
		while (ch != -1) {
			// The buffer doubles when full, so the 81st character grows it from 80 to 160 and the
			// 161st to 320; arraycopy keeps the characters already read.
			if (bufindx >= buflen) {
				buflen = buflen * 2;
				char[] nbuf = new char[buflen];
				System.arraycopy(buf, 0, nbuf, 0, buf.length);
				buf = nbuf;
			}
			buf[bufindx++] = (char) ch;
			ch = in.read();
		}

		String allData = new String(buf, 0, bufindx);
		return createLayoutObject(allData, resultData);
	}

	private UtlHtmlTable createLayoutObject(String allData, UtlHtmlTable resultData) throws IOException {
		// 解析開始
		int nowPlace = 0;
		int dataTagPlaceStart = 0;
		int dataTagPlaceEnd = 0;
		try {
			while ((dataTagPlaceStart = allData.indexOf(STR_TAG_COMMENT_START, nowPlace)) != -1) {
				// 表示タグ発見
				// 直前のＨＴＭＬを追加
				resultData.add(createHtmlData(allData.substring(nowPlace, dataTagPlaceStart)));
				// nowPlace points at the tag start before the end is searched, so an unterminated
				// tag, or a failure while parsing it, leaves the whole tag in the trailing HTML
				// segment.
				nowPlace = dataTagPlaceStart;

				dataTagPlaceEnd = allData.indexOf(STR_TAG_COMMENT_END, dataTagPlaceStart);
				if (dataTagPlaceEnd == -1) {
					break;
				}
				// The end index moves past "-->" so the substring includes it: for "<!--#a-->" the
				// search finds 6 and the segment ends at 9.
				dataTagPlaceEnd += STR_TAG_COMMENT_END.length();

				resultData.add(createHtmlCommand(allData.substring(dataTagPlaceStart, dataTagPlaceEnd)));
				nowPlace = dataTagPlaceEnd;
			}
			// 残りのＨＴＭＬを追加
			resultData.add(createHtmlData(allData.substring(nowPlace)));
		} catch (Exception e) {
			// On any exception the text from nowPlace onward is still added as plain HTML, so no
			// input is lost.
			resultData.add(createHtmlData(allData.substring(nowPlace)));
		}
		return resultData;
	}

	private UtlHtmlData createHtmlData(String html) throws IOException {
		UtlHtmlData htmlData = new UtlHtmlData();
		htmlData.setHtml(html);
		return htmlData;
	}

	private UtlHtmlInterface createHtmlCommand(String oneData) throws IOException {

		int commandStart = 0;
		int commandEnd = 0;
		String command = "";
		int itemStart = 0;
		int itemEnd = 0;
		String item = "";
		int valStart = 0;
		int valEnd = 0;
		String val = "";

		// コマンド名を取り出す
		if (((commandStart = oneData.indexOf(STR_SHARP)) != -1)) {
			// The name ends at the first space after '#', or at "-->" when there is no space.
			commandEnd = oneData.indexOf(STR_SPACE, commandStart);

			if (commandEnd == -1) {
				commandEnd = oneData.indexOf(STR_TAG_COMMENT_END, commandStart);
			}
			command = oneData.substring(commandStart + 1, commandEnd).trim();

			UtlHtmlCommand htmlCommand = new UtlHtmlCommand();
			htmlCommand.setHtml(oneData);
			htmlCommand.setCommandName(command);

			int nowPlace = commandEnd;
			// Each pass takes one item="value" pair: the item runs from the next space to '=' and
			// the value lies between the next two double quotes. For name="x" the item is "name"
			// and the value is "x"; nowPlace then moves to the closing quote.
			while (oneData.indexOf(STR_EQUAL, nowPlace) != -1) {

				itemStart = oneData.indexOf(STR_SPACE, nowPlace) + 1;
				itemEnd = oneData.indexOf(STR_EQUAL, itemStart);
				item = oneData.substring(itemStart, itemEnd).trim();

				valStart = oneData.indexOf(STR_DAT_INTERVAL, itemEnd) + 1;
				valEnd = oneData.indexOf(STR_DAT_INTERVAL, valStart);
				val = oneData.substring(valStart, valEnd);

				htmlCommand.setData(item, val);
				nowPlace = valEnd;
			}
			return htmlCommand;
		} else {
			return null;
		}
	}

}
