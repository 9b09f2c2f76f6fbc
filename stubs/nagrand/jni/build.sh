#!/bin/sh
# Builds the stand-in for the nagrand engine's native library (nagrand.c) as OUTDIR/libnagrand.so,
# with gcc and the include dirs of the JDK (JAVA_HOME, else the JDK of the javac on the PATH).
# usage: build.sh OUTDIR
set -e
OUT=${1:?usage: build.sh OUTDIR}
HERE=$(cd "$(dirname "$0")" && pwd)
if [ -z "$JAVA_HOME" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
	JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
if [ ! -f "$JAVA_HOME/include/jni.h" ]; then
	echo "build.sh: no jni.h under $JAVA_HOME/include (set JAVA_HOME to a JDK)" >&2
	exit 1
fi
mkdir -p "$OUT"
gcc -shared -fPIC -O2 -Wall -Wextra -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
	-o "$OUT/libnagrand.so" "$HERE/nagrand.c" -lm -lpthread
