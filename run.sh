#!/usr/bin/env bash
# Runs a Java program on this toolkit, e.g.  ./run.sh example/Example.java [args]  or  ./run.sh -cp DIR Main [args]
# java.desktop stays out of the module graph; the toolkit and SWT are patched into java.sql.
set -e
here=$(cd "$(dirname "$0")" && pwd)
[ -f "$here/target/classes/java/awt/Component.class" ] || (cd "$here" && mvn -q -B -DskipTests compile)
arch=$(uname -m); [ "$arch" = aarch64 ] || arch=x86_64
swt=${SWT_JAR:-$HOME/.m2/repository/org/eclipse/platform/org.eclipse.swt.gtk.linux.$arch/3.132.0/org.eclipse.swt.gtk.linux.$arch-3.132.0.jar}
opts="--limit-modules java.base,java.rmi,java.sql,java.management --patch-module java.sql=$here/target/classes:$swt --add-reads java.sql=java.rmi"
for p in java.awt java.awt.event java.awt.image java.awt.datatransfer java.awt.color java.awt.font \
		java.beans java.applet javax.microedition.xlet javax.microedition.xlet.ixc; do
	opts="$opts --add-exports java.sql/$p=ALL-UNNAMED"
done
if [[ "$1" == *.java ]]; then
	# a source file is compiled against the toolkit first, then its class is run
	src=$1; shift
	out=$here/target/run-classes
	mkdir -p "$out"
	javac --limit-modules java.base,java.rmi -nowarn -cp "$here/target/classes:$swt" -d "$out" "$src"
	set -- -cp "$out" "$(basename "$src" .java)" "$@"
fi
exec java $opts "$@"
