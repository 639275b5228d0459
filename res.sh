#!/usr/bin/env bash
# Run by Maven (generate-sources): puts each AAR's classes in target/classes, makes R and the
# resource APK with Debian's aapt from the app's res/ and the AARs', and points Robolectric at them.
set -e
cd target
rm -rf aar-x r && mkdir -p aar-x r classes test-classes/com/android/tools
res=() packages=()
for aar in aar/*.aar; do
  dir=aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
  [ -d "$dir/res" ] || continue
  # aapt v1 reads neither <id>, formats on android: attrs, nor forward @id references.
  find "$dir/res" -name '*.xml' -exec sed -i -E -e 's/<id name=/<item type="id" name=/g' \
    -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e 's/"@id\//"@+id\//g' {} +
  res+=(-S "$dir/res")
  packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J r -F app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.gardelix.easyarabic.keyboard\n' \
  "$(cd ../src/main && pwd)/AndroidManifest.xml" "$PWD/app.ap_" > test-classes/com/android/tools/test_config.properties
