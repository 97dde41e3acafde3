#!/usr/bin/env bash
# Starts the Bukkit server stand-in in server/ with iMoney in its plugins/ folder, against the
# MariaDB that mariadb.sh sets up. Extra JVM options (such as the update stand-in's proxy
# settings) go in JAVA_OPTS.
set -e
cd "$(dirname "$0")"
bash mariadb.sh
mvn -B -q -ntp package -DskipTests
mkdir -p server/plugins/iMoney
cp iMoney/target/iMoney.jar server/plugins/
[ -f server/plugins/iMoney/config.yml ] || printf 'MySQL:\n  Host: 127.0.0.1:3306\n  DataBase: imoney\n  User: imoney\n  Password: imoney\n  table: imoney\n' > server/plugins/iMoney/config.yml
cd server
exec java $JAVA_OPTS -jar ../stubs/target/stubs.jar
