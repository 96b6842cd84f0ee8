#!/usr/bin/env bash
# One command from a clean clone: installs what the build needs, then runs Maven.
#   ./build.sh            builds and runs all tests
#   ./build.sh start      starts the app under Robolectric (see README)
#   ./build.sh <goals>    any other Maven goals
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res
fi
# Served aars: their classes.jar is installed as a plain jar (groupId "aar.<group>"),
# their res/ is kept under .aars/ for aapt.
AARS="com.android.support:support-fragment:26.1.0 com.android.support:support-compat:28.0.0 com.android.support:versionedparcelable:28.0.0
com.android.support:support-core-utils:26.1.0 com.android.support:support-core-ui:26.1.0
com.android.support:appcompat-v7:26.1.0 com.android.support:recyclerview-v7:28.0.0
com.android.support:multidex:1.0.2 android.arch.lifecycle:runtime:1.0.0
io.reactivex.rxjava2:rxandroid:2.1.1 com.github.bumptech.glide:glide:4.9.0
com.github.bumptech.glide:gifdecoder:4.9.0 com.alibaba:arouter-api:1.5.2
com.uber.autodispose:autodispose-android:0.8.0 com.uber.autodispose:autodispose-android-archcomponents:0.8.0
com.sensorsdata.analytics.android:SensorsAnalyticsSDK:6.0.0 com.umeng.umsdk:common:9.8.9
androidx.test:monitor:1.8.0 androidx.test.espresso:espresso-idling-resource:3.7.0"
REPO="${MAVEN_REPO:-$HOME/.m2/repository}"
mkdir -p .aars
for gav in $AARS; do
  IFS=: read -r g a v <<<"$gav"
  aar="$REPO/${g//.//}/$a/$v/$a-$v.aar"
  [ -f "$aar" ] || mvn -B -q dependency:get -Dtransitive=false -Dartifact="$g:$a:$v:aar"
  jar="$REPO/aar/${g//.//}/$a/$v/$a-$v.jar"
  rm -rf ".aars/$a" && mkdir -p ".aars/$a" && unzip -q -o "$aar" -d ".aars/$a"
  [ -f "$jar" ] || mvn -B -q install:install-file -Dfile=".aars/$a/classes.jar" \
    -DgroupId="aar.$g" -DartifactId="$a" -Dversion="$v" -Dpackaging=jar
done
case "$1" in
  "") exec mvn -B test ;;
  start) exec mvn -B test -Dtest=AppStart -Dapp.start=true -Dsurefire.failIfNoSpecifiedTests=false ;;
  *) exec mvn -B "$@" ;;
esac
