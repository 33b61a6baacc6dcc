#!/bin/bash
# run.sh [WORKSPACE]   Starts the Eclipse IDE workbench with the laser.visualjil plug-in installed.
# Builds the plug-in when its sources are newer than its jar, assembles the Eclipse 4.34 + JDT + GEF 3.2
# runtime from Maven Central once (into target/eclipse), starts Xvfb when no X server answers, and runs
# the workbench on WORKSPACE (default: ./workspace). Blocks until the workbench exits.
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
WS=$(realpath -m "${1:-$HERE/workspace}")
OUT=$HERE/target/eclipse
cd "$HERE"

jar=target/laser.visualjil-1.0.0.jar
if [ ! -e "$jar" ] || [ -n "$(find src/main stubs plugin.xml schema META-INF -newer "$jar" -type f 2>/dev/null | head -1)" ]; then
  mvn -B -q package -DskipTests
fi

if [ ! -e "$OUT/runtime.done" ]; then
  mvn -B -q -f eclipse-runtime/pom.xml clean package
  rm -rf "$OUT"; mkdir -p "$OUT/plugins" "$OUT/configuration"
  cp eclipse-runtime/target/plugins/*.jar "$OUT/plugins/"
  cd "$OUT/plugins"
  # the launcher looks for the framework as plugins/org.eclipse.osgi_<version>.jar
  for f in org.eclipse.osgi-[0-9]*.jar; do mv "$f" "org.eclipse.osgi_${f#org.eclipse.osgi-}"; done
  # plain jars the platform needs as bundles: JAR BSN [VERSION] [IMPORT-PACKAGE]
  wrap() {
    for j in $1; do
      [ -e "$j" ] || continue
      local bsn=$2 ver=${3:-$(basename "$j" .jar | sed 's/.*-//')} imports=${4:-} mf
      local pk=$(unzip -Z1 "$j" | sed -n 's|/[^/]*\.class$||p' | sort -u | tr / . | sed "s/\$/;version=\"$ver\"/" | paste -sd, -)
      mf=$(mktemp)
      { echo "Bundle-ManifestVersion: 2"; echo "Bundle-SymbolicName: $bsn"; echo "Bundle-Version: $ver"
        [ -n "$pk" ] && echo "Export-Package: $pk" | fold -w 70 | sed '2,$s/^/ /'
        [ -n "$imports" ] && echo "Import-Package: $imports" | fold -w 70 | sed '2,$s/^/ /'
        echo "DynamicImport-Package: *"; } > "$mf"
      jar --update --file "$j" --manifest "$mf"; rm -f "$mf"
    done
  }
  wrap "batik-css-*.jar" org.apache.batik.css
  wrap "batik-util-*.jar" org.apache.batik.util
  wrap "batik-i18n-*.jar" org.apache.batik.i18n
  wrap "batik-constants-*.jar" org.apache.batik.constants
  wrap "xmlgraphics-commons-*.jar" org.apache.xmlgraphics
  wrap "xml-apis-ext-*.jar" org.w3c.css.sac
  wrap "commonmark-0*.jar" org.commonmark
  wrap "commonmark-ext-gfm-tables-*.jar" org.commonmark-gfm-tables
  opt="resolution:=optional"
  wrap "commons-jxpath-*.jar" org.apache.commons.jxpath 1.3.0 "javax.xml.parsers,javax.xml.transform,javax.xml.transform.dom,org.w3c.dom,javax.servlet;$opt,javax.servlet.http;$opt,javax.servlet.jsp;$opt,org.apache.commons.beanutils;$opt,org.jdom;$opt,org.jdom.input;$opt"
  touch "$OUT/runtime.done"
  cd "$HERE"
fi

# the plug-in and the GEF compatibility fragment, then the bundle list
cp "$jar" "$OUT/plugins/laser.visualjil_1.0.0.jar"
cp target/laser.visualjil-1.0.0-gef-compat.jar "$OUT/plugins/laser.visualjil.gefcompat_1.0.0.jar"
bsn() { unzip -p "$1" META-INF/MANIFEST.MF | tr -d '\r' | sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p'; }
declare -A START=( [org.eclipse.equinox.common]=@2:start [org.apache.felix.scr]=@2:start
                   [org.eclipse.equinox.event]=@2:start [org.eclipse.core.runtime]=@start )
entries=()
for j in "$OUT"/plugins/*.jar; do
  b=$(bsn "$j")
  case "$b" in ""|org.eclipse.osgi|org.eclipse.equinox.launcher) continue;; esac
  entries+=("reference:file:$j${START[$b]:-}")
done
{ echo "osgi.bundles=$(IFS=,; echo "${entries[*]}")"
  echo "osgi.bundles.defaultStartLevel=4"
  echo "eclipse.application=org.eclipse.ui.ide.workbench"
  echo "osgi.clean=true"
} > "$OUT/configuration/config.ini"

# the extension registry's cache outlives osgi.clean: dropped, so that plugin.xml changes take effect
rm -rf "$OUT/configuration/org.eclipse.core.runtime"

export DISPLAY=${DISPLAY:-:99}
if ! xdpyinfo >/dev/null 2>&1; then
  Xvfb "$DISPLAY" -screen 0 1400x900x24 -nolisten tcp >/dev/null 2>&1 &
  for i in $(seq 50); do xdpyinfo >/dev/null 2>&1 && break; sleep 0.1; done
fi
exec java -jar "$OUT"/plugins/org.eclipse.equinox.launcher-*.jar \
  -configuration "$OUT/configuration" -data "$WS" -consoleLog
