#!/bin/sh
set -e
cd target
mkdir -p assets
tar -cf sample.tar -C .. pom.xml
xz -c sample.tar > assets/sample.tar.xz
echo hello > assets/bad.tar.xz
aapt package -f -M ../src/main/AndroidManifest.xml -S ../src/main/res -A assets -I /usr/share/android-framework-res/framework-res.apk -F app.apk
cd test-classes
jar xf "$1/androidx/test/monitor/1.8.0/monitor-1.8.0.aar" classes.jar
jar xf classes.jar
