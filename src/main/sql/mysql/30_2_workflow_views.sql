-- Part 3: views of flows, requests, participants, automatic jobs and ICOP, and the document
-- views that join flow tables (they load after the flow tables).

-- Document masters used by the flow masters filed in a category (T_CAF -> T_PCR).
CREATE VIEW V_DOMCATLST AS
select distinct M.DOC_MCOD as COM_CODE, M.COM_NAMM, cast(null as char(200)) as COM_NAMS,
       F.CAT_CODE, M.GRP_CGCD
  from T_CAF F join T_PCR P on P.FLW_CODE = F.COM_CODE join T_DOM M on M.DOC_MCOD = P.DOC_MCOD;

-- Flow masters (FLW_CODE FM...) with the name of their company.
CREATE VIEW V_FLMLST AS
select F.*, F.FLW_CODE as COM_CODE, cast(null as char(200)) as COM_NAMS, G.GRP_NAMM as CMP_NAMM, G.GRP_NAMS as CMP_NAMS
  from T_FLW F left join T_GRP G on G.GRP_CODE = F.GRP_CGCD
 where F.FLW_CODE like 'FM%';

CREATE VIEW V_SELFLMLST AS
select F.*, F.FLW_CODE as COM_CODE, cast(null as char(200)) as COM_NAMS, G.GRP_NAMM as CMP_NAMM, G.GRP_NAMS as CMP_NAMS
  from T_FLW F left join T_GRP G on G.GRP_CODE = F.GRP_CGCD
 where F.FLW_CODE like 'FM%';

CREATE VIEW V_FLMKIN AS
select F.*, F.FLW_CODE as COM_CODE, cast(null as char(200)) as COM_NAMS, G.GRP_NAMM as CMP_NAMM, G.GRP_NAMS as CMP_NAMS
  from T_FLW F left join T_GRP G on G.GRP_CODE = F.GRP_CGCD
 where F.FLW_CODE like 'FM%';

CREATE VIEW V_ONCREFLW AS
select F.*, A.ACB_NUMB from T_FLW F
  join T_ACB B on B.FLW_CODE = F.FLW_CODE and B.ACB_CLAS = '10'
  join T_ACT A on A.FLW_CODE = B.FLW_CODE and A.ACB_NUMB = B.ACB_NUMB and A.STA_CLAS = '10'
 where F.FLW_CODE like 'FF%' and F.STA_CLAS = '50';

-- Flow masters filed in a category (T_CAF).
CREATE VIEW V_CAFLST AS
select F.*, C.CAT_CODE, C.LIN_CLAS, C.COM_CLAS
  from T_CAF C join T_FLW F on F.FLW_CODE = C.COM_CODE;

CREATE VIEW V_DOCSELFLM AS
select F.*, C.CAT_CODE, C.LIN_CLAS, C.COM_CLAS
  from T_CAF C join T_FLW F on F.FLW_CODE = C.COM_CODE;

-- Document masters that the flow masters of a category create (T_CAF -> T_PCR -> T_DOM).
CREATE VIEW V_SELCAFDOMLST AS
select M.*, G.GRP_NAMM as CMP_NAMM,
       G.GRP_NAMS as CMP_NAMS, C.CAT_CODE, P.FLW_CODE
  from T_CAF C join T_PCR P on P.FLW_CODE = C.COM_CODE join T_DOM M on M.DOC_MCOD = P.DOC_MCOD
  left join T_GRP G on G.GRP_CODE = M.GRP_CGCD;

-- Steps of a flow, and flow masters with a step (selection of a step).
CREATE VIEW V_FLOACB AS
select B.*, F.COM_NAMM, F.FLW_KINM, F.GRP_CGCD, F.STA_CLAS
  from T_ACB B join T_FLW F on F.FLW_CODE = B.FLW_CODE;

CREATE VIEW V_FLMACB AS
select B.*, F.COM_NAMM, F.FLW_KINM, F.GRP_CGCD, F.DSP_ORDR,
       G.GRP_NAMM as CMP_NAMM, G.GRP_NAMS as CMP_NAMS
  from T_ACB B join T_FLW F on F.FLW_CODE = B.FLW_CODE left join T_GRP G on G.GRP_CODE = F.GRP_CGCD;

CREATE VIEW V_FLMACBLST AS
select F.*, B.ACB_NUMB, B.ACB_NAMM, B.ACB_CLAS, B.ACB_ORDR,
       G.GRP_NAMM as CMP_NAMM, G.GRP_NAMS as CMP_NAMS
  from T_ACB B join T_FLW F on F.FLW_CODE = B.FLW_CODE left join T_GRP G on G.GRP_CODE = F.GRP_CGCD
 where F.FLW_CODE like 'FM%';

-- Actions with their step and the processor's mail settings (latest and stored editions).
CREATE VIEW V_FLOACT AS
select A.*, B.ACB_CLAS, B.ACB_ORDR, B.ACB_NAMM, F.STA_CLAS as FLW_STAT,
       U.USR_MAIL, U.USR_LANG, U.USR_NAMM, U.USR_LGCD
  from T_ACT A join T_ACB B on B.FLW_CODE = A.FLW_CODE and B.ACB_NUMB = A.ACB_NUMB
  join T_FLW F on F.FLW_CODE = A.FLW_CODE
  left join T_USR U on U.USR_CODE = A.ACT_PUCD;

CREATE VIEW V_OFLOACT AS
select A.*, B.ACB_CLAS, B.ACB_ORDR, B.ACB_NAMM, F.STA_CLAS as FLW_STAT,
       U.USR_MAIL, U.USR_LANG, U.USR_NAMM, U.USR_LGCD
  from T_OACT A join T_OACB B on B.FLW_CODE = A.FLW_CODE and B.ACB_NUMB = A.ACB_NUMB
  join T_OFLW F on F.FLW_CODE = A.FLW_CODE
  left join T_USR U on U.USR_CODE = A.ACT_PUCD;

-- Steps and actions of a flow in step order (the storage page and the HTML export read new and old flows).
-- ACB_FLAG (a step left out of the exported history when '1') is written by no code: unset reads as '0'.
CREATE VIEW V_ACBACT AS
select A.*, B.ACB_CLAS, B.ACB_ORDR, B.ACB_NAMM, coalesce(B.ACB_FLAG, '0') as ACB_FLAG, B.ACB_OFLG,
       B.ACB_SFLG, B.ACB_PFLG, B.ACB_DISM, B.PRA_CLAS, F.COM_NAMM, (select R.COM_CODE from T_ACR R
        where R.FLW_CODE = A.FLW_CODE order by R.ACR_CRFL limit 1) as CAT_CODE
  from T_ACT A join T_ACB B on B.FLW_CODE = A.FLW_CODE and B.ACB_NUMB = A.ACB_NUMB
  join T_FLW F on F.FLW_CODE = A.FLW_CODE;

CREATE VIEW V_ACBACT_N AS
select A.*, B.ACB_CLAS, B.ACB_ORDR, B.ACB_NAMM, coalesce(B.ACB_FLAG, '0') as ACB_FLAG, B.ACB_OFLG,
       B.ACB_SFLG, B.ACB_PFLG, B.ACB_DISM, B.PRA_CLAS, F.COM_NAMM, (select R.COM_CODE from T_ACR R
        where R.FLW_CODE = A.FLW_CODE order by R.ACR_CRFL limit 1) as CAT_CODE
  from T_ACT A join T_ACB B on B.FLW_CODE = A.FLW_CODE and B.ACB_NUMB = A.ACB_NUMB
  join T_FLW F on F.FLW_CODE = A.FLW_CODE;

CREATE VIEW V_ACBACT_O AS
select A.*, B.ACB_CLAS, B.ACB_ORDR, B.ACB_NAMM, coalesce(B.ACB_FLAG, '0') as ACB_FLAG, B.ACB_OFLG,
       B.ACB_SFLG, B.ACB_PFLG, B.ACB_DISM, B.PRA_CLAS, F.COM_NAMM, (select R.COM_CODE from T_OACR R
        where R.FLW_CODE = A.FLW_CODE order by R.ACR_CRFL limit 1) as CAT_CODE
  from T_OACT A join T_OACB B on B.FLW_CODE = A.FLW_CODE and B.ACB_NUMB = A.ACB_NUMB
  join T_OFLW F on F.FLW_CODE = A.FLW_CODE;

-- Participants of each action: creator (PCR), approvers (PAP), distribution (PDI), of the latest
-- (V_FLO*), stored (V_OFLO*) and master (V_FLM*) flows; the code fills the names COM_UMMn itself.
CREATE VIEW V_FLOPCR AS
select P.*, D.STA_CLAS, A.ACT_RFLG, U.USR_NAMM, U.USR_NAMS, M.COM_NAMM as DOM_NAMM, M.COM_NAMM,
       cast(null as char(200)) as COM_NAMS, D.COM_NAMM as DOC_NAMM, D.COM_EUMM
  from T_PCR P left join T_ACT A on A.FLW_CODE = P.FLW_CODE and A.ACB_NUMB = P.ACB_NUMB and A.ACT_NUMB = P.ACT_NUMB
  left join T_USR U on U.USR_CODE = P.USR_CODE
  left join T_DOM M on M.DOC_MCOD = P.DOC_MCOD
  left join T_DOC D on D.DOC_CODE = P.DOC_CODE and D.COM_EDIN = P.COM_EDIN and D.COM_LANG = '00';

CREATE VIEW V_OFLOPCR AS
select P.*, D.STA_CLAS, A.ACT_RFLG, U.USR_NAMM, U.USR_NAMS, M.COM_NAMM as DOM_NAMM, M.COM_NAMM,
       cast(null as char(200)) as COM_NAMS, D.COM_NAMM as DOC_NAMM, D.COM_EUMM
  from T_OPCR P left join T_OACT A on A.FLW_CODE = P.FLW_CODE and A.ACB_NUMB = P.ACB_NUMB and A.ACT_NUMB = P.ACT_NUMB
  left join T_USR U on U.USR_CODE = P.USR_CODE
  left join T_DOM M on M.DOC_MCOD = P.DOC_MCOD
  left join T_ODOC D on D.DOC_CODE = P.DOC_CODE and D.COM_EDIN = P.COM_EDIN and D.COM_LANG = '00';

CREATE VIEW V_FLMPCR AS
select P.*, A.STA_CLAS, A.ACT_RFLG, U.USR_NAMM, U.USR_NAMS, M.COM_NAMM as DOM_NAMM, M.COM_NAMM,
       cast(null as char(200)) as COM_NAMS, D.COM_NAMM as DOC_NAMM, D.COM_EUMM
  from T_PCR P left join T_ACT A on A.FLW_CODE = P.FLW_CODE and A.ACB_NUMB = P.ACB_NUMB and A.ACT_NUMB = P.ACT_NUMB
  left join T_USR U on U.USR_CODE = P.USR_CODE
  left join T_DOM M on M.DOC_MCOD = P.DOC_MCOD
  left join T_DOC D on D.DOC_CODE = P.DOC_CODE and D.COM_EDIN = P.COM_EDIN and D.COM_LANG = '00';

CREATE VIEW V_FLOPAP AS
select P.*, A.STA_CLAS, cast(null as char(200)) as COM_UMM1, cast(null as char(200)) as COM_UMM2, cast(null as char(200)) as COM_UMM3, cast(null as char(200)) as COM_UMM4, cast(null as char(200)) as COM_UMM5, cast(null as char(200)) as COM_UMM6, cast(null as char(200)) as COM_UMM7, cast(null as char(200)) as COM_UMM8, cast(null as char(200)) as COM_UMM9, cast(null as char(200)) as COM_UMM10, cast(null as char(200)) as COM_UMS1, cast(null as char(200)) as COM_UMS2, cast(null as char(200)) as COM_UMS3, cast(null as char(200)) as COM_UMS4, cast(null as char(200)) as COM_UMS5, cast(null as char(200)) as COM_UMS6, cast(null as char(200)) as COM_UMS7, cast(null as char(200)) as COM_UMS8, cast(null as char(200)) as COM_UMS9, cast(null as char(200)) as COM_UMS10, S.COM_NAMM as SUF_MNMM, cast(null as char(200)) as SUF_MNMS,
       X.COM_NAMM as SUF_NAMM, cast(null as char(200)) as SUF_NAMS
  from T_PAP P left join T_ACT A on A.FLW_CODE = P.FLW_CODE and A.ACB_NUMB = P.ACB_NUMB and A.ACT_NUMB = P.ACT_NUMB
  left join T_FLW S on S.FLW_CODE = P.FLW_MCOD
  left join T_FLW X on X.FLW_CODE = P.SUF_CODE;

CREATE VIEW V_OFLOPAP AS
select P.*, A.STA_CLAS, cast(null as char(200)) as COM_UMM1, cast(null as char(200)) as COM_UMM2, cast(null as char(200)) as COM_UMM3, cast(null as char(200)) as COM_UMM4, cast(null as char(200)) as COM_UMM5, cast(null as char(200)) as COM_UMM6, cast(null as char(200)) as COM_UMM7, cast(null as char(200)) as COM_UMM8, cast(null as char(200)) as COM_UMM9, cast(null as char(200)) as COM_UMM10, cast(null as char(200)) as COM_UMS1, cast(null as char(200)) as COM_UMS2, cast(null as char(200)) as COM_UMS3, cast(null as char(200)) as COM_UMS4, cast(null as char(200)) as COM_UMS5, cast(null as char(200)) as COM_UMS6, cast(null as char(200)) as COM_UMS7, cast(null as char(200)) as COM_UMS8, cast(null as char(200)) as COM_UMS9, cast(null as char(200)) as COM_UMS10, S.COM_NAMM as SUF_MNMM, cast(null as char(200)) as SUF_MNMS,
       X.COM_NAMM as SUF_NAMM, cast(null as char(200)) as SUF_NAMS
  from T_OPAP P left join T_OACT A on A.FLW_CODE = P.FLW_CODE and A.ACB_NUMB = P.ACB_NUMB and A.ACT_NUMB = P.ACT_NUMB
  left join T_FLW S on S.FLW_CODE = P.FLW_MCOD
  left join T_FLW X on X.FLW_CODE = P.SUF_CODE;

CREATE VIEW V_FLMPAP AS
select P.*, A.STA_CLAS, cast(null as char(200)) as COM_UMM1, cast(null as char(200)) as COM_UMM2, cast(null as char(200)) as COM_UMM3, cast(null as char(200)) as COM_UMM4, cast(null as char(200)) as COM_UMM5, cast(null as char(200)) as COM_UMM6, cast(null as char(200)) as COM_UMM7, cast(null as char(200)) as COM_UMM8, cast(null as char(200)) as COM_UMM9, cast(null as char(200)) as COM_UMM10, cast(null as char(200)) as COM_UMS1, cast(null as char(200)) as COM_UMS2, cast(null as char(200)) as COM_UMS3, cast(null as char(200)) as COM_UMS4, cast(null as char(200)) as COM_UMS5, cast(null as char(200)) as COM_UMS6, cast(null as char(200)) as COM_UMS7, cast(null as char(200)) as COM_UMS8, cast(null as char(200)) as COM_UMS9, cast(null as char(200)) as COM_UMS10, S.COM_NAMM as SUF_MNMM, cast(null as char(200)) as SUF_MNMS,
       X.COM_NAMM as SUF_NAMM, cast(null as char(200)) as SUF_NAMS
  from T_PAP P left join T_ACT A on A.FLW_CODE = P.FLW_CODE and A.ACB_NUMB = P.ACB_NUMB and A.ACT_NUMB = P.ACT_NUMB
  left join T_FLW S on S.FLW_CODE = P.FLW_MCOD
  left join T_FLW X on X.FLW_CODE = P.SUF_CODE;

CREATE VIEW V_FLOPDI AS
select P.*, A.STA_CLAS, cast(null as char(200)) as COM_UMM1, cast(null as char(200)) as COM_UMM2, cast(null as char(200)) as COM_UMM3, cast(null as char(200)) as COM_UMM4, cast(null as char(200)) as COM_UMM5, cast(null as char(200)) as COM_UMM6, cast(null as char(200)) as COM_UMM7, cast(null as char(200)) as COM_UMM8, cast(null as char(200)) as COM_UMM9, cast(null as char(200)) as COM_UMM10, cast(null as char(200)) as COM_UMS1, cast(null as char(200)) as COM_UMS2, cast(null as char(200)) as COM_UMS3, cast(null as char(200)) as COM_UMS4, cast(null as char(200)) as COM_UMS5, cast(null as char(200)) as COM_UMS6, cast(null as char(200)) as COM_UMS7, cast(null as char(200)) as COM_UMS8, cast(null as char(200)) as COM_UMS9, cast(null as char(200)) as COM_UMS10
  from T_PDI P left join T_ACT A on A.FLW_CODE = P.FLW_CODE and A.ACB_NUMB = P.ACB_NUMB and A.ACT_NUMB = P.ACT_NUMB;

CREATE VIEW V_OFLOPDI AS
select P.*, A.STA_CLAS, cast(null as char(200)) as COM_UMM1, cast(null as char(200)) as COM_UMM2, cast(null as char(200)) as COM_UMM3, cast(null as char(200)) as COM_UMM4, cast(null as char(200)) as COM_UMM5, cast(null as char(200)) as COM_UMM6, cast(null as char(200)) as COM_UMM7, cast(null as char(200)) as COM_UMM8, cast(null as char(200)) as COM_UMM9, cast(null as char(200)) as COM_UMM10, cast(null as char(200)) as COM_UMS1, cast(null as char(200)) as COM_UMS2, cast(null as char(200)) as COM_UMS3, cast(null as char(200)) as COM_UMS4, cast(null as char(200)) as COM_UMS5, cast(null as char(200)) as COM_UMS6, cast(null as char(200)) as COM_UMS7, cast(null as char(200)) as COM_UMS8, cast(null as char(200)) as COM_UMS9, cast(null as char(200)) as COM_UMS10
  from T_OPDI P left join T_OACT A on A.FLW_CODE = P.FLW_CODE and A.ACB_NUMB = P.ACB_NUMB and A.ACT_NUMB = P.ACT_NUMB;

CREATE VIEW V_FLMPDI AS
select P.*, A.STA_CLAS, cast(null as char(200)) as COM_UMM1, cast(null as char(200)) as COM_UMM2, cast(null as char(200)) as COM_UMM3, cast(null as char(200)) as COM_UMM4, cast(null as char(200)) as COM_UMM5, cast(null as char(200)) as COM_UMM6, cast(null as char(200)) as COM_UMM7, cast(null as char(200)) as COM_UMM8, cast(null as char(200)) as COM_UMM9, cast(null as char(200)) as COM_UMM10, cast(null as char(200)) as COM_UMS1, cast(null as char(200)) as COM_UMS2, cast(null as char(200)) as COM_UMS3, cast(null as char(200)) as COM_UMS4, cast(null as char(200)) as COM_UMS5, cast(null as char(200)) as COM_UMS6, cast(null as char(200)) as COM_UMS7, cast(null as char(200)) as COM_UMS8, cast(null as char(200)) as COM_UMS9, cast(null as char(200)) as COM_UMS10
  from T_PDI P left join T_ACT A on A.FLW_CODE = P.FLW_CODE and A.ACB_NUMB = P.ACB_NUMB and A.ACT_NUMB = P.ACT_NUMB;

-- Storage categories of a flow (T_ACR) with the category name.
CREATE VIEW V_ACRLIST AS
select R.*, C.COM_NAMM, C.GRP_CGCD
  from T_ACR R left join T_CAT C on C.CAT_CODE = R.COM_CODE;

CREATE VIEW V_OACRLIST AS
select R.*, C.COM_NAMM, C.GRP_CGCD
  from T_OACR R left join T_CAT C on C.CAT_CODE = R.COM_CODE;

-- Servers of the flows' steps (T_OSS) and of the flow masters' storage.
CREATE VIEW V_FLOSVR AS
select B.FLW_CODE, B.ACB_NUMB, B.ACB_OSCD, B.ACB_OSCD as OTR_SVCD,
       B.ACB_CLAS, F.COM_NAMM
  from T_ACB B join T_FLW F on F.FLW_CODE = B.FLW_CODE where B.ACB_OSCD is not null;

CREATE VIEW V_FLMOSS AS
select O.FLW_CODE, O.SVR_CODE, V.SVR_NAME, V.DSP_ORDR, F.COM_NAMM
  from T_OSS O join T_SVR V on V.SVR_CODE = O.SVR_CODE join T_FLW F on F.FLW_CODE = O.FLW_CODE;

CREATE VIEW V_DOCBID AS
select B.FLW_CODE, D.*, F.STA_CLAS as FLW_STAT,
       F.FLW_MCOD, F.COM_NAMM as FLW_NAMM
  from T_BID B join T_DOC D on D.DOC_CODE = B.DOC_CODE and D.COM_EDIN = B.COM_EDIN and D.COM_LANG = '00'
  join T_FLW F on F.FLW_CODE = B.FLW_CODE;

CREATE VIEW V_BIDDAT AS
select B.FLW_CODE, A.*, D.COM_NAMM, D.DOC_MCOD
  from T_BID B join T_DAT A on A.DOC_CODE = B.DOC_CODE and A.COM_EDIN = B.COM_EDIN
  join T_DOC D on D.DOC_CODE = A.DOC_CODE and D.COM_EDIN = A.COM_EDIN and D.COM_LANG = A.COM_LANG;

CREATE VIEW V_BIDACB AS
select B.DOC_CODE as COM_CODE, B.COM_EDIN, A.*
  from T_BID B join T_ACB A on A.FLW_CODE = B.FLW_CODE;

CREATE VIEW V_BIDACT AS
select B.DOC_CODE as COM_CODE, B.COM_EDIN,
       A.*, C.ACB_ORDR, C.ACB_CLAS
  from T_BID B join T_ACT A on A.FLW_CODE = B.FLW_CODE
  join T_ACB C on C.FLW_CODE = A.FLW_CODE and C.ACB_NUMB = A.ACB_NUMB;

-- Flows whose documents are stored in a category (DAM save): latest and old editions.
CREATE VIEW V_BIDSTODOC AS
select B.FLW_CODE, B.DOC_CODE, B.COM_EDIN, R.CAT_CODE, D.COM_UYMD, D.COM_CYMD, D.STA_CLAS, D.NEW_FLAG,
       D.DEL_FLAG, D.GRP_CGCD
  from T_BID B join T_DOC D on D.DOC_CODE = B.DOC_CODE and D.COM_EDIN = B.COM_EDIN and D.COM_LANG = '00'
  join T_CAR R on R.COM_CODE = B.DOC_CODE and R.LIN_CLAS = '00';

CREATE VIEW V_BIDSTODOCOLD AS
select B.FLW_CODE, B.DOC_CODE, B.COM_EDIN, R.CAT_CODE, D.COM_UYMD, D.COM_CYMD, D.STA_CLAS, D.NEW_FLAG,
       D.DEL_FLAG, D.GRP_CGCD
  from T_OBID B join T_ODOC D on D.DOC_CODE = B.DOC_CODE and D.COM_EDIN = B.COM_EDIN and D.COM_LANG = '00'
  join T_CAR R on R.COM_CODE = B.DOC_CODE and R.LIN_CLAS = '00';

-- Documents abolished by their scheduled date (automatic abolition job) with their running flow, if any.
CREATE VIEW V_AUTOABO AS
select D.DOC_CODE, D.COM_EDIN, D.COM_LANG, D.ABO_SYMD, D.COM_NAMM, D.GRP_CGCD,
       (select B.FLW_CODE from T_BID B where B.DOC_CODE = D.DOC_CODE and B.COM_EDIN = D.COM_EDIN limit 1) as FLW_CODE
  from T_DOC D where D.NEW_FLAG = '1' and D.ABO_FLAG = '0' and D.ABO_SYMD is not null;

-- Requests (RRS_CLAS 0: mine, 1: to me) with their flow, for the matter lists, the portal and the progress list.
CREATE VIEW V_REQLST AS
select R.*, F.FLW_KINM, F.FLW_MCOD, F.FLW_OUTM, F.FLW_CFLG, F.MAF_CODE, F.SCR_FNAM, F.UCC_FLAG, F.ABO_FLAG,
       F.NEW_FLAG, F.STA_CLAS, F.COM_NAMM, F.COM_MEMM, F.COM_CYMD, F.COM_UYMD, F.COM_CUCD, F.COM_CUMM, F.COM_UUCD,
       F.COM_UUMM, F.GRP_CGCD, F.DSP_ORDR, A.ACT_MEMM, A.ACT_RDAY, A.ACT_RDATE, '0' as OLD_TBL, '00' as COM_LANG,
       (select C.CAT_CODE from T_CAR C where C.COM_CODE = R.DOC_CODE and C.LIN_CLAS = '00' limit 1) as CAT_CODE
  from T_RRF R join T_FLW F on F.FLW_CODE = R.FLW_CODE
  left join T_ACT A on A.FLW_CODE = R.FLW_CODE and A.ACB_NUMB = R.ACB_NUMB and A.ACT_NUMB = R.ACT_NUMB
union all
select R.*, F.FLW_KINM, F.FLW_MCOD, F.FLW_OUTM, F.FLW_CFLG, F.MAF_CODE, F.SCR_FNAM, F.UCC_FLAG, F.ABO_FLAG,
       F.NEW_FLAG, F.STA_CLAS, F.COM_NAMM, F.COM_MEMM, F.COM_CYMD, F.COM_UYMD, F.COM_CUCD, F.COM_CUMM, F.COM_UUCD,
       F.COM_UUMM, F.GRP_CGCD, F.DSP_ORDR, A.ACT_MEMM, A.ACT_RDAY, A.ACT_RDATE, '1' as OLD_TBL, '00' as COM_LANG,
       (select C.CAT_CODE from T_CAR C where C.COM_CODE = R.DOC_CODE and C.LIN_CLAS = '00' limit 1) as CAT_CODE
  from T_RRF R join T_OFLW F on F.FLW_CODE = R.FLW_CODE
  left join T_OACT A on A.FLW_CODE = R.FLW_CODE and A.ACB_NUMB = R.ACB_NUMB and A.ACT_NUMB = R.ACT_NUMB;

CREATE VIEW V_PRGLST AS
select R.*, F.FLW_KINM, F.FLW_MCOD, F.FLW_OUTM, F.FLW_CFLG, F.MAF_CODE, F.SCR_FNAM, F.UCC_FLAG, F.ABO_FLAG,
       F.NEW_FLAG, F.STA_CLAS, F.COM_NAMM, F.COM_MEMM, F.COM_CYMD, F.COM_UYMD, F.COM_CUCD, F.COM_CUMM, F.COM_UUCD,
       F.COM_UUMM, F.GRP_CGCD, F.DSP_ORDR, A.ACT_MEMM, A.ACT_RDAY, A.ACT_RDATE, '0' as OLD_TBL, '00' as COM_LANG,
       (select C.CAT_CODE from T_CAR C where C.COM_CODE = R.DOC_CODE and C.LIN_CLAS = '00' limit 1) as CAT_CODE
  from T_RRF R join T_FLW F on F.FLW_CODE = R.FLW_CODE
  left join T_ACT A on A.FLW_CODE = R.FLW_CODE and A.ACB_NUMB = R.ACB_NUMB and A.ACT_NUMB = R.ACT_NUMB
union all
select R.*, F.FLW_KINM, F.FLW_MCOD, F.FLW_OUTM, F.FLW_CFLG, F.MAF_CODE, F.SCR_FNAM, F.UCC_FLAG, F.ABO_FLAG,
       F.NEW_FLAG, F.STA_CLAS, F.COM_NAMM, F.COM_MEMM, F.COM_CYMD, F.COM_UYMD, F.COM_CUCD, F.COM_CUMM, F.COM_UUCD,
       F.COM_UUMM, F.GRP_CGCD, F.DSP_ORDR, A.ACT_MEMM, A.ACT_RDAY, A.ACT_RDATE, '1' as OLD_TBL, '00' as COM_LANG,
       (select C.CAT_CODE from T_CAR C where C.COM_CODE = R.DOC_CODE and C.LIN_CLAS = '00' limit 1) as CAT_CODE
  from T_RRF R join T_OFLW F on F.FLW_CODE = R.FLW_CODE
  left join T_OACT A on A.FLW_CODE = R.FLW_CODE and A.ACB_NUMB = R.ACB_NUMB and A.ACT_NUMB = R.ACT_NUMB;

-- Documents being registered, revised or abolished (DOC_STAT 0, 1, 2) whose create step waits for its user
-- (USR_CODE): the unprocessed request of a create action (T_RRF RRS_CLAS 1, REQ_CLAS 10), which the list opens.
CREATE VIEW V_DOCREG AS
select D.*, R.CAT_CODE, R.LIN_CLAS, Q.USR_CODE,
       case when D.ABO_FLAG = '1' then '2' when D.COM_EDIN > 1 then '1' else '0' end as DOC_STAT,
       B.FLW_CODE, Q.ACB_NUMB, Q.ACT_NUMB, Q.RRF_SUBM
  from T_DOC D join T_CAR R on R.COM_CODE = D.DOC_CODE and R.LIN_CLAS = '00'
  join T_BID B on B.DOC_CODE = D.DOC_CODE and B.COM_EDIN = D.COM_EDIN
  join T_RRF Q on Q.FLW_CODE = B.FLW_CODE and Q.RRS_CLAS = '1' and Q.REQ_CLAS = '10' and Q.PRO_FLAG = '0'
 where D.STA_CLAS <> '90' or D.ABO_FLAG = '1';

-- Objects being edited (documents and flows in draft) of their updater.
CREATE VIEW V_EDITINGLST AS
select D.DOC_CODE as COM_CODE, D.COM_EDIN, 'DF' as COM_CLAS, D.COM_NAMM,
       D.COM_UUCD, D.COM_UUMM, D.COM_UYMD, D.COM_CUCD, D.COM_CUMM, D.COM_CYMD, D.STA_CLAS, D.GRP_CGCD,
       D.COM_UUCD as USR_CODE, U.USR_NAMM
  from T_DOC D left join T_USR U on U.USR_CODE = D.COM_UUCD where D.STA_CLAS = '10'
union all
select F.FLW_CODE, 1, 'FF', F.COM_NAMM, F.COM_UUCD, F.COM_UUMM, F.COM_UYMD, F.COM_CUCD, F.COM_CUMM, F.COM_CYMD,
       F.STA_CLAS, F.GRP_CGCD, F.COM_UUCD, U.USR_NAMM
  from T_FLW F left join T_USR U on U.USR_CODE = F.COM_UUCD where F.FLW_CODE like 'FF%' and F.STA_CLAS = '00';

-- Unreceived requests per user (distribution not yet received).
CREATE VIEW V_UNRECEIVED AS
select R.USR_CODE, cast(count(*) as char(10)) as UNR_COUNT, I.USR_NAMM, I.USR_NAMS,
       I.USR_LGCD, I.SER_WORD, I.CMP_CODE, I.CMP_NAMM, I.ORG_NAMM, I.SEC_NAMM, I.GRP_CGCD
  from T_RRF R join V_USRINF I on I.USR_CODE = R.USR_CODE
 where R.RRS_CLAS = '1' and R.PRO_FLAG = '0' and R.REQ_CLAS in ('30', '31')
 group by R.USR_CODE, I.USR_NAMM, I.USR_NAMS, I.USR_LGCD, I.SER_WORD, I.CMP_CODE, I.CMP_NAMM, I.ORG_NAMM, I.SEC_NAMM,
       I.GRP_CGCD;

-- Requests whose flow is gone or finished (cleanup job).
CREATE VIEW V_DELETERRF AS
select R.* from T_RRF R
 where not exists (select 'x' from T_FLW F where F.FLW_CODE = R.FLW_CODE);

-- Reminder mails: unprocessed requests to a user with the mail address.
CREATE VIEW V_REMINDER AS
select R.*, U.USR_NAMM, U.USR_MAIL, U.USR_LANG, A.ACT_RDAY, A.ACT_RDATE
  from T_RRF R join T_USR U on U.USR_CODE = R.USR_CODE
  left join T_ACT A on A.FLW_CODE = R.FLW_CODE and A.ACB_NUMB = R.ACB_NUMB and A.ACT_NUMB = R.ACT_NUMB
 where R.RRS_CLAS = '1' and R.PRO_FLAG = '0';

CREATE VIEW V_REMINDER2 AS
select R.*, U.USR_NAMM, U.USR_MAIL, U.USR_LANG, A.ACT_RDAY, A.ACT_RDATE
  from T_RRF R join T_USR U on U.USR_CODE = R.USR_CODE
  left join T_ACT A on A.FLW_CODE = R.FLW_CODE and A.ACB_NUMB = R.ACB_NUMB and A.ACT_NUMB = R.ACT_NUMB
 where R.RRS_CLAS = '1' and R.PRO_FLAG = '0' and A.ACT_RFLG = '1';

CREATE VIEW V_AUTOAPP AS
select A.FLW_CODE, A.ACB_NUMB, A.ACT_NUMB, A.ACT_LYMD, A.ACT_LDAY, A.ACT_PUCD, A.ACT_RYMD, B.ACB_CLAS
  from T_ACT A join T_ACB B on B.FLW_CODE = A.FLW_CODE and B.ACB_NUMB = A.ACB_NUMB
  join T_FLW F on F.FLW_CODE = A.FLW_CODE
 where F.STA_CLAS = '50' and A.STA_CLAS = '10' and B.ACB_CLAS = '20' and A.ACT_LYMD is not null;

CREATE VIEW V_AUTOAPPPDF AS
select A.FLW_CODE, A.ACB_NUMB, A.ACT_NUMB, A.ACT_LYMD, A.ACT_LDAY, A.ACT_PUCD, A.ACT_RYMD, B.ACB_CLAS
  from T_ACT A join T_ACB B on B.FLW_CODE = A.FLW_CODE and B.ACB_NUMB = A.ACB_NUMB
  join T_FLW F on F.FLW_CODE = A.FLW_CODE
 where F.STA_CLAS = '50' and A.STA_CLAS = '10' and B.ACB_CLAS = '20';

CREATE VIEW V_AUTOREC AS
select A.FLW_CODE, A.ACB_NUMB, A.ACT_NUMB, A.ACT_LYMD, A.ACT_LDAY, A.ACT_PUCD, A.ACT_RYMD, B.ACB_CLAS
  from T_ACT A join T_ACB B on B.FLW_CODE = A.FLW_CODE and B.ACB_NUMB = A.ACB_NUMB
  join T_FLW F on F.FLW_CODE = A.FLW_CODE
 where F.STA_CLAS = '50' and A.STA_CLAS = '10' and B.ACB_CLAS = '30' and A.ACT_LYMD is not null;

CREATE VIEW V_BATCHDOCUMENT AS
select A.FLW_CODE, A.ACB_NUMB, A.ACT_NUMB, A.ACT_LYMD, A.ACT_LDAY, A.ACT_PUCD, A.ACT_RYMD, B.ACB_CLAS
  from T_ACT A join T_ACB B on B.FLW_CODE = A.FLW_CODE and B.ACB_NUMB = A.ACB_NUMB
  join T_FLW F on F.FLW_CODE = A.FLW_CODE
 where F.STA_CLAS = '50' and A.STA_CLAS = '10';

CREATE VIEW V_STORAGE AS
select A.FLW_CODE, A.ACB_NUMB, A.ACT_NUMB, P.STO_CODE, P.STO_SYMD
  from T_ACT A join T_ACB B on B.FLW_CODE = A.FLW_CODE and B.ACB_NUMB = A.ACB_NUMB
  join T_FLW F on F.FLW_CODE = A.FLW_CODE
  join T_PST P on P.FLW_CODE = A.FLW_CODE and P.ACB_NUMB = A.ACB_NUMB and P.ACT_NUMB = A.ACT_NUMB
 where F.STA_CLAS = '50' and A.STA_CLAS = '10' and B.ACB_CLAS = '90';

-- document masters with the flow masters that create them
CREATE VIEW V_DOMFLMLST AS
select M.DOC_MCOD, M.COM_NAMM as DOM_NAMM, date_format(M.COM_CYMD, '%Y/%m/%d %H:%i:%s') as DOM_CYMD,
       date_format(M.COM_UYMD, '%Y/%m/%d %H:%i:%s') as DOM_UYMD, M.COM_CUCD as DOM_CUCD, M.COM_CUMM as DOM_CUCM, M.COM_UUCD as DOM_UUCD,
       M.COM_UUMM as DOM_UUMM, M.GRP_CGCD as DOM_CGCD, M.COM_MEMM as DOM_MEMM, M.SER_WORD as DOM_WORD,
       F.FLW_CODE, F.COM_NAMM as FLM_NAMM, date_format(F.COM_CYMD, '%Y/%m/%d %H:%i:%s') as FLM_CYMD, date_format(F.COM_UYMD, '%Y/%m/%d %H:%i:%s') as FLM_UYMD, F.COM_CUCD as FLM_CUCD,
       F.COM_CUMM as FLM_CUMM, F.COM_UUCD as FLM_UUCD, F.COM_UUMM as FLM_UUMM, F.GRP_CGCD as FLM_CGCD,
       F.COM_MEMM as FLM_MEMM, F.SER_WORD as FLM_WORD, F.SUF_FLAG
  from T_DOM M join T_PCR P on P.DOC_MCOD = M.DOC_MCOD join T_FLW F on F.FLW_CODE = P.FLW_CODE
 where F.FLW_CODE like 'FM%';

-- flow masters with the categories they are filed in
CREATE VIEW V_FLMCATLST AS
select C.CAT_CODE, T.COM_NAMM as CAT_NAMM, date_format(T.COM_CYMD, '%Y/%m/%d %H:%i:%s') as CAT_CYMD,
       date_format(T.COM_UYMD, '%Y/%m/%d %H:%i:%s') as CAT_UYMD, T.COM_CUCD as CAT_CUCD, T.COM_CUMM as CAT_CUMM, T.COM_UUCD as CAT_UUCD,
       T.COM_UUMM as CAT_UUMM, T.GRP_CGCD as CAT_CGCD, T.COM_MEMM as CAT_MEMM, T.SER_WORD as CAT_WORD,
       F.FLW_CODE, F.COM_NAMM as FLM_NAMM, date_format(F.COM_CYMD, '%Y/%m/%d %H:%i:%s') as FLM_CYMD, date_format(F.COM_UYMD, '%Y/%m/%d %H:%i:%s') as FLM_UYMD, F.COM_CUCD as FLM_CUCD,
       F.COM_CUMM as FLM_CUMM, F.COM_UUCD as FLM_UUCD, F.COM_UUMM as FLM_UUMM, F.GRP_CGCD as FLM_CGCD,
       F.COM_MEMM as FLM_MEMM, F.SER_WORD as FLM_WORD, F.SUF_FLAG
  from T_CAF C join T_CAT T on T.CAT_CODE = C.CAT_CODE join T_FLW F on F.FLW_CODE = C.COM_CODE;

-- flow masters with the users and groups named in their steps
CREATE VIEW V_FLMUSRLST AS
select distinct F.FLW_CODE, F.COM_NAMM as FLM_NAMM, date_format(F.COM_CYMD, '%Y/%m/%d %H:%i:%s') as FLM_CYMD,
       date_format(F.COM_UYMD, '%Y/%m/%d %H:%i:%s') as FLM_UYMD, F.COM_CUCD as FLM_CUCD, F.COM_CUMM as FLM_CUMM, F.COM_UUCD as FLM_UUCD,
       F.COM_UUMM as FLM_UUMM, F.GRP_CGCD as FLM_CGCD, F.COM_MEMM as FLM_MEMM, F.SER_WORD as FLM_WORD, F.SUF_FLAG,
       P.USR_CODE as COM_UGCD, U.USR_NAMM as COM_UGNM
  from T_FLW F join T_PCR P on P.FLW_CODE = F.FLW_CODE join T_USR U on U.USR_CODE = P.USR_CODE
 where F.FLW_CODE like 'FM%';

-- Documents with the requests made on them (older keyword and report lists).
CREATE VIEW V_KWDLST2 AS
select D.DOC_CODE as COM_CODE, D.COM_EDIN, 'DF' as COM_CLAS, D.COM_NAMM, cast(null as char(200)) as COM_NAMS, D.COM_MEMM,
       cast(null as char(2000)) as COM_MEMS, D.COM_CYMD, D.COM_UYMD, D.COM_CUCD, D.COM_CUMM, cast(null as char(200)) as COM_CUMS, D.COM_UUCD, D.COM_UUMM,
       cast(null as char(200)) as COM_UUMS, D.STA_CLAS, D.SUF_FLAG, D.GRP_CGCD, R.CAT_CODE, Q.USR_CODE, Q.FLW_CODE, Q.REQ_CLAS as DA_CLAS,
       Q.USR_CODE as DA_PUCD, Q.RRF_PUNM as DA_PUNM, cast(null as char(200)) as DA_PUNS, Q.RRF_PYMD as DA_PYMD, Q.RRF_RYMD as DA_RYMD,
       B.ACB_PFLG
  from T_DOC D join T_CAR R on R.COM_CODE = D.DOC_CODE and R.LIN_CLAS = '00'
  join T_RRF Q on Q.DOC_CODE = D.DOC_CODE and Q.COM_EDIN = D.COM_EDIN and Q.RRS_CLAS = '1'
  left join T_ACB B on B.FLW_CODE = Q.FLW_CODE and B.ACB_NUMB = Q.ACB_NUMB;

CREATE VIEW V_KWDDOCLST AS
select D.DOC_CODE as COM_CODE, D.COM_EDIN, 'DF' as COM_CLAS, D.COM_NAMM, cast(null as char(200)) as COM_NAMS, D.COM_MEMM,
       cast(null as char(2000)) as COM_MEMS, D.COM_CYMD, D.COM_UYMD, D.COM_CUCD, D.COM_CUMM, cast(null as char(200)) as COM_CUMS, D.COM_UUCD, D.COM_UUMM,
       cast(null as char(200)) as COM_UUMS, D.STA_CLAS, D.SUF_FLAG, D.GRP_CGCD, R.CAT_CODE, Q.USR_CODE, Q.FLW_CODE, Q.REQ_CLAS as DA_CLAS,
       Q.USR_CODE as DA_PUCD, Q.RRF_PUNM as DA_PUNM, cast(null as char(200)) as DA_PUNS, Q.RRF_PYMD as DA_PYMD, Q.RRF_RYMD as DA_RYMD,
       B.ACB_PFLG
  from T_DOC D join T_CAR R on R.COM_CODE = D.DOC_CODE and R.LIN_CLAS = '00'
  join T_RRF Q on Q.DOC_CODE = D.DOC_CODE and Q.COM_EDIN = D.COM_EDIN and Q.RRS_CLAS = '1'
  left join T_ACB B on B.FLW_CODE = Q.FLW_CODE and B.ACB_NUMB = Q.ACB_NUMB;

CREATE VIEW V_KWDDOCLST2 AS
select D.DOC_CODE as COM_CODE, D.COM_EDIN, 'DF' as COM_CLAS, D.COM_NAMM, cast(null as char(200)) as COM_NAMS, D.COM_MEMM,
       cast(null as char(2000)) as COM_MEMS, D.COM_CYMD, D.COM_UYMD, D.COM_CUCD, D.COM_CUMM, cast(null as char(200)) as COM_CUMS, D.COM_UUCD, D.COM_UUMM,
       cast(null as char(200)) as COM_UUMS, D.STA_CLAS, D.SUF_FLAG, D.GRP_CGCD, R.CAT_CODE, Q.USR_CODE, Q.FLW_CODE, Q.REQ_CLAS as DA_CLAS,
       Q.USR_CODE as DA_PUCD, Q.RRF_PUNM as DA_PUNM, cast(null as char(200)) as DA_PUNS, Q.RRF_PYMD as DA_PYMD, Q.RRF_RYMD as DA_RYMD,
       B.ACB_PFLG
  from T_DOC D join T_CAR R on R.COM_CODE = D.DOC_CODE and R.LIN_CLAS = '00'
  join T_RRF Q on Q.DOC_CODE = D.DOC_CODE and Q.COM_EDIN = D.COM_EDIN and Q.RRS_CLAS = '1'
  left join T_ACB B on B.FLW_CODE = Q.FLW_CODE and B.ACB_NUMB = Q.ACB_NUMB;

-- Documents with their distribution requests (older report lists).
CREATE VIEW V_REPDIST AS
select D.DOC_CODE as COM_CODE, D.COM_EDIN, 'DF' as COM_CLAS, D.COM_NAMM, cast(null as char(200)) as COM_NAMS, D.COM_MEMM,
       cast(null as char(2000)) as COM_MEMS, D.COM_CYMD, D.COM_UYMD, D.COM_CUCD, D.COM_CUMM, cast(null as char(200)) as COM_CUMS, D.COM_UUCD, D.COM_UUMM,
       cast(null as char(200)) as COM_UUMS, D.STA_CLAS, D.SUF_FLAG, D.GRP_CGCD, R.CAT_CODE, Q.USR_CODE, Q.FLW_CODE, Q.REQ_CLAS as DA_CLAS,
       Q.USR_CODE as DA_PUCD, Q.RRF_PUNM as DA_PUNM, cast(null as char(200)) as DA_PUNS, Q.RRF_PYMD as DA_PYMD, Q.RRF_RYMD as DA_RYMD,
       B.ACB_PFLG
  from T_DOC D join T_CAR R on R.COM_CODE = D.DOC_CODE and R.LIN_CLAS = '00'
  join T_RRF Q on Q.DOC_CODE = D.DOC_CODE and Q.COM_EDIN = D.COM_EDIN and Q.RRS_CLAS = '1'
  left join T_ACB B on B.FLW_CODE = Q.FLW_CODE and B.ACB_NUMB = Q.ACB_NUMB
 where Q.REQ_CLAS in ('30', '31');

CREATE VIEW V_KWDDISTDOCLST AS
select D.DOC_CODE as COM_CODE, D.COM_EDIN, 'DF' as COM_CLAS, D.COM_NAMM, cast(null as char(200)) as COM_NAMS, D.COM_MEMM,
       cast(null as char(2000)) as COM_MEMS, D.COM_CYMD, D.COM_UYMD, D.COM_CUCD, D.COM_CUMM, cast(null as char(200)) as COM_CUMS, D.COM_UUCD, D.COM_UUMM,
       cast(null as char(200)) as COM_UUMS, D.STA_CLAS, D.SUF_FLAG, D.GRP_CGCD, R.CAT_CODE, Q.USR_CODE, Q.FLW_CODE, Q.REQ_CLAS as DA_CLAS,
       Q.USR_CODE as DA_PUCD, Q.RRF_PUNM as DA_PUNM, cast(null as char(200)) as DA_PUNS, Q.RRF_PYMD as DA_PYMD, Q.RRF_RYMD as DA_RYMD,
       B.ACB_PFLG
  from T_DOC D join T_CAR R on R.COM_CODE = D.DOC_CODE and R.LIN_CLAS = '00'
  join T_RRF Q on Q.DOC_CODE = D.DOC_CODE and Q.COM_EDIN = D.COM_EDIN and Q.RRS_CLAS = '1'
  left join T_ACB B on B.FLW_CODE = Q.FLW_CODE and B.ACB_NUMB = Q.ACB_NUMB
 where Q.REQ_CLAS in ('30', '31');

CREATE VIEW V_ICOPDTL AS
select M.*, I.ICD_KEYC, I.ICD_WKPL, I.ICD_WCCD, I.ICD_WCNM, I.ICD_WCCA, I.ICD_WCRE, I.ICD_WKRE, I.ICD_WYMD,
       I.ICD_OPLN, I.ICD_OPNM, I.ICD_OPCA, I.ICD_OCCD, I.ICD_OCCR, I.ICD_OEDY, I.ICD_OEER
  from T_RCM M left join T_ICD I on I.RCM_YYYY = M.RCM_YYYY and I.RCM_PRID = M.RCM_PRID and I.RCM_UNIT = M.RCM_UNIT
       and I.RCM_PROC = M.RCM_PROC and I.RCM_SUBP = M.RCM_SUBP and I.RCM_CTLN = M.RCM_CTLN
       and I.RCM_STEP = M.RCM_STEP and I.RCM_CSQE = M.RCM_CSQE;

CREATE VIEW V_ICOPRCM_W AS
select M.*, I.ICD_KEYC, I.ICD_WKPL, I.ICD_WCCD, I.ICD_WCNM, I.ICD_WCCA, I.ICD_WCRE, I.ICD_WKRE, I.ICD_WYMD,
       I.ICD_OPLN, I.ICD_OPNM, I.ICD_OPCA, I.ICD_OCCD, I.ICD_OCCR, I.ICD_OEDY, I.ICD_OEER
  from T_RCM M left join T_ICD I on I.RCM_YYYY = M.RCM_YYYY and I.RCM_PRID = M.RCM_PRID and I.RCM_UNIT = M.RCM_UNIT
       and I.RCM_PROC = M.RCM_PROC and I.RCM_SUBP = M.RCM_SUBP and I.RCM_CTLN = M.RCM_CTLN
       and I.RCM_STEP = M.RCM_STEP and I.RCM_CSQE = M.RCM_CSQE
 where M.RCM_STEP like 'W%' or M.RCM_STEP = 'PE';

CREATE VIEW V_ICOPRCM_O AS
select M.*, I.ICD_KEYC, I.ICD_WKPL, I.ICD_WCCD, I.ICD_WCNM, I.ICD_WCCA, I.ICD_WCRE, I.ICD_WKRE, I.ICD_WYMD,
       I.ICD_OPLN, I.ICD_OPNM, I.ICD_OPCA, I.ICD_OCCD, I.ICD_OCCR, I.ICD_OEDY, I.ICD_OEER
  from T_RCM M left join T_ICD I on I.RCM_YYYY = M.RCM_YYYY and I.RCM_PRID = M.RCM_PRID and I.RCM_UNIT = M.RCM_UNIT
       and I.RCM_PROC = M.RCM_PROC and I.RCM_SUBP = M.RCM_SUBP and I.RCM_CTLN = M.RCM_CTLN
       and I.RCM_STEP = M.RCM_STEP and I.RCM_CSQE = M.RCM_CSQE
 where not (M.RCM_STEP like 'W%' or M.RCM_STEP = 'PE');

CREATE VIEW V_ICOPRCMREF_NEW AS
select M.*, I.ICD_KEYC, I.ICD_WKPL, I.ICD_WCCD, I.ICD_WCNM, I.ICD_WCCA, I.ICD_WCRE, I.ICD_WKRE, I.ICD_WYMD,
       I.ICD_OPLN, I.ICD_OPNM, I.ICD_OPCA, I.ICD_OCCD, I.ICD_OCCR, I.ICD_OEDY, I.ICD_OEER
  from T_RCM M join T_ICD I on I.RCM_YYYY = M.RCM_YYYY and I.RCM_PRID = M.RCM_PRID and I.RCM_UNIT = M.RCM_UNIT
       and I.RCM_PROC = M.RCM_PROC and I.RCM_SUBP = M.RCM_SUBP and I.RCM_CTLN = M.RCM_CTLN
       and I.RCM_STEP = M.RCM_STEP and I.RCM_CSQE = M.RCM_CSQE;

CREATE VIEW V_ICOPDTLR AS
select M.*, I.ICD_KEYC, I.ICD_WKPL, I.ICD_WCCD, I.ICD_WCNM, I.ICD_WCCA, I.ICD_WCRE, I.ICD_WKRE, I.ICD_WYMD,
       I.ICD_OPLN, I.ICD_OPNM, I.ICD_OPCA, I.ICD_OCCD, I.ICD_OCCR, I.ICD_OEDY, I.ICD_OEER
  from T_RCM M join T_ICR I on I.RCM_YYYY = M.RCM_YYYY and I.RCM_PRID = M.RCM_PRID and I.RCM_UNIT = M.RCM_UNIT
       and I.RCM_PROC = M.RCM_PROC and I.RCM_SUBP = M.RCM_SUBP and I.RCM_CTLN = M.RCM_CTLN
       and I.RCM_STEP = M.RCM_STEP and I.RCM_CSQE = M.RCM_CSQE and I.RCM_VERN = M.RCM_VERN and I.RCM_STVR = M.RCM_STVR;

CREATE VIEW V_ICOPDTLRLOG AS
select M.*, I.ICD_KEYC, I.ICD_WKPL, I.ICD_WCCD, I.ICD_WCNM, I.ICD_WCCA, I.ICD_WCRE, I.ICD_WKRE, I.ICD_WYMD,
       I.ICD_OPLN, I.ICD_OPNM, I.ICD_OPCA, I.ICD_OCCD, I.ICD_OCCR, I.ICD_OEDY, I.ICD_OEER
  from T_RCM M join T_ICR I on I.RCM_YYYY = M.RCM_YYYY and I.RCM_PRID = M.RCM_PRID and I.RCM_UNIT = M.RCM_UNIT
       and I.RCM_PROC = M.RCM_PROC and I.RCM_SUBP = M.RCM_SUBP and I.RCM_CTLN = M.RCM_CTLN
       and I.RCM_STEP = M.RCM_STEP and I.RCM_CSQE = M.RCM_CSQE and I.RCM_VERN = M.RCM_VERN and I.RCM_STVR = M.RCM_STVR;

CREATE VIEW V_ICOPRCMREF_HST AS
select M.*, I.ICD_KEYC, I.ICD_WKPL, I.ICD_WCCD, I.ICD_WCNM, I.ICD_WCCA, I.ICD_WCRE, I.ICD_WKRE, I.ICD_WYMD,
       I.ICD_OPLN, I.ICD_OPNM, I.ICD_OPCA, I.ICD_OCCD, I.ICD_OCCR, I.ICD_OEDY, I.ICD_OEER
  from T_RCM M join T_ICR I on I.RCM_YYYY = M.RCM_YYYY and I.RCM_PRID = M.RCM_PRID and I.RCM_UNIT = M.RCM_UNIT
       and I.RCM_PROC = M.RCM_PROC and I.RCM_SUBP = M.RCM_SUBP and I.RCM_CTLN = M.RCM_CTLN
       and I.RCM_STEP = M.RCM_STEP and I.RCM_CSQE = M.RCM_CSQE and I.RCM_VERN = M.RCM_VERN and I.RCM_STVR = M.RCM_STVR;

CREATE VIEW V_ICOPRCMREF_HSTLOG AS
select M.*, I.ICD_KEYC, I.ICD_WKPL, I.ICD_WCCD, I.ICD_WCNM, I.ICD_WCCA, I.ICD_WCRE, I.ICD_WKRE, I.ICD_WYMD,
       I.ICD_OPLN, I.ICD_OPNM, I.ICD_OPCA, I.ICD_OCCD, I.ICD_OCCR, I.ICD_OEDY, I.ICD_OEER
  from T_RCM M join T_ICR I on I.RCM_YYYY = M.RCM_YYYY and I.RCM_PRID = M.RCM_PRID and I.RCM_UNIT = M.RCM_UNIT
       and I.RCM_PROC = M.RCM_PROC and I.RCM_SUBP = M.RCM_SUBP and I.RCM_CTLN = M.RCM_CTLN
       and I.RCM_STEP = M.RCM_STEP and I.RCM_CSQE = M.RCM_CSQE and I.RCM_VERN = M.RCM_VERN and I.RCM_STVR = M.RCM_STVR;
