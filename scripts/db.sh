#!/usr/bin/env bash
# Makes MariaDB ready for the program on this machine: installs Debian's mariadb-server when
# absent, starts it in the background when it does not answer, waits for it, then creates the
# database and its user when missing. The program's SQL names one table in several letter cases,
# so the server must run with lower_case_table_names=1: a server running without it is restarted
# with it. Settings (environment, with these defaults):
#   DB_HOST=127.0.0.1 DB_PORT=3306 DB_NAME=horizon DB_USER=horizon DB_PASSWORD=horizon
#   DB_INSTALL_NAME=horizon_install (a second database, empty for the installer's tests)
set -euo pipefail
DB_HOST=${DB_HOST:-127.0.0.1}
DB_PORT=${DB_PORT:-3306}
DB_NAME=${DB_NAME:-horizon}
DB_USER=${DB_USER:-horizon}
DB_PASSWORD=${DB_PASSWORD:-horizon}
DB_INSTALL_NAME=${DB_INSTALL_NAME:-horizon_install}

# The administrator: root over the local socket, or root with an empty password over TCP.
admin() {
	mariadb -uroot "$@" 2>/dev/null || mariadb -uroot -h"$DB_HOST" -P"$DB_PORT" "$@"
}
alive() { admin -e 'SELECT 1' >/dev/null 2>&1; }
start() {
	mkdir -p /run/mysqld
	chown mysql:mysql /run/mysqld 2>/dev/null || true
	start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd -- --user=mysql --lower-case-table-names=1
	for i in $(seq 1 60); do alive && return 0; sleep 1; done
	echo "db: MariaDB did not come up" >&2
	exit 1
}

if ! alive; then
	if ! command -v mariadbd >/dev/null 2>&1; then
		echo "db: installing mariadb-server"
		export DEBIAN_FRONTEND=noninteractive
		apt-get update -qq
		apt-get install -y -qq mariadb-server >/dev/null
	fi
	if ! alive; then
		echo "db: starting mariadbd"
		[ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
		start
	fi
fi

if [ "$(admin -N -e 'SELECT @@lower_case_table_names')" != "1" ]; then
	echo "db: restarting mariadbd with lower_case_table_names=1"
	admin -e 'SHUTDOWN'
	for i in $(seq 1 60); do pgrep -x mariadbd >/dev/null || break; sleep 1; done
	start
fi

admin <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB_NAME\` DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS \`$DB_INSTALL_NAME\` DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASSWORD';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASSWORD';
CREATE USER IF NOT EXISTS '$DB_USER'@'%' IDENTIFIED BY '$DB_PASSWORD';
GRANT ALL PRIVILEGES ON \`$DB_NAME\`.* TO '$DB_USER'@'localhost';
GRANT ALL PRIVILEGES ON \`$DB_NAME\`.* TO '$DB_USER'@'127.0.0.1';
GRANT ALL PRIVILEGES ON \`$DB_NAME\`.* TO '$DB_USER'@'%';
GRANT ALL PRIVILEGES ON \`$DB_INSTALL_NAME\`.* TO '$DB_USER'@'localhost';
GRANT ALL PRIVILEGES ON \`$DB_INSTALL_NAME\`.* TO '$DB_USER'@'127.0.0.1';
GRANT ALL PRIVILEGES ON \`$DB_INSTALL_NAME\`.* TO '$DB_USER'@'%';
FLUSH PRIVILEGES;
SQL
echo "db: MariaDB ready at $DB_HOST:$DB_PORT, databases $DB_NAME and $DB_INSTALL_NAME, user $DB_USER"
