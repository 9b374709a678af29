#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, makes R and the
# resource apk with Debian's aapt, and lays the sources to compile (src/main/java less build-excludes.txt,
# plus each stubs/<library>/ source root) into target/src-build.
set -euo pipefail; shopt -s nullglob
cd "$(dirname "$0")/.."
T=target
# kotlin-android-extensions is built against the shaded compiler; kotlin-maven-plugin runs the unshaded one.
if [ ! -f $T/plugin/android-extensions-unshaded.jar ]; then
  echo 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1' > $T/plugin/rules.txt
  java -cp "$T/plugin/*" org.pantsbuild.jarjar.Main process $T/plugin/rules.txt $T/plugin/android-extensions.jar \
    $T/plugin/android-extensions-unshaded.jar
fi
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-x
res_args=(); pkgs=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    case "$name" in
      androidx.test*) out=$T/test-classes; keep=() ;;
      *) out=$T/classes; keep=('META-INF/*.kotlin_module') ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -x 'META-INF/*' -d "$out"
      [ ${#keep[@]} -eq 0 ] || unzip -q -o "$jar" "${keep[@]}" -d "$out" 2>/dev/null || true
    done
    if [ -d "$dir/res" ]; then   # aapt 1 rejects some newer resource forms
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e '/<declare-styleable/,/<\/declare-styleable>/ s#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e '/<declare-styleable/,/<\/declare-styleable>/ s#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  case "$name" in androidx.test*) continue ;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.apk \
  --extra-packages "$extra" -S src/main/res "${res_args[@]}" "${assets[@]}"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=me.gkd.xs.ps
P
rm -rf $T/src-build && mkdir -p $T/src-build
(cd src/main/java && find . -type f | sed 's#^\./##' | grep -vxF -f ../../../build-excludes.txt |
  tar -cf - -T - | tar -xf - -C ../../../$T/src-build)
for d in stubs/*/; do cp -r "$d". $T/src-build/; done
find $T/src-build -type f ! -name '*.kt' ! -name '*.java' -delete
