#!/bin/bash
# Android resources for a Maven + Robolectric build, with Debian's aapt v1.
# Input : target/aars/*.aar (copied there by maven-dependency-plugin:copy),
#         src/main/AndroidManifest.xml, src/main/res
# Output: target/aar/<name>/        unpacked AARs (res/ patched for aapt v1)
#         target/classes/           every AAR's classes.jar + libs/*.jar, and compiled R classes
#         target/test-classes/      test-only AARs' classes, com/android/tools/test_config.properties
#         target/resources.ap_      aapt's resource APK, for Robolectric
#         target/generated-sources/r  R.java (app package: all symbols; each library: its own R.txt symbols)
#         target/app-src/           the sources to compile: src/main/java less the files named in
#                                   not-yet-compiled.txt, and stubs/
# usage: bash android-resources.sh   (run from the project directory, as exec-maven-plugin does)
set -euo pipefail
B=$PWD; T=$B/target

rm -rf "$T/app-src"; mkdir -p "$T/app-src"
cp -r "$B/src/main/java/." "$T/app-src/"
[ -d "$B/stubs" ] && cp -r "$B/stubs/." "$T/app-src/"
{ grep -v '^\s*\(#\|$\)' "$B/not-yet-compiled.txt" || true; } | while read -r f; do rm -f "$T/app-src/${f#src/main/java/}"; done
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$B/src/main/AndroidManifest.xml" | head -1)
FW=/usr/share/android-framework-res/framework-res.apk
R=$T/generated-sources/r
rm -rf "$T/aar" "$R" "$T/aapt"
mkdir -p "$T/aar" "$R" "$T/aapt" "$T/classes" "$T/test-classes/com/android/tools"

RES=(); LIBS=()
for f in "$T"/aars/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  unzip -qq -o "$f" -d "$d"
  out=$T/classes
  case $n in monitor) out=$T/test-classes;; esac          # androidx.test:monitor (brought by Robolectric)
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qq -o "$j" -d "$out"; fi
  done
  [ -s "$d/R.txt" ] && LIBS+=("$d/R.txt" "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  ls "$d"/res/* >/dev/null 2>&1 || continue

  # --- make the AAR's res/ acceptable to aapt v1 linking against framework-res API 29 ---
  find "$d/res" -path '*-v3[0-9]/*.xml' -exec perl -pi -e '                       # API 31+ framework refs
      s#\@android:color/system_\w+#\#ff808080#g; s#\s+android:lStar="[^"]*"##g;' {} +
  for v in "$d"/res/values*/*.xml; do
    perl -pi -e '
      s#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;                       # <id> tag
      s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="$1"#g;                # framework attr re-declared with a format
      s#<attr name="android:lStar"\s*/>##g;                                          # API 31 attr
      s#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="$1" type="dimen" format="fraction">$2</item>#g;' "$v"
  done
  if grep -qs '<macro ' "$d/res/values/values.xml"; then                            # <macro> (material >= 1.9)
    perl -ne 'print "$1\t$2\n" while /<macro name="([^"]+)">([^<]*)<\/macro>/g' "$d/res/values/values.xml" > "$d/macros.tsv"
    MACROS=$d/macros.tsv find "$d/res" -name '*.xml' -exec perl -pi -e '
      BEGIN { open M, "<", $ENV{MACROS} or die; while (<M>) { chomp; my ($k, $v) = split /\t/; $m{$k} = $v } }
      s#\@macro/(\w+)#$m{$1} // die "macro $1"#ge; s#\s*<macro name="[^"]*">[^<]*</macro>##g;' {} +
  fi
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +   # forward @id refs
  RES+=("$d/res")
done

# -S order = precedence (first wins): app, then material, appcompat, then the rest
S=(-S "$B/src/main/res")
for r in "${RES[@]}"; do case $r in */material/res|*/appcompat/res) S+=(-S "$r");; esac; done
for r in "${RES[@]}"; do case $r in */material/res|*/appcompat/res) ;; *) S+=(-S "$r");; esac; done

A=(); [ -d "$B/src/main/assets" ] && A=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" "${S[@]}" "${A[@]}" \
  -I "$FW" -F "$T/resources.ap_" -J "$T/aapt" --output-text-symbols "$T/aapt"

# R classes from R.txt: the app gets every symbol, each library only the symbols of its own R.txt
perl - "$T/aapt/R.txt" "$R" "$PKG" "${LIBS[@]}" <<'PERL'
use strict; use File::Path qw(make_path);
my ($app, $out, $pkg, @libs) = @ARGV; my (%val, @all, %missing);
open my $a, '<', $app or die; while (<$a>) { /^(int(?:\[\])?) (\w+) (\w+) (.*)$/ or next; $val{"$2 $3"} = [$1, $4]; push @all, "$2 $3"; }
sub emit { my ($p, @keys) = @_; my %t; for (@keys) { my ($ty, $n) = split / /; push @{$t{$ty}}, $n; }
  my $dir = "$out/" . ($p =~ s#\.#/#gr); make_path($dir); open my $o, '>', "$dir/R.java" or die;
  print $o "package $p;\n\npublic final class R {\n";
  for my $ty (sort keys %t) { print $o "    public static final class $ty {\n";
    print $o "        public static final $val{\"$ty $_\"}[0] $_ = $val{\"$ty $_\"}[1];\n" for @{$t{$ty}}; print $o "    }\n"; }
  print $o "}\n"; }
emit($pkg, @all);
while (my ($txt, $p) = splice(@libs, 0, 2)) { my @k; open my $l, '<', $txt or die;
  while (<$l>) { /^(int(?:\[\])?) (\w+) (\w+) / or next; my $k = "$2 $3";
    $val{$k} //= $k eq 'styleable ColorStateListItem_android_lStar' ? $val{'styleable ColorStateListItem_lStar'}
               : do { $missing{$p}++; [$1, $1 eq 'int' ? '0' : '{}'] };
    push @k, $k; }
  emit($p, @k); }
warn "R: $missing{$_} symbols of $_ are not in the app (left 0)\n" for sort keys %missing;
PERL
"${JAVA_HOME:+$JAVA_HOME/bin/}javac" -nowarn -encoding UTF-8 --release 17 -d "$T/classes" $(find "$R" -name R.java)

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
EOF
