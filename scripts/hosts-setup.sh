#!/bin/bash
# Installs (Debian's packages, if missing) and starts the hosts that the application and its tests use on this
# machine, as the T_SYS settings of the seed name them:
#   memcached on 127.0.0.1:11211 (memcached.servers; duplicate-login limit and caches);
#   LibreOffice and poppler, which the converter stand-ins of stubs/optapp hand the PDF and HTML conversion on to,
#   and the application's optapp folder (appdata/optapp) linked to those stand-ins.
# The mail (SMTP/POP3) and LDAP servers of the tests are started by the tests themselves (GreenMail, UnboundID).
set -e
cd "$(dirname "$0")/.."
if ! command -v memcached >/dev/null 2>&1 || ! command -v soffice >/dev/null 2>&1 || ! command -v pdftoppm >/dev/null 2>&1; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends \
    memcached libreoffice-writer-nogui poppler-utils python3 >/dev/null
fi
mkdir -p appdata
[ -e appdata/optapp ] || ln -s ../stubs/optapp appdata/optapp
if ! (exec 3<>/dev/tcp/127.0.0.1/11211) 2>/dev/null; then
  memcached -d -l 127.0.0.1 -p 11211 -u memcache
fi
echo "hosts ready: memcached 127.0.0.1:11211, converters in appdata/optapp"
