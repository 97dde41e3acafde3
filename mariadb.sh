#!/usr/bin/env bash
# Installs MariaDB from Debian's packages where it is missing, starts it on 127.0.0.1:3306 and
# makes the database and user that the tests and the README's start use (imoney / imoney).
set -e
if ! command -v mariadb >/dev/null || ! [ -x /usr/sbin/mariadbd ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb -e "CREATE DATABASE IF NOT EXISTS imoney;
  CREATE USER IF NOT EXISTS 'imoney'@'%' IDENTIFIED BY 'imoney';
  GRANT ALL ON imoney.* TO 'imoney'@'%';"
