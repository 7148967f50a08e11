package com.belnonex.pd.v4.controller.basic;

import org.apache.wicket.IClusterable;

/**
 * ビーンの共通インターフェースです。<br>
 */
public interface IBean
		extends IClusterable
{
}
