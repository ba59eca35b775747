#!/usr/bin/env bash
# Installs what the build needs from Debian when it is missing (aapt and the framework resources it
# links against), then runs Maven from the project root: `bash build.sh test` builds and runs the tests.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  sudo=""; [ "$(id -u)" -eq 0 ] || sudo="sudo"
  $sudo apt-get update -qq && $sudo apt-get install -y -qq aapt android-framework-res >/dev/null
fi
exec mvn -B -q "$@"
