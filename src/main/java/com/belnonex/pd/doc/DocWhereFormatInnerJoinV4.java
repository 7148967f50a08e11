package com.belnonex.pd.doc;

/**
 * DocWhereFormatInnerJoinV4
 *
 */
public class DocWhereFormatInnerJoinV4 extends DocWhereFormatV4 {

    /**
     * @param argSql sql
     * @param argParams params
     */
    public DocWhereFormatInnerJoinV4(String argSql, DocWhereInterface...argParams) {
        // DocWhereFormatV4.toPsDbString checks for this type to qualify column names with T_DAB.
        super(argSql, argParams);
    }

}
