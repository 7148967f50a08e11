package com.belnonex.pd.slt;

/**
 * 表示カラーコード定数。<br>
 * 
 */
public interface SltColor {

	/** メニュー表示色1(Gray) */
	String COL_MENU1 = "#E7EBE2";

	/** メニュー表示色2(Green) */
	String COL_MENU2 = "#B9FB84";

	/** メニュー表示色3(Silver) */
	String COL_MENU3 = "#C0C0C0";

	/** メニュー  ＨＲ  色 */
	String COL_MENU_HR1 = "#A6B595";

	/** メニュー  FONT  色 */
	String COL_FONT2 = "#000000";

	/** マスタ(Orange) */
	String COL_MASTER1 = "#FFBD24";

	/** マスタ(LightOrange) */
	String COL_MASTER2 = "#FFE4CA";

	/** 一般(Green) */
	String COL_GENERAL1 = "#66CC00";

	/** 一般(LightGreen) */
	String COL_GENERAL2 = "#E4FFCA";

	/** 一般(DeepBlue) */
	String COL_GENERAL3 = "#002094";

	/** 表題(LightBlue) */
	String COL_GENERAL4 = "#B5D7F7";

	/** 表の色(Gray) */
	String COL_HEAD1 = "#999999";

	/** DataHead、表の色(GrayWhite) */
	String COL_HEAD2 = "#CCCCCC";

	/** 表の色(SkyBlue) */
	String COL_TABLE1 = "#99E2EC";

	/** 表項目(LightSkyBlue) */
	String COL_TABLE2 = "#E0F1FC";

	/** 表項目(White) */
	String COL_TABLE3 = "#FFFFFF";

	/** 線、TextBox色(Gray) */
	String COL_FONT1 = "#999999";

	/** 出典・Bold(White) */
	String COL_FONT3 = "#FFFFFF";

	/** 選択された時の色(Yellow)(SelectColor) */
	String COL_SELECT1 = "#FFFF00";

	/** ACTIONBOX下部リンクイメージ境界線色1キー文字列 */
	@Deprecated
	String COL_ACB_OS1 = "/sys/color/actionbox/background/otherserver1";

	/** ACTIONBOX下部リンクイメージ境界線色2キー文字列 */
	@Deprecated
	String COL_ACB_OS2 = "/sys/color/actionbox/background/otherserver2";
}
