-- Part 2: seed rows: the four root categories the code names (DocCategoryPropertyV4).

-- The four root categories (top, abolished, recycle bin, recycle bin of abolished). They have no parent
-- row in T_CAR, so the category tree shows them at the top level. ABO_CODE XXXXXXXXXXXXXX = not abolished,
-- DEL_FLAG 1 = in the recycle bin.
insert into T_CAT (CAT_CODE, COM_NAMM, COM_CYMD, COM_UYMD, COM_CUCD, COM_CUMM, COM_UUCD, COM_UUMM, GRP_CGCD,
                   DSP_ORDR, ABO_CODE, DEL_FLAG, CAT_REV, PDF_SECU, PDF_ORG, MAO_CLAS, MAO_TREE,
                   LIM_SIZE, LIM_ASIZ, CAT_BFLG, CAT_SECU, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS)
values
('00000000000000', 'Top', now(), now(), 'US00000001', 'System', 'US00000001', 'System', 'GR00000051',
 1, 'XXXXXXXXXXXXXX', '0', '0', 0, '1', '0', 3, 0, 0, '0', '0', now(), now(), 'System', 1),
('99999999999999', 'Abolished', now(), now(), 'US00000001', 'System', 'US00000001', 'System', 'GR00000051',
 2, '99999999999999', '0', '0', 0, '1', '0', 3, 0, 0, '0', '0', now(), now(), 'System', 1),
('88888888888888', 'Recycle bin', now(), now(), 'US00000001', 'System', 'US00000001', 'System', 'GR00000051',
 3, 'XXXXXXXXXXXXXX', '1', '0', 0, '1', '0', 3, 0, 0, '0', '0', now(), now(), 'System', 1),
('77777777777777', 'Recycle bin (abolished)', now(), now(), 'US00000001', 'System', 'US00000001', 'System', 'GR00000051',
 4, '77777777777777', '1', '0', 0, '1', '0', 3, 0, 0, '0', '0', now(), now(), 'System', 1);
