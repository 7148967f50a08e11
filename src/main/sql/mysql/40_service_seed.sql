-- Background services: one T_SSC row for every service thread the code knows
-- (service/ServiceThread<SSC_SVID>), all stopped (SSC_STAT 50) and not started automatically (SSC_ASTA 0).
-- The system-service screen sets SSC_STAT to 11 to start one; the WatchService (slt/SltService, started when
-- v4.config.service.enabled=true) then registers and starts its thread from this row, so schedule and options
-- take effect at the next start.
--   MUL_CLAS  0 = worker threads shared by all servers up to MUL_MAXI (conversion, scanner),
--             1 = one run for all servers (EXE_LYMD guards it), 2 = every server runs its own.
--   EXE_CLAS  0 = interval or time of day may be chosen, 1 = interval only, 2 = time of day only.
--   EXE_MODE  1 = every EXE_INTE seconds, 0 = at the EXE_TIME times ("HH:MM,...") on the EXE_WEEK days
--             (1 = Sunday ... 7 = Saturday).
--   SSC_OPTI  the service's options (UtlProperty XML); folders are relative to the working directory.
--   Hosts come from T_SYS (mail.server.*) except the POP3 mailbox of MailRegist, named in its options.
INSERT INTO T_SSC (SSC_SVID, SSC_NAMM, SSC_KINM, SSC_STAT, SSC_ASTA, SSC_PDF, SSC_OPTI, MUL_CLAS, MUL_MAXI, MUL_NOWN,
                   EXE_CLAS, EXE_MODE, EXE_INTE, EXE_TIME, EXE_WEEK, EXE_LYMD, REC_USNM) VALUES
  ('ABBYYCooperation', 'OCR cooperation', 'Option', '50', '0', '0',
   '<option><settingfile>appdata/optapp/ABBYY/setting.xml</settingfile><common><checkdelay>1</checkdelay><targetext>tif,tiff,jpg,pdf</targetext></common><watchdirs/></option>',
   '1', 1, 0, '1', '1', 60, NULL, '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('AlarmMail', 'Alarm mail', 'Mail', '50', '0', '0', '<option><date>0</date></option>',
   '1', 1, 0, '2', '0', 86400, '07:00', '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('AutoAbolitionDelete', 'Automatic abolition and deletion', 'Document', '50', '0', '0',
   '<option><standardday>14</standardday></option>',
   '1', 1, 0, '2', '0', 86400, '01:00', '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('AutoApp', 'Automatic approval', 'Workflow', '50', '0', '0', '<option/>',
   '1', 1, 0, '0', '1', 600, '00:00', '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('AutoRec', 'Automatic distribution', 'Workflow', '50', '0', '0', '<option/>',
   '1', 1, 0, '0', '1', 600, '00:00', '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('BatchDocumentRegist', 'Batch document registration', 'Option', '50', '0', '0',
   '<option><dir>appdata/data/batch</dir></option>',
   '1', 1, 0, '0', '1', 300, '00:00', '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('CheckLogging', 'Log size check', 'System', '50', '0', '0', '<option/>',
   '1', 1, 0, '2', '0', 86400, '06:30', '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('CheckQuota', 'Quota check', 'System', '50', '0', '0',
   '<option><limit><subject>lang/jp/layout/mail_liqusub.txt</subject><text>lang/jp/layout/mail_liqubody.txt</text></limit><notice><subject>lang/jp/layout/mail_noqusub.txt</subject><text>lang/jp/layout/mail_noqubody.txt</text></notice></option>',
   '1', 1, 0, '2', '0', 86400, '06:00', '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('CleanUp', 'Cleanup', 'System', '50', '0', '0', '<option><type>GC</type></option>',
   '2', 1, 0, '0', '0', 86400, '04:30', '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('ConvertHTML', 'HTML conversion', 'Option', '50', '0', '0',
   '<option><common><targetinclude ext="doc,docx"/><targetexclude ext=""/></common><convert><timeout>600</timeout></convert></option>',
   '0', 2, 0, '1', '1', 30, NULL, '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('ConvertPDF', 'PDF conversion', 'Option', '50', '0', '1', '<option><convert><timeout>600</timeout></convert></option>',
   '0', 2, 0, '1', '1', 30, NULL, '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('DeleteUselessData', 'Old data deletion', 'System', '50', '0', '0',
   '<option><rrfyear>1</rrfyear><ualyear>3</ualyear><mlmyear>3</mlmyear><culyear>3</culyear><cdlyear>3</cdlyear></option>',
   '1', 1, 0, '2', '0', 86400, '03:00', '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('DeleteWorkFolder', 'Work folder deletion', 'System', '50', '0', '0', '<option><judgedate>3</judgedate></option>',
   '2', 1, 0, '2', '0', 86400, '04:00', '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('DiskUsageLogging', 'Disk usage logging', 'System', '50', '0', '0', '<option/>',
   '1', 1, 0, '2', '0', 86400, '05:00', '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('DuplicateExclusion', 'Duplicate file exclusion', 'Document', '50', '0', '0', '<option><limit>-1</limit></option>',
   '1', 1, 0, '0', '0', 86400, '03:30', '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('ExpiredPassword', 'Password expiry notice', 'Mail', '50', '0', '0',
   '<option><timelimit>90</timelimit><notice>7</notice><url>app/login</url></option>',
   '1', 1, 0, '2', '0', 86400, '07:30', '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('FileCompression', 'File compression', 'Document', '50', '0', '0', '<option><limit>-1</limit><exept>zip,gz,jpg,png,pdf</exept><size><before>100</before><after>100</after></size><ratio>10</ratio></option>',
   '1', 1, 0, '0', '0', 86400, '02:30', '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('GloviaSmart', 'Login list import', 'Option', '50', '0', '0',
   '<option><service><gloviasmart><timestamppath>log/gloviasmart.xml</timestamppath><soapurl>http://localhost/</soapurl><grpcode>GR00000051</grpcode></gloviasmart></service></option>',
   '1', 1, 0, '2', '0', 86400, '05:45', '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('HumanResourcesCooperation', 'Personnel data import', 'Option', '50', '0', '0', '<option/>',
   '1', 1, 0, '0', '1', 300, '00:00', '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('Ldap', 'Directory import', 'Option', '50', '0', '0', '<option/>',
   '1', 1, 0, '2', '0', 86400, '05:30', '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('MailRegist', 'Registration by mail', 'Mail', '50', '0', '0',
   '<option><pop3><server>localhost</server><port>110</port><user>regist</user><pass>regist</pass><maxmailnumber>10</maxmailnumber><delete>true</delete><result>true</result><nomail>regist@localhost</nomail></pop3></option>',
   '1', 1, 0, '0', '1', 300, '00:00', '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('ObservationServerStatus', 'Server status check', 'System', '50', '0', '0', '<option><executiontime>10</executiontime></option>',
   '2', 1, 0, '1', '1', 60, NULL, '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('OnCreDocDel', 'Unfinished document deletion', 'Workflow', '50', '0', '0', '<option><deletedays>60</deletedays></option>',
   '1', 1, 0, '2', '0', 86400, '02:00', '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('Password', 'Password check', 'System', '50', '0', '0', '<option/>',
   '1', 1, 0, '2', '0', 86400, '00:30', '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('Reminder', 'Reminder', 'Mail', '50', '0', '0',
   '<option><day>3</day><mail><en><subject>lang/en/layout/mail_remindsub.txt</subject><text>lang/en/layout/mail_remindbody.txt</text></en></mail></option>',
   '1', 1, 0, '2', '0', 86400, '08:00', '2,3,4,5,6', '2000-01-01 00:00:00', 'system'),
  ('Reminder2', 'Due date reminder', 'Mail', '50', '0', '0',
   '<option><days>3</days><mail><en><before><subject>lang/en/layout/mail_remind2sub.txt</subject><text>lang/en/layout/mail_remind2body.txt</text></before><over><subject>lang/en/layout/mail_remind2oversub.txt</subject><text>lang/en/layout/mail_remind2overbody.txt</text></over></en></mail></option>',
   '1', 1, 0, '2', '0', 86400, '08:10', '2,3,4,5,6', '2000-01-01 00:00:00', 'system'),
  ('ScannerCooperation', 'Scanner cooperation', 'Option', '50', '0', '0',
   '<option><common><checkdelay>1</checkdelay></common><watchdirs/></option>',
   '0', 1, 0, '1', '1', 60, NULL, '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('Storage', 'Automatic storage', 'Workflow', '50', '0', '0', '<option/>',
   '1', 1, 0, '0', '1', 600, '00:00', '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('SyncCategoryTreeMap', 'Category tree synchronization', 'System', '50', '0', '0', '<option/>',
   '2', 1, 0, '1', '1', 60, NULL, '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('SystemInfo', 'System information', 'System', '50', '0', '0', '<option><systemout>false</systemout></option>',
   '2', 1, 0, '1', '1', 600, NULL, '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system'),
  ('TextExtraction', 'Text extraction', 'Document', '50', '0', '0', '<option><limit>100</limit></option>',
   '1', 1, 0, '0', '1', 300, '00:00', '1,2,3,4,5,6,7', '2000-01-01 00:00:00', 'system');

-- Directory import (Ldap service, svc/user/SvcLdap): the user search of the directory named by common.login.ad.*
-- (or common.login.ldap.* when common.login.ldap.auth is true), type 0. The attributes in attlist map in order to
-- the user columns in attlistv3; users join the company companycode.
INSERT INTO T_SYS (SYS_CLAS, SYS_SKEY, SYS_SVAL, SYS_DVAL, REC_USNM) VALUES
  ('common', 'common.login.ad.type0.user.filter.all', '(&(objectClass=inetOrgPerson)(uid=*))', '(&(objectClass=inetOrgPerson)(uid=*))', 'system'),
  ('common', 'common.login.ad.type0.user.filter.one', '(&(objectClass=inetOrgPerson)(uid={0}))', '(&(objectClass=inetOrgPerson)(uid={0}))', 'system'),
  ('common', 'common.login.ad.type0.user.attlist', 'uid,cn,mail', 'uid,cn,mail', 'system'),
  ('common', 'common.login.ad.type0.user.attlistv3', 'USR_LGCD,USR_NAMM,USR_MAIL', 'USR_LGCD,USR_NAMM,USR_MAIL', 'system'),
  ('common', 'common.login.ad.type0.companycode', 'GR00000051', 'GR00000051', 'system');
