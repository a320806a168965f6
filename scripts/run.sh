#!/usr/bin/env bash
# Starts what the tests need, then runs Maven:
#   - a throw-away PostgreSQL 15 cluster with the database, user and schema that
#     src/main/resources/db.properties and schema.sql name;
#   - Redis on port 6379 (installed from Debian's packages when missing);
#   - the certificate of the payment gateway stand-in (stubs/pasarela), target/pasarela.p12,
#     which the tests trust, and target/hosts, which resolves the hosts the stand-in answers for
#     to this machine in the tests.
# Usage: scripts/run.sh            build and run every test
#        scripts/run.sh example    run the short example (example/Ejemplo.java)
set -euo pipefail
cd "$(dirname "$0")/.."

# The stand-in answers for the hosts that the code names; the tests resolve them to this machine
hosts="api.sandbox.paypal.com api.paypal.com api.mercadopago.com api.wechat.com ccdb.eyca.org"
mkdir -p target
rm -f target/pasarela.p12
keytool -genkeypair -alias pasarela -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
	-ext "SAN=dns:localhost,ip:127.0.0.1$(printf ',dns:%s' $hosts)" -keystore target/pasarela.p12 \
	-storetype PKCS12 -storepass pasarela -keypass pasarela -noprompt
echo "127.0.0.1 localhost $(uname -n) $hosts" > target/hosts

PGBIN=/usr/lib/postgresql/15/bin
PGDIR=${PGDIR:-/tmp/backend-pg}
props=src/main/resources/db.properties
prop() { sed -n "s/^$1=//p" "$props" | head -n 1; }
url=$(prop dbUrl); dbuser=$(prop dbUserName); dbpass=$(prop dbUserPassword)
db=${url##*/}
pgport=$(echo "$url" | sed -E 's#.*:([0-9]+)/.*#\1#')

# PostgreSQL refuses to run as root: run the server as the postgres user
as_pg=()
[ "$(id -u)" = 0 ] && as_pg=(runuser -u postgres --)
if [ -f "$PGDIR/postmaster.pid" ]; then
	"${as_pg[@]}" "$PGBIN/pg_ctl" -D "$PGDIR" -m fast -w stop || true
fi
rm -rf "$PGDIR"
mkdir -p "$PGDIR"
[ "$(id -u)" = 0 ] && chown postgres: "$PGDIR"
"${as_pg[@]}" "$PGBIN/initdb" -D "$PGDIR" -U postgres --auth=trust -E UTF8 >/dev/null
"${as_pg[@]}" "$PGBIN/pg_ctl" -D "$PGDIR" -l "$PGDIR/server.log" -w \
	-o "-p $pgport -c listen_addresses=localhost -c unix_socket_directories=$PGDIR" start >/dev/null
export PGCLIENTENCODING=UTF8
psql() { "$PGBIN/psql" -h localhost -p "$pgport" -v ON_ERROR_STOP=1 -q "$@"; }
psql -U postgres -d postgres -c "CREATE ROLE $dbuser LOGIN PASSWORD '$dbpass'" \
	-c "CREATE DATABASE $db OWNER $dbuser"
PGPASSWORD=$dbpass psql -U "$dbuser" -d "$db" -f src/main/resources/schema.sql

if ! command -v redis-server >/dev/null; then
	apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q redis-server
fi
if ! redis-cli -p 6379 ping >/dev/null 2>&1; then
	redis-server --port 6379 --bind 127.0.0.1 --save '' --appendonly no --daemonize yes
	for _ in $(seq 50); do redis-cli -p 6379 ping >/dev/null 2>&1 && break; sleep 0.1; done
fi

if [ "${1:-}" = example ]; then
	mvn -B -q compile org.apache.maven.plugins:maven-dependency-plugin:3.6.1:build-classpath \
		-Dmdep.outputFile=target/classpath.txt
	java -cp "target/classes:$(cat target/classpath.txt)" example/Ejemplo.java
else
	mvn -B verify
fi
