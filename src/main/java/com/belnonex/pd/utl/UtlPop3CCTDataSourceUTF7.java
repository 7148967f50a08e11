package com.belnonex.pd.utl;
public class UtlPop3CCTDataSourceUTF7 extends UtlPop3CCTDataSource {
}
