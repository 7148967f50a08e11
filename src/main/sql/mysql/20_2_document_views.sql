-- Part 2: views of categories, documents, attachments and document masters that the code queries.

-- Views of parts 2 and 3: (name, part, key columns, select)
-- {T_X:A -COL ...} expands to all columns of T_X with alias A but the excluded ones.
-- {NULL:COL} is a typed empty column (the code fills it itself).
-- Categories with their parent link (T_CAR: CAT_CODE parent, COM_CODE child, LIN_CLAS 00 own / 01 link);
-- the four root categories have no parent row, so CAT_CODP is null for them.
CREATE VIEW V_TREECATCAR AS
select C.CAT_CODE, C.COM_NAMM, C.COM_CYMD, C.COM_UYMD, C.COM_CUCD, C.COM_CUMM, C.COM_UUCD, C.COM_UUMM,
       C.COM_MEMM, C.GRP_CGCD, C.DSP_ORDR, C.ABO_CODE, C.DEL_CODE, C.DEL_EYMD, C.DEL_FLAG, C.DEL_CODP,
       C.CAT_FILT, C.CAT_REV, C.CAT_LURL, C.CAT_LTAR, C.PDF_SECU, C.PDF_ORG, C.MAO_CLAS, C.MAO_TREE,
       C.MAO_SETI, C.LIM_SIZE, C.LIM_ASIZ, C.SER_WORD, C.CAT_BFLG, C.CAT_OKEY, C.CAT_ASC, C.CAT_SECU,
       C.REC_CYMD, C.REC_UYMD, C.REC_USNM, C.REC_VERS, R.CAT_CODE as CAT_CODP, coalesce(R.LIN_CLAS, '00') as LIN_CLAS
  from T_CAT C left join T_CAR R on R.COM_CODE = C.CAT_CODE;

CREATE VIEW V_CARCAT AS
select C.CAT_CODE, C.COM_NAMM, C.COM_CYMD, C.COM_UYMD, C.COM_CUCD, C.COM_CUMM, C.COM_UUCD, C.COM_UUMM,
       C.COM_MEMM, C.GRP_CGCD, C.DSP_ORDR, C.ABO_CODE, C.DEL_CODE, C.DEL_EYMD, C.DEL_FLAG, C.DEL_CODP,
       C.CAT_FILT, C.CAT_REV, C.CAT_LURL, C.CAT_LTAR, C.PDF_SECU, C.PDF_ORG, C.MAO_CLAS, C.MAO_TREE,
       C.MAO_SETI, C.LIM_SIZE, C.LIM_ASIZ, C.SER_WORD, C.CAT_BFLG, C.CAT_OKEY, C.CAT_ASC, C.CAT_SECU,
       C.REC_CYMD, C.REC_UYMD, C.REC_USNM, C.REC_VERS, R.CAT_CODE as CAT_CODP, coalesce(R.LIN_CLAS, '00') as LIN_CLAS
  from T_CAT C left join T_CAR R on R.COM_CODE = C.CAT_CODE;

CREATE VIEW V_SELCAT AS
select C.CAT_CODE, C.COM_NAMM, C.COM_CYMD, C.COM_UYMD, C.COM_CUCD, C.COM_CUMM, C.COM_UUCD, C.COM_UUMM,
       C.COM_MEMM, C.GRP_CGCD, C.DSP_ORDR, C.ABO_CODE, C.DEL_CODE, C.DEL_EYMD, C.DEL_FLAG, C.DEL_CODP,
       C.CAT_FILT, C.CAT_REV, C.CAT_LURL, C.CAT_LTAR, C.PDF_SECU, C.PDF_ORG, C.MAO_CLAS, C.MAO_TREE,
       C.MAO_SETI, C.LIM_SIZE, C.LIM_ASIZ, C.SER_WORD, C.CAT_BFLG, C.CAT_OKEY, C.CAT_ASC, C.CAT_SECU,
       C.REC_CYMD, C.REC_UYMD, C.REC_USNM, C.REC_VERS, R.CAT_CODE as CAT_CODP, coalesce(R.LIN_CLAS, '00') as LIN_CLAS
  from T_CAT C left join T_CAR R on R.COM_CODE = C.CAT_CODE;

-- Row count and last update of the tables the shared category tree is built from.
CREATE VIEW V_TREECATUPDATECHECK AS
select 'T_CAT' as TABLENAME, 'DATACOUNT' as COLNAME, cast(count(*) as decimal(10,0)) as DATACOUNT,
       cast(null as datetime(3)) as REC_UYMD from T_CAT
union all select 'T_CAT', 'REC_UYMD', 0, max(REC_UYMD) from T_CAT
union all select 'T_CAR', 'DATACOUNT', count(*), null from T_CAR
union all select 'T_CAR', 'REC_UYMD', 0, max(REC_UYMD) from T_CAR;

CREATE VIEW V_TREECASUPDATECHECK AS
select 'T_CAS' as TABLENAME, 'DATACOUNT' as COLNAME, cast(count(*) as decimal(10,0)) as DATACOUNT,
       cast(null as datetime(3)) as REC_UYMD from T_CAS
union all select 'T_CAS', 'REC_UYMD', 0, max(REC_UYMD) from T_CAS
union all select 'T_GRF', 'DATACOUNT', count(*), null from T_GRF
union all select 'T_GRF', 'REC_UYMD', 0, max(REC_UYMD) from T_GRF
union all select 'T_GRD', 'DATACOUNT', count(*), null from T_GRD
union all select 'T_GRD', 'REC_UYMD', 0, max(REC_UYMD) from T_GRD;

-- Category authorities expanded to the users: granted to the user or to one of the user's groups.
CREATE VIEW V_CAS_UG AS
select S.CAT_CODE, S.COM_UGCD as USR_CODE, S.CAT_ACAU, S.COM_UGCD from T_CAS S
 where S.COM_UGCD like 'US%'
union all
select S.CAT_CODE, G.USR_CODE, S.CAT_ACAU, S.COM_UGCD from T_CAS S join V_GRFGRD_ND G on G.GRP_CODE = S.COM_UGCD;

CREATE VIEW V_CATAUTH AS
select S.CAT_CODE, S.COM_UGCD as USR_CODE, S.CAT_ACAU, S.COM_UGCD from T_CAS S
 where S.COM_UGCD like 'US%'
union all
select S.CAT_CODE, G.USR_CODE, S.CAT_ACAU, S.COM_UGCD from T_CAS S join V_GRFGRD_ND G on G.GRP_CODE = S.COM_UGCD;

CREATE VIEW V_CASINF_LST AS
select S.CAT_CODE, S.COM_UGCD as USR_CODE, S.CAT_ACAU, S.COM_UGCD from T_CAS S
 where S.COM_UGCD like 'US%'
union all
select S.CAT_CODE, G.USR_CODE, S.CAT_ACAU, S.COM_UGCD from T_CAS S join V_GRFGRD_ND G on G.GRP_CODE = S.COM_UGCD;

-- Category authority list with the user or group name.
CREATE VIEW V_CASLST AS
select S.CAT_CODE, S.COM_UGCD, S.CAT_ACAU, coalesce(U.USR_NAMM, G.GRP_NAMM) as COM_UGNM,
       coalesce(U.USR_NAMS, G.GRP_NAMS) as COM_UGNS, C.COM_NAMM as CAT_NAMM, C.GRP_CGCD,
       U.SER_WORD as USR_WORD, G.SER_WORD as GRP_WORD, C.SER_WORD,
       S.REC_CYMD, S.REC_UYMD, S.REC_USNM, S.REC_VERS
  from T_CAS S join T_CAT C on C.CAT_CODE = S.CAT_CODE
  left join T_USR U on U.USR_CODE = S.COM_UGCD
  left join T_GRP G on G.GRP_CODE = S.COM_UGCD;

CREATE VIEW V_CATCASLST AS
select S.CAT_CODE, S.COM_UGCD, S.CAT_ACAU, coalesce(U.USR_NAMM, G.GRP_NAMM) as COM_UGNM,
       coalesce(U.USR_NAMS, G.GRP_NAMS) as COM_UGNS, C.COM_NAMM as CAT_NAMM, C.GRP_CGCD,
       U.SER_WORD as USR_WORD, G.SER_WORD as GRP_WORD, C.SER_WORD,
       S.REC_CYMD, S.REC_UYMD, S.REC_USNM, S.REC_VERS
  from T_CAS S join T_CAT C on C.CAT_CODE = S.CAT_CODE
  left join T_USR U on U.USR_CODE = S.COM_UGCD
  left join T_GRP G on G.GRP_CODE = S.COM_UGCD;

-- Categories of the older services, in the common-header shape (COM_CODE = category, CAT_CODE = parent).
CREATE VIEW V_COMCATLST AS
select C.CAT_CODE as COM_CODE, 1 as COM_EDIN, '00' as COM_LANG, 'CF' as COM_CLAS, R.CAT_CODE as CAT_CODE,
       C.COM_NAMM, cast(null as char(200)) as COM_NAMS, C.COM_MEMM, cast(null as char(2000)) as COM_MEMS, C.COM_CYMD, C.COM_UYMD, C.COM_CUCD, C.COM_CUMM,
       cast(null as char(200)) as COM_CUMS, C.COM_UUCD, C.COM_UUMM, cast(null as char(200)) as COM_UUMS, C.GRP_CGCD, C.DSP_ORDR, C.DEL_FLAG, '1' as REL_FLAG,
       C.SER_WORD, C.REC_CYMD, C.REC_UYMD, C.REC_USNM, C.REC_VERS
  from T_CAT C left join T_CAR R on R.COM_CODE = C.CAT_CODE and R.LIN_CLAS = '00';

-- Child categories with their parent (the older category map reads this as a table).
CREATE VIEW T_CMC AS
select R.CAT_CODE, R.COM_CODE, C.COM_NAMM, C.COM_UYMD, C.DSP_ORDR, C.GRP_CGCD
  from T_CAR R join T_CAT C on C.CAT_CODE = R.COM_CODE;

-- Contents of a category other than categories (documents and flows filed in it).
CREATE VIEW V_CAROTR AS
select R.* from T_CAR R where R.COM_CLAS <> 'CF';

-- Documents per category for the older category map (counted per CAT_CODE).
CREATE VIEW V_CATMAP AS
select R.CAT_CODE, D.DOC_CODE as COM_CODE, D.COM_EDIN, 'DF' as COM_CLAS, '1' as REL_FLAG, D.COM_CUCD, D.COM_UUCD,
       D.GRP_CGCD
  from T_CAR R join T_DOC D on D.DOC_CODE = R.COM_CODE and D.NEW_FLAG = '1';

-- Portal categories of a user or group (older service), with the names of the owner and the entrant.
CREATE VIEW V_MCALST AS
select A.CAT_CODE, A.COM_UGCD, A.ENT_CODE, A.DSP_ORDR, C.COM_NAMM, C.GRP_CGCD, U.USR_NAMM, U.USR_NAMS,
       G.GRP_NAMM, G.GRP_NAMS, E.USR_NAMM as ENT_USRM, E.USR_NAMS as ENT_USRS,
       A.REC_CYMD, A.REC_UYMD, A.REC_USNM, A.REC_VERS
  from T_CAU A join T_CAT C on C.CAT_CODE = A.CAT_CODE
  left join T_USR U on U.USR_CODE = A.COM_UGCD
  left join T_GRP G on G.GRP_CODE = A.COM_UGCD
  left join T_USR E on E.USR_CODE = A.ENT_CODE;

-- Portal categories of the login user with the organisation names (V_MYCAUINF).
-- Users who have a category in their menu (T_MYU), with their company, section and organisation names
-- (distribution to "everyone who registered the category").
CREATE VIEW V_MYCAUINF AS
select distinct M.CAT_CODE, I.USR_CODE, I.USR_LGCD, I.USR_NAMM, I.USR_NAMS,
       I.USR_MAIL, I.USR_LANG, I.GRP_CGCD, I.CMP_NAMM, I.SEC_NAMM, I.ORG_NAMM
  from T_MYU M join V_USRINF I on I.USR_CODE = M.USR_CODE
 where M.CAT_CODE is not null;

-- document row as stored; OLD_TBL says whether it came from T_DOC (0) or T_ODOC (1)
CREATE VIEW V_DOC AS
select D.*, '0' as OLD_TBL from T_DOC D;

CREATE VIEW V_DOCOLD AS
select D.*, '1' as OLD_TBL from T_ODOC D;

-- Detail rows of the older services (common-header names added).
CREATE VIEW V_DOCDTL AS
select D.*, D.DOC_CODE as COM_CODE, 'DF' as COM_CLAS, cast(null as char(200)) as COM_NAMS,
       (select R.CAT_CODE from T_CAR R where R.COM_CODE = D.DOC_CODE and R.LIN_CLAS = '00' limit 1) as CAT_CODE
  from T_DOC D;

-- Documents in each category they are filed in (LIN_CLAS 00) or linked to (01).
CREATE VIEW V_DOCLST AS
select D.*, R.CAT_CODE, R.LIN_CLAS, '0' as OLD_TBL
  from T_DOC D join T_CAR R on R.COM_CODE = D.DOC_CODE;

CREATE VIEW V_CARDOC AS
select D.*, R.CAT_CODE, R.LIN_CLAS, '0' as OLD_TBL
  from T_DOC D join T_CAR R on R.COM_CODE = D.DOC_CODE;

CREATE VIEW V_TREEDOCCOUNT AS
select D.*, R.CAT_CODE, R.LIN_CLAS, '0' as OLD_TBL
  from T_DOC D join T_CAR R on R.COM_CODE = D.DOC_CODE
 where D.NEW_FLAG = '1';

CREATE VIEW V_TREEDOCCAR AS
select D.*, R.CAT_CODE, R.LIN_CLAS, '0' as OLD_TBL
  from T_DOC D join T_CAR R on R.COM_CODE = D.DOC_CODE
 where D.NEW_FLAG = '1';

CREATE VIEW V_STODOC AS
select D.*, R.CAT_CODE, R.LIN_CLAS, D.DOC_CODE as COM_CODE
  from T_DOC D join T_CAR R on R.COM_CODE = D.DOC_CODE and R.LIN_CLAS = '00';

CREATE VIEW V_COPDOC AS
select D.*, R.CAT_CODE
  from T_DOC D join T_CAR R on R.COM_CODE = D.DOC_CODE and R.LIN_CLAS = '00';

-- The user's own document list (T_MYL) with the latest edition in its own category.
CREATE VIEW V_MYLDOC AS
select D.*, R.CAT_CODE, R.LIN_CLAS, M.USR_CODE
  from T_MYL M join T_DOC D on D.DOC_CODE = M.DOC_CODE and D.NEW_FLAG = '1'
  join T_CAR R on R.COM_CODE = D.DOC_CODE and R.LIN_CLAS = '00';

-- Document rows of every edition for the history list (the list itself reads T_DOC/T_ODOC under this alias,
-- so the view has exactly their columns).
CREATE VIEW V_DOCHISTORYLST AS
select D.* from T_DOC D union all select O.* from T_ODOC O;

-- Edition documents for the e-process and the older "latest document" lookups.
CREATE VIEW V_FOSDOC AS
select D.*, D.DOC_CODE as COM_CODE from T_DOC D where D.NEW_FLAG = '1';

CREATE VIEW V_DOCDRE AS
select E.DOC_CODE, E.DOC_CODR, D.COM_EDIN, D.COM_LANG, D.DOC_MCOD, D.COM_NAMM, D.COM_EDIM, D.COM_MEMM, D.COM_CYMD, D.COM_UYMD,
       D.COM_EYMD, D.COM_CUCD, D.COM_CUMM, D.COM_UUCD, D.COM_UUMM, D.COM_EUCD, D.COM_EUMM, D.GRP_CGCD,
       D.STA_CLAS, D.NEW_FLAG, D.DEL_FLAG, D.ABO_FLAG, D.SUF_FLAG, D.DSE_FLAG, D.DAT_CLAS, D.DSP_ORDR,
       D.REL_SYMD, D.ABO_SYMD, D.ABO_EYMD, D.ALM_SYMD, D.DEL_SYMD, D.DEL_EYMD, D.DOC_KINM, D.DOC_KINS,
       D.DOC_FEDI, D.DOC_AMAX, D.DOC_AEDT, D.DOC_AFLG, D.FOR_DOCD, D.SSP_SETI, D.CMM_CONT, D.CMM_EVAL,
       D.SER_WORD, D.TEXT1, D.TEXT2, D.TEXT3, D.TEXT4, D.TEXT5, D.TEXT6, D.TEXT7, D.TEXT8, D.TEXT9, D.TEXT10,
       D.TEXT11, D.TEXT12, D.TEXT13, D.TEXT14, D.TEXT15, D.TEXT16, D.TEXT17, D.TEXT18, D.TEXT19, D.TEXT20,
       D.TEXT21, D.TEXT22, D.TEXT23, D.TEXT24, D.TEXT25, D.TEXT26, D.TEXT27, D.TEXT28, D.TEXT29, D.TEXT30,
       D.TEXT31, D.TEXT32, D.TEXT33, D.TEXT34, D.TEXT35, D.TEXT36, D.TEXT37, D.TEXT38, D.TEXT39, D.TEXT40,
       D.TEXT41, D.TEXT42, D.TEXT43, D.TEXT44, D.TEXT45, D.TEXT46, D.TEXT47, D.TEXT48, D.TEXT49, D.TEXT50,
       D.TEXT51, D.TEXT52, D.TEXT53, D.TEXT54, D.TEXT55, D.TEXT56, D.TEXT57, D.TEXT58, D.TEXT59, D.TEXT60,
       D.TEXT61, D.TEXT62, D.TEXT63, D.TEXT64, D.TEXT65, D.TEXT66, D.TEXT67, D.TEXT68, D.TEXT69, D.TEXT70,
       D.TEXT71, D.TEXT72, D.TEXT73, D.TEXT74, D.TEXT75, D.TEXT76, D.TEXT77, D.TEXT78, D.TEXT79, D.TEXT80,
       D.TEXT81, D.TEXT82, D.TEXT83, D.TEXT84, D.TEXT85, D.TEXT86, D.TEXT87, D.TEXT88, D.TEXT89, D.TEXT90,
       D.TEXT91, D.TEXT92, D.TEXT93, D.TEXT94, D.TEXT95, D.TEXT96, D.TEXT97, D.TEXT98, D.TEXT99, D.TEXT100,
       D.MEMO1, D.MEMO2, D.MEMO3, D.MEMO4, D.MEMO5, D.MEMO6, D.MEMO7, D.MEMO8, D.MEMO9, D.MEMO10, D.MEMO11,
       D.MEMO12, D.MEMO13, D.MEMO14, D.MEMO15, D.MEMO16, D.MEMO17, D.MEMO18, D.MEMO19, D.MEMO20, D.DATE1,
       D.DATE2, D.DATE3, D.DATE4, D.DATE5, D.DATE6, D.DATE7, D.DATE8, D.DATE9, D.DATE10, D.DATE11, D.DATE12,
       D.DATE13, D.DATE14, D.DATE15, D.DATE16, D.DATE17, D.DATE18, D.DATE19, D.DATE20, D.REC_CYMD, D.REC_UYMD,
       D.REC_USNM, D.REC_VERS, cast(null as char(200)) as COM_NAMS,
       R.CAT_CODE
  from T_DRE E join T_DOC D on D.DOC_CODE = E.DOC_CODR
  left join T_CAR R on R.COM_CODE = E.DOC_CODR and R.LIN_CLAS = '00';

CREATE VIEW V_DOCPDF AS
select D.*, D.DOC_CODE as COM_CODE, 'DF' as COM_CLAS, M.PDF_ORG, M.PDF_SECU
  from T_DOC D left join T_DOM M on M.DOC_MCOD = D.DOC_MCOD;

-- Related documents (T_DRE) with the name of the related document.
CREATE VIEW V_DOCREL AS
select E.DOC_CODE, E.DOC_CODR, D.COM_EDIN, D.COM_LANG, D.COM_NAMM as CDD_NAMM, cast(null as char(200)) as CDD_NAMS,
       D.COM_EDIM, D.STA_CLAS, D.NEW_FLAG, D.DEL_FLAG, D.GRP_CGCD, D.DOC_MCOD, '0' as LNK_FLAG,
       E.REC_CYMD, E.REC_UYMD, E.REC_USNM, E.REC_VERS
  from T_DRE E left join T_DOC D on D.DOC_CODE = E.DOC_CODR and D.NEW_FLAG = '1';

-- Document security (T_DSE) with the user or group name.
CREATE VIEW V_DSELST AS
select E.DOC_CODE, E.COM_EDIN, E.COM_UGCD, E.CON_FLAG,
       coalesce(U.USR_NAMM, G.GRP_NAMM) as COM_UGNM, coalesce(U.USR_NAMS, G.GRP_NAMS) as COM_UGNS,
       '0' as OLD_TBL, E.REC_CYMD, E.REC_UYMD, E.REC_USNM, E.REC_VERS
  from T_DSE E left join T_USR U on U.USR_CODE = E.COM_UGCD
  left join T_GRP G on G.GRP_CODE = E.COM_UGCD
union all
select E.DOC_CODE, E.COM_EDIN, E.COM_UGCD, E.CON_FLAG,
       coalesce(U.USR_NAMM, G.GRP_NAMM) as COM_UGNM, coalesce(U.USR_NAMS, G.GRP_NAMS) as COM_UGNS,
       '1' as OLD_TBL, E.REC_CYMD, E.REC_UYMD, E.REC_USNM, E.REC_VERS
  from T_ODSE E left join T_USR U on U.USR_CODE = E.COM_UGCD
  left join T_GRP G on G.GRP_CODE = E.COM_UGCD;

CREATE VIEW V_DSE AS
select E.DOC_CODE, E.COM_EDIN, E.COM_UGCD, E.CON_FLAG,
       coalesce(U.USR_NAMM, G.GRP_NAMM) as COM_UGNM, coalesce(U.USR_NAMS, G.GRP_NAMS) as COM_UGNS,
       '0' as OLD_TBL, E.REC_CYMD, E.REC_UYMD, E.REC_USNM, E.REC_VERS
  from T_DSE E left join T_USR U on U.USR_CODE = E.COM_UGCD
  left join T_GRP G on G.GRP_CODE = E.COM_UGCD
union all
select E.DOC_CODE, E.COM_EDIN, E.COM_UGCD, E.CON_FLAG,
       coalesce(U.USR_NAMM, G.GRP_NAMM) as COM_UGNM, coalesce(U.USR_NAMS, G.GRP_NAMS) as COM_UGNS,
       '1' as OLD_TBL, E.REC_CYMD, E.REC_UYMD, E.REC_USNM, E.REC_VERS
  from T_ODSE E left join T_USR U on U.USR_CODE = E.COM_UGCD
  left join T_GRP G on G.GRP_CODE = E.COM_UGCD;

-- Document security expanded to the users (ND: of every edition, ODSE: of the old editions).
CREATE VIEW V_DSE_UG AS
select E.DOC_CODE, E.COM_EDIN, E.COM_UGCD, E.COM_UGCD as USR_CODE from T_DSE E
 where E.COM_UGCD like 'US%'
union all
select E.DOC_CODE, E.COM_EDIN, E.COM_UGCD, G.USR_CODE from T_DSE E
  join V_GRFGRD_ND G on G.GRP_CODE = E.COM_UGCD;

CREATE VIEW V_DSE_UG_ND AS
select E.DOC_CODE, E.COM_EDIN, E.COM_UGCD, E.COM_UGCD as USR_CODE from T_DSE E
 where E.COM_UGCD like 'US%'
union all
select E.DOC_CODE, E.COM_EDIN, E.COM_UGCD, G.USR_CODE from T_DSE E
  join V_GRFGRD_ND G on G.GRP_CODE = E.COM_UGCD;

CREATE VIEW V_ODSE_UG_ND AS
select E.DOC_CODE, E.COM_EDIN, E.COM_UGCD, E.COM_UGCD as USR_CODE from T_ODSE E
 where E.COM_UGCD like 'US%'
union all
select E.DOC_CODE, E.COM_EDIN, E.COM_UGCD, G.USR_CODE from T_ODSE E
  join V_GRFGRD_ND G on G.GRP_CODE = E.COM_UGCD;

-- Comments on a document (every edition).
CREATE VIEW V_DCOLST AS
select C.*, '0' as OLD_TBL from T_DCO C
union all select O.*, '1' from T_ODCO O;

-- Abolition and deletion jobs: documents whose scheduled date has come.
CREATE VIEW V_AUTODEL AS
select D.DOC_CODE, D.COM_EDIN, D.COM_LANG, D.DEL_SYMD, D.COM_NAMM, D.GRP_CGCD
  from T_DOC D where D.NEW_FLAG = '1' and D.DEL_FLAG = '0' and D.DEL_SYMD is not null;

CREATE VIEW V_AUTOPHYSICALDELDOC AS
select D.DOC_CODE, D.COM_EDIN, D.COM_LANG, D.DEL_EYMD, D.COM_NAMM, D.GRP_CGCD
  from T_DOC D where D.NEW_FLAG = '1' and D.DEL_FLAG = '1' and D.DEL_EYMD is not null;

CREATE VIEW V_AUTOPHYSICALDELCAT AS
select C.CAT_CODE, C.COM_NAMM, C.COM_NAMM as CAT_NAMM, C.DEL_EYMD,
       R.CAT_CODE as PAR_CODE, coalesce(R.LIN_CLAS, '00') as LIN_CLAS, cast(null as char(2000)) as LOG_MEMO, C.GRP_CGCD
  from T_CAT C left join T_CAR R on R.COM_CODE = C.CAT_CODE and R.LIN_CLAS = '00'
 where C.DEL_FLAG = '1' and C.DEL_EYMD is not null;

CREATE VIEW V_DAT AS
select A.*, D.COM_NAMM, D.DOC_MCOD, D.NEW_FLAG
  from T_DAT A join T_DOC D on D.DOC_CODE = A.DOC_CODE and D.COM_EDIN = A.COM_EDIN and D.COM_LANG = A.COM_LANG;

CREATE VIEW V_DAB AS
select B.*, A.ATT_FNAM, A.ATT_NAMM, D.COM_NAMM, D.NEW_FLAG
  from T_DAB B join T_DAT A on A.DOC_CODE = B.DOC_CODE and A.COM_EDIN = B.COM_EDIN and A.COM_LANG = B.COM_LANG
       and A.ATT_NUMB = B.ATT_NUMB
  join T_DOC D on D.DOC_CODE = B.DOC_CODE and D.COM_EDIN = B.COM_EDIN and D.COM_LANG = B.COM_LANG;

-- Attachments with their file, PDF and HTML state (the services also read T_DAT/T_ODAT with this column set).
CREATE VIEW V_DATDABHACPAC AS
select A.*, B.FIL_EXTN, B.FIL_HASH, B.FIL_SIZE, P.PAC_STAT, P.PAC_MSG1, P.REC_VERS as PAC_VERS,
       H.HAC_STAT, H.HAC_MSG1, H.REC_VERS as HAC_VERS, '0' as OLD_TBL
  from T_DAT A left join T_DAB B on B.DOC_CODE = A.DOC_CODE and B.COM_EDIN = A.COM_EDIN and B.COM_LANG = A.COM_LANG
       and B.ATT_NUMB = A.ATT_NUMB
  left join T_PAC P on P.DOC_CODE = A.DOC_CODE and P.COM_EDIN = A.COM_EDIN and P.COM_LANG = A.COM_LANG
       and P.ATT_NUMB = A.ATT_NUMB
  left join T_HAC H on H.DOC_CODE = A.DOC_CODE and H.COM_EDIN = A.COM_EDIN and H.COM_LANG = A.COM_LANG
       and H.ATT_NUMB = A.ATT_NUMB
union all
select A.*, B.FIL_EXTN, B.FIL_HASH, B.FIL_SIZE, P.PAC_STAT, P.PAC_MSG1, P.REC_VERS as PAC_VERS,
       H.HAC_STAT, H.HAC_MSG1, H.REC_VERS as HAC_VERS, '1' as OLD_TBL
  from T_ODAT A left join T_ODAB B on B.DOC_CODE = A.DOC_CODE and B.COM_EDIN = A.COM_EDIN and B.COM_LANG = A.COM_LANG
       and B.ATT_NUMB = A.ATT_NUMB
  left join T_PAC P on P.DOC_CODE = A.DOC_CODE and P.COM_EDIN = A.COM_EDIN and P.COM_LANG = A.COM_LANG
       and P.ATT_NUMB = A.ATT_NUMB
  left join T_HAC H on H.DOC_CODE = A.DOC_CODE and H.COM_EDIN = A.COM_EDIN and H.COM_LANG = A.COM_LANG
       and H.ATT_NUMB = A.ATT_NUMB;

CREATE VIEW V_DATPACHAC AS
select A.*, B.FIL_EXTN, B.FIL_HASH, B.FIL_SIZE, P.PAC_STAT, P.PAC_MSG1, P.REC_VERS as PAC_VERS,
       H.HAC_STAT, H.HAC_MSG1, H.REC_VERS as HAC_VERS, '0' as OLD_TBL
  from T_DAT A left join T_DAB B on B.DOC_CODE = A.DOC_CODE and B.COM_EDIN = A.COM_EDIN and B.COM_LANG = A.COM_LANG
       and B.ATT_NUMB = A.ATT_NUMB
  left join T_PAC P on P.DOC_CODE = A.DOC_CODE and P.COM_EDIN = A.COM_EDIN and P.COM_LANG = A.COM_LANG
       and P.ATT_NUMB = A.ATT_NUMB
  left join T_HAC H on H.DOC_CODE = A.DOC_CODE and H.COM_EDIN = A.COM_EDIN and H.COM_LANG = A.COM_LANG
       and H.ATT_NUMB = A.ATT_NUMB
union all
select A.*, B.FIL_EXTN, B.FIL_HASH, B.FIL_SIZE, P.PAC_STAT, P.PAC_MSG1, P.REC_VERS as PAC_VERS,
       H.HAC_STAT, H.HAC_MSG1, H.REC_VERS as HAC_VERS, '1' as OLD_TBL
  from T_ODAT A left join T_ODAB B on B.DOC_CODE = A.DOC_CODE and B.COM_EDIN = A.COM_EDIN and B.COM_LANG = A.COM_LANG
       and B.ATT_NUMB = A.ATT_NUMB
  left join T_PAC P on P.DOC_CODE = A.DOC_CODE and P.COM_EDIN = A.COM_EDIN and P.COM_LANG = A.COM_LANG
       and P.ATT_NUMB = A.ATT_NUMB
  left join T_HAC H on H.DOC_CODE = A.DOC_CODE and H.COM_EDIN = A.COM_EDIN and H.COM_LANG = A.COM_LANG
       and H.ATT_NUMB = A.ATT_NUMB;

-- Attachments of the documents with the document columns the attachment lists show.
CREATE VIEW V_DOCDATLST AS
select A.*, D.DOC_MCOD, D.COM_NAMM, D.COM_EDIM, D.COM_UYMD, D.COM_UUMM,
       D.COM_CYMD, D.COM_CUMM, D.STA_CLAS, D.NEW_FLAG, D.DEL_FLAG, D.ABO_FLAG, D.SUF_FLAG, D.GRP_CGCD, D.SER_WORD,
       R.CAT_CODE, R.LIN_CLAS, B.FIL_EXTN, B.FIL_HASH, B.FIL_SIZE, P.PAC_STAT, H.HAC_STAT, '0' as OLD_TBL
  from T_DAT A join T_DOC D on D.DOC_CODE = A.DOC_CODE and D.COM_EDIN = A.COM_EDIN and D.COM_LANG = A.COM_LANG
  join T_CAR R on R.COM_CODE = A.DOC_CODE
  left join T_DAB B on B.DOC_CODE = A.DOC_CODE and B.COM_EDIN = A.COM_EDIN and B.COM_LANG = A.COM_LANG
       and B.ATT_NUMB = A.ATT_NUMB
  left join T_PAC P on P.DOC_CODE = A.DOC_CODE and P.COM_EDIN = A.COM_EDIN and P.COM_LANG = A.COM_LANG
       and P.ATT_NUMB = A.ATT_NUMB
  left join T_HAC H on H.DOC_CODE = A.DOC_CODE and H.COM_EDIN = A.COM_EDIN and H.COM_LANG = A.COM_LANG
       and H.ATT_NUMB = A.ATT_NUMB;

CREATE VIEW V_COPDOCATT AS
select A.*, D.DOC_MCOD, D.COM_NAMM, R.CAT_CODE, cast(null as char(2000)) as FULL_PATH
  from T_DAT A join T_DOC D on D.DOC_CODE = A.DOC_CODE and D.COM_EDIN = A.COM_EDIN and D.COM_LANG = A.COM_LANG
  join T_CAR R on R.COM_CODE = A.DOC_CODE and R.LIN_CLAS = '00';

-- Document tree of one category: documents and their attachments with PDF/HTML state.
CREATE VIEW V_TREEDATPACHAC AS
select A.DOC_CODE, A.COM_EDIN, A.COM_LANG, A.ATT_NUMB, A.ATT_NAMM,
       A.ATT_FNAM, A.ATT_FSIZ, A.DSP_ORDR, D.COM_NAMM, D.COM_EDIM, D.DOC_MCOD, D.NEW_FLAG, D.STA_CLAS, D.DEL_FLAG,
       D.ABO_FLAG, D.GRP_CGCD, R.CAT_CODE, R.LIN_CLAS, B.FIL_EXTN,
       coalesce(P.PAC_STAT, '03') as PAC_STAT, coalesce(H.HAC_STAT, '03') as HAC_STAT
  from T_DAT A join T_DOC D on D.DOC_CODE = A.DOC_CODE and D.COM_EDIN = A.COM_EDIN and D.COM_LANG = A.COM_LANG
  join T_CAR R on R.COM_CODE = A.DOC_CODE
  left join T_DAB B on B.DOC_CODE = A.DOC_CODE and B.COM_EDIN = A.COM_EDIN and B.COM_LANG = A.COM_LANG
       and B.ATT_NUMB = A.ATT_NUMB
  left join T_PAC P on P.DOC_CODE = A.DOC_CODE and P.COM_EDIN = A.COM_EDIN and P.COM_LANG = A.COM_LANG
       and P.ATT_NUMB = A.ATT_NUMB
  left join T_HAC H on H.DOC_CODE = A.DOC_CODE and H.COM_EDIN = A.COM_EDIN and H.COM_LANG = A.COM_LANG
       and H.ATT_NUMB = A.ATT_NUMB;

-- HTML forms of the attachments with their headings (tree of a document's attachment).
CREATE VIEW V_TREEHTBHAC AS
select T.DOC_CODE, T.COM_EDIN, T.COM_LANG, T.ATT_NUMB, T.WOD_HEAD, A.ATT_NAMM, A.ATT_FNAM,
       H.HAC_STAT
  from T_HTB T join T_DAT A on A.DOC_CODE = T.DOC_CODE and A.COM_EDIN = T.COM_EDIN and A.COM_LANG = T.COM_LANG
       and A.ATT_NUMB = T.ATT_NUMB
  left join T_HAC H on H.DOC_CODE = T.DOC_CODE and H.COM_EDIN = T.COM_EDIN and H.COM_LANG = T.COM_LANG
       and H.ATT_NUMB = T.ATT_NUMB;

-- Converted-file counts per attachment.
CREATE VIEW V_PDBCNT AS
select A.DOC_CODE, A.COM_EDIN, A.COM_LANG, A.ATT_NUMB,
       cast((select count(*) from T_PDB P where P.DOC_CODE = A.DOC_CODE and P.COM_EDIN = A.COM_EDIN
             and P.COM_LANG = A.COM_LANG and P.ATT_NUMB = A.ATT_NUMB) as decimal(10,0)) as ATT_CNT
  from T_DAT A;

CREATE VIEW V_HTBCNT AS
select A.DOC_CODE, A.COM_EDIN, A.COM_LANG, A.ATT_NUMB,
       cast((select count(*) from T_HTB P where P.DOC_CODE = A.DOC_CODE and P.COM_EDIN = A.COM_EDIN
             and P.COM_LANG = A.COM_LANG and P.ATT_NUMB = A.ATT_NUMB) as decimal(10,0)) as ATT_CNT
  from T_DAT A;

CREATE VIEW V_DTBCNT AS
select A.DOC_CODE, A.COM_EDIN, A.COM_LANG, A.ATT_NUMB,
       cast((select count(*) from T_DTB P where P.DOC_CODE = A.DOC_CODE and P.COM_EDIN = A.COM_EDIN
             and P.COM_LANG = A.COM_LANG and P.ATT_NUMB = A.ATT_NUMB) as decimal(10,0)) as THU_CNT
  from T_DAT A;

-- Conversion queues: files waiting for PDF (PAC) or HTML (HAC) conversion, with the PDF service settings.
CREATE VIEW V_PACLST AS
select P.DOC_CODE, P.COM_EDIN, P.COM_LANG, P.ATT_NUMB, coalesce(P.ATT_NAMM, A.ATT_NAMM, OA.ATT_NAMM) as ATT_NAMM,
       coalesce(P.ATT_NAMS, A.ATT_NAMS, OA.ATT_NAMS) as ATT_NAMS, coalesce(P.ATT_FNAM, A.ATT_FNAM, OA.ATT_FNAM) as ATT_FNAM,
       coalesce(P.ATT_FSIZ, A.ATT_FSIZ, OA.ATT_FSIZ) as ATT_FSIZ, P.FIL_EXTN, coalesce(P.CAT_CODE, R.CAT_CODE) as CAT_CODE,
       coalesce(P.DOC_MCOD, D.DOC_MCOD, O.DOC_MCOD) as DOC_MCOD, coalesce(P.SSP_SETI, D.SSP_SETI, O.SSP_SETI) as SSP_SETI,
       P.PAC_STAT, P.PAC_MSG1, P.PAC_PATH, P.PAC_CFLG, P.PAC_SFLG, P.USR_NAMM, P.USR_NAMS, P.USR_MAIL,
       P.REC_CYMD, P.REC_UYMD, P.REC_USNM, P.REC_VERS, coalesce(D.COM_NAMM, O.COM_NAMM) as COM_NAMM,
       coalesce(D.COM_EDIM, O.COM_EDIM) as COM_EDIM, coalesce(D.COM_UYMD, O.COM_UYMD) as COM_UYMD,
       coalesce(D.SUF_FLAG, O.SUF_FLAG) as SUF_FLAG, coalesce(D.GRP_CGCD, O.GRP_CGCD) as GRP_CGCD,
       M.PDF_SECU, M.PDF_ORG, case when D.DOC_CODE is null then '1' else '0' end as OLD_TBL
  from T_PAC P left join T_DOC D on D.DOC_CODE = P.DOC_CODE and D.COM_EDIN = P.COM_EDIN and D.COM_LANG = P.COM_LANG
  left join T_ODOC O on O.DOC_CODE = P.DOC_CODE and O.COM_EDIN = P.COM_EDIN and O.COM_LANG = P.COM_LANG
  left join T_DAT A on A.DOC_CODE = P.DOC_CODE and A.COM_EDIN = P.COM_EDIN and A.COM_LANG = P.COM_LANG and A.ATT_NUMB = P.ATT_NUMB
  left join T_ODAT OA on OA.DOC_CODE = P.DOC_CODE and OA.COM_EDIN = P.COM_EDIN and OA.COM_LANG = P.COM_LANG
       and OA.ATT_NUMB = P.ATT_NUMB
  left join T_CAR R on R.COM_CODE = P.DOC_CODE and R.LIN_CLAS = '00'
  left join T_DOM M on M.DOC_MCOD = coalesce(P.DOC_MCOD, D.DOC_MCOD, O.DOC_MCOD);

CREATE VIEW V_PACLST2 AS
select P.* from T_PAC P;

CREATE VIEW V_PDFCONV AS
select P.DOC_CODE, P.COM_EDIN, P.COM_LANG, P.ATT_NUMB, coalesce(P.ATT_NAMM, A.ATT_NAMM) as ATT_NAMM,
       coalesce(P.ATT_NAMS, A.ATT_NAMS) as ATT_NAMS, coalesce(P.ATT_FNAM, A.ATT_FNAM) as ATT_FNAM, P.ATT_FSIZ,
       P.FIL_EXTN, P.DOC_MCOD, P.SSP_SETI, P.PAC_STAT, P.PAC_MSG1, P.PAC_PATH, P.PAC_CFLG, P.PAC_SFLG,
       P.USR_NAMM, P.USR_NAMS, P.USR_MAIL, P.REC_CYMD, P.REC_UYMD, P.REC_USNM, P.REC_VERS, D.COM_NAMM, D.COM_EDIM, D.COM_UYMD, D.SUF_FLAG, D.GRP_CGCD, R.CAT_CODE,
       R.LIN_CLAS
  from T_PAC P join T_DOC D on D.DOC_CODE = P.DOC_CODE and D.COM_EDIN = P.COM_EDIN and D.COM_LANG = P.COM_LANG
  join T_CAR R on R.COM_CODE = P.DOC_CODE and R.LIN_CLAS = '00'
  left join T_DAT A on A.DOC_CODE = P.DOC_CODE and A.COM_EDIN = P.COM_EDIN and A.COM_LANG = P.COM_LANG
       and A.ATT_NUMB = P.ATT_NUMB;

CREATE VIEW V_HACLST AS
select H.DOC_CODE, H.COM_EDIN, H.COM_LANG, H.ATT_NUMB, coalesce(H.ATT_FNAM, A.ATT_FNAM, OA.ATT_FNAM) as ATT_FNAM,
       coalesce(H.CAT_CODE, R.CAT_CODE) as CAT_CODE, H.HAC_STAT, H.HAC_MSG1, H.USR_NAMM, H.USR_MAIL,
       H.REC_CYMD, H.REC_UYMD, H.REC_USNM, H.REC_VERS, coalesce(D.COM_NAMM, O.COM_NAMM) as COM_NAMM,
       coalesce(D.GRP_CGCD, O.GRP_CGCD) as GRP_CGCD, case when D.DOC_CODE is null then '1' else '0' end as OLD_TBL
  from T_HAC H left join T_DOC D on D.DOC_CODE = H.DOC_CODE and D.COM_EDIN = H.COM_EDIN and D.COM_LANG = H.COM_LANG
  left join T_ODOC O on O.DOC_CODE = H.DOC_CODE and O.COM_EDIN = H.COM_EDIN and O.COM_LANG = H.COM_LANG
  left join T_DAT A on A.DOC_CODE = H.DOC_CODE and A.COM_EDIN = H.COM_EDIN and A.COM_LANG = H.COM_LANG and A.ATT_NUMB = H.ATT_NUMB
  left join T_ODAT OA on OA.DOC_CODE = H.DOC_CODE and OA.COM_EDIN = H.COM_EDIN and OA.COM_LANG = H.COM_LANG
       and OA.ATT_NUMB = H.ATT_NUMB
  left join T_CAR R on R.COM_CODE = H.DOC_CODE and R.LIN_CLAS = '00';

CREATE VIEW V_HACLST2 AS
select H.* from T_HAC H;

-- Shared binaries no longer referenced (duplicate exclusion): T_DABS rows without a T_DBR row, T_ODABS rows
-- without a T_ODBR row, and extracted texts (T_DTX) without a T_DBR row.
CREATE VIEW V_FREE_DABS_N AS
select S.DOC_DUCD, S.ATT_FNAM, S.FIL_EXTN, S.FIL_HASH, S.FIL_SIZE, S.FIL_BSIZ, S.FIL_CSIZ, S.FIL_CPST,
       S.FIL_TXST, S.REC_CYMD, S.REC_UYMD, S.REC_USNM, S.REC_VERS from T_DABS S
 where not exists (select 'x' from T_DBR R where R.DOC_DUCD = S.DOC_DUCD);

CREATE VIEW V_FREE_DABS_O AS
select S.DOC_DUCD, S.ATT_FNAM, S.FIL_EXTN, S.FIL_HASH, S.FIL_SIZE, S.FIL_BSIZ, S.FIL_CSIZ, S.FIL_CPST,
       S.FIL_TXST, S.REC_CYMD, S.REC_UYMD, S.REC_USNM, S.REC_VERS from T_ODABS S
 where not exists (select 'x' from T_ODBR O where O.DOC_DUCD = S.DOC_DUCD);

CREATE VIEW V_FREE_DTX AS
select X.DOC_DUCD, X.REC_CYMD, X.REC_UYMD, X.REC_USNM, X.REC_VERS from T_DTX X
 where not exists (select 'x' from T_DBR R where R.DOC_DUCD = X.DOC_DUCD);

CREATE VIEW V_DOMLST AS
select M.*, G.GRP_NAMM as CMP_NAMM, G.GRP_NAMS as CMP_NAMS
  from T_DOM M left join T_GRP G on G.GRP_CODE = M.GRP_CGCD;

CREATE VIEW V_SELDOMLST AS
select M.*, G.GRP_NAMM as CMP_NAMM, G.GRP_NAMS as CMP_NAMS
  from T_DOM M left join T_GRP G on G.GRP_CODE = M.GRP_CGCD;

CREATE VIEW V_DOMDTL AS
select M.*,
       (select D.COM_NAMM from T_DOC D where D.DOC_CODE = M.FOR_DOCD and D.NEW_FLAG = '1'
         order by D.DAT_CLAS limit 1) as DOC_NAMM,
       G.GRP_NAMM as CMP_NAMM, G.GRP_NAMS as CMP_NAMS
  from T_DOM M left join T_GRP G on G.GRP_CODE = M.GRP_CGCD;

CREATE VIEW V_DIMLST AS
select I.*, M.COM_NAMM, M.GRP_CGCD
  from T_DIM I join T_DOM M on M.DOC_MCOD = I.DOC_MCOD;

CREATE VIEW V_DCMDTL AS
select C.*, coalesce(U.USR_NAMM, G.GRP_NAMM) as UGR_NAMM,
       coalesce(U.USR_NAMS, G.GRP_NAMS) as UGR_NAMS
  from T_DCM C left join T_USR U on U.USR_CODE = C.COM_UGCD
  left join T_GRP G on G.GRP_CODE = C.COM_UGCD;

-- Servers a document master is copied to (T_DSR) and documents with their master's servers.
CREATE VIEW V_DOMSVRLST AS
select S.DOC_MCOD, S.SVR_CODE, V.SVR_NAME, V.DSP_ORDR, M.COM_NAMM
  from T_DSR S join T_SVR V on V.SVR_CODE = S.SVR_CODE join T_DOM M on M.DOC_MCOD = S.DOC_MCOD;

CREATE VIEW V_DOMUSEDSVR AS
select S.DOC_MCOD, S.SVR_CODE, V.SVR_NAME, V.DSP_ORDR
  from T_DSR S join T_SVR V on V.SVR_CODE = S.SVR_CODE;

CREATE VIEW V_DOCOSS AS
select D.DOC_CODE, D.COM_EDIN, D.COM_LANG, D.DOC_MCOD, S.SVR_CODE, V.SVR_NAME
  from T_DOC D join T_DSR S on S.DOC_MCOD = D.DOC_MCOD join T_SVR V on V.SVR_CODE = S.SVR_CODE;
