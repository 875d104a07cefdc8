#!/usr/bin/env bash
# Packs src/main/res with the manifest into target/resources.ap_, each resource under the id that R.java gives it.
set -euo pipefail
cd "$(dirname "$0")"
res=target/res
rm -rf "$res" target/resources.ap_
mkdir -p target
cp -r src/main/res "$res"

# Debian's aapt refuses file names of 100 characters or more: such a file goes in under a short name,
# and its own name becomes an alias of it.
aliases=$res/values/aliases.xml
echo '<resources>' >"$aliases"
n=0
for f in "$res"/*/*; do
  file=${f##*/}
  if [ ${#file} -ge 100 ]; then
    dir=${f%/*}
    type=${dir##*/}
    n=$((n + 1))
    mv "$f" "$dir/long_$n.${file##*.}"
    echo "  <item type=\"$type\" name=\"${file%.*}\">@$type/long_$n</item>" >>"$aliases"
  fi
done
echo '</resources>' >>"$aliases"

# public.xml gives each name in R.java its id; a style name takes '.' where R has '_'.
awk '
  BEGIN { print "<resources>" }
  /static final class/ { type = $5 }
  /public static int/ {
    name = $4
    if (type == "style") gsub(/_/, ".", name)
    sub(/;/, "", $6)
    printf "  <public type=\"%s\" name=\"%s\" id=\"%s\" />\n", type, name, $6
  }
  END { print "</resources>" }
' src/main/java/app/pelrarel/mobile/R.java >"$res/values/public.xml"

framework=$(dpkg -L android-framework-res | grep '/framework-res\.apk$')
aapt package -f -M src/main/AndroidManifest.xml -S "$res" -I "$framework" -F target/resources.ap_
