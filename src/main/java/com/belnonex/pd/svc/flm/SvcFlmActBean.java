/*
 * Base bean that wraps one T_ACT row and reads its columns through getters. It also holds the
 * shared flag constants, most of them "0" for OFF and "1" for ON. Subclasses say how the row is
 * saved and which second row goes with it. unionData copies the key and record-stamp columns into
 * that other row, so the two stay on the same keys.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueInterface;

import java.io.Serializable;

public abstract class SvcFlmActBean implements Serializable, Cloneable, DocConsts {
	
	public static final String  ACT_RFLG_OFF   = "0";
	public static final String  ACT_RFLG_ON    = "1";
	
	public static final int		ACT_LDAY_DEF   = 0;
	
	public static final int		ACT_RDAY_DEF   = 0;
	
	public static final String  STA_CLAS_INIT  = "00";
	
	public static final String   PRX_FLAG_OFF  = "0";
	@Deprecated
	public static final String  PRX_FLAG_ON    = "1";
	
	@Deprecated
	public static final String   FIN_FLAG_OFF  = "0";
	@Deprecated
	public static final String  FIN_FLAG_ON    = "1";
	
	public static final String   ABB_FLAG_OFF  = "0";
	@Deprecated
	public static final String  ABB_FLAG_ON    = "1";

	public static final String  ACT_ACFG_OFF   = "0";
	@Deprecated
	public static final String  ACT_ACFG_ON    = "1";
	
	/**
	 * The row this bean reads and writes; getActionData returns this same object.
	 */
	protected DocDbRowData actData = null;

	SvcFlmActBean(DocDbRowData actData) {
		this.actData = actData;
	}
	
	/**
	 * Clones the row data as well, so the copy does not share the row object with the original.
	 */
	@Override
	@Deprecated
	public Object clone(){
		try{
			SvcFlmActBean obj = (SvcFlmActBean)super.clone();
			obj.actData = (DocDbRowData)actData.clone();
			return obj;
		}catch(CloneNotSupportedException e){
			throw new InternalError(e.getMessage());
		}
	}
	
	
	/**
	 * Sets the three record-stamp columns to null and leaves the other columns as they are.
	 */
	void clear() throws Exception {

		actData.setString("REC_CYMD", null);
		actData.setString("REC_UYMD", null);
		actData.setString("REC_USNM", null);

	}
	
	public abstract void update(DocContext context) throws Exception;
	
	@Deprecated
	public abstract void delete(DocContext context) throws Exception;
	
	public final DocValueInterface getFlwCode(){
		return actData.getDocValue("FLW_CODE");
	}
	
	public final DocValueInterface getAcbNumb(){
		return actData.getDocValue("ACB_NUMB");
	}

	public final DocValueInterface getActNumb(){
		return actData.getDocValue("ACT_NUMB");
	}

	public final DocValueInterface getActRflg(){
		return actData.getDocValue("ACT_RFLG");
	}

	@Deprecated
	public final DocValueInterface getActLday(){
		return actData.getDocValue("ACT_LDAY");
	}
	
	public final DocValueInterface getActRday(){
		return actData.getDocValue("ACT_RDAY");
	}
	
	public final DocValueInterface getActRdate(){
		return actData.getDocValue( "ACT_RDATE" );
	}
	
	public final DocValueInterface getActAcflg(){
		return actData.getDocValue( "ACT_ACFG" );
	}

	
	/**
	 * Copies the flow code, action-box number, action number and the three record-stamp values
	 * into the given row, putting each value in by name.
	 */
	protected void unionData(DocDbRowData prpData){

		prpData.setDocValue( actData.getDocValue("FLW_CODE") );
		prpData.setDocValue( actData.getDocValue("ACB_NUMB" ) );
		prpData.setDocValue( actData.getDocValue("ACT_NUMB" ) );
		prpData.setDocValue( actData.getDocValue("REC_CYMD" ) );
		prpData.setDocValue( actData.getDocValue("REC_UYMD" ) );
		prpData.setDocValue( actData.getDocValue("REC_USNM" ) );
	}

	public final DocDbRowData getActionData(){
		return actData;
	}


	public abstract DocDbRowData getPrpData();

}
