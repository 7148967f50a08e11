#!/bin/bash
# Installs (Debian's packages, if missing) and starts the hosts that the application and its tests use on this
# machine, as the T_SYS settings of the seed name them:
#   memcached on 127.0.0.1:11211 (memcached.servers; duplicate-login limit and caches).
# The mail (SMTP/POP3) and LDAP servers of the tests are started by the tests themselves (GreenMail, UnboundID).
set -e
if ! command -v memcached >/dev/null 2>&1; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq memcached >/dev/null
fi
if ! (exec 3<>/dev/tcp/127.0.0.1/11211) 2>/dev/null; then
  memcached -d -l 127.0.0.1 -p 11211 -u memcache
fi
echo "hosts ready: memcached 127.0.0.1:11211"
