package com.belnonex.pd.slt;

import java.io.Serializable;

/**
 * ベースbeanクラスです。
 * 
 */
public abstract class SltBaseBean
		implements Serializable, SltConsts {
}
