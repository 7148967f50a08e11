/*
 * Wraps one system setting row held in a DocDbRowData and exposes its SYS_CLAS, SYS_SKEY,
 * SYS_SVAL, SYS_DVAL and SYS_COMM columns as string values. SysSettingDetailController builds this
 * bean from SvcDetailPropertyV4 beans and turns it back into them.
 */
package com.belnonex.pd.v4.controller.syssetting;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

public class SysSettingDetailBean extends AbstractBean<SysSettingDetailBean>
{
	/** Serial version. */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * 
	 * @param argDbRowData DocDbRowData
	 */
	public SysSettingDetailBean(DocDbRowData argDbRowData)
	{
		super(argDbRowData);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final boolean equalsImpl(SysSettingDetailBean argBean)
	{
		// Equality rests on SYS_SKEY alone, so two beans with the same key still compare equal
		// even when their class, values or comment differ.
		return this.getSysSkey().equals(argBean.getSysSkey());
	}

	/**
	 * SYS_CLAS.
	 * 
	 * @return ValueString
	 */
	public final ValueString getSysClas()
	{
		return this.getValueString("SYS_CLAS");
	}

	/**
	 * SYS_SKEY.
	 * 
	 * @return ValueString
	 */
	public final ValueString getSysSkey()
	{
		return this.getValueString("SYS_SKEY");
	}

	/**
	 * SYS_SVAL.
	 * 
	 * @return ValueString
	 */
	public final ValueString getSysSval()
	{
		return this.getValueString("SYS_SVAL");
	}

	/**
	 * SYS_DVAL.
	 * 
	 * @return ValueString
	 */
	public final ValueString getSysDval()
	{
		return this.getValueString("SYS_DVAL");
	}

	/**
	 * SYS_COMM.
	 * 
	 * @return ValueString
	 */
	public final ValueString getSysComm()
	{
		return this.getValueString("SYS_COMM");
	}
}
