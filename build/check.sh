#!/usr/bin/env bash
# Compile check for the team: javac of src/main/java + stubs (+ src/test/java with -t) into a temp dir,
# leaving target/classes alone. Needs one `mvn -o -q initialize` + build/prepare.sh run before.
cd "$(dirname "$0")/.."
bash build/prepare.sh >/dev/null 2>&1 || { echo "prepare.sh (aapt) failed:"; bash build/prepare.sh 2>&1 | grep -v caution | tail -20; exit 1; }
out=$(mktemp -d)
find src/main/java stubs target/generated-sources/r -name '*.java' \
  | grep -v -e request/queue/RequestQueue.java -e app/sqltypes/ -e src/main/java/theme/ \
            -e chatMonitor/adapter/NotificationAdapter.java -e chatMonitor/adapter/MultiNotificationAdapter.java > $out/files
cp=target/aar-classes:$(cat target/classpath.txt)
if [ "${1:-}" = "-t" ]; then find src/test/java -name '*.java' >> $out/files; cp=$cp:target/test-classes; fi
javac -nowarn -encoding UTF-8 -proc:none -Xmaxerrs 2000 -d $out/classes -cp "$cp" @$out/files 2>&1 | grep -v '^Note:'
rc=${PIPESTATUS[0]}
rm -rf $out
exit $rc
