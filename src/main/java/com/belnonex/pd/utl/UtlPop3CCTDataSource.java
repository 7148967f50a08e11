package com.belnonex.pd.utl;
public class UtlPop3CCTDataSource {
}
