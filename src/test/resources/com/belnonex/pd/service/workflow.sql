-- Masters for the service tests: category CF000000000001 under the top category (PDF setting 1, HTML
-- conversion), document master DM000000000001 (name item), flow master FM000000000001 (create by the
-- administrator, then store), PDF setting 1 (text and office files).
insert into T_CAT (CAT_CODE, COM_NAMM, COM_CYMD, COM_UYMD, COM_CUCD, COM_CUMM, COM_UUCD, COM_UUMM, GRP_CGCD, DSP_ORDR,
  ABO_CODE, DEL_FLAG, CAT_REV, PDF_SECU, PDF_ORG, MAO_CLAS, MAO_TREE, LIM_SIZE, LIM_ASIZ, CAT_BFLG, CAT_SECU,
  REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('CF000000000001', 'Service test', now(), now(), 'US00000001', 'System', 'US00000001', 'System', 'GR00000051',
  10, 'XXXXXXXXXXXXXX', '0', '0', 1, '1', '1', 3, 0, 0, '0', '0', now(), now(), 'test', 1);
insert into T_SSP (SSP_NUMB, SSP_NAMM, SSP_SETI)
values (1, 'Test', '<root><targetinclude ext="txt,doc,docx,odt" thru=""/><targetexclude ext="" thru=""/><thumbnail maxpages="1"/></root>');
insert into T_CAR (CAT_CODE, COM_CODE, COM_CLAS, LIN_CLAS, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('00000000000000', 'CF000000000001', 'CF', '00', now(), now(), 'test', 1);
insert into T_CAS (CAT_CODE, COM_UGCD, CAT_ACAU, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('CF000000000001', 'GR00000051', '20', now(), now(), 'test', 1);
insert into T_CAF (CAT_CODE, COM_CODE, COM_CLAS, LIN_CLAS, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('CF000000000001', 'FM000000000001', 'FM', '00', now(), now(), 'test', 1);
insert into T_DOM (DOC_MCOD, DOC_KINM, COM_NAMM, COM_CYMD, COM_UYMD, COM_CUCD, COM_CUMM, COM_UUCD, COM_UUMM, GRP_CGCD,
  DSP_ORDR, DOC_FEDI, DOC_AMAX, DOC_AEDT, DOC_AFLG, DSE_FLAG, LAN_CLAS, PDF_SECU, PDF_ORG, DOC_RFLG,
  REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('DM000000000001', 'Memo', 'Memo', now(), now(), 'US00000001', 'System', 'US00000001', 'System', 'GR00000051',
  1, '1', 10, '0', '0', '0', '0', 0, '1', '0', now(), now(), 'test', 1);
insert into T_DIM (DOC_MCOD, DIM_NUMB, COM_LANG, DIM_NAMM, DIM_NAMS, DIM_TYPE, DIM_DBIT, DIM_RFLG, DIM_NFLG, DIM_LFLG,
  DIM_INUM, DIM_IMEA, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('DM000000000001', 1, 'en', 'Title', 'Title', '01', 'COM_NAMM', '0', '0', '0', 200, '01', now(), now(), 'test', 1);
insert into T_FLW (FLW_CODE, FLW_KINM, COM_NAMM, COM_CYMD, COM_UYMD, COM_CUCD, COM_CUMM, COM_UUCD, COM_UUMM, GRP_CGCD,
  DSP_ORDR, STA_CLAS, NEW_FLAG, ABO_FLAG, SUF_FLAG, UCC_FLAG, FLW_CFLG, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000001', 'Memo flow', 'Memo flow', now(), now(), 'US00000001', 'System', 'US00000001', 'System',
  'GR00000051', 1, '00', '1', '0', '0', '0', '0', now(), now(), 'test', 1);
insert into T_ACB (FLW_CODE, ACB_NUMB, ACB_CLAS, ACB_NAMM, ACB_NAMS, ACB_SFLG, ACB_OFLG, ACB_RFLG, ACB_CFLG, PRA_CLAS,
  ACB_PFLG, FIN_FLAG, ACB_ORDR, ABB_FLAG, MAI_CLAS, MAI_NFLG, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000001', 1, '10', 'Create', 'Create', '0', '0', '0', '0', '0', '0', '0', 0, '0', '0', '0', now(), now(), 'test', 1),
       ('FM000000000001', 2, '90', 'Store', 'Store', '0', '0', '0', '0', '0', '0', '0', 1, '0', '0', '0', now(), now(), 'test', 1);
insert into T_ACT (FLW_CODE, ACB_NUMB, ACT_NUMB, ACT_RFLG, ACT_LDAY, ACT_PUCD, ACT_PUNM, STA_CLAS, ACT_APCL, PRX_FLAG,
  FIN_FLAG, ABB_FLAG, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000001', 1, 1, '0', 0, 'US00000001', 'System administrator', '00', '00', '0', '0', '0', now(), now(), 'test', 1),
       ('FM000000000001', 2, 1, '0', 0, 'US00000001', 'System administrator', '00', '00', '0', '0', '0', now(), now(), 'test', 1);
insert into T_PCR (FLW_CODE, ACB_NUMB, ACT_NUMB, CRE_CLAS, USR_CODE, DOC_MCOD, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000001', 1, 1, '0', 'US00000001', 'DM000000000001', now(), now(), 'test', 1);
insert into T_PST (FLW_CODE, ACB_NUMB, ACT_NUMB, STO_CODE, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000001', 2, 1, 'CF000000000001', now(), now(), 'test', 1);
-- Flow master FM000000000002: create, approve (1 day), distribute (1 day), store (on a date), each by the
-- administrator, for category CF000000000001 and document master DM000000000001.
insert into T_CAF (CAT_CODE, COM_CODE, COM_CLAS, LIN_CLAS, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('CF000000000001', 'FM000000000002', 'FM', '00', now(), now(), 'test', 1);
insert into T_FLW (FLW_CODE, FLW_KINM, COM_NAMM, COM_CYMD, COM_UYMD, COM_CUCD, COM_CUMM, COM_UUCD, COM_UUMM, GRP_CGCD,
  DSP_ORDR, STA_CLAS, NEW_FLAG, ABO_FLAG, SUF_FLAG, UCC_FLAG, FLW_CFLG, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000002', 'Approval flow', 'Approval flow', now(), now(), 'US00000001', 'System', 'US00000001', 'System',
  'GR00000051', 2, '00', '1', '0', '0', '0', '0', now(), now(), 'test', 1);
insert into T_ACB (FLW_CODE, ACB_NUMB, ACB_CLAS, ACB_NAMM, ACB_NAMS, ACB_SFLG, ACB_OFLG, ACB_RFLG, ACB_CFLG, PRA_CLAS,
  ACB_PFLG, FIN_FLAG, ACB_ORDR, ABB_FLAG, MAI_CLAS, MAI_NFLG, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000002', 1, '10', 'Create', 'Create', '0', '0', '0', '0', '0', '0', '0', 1, '0', '0', '0', now(), now(), 'test', 1),
       ('FM000000000002', 2, '20', 'Approve', 'Approve', '0', '0', '0', '0', '0', '0', '0', 2, '0', '0', '0', now(), now(), 'test', 1),
       ('FM000000000002', 3, '30', 'Distribute', 'Distribute', '0', '0', '0', '0', '0', '0', '0', 3, '0', '0', '0', now(), now(), 'test', 1),
       ('FM000000000002', 4, '90', 'Store', 'Store', '0', '0', '0', '0', '0', '0', '0', 4, '0', '0', '0', now(), now(), 'test', 1);
insert into T_ACT (FLW_CODE, ACB_NUMB, ACT_NUMB, ACT_RFLG, ACT_LDAY, ACT_PUCD, ACT_PUNM, STA_CLAS, ACT_APCL, PRX_FLAG,
  FIN_FLAG, ABB_FLAG, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000002', 1, 1, '0', 0, 'US00000001', 'System administrator', '00', '00', '0', '0', '0', now(), now(), 'test', 1),
       ('FM000000000002', 2, 1, '1', 1, 'US00000001', 'System administrator', '00', '00', '0', '0', '0', now(), now(), 'test', 1),
       ('FM000000000002', 3, 1, '0', 1, 'US00000001', 'System administrator', '00', '00', '0', '0', '0', now(), now(), 'test', 1),
       ('FM000000000002', 4, 1, '0', 0, 'US00000001', 'System administrator', '00', '00', '0', '0', '0', now(), now(), 'test', 1);
insert into T_PCR (FLW_CODE, ACB_NUMB, ACT_NUMB, CRE_CLAS, USR_CODE, DOC_MCOD, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000002', 1, 1, '0', 'US00000001', 'DM000000000001', now(), now(), 'test', 1);
insert into T_PAP (FLW_CODE, ACB_NUMB, ACT_NUMB, ROU_CLAS, COM_UCD1, AAP_FLAG, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000002', 2, 1, '0', 'US00000001', '0', now(), now(), 'test', 1);
insert into T_PDI (FLW_CODE, ACB_NUMB, ACT_NUMB, DIS_CLAS, COM_UCD1, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000002', 3, 1, '0', 'US00000001', now(), now(), 'test', 1);
insert into T_PST (FLW_CODE, ACB_NUMB, ACT_NUMB, STO_CODE, STO_SYMD, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000002', 4, 1, 'CF000000000001', current_date + interval 7 day, now(), now(), 'test', 1);
-- Alarm date item of the document master (AlarmMail mails the drafter on the date); receipt of the distribution
-- of FM000000000002 is made by hand (AutoRec receives it after its deadline).
insert into T_DIM (DOC_MCOD, DIM_NUMB, COM_LANG, DIM_NAMM, DIM_NAMS, DIM_TYPE, DIM_DBIT, DIM_RFLG, DIM_NFLG, DIM_LFLG,
  DIM_INUM, DIM_IMEA, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('DM000000000001', 2, 'en', 'Alarm', 'Alarm', '03', 'ALM_SYMD', '0', '0', '0', 10, '01', now(), now(), 'test', 1);
update T_ACB set ACB_PFLG = '1' where FLW_CODE = 'FM000000000002' and ACB_NUMB = 3;
-- Batch registration: document master DM000000000002 (type, check or register, parent category, flow master,
-- server folder) and flow master FM000000000003 (create by the administrator, approve by the batch user
-- US00000021, store).
insert into T_CAF (CAT_CODE, COM_CODE, COM_CLAS, LIN_CLAS, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('CF000000000001', 'FM000000000003', 'FM', '00', now(), now(), 'test', 1);
insert into T_DOM (DOC_MCOD, DOC_KINM, COM_NAMM, COM_CYMD, COM_UYMD, COM_CUCD, COM_CUMM, COM_UUCD, COM_UUMM, GRP_CGCD,
  DSP_ORDR, DOC_FEDI, DOC_AMAX, DOC_AEDT, DOC_AFLG, DSE_FLAG, LAN_CLAS, PDF_SECU, PDF_ORG, DOC_RFLG,
  REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('DM000000000002', 'Batch registration', 'Batch registration', now(), now(), 'US00000001', 'System', 'US00000001',
  'System', 'GR00000051', 2, '1', 10, '0', '0', '0', '0', 0, '1', '0', now(), now(), 'test', 1);
insert into T_DIM (DOC_MCOD, DIM_NUMB, COM_LANG, DIM_NAMM, DIM_NAMS, DIM_TYPE, DIM_DBIT, DIM_RFLG, DIM_NFLG, DIM_LFLG,
  DIM_INUM, DIM_IMEA, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('DM000000000002', 1, 'en', 'Title', 'Title', '01', 'COM_NAMM', '0', '0', '0', 200, '01', now(), now(), 'test', 1),
       ('DM000000000002', 2, 'en', 'Type', 'Type', '01', 'TEXT1', '0', '0', '0', 10, '01', now(), now(), 'test', 1),
       ('DM000000000002', 3, 'en', 'Register', 'Register', '01', 'TEXT2', '0', '0', '0', 10, '01', now(), now(), 'test', 1),
       ('DM000000000002', 4, 'en', 'Category', 'Category', '01', 'TEXT9', '0', '0', '0', 20, '01', now(), now(), 'test', 1),
       ('DM000000000002', 5, 'en', 'Flow', 'Flow', '01', 'TEXT11', '0', '0', '0', 20, '01', now(), now(), 'test', 1),
       ('DM000000000002', 6, 'en', 'Folder', 'Folder', '01', 'MEMO3', '0', '0', '0', 1000, '01', now(), now(), 'test', 1);
insert into T_FLW (FLW_CODE, FLW_KINM, COM_NAMM, COM_CYMD, COM_UYMD, COM_CUCD, COM_CUMM, COM_UUCD, COM_UUMM, GRP_CGCD,
  DSP_ORDR, STA_CLAS, NEW_FLAG, ABO_FLAG, SUF_FLAG, UCC_FLAG, FLW_CFLG, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000003', 'Batch flow', 'Batch flow', now(), now(), 'US00000001', 'System', 'US00000001', 'System',
  'GR00000051', 3, '00', '1', '0', '0', '0', '0', now(), now(), 'test', 1);
insert into T_ACB (FLW_CODE, ACB_NUMB, ACB_CLAS, ACB_NAMM, ACB_NAMS, ACB_SFLG, ACB_OFLG, ACB_RFLG, ACB_CFLG, PRA_CLAS,
  ACB_PFLG, FIN_FLAG, ACB_ORDR, ABB_FLAG, MAI_CLAS, MAI_NFLG, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000003', 1, '10', 'Create', 'Create', '0', '0', '0', '0', '0', '0', '0', 1, '0', '0', '0', now(), now(), 'test', 1),
       ('FM000000000003', 2, '20', 'Register', 'Register', '0', '0', '0', '0', '0', '0', '0', 2, '0', '0', '0', now(), now(), 'test', 1),
       ('FM000000000003', 3, '90', 'Store', 'Store', '0', '0', '0', '0', '0', '0', '0', 3, '0', '0', '0', now(), now(), 'test', 1);
insert into T_ACT (FLW_CODE, ACB_NUMB, ACT_NUMB, ACT_RFLG, ACT_LDAY, ACT_PUCD, ACT_PUNM, STA_CLAS, ACT_APCL, PRX_FLAG,
  FIN_FLAG, ABB_FLAG, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000003', 1, 1, '0', 0, 'US00000001', 'System administrator', '00', '00', '0', '0', '0', now(), now(), 'test', 1),
       ('FM000000000003', 2, 1, '0', 0, 'US00000021', 'Batch document check', '00', '00', '0', '0', '0', now(), now(), 'test', 1),
       ('FM000000000003', 3, 1, '0', 0, 'US00000001', 'System administrator', '00', '00', '0', '0', '0', now(), now(), 'test', 1);
insert into T_PCR (FLW_CODE, ACB_NUMB, ACT_NUMB, CRE_CLAS, USR_CODE, DOC_MCOD, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000003', 1, 1, '0', 'US00000001', 'DM000000000002', now(), now(), 'test', 1);
insert into T_PAP (FLW_CODE, ACB_NUMB, ACT_NUMB, ROU_CLAS, COM_UCD1, AAP_FLAG, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000003', 2, 1, '0', 'US00000021', '0', now(), now(), 'test', 1);
insert into T_PST (FLW_CODE, ACB_NUMB, ACT_NUMB, STO_CODE, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000003', 3, 1, 'CF000000000001', now(), now(), 'test', 1);
-- Personnel data import: flow master FM000000000004 (create by the administrator on document master
-- DM000000000002, approve by the personnel data user US00000022, store).
insert into T_CAF (CAT_CODE, COM_CODE, COM_CLAS, LIN_CLAS, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('CF000000000001', 'FM000000000004', 'FM', '00', now(), now(), 'test', 1);
insert into T_FLW (FLW_CODE, FLW_KINM, COM_NAMM, COM_CYMD, COM_UYMD, COM_CUCD, COM_CUMM, COM_UUCD, COM_UUMM, GRP_CGCD,
  DSP_ORDR, STA_CLAS, NEW_FLAG, ABO_FLAG, SUF_FLAG, UCC_FLAG, FLW_CFLG, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000004', 'Personnel flow', 'Personnel flow', now(), now(), 'US00000001', 'System', 'US00000001', 'System',
  'GR00000051', 4, '00', '1', '0', '0', '0', '0', now(), now(), 'test', 1);
insert into T_ACB (FLW_CODE, ACB_NUMB, ACB_CLAS, ACB_NAMM, ACB_NAMS, ACB_SFLG, ACB_OFLG, ACB_RFLG, ACB_CFLG, PRA_CLAS,
  ACB_PFLG, FIN_FLAG, ACB_ORDR, ABB_FLAG, MAI_CLAS, MAI_NFLG, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000004', 1, '10', 'Create', 'Create', '0', '0', '0', '0', '0', '0', '0', 1, '0', '0', '0', now(), now(), 'test', 1),
       ('FM000000000004', 2, '20', 'Import', 'Import', '0', '0', '0', '0', '0', '0', '0', 2, '0', '0', '0', now(), now(), 'test', 1),
       ('FM000000000004', 3, '90', 'Store', 'Store', '0', '0', '0', '0', '0', '0', '0', 3, '0', '0', '0', now(), now(), 'test', 1);
insert into T_ACT (FLW_CODE, ACB_NUMB, ACT_NUMB, ACT_RFLG, ACT_LDAY, ACT_PUCD, ACT_PUNM, STA_CLAS, ACT_APCL, PRX_FLAG,
  FIN_FLAG, ABB_FLAG, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000004', 1, 1, '0', 0, 'US00000001', 'System administrator', '00', '00', '0', '0', '0', now(), now(), 'test', 1),
       ('FM000000000004', 2, 1, '0', 0, 'US00000022', 'Human resources check', '00', '00', '0', '0', '0', now(), now(), 'test', 1),
       ('FM000000000004', 3, 1, '0', 0, 'US00000001', 'System administrator', '00', '00', '0', '0', '0', now(), now(), 'test', 1);
insert into T_PCR (FLW_CODE, ACB_NUMB, ACT_NUMB, CRE_CLAS, USR_CODE, DOC_MCOD, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000004', 1, 1, '0', 'US00000001', 'DM000000000002', now(), now(), 'test', 1);
insert into T_PAP (FLW_CODE, ACB_NUMB, ACT_NUMB, ROU_CLAS, COM_UCD1, AAP_FLAG, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000004', 2, 1, '0', 'US00000022', '0', now(), now(), 'test', 1);
insert into T_PST (FLW_CODE, ACB_NUMB, ACT_NUMB, STO_CODE, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values ('FM000000000004', 3, 1, 'CF000000000001', now(), now(), 'test', 1);
