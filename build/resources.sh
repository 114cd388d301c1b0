#!/bin/sh
# Build step (called by pom.xml): unpacks the AARs that Maven copied into target/aars, puts their
# classes on the class path (compile AARs into target/classes, test AARs into target/test-classes)
# and runs Debian's aapt over the app's resources and the AARs': R sources and target/resources.ap_.
set -e
T="$1"
A="$T/aars"
for scope in compile test; do
  out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
  mkdir -p "$out" "$A/unpacked/$scope"
  for aar in "$A/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    d="$A/unpacked/$scope/$(basename "$aar" .aar)"
    if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -qo "$aar" -d "$d"; fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      # exit code 11: a jar with nothing but META-INF (an umbrella AAR)
      if [ -f "$j" ]; then unzip -qo "$j" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
  done
done

# R packages the code imports besides the app's own, then those of the AARs (their views read them)
pkgs="com.dalneno.android.busybox:com.dalneno.android.news.advert:com.dalneno.android.news.player"
pkgs="$pkgs:com.dalneno.base.android.ui:com.hyphenate.chatuidemo:com.dalneno.android.comment"
set --
for d in "$A"/unpacked/compile/*; do
  if [ -d "$d/res" ]; then set -- "$@" -S "$d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$p" ]; then pkgs="$pkgs:$p"; fi
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "$@" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --custom-package com.dalneno.android.news --extra-packages "$pkgs"
