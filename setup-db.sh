#!/bin/bash
# Installs MariaDB from Debian's packages when missing, starts it without systemd and creates the
# program's database and user (names from src/main/resources/settings.properties). Run as root.
set -e
if ! command -v mariadbd >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server mariadb-client
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (mariadbd-safe >/dev/null 2>&1 &)
    for i in $(seq 30); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS zabpos;
CREATE USER IF NOT EXISTS 'zabpos'@'localhost' IDENTIFIED BY 'zabpos';
GRANT ALL ON zabpos.* TO 'zabpos'@'localhost';"
