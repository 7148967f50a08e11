/*
 * Gives lazily created access to other document services and two read queries. Each private getter
 * asks getSvc for a service by name and, when that returns null, builds the service and registers
 * it with addSvc, so later lookups on this object can get the registered instance.
 * getSyncServerList reads the V_FLOSVR rows of one flow and collects the distinct server codes
 * that differ from the local server's. Both getDocOssInfos overloads read V_DOCOSS rows for a
 * document code and business IDN, sorted by SVR_CODE; one of them also narrows the rows to a
 * single server.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.cominfo.SvcComInfo;
import com.belnonex.pd.svc.cominfo.SvcComInfoFactory;
import com.belnonex.pd.svc.dom.SvcDocMaster;
import com.belnonex.pd.svc.dom.SvcDocMasterFactory;
import com.belnonex.pd.svc.flow.SvcFloCreAct;
import com.belnonex.pd.svc.flow.SvcFloCreActFactory;
import com.belnonex.pd.svc.flow.SvcFlow;
import com.belnonex.pd.svc.flow.SvcFlowFactory;
import com.belnonex.pd.svc.group.SvcGroup;
import com.belnonex.pd.svc.group.SvcGroupFactory;
import com.belnonex.pd.svc.server.SvcServerMaster;

import java.util.HashSet;
import java.util.Set;

/**
 * The services registered by the getters belong to the SvcCom registry of this instance, not to a
 * shared global.
 */
public class SvcDocClient
    extends SvcCom
    implements DocDbTableConsts, DocConsts {

    /**
     * コンストラクタです。
     */
    @Deprecated
    public SvcDocClient( DocContext context )
        throws Exception
    {
        // Does nothing beyond passing the context to SvcCom; every service is created later, on
        // first use.
        super(context);
    }
    
    /**
     * SvcDocMasterを取得する（未生成の場合は生成して登録する）。
     * @deprecated 
     * @return SvcDocMaster
     * @throws Exception
     */
    @Deprecated
    private SvcDocMaster getSvcDocMaster()
    throws Exception
    {
        // The cast assumes that anything registered under this name is a SvcDocMaster; any other
        // type there throws ClassCastException.
        SvcDocMaster svc = (SvcDocMaster)getSvc("SvcDocMaster");
        if( svc == null )
        {
            svc = SvcDocMasterFactory.create(context);
            // Registers the new instance by way of addSvc, so that the next lookup by name can
            // return it instead of building another.
            addSvc(svc);
        }
        return svc;
    }
    
    /**
     * SvcComInfoを取得する（未生成の場合は生成して登録する）。
     *
     * @throws Exception
     */
    @Deprecated
    protected SvcComInfo getSvcComInfo()
        throws Exception
    {
        SvcComInfo svc = (SvcComInfo)getSvc("SvcComInfo");
        if( svc == null )
        {
            svc = SvcComInfoFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    /**
     * SvcDocDatを取得する（未生成の場合は生成して登録する）。
     * @throws Exception
     */
    @Deprecated
    private SvcDocDat getSvcDocDat()
        throws Exception
    {
        SvcDocDat svc = (SvcDocDat)getSvc("SvcDocDat");
        if( svc == null )
        {
            svc = SvcDocDatFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    /**
     * SvcGroupを取得する（未生成の場合は生成して登録する）。
     * @throws Exception
     */
    @Deprecated
    private SvcGroup getSvcGroup()
         throws Exception
     {
         SvcGroup svc = (SvcGroup)getSvc("SvcGroup");
         if( svc == null )
         {
             svc = SvcGroupFactory.create(context);
             addSvc(svc);
         }
         return svc;
     }

    /**
     * SvcDocDreを取得する（未生成の場合は生成して登録する）。
     * @throws Exception
     */
    @Deprecated
    private SvcDocDre getSvcDocDre()
        throws Exception
    {
        SvcDocDre svc = (SvcDocDre)getSvc("SvcDocDre");
        if( svc == null )
        {
            svc = SvcDocDreFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    /**
     * SvcDocOldを取得する（未生成の場合は生成して登録する）。
     * @throws Exception
     */
    @Deprecated
    private SvcDocOld getSvcDocOld()
        throws Exception
    {
        SvcDocOld svc = (SvcDocOld)getSvc("SvcDocOld");
        if( svc == null )
        {
            svc = SvcDocOldFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    /**
     * SvcDocBidを取得する（未生成の場合は生成して登録する）。
     * @throws Exception
     */
    @Deprecated
    private SvcDocBid getSvcDocBid()
        throws Exception
    {
        SvcDocBid svc = (SvcDocBid)getSvc("SvcDocBid");
        if( svc == null )
        {
            svc = SvcDocBidFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    /**
     * SvcFloCreActを取得する（未生成の場合は生成して登録する）。
     * @throws Exception
     */
    @Deprecated
    private SvcFloCreAct getSvcFloCreAct()
        throws Exception
    {
        SvcFloCreAct svc = (SvcFloCreAct)getSvc("SvcFloCreAct");
        if( svc == null )
        {
            svc = SvcFloCreActFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    /**
     * SvcFlowを取得する（未生成の場合は生成して登録する）。
     * @throws Exception
     */
    @Deprecated
    private SvcFlow getSvcFlow()
        throws Exception
    {
        SvcFlow svc = (SvcFlow)getSvc("SvcFlow");
        if( svc == null )
        {
            svc = SvcFlowFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    /**
     * SvcDocを取得する（未生成の場合は生成して登録する）。
     * @throws Exception
     */
    @Deprecated
    private SvcDoc getSvcDoc()
        throws Exception
    {
        SvcDoc svc = (SvcDoc)getSvc("SvcDoc");
        if( svc == null )
        {
            // SvcDoc is built with its constructor, while the other services here come from their
            // factories.
            svc = new SvcDoc(context);
            addSvc(svc);
        }
        return svc;
    }

    /**
     * SvcDocPdfを取得する（未生成の場合は生成して登録する）。
     * @throws Exception
     */
    @Deprecated
    private SvcDocPdf getSvcDocPdf()
        throws Exception
    {
        SvcDocPdf svc = (SvcDocPdf)getSvc("SvcDocPdf");
        if( svc == null )
        {
            svc = SvcDocPdfFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }
    
    /**
     * マシン間同期の対象となるサーバ名を取得する(workflow管理ごとに参照)
     *
     * @param flwCode フローコード
     * @return 取得されたサーバ名の一覧
     * @throws Exception
     */
    @Deprecated
    public Set getSyncServerList(String flwCode)
        throws Exception
    {
        // 処理戻り情報
        final Set svrList = new HashSet();

        // 自サーバコード
        String svrCode = SvcServerMaster.getOwnServerCode(context);
        // WHERE句
        final DocWhere where = new DocWhere(context);

        // The two-argument createValue sets the flow code at creation time, instead of calling
        // setString afterwards.
        DocValueInterface value = context.createValue("FLW_CODE",flwCode);
        where.and(new DocWhereCompare(context,DocWhereCompare.EQ,value));

        //結果テーブル
        final DocDbTable table = new DocDbTable(context,"V_FLOSVR");

        // Passes no sort order; the result is a set, so row order doesn't matter.
        select(table,table.getTableName(),where,null,null);
        // Each row gives one candidate code. An OTR_SVCD of "00000" becomes the local server code,
        // and a null ACB_OSCD falls back to that value. The candidate is added only if it differs
        // from the local code. For example, with local code S1: (00000, null) gives S1 and is
        // skipped; (S2, null) adds S2; (S3, S2) gives S2 again, and the set keeps one copy.
        for (table.rowFirst(); ! table.isEndOfRow(); table.rowNext())
        {
            // 他マシンのサーバ
            String otrSvcd = table.getString("OTR_SVCD");
            // 取引先が全管理所の場合
            if (otrSvcd.equals("00000"))
            {
                // 自サーバとする
                otrSvcd = svrCode;
            }
            // 依頼元の事業所コード
            String acbOscd = table.getString("ACB_OSCD");
            // 値なし
            if (acbOscd == null)
            {
                // 取引先を依頼元とみなす
                acbOscd = otrSvcd;
            }

            // 自サーバと異なる場合のみ
            if (! svrCode.equals(acbOscd))
            {
                // 一覧追加
                svrList.add(acbOscd);
            }
        }
        // This is a raw Set of String codes. It is empty when the flow has no rows or when every
        // row resolves to the local server.
        return(svrList);
    }

    /**
     * 文書取引情報を取得する。
     *
     * @param    docCode            [I] 文書コード
     * @param    comEdin             [I] ビジネスＩＤ
     * @return   文書取引情報テーブル
     * *************************************************************************
     */
    @Deprecated
    public  DocDbTable getDocOssInfos( final String docCode, final String comEdin )
        throws Exception
    {
        try
        {
			final DocDbTable table = new DocDbTable( context, "V_DOCOSS" );

			final DocWhere   where = new DocWhere( context );
            // Both DOC_CODE and COM_EDIN must match. The values are set at creation time through
            // the two-argument createValue.
            final DocValueInterface docDocCode = context.createValue( "DOC_CODE", docCode );
            where.and( new DocWhereCompare(context, DocWhereCompare.EQ, docDocCode ) );
            final DocValueInterface docComEdin = context.createValue( "COM_EDIN", comEdin );
            where.and( new DocWhereCompare(context, DocWhereCompare.EQ, docComEdin) );

            final DocOrder order = new DocOrder( context );
            // Sorting by SVR_CODE lists the trade rows of each server in code order.
            order.add("SVR_CODE");

            select(table,table.getTableName(),where,null,order);
			return table;
        }
        catch( Exception e )
        {
            // Any failure in building or running the query is rethrown with code RDB000-E.
            throw createException( "getting of oss informations failed.", "RDB000-E", e );
        }
    }

    /**
     * 文書取引情報を取得する。
     *
     * @param    docCode            [I] 文書コード
     * @param    comEdin             [I] ビジネスＩＤ
     * @param    svrCode            [I] サーバコード
     * @return   文書取引情報テーブル
     * *************************************************************************
     */
    @Deprecated
    public  DocDbTable getDocOssInfos( final String docCode, final String comEdin,
    final String svrCode )
        throws Exception
    {

        try
        {
            final DocDbTable table = new DocDbTable( context, "V_DOCOSS" );

            final DocWhere   where = new DocWhere( context );

            final DocValueInterface docDocCode = context.createValue( "DOC_CODE", docCode );
            where.and( new DocWhereCompare(context, DocWhereCompare.EQ, docDocCode ) );

            final DocValueInterface docComEdin = context.createValue( "COM_EDIN", comEdin );
            where.and( new DocWhereCompare(context, DocWhereCompare.EQ, docComEdin) );

            // This third condition fixes SVR_CODE, so every returned row shares one server code.
            // The sort clause is kept the same as in the two-argument form.
            final DocValueInterface docSvrCode = context.createValue( "SVR_CODE", svrCode );
            where.and( new DocWhereCompare(context, DocWhereCompare.EQ, docSvrCode) );

            final DocOrder order = new DocOrder( context );
            order.add("SVR_CODE");

            select(table,table.getTableName(),where,null,order);
            return table;
        }
        catch( Exception e )
        {
            throw createException( "getting of oss informations failed.", "RDB000-E", e );
        }
    }
}
