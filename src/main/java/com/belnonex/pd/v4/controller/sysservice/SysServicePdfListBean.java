/*
 * Wraps one PDF service list row held in a DocDbRowData and exposes its SSP_NUMB, SSP_NAMM and
 * SSP_SETI columns as typed values.
 */
package com.belnonex.pd.v4.controller.sysservice;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueClob;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

public class SysServicePdfListBean extends AbstractBean<SysServicePdfListBean>
{
	/** Serial version. */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * 
	 * @param argDbRowData DocDbRowData
	 */
	public SysServicePdfListBean(DocDbRowData argDbRowData)
	{
		super(argDbRowData);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final boolean equalsImpl(SysServicePdfListBean argBean)
	{
		// Two list beans are equal when their SSP_NUMB values are equal; SSP_NAMM and SSP_SETI are
		// ignored, so rows sharing a number compare equal.
		return this.getSspNumb().equals(argBean.getSspNumb());
	}

	/**
	 * SSP_NUMB.
	 * 
	 * @return ValueInteger
	 */
	public final ValueInteger getSspNumb()
	{
		return this.getValueInteger("SSP_NUMB");
	}

	/**
	 * SSP_NAMM.
	 * 
	 * @return ValueString
	 */
	public final ValueString getSspNamm()
	{
		return this.getValueString("SSP_NAMM");
	}

	/**
	 * SSP_SETI.
	 * 
	 * @return ValueClob
	 */
	public final ValueClob getSspSeti()
	{
		// SSP_SETI is read as a CLOB value rather than as a string like SSP_NAMM.
		return this.getValueClob("SSP_SETI");
	}
}
