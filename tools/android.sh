#!/usr/bin/env bash
# Android build steps Maven has no plugin for.  Called by the poms through exec-maven-plugin.
#
#   android.sh classes OUT_DIR AARS [SKIP_AARS]
#       unzip classes.jar and libs/*.jar of every .aar in AARS (path-separator list) into OUT_DIR,
#       except those also listed in SKIP_AARS
#   android.sh resources WORK_DIR R_SRC_DIR TEST_RES_DIR MANIFEST RES_DIR ASSETS_DIR FRAMEWORK_DIR AARS
#       extract res/ + AndroidManifest.xml + R.txt + assets/ of every AAR, run aapt (v1) over the app's
#       and the AARs' res/ -> R.java for the app package and every library package, a binary resources
#       .ap_ and com/android/tools/test_config.properties for Robolectric (binary resources mode).
#       FRAMEWORK_DIR holds resources.arsc + AndroidManifest.xml of the android framework to compile
#       against (-I): taken from Robolectric's android-all 14 (API 34) jar, the newest whose resource
#       table Debian's aapt 10 can read (API 35's uses compact entries; android-all >= 13 jars are zip64,
#       which aapt cannot open, hence the repack into a small framework-res.apk).
#
# needs: bash, unzip, a JDK (jar) and aapt (Debian package "aapt").
set -euo pipefail

die() { echo "android.sh: $*" >&2; exit 1; }

# Make an AAR's res/ (written for aapt2) digestible for aapt v1:
#  - <macro name="m">v</macro> (aapt2-only, material >= 1.8): inline every @macro/m as v, drop the <macro>s
#  - <id name="x"/> (aapt2 shorthand)            -> <item type="id" name="x"/>
#  - <attr name="android:foo" format="..."/>     -> <attr name="android:foo"/>  (aapt1: "already defined")
#  - <dimen name="x">30%</dimen>                 -> <item name="x" type="dimen" format="fraction">30%</item>
#  - @id/x in layouts etc. -> @+id/x  (aapt1 rejects a forward reference to an id declared later in the file)
#  - res/*-vNN/ with NN > API level of the framework we compile against: removed (none for API 34 today)
filter_res() {
  local res=$1 api=$2
  for dir in "$res"/*-v[0-9]*; do
    [ -d "$dir" ] || continue
    local v; v=$(basename "$dir" | grep -o -- '-v[0-9]*$' | tr -dc 0-9)
    if [ -n "$v" ] && [ "$v" -gt "$api" ]; then echo "android.sh: dropping $dir (needs API $v)"; rm -rf "$dir"; fi
  done
  perl -e '
    use strict; my %macro;
    my @files = @ARGV;
    for my $f (grep { m{/values[^/]*/[^/]+\.xml$} } @files) {
      open(my $h, "<", $f) or die; local $/; my $s = <$h>; close $h;
      $macro{$1} = $2 while $s =~ m{<macro\s+name="([^"]+)"\s*>([^<]*)</macro>}g;
    }
    for my $f (grep { !m{/raw[^/]*/} } @files) {
      open(my $h, "<", $f) or die; local $/; my $s = <$h>; close $h; my $o = $s;
      if ($f =~ m{/values[^/]*/[^/]+\.xml$}) {
        $s =~ s{^[ \t]*<macro\s+name="[^"]+"\s*>[^<]*</macro>[ \t]*\n?}{}mg;
        $s =~ s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
        $s =~ s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
        $s =~ s{<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
        $s =~ s{(<attr\b[^>]*?name="android:[^"]+"[^>]*?)\s+format="[^"]*"}{$1}g;
        $s =~ s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?name="android:[^"]+")}{$1$2}g;
      }
      else { $s =~ s{"\@id/}{"\@+id/}g; }
      for (1..3) { $s =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $macro{$1} ? $macro{$1} : "\@macro/$1"}ge; }
      if ($s ne $o) { open(my $w, ">", $f) or die; print $w $s; close $w; }
    }
  ' $(find "$res" -type f -name '*.xml')
}

cmd=${1:-}; shift || true
case "$cmd" in
classes)
  out=$1; aars=$2; skip=":${3:-}:"
  mkdir -p "$out"; n=0
  tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
  IFS=: read -r -a list <<< "$aars"
  for aar in "${list[@]}"; do
    [[ "$aar" == *.aar ]] || continue
    [[ "$skip" == *":$aar:"* ]] && continue
    n=$((n + 1))
    d="$tmp/$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -qq -o "$aar" 'classes.jar' 'libs/*.jar' -d "$d" 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qq -o "$j" -d "$out"; fi
    done
  done
  rm -f "$out/META-INF/MANIFEST.MF" "$out/module-info.class"
  echo "android.sh: unpacked classes of $n AARs into $out"
  ;;

resources)
  work=$1; rsrc=$2; testres=$3; manifest=$4; appres=$5; appassets=$6; fwdir=$7; aars=$8
  command -v aapt >/dev/null || die "aapt not found: apt-get install -y aapt"
  rm -rf "$work" "$rsrc"; mkdir -p "$work/aar" "$work/assets" "$work/aapt-r" "$rsrc" "$testres/com/android/tools"
  if [ -n "${ANDROID_FRAMEWORK_RES:-}" ]; then
    framework=$ANDROID_FRAMEWORK_RES      # e.g. /usr/share/android-framework-res/framework-res.apk (API 29)
  else
    [ -f "$fwdir/resources.arsc" ] || die "$fwdir/resources.arsc missing"
    framework="$work/framework-res.apk"
    jar cfM0 "$framework" -C "$fwdir" resources.arsc -C "$fwdir" AndroidManifest.xml
  fi
  fwapi=$(aapt dump badging "$framework" 2>/dev/null | grep -o "^sdkVersion:'[0-9]*'" | tr -dc 0-9 || true)
  app_pkg=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
  # aapt v1 has no "navigation" resource type: the app's graphs are compiled as res/xml (a copy, with forward
  # @id/ references made @+id/, @navigation/ references made @xml/) and named in R.navigation with the same ids
  # (NavInflater reads any XML resource)
  res_args=(-S "$appres")
  if [ -d "$appres/navigation" ]; then
    mkdir -p "$work/appres" "$work/navres/xml"
    cp -r "$appres/." "$work/appres/" && rm -rf "$work/appres/navigation"
    for f in "$appres/navigation/"*.xml; do sed 's|"@id/|"@+id/|g' "$f" > "$work/navres/xml/$(basename "$f")"; done
    # references to a graph (<include app:graph>, app:navGraph) name it as the xml resource it is compiled to
    { grep -rlZ '@navigation/' "$work/appres" "$work/navres" || true; } | xargs -0 -r sed -i 's|@navigation/|@xml/|g'
    res_args=(-S "$work/navres" -S "$work/appres")
  fi
  pkg_rtxt=()
  [ -d "$appassets" ] && cp -r "$appassets/." "$work/assets/"
  IFS=: read -r -a list <<< "$aars"
  for aar in "${list[@]}"; do
    [[ "$aar" == *.aar ]] || continue
    d="$work/aar/$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -qq -o "$aar" 'res/*' 'AndroidManifest.xml' 'R.txt' 'assets/*' -d "$d" 2>/dev/null || true
    pkg=$(grep -so 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
    if [ -d "$d/res" ]; then
      filter_res "$d/res" "${fwapi:-34}"
      res_args+=(-S "$d/res")
    fi
    # a library needs its own R class when it declares resources (R.txt non-empty)
    if [ -s "$d/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ]; then pkg_rtxt+=("$pkg" "$d/R.txt"); fi
    [ -d "$d/assets" ] && cp -rn "$d/assets/." "$work/assets/"
  done
  set -x
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$manifest" "${res_args[@]}" -A "$work/assets" \
    -I "$framework" --min-sdk-version 21 --target-sdk-version 35 \
    -J "$work/aapt-r" --output-text-symbols "$work" \
    -F "$work/resources.ap_"
  { set +x; } 2>/dev/null
  if [ -d "$work/navres" ]; then
    for f in "$appres/navigation/"*.xml; do
      n=$(basename "$f" .xml)
      grep "^int xml $n " "$work/R.txt" | sed 's/^int xml /int navigation /' >> "$work/R.txt"
    done
  fi
  # R.java for the app (all symbols) and for each library package (the symbols of its own R.txt, with the
  # final ids), like AGP does; aapt's own --extra-packages output would be 43 full copies (~120 MB of source).
  perl - "$work/R.txt" "$rsrc" "$app_pkg" "${pkg_rtxt[@]}" <<'PERL'
use strict;
my ($all, $out, $app, @libs) = @ARGV;
my (%val, @order);
open(my $h, "<", $all) or die "$all: $!";
while (<$h>) {
  chomp; my ($jt, $type, $name, $v) = /^(\S+(?:\[\])?)\s+(\S+)\s+(\S+)\s+(.*)$/ or next;
  $jt =~ s/\s+//g; $val{"$type $name"} = [$jt, $v]; push @order, "$type $name";
}
close $h;
sub emit {
  my ($pkg, $keys) = @_;
  my %by;
  for my $k (@$keys) { my ($t, $n) = split / /, $k; push @{$by{$t}}, $n if $val{$k}; }
  (my $dir = "$out/$pkg") =~ s{\.}{/}g;
  system("mkdir", "-p", $dir) == 0 or die;
  open(my $w, ">", "$dir/R.java") or die;
  print $w "/* generated by tools/android.sh from aapt's R.txt */\npackage $pkg;\n\npublic final class R {\n";
  for my $t (sort keys %by) {
    print $w "  public static final class $t {\n";
    for my $n (@{$by{$t}}) {
      my ($jt, $v) = @{$val{"$t $n"}};
      if ($jt eq "int[]") { $v =~ s/^\{\s*//; $v =~ s/\s*\}$//; print $w "    public static final int[] $n = { $v };\n"; }
      else { print $w "    public static final int $n = $v;\n"; }
    }
    print $w "  }\n";
  }
  print $w "}\n";
  close $w;
}
emit($app, \@order);
# several AARs can share one package (e.g. lifecycle-runtime + lifecycle-runtime-ktx): union their symbols
my (%keys, %seen, @missing);
while (@libs) {
  my ($pkg, $rtxt) = splice(@libs, 0, 2);
  next if $pkg eq $app;
  open(my $l, "<", $rtxt) or die "$rtxt: $!";
  while (<$l>) {
    my (undef, $type, $name) = /^(\S+(?:\[\])?)\s+(\S+)\s+(\S+)/ or next;
    next if $seen{"$pkg $type $name"}++;
    if ($val{"$type $name"}) { push @{$keys{$pkg}}, "$type $name"; } else { push @missing, "$pkg $type/$name"; }
  }
  close $l;
}
emit($_, $keys{$_}) for sort keys %keys;
(my $mf = $all) =~ s{R\.txt$}{missing-symbols.txt};
open(my $m, ">", $mf) or die; print $m "$_\n" for @missing; close $m;
printf STDERR "android.sh: wrote R.java for %s and %d library packages (%d library symbols not in the final table, see %s)\n",
  $app, scalar(keys %keys), scalar(@missing), $mf;
PERL
  cat > "$testres/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$(realpath "$manifest")
android_resource_apk=$(realpath "$work/resources.ap_")
android_merged_assets=$(realpath "$work/assets")
android_custom_package=$app_pkg
EOF
  echo "android.sh: $(realpath "$work/resources.ap_")"
  ;;
*)
  die "usage: android.sh classes|resources ..."
  ;;
esac
