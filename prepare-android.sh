#!/bin/sh
# Run by Maven (generate-sources) after maven-dependency-plugin copied every AAR to target/aar/.
# Unpacks the AARs, puts their classes on the class path (target/classes), jetifies old
# support-library references, makes R.java (app + every library package) and the resource
# apk with aapt, and writes Robolectric's com/android/tools/test_config.properties.
set -eu
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FW" ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
T=$PWD/target
RES="" PKGS=""
for a in "$T"/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt (v1) does not know the <id name=".."/> shorthand that newer AARs use
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' {} +
    RES="$RES -S $d/res"
  fi
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
# Jetify: point the old support-library references of SlidingUpPanel 3.4.0 at androidx
# (rewrites Utf8 entries of the class files' constant pools).
python3 - "$T/classes" <<'PY'
import os, struct, sys
MAP = [(b'android/support/v4/view/MotionEventCompat', b'androidx/core/view/MotionEventCompat'),
       (b'android/support/v4/view/VelocityTrackerCompat', b'androidx/core/view/VelocityTrackerCompat'),
       (b'android/support/v4/view/ViewCompat', b'androidx/core/view/ViewCompat'),
       (b'android/support/v4/widget/ScrollerCompat', b'androidx/core/widget/ScrollerCompat'),
       (b'android/support/v7/widget/RecyclerView', b'androidx/recyclerview/widget/RecyclerView')]
SIZE = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}
for root, _, files in os.walk(sys.argv[1]):
    for f in files:
        p = os.path.join(root, f)
        if not f.endswith('.class'):
            continue
        data = open(p, 'rb').read()
        if not any(o in data for o, _ in MAP):
            continue
        out, i, k, n = bytearray(data[:10]), 10, 1, struct.unpack('>H', data[8:10])[0]
        while k < n:
            t = data[i]
            if t == 1:
                ln = struct.unpack('>H', data[i + 1:i + 3])[0]
                s = data[i + 3:i + 3 + ln]
                for o, m in MAP:
                    s = s.replace(o, m)
                out += b'\1' + struct.pack('>H', len(s)) + s
                i += 3 + ln
            else:
                out += data[i:i + SIZE[t]]
                i += SIZE[t]
                k += t in (5, 6)
            k += 1
        open(p, 'wb').write(bytes(out + data[i:]))
PY
[ -d src/main/assets ] && RES="$RES -A src/main/assets"
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I "$FW" --extra-packages "${PKGS#:}" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.alvaria.visionarylauncher4
PROPS
