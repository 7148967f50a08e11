#!/bin/bash
# Installs (Debian's mariadb-server, if missing) and starts MariaDB on this machine, creates the
# database and user that src/main/webapp/WEB-INF/jetty-env.xml names, and loads every
# src/main/sql/mysql/*.sql in name order into a fresh database. Also creates the application folder
# appdata/ (v4.config.application.root) with its licence folder.
# DB_NAME, DB_USER, DB_PASS may be set to load into another database.
set -e
cd "$(dirname "$0")/.."
DB_NAME=${DB_NAME:-documal}
DB_USER=${DB_USER:-documal}
DB_PASS=${DB_PASS:-documal}
if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null || true
  (mariadbd-safe --user=mysql >/dev/null 2>&1 &)
  for i in $(seq 1 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -uroot <<SQL
DROP DATABASE IF EXISTS \`$DB_NAME\`;
CREATE DATABASE \`$DB_NAME\` CHARACTER SET utf8mb4 COLLATE utf8mb4_bin;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASS';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASS';
GRANT ALL PRIVILEGES ON \`$DB_NAME\`.* TO '$DB_USER'@'localhost';
GRANT ALL PRIVILEGES ON \`$DB_NAME\`.* TO '$DB_USER'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
for f in $(ls src/main/sql/mysql/*.sql 2>/dev/null | sort); do
  echo "loading $f"
  mariadb -uroot --default-character-set=utf8mb4 "$DB_NAME" < "$f"
done
mkdir -p appdata/license
echo "MariaDB ready: database $DB_NAME, user $DB_USER"
