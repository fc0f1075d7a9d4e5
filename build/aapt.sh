#!/usr/bin/env bash
# Packages src/main/res and src/main/AndroidManifest.xml with Debian's aapt into target/resources.ap_.
# Every resource that res/ defines is pinned to the id the given R.java names (public.xml generated
# from R.java); the build fails when a resource has no id in R.java or aapt gives it another value.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
R=$root/src/main/java/com/sollaza/doctor/home/R.java
fw=/usr/share/android-framework-res/framework-res.apk
gen=$root/target/aapt
rm -rf "$gen"
mkdir -p "$gen/first" "$gen/final"
cp -r "$root/src/main/res" "$gen/res"

# "type name value" for each int field of an R.java (styleable indices included, arrays left out)
fields() {
  sed 's/=/ = /; s/;//' "$1" | awk '/static final class/ { t = $5 } /public static final int [A-Za-z_0-9]+ +=/ {
    v = $7; if (v !~ /^0x/ && v + 0 > 65535) v = sprintf("0x%08x", v); print t, $5, v }'
}

aapt package -f -m -J "$gen/first" -M "$root/src/main/AndroidManifest.xml" -S "$gen/res" -I "$fw"
fields "$R" | sort > "$gen/given.txt"
fields "$gen/first/com/sollaza/doctor/home/R.java" | sort > "$gen/defined.txt"

missing=$(join -v1 <(awk '{print $1"/"$2}' "$gen/defined.txt" | sort) <(awk '{print $1"/"$2}' "$gen/given.txt" | sort) || true)
if [ -n "$missing" ]; then
  echo "aapt.sh: resources with no id in R.java:" $missing >&2
  exit 1
fi

{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  join <(awk '$1 != "styleable" {print $1"/"$2}' "$gen/defined.txt" | sort) \
       <(awk '{print $1"/"$2, $3}' "$gen/given.txt" | sort) |
  awk '{ split($1, k, "/"); printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", k[1], k[2], $2
         if (k[1] == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", k[2] }'
  echo '</resources>'
} > "$gen/res/values/zz_public.xml"

aapt package -f -m -J "$gen/final" -M "$root/src/main/AndroidManifest.xml" -S "$gen/res" -I "$fw" \
  $([ -d "$root/src/main/assets" ] && echo -A "$root/src/main/assets") -F "$root/target/resources.ap_"
fields "$gen/final/com/sollaza/doctor/home/R.java" | sort > "$gen/built.txt"
wrong=$(comm -23 "$gen/built.txt" "$gen/given.txt" | tr '\n' ';')
if [ -n "$wrong" ]; then
  echo "aapt.sh: ids that differ from R.java: $wrong" >&2
  exit 1
fi
