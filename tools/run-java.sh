#!/usr/bin/env bash
# Runs a main class of the build (such as the panel stand-in, standin.Panel) in a plain JVM on the
# project's class path, with the stand-in native libraries of target/native.
# Usage: tools/run-java.sh MAIN_CLASS [ARGS...]   (after mvn compile)
set -euo pipefail
cd "$(dirname "$0")/.."
[ -f target/classpath.txt ] && [ target/classpath.txt -nt pom.xml ] ||
  mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null
exec java -Djava.library.path=target/native -cp "target/classes:$(cat target/classpath.txt)" "$@"
