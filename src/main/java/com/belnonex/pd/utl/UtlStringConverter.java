/*
 * Builds a per-instance character substitution table from a bit set of flags and applies it to
 * strings. It converts between full-width and half-width digits, Latin letters, symbols, spaces
 * and kana, with optional case folding and kanji numerals. The constructor or configure stores the
 * flags, clears the table, then fills it through the add helpers in a fixed order: numbers,
 * spaces, letters, symbols, kana. The table is two structures kept in step: a Hashtable from
 * source character to an index, and a Vector holding the replacement string at that index. convert
 * walks the input once, merging a half-width kana plus a voiced or semi-voiced mark into one
 * full-width kana when kana widening is on, and otherwise substituting through the table or
 * copying the character. Composite flags are ORs of single flags; for example HANKAKU is
 * KANA_HANKAKU, ALPHABET_HANKAKU and NUM_HANKAKU.
 */
package com.belnonex.pd.utl;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 文字列変換サービスクラス。
 * 文字列の全角・半角変換機能を提供する。
 */

public class UtlStringConverter {

	/** 全角・半角変換フラグ(変換しない) */
	public static final int ORIGINAL = 0x0000;

	/** 全角・半角変換フラグ(数字半角) */
	public static final int NUM_HANKAKU = 0x0001;

	/** 全角・半角変換フラグ(数字全角) */
	public static final int NUM_ZENKAKU = 0x0002;

	/** 全角・半角変換フラグ(英字半角) */
	public static final int ALPHABET_HANKAKU = 0x0004;

	/** 全角・半角変換フラグ(英字全角) */
	public static final int ALPHABET_ZENKAKU = 0x0008;

	/** 全角・半角変換フラグ(記号半角) */
	public static final int SIGN_HANKAKU = 0x0010;

	/** 全角・半角変換フラグ(記号全角) */
	public static final int SIGN_ZENKAKU = 0x0020;

	/** 全角・半角変換フラグ(特殊文字半角) */
	public static final int SPECIAL_CHAR_HANKAKU = 0x0100;

	/** 全角・半角変換フラグ(特殊文字全角) */
	public static final int SPECIAL_CHAR_ZENKAKU = 0x0200;

	/** 全角・半角変換フラグ(スペース半角) */
	public static final int SPACE_HANKAKU = 0x4000;

	/** 全角・半角変換フラグ(スペース全角) */
	public static final int SPACE_ZENKAKU = 0x8000;

	/** 全角・半角変換フラグ(平仮名全角) */
	public static final int HIRAGANA_ZENKAKU = 0x0010000;

	/** 全角・半角変換フラグ(カタカナ全角) */
	public static final int KATAKANA_ZENKAKU = 0x0020000;

	/** 全角・半角変換フラグ(カナ半角) */
	public static final int KANA_HANKAKU = 0x0040000;

	/** 全角・半角変換フラグ(カナ全角) */
	public static final int KANA_ZENKAKU = 0x0080000;

	/** 全角・半角変換フラグ(アルファベット大文字変換) */
	public static final int UPPER_CASE = 0x0100000;

	/** 全角・半角変換フラグ(アルファベット小文字変換) */
	public static final int LOWER_CASE = 0x0200000;

	/** 全角・半角変換フラグ(漢数字） */
	public static final int NUM_JP = 0x0400000;
	
	/** 全角・半角変換フラグ(濁音・半濁音を結合しない）
	 * 「ハ」「゛」から「バ」にしない */
	public static final int NO_MERGE_VOICE_SOUND_MARK = 0x0800000;

	/** 全角・半角変換フラグ(半角のみ、数字除く) */
	public static final int HANKAKU_EXCLUDE_NUM = 0x0040004;

	/** 全角・半角変換フラグ(全角のみ、数字除く) */
	public static final int ZENKAKU_EXCLUDE_NUM = 0x0080008;

	/** 全角・半角変換フラグ(半角変換) */
	public static final int HANKAKU = 0x0040005;
	
	/** 全角・半角変換フラグ(全角変換) */
	public static final int ZENKAKU = 0x008000A;

	/** 日本語 特殊記号の半角化対応表 */
	public static final char[][] JC_SPECIAL_ASCII_SYMBOL_HANKAKU = {
			{'￥', '\\'},				// U+FFE5 -> U+005C
			{'＼', '\\'},				// U+FF3C -> U+005C
			{'￣', '~'},				// U+FFE3 -> U+007E
			{'‾', '~'},					// U+203E -> U+007E
			{'‘', '\''},				// U+2018 -> U+0027
			{'’', '\''},				// U+2019 -> U+0027
			{'“', '"'},					// U+201C -> U+0022
			{'”', '"'},					// U+201D -> U+0022
	};

	/** 日本語 特殊記号の全角化対応表 */
	public static final char[][] JC_SPECIAL_ASCII_SYMBOL_ZENKAKU = {
			{'\\', '￥'},				// U+005C -> FFE5
			{'¥', '￥'},				// U+00A5 -> FFE5
			{'~', '￣'},				// U+007E -> FFE3
			{'‾', '￣'},				// U+203E -> FFE3
			{'\'', '’'},				// U+0027 -> U+2019
			{'"', '”'},					// U+0022 -> U+201D
	};

	/** 日本語 漢数字 */
	public static final String JC_ZENKAKU_NUMBER = "〇一二三四五六七八九";

	/** 日本語 半角記号 */
	public static final String JC_HANKAKU_KIGOU = "､｡｢｣ﾞﾟｰ･";

	/** 日本語 全角記号 */
	public static final String JC_ZENKAKU_KIGOU = "、。「」゛゜ー・";

	/** 半角カナ→全角カタカナ対応表(U+3000 からのオフセット) */
	public static final char[] JC_HANAKU_TO_ZENKAKU = {
			(char)0x0000,								// (未使用)
			(char)0x0002,								// ("｡")
			(char)0x000c,								// ("｢")
			(char)0x000d,								// ("｣")
			(char)0x0001,								// ("､")
			(char)0x00fb,								// ("･")
			(char)0x00f2,								// ("ｦ")
			(char)0x00a1,								// ("ｧ")
			(char)0x00a3,								// ("ｨ")
			(char)0x00a5,								// ("ｩ")
			(char)0x00a7,								// ("ｪ")
			(char)0x00a9,								// ("ｫ")
			(char)0x00e3,								// ("ｬ")
			(char)0x00e5,								// ("ｭ")
			(char)0x00e7,								// ("ｮ")
			(char)0x00c3,								// ("ｯ")
			(char)0x00fc,								// ("ｰ")
			(char)0x00a2,								// ("ｱ")
			(char)0x00a4,								// ("ｲ")
			(char)0x00a6,								// ("ｳ")
			(char)0x00a8,								// ("ｴ")
			(char)0x00aa,								// ("ｵ")
			(char)0x00ab,								// ("ｶ")
			(char)0x00ad,								// ("ｷ")
			(char)0x00af,								// ("ｸ")
			(char)0x00b1,								// ("ｹ")
			(char)0x00b3,								// ("ｺ")
			(char)0x00b5,								// ("ｻ")
			(char)0x00b7,								// ("ｼ")
			(char)0x00b9,								// ("ｽ")
			(char)0x00bb,								// ("ｾ")
			(char)0x00bd,								// ("ｿ")
			(char)0x00bf,								// ("ﾀ")
			(char)0x00c1,								// ("ﾁ")
			(char)0x00c4,								// ("ﾂ")
			(char)0x00c6,								// ("ﾃ")
			(char)0x00c8,								// ("ﾄ")
			(char)0x00ca,									// ("ﾅ")
			(char)0x00cb,									// ("ﾆ")
			(char)0x00cc,									// ("ﾇ")
			(char)0x00cd,									// ("ﾈ")
			(char)0x00ce,									// ("ﾉ")
			(char)0x00cf,									// ("ﾊ")
			(char)0x00d2,									// ("ﾋ")
			(char)0x00d5,									// ("ﾌ")
			(char)0x00d8,									// ("ﾍ")
			(char)0x00db,									// ("ﾎ")
			(char)0x00de,									// ("ﾏ")
			(char)0x00df,									// ("ﾐ")
			(char)0x00e0,									// ("ﾑ")
			(char)0x00e1,									// ("ﾒ")
			(char)0x00e2,									// ("ﾓ")
			(char)0x00e4,									// ("ﾔ")
			(char)0x00e6,									// ("ﾕ")
			(char)0x00e8,									// ("ﾖ")
			(char)0x00e9,									// ("ﾗ")
			(char)0x00ea,									// ("ﾘ")
			(char)0x00eb,									// ("ﾙ")
			(char)0x00ec,									// ("ﾚ")
			(char)0x00ed,									// ("ﾛ")
			(char)0x00ef,									// ("ﾜ")
			(char)0x00f3,									// ("ﾝ")
			(char)0x009b,									// ("ﾞ")
			(char)0x009c									// ("ﾟ")
	};

	/** 半角カナ→全角平仮名対応表(U+3000 からのオフセット) */
	public static final char[] JC_HANKAKU_TO_ZENHIRA = {
			(char)0x0000,								// (未使用)
			(char)0x0002,								// ("｡")
			(char)0x000c,								// ("｢")
			(char)0x000d,								// ("｣")
			(char)0x0001,								// ("､")
			(char)0x00fb,								// ("･")
			(char)0x0092,								// ("ｦ")
			(char)0x0041,								// ("ｧ")
			(char)0x0043,								// ("ｨ")
			(char)0x0045,								// ("ｩ")
			(char)0x0047,								// ("ｪ")
			(char)0x0049,								// ("ｫ")
			(char)0x0083,								// ("ｬ")
			(char)0x0085,								// ("ｭ")
			(char)0x0087,								// ("ｮ")
			(char)0x0063,								// ("ｯ")
			(char)0x00fc,								// ("ｰ")
			(char)0x0042,								// ("ｱ")
			(char)0x0044,								// ("ｲ")
			(char)0x0046,								// ("ｳ")
			(char)0x0048,								// ("ｴ")
			(char)0x004a,								// ("ｵ")
			(char)0x004b,								// ("ｶ")
			(char)0x004d,								// ("ｷ")
			(char)0x004f,								// ("ｸ")
			(char)0x0051,								// ("ｹ")
			(char)0x0053,								// ("ｺ")
			(char)0x0055,								// ("ｻ")
			(char)0x0057,								// ("ｼ")
			(char)0x0059,								// ("ｽ")
			(char)0x005b,								// ("ｾ")
			(char)0x005d,								// ("ｿ")
			(char)0x005f,								// ("ﾀ")
			(char)0x0061,								// ("ﾁ")
			(char)0x0064,								// ("ﾂ")
			(char)0x0066,								// ("ﾃ")
			(char)0x0068,								// ("ﾄ")
			(char)0x006a,									// ("ﾅ")
			(char)0x006b,									// ("ﾆ")
			(char)0x006c,									// ("ﾇ")
			(char)0x006d,									// ("ﾈ")
			(char)0x006e,									// ("ﾉ")
			(char)0x006f,									// ("ﾊ")
			(char)0x0072,									// ("ﾋ")
			(char)0x0075,									// ("ﾌ")
			(char)0x0078,									// ("ﾍ")
			(char)0x007b,									// ("ﾎ")
			(char)0x007e,									// ("ﾏ")
			(char)0x007f,									// ("ﾐ")
			(char)0x0080,									// ("ﾑ")
			(char)0x0081,									// ("ﾒ")
			(char)0x0082,									// ("ﾓ")
			(char)0x0084,									// ("ﾔ")
			(char)0x0086,									// ("ﾕ")
			(char)0x0088,									// ("ﾖ")
			(char)0x0089,									// ("ﾗ")
			(char)0x008a,									// ("ﾘ")
			(char)0x008b,									// ("ﾙ")
			(char)0x008c,									// ("ﾚ")
			(char)0x008d,									// ("ﾛ")
			(char)0x008f,									// ("ﾜ")
			(char)0x0093,									// ("ﾝ")
			(char)0x009b,									// ("ﾞ")
			(char)0x009c									// ("ﾟ")
	};

	/** 全角かな→半角カナ対応表(U+FF00 からのオフセット、2文字目は濁点・半濁点) */
	public static final char zenkana2hankana_table[][] = {
			{'g',(char)0x0000},
			{'q',(char)0x0000},
			{'h',(char)0x0000},
			{'r',(char)0x0000},
			{'i',(char)0x0000},
			{'s',(char)0x0000},
			{'j',(char)0x0000},
			{'t',(char)0x0000},
			{'k',(char)0x0000},
			{'u',(char)0x0000},
			{'v',(char)0x0000},{'v',(char)0x009e},
			{'w',(char)0x0000},{'w',(char)0x009e},
			{'x',(char)0x0000},{'x',(char)0x009e},
			{'y',(char)0x0000},{'y',(char)0x009e},
			{'z',(char)0x0000},{'z',(char)0x009e},
			{'{',(char)0x0000},{'{',(char)0x009e},
			{'|',(char)0x0000},{'|',(char)0x009e},
			{'}',(char)0x0000},{'}',(char)0x009e},
			{'~',(char)0x0000},{'~',(char)0x009e},
			{'\u007f',(char)0x0000},{'\u007f',(char)0x009e},
			{'\u0080',(char)0x0000},{'\u0080',(char)0x009e},
			{'\u0081',(char)0x0000},{'\u0081',(char)0x009e},
			{'o',(char)0x0000},
			{'\u0082',(char)0x0000},{'\u0082',(char)0x009e},
			{'\u0083',(char)0x0000},{'\u0083',(char)0x009e},
			{'\u0084',(char)0x0000},{'\u0084',(char)0x009e},
			{'\u0085',(char)0x0000},
			{'\u0086',(char)0x0000},
			{'\u0087',(char)0x0000},
			{'\u0088',(char)0x0000},
			{'\u0089',(char)0x0000},
			{'\u008a',(char)0x0000},{'\u008a',(char)0x009e},{'\u008a',(char)0x009f},
			{'\u008b',(char)0x0000},{'\u008b',(char)0x009e},{'\u008b',(char)0x009f},
			{'\u008c',(char)0x0000},{'\u008c',(char)0x009e},{'\u008c',(char)0x009f},
			{'\u008d',(char)0x0000},{'\u008d',(char)0x009e},{'\u008d',(char)0x009f},
			{'\u008e',(char)0x0000},{'\u008e',(char)0x009e},{'\u008e',(char)0x009f},
			{'\u008f',(char)0x0000},
			{'\u0090',(char)0x0000},
			{'\u0091',(char)0x0000},
			{'\u0092',(char)0x0000},
			{'\u0093',(char)0x0000},
			{'l',(char)0x0000},
			{'\u0094',(char)0x0000},
			{'m',(char)0x0000},
			{'\u0095',(char)0x0000},
			{'n',(char)0x0000},
			{'\u0096',(char)0x0000},
			{'\u0097',(char)0x0000},
			{'\u0098',(char)0x0000},
			{'\u0099',(char)0x0000},
			{'\u009a',(char)0x0000},
			{'\u009b',(char)0x0000},
			{'\u009c',(char)0x0000},
			{'\u009c',(char)0x0000},
			{'r',(char)0x0000},
			{'t',(char)0x0000},
			{'f',(char)0x0000},
			{'\u009d',(char)0x0000},
			{'s',(char)0x009e}
	};

	/** 文字列変換対象文字マップ。 */
	private Hashtable targetTable = new Hashtable();

	/** 文字列変換値。 */
	private Vector replaceValues = new Vector();

	/** Flag */
	private int flags = 0;

	/**
	 * スペースを変換する。
	 */
	private void addSpace(){

		// 全角スペースを半角化する?
		if ((flags & SPACE_HANKAKU) > 0)
			addChar('　',' ');

		// 半角スペースを全角化する?
		if ((flags & SPACE_ZENKAKU) > 0)
			addChar(' ','　');

	}

	/**
	 * 数値を追加する。
	 */
	private void addNumber(){

		// 全角数値を半角化する?
		if ((flags & NUM_HANKAKU) > 0) {
			// Full-width digits sit 0xFEE0 above ASCII, so U+FF15 minus 0xFEE0 gives 0x35, the
			// character '5'.
			for (char c = 0xFF10;c <= 0xFF19; c++)
				addChar(c,(char)(c - 0xFEE0));
			// 漢数字?
			if ((flags & NUM_JP) > 0) {
				// Kanji numerals map to half-width digits only when NUM_HANKAKU is set as well,
				// because the position in JC_ZENKAKU_NUMBER is the digit value.
				for (int i = 0;i <= 9; i++)
					addChar(JC_ZENKAKU_NUMBER.charAt(i),(char)(i + '0'));
			}
		}

		// 半角数値を全角化する?
		if ((flags & NUM_ZENKAKU) > 0) {
			// Reverse of the shift above: '7' (0x37) plus 0xFEE0 gives U+FF17.
			for (char c = '0';c <= '9';c++)
				addChar(c,(char)(c + 0xFEE0));
			// 漢数字?
			if ((flags & NUM_JP) > 0) {
				// When both number flags are set, this later entry replaces the half-width mapping
				// for each kanji numeral, so it yields a full-width digit.
				for (int i = 0;i <= 9; i++)
					addChar(JC_ZENKAKU_NUMBER.charAt(i),(char)(i + '０'));
			}
		}

	}

	/**
	 * 英字を変換する。
	 */
	private void addAlphabet(){

		// 全角英字を半角化する?
		// または大文字, 小文字に変換する?
		if (((flags & ALPHABET_HANKAKU) > 0) || ((flags & LOWER_CASE) > 0) ||
		    ((flags & UPPER_CASE) > 0)) {
			// 大文字/小文字変換する?
			if (((flags & UPPER_CASE) > 0) && ((flags & ALPHABET_ZENKAKU) == 0)) {
				// 半角英小文字→半角英大文字
				for (char c = 'a';c <= 'z';c++)
					addChar(c,(char)(c - 0x0020));
				// 全角英大文字→半角英大文字
				for (char c = '\uFF21';c <= '\uFF3A';c++)
					addChar(c, (char)(c - 0xFEE0));
				// 全角英小文字→半角英大文字
				for (char c = '\uFF41';c <= '\uFF5A';c++) {
					// Full-width lowercase minus 0xFF00 lands on ASCII uppercase: U+FF41 becomes
					// 0x41 'A'.
					addChar(c, (char)(c - 0xFF00));
				}
			}
			else if (((flags & LOWER_CASE) > 0) && ((flags & ALPHABET_ZENKAKU) == 0)) {
				// 半角英大文字→半角英小文字
				for (char c = 'A';c <= 'Z';c++)
					addChar(c, (char)(c + 0x0020));
				// 全角英小文字→半角英小文字
				for (char c = '\uFF41';c <= '\uFF5A';c++)
					addChar(c, (char)(c - 0xFEE0));
				// 全角英大文字→半角英小文字
				for (char c = '\uFF21'; c <= '\uFF3A'; c++) {
					// Full-width uppercase minus 0xFEC0 lands on ASCII lowercase: U+FF21 becomes
					// 0x61 'a'.
					addChar(c, (char)(c - 0xFEC0));
				}
			}
			else if ((flags & ALPHABET_HANKAKU) > 0) {
				// 変換する文字を判定(英大文字，英小文字)
				for (char c = '\uFF21';c <= '\uFF5A';c++) {
					// The range U+FF21..U+FF5A also holds the symbols between the two letter
					// blocks, so this test keeps only letters.
					if (((c >= 0xFF21) && (c <= 0xFF3A)) ||
						((c >= 0xFF41) && (c <= 0xFF5A)))
						addChar(c,(char)(c - 0xFEE0));
				}
			}
		}

		// 半角英字を全角化する?
		// または大文字, 小文字に変換する?
		if (((flags & ALPHABET_ZENKAKU) > 0) || ((flags & 0x0300000) > 0)) {
			// 全角英大文字に変換する
			if (((flags & UPPER_CASE) > 0) && ((flags & ALPHABET_HANKAKU) == 0)) {
				// 全角英小文字→全角英大文字
				for (char c = '\uFF41';c <= '\uFF5A';c++)
					addChar(c,(char)(c - 0x0020));
				// 半角英大文字→全角英大文字
				for (char c = 'A';c <= 'Z';c++)
					addChar(c,(char)(c + 0xFEE0));
				// 半角英小文字→全角英大文字
				for (char c = 'a';c <= 'z';c++)
					addChar(c,(char)(c + 0xFEC0));
			}
			// 全角英小文字に変換する
			else if (((flags & LOWER_CASE) > 0) && ((flags & ALPHABET_HANKAKU) == 0)) {
				// 全角英大文字→全角英小文字
				for (char c = '\uFF21';c <= '\uFF3A';c++)
					addChar(c,(char)(c + 0x0020));
				// 半角英大文字→全角英小文字
				for (char c = 'A';c <= 'Z';c++)
					addChar(c, (char)(c + 0xFF00));
				// 半角英小文字→全角英小文字
				for (char c = 'a';c <= 'z';c++) {
					// Half-width lowercase plus 0xFEE0 gives full-width lowercase: 'a' (0x61)
					// becomes U+FF41.
					addChar(c, (char)(c + 0xFEE0));
				}
			}
			else if ((flags & ALPHABET_ZENKAKU) > 0) {
				// 変換する文字を判定(英大文字，英小文字)
				for (char c = '!';c <= '}';c++){
					// The loop stops before '}', but that only limits symbols; every ASCII letter
					// lies inside it and passes this test.
					if (((c >= 0x41) && (c <= 0x5A)) || ((c >= 0x61) && (c <= 0x7A)))
						addChar(c,(char)(c + 0xFEE0));
				}
			}
		}

	}

	/**
	 * 記号を変換する。
	 */
	private void addSign(){
		// One index is shared by both special-character loops.
		int i;

		// 特殊文字を半角化する?
		if ((flags & SPECIAL_CHAR_HANKAKU) > 0)
			for (i = 0; i < JC_SPECIAL_ASCII_SYMBOL_HANKAKU.length; i++)
				addChar(JC_SPECIAL_ASCII_SYMBOL_HANKAKU[i][0], JC_SPECIAL_ASCII_SYMBOL_HANKAKU[i][1]);

		// 特殊文字を全角化する?
		if ((flags & SPECIAL_CHAR_ZENKAKU) > 0)
			for (i = 0; i < JC_SPECIAL_ASCII_SYMBOL_ZENKAKU.length; i++)
				addChar(JC_SPECIAL_ASCII_SYMBOL_ZENKAKU[i][0], JC_SPECIAL_ASCII_SYMBOL_ZENKAKU[i][1]);

		// 全角記号を半角化する?
		if ((flags & SIGN_HANKAKU) > 0) {
			// 変換する文字を判定(記号)
			// ＂＂＂,＂＇＂,＂＼＂は除外する
			for (char c = '\uFF01';c < '\uFF5D';c++){
				// Full-width quote, apostrophe and backslash are skipped here, and so are letters
				// and digits, which the number and letter helpers handle under their own flags.
				if(c != '\uFF02' && c != '\uFF07' && c != '\uFF3C' &&
						// 英数字も除外する
						!(c >= 0xFF21 && c <= 0xFF3A) && !(c >= 0xFF41 && c <= 0xFF5A)	&&
						!(c >= 0xFF10 && c <= 0xFF19)) {
					// Same 0xFEE0 shift as for digits: U+FF01 becomes '!'.
					addChar(c,(char)(c - 0xFEE0));
				}
			}
			// U+2212, the minus sign, has no slot in the full-width block, so it is added on its
			// own.
			addChar('\u2212','-');
		}

		// 半角記号を全角化する?
		if ((flags & SIGN_ZENKAKU) > 0) {
			// 変換する文字を判定(記号)
			// "と'と\と半角英数字は除外する
			for (char c = '!';c < '}';c++){
				// Mirrors the full-width test: quote, apostrophe, backslash and alphanumerics are
				// left out, and the loop stops before '}'.
				if (c != '"' && c != '\'' && c != '\\' &&
					  !(c >= 'A' && c <= 'Z')	&&
					  !(c >= 'a' && c <= 'z')	&&
					  !(c >= '0' && c <= '9')) {
					// For example '#' (0x23) plus 0xFEE0 gives U+FF03.
					addChar(c,(char)(c + 0xFEE0));
				}
			}
		}
	}

	/**
	 * カナ半角文字を追加する。
	 */
	private void addKanaHankaku(){

		// カナを半角に変換する?
		if ((flags & KANA_HANKAKU) > 0) {
			// 記号等の変換
			this.addChars(JC_ZENKAKU_KIGOU,stringToArray(JC_HANKAKU_KIGOU));

			// 平仮名→半角カタカナに変換する
			if (((flags & (KANA_ZENKAKU | HIRAGANA_ZENKAKU)) == 0) || ((flags & HIRAGANA_ZENKAKU) > 0)) {
				// This runs when no widening kana flag is set, as with HANKAKU, or when
				// HIRAGANA_ZENKAKU asks for hiragana.
				for (char c = (char)0x3041; c <= (char)0x3093; c++) {
					// Each table row holds offsets from U+FF00; a nonzero second column adds a
					// voiced or semi-voiced mark. For example が (U+304C) is row 11, {'v', 0x9E},
					// so it maps to U+FF76 U+FF9E, "ｶﾞ".
					if (zenkana2hankana_table[c - (char)0x3041][1] != 0)
						this.addChar(c,"" + (char)(0xFF00+(int)zenkana2hankana_table[c - (char)0x3041][0]) + (char)(0xFF00+(int)zenkana2hankana_table[c - (char)0x3041][1]));
					else
						this.addChar(c,(char)(0xFF00+(int)zenkana2hankana_table[c - (char)0x3041][0]));
				}
			}

			// 全角カタカナ→ 半角カタカナに変換する
			if (((flags & (KANA_ZENKAKU | HIRAGANA_ZENKAKU)) == 0) || ((flags & KATAKANA_ZENKAKU) > 0)) {
				// Katakana sit exactly 0x60 above hiragana, so c - 0x30A1 reaches the same rows;
				// the loop runs one further, to ヴ (U+30F4), which is row 83, the last one.
				for (char c = (char)0x30A1;c <= (char)0x30F4;c++) {
					// Same two-character versus one-character choice as for hiragana.
					if (zenkana2hankana_table[c - (char)0x30A1][1] != 0)
						this.addChar(c,"" + (char)(0xFF00+(int)zenkana2hankana_table[c - (char)0x30A1][0]) + (char)(0xFF00+(int)zenkana2hankana_table[c - (char)0x30A1][1]));
					else
						this.addChar(c,(char)(0xFF00+(int)zenkana2hankana_table[c - (char)0x30A1][0]));
				}
			}
		}
	}

	/**
	 * カナ全角文字を追加する。
	 */
	private void addKanaZenkaku(){

		// カナを全角に変換する?
		if ((flags & KANA_ZENKAKU) > 0) {
			// 記号等の変換
			this.addChars(JC_HANKAKU_KIGOU,stringToArray(JC_ZENKAKU_KIGOU));

			// 半角カナ→全角平仮名に変換する
			if ((flags & HIRAGANA_ZENKAKU) > 0) {
				// The index c - 0xFF60 runs 1..63. For example ｱ (U+FF71) is index 17; the table
				// holds 0x42, and adding 0x3000 gives あ (U+3042).
				for (char c = (char)0xFF61; c <= (char)0xFF9F; c++)
					this.addChar(c,(char)(0x3000+(int)JC_HANKAKU_TO_ZENHIRA[c - (char)0xFF60]));
			}
			else
			{
				// 半角カナ→全角カタカナに変換する
				for (char c = (char)0xFF61; c <= (char)0xFF9F; c++)
					this.addChar(c,(char)(0x3000+(int)JC_HANAKU_TO_ZENKAKU[c - (char)0xFF60]));
			}

			// Katakana minus 0x60 gives hiragana: カ (U+30AB) becomes か (U+304B). The loop ends at
			// ン, so ヴ is not mapped here.
			if ((flags & HIRAGANA_ZENKAKU) > 0) {
				// 全角カタカナ→ 全角平仮名に変換する
				for (char c = (char)0x30A1;c <= (char)0x30F3;c++) {
					// Replaces nothing added earlier, because these source characters are
					// full-width katakana, not half-width kana.
					this.addChar(c,(char)(c-0x0060));
				}
			}
			else if ((flags & KATAKANA_ZENKAKU) > 0) {
				// 全角平仮名→ 全角カタカナに変換する
				for (char c = (char)0x3041;c <= (char)0x3093;c++) {
					// Hiragana plus 0x60 gives katakana, for example あ (U+3042) becomes ア
					// (U+30A2).
					this.addChar(c,(char)(c+0x0060));
				}
			}
		}
	}

	/**
	 * カナ文字を変換する。
	 */
	private void addKana(){
		// Widening runs first.
		this.addKanaZenkaku();
		// When both kana flags are set, the narrowing entries added here replace any shared keys,
		// such as the full-width punctuation, because the later put wins.
		this.addKanaHankaku();
	}

	/**
	 * コンストラクタ。
	 * @param flags 変換オプション
	 */

	public UtlStringConverter(int flags) {
		// The whole table is built here, so an instance is ready to convert at once.
		this.configure(flags);
	}

	/**
	 * Can be called again to switch options. The add order matters: if two helpers map the same
	 * character, the later one decides the result.
	 */
	public void configure(int flags) {

		// 初期化/メモリ割当
		this.flags = flags;
		// Clearing first stops mappings from earlier flags from surviving the reconfiguration.
		this.clearChars();

		// 数字を変換する
		this.addNumber();

		// スペースを変換する
		this.addSpace();

		// 英字を変換する
		this.addAlphabet();

		// 記号を変換する
		this.addSign();

		// カナを変換する
		this.addKana();
	}

	/**
	 * 文字列配列に変換する。
	 * @return 変換後の文字列配列を返す
	 */
	public static String[] stringToArray(String str) {
		// One element per UTF-16 code unit; an empty string gives an empty array, and a null
		// argument throws NullPointerException.
		String[] rc = new String[str.length()];

		for (int i = 0;i < rc.length;i++)
			rc[i] = str.substring(i,i+1);
		return rc;
	}
	
	/**
	 * 文字列配列に変換する。
	 * @param str 原始文字列
	 * @param suffix 要素末尾に追加する文字列
	 * @return 変換後の文字列配列を返す
	 */
	public static String[] stringToArray(String str, String suffix) {
		String[] rc = new String[str.length()];

		for (int i = 0; i < rc.length; i++) {
			// Each one-unit element gets the suffix appended; "ab" with suffix "x" gives {"ax",
			// "bx"}.
			rc[i] = str.substring(i,i+1) + suffix;			
		}
		
		// The array length always equals str.length().
		return rc;
	}
	
	/**
	 * インスタンスを生成して返す。
	 * @param flags 変換オプション
	 * @return UtlStringConverterインスタンス。
	 */
	public static UtlStringConverter getInstance(int flags){
		// Each call builds a new instance and its full table; nothing is cached.
		return new UtlStringConverter(flags);
	}

	/**
	 * 変換データを初期化する。
	 */
	public void clearChars() {
		// Both structures are cleared together, because the indexes stored in targetTable refer to
		// positions in replaceValues.
		targetTable.clear();
		replaceValues.clear();
	}

	/**
	 * 変換データを追加する。
	 * @param target 変換前文字
	 * @param replace 変換後文字
	 */
	public void addChar(char target,char replace) {
		// The new value will sit at index n, the current size, so the key stays linked to its
		// value.
		int n = this.replaceValues.size();

		// Hashtable.put replaces any earlier entry for the same character, so the newest mapping
		// is the one convert uses.
		targetTable.put(new Character(target),new Integer(n));
		this.replaceValues.add(String.valueOf(replace));
	}

	/**
	 * 変換データを追加する。
	 * @param target 変換前文字
	 * @param replace 変換後文字
	 */
	public void addChar(char target,String replace) {
		// Same as the char overload, but the replacement may be several characters long, such as a
		// kana plus its voiced mark.
		int n = this.replaceValues.size();

		targetTable.put(new Character(target),new Integer(n));
		this.replaceValues.add(String.valueOf(replace));
	}

	/**
	 * 変換データを追加する。
	 * @param target 変換前文字
	 * @param replace 変換後文字
	 */
	public void addChars(String target,String[] replace) {
		int n;

		// The first new value will go at index n, and character i of target is linked to index n +
		// i.
		n = this.replaceValues.size();
		for (int i = 0;i < target.length();i++) {
			targetTable.put(new Character(target.charAt(i)),new Integer(n + i));
			// replace must hold at least target.length() elements, or this throws
			// ArrayIndexOutOfBoundsException.
			this.replaceValues.add(replace[i]);
		}
	}

	/**
	 * 文字列変換する。
	 * @param str 変換する文字列
	 * @param flags 変換オプション
	 * @return 結果が返る。
	 */
	public static String convert(String str,int flags){
		// Convenient for one-off calls, but each call rebuilds the table; reuse an instance for
		// repeated conversions.
		UtlStringConverter converter = UtlStringConverter.getInstance(flags);

		return converter.convert(str);
	}

	/**
	 * 文字列変換する。
	 * @param str 変換する文字列
	 * @return 結果が返る。
	 */
	public String convert(String str){
		StringBuffer sb  = new StringBuffer();
		int n;

		// The input is read once, so a replacement is never looked up again. With both number
		// flags set, "1１" becomes "１1" instead of the two conversions chaining.
		for (int i = 0;i < str.length();i++) {
			// For half-width kana U+FF61..U+FF9F, the index n computed below is 1..63, which is
			// the row in the JC_HAN tables. Any other character gets 0, which matches no merge
			// rule.
			char c = str.charAt(i);

			// 半角カナ対応表のインデックスを求める
			n = ((c >= 0xff61) && (c <= 0xff9f)) ? ((int)c - 0xff60) : 0;

			// 「ハ」＋「゛」を「バ」に結合する
			if (((flags & NO_MERGE_VOICE_SOUND_MARK) == 0)  && ((flags & KANA_ZENKAKU) > 0) && (i+1 < str.length()) && (str.charAt(i+1) == 0xff9e) && ((n == 19) || ((n >= 22) && (n <= 36)) || ((n >= 42) && (n <= 46)))) {
				// The merge only happens when KANA_ZENKAKU is set and NO_MERGE_VOICE_SOUND_MARK is
				// clear, and only for ｳ (19), ｶ..ﾄ (22..36) and ﾊ..ﾎ (42..46).
				if ((flags & HIRAGANA_ZENKAKU) > 0) {
					// ｳ needs its own case: its base う is U+3046, and adding 1 would give ぇ, so ゔ
					// (U+3094) is written directly. For ｶ (22), 0x4B + 0x3000 + 1 gives が
					// (U+304C).
					if (n == 19)
						sb.append('\u3094');
					else
						sb.append((char)(JC_HANKAKU_TO_ZENHIRA[n]+(char)0x3000+(char)0x0001));
				}
				else if (n == 19)
					sb.append('\u30F4');
				else
					sb.append((char)(JC_HANAKU_TO_ZENKAKU[n]+(char)0x3000+(char)0x0001));
				// Skips the voiced mark that was just merged, so it is not converted again on its
				// own.
				i++;
			}

			// 「ハ」+「゜」を「パ」に結合する
			else if (((flags & NO_MERGE_VOICE_SOUND_MARK) == 0) && ((flags & KANA_ZENKAKU) > 0) && (i+1 < str.length()) && (str.charAt(i+1) == 0xff9f) && ((n >= 42) && (n <= 46))) {
				// The semi-voiced form is the base plus 2. For example ﾊ (42) with ﾟ gives 0x6F +
				// 0x3000 + 2 = U+3071, ぱ.
				if ((flags & HIRAGANA_ZENKAKU) > 0)
					sb.append((char)(JC_HANKAKU_TO_ZENHIRA[n]+(char)0x3000+(char)0x0002));
				else
					sb.append((char)(JC_HANAKU_TO_ZENKAKU[n]+(char)0x3000+(char)0x0002));
				// Skips the merged semi-voiced mark.
				i++;
			}
			else {
				Character ch;
				// Looks the character up in the table built by configure.
				if (this.targetTable.containsKey(ch = new Character(c))) {
					int adr = ((Integer)this.targetTable.get(ch)).intValue();
					// The stored value may be longer than one character, as with "ｶﾞ".
					sb.append(this.replaceValues.get(adr));
				}
				else {
					// Characters with no mapping are copied unchanged.
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

		public static void main(String[] args) {
		// ZENKAKU widens digits and kana: "11ﾊﾝｶｸああ" becomes "１１ハンカクああ", and the hiragana are
		// kept.
		System.out.println(UtlStringConverter.convert("11ﾊﾝｶｸああ",ZENKAKU));
		// HANKAKU narrows digits and kana, including hiragana: あ (row 1, 'q') becomes ｱ, giving
		// "11ﾊﾝｶｸｱｱ222".
		System.out.println(UtlStringConverter.convert("11ﾊﾝｶｸああ２２２",HANKAKU));
		// UPPER_CASE without ALPHABET_ZENKAKU takes the half-width uppercase branch, so "aaaBBBB"
		// becomes "AAABBBB".
		System.out.println(UtlStringConverter.convert("11ﾊﾝｶｸああ２２２aaaBBBB",UPPER_CASE|HANKAKU));
		System.out.println(UtlStringConverter.convert("11ﾊﾝｶｸああ２２２aaaBBBB",LOWER_CASE|HANKAKU));
		// Here ALPHABET_ZENKAKU is set and ALPHABET_HANKAKU is not, so the full-width uppercase
		// branch runs and "aaaBBBB" becomes "ＡＡＡＢＢＢＢ".
		System.out.println(UtlStringConverter.convert("11ﾊﾝｶｸああ２２２aaaBBBB",UPPER_CASE|ZENKAKU));
		// The full-width lowercase branch turns "aaaBBBB" into "ａａａｂｂｂｂ".
		System.out.println(UtlStringConverter.convert("11ﾊﾝｶｸああ２２２aaaBBBB",LOWER_CASE|ZENKAKU));
		System.out.println(UtlStringConverter.convert("11ﾊﾝｶｸああ２２２aaaBBBB",UPPER_CASE|HANKAKU));

	}
}
