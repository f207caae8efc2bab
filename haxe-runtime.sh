#!/bin/sh
# Generates the Haxe standard library for Java (haxe.*, sys.*) that the sources call, with
# Debian's haxe package, as Java source under the folder given as the argument (<out>/src).
# haxelib's hxjava library is not served by any reachable registry: its hxjava-std.jar is a
# stand-in made here from the JDK's own java.base classes.
set -e
out=$(realpath -m "$1")
work=$(realpath -m "$(dirname "$0")/target/hxjava")
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")

rm -rf "$work" "$out"
mkdir -p "$work"
cd "$work"
jmod extract --dir jmod "$jdk/jmods/java.base.jmod"
jar cf hxjava-std.jar -C jmod/classes .
rm -rf jmod
echo '{"name": "hxjava", "version": "4.2.0", "classPath": "", "license": "MIT", "contributors": []}' > haxelib.json
haxelib newrepo > /dev/null
haxelib dev hxjava "$work" > /dev/null
haxe -java "$out" -D no-compilation -dce no --java-lib hxjava-std.jar \
	Std EReg StringTools haxe.ds.StringMap haxe.ds.IntMap haxe.io.Bytes haxe.Exception \
	haxe.NativeStackTrace haxe.Serializer haxe.Unserializer sys.thread.Thread
